/*
 * Starts company authentication for the logged-in merchant's company. It shows a loading progress
 * and sends the company's uuid with the stored session and token. On a successful reply it moves
 * the activity on to bank information input; failed replies keep the user on this screen with a
 * toast.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.AuthBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthChooseAuthMethodActivity;

public class OrgAuthChooseAuthMethodAttendant extends BaseAttendant {

    private OrgAuthChooseAuthMethodActivity context;

    private ContextBiz contextBiz;
    private UserBiz userBiz;
    private AuthBiz authBiz;

    public OrgAuthChooseAuthMethodAttendant(OrgAuthChooseAuthMethodActivity context) {
        super(context);
        this.context = context;

        this.contextBiz = new ContextBiz(this.context);
        this.userBiz = new UserBiz(this.context);
        this.authBiz = new AuthBiz(this.context);
    }


    public void startAuth() {
        context.showLoadingProgress("开始打款...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        // The company uuid comes from the locally stored logged-in merchant, not from the
        // activity.
        authBiz.orgAuthentication(session, token, merchantVO.company.uuid).subscribe(getStartAuthConsumer(), getErrorConsumer(null));
    }


    private Consumer<? super Response<ResponseVO<Void>>> getStartAuthConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> voidResponse) {
                // Progress is hidden before the body is read, so a success, a server error and an
                // empty body all close the progress opened in startAuth.
                context.hideLoadingProgress();
                ResponseVO<Void> responseVO = voidResponse.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // The reply carries no data, so a success code alone decides the move on.
                        context.toInputBankInfo();
                    } else {
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

}

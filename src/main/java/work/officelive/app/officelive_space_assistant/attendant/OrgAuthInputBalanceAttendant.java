/*
 * Verifies an amount the user enters for the logged-in merchant's company authentication.
 * checkParam rejects an empty entry, and validateBalance sends the amount with the company uuid
 * and the stored session and token. A success reply whose data is true opens the authentication
 * result screen.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.AuthBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputBalanceActivity;

public class OrgAuthInputBalanceAttendant extends BaseAttendant {

    private OrgAuthInputBalanceActivity context;

    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private AuthBiz authBiz;

    public OrgAuthInputBalanceAttendant(OrgAuthInputBalanceActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        authBiz = new AuthBiz(this.context);
    }


    public boolean checkParam() {
        // Only emptiness is checked here, not whether the text is a valid number. validateBalance
        // does not call this itself.
        return !TextUtils.isEmpty(context.getBalanceStr());
    }

    public void validateBalance() {
        context.showToast("正在认证...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        // The amount is read from the activity at call time and sent to the server as a double.
        double balance = context.getBalance();
        authBiz.validateBalance(session, token, merchantVO.company.uuid, balance).subscribe(getValidateBalanceConsumer(), getErrorConsumer(null));
    }


    private Consumer<? super Response<ResponseVO<Boolean>>> getValidateBalanceConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> response) {
                ResponseVO<Boolean> responseVO = response.body();
                // Runs before the body is inspected, so every reply path reaches it.
                context.hideLoadingProgress();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // A null or false data value shows nothing further, and the user stays on
                        // this screen with no message.
                        if (null != responseVO.data && responseVO.data){
                            context.toOrgAuthResult();
                        }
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

/*
 * Completes a verification-code login with the mobile number, code id and code that the launching
 * intent carries. The consumer saves the Set-Cookie header as the session. On success it caches
 * the merchant and token, then sends the user to company creation when the merchant has no
 * company, otherwise to the main screen.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import okhttp3.Headers;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.TokenVO;
import work.officelive.app.officelive_space_assistant.page.activity.AgreementActivity;

public class AgreementAttendant extends BaseAttendant {
    private String mobile;
    private String code;
    private String codeId;
    private UserBiz userBiz;

    private AgreementActivity context;
    private ContextBiz contextBiz;

    public AgreementAttendant(AgreementActivity context) {
        super(context);
        this.context = context;
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
        Intent intent = this.context.getIntent();
        // Any missing extra stays null and is sent as null by validateCodeLogin.
        mobile = intent.getStringExtra(ExtraKey.MOBILE);
        codeId = intent.getStringExtra(ExtraKey.CODE_ID);
        code = intent.getStringExtra(ExtraKey.CODE);

    }

    public void validateCodeLogin() {
        this.userBiz.validateCodeLogin(mobile, codeId, code)
                .subscribe(validateCodeLoginConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<TokenVO<MerchantVO>>>> validateCodeLoginConsumer() {
        return new Consumer<Response<ResponseVO<TokenVO<MerchantVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<TokenVO<MerchantVO>>> response) {
                Headers headers = response.headers();
                ResponseVO<TokenVO<MerchantVO>> responseVO = response.body();
                // OkHttp's Headers.get returns the last Set-Cookie value, or null when there is
                // none. It is saved before the body is checked, so a failed or empty reply still
                // overwrites the stored session.
                String cookie = headers.get("Set-Cookie");
                contextBiz.saveSession(cookie);

                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // Both the token wrapper and its merchant must be present. The merchant is
                        // cached before the token, and a null company routes to company creation.
                        if (responseVO.data != null && responseVO.data.vo != null) {
                            userBiz.cacheLoginUser(responseVO.data.vo);
                            contextBiz.saveToken(responseVO.data.token);
                            if (responseVO.data.vo.company == null) {
                                context.toCreateCompany();
                            } else {
                                context.toMain();
                            }

                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }
}

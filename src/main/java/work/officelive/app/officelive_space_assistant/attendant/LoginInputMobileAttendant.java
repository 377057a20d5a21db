/*
 * Handles the first login step. It checks that the screen holds a mobile number and asks the SMS
 * service for a validation code for it. On success it moves to the code-entry screen with the
 * codeId the server returned. A failure code shows the server's message, and an empty body shows a
 * generic toast.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.SmsBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ValidateCodeVO;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputMobileActivity;

public class LoginInputMobileAttendant extends BaseAttendant {
    private LoginInputMobileActivity context;
    private SmsBiz smsBiz;

    public LoginInputMobileAttendant(LoginInputMobileActivity context) {
        super(context);
        this.context = context;
        this.smsBiz = new SmsBiz(this.context);
    }

    /**
     * Only checks that the number is non-empty; no format check is done here.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(context.getMobile())) {
            return false;
        } else {
            return true;
        }
    }

    public void getValidateCode() {
        context.showLoadingProgress("正在获取验证码...");
        // The number is read from the screen again at request time, not cached.
        smsBiz.getValidateCode(context.getMobile()).subscribe(getGetValidateCodeConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ValidateCodeVO>>> getGetValidateCodeConsumer() {
        return new Consumer<Response<ResponseVO<ValidateCodeVO>>>() {
            @Override
            public void accept(Response<ResponseVO<ValidateCodeVO>> responseVO) {
                ResponseVO<ValidateCodeVO> body = responseVO.body();
                context.hideLoadingProgress();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        // A success without data does not navigate, so the user stays on this
                        // screen. The codeId passed on is what the next screen checks the entered
                        // code against.
                        if (body.data != null) {
                            context.toLoginInputValidateCode(body.data.codeId);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}

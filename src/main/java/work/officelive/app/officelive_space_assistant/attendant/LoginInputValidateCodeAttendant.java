/*
 * Runs the code-entry step of login. The code built from six inputs is sent to the server together
 * with the current codeId. If the code is correct, the mobile number is checked for registration.
 * A registered number logs in with mobile, codeId and code, while an unregistered one goes to the
 * agreement screen carrying the same three values. A login stores the Set-Cookie header as the
 * session, caches the merchant and saves the token. It then opens company creation when the
 * merchant has no company and the main screen otherwise. getValidateCode resends a code and
 * replaces codeId.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import okhttp3.Headers;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.SmsBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.TokenVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ValidateCodeVO;
import work.officelive.app.officelive_space_assistant.page.activity.LoginInputValidateCodeActivity;

public class LoginInputValidateCodeAttendant extends BaseAttendant {
    private LoginInputValidateCodeActivity context;
    private String codeId;
    private String mobile;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private SmsBiz smsBiz;

    public LoginInputValidateCodeAttendant(LoginInputValidateCodeActivity context) {
        super(context);
        this.context = context;
        this.smsBiz = new SmsBiz(this.context);
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);

        Intent intent = this.context.getIntent();
        this.mobile = intent.getStringExtra(ExtraKey.MOBILE);
        // The mobile number and codeId passed in by the phone-number screen are used in every
        // later request, until a resent code brings its own codeId.
        this.codeId = intent.getStringExtra(ExtraKey.CODE_ID);

        // Shows the mobile number in the screen's description as soon as the attendant is built.
        this.context.showDesc(mobile);
    }

    /**
     * Returns false at the first of the six boxes that is empty, so all six must hold text before
     * the code is checked.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(context.getCodeOne())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getCodeTwo())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getCodeThree())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getCodeFour())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getCodeFive())) {
            return false;
        }
        if (TextUtils.isEmpty(context.getCodeSix())) {
            return false;
        }

        return true;
    }

    public void checkValidateCode() {
        // Starts the chain of code check, registration lookup and login. Each later request is
        // started only from the previous request's success consumer, so they run one after
        // another.
        smsBiz.checkValidateCode(codeId, context.getCode()).subscribe(getCheckValidateCodeConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Boolean>>> getCheckValidateCodeConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> responseVO) {
                ResponseVO<Boolean> body = responseVO.body();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        // True means the code matches, and only then is registration looked up.
                        // False shows a wrong-code toast.
                        if (body.data) {
                            isRegiste();
                        } else {
                            context.showToast("验证码错误");
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void getValidateCode() {
        smsBiz.getValidateCode(mobile).subscribe(getGetValidateCodeConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ValidateCodeVO>>> getGetValidateCodeConsumer() {
        return new Consumer<Response<ResponseVO<ValidateCodeVO>>>() {
            @Override
            public void accept(Response<ResponseVO<ValidateCodeVO>> responseVO) {
                ResponseVO<ValidateCodeVO> body = responseVO.body();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        if (body.data != null) {
                            // The countdown starts only when the server returns code data; a
                            // success with no data leaves the resend state as it was. The new
                            // codeId is kept for the next check and login.
                            codeId = body.data.codeId;
                            context.showCountDown();
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Called from the code-check consumer once the code is confirmed.
     */
    public void isRegiste() {
        userBiz.isRegiste(mobile).subscribe(getIsRegisteConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Boolean>>> getIsRegisteConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> responseVO) {
                ResponseVO<Boolean> body = responseVO.body();

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        // A null data is treated the same as false, which sends the user to the
                        // agreement screen rather than logging in.
                        if (body.data != null && body.data) {
                            validateCodeLogin();
                        } else {
                            // Passes the mobile number, the current codeId and the entered code to
                            // the agreement screen.
                            context.toAgreement(mobile, codeId, context.getCode());
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void validateCodeLogin() {
        // Uses the codeId current at call time, which is the resent one if getValidateCode
        // succeeded in between.
        userBiz.validateCodeLogin(mobile, codeId, context.getCode()).subscribe(validateCodeLoginConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<TokenVO<MerchantVO>>>> validateCodeLoginConsumer() {
        return new Consumer<Response<ResponseVO<TokenVO<MerchantVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<TokenVO<MerchantVO>>> responseVO) {
                Headers headers = responseVO.headers();
                ResponseVO<TokenVO<MerchantVO>> body = responseVO.body();

                // The session is saved from the Set-Cookie header before the body is looked at. It
                // is therefore stored even when the body reports failure or is empty. OkHttp's get
                // returns the last header of that name, or null when there is none.
                String session = headers.get("Set-Cookie");
                contextBiz.saveSession(session);

                if (body != null) {
                    if (body.code != ResponseVO.SUCCESS) {
                        context.showToast(body.message);
                    } else {
                        if (body.data != null) {
                            // Token and user are stored only when the merchant vo is present.
                            // Without it nothing is saved and no screen opens.
                            if (body.data.vo != null) {
                                userBiz.cacheLoginUser(body.data.vo);
                                contextBiz.saveToken(body.data.token);

                                // A merchant with no company goes to company creation; otherwise
                                // the main screen opens.
                                if (body.data.vo.company == null) {
                                    context.toCreateCompany();
                                } else {
                                    context.toMain();
                                }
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

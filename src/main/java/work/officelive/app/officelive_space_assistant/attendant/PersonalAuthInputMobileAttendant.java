/*
 * Runs personal authentication from the mobile-input screen. startAuth creates a personal account
 * from the intent's name and ID number plus the typed mobile; on success personalAuthentication
 * requests a code for that mobile, and its success triggers updateUserInfo, which stores the
 * mobile on the profile and caches the returned user. auth later sends the typed validation code
 * and opens the result screen only when the server answers true. The mobile is read from the
 * activity again at each step, so an edit in between sends different numbers.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.AuthBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.EsignAccountVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthInputMobileActivity;

public class PersonalAuthInputMobileAttendant extends BaseAttendant {

    private PersonalAuthInputMobileActivity context;
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private AuthBiz authBiz;

    /**
     * Taken from the intent extras in the constructor; null when absent.
     */
    private String realName;
    private String idCardNo;

    public PersonalAuthInputMobileAttendant(PersonalAuthInputMobileActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        authBiz = new AuthBiz(this.context);

        Intent intent = this.context.getIntent();
        realName = intent.getStringExtra(ExtraKey.NAME);
        idCardNo = intent.getStringExtra(ExtraKey.ID_CARD_NO);
    }

    /**
     * Only the mobile is supplied; the other profile arguments are passed as null.
     */
    private void updateUserInfo() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String mobile = context.getMobile();

        userBiz.updateInfo(session, token, null, null, null, null, mobile)
                .subscribe(getUpdateUserInfoConsumer(), getErrorConsumer(null));
    }

    /**
     * On success with data the returned user replaces the cached one. The loading progress is left
     * as it is on success.
     */
    private Consumer<? super Response<ResponseVO<MerchantVO>>> getUpdateUserInfoConsumer() {
        return new Consumer<Response<ResponseVO<MerchantVO>>>() {
            @Override
            public void accept(Response<ResponseVO<MerchantVO>> response) {
                ResponseVO<MerchantVO> vo = response.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(vo.message);
                    } else {
                        if (vo.data != null) {
                            userBiz.cacheLoginUser(vo.data);
                        }
                    }

                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }

    /**
     * Unlike the org flow, this passes the user's own uuid rather than the company uuid.
     */
    public void startAuth() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        String mobile = context.getMobile();

        authBiz.createPersonal(session, token, merchantVO.uuid, realName, idCardNo, mobile)
                .subscribe(getStartAuthConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<EsignAccountVO>>> getStartAuthConsumer() {
        return new Consumer<Response<ResponseVO<EsignAccountVO>>>() {
            @Override
            public void accept(Response<ResponseVO<EsignAccountVO>> response) {
                ResponseVO<EsignAccountVO> vo = response.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(vo.message);
                    } else {
                        if (vo.data != null) {
                            // The code request is made only when the account data is present.
                            personalAuthentication();
                        }
                    }

                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }

    private void personalAuthentication() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        String mobile = context.getMobile();

        authBiz.personalAuthentication(session, token, mobile)
                .subscribe(getPersonalAuthenticationConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Void>>> getPersonalAuthenticationConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> response) {
                // Hidden first, so the progress ends on every reply to the code request.
                context.hideLoadingProgress();
                ResponseVO<Void> vo = response.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.showToast(vo.message);
                    } else {
                        // 认证已发起
                        updateUserInfo();

                        // The toast appears as soon as the profile update is dispatched, without
                        // waiting for its reply.
                        context.showToast("验证码已发送");

                    }

                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }

    public void auth() {
        context.showLoadingProgress("正在认证...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        MerchantVO merchantVO = userBiz.getLoginedUserModel();
        String validateCode = context.getValidateCode();

        // Pairs the typed code with the logged-in user's uuid.
        authBiz.verifyValidateCode(session, token, merchantVO.uuid, validateCode)
                .subscribe(getAuthConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Boolean>>> getAuthConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> response) {
                context.hideLoadingProgress();
                ResponseVO<Boolean> vo = response.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.showToast(vo.message);
                    } else {
                        // The null check comes first because unboxing a null Boolean would throw;
                        // null and false both end in the failure toast, so toAuthResult only ever
                        // receives true.
                        if (vo.data != null && vo.data) {
                            // 认证成功

                            context.toAuthResult(vo.data);
                        } else {
                            context.showToast("认证失败");
                        }
                    }

                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }

}

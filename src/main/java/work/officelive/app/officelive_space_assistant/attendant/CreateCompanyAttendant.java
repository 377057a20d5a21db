/*
 * Creates a company from the entered name and then makes it the user's default, using two chained
 * requests: the create consumer starts setDefaultCompany with the new company's uuid. An invalid
 * or missing token on create clears the stored login state and restarts the app. After the default
 * is set, the returned merchant is cached, and the screen either closes or goes to the main page
 * depending on the back flag from the intent.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateCompanyActivity;

public class CreateCompanyAttendant extends BaseAttendant {

    private ContextBiz contextBiz;
    private UserBiz userBiz;
    private CreateCompanyActivity context;
    /**
     * True when the opener wants control back after creation. It is read from the intent and
     * defaults to false.
     */
    private boolean back;

    public CreateCompanyAttendant(CreateCompanyActivity context) {
        super(context);
        this.context = context;
        contextBiz = new ContextBiz(this.context);
        userBiz = new UserBiz(this.context);
        Intent intent = this.context.getIntent();
        back = intent.getBooleanExtra(ExtraKey.BACK, false);
    }

    /**
     * Only checks that a name was entered; there is no length or format rule.
     */
    public boolean checkParam() {
        return !TextUtils.isEmpty(context.getCompanyName());
    }

    public void createCompany() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String companyName = context.getCompanyName();
        userBiz.createCompany(session, token, companyName).subscribe(getCreateCompanyConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<CompanyVO>>> getCreateCompanyConsumer() {
        return new Consumer<Response<ResponseVO<CompanyVO>>>() {
            @Override
            public void accept(Response<ResponseVO<CompanyVO>> response) {
                ResponseVO<CompanyVO> responseVO = response.body();
                if (null != responseVO) {
                    // Here the code is switched on, unlike the other consumers, so token errors
                    // get their own branch.
                    switch (responseVO.code) {
                        case ResponseVO.INVALID_TOKEN:
                        case ResponseVO.NO_TOKEN: {
                            // 登录失效：清除登录信息并重启应用
                            context.showToast(responseVO.message);
                            // Both the stored login data and the static copies in AppContext are
                            // cleared, so the restarted app starts without the old session or
                            // user.
                            contextBiz.clear();
                            AppContext.loginedMerchant = null;
                            AppContext.session = null;
                            AppContext.token = null;
                            // Launch intent of this app's own package, that is, its entry screen.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            // CLEAR_TASK drops every screen of the task, so the app restarts at
                            // its entry with no signed-in screen left behind it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            context.finish();
                            break;
                        }
                        case ResponseVO.SUCCESS: {
                            // With null data nothing follows: no default is set and no message is
                            // shown.
                            if (null != responseVO.data) {
                                CompanyVO company = responseVO.data;
                                setDefaultCompany(company.uuid);
                            }
                            break;
                        }
                        default: {
                            context.showToast(responseVO.message);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Within this class it is reached from the create consumer, after a successful create.
     */
    public void setDefaultCompany(String uuid) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        userBiz.setDefaultCompany(session, token, uuid).subscribe(getSetDefaultCompanyConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<MerchantVO>>> getSetDefaultCompanyConsumer() {
        return new Consumer<Response<ResponseVO<MerchantVO>>>() {
            @Override
            public void accept(Response<ResponseVO<MerchantVO>> response) {
                ResponseVO<MerchantVO> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (null != responseVO.data) {
                            userBiz.cacheLoginUser(responseVO.data);
                            // When back is true, finish returns to the opener; when false, the
                            // activity goes to the main page.
                            if (back) {
                                context.finish();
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

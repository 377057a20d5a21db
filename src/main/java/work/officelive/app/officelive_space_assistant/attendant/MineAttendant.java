/*
 * Drives the mine tab. It shows the logged-in merchant's company, nickname and app version, and
 * logs out by wiping stored and global login state and relaunching the app. It also asks the
 * server for personal and company authentication status. The status reply sets four flags that the
 * getters expose and triggers matching view updates. showInfo must have run before that reply is
 * handled, because the handler matches company entries against the merchant cached by showInfo.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthItemStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.fragment.MineFragment;

public class MineAttendant extends BaseAttendant {

    private MineFragment context;
    private UserBiz userBiz;

    /**
     * Cached by showInfo. The auth-status handler reads it to pick the entry for this merchant's
     * company.
     */
    private MerchantVO merchantVO;

    /**
     * Flags filled from the auth-status reply. Nothing here sets them back to false, so once
     * raised they stay true for the life of this object.
     */
    private boolean startAuth;
    private boolean startBalanceAuth;
    private boolean personAuth;
    private boolean orgAuth;

    private ContextBiz contextBiz;

    public MineAttendant(MineFragment context) {
        super(context);

        this.context = context;
        this.userBiz = new UserBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
    }


    public void showInfo() {
        merchantVO = userBiz.getLoginedUserModel();
        context.setCompanyName(merchantVO.company.name);
        context.showMerchantInfo(merchantVO.nickname);
        context.showVersion(BuildConfig.VERSION_NAME);

    }

    /**
     * Clears persisted context first and then the static login fields, so neither still holds the
     * old session or token. It then starts the package's launch intent with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes the hosting activity.
     */
    public void logout() {
        contextBiz.clear();
        AppContext.loginedMerchant = null;
        AppContext.session = null;
        AppContext.token = null;

        Intent intent = context.getActivity().getPackageManager().getLaunchIntentForPackage(context.getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.getActivity().finish();
    }

    public void getAuthStatus() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // Session and token are read from persisted context, not from the AppContext statics.
        userBiz.getAuthStatus(session, token).subscribe(getGetAuthStatusConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<AuthStatusVO>>> getGetAuthStatusConsumer() {
        return new Consumer<Response<ResponseVO<AuthStatusVO>>>() {
            @Override
            public void accept(Response<ResponseVO<AuthStatusVO>> responseVOResponse) {
                ResponseVO<AuthStatusVO> responseVO = responseVOResponse.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        if (null != responseVO.data) {
                            // A missing personal entry leaves personAuth at its previous value and
                            // shows nothing.
                            if (null != responseVO.data.personalAuth) {
                                personAuth = responseVO.data.personalAuth.authResult;

                                if (personAuth) {
                                    context.showPersonHasAuth();
                                }
                            }

                            if (null != responseVO.data.companyAuth) {

                                // only the auth entry of the logged-in merchant's company matters
                                for (AuthItemStatusVO authItemStatusVO : responseVO.data.companyAuth) {
                                    if (authItemStatusVO.uuid.equals(merchantVO.company.uuid)) {
                                        orgAuth = authItemStatusVO.authResult;
                                        // startBalanceAuth is only checked once the start time is
                                        // positive. startAuthTime 5 with startBalanceTime 0 sets
                                        // startAuth but leaves startBalanceAuth false and shows no
                                        // verify prompt. With both times positive, both flags are
                                        // set and the prompt is shown.
                                        if (authItemStatusVO.startAuthTime > 0) {
                                            startAuth = true;
                                            if (authItemStatusVO.startBalanceTime > 0) {
                                                startBalanceAuth = true;
                                                context.showStartVerify();
                                            }
                                        }
                                        if (orgAuth) {
                                            context.showOrgHasAuth();
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    } else {
                        // Server errors show the server's own message, while a missing body falls
                        // through to a fixed fallback text.
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }


    public boolean personHasAuth() {
        return personAuth;
    }

    public boolean orgHasAuth() {
        return orgAuth;
    }

    public boolean isStartAuth() {
        return startAuth;
    }

    public boolean isStartBalanceAuth() {
        return startBalanceAuth;
    }
}

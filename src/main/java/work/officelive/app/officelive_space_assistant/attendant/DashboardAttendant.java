/*
 * Routes the dashboard's actions according to server and cached state. checkAuth fetches personal
 * and company verification status, and its callback shows the personal dialog, the organisation
 * dialog, or opens the purse, in that order of priority. On the way it records whether the current
 * company's verification and balance steps have started. checkShop opens the agent report list
 * only when a shop is cached, and otherwise shows the no-shop dialog.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthItemStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.fragment.DashboardFragment;

public class DashboardAttendant extends BaseAttendant {
    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private DashboardFragment context;
    /**
     * Both start false and are written only by the checkAuth callback. Callers read them through
     * isStartAuth and isStartBalance after a reply has arrived.
     */
    private boolean startAuth;
    private boolean startBalance;

    public DashboardAttendant(DashboardFragment context) {
        super(context);
        this.context = context;
        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
    }

    public void checkAuth() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        userBiz.getAuthStatus(session, token).subscribe(getGetAuthStatusConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<AuthStatusVO>>> getGetAuthStatusConsumer() {
        return new Consumer<Response<ResponseVO<AuthStatusVO>>>() {
            @Override
            public void accept(Response<ResponseVO<AuthStatusVO>> response) throws Exception {
                // A null ResponseVO, or null data on success, ends the callback without a dialog
                // or navigation.
                ResponseVO<AuthStatusVO> rvo = response.body();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }
                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }

                AuthStatusVO data = rvo.data;
                if (data != null) {
                    // Personal verification is checked first, and a missing or failed result stops
                    // here before company status is examined.
                    if (data.personalAuth == null || !data.personalAuth.authResult) {
                        context.showPersonalAuthDialog();
                        return;
                    }

                    if (data.companyAuth != null) {
                        boolean hasAuthed = false;

                        // The logged-in merchant and its company must be non-null, and so must
                        // each entry's uuid, since equals is called on it.
                        MerchantVO merchant = userBiz.getLoginedUserModel();
                        // Stops at the first entry matching the merchant's company. Example:
                        // entries A (other uuid) and B (matching, authResult true, startAuthTime
                        // 5, startBalanceTime 0) give hasAuthed true and startAuth true, leave
                        // startBalance unchanged, and lead to toPurse.
                        for (AuthItemStatusVO companyAuthStatus : data.companyAuth) {
                            if (companyAuthStatus.uuid.equals(merchant.company.uuid)) {
                                hasAuthed = companyAuthStatus.authResult;
                                // startBalanceTime is consulted only when startAuthTime is
                                // positive, so a positive balance time with startAuthTime 0 leaves
                                // startBalance untouched.
                                if (companyAuthStatus.startAuthTime > 0) {
                                    startAuth = true;
                                    if (companyAuthStatus.startBalanceTime > 0) {
                                        startBalance = true;
                                    }
                                }
                                break;
                            }
                        }

                        // Also reached when no entry matches the company, because hasAuthed keeps
                        // its initial false; the start flags may already have been set by then.
                        if (!hasAuthed) {
                            context.showOrgAuthDialog();
                            return;
                        }

                        context.toPurse();
                        return;
                    }
                    // A null companyAuth list is treated like an unverified company.
                    context.showOrgAuthDialog();
                }
            }
        };
    }

    public boolean isStartAuth() {
        return startAuth;
    }

    public boolean isStartBalance() {
        return startBalance;
    }

    public void checkShop() {
        // Uses only the cached shop, with no server call.
        ShopVO shop = contextBiz.getShop();
        if (shop == null) {
            context.showNoShopDialog();
        } else {
            context.toAgentReportList();
        }
    }
}

/*
 * Lists customer leads twenty per page and toggles the shop's masked-phone setting. currentPage is
 * shared state: loadLeads resets it to 1 and loadMoreLeads raises it, and every failed load lowers
 * it again. toggleMaskMobile sends the shop's current allowMaskPhone value and, on success, chains
 * into loadShop. loadShop caches the returned shop and replaces shopVO, so the next toggle sends
 * fresh state. The progress dialog opened by the toggle is hidden by whichever consumer ends that
 * chain.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.content.pm.PackageManager;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.LeadBiz;
import work.officelive.app.officelive_space_assistant.biz.ShopBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.activity.AgentReportListActivity;

public class AgentReportListAttendant extends BaseAttendant {
    private AgentReportListActivity context;
    private ContextBiz contextBiz;
    private int currentPage;
    private LeadBiz leadBiz;
    private ShopBiz shopBiz;
    /**
     * Starts from the shop cached in ContextBiz and is replaced after each successful loadShop.
     * toggleMaskMobile and loadShop read its uuid, so it has to be non-null before either is
     * called.
     */
    private ShopVO shopVO;

    public AgentReportListAttendant(AgentReportListActivity context) {
        super(context);
        this.context = context;

        this.leadBiz = new LeadBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
        this.shopBiz = new ShopBiz(this.context);
        shopVO = contextBiz.getShop();
    }

    public void loadLeads() {
        // Resetting to 1 means a refresh discards any pages added by loadMoreLeads, and this
        // consumer calls showReports rather than showMoreReports.
        currentPage = 1;
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // The null argument and page size 20 match loadMoreLeads, so later pages line up with the
        // first.
        leadBiz.getLeadList(session, token, null, currentPage, 20)
                .subscribe(getGetLeadListConsumer(), getErrorConsumer(null));

    }

    private Consumer<? super Response<ResponseVO<PageVO<CustomerLeadVO>>>> getGetLeadListConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<CustomerLeadVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<CustomerLeadVO>>> response) {
                ResponseVO<PageVO<CustomerLeadVO>> responseVO = response.body();
                if (responseVO != null) {
                    // Token codes log out the same way as other screens: stored and static login
                    // state is cleared and the app restarts in a new task. A SUCCESS with an empty
                    // list calls showEmptyReport, while null data or records show nothing.
                    switch (responseVO.code) {
                        case ResponseVO.NO_TOKEN:
                        case ResponseVO.INVALID_TOKEN:
                            context.showToast(responseVO.message);
                            contextBiz.clear();
                            AppContext.loginedMerchant = null;
                            AppContext.session = null;
                            AppContext.token = null;
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            context.finish();
                            break;
                        case ResponseVO.SUCCESS:
                            if (responseVO.data != null && responseVO.data.records != null) {
                                if (responseVO.data.records.size() > 0) {
                                    context.showReports(responseVO.data.records);
                                } else {
                                    context.showEmptyReport();
                                }
                            }
                            break;
                        default:
                            context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void loadMoreLeads() {
        // The page number is raised before the request and rolled back if it fails, so a failed
        // load asks for that page again next time.
        currentPage++;
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        leadBiz.getLeadList(session, token, null, currentPage, 20)
                .subscribe(getGetMoreLeadListConsumer(), getErrorConsumer(new ErrorCallback() {
                    @Override
                    public void callback() {
                        currentPage--;
                    }
                }));

    }

    /**
     * Unlike the first-page consumer, this one has no logout branch, so a token error is just a
     * non-SUCCESS code that is rolled back and toasted. A SUCCESS with no records keeps the raised
     * page: with currentPage 2, an empty page 3 leaves it at 3 and the next call asks for page 4.
     */
    private Consumer<? super Response<ResponseVO<PageVO<CustomerLeadVO>>>> getGetMoreLeadListConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<CustomerLeadVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<CustomerLeadVO>>> response) {
                ResponseVO<PageVO<CustomerLeadVO>> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        currentPage--;
                        context.showToast(responseVO.message);
                    } else {
                        if (responseVO.data != null && responseVO.data.records != null && responseVO.data.records.size() > 0) {
                            context.showMoreReports(responseVO.data.records);
                        }
                    }
                } else {
                    currentPage--;
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Sends allowMaskPhone as it currently stands on shopVO; afterwards the shop is read back from
     * the server rather than the flag being flipped locally.
     */
    public void toggleMaskMobile() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        context.showLoadingProgress("正在更改...");
        shopBiz.toggleAllowMaskMobile(session, token, shopVO.uuid, shopVO.allowMaskPhone)
                .subscribe(getToggleAllowMaskMobileConsumer(), getErrorConsumer(null));
    }

    /**
     * On success the progress stays up because loadShop follows and its consumer hides it; on any
     * failure it is hidden here.
     */
    private Consumer<? super Response<ResponseVO<Integer>>> getToggleAllowMaskMobileConsumer() {
        return new Consumer<Response<ResponseVO<Integer>>>() {
            @Override
            public void accept(Response<ResponseVO<Integer>> response) {
                ResponseVO<Integer> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    } else {
                        loadShop();
                    }
                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    public void loadShop() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        shopBiz.getShop(session, token, shopVO.uuid)
                .subscribe(getGetShopConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ShopVO>>> getGetShopConsumer() {
        return new Consumer<Response<ResponseVO<ShopVO>>>() {
            @Override
            public void accept(Response<ResponseVO<ShopVO>> response) {
                ResponseVO<ShopVO> responseVO = response.body();
                context.hideLoadingProgress();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // The shop is cached through ContextBiz before shopVO and the setting view
                        // are updated, so a new attendant, which starts from contextBiz.getShop,
                        // sees the same state.
                        contextBiz.cacheShop(responseVO.data);
                        shopVO = responseVO.data;
                        context.showAllowMaskMobileSetting(responseVO.data);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Returns the latest shop: the cached one until a loadShop succeeds.
     */
    public ShopVO getShop() {
        return shopVO;
    }
}

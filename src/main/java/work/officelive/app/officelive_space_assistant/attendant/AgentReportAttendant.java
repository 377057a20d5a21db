/*
 * Shows the paid orders tied to one customer lead. The constructor takes the lead from the
 * launching intent's extras and fills the screen with it at once. loadLead then fetches the lead's
 * detail by uuid, and its consumer keeps only orders paid online or offline. A NO_TOKEN or
 * INVALID_TOKEN reply logs the user out and restarts the app in a fresh task.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.content.pm.PackageManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.AppContext;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.LeadBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.PayStatus;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadDetailVO;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.RelationOrderVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.AgentReportActivity;

public class AgentReportAttendant extends BaseAttendant {
    private AgentReportActivity context;
    private ContextBiz contextBiz;
    private LeadBiz leadBiz;
    private CustomerLeadVO leadVO;

    public AgentReportAttendant(AgentReportActivity context) {
        super(context);
        this.context = context;
        this.contextBiz = new ContextBiz(this.context);
        this.leadBiz = new LeadBiz(this.context);
        // If the intent has no LEAD extra, leadVO is null and loadLead's read of leadVO.uuid
        // throws NullPointerException.
        leadVO = context.getIntent().getParcelableExtra(ExtraKey.LEAD);
        this.context.fillData(this.leadVO);
    }

    public void loadLead() {
        context.showLoadingProgress("正在加载相关订单....");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        leadBiz.getLead(session, token, leadVO.uuid)
                .subscribe(getGetLeadConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<CustomerLeadDetailVO>>> getGetLeadConsumer() {
        return new Consumer<Response<ResponseVO<CustomerLeadDetailVO>>>() {
            @Override
            public void accept(Response<ResponseVO<CustomerLeadDetailVO>> response) {
                // Hiding the progress before reading the body means every branch below, including
                // the logout, leaves it hidden.
                context.hideLoadingProgress();
                ResponseVO<CustomerLeadDetailVO> responseVO = response.body();
                if (responseVO != null) {
                    switch (responseVO.code) {
                        // Both token codes fall through to one logout. It clears what ContextBiz
                        // stores and the static login fields on AppContext, then starts the
                        // launcher activity with CLEAR_TASK and NEW_TASK so the old back stack is
                        // dropped, and finishes this screen.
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
                            if (responseVO.data != null) {
                                // Keeps orders whose payStatus is PAID_ONLINE or PAID_OFFLINE, in
                                // their original order; statuses PAID_ONLINE, any other,
                                // PAID_OFFLINE give a list of two. A null relationOrders list
                                // counts as empty and shows the no-records toast, while null data
                                // shows nothing.
                                ArrayList<RelationOrderVO> filterOrders = new ArrayList<>();
                                ArrayList<RelationOrderVO> relationOrderVOS = responseVO.data.relationOrders;
                                if (relationOrderVOS != null) {

                                    for (RelationOrderVO relationOrderVO : relationOrderVOS) {
                                        if (relationOrderVO.payStatus == PayStatus.PAID_ONLINE || relationOrderVO.payStatus == PayStatus.PAID_OFFLINE) {
                                            filterOrders.add(relationOrderVO);
                                        }
                                    }
                                }
                                if (filterOrders.size() > 0) {
                                    context.showRelationOrder(filterOrders);
                                } else {
                                    context.showToast("暂无相关记录");
                                }
                            }
                            break;
                        // Any other code shows the server's message.
                        default:
                            context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

}

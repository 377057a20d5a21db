/*
 * Dashboard page whose tiles lead to the wallet, the multi-level agent report settings and the
 * shop's orders. The wallet and agent-report taps go to the attendant, which receives this
 * fragment and can call back the public show*Dialog and to* methods. The order tap opens its list
 * directly. Three non-cancelable prompt dialogs are built up front and steer the user to personal
 * authentication, company authentication or shop creation. Company authentication continues from
 * the stage the user reached.
 */
package work.officelive.app.officelive_space_assistant.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.DashboardAttendant;
import work.officelive.app.officelive_space_assistant.page.activity.AgentReportListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrderListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthChooseAuthMethodActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthDescActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputBalanceActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthDescActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PurseMainActivity;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

public class DashboardFragment extends BaseFragment {

    private DashboardAttendant attendant;

    private ConstraintLayout clPurse,
            clAgentReport,
            clSpaceOrder;

    /**
     * Each dialog is built once per view inflation and only shown later, so showing it costs no
     * setup work.
     */
    private PromptDialog personalAuthDialog,
            orgAuthDialog,
            noShopDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // 钱包
        clPurse = view.findViewById(R.id.clPurse);
        // 多级代理上报
        clAgentReport = view.findViewById(R.id.clAgentReportSetting);
        // 本店订单
        clSpaceOrder = view.findViewById(R.id.clSpaceOrder);

        // 个人认证dialog
        personalAuthDialog = new PromptDialog(getActivity());
        personalAuthDialog.setTitle(R.string.warning);
        personalAuthDialog.setMessage("暂未完成个人实名认证，是否现在完成认证？");
        personalAuthDialog.setYesBtnText("去认证");
        personalAuthDialog.setNoBtnText(R.string.cancel);
        // Not cancelable, so a back press or outside tap cannot dismiss it; only its yes or no
        // button closes it.
        personalAuthDialog.setCancelable(false);
        personalAuthDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toPersonalAuthDesc();
            }
        });
        // 企业认证dialog
        orgAuthDialog = new PromptDialog(getActivity());
        orgAuthDialog.setTitle(R.string.warning);
        orgAuthDialog.setMessage("暂未完成企业实名认证，是否现在完成认证？");
        orgAuthDialog.setYesBtnText("去认证");
        orgAuthDialog.setNoBtnText(R.string.cancel);
        orgAuthDialog.setCancelable(false);
        orgAuthDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // The attendant is read when the button is pressed, not when this listener is
                // created, so building it further down is enough. An auth already started that is
                // at the payment-check stage opens the amount page; one started at any other stage
                // opens the method choice; one not yet started opens the description page.
                if (attendant.isStartAuth()) {
                    // 如果在打款验证状态下，则直接进入输入金额页面
                    if (attendant.isStartBalance()) {
                        toOrgAuthInputBalance();
                    } else {
                        toOrgAuthChooseMethod();
                    }
                } else {
                    toOrgAuthDesc();
                }
            }
        });
        // 未创建店铺dialog
        noShopDialog = new PromptDialog(getActivity());
        noShopDialog.setTitle(R.string.warning);
        noShopDialog.setMessage("暂未创建终端店，是否现在去创建？");
        noShopDialog.setYesBtnText("去创建");
        noShopDialog.setNoBtnText(R.string.cancel);
        noShopDialog.setCancelable(false);
        noShopDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toCreateShopName();
            }
        });

        // Created after every view and dialog exists, since the attendant is handed this fragment
        // and may call back into them.
        attendant = new DashboardAttendant(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 跳转钱包
        clPurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet is not opened directly; the attendant checks authentication first and
                // can respond by calling toPurse or one of the auth dialogs.
                attendant.checkAuth();
            }
        });
        // 多级代理上报
        clAgentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent report is gated on shop existence through the attendant, which can
                // call toAgentReportList or showNoShopDialog.
                attendant.checkShop();
            }
        });
        // 本店订单
        clSpaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list needs no check and opens directly.
                toSpaceOrderList();
            }
        });
    }

    /**
     * Public so the attendant can open the wallet once its auth check passes.
     */
    public void toPurse() {
        Intent intent = new Intent(getActivity(), PurseMainActivity.class);
        startActivity(intent);
    }

    public void toAgentReportList() {
        Intent intent = new Intent(getActivity(), AgentReportListActivity.class);
        startActivity(intent);
    }

    public void toSpaceOrderList() {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        startActivity(intent);
    }

    public void toPersonalAuthDesc() {
        Intent intent = new Intent(getActivity(), PersonalAuthDescActivity.class);
        startActivity(intent);
    }

    public void toOrgAuthDesc() {
        Intent intent = new Intent(getActivity(), OrgAuthDescActivity.class);
        startActivity(intent);
    }

    /**
     * Public entry points that let the attendant raise the dialogs prepared in onCreateView;
     * calling them before that method has run finds the fields null.
     */
    public void showPersonalAuthDialog() {
        personalAuthDialog.showDialog();
    }

    public void showOrgAuthDialog() {
        orgAuthDialog.showDialog();
    }

    /**
     * 跳转至对公账户输入金额页面
     */
    private void toOrgAuthInputBalance() {
        Intent intent = new Intent(getActivity(), OrgAuthInputBalanceActivity.class);
        startActivity(intent);
    }

    /**
     * 进入单位认证选择认证方式页面
     */
    private void toOrgAuthChooseMethod() {
        Intent intent = new Intent(getActivity(), OrgAuthChooseAuthMethodActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转至新建店铺页面
     */
    public void toCreateShopName() {
        Intent intent = new Intent(getActivity(), CreateShopNameActivity.class);
        startActivity(intent);
    }

    /**
     * Public so the attendant can prompt for shop creation when its shop check fails.
     */
    public void showNoShopDialog() {
        noShopDialog.showDialog();
    }
}

package work.officelive.app.officelive_space_assistant.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.MineAttendant;
import work.officelive.app.officelive_space_assistant.page.activity.CompanyListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthChooseAuthMethodActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthDescActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputBalanceActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthResultActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthDescActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthResultActivity;
import work.officelive.app.officelive_space_assistant.page.activity.ViewAgreementActivity;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

public class MineFragment extends BaseFragment {

    private MineAttendant attendant;

    private LinearLayout llPersonalAuth, llSwitchCompany, llOrgAuth, llLogout, llAgreement;
    private TextView tvCompanyName,
            tvPersonHasAuth,
            tvOrgHasAuth,
            tvMerchantInfo,
            tvToVerify,
            tvVersion;

    /**
     * Only the personal-auth dialog is set non-cancelable; the logout prompt keeps the dialog's
     * default cancel behaviour.
     */
    private PromptDialog exitPromptDialog, personalAuthDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // 个人实名认证
        llPersonalAuth = view.findViewById(R.id.llPersonalAuth);
        // 切换单位
        llSwitchCompany = view.findViewById(R.id.llSwitchCompany);
        // 个人是否认证通过标识
        tvPersonHasAuth = view.findViewById(R.id.tvPersonHasAuth);
        // 企业实名认证
        llOrgAuth = view.findViewById(R.id.llOrgAuth);
        // 退出登录
        llLogout = view.findViewById(R.id.llLogout);
        // 使用协议
        llAgreement = view.findViewById(R.id.llAgreement);
        // 管理员信息
        tvMerchantInfo = view.findViewById(R.id.tvMerchantInfo);
        // 单位名称
        tvCompanyName = view.findViewById(R.id.tvCompanyName);
        // 单位是否认证通过标识
        tvOrgHasAuth = view.findViewById(R.id.tvOrgHasAuth);
        // 去认证
        tvToVerify = view.findViewById(R.id.tvToVerify);
        // 版本号
        tvVersion = view.findViewById(R.id.tvVersion);

        // 退出登录提示框
        exitPromptDialog = new PromptDialog(getActivity());
        exitPromptDialog.setYesBtnText(R.string.logout_confirm);
        exitPromptDialog.setNoBtnText(R.string.cancel);
        exitPromptDialog.setTitle(R.string.logout);
        exitPromptDialog.setMessage(R.string.msg_logout_confirm);
        // 个人认证dialog
        personalAuthDialog = new PromptDialog(getActivity());
        personalAuthDialog.setTitle(R.string.warning);
        personalAuthDialog.setMessage("需先完成个人实名认证，是否现在完成认证？");
        personalAuthDialog.setYesBtnText("去认证");
        personalAuthDialog.setNoBtnText(R.string.cancel);
        personalAuthDialog.setCancelable(false);
        personalAuthDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toPersonalAuthDesc();
            }
        });

        // Created last, since the attendant receives this fragment and its callbacks write into
        // the views found above.
        attendant = new MineAttendant(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 个人实名认证
        llPersonalAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 个人已经通过认证
                if (attendant.personHasAuth()) {
                    toPersonalAuthResult();
                } else {
                    toPersonalAuthDesc();
                }
            }
        });
        // 切换单位
        llSwitchCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCompanyList();
            }
        });
        // 单位实名认证
        llOrgAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 个人实名已经通过才能继续
                if (attendant.personHasAuth()) {
                    // 企业实名已经通过则进入结果页面
                    if (attendant.orgHasAuth()) {
                        toOrgAuthResult();
                    }
                    // 还未认证则跳转至已经开始认证的页面
                    else if (attendant.isStartAuth()) {
                        // 如果在打款验证状态下，则直接进入输入金额页面
                        if (attendant.isStartBalanceAuth()) {
                            toOrgAuthInputBalance();
                        } else {
                            toOrgAuthChooseMethod();
                        }
                    }
                    // 还未开始实名认证，则跳转至开始页面
                    else {
                        toOrgAuthDesc();
                    }
                } else {
                    personalAuthDialog.showDialog();
                }
            }
        });
        // 退出登录提示
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPromptDialog.showDialog();
            }
        });
        // 使用协议
        llAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreement();
            }
        });
        // 退出登录
        exitPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // Logout itself, and whatever navigation follows, is handled by the attendant.
                attendant.logout();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from an auth or company-switch
        // page redraws the name, the badges and the verify button.
        attendant.showInfo();
        attendant.getAuthStatus();
    }

    /**
     * 跳转至个人认证说明页面
     */
    public void toPersonalAuthDesc() {
        Intent intent = new Intent(getActivity(), PersonalAuthDescActivity.class);
        startActivity(intent);
    }

    /**
     * 进入切换单位页面
     */
    public void toCompanyList() {
        Intent intent = new Intent(getActivity(), CompanyListActivity.class);
        startActivity(intent);
    }

    /**
     * 进入个人认证结果页
     */
    private void toPersonalAuthResult() {
        Intent intent = new Intent(getActivity(), PersonalAuthResultActivity.class);
        startActivity(intent);
    }

    /**
     * 进入单位认证说明页面
     */
    public void toOrgAuthDesc() {
        Intent intent = new Intent(getActivity(), OrgAuthDescActivity.class);
        startActivity(intent);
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
     * 进入单位认证结果页
     */
    private void toOrgAuthResult() {
        Intent intent = new Intent(getActivity(), OrgAuthResultActivity.class);
        startActivity(intent);
    }

    public void toAgreement() {
        Intent intent = new Intent(getActivity(), ViewAgreementActivity.class);
        startActivity(intent);
    }

    /**
     * Called by the attendant after it loads data; the view fields must already be inflated.
     */
    public void setCompanyName(String companyName) {
        tvCompanyName.setText(companyName);
    }

    /**
     * 展示个人认证标识
     */
    public void showPersonHasAuth() {
        // Only ever sets the badge visible, never hides it, so a badge shown once stays until the
        // view is recreated.
        tvPersonHasAuth.setVisibility(View.VISIBLE);
    }

    /**
     * 展示企业认证标识
     */
    public void showOrgHasAuth() {
        // Paired with showStartVerify: the two toggle the same two views in opposite directions,
        // so the company badge and the verify prompt are never both visible.
        tvOrgHasAuth.setVisibility(View.VISIBLE);
        tvToVerify.setVisibility(View.GONE);
    }

    /**
     * 展示去认证按钮
     */
    public void showStartVerify() {
        tvOrgHasAuth.setVisibility(View.GONE);
        tvToVerify.setVisibility(View.VISIBLE);
    }

    /**
     * Prefixes a fixed label to the version string the attendant supplies.
     */
    public void showVersion(String version) {
        tvVersion.setText("版本号：" + version);
    }

    /**
     * Prefixes a fixed label to the mobile number, so the row reads as the label followed by the
     * number.
     */
    public void showMerchantInfo(String mobile) {
        tvMerchantInfo.setText("管理员 " + mobile);
    }
}

/*
 * Lets the user pick how the company is verified, offering bank payment through the tvBalance
 * button. A tap on it goes to the attendant's startAuth. toInputBankInfo opens the bank account
 * entry page for whoever calls it. The inherited finishReceiver is registered for the org-auth
 * finish action after creation and unregistered in onDestroy.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthChooseAuthMethodAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;

/**
 * 企业认证选择认证方式页面; only the bank-payment (对公打款) method is offered.
 */
public class OrgAuthChooseAuthMethodActivity extends BaseActivity {

    private ImageView ivBack;

    private TextView tvBalance;

    private OrgAuthChooseAuthMethodAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_choose_auth_method);
        initView();
        initListener();
        // The attendant is built only after the listeners are set, but still inside onCreate, so
        // it exists before any click can reach startAuth.
        attendant = new OrgAuthChooseAuthMethodAttendant(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        // Same finish action as the other org-auth pages, so this page closes with the flow.
        filter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH);
        // This registration pairs with unregisterReceiver in onDestroy. Removing a receiver that
        // was never registered throws IllegalArgumentException, so the two calls must be changed
        // together.
        registerReceiver(finishReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }


    /**
     * 初始化View
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvBalance = findViewById(R.id.tvBalance);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 对公打款认证
                attendant.startAuth();
            }
        });
    }


    /**
     * 跳转到输入对公账户信息页面
     */
    public void toInputBankInfo() {
        // The bank info page opens on top of this one, and this page stays on the back stack.
        startActivity(new Intent(OrgAuthChooseAuthMethodActivity.this, OrgAuthInputBankInfoActivity.class));
    }
}

/*
 * Collects the small random transfer amount that the user enters during organisation verification.
 * The next button asks the attendant to check the input. If the check passes, the attendant
 * validates the amount, and if it fails a toast asks for the amount. getBalanceStr and getBalance
 * are public, and toOrgAuthResult opens the result screen and closes this one. Like the
 * description page, this activity keeps finishReceiver registered for the
 * organisation-verification finish action from onPostCreate until onDestroy.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthInputBalanceAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;

/**
 * 企业认证输入随机打款页面
 */
public class OrgAuthInputBalanceActivity extends BaseActivity {

    private ImageView ivBack;

    private EditText etMoney;

    private TextView tvNext;

    private OrgAuthInputBalanceAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_input_balance);
        initView();
        initListener();
        attendant = new OrgAuthInputBalanceAttendant(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH);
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
        etMoney = findViewById(R.id.etMoney);
        tvNext = findViewById(R.id.tvNext);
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
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendant.checkParam()) {
                    attendant.validateBalance();
                } else {
                    showToast("输入随机打款金额");
                }
            }
        });
    }


    /**
     * 获取金额
     */
    public String getBalanceStr() {
        // The text is returned exactly as typed, and it can be empty.
        return etMoney.getText().toString();
    }


    /**
     * 获取转换后的金额
     */
    public double getBalance() {
        // Empty text gives 0. Otherwise the string goes to Double.parseDouble, so "0.35" gives
        // 0.35, and text that is not a number throws NumberFormatException.
        return !TextUtils.isEmpty(getBalanceStr()) ? Double.parseDouble(getBalanceStr()) : 0;
    }


    /**
     * 验证通过，跳转到结果页
     */
    public void toOrgAuthResult() {
        startActivity(new Intent(OrgAuthInputBalanceActivity.this, OrgAuthResultActivity.class));
        // Finishing after startActivity means that pressing back on the result screen skips this
        // input page.
        finish();
    }
}

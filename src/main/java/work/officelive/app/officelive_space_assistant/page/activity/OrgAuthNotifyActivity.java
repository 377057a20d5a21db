package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;

/**
 * 企业认证打款通知页面: the remittance has started; the amount is entered later from Mine or
 * Dashboard. It does not listen for the ORG_AUTH finish broadcast, which is sent just before it
 * opens.
 */
public class OrgAuthNotifyActivity extends BaseActivity {

    private ImageView ivBack;

    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_notify);
        initView();
        initListener();
    }


    /**
     * 初始化View
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvConfirm = findViewById(R.id.tvConfirm);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ivBack.setOnClickListener(finishListener);
        tvConfirm.setOnClickListener(finishListener);
    }
}

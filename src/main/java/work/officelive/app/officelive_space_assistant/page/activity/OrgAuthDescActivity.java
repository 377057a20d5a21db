/*
 * Shows the explanation page that comes before organisation verification, and checks for the
 * needed permissions before moving on. The start button asks the attendant whether the permissions
 * are granted. If they are, it opens the information input screen. If not, it shows a prompt whose
 * confirm button leads to the app's detail settings through toAppDetail. While the activity is
 * alive, the inherited finishReceiver listens for the FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH
 * action. OrgAuthInputBalanceActivity registers for the same action, so a single broadcast can
 * reach every screen in this flow that is still open.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthDescAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

/**
 * 企业认证说明页面
 */
public class OrgAuthDescActivity extends BaseActivity {

    private ImageView ivBack;

    private TextView tvStart;

    // 打开权限管理的提示
    private PromptDialog permissionPromptDialog;

    private OrgAuthDescAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_desc);
        initView();
        initListener();
        attendant = new OrgAuthDescAttendant(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The receiver is registered once here and unregistered once in onDestroy.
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
        tvStart = findViewById(R.id.tvStart);

        // The dialog is built once here and shown again on every click that finds a permission
        // missing. It is set not to be cancelable, so the user has to pick one of its two buttons.
        permissionPromptDialog = new PromptDialog(OrgAuthDescActivity.this);
        permissionPromptDialog.setTitle(R.string.warning);
        permissionPromptDialog.setMessage("企业认证过程中，需要上传证照信息，故需要授予拍照和读写本地文件权限，请前往\"权限管理\"，给予足够授权。");
        permissionPromptDialog.setYesBtnText(R.string.go_to_permission);
        permissionPromptDialog.setNoBtnText(R.string.cancel);
        permissionPromptDialog.setCancelable(false);
        permissionPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toAppDetail();
            }


        });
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
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendant.hasPermission()) {
                    toInputOrgAuthInfo();
                } else {
                    permissionPromptDialog.showDialog();
                }

            }
        });
    }


    /**
     * 跳转到企业认证信息输入页面
     */
    public void toInputOrgAuthInfo() {
        // This activity is not finished here, so it stays on the back stack until the finish
        // broadcast arrives or the user goes back.
        startActivity(new Intent(OrgAuthDescActivity.this, OrgAuthInputInfoActivity.class));
    }
}

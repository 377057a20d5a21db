/*
 * Shows the intro screen that opens personal real-name authentication and checks permissions
 * before going on. Pressing start asks PersonalAuthDescAttendant whether the needed permissions
 * are held. If they are, it opens PersonalAuthInputInfoActivity; if not, it shows a prompt whose
 * confirm button calls the inherited toAppDetail. Like the later screens of the flow, it listens
 * for the person-auth finish action that PersonalAuthResultActivity broadcasts.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PersonalAuthDescAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

public class PersonalAuthDescActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvStart;
    private PromptDialog permissionPromptDialog;
    private PersonalAuthDescAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auth_desc);
        initView();
        initListener();
        // The attendant is created after the listeners are attached. This works because the click
        // handlers read the field only when clicked, and by then onCreate has returned.
        attendant=new PersonalAuthDescAttendant(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The finish receiver is registered once per instance here and unregistered once in
        // onDestroy.
        IntentFilter filter=new IntentFilter();
        filter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_PERSON_AUTH);
        registerReceiver(finishReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvStart = findViewById(R.id.tvStart);
        // The prompt is built once and reused on every start press that lacks permission. Its
        // message says that uploading ID documents needs permission to take photos and to read and
        // write local files.
        permissionPromptDialog=new PromptDialog(this);
        permissionPromptDialog.setTitle(R.string.warning);
        permissionPromptDialog.setMessage("实人认证过程中，需要上传证照信息，故需要授予拍照和读写本地文件权限，请前往\"权限管理\"，给予足够授权。");
        permissionPromptDialog.setYesBtnText(R.string.go_to_permission);
        permissionPromptDialog.setNoBtnText(R.string.cancel);
        // The prompt can't be cancelled, so the user leaves it only through its yes or no button.
        permissionPromptDialog.setCancelable(false);
        permissionPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toAppDetail();
            }
        });
    }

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
                // The permission check runs again on each press and is not cached here.
                if(attendant.hasPermission()){
                    toInputPersonalAuthInfo();
                }else{
                    permissionPromptDialog.showDialog();
                }
            }
        });
    }

    public void toInputPersonalAuthInfo(){
        startActivity(new Intent(this, PersonalAuthInputInfoActivity.class));
    }
}

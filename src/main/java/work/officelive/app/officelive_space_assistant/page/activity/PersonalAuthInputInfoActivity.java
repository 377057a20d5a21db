/*
 * Collects the user's name and ID card number as the second step of personal authentication. The
 * next button asks PersonalAuthInputInfoAttendant to validate through checkParam. On success both
 * raw strings go as extras to PersonalAuthScanCardActivity; otherwise a toast asks the user to
 * fill in all the information. The public getters let code outside this class read the current
 * text of the two fields.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PersonalAuthInputInfoAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;

public class PersonalAuthInputInfoActivity extends BaseActivity {

    private PersonalAuthInputInfoAttendant attendant;
    private ImageView ivBack;
    private EditText etName,etIdCardNo;
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auth_input_info);
        initView();
        initListener();
        attendant=new PersonalAuthInputInfoAttendant(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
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
        etName = findViewById(R.id.etPhone);
        etIdCardNo = findViewById(R.id.etIdCardName);
        tvNext = findViewById(R.id.tvNext);
    }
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
                // If checkParam fails, no extras are sent and the user stays on this screen.
                if(attendant.checkParam()){
                    toPersonalAuthScanCard();
                }else{
                    showToast("请填写完整信息");
                }
            }
        });
    }
    /**
     * Returns the text exactly as typed, with no trimming; an empty field gives an empty string.
     */
    public String getName(){
        return etName.getText().toString();
    }
    public String getIdCardNo(){
        return etIdCardNo.getText().toString();
    }

    /**
     * Both fields are read again at the moment of navigation, so the extras hold whatever the
     * fields contain when next is pressed.
     */
    public void toPersonalAuthScanCard(){
        Intent intent=new Intent(this, PersonalAuthScanCardActivity.class);
        intent.putExtra(ExtraKey.NAME, getName());
        intent.putExtra(ExtraKey.ID_CARD_NO, getIdCardNo());
        startActivity(intent);
    }
}

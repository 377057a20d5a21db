/*
 * Last screen of personal authentication, showing the real name and ID number from the merchant
 * record that PersonalAuthResultAttendant provides. It does not register the finish receiver
 * itself. Both its back icon and the system back key send the person-auth finish broadcast to the
 * earlier screens that listen for it, then close this screen.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PersonalAuthResultAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;

public class PersonalAuthResultActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvRealName, tvIdNo;
    private PersonalAuthResultAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auth_result);
        initView();
        initListener();
        attendant = new PersonalAuthResultAttendant(this);
        fillData(attendant.getMerchant());
    }

    /**
     * Expects a non-null merchant whose idNo has at least six characters, because substring(0, 6)
     * throws on anything shorter. The label is given the full number.
     */
    private void fillData(MerchantVO merchantVO) {
        tvRealName.setText(merchantVO.realName);
        String idStart = merchantVO.idNo.substring(0, 6);
        String idEnd = merchantVO.idNo.substring(merchantVO.idNo.length() - 4);
        tvIdNo.setText(merchantVO.idNo);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvRealName = findViewById(R.id.tvRealName);
        tvIdNo = findViewById(R.id.tvIdNo);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });
    }

    // Tell the other personal-auth screens to close, then close this one
    private void toMain() {
        Intent intent = new Intent();
        intent.setAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_PERSON_AUTH);
        sendBroadcast(intent);
        finish();
    }

    /**
     * System back does the same as the back icon: it broadcasts first, then runs the default
     * handling, which closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_PERSON_AUTH);
        sendBroadcast(intent);
        super.onBackPressed();
    }
}

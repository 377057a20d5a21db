/*
 * Final input step of personal authentication: the user enters a mobile number, requests a
 * verification code and submits. Requesting a code calls the attendant's startAuth and starts a
 * 60-second CountDownTimer. On each tick the timer greys out the request button and detaches its
 * listener, and it restores both when it finishes. Submitting calls the attendant's auth, and
 * toAuthResult opens PersonalAuthResultActivity with the result flag it is given.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PersonalAuthInputMobileAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;

public class PersonalAuthInputMobileActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etMobile,etValidateCode;
    private TextView tvGetValidate,tvNext,tvCountdown;
    /**
     * Text colours for the request button: grey while the countdown runs, and the accent colour
     * once a new code can be requested.
     */
    private int disableColor= Color.parseColor("#999999");
    private int enableColor= Color.parseColor("#B18264");
    private PersonalAuthInputMobileAttendant attendant;
    /**
     * One timer instance serves every request, running 60 000 ms in 1 000 ms steps. It reads the
     * view fields only when it fires, so it must not start before initView has bound them.
     */
    private CountDownTimer timer=new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 42 700 ms left shows 42.
            tvCountdown.setText(String.format("%d 秒后可重新获取",millisUntilFinished/1000));
            // onFinish hid the label, so a later countdown shows it again.
            tvCountdown.setVisibility(View.VISIBLE);
            tvGetValidate.setTextColor(disableColor);
            // Removing the listener on each tick stops the button from requesting another code or
            // restarting the timer mid-countdown.
            tvGetValidate.setOnClickListener(null);
        }

        @Override
        public void onFinish() {
            tvCountdown.setVisibility(View.GONE);
            tvGetValidate.setTextColor(enableColor);
            // The ticks removed the listener, so onFinish attaches a new one that does the same as
            // the one set in initListener.
            tvGetValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attendant.startAuth();
                    timer.start();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auth_input_mobile);
        initView();
        initListener();
        attendant=new PersonalAuthInputMobileAttendant(this);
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
        // The countdown keeps running while the user is away, so onFinish gives the get-code
        // button back when the time is up; it stops with the screen.
        timer.cancel();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        etMobile = findViewById(R.id.etMobile);
        etValidateCode = findViewById(R.id.etValidateCode);
        tvGetValidate = findViewById(R.id.tvGetValidate);
        tvNext = findViewById(R.id.tvNext);
        tvCountdown = findViewById(R.id.tvCountdown);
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
                attendant.auth();
            }
        });
        // The first request goes through this listener; after a countdown ends, the listener
        // attached in onFinish takes over.
        tvGetValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.startAuth();
                timer.start();
            }
        });
    }

    public String getMobile(){
        return etMobile.getText().toString();
    }
    public String getValidateCode(){
        return etValidateCode.getText().toString();
    }
    /**
     * The parameter is a boxed Boolean, so Java picks the Serializable putExtra overload. A null
     * is stored as it is instead of failing on unboxing.
     */
    public void toAuthResult(Boolean authResult){
        Intent intent=new Intent(this, PersonalAuthResultActivity.class);
        intent.putExtra(ExtraKey.AUTH_RESULT, authResult);
        startActivity(intent);
    }
}

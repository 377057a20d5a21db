/*
 * Second login step: six one-character boxes collect the verification code, and a 60-second
 * countdown controls when a new code can be requested. Typing into a box moves focus to the next
 * box, and a box clears itself when it gains focus, so input always lands in an empty box. Each
 * edit of the sixth box asks the attendant to validate the code, which is read through getCode.
 * The attendant decides the next screen among toAgreement, toMain and toCreateCompany. The last
 * two first broadcast the login-finish action that the mobile-entry screen registers for. The
 * timer starts in onCreate and is cancelled in onDestroy.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.LoginInputValidateCodeAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;

public class LoginInputValidateCodeActivity extends BaseActivity {

    private LoginInputValidateCodeAttendant attendant;

    private ImageView ivBack;
    private EditText etCodeOne;
    private EditText etCodeTwo;
    private EditText etCodeThree;
    private EditText etCodeFour;
    private EditText etCodeFive;
    private EditText etCodeSix;
    private TextView tvCountdown;
    private TextView tvReGetValidateCode;
    private TextView tvLineTwoSpanOne;
    /**
     * Runs for 60000 ms with a tick every 1000 ms.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as 59.
            tvCountdown.setText(String.format("%d 秒后可重新获取", millisUntilFinished / 1000));
            // After a restart the countdown is still hidden from the previous onFinish, so the
            // first tick shows it again.
            if (tvCountdown.getVisibility() == View.INVISIBLE){
                tvCountdown.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // When time runs out, the countdown hides and the resend control appears.
            showCodeBtn();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_input_validate_code);
        initView();

        initListener();
        attendant = new LoginInputValidateCodeAttendant(this);
        // The timer starts as the screen opens, so the first wait covers the code requested on the
        // previous screen.
        timer.start();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvLineTwoSpanOne = findViewById(R.id.tvLineTwoSpanOne);
        etCodeOne = findViewById(R.id.etCodeOne);
        etCodeTwo = findViewById(R.id.etCodeTwo);
        etCodeThree = findViewById(R.id.etCodeThree);
        etCodeFour = findViewById(R.id.etCodeFour);
        etCodeFive = findViewById(R.id.etCodeFive);
        etCodeSix = findViewById(R.id.etCodeSix);
        tvCountdown = findViewById(R.id.tvCountdown);
        tvReGetValidateCode = findViewById(R.id.tvReGetValidateCode);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvReGetValidateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh 60-second run before the new code is requested, so each resend
                // resets the wait.
                timer.start();
                attendant.getValidateCode();
            }
        });

        etCodeOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text moves focus to the next box, and the boxes chain from one to
                // six; typing six digits in a row therefore fills the boxes in order.
                if (s.length() > 0) {
                    etCodeTwo.requestFocus();
                }
            }
        });

        etCodeTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    etCodeThree.requestFocus();
                }
            }
        });

        etCodeThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    etCodeFour.requestFocus();
                }
            }
        });

        etCodeFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    etCodeFive.requestFocus();
                }
            }
        });
        etCodeFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    etCodeSix.requestFocus();
                }
            }
        });

        etCodeSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of the sixth box, including the clear made when it gains
                // focus; checkParam must reject incomplete input before checkValidateCode is
                // called.
                if (attendant.checkParam()) {
                    attendant.checkValidateCode();
                }
            }
        });

        etCodeOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing fires this box's text watcher with empty text, which does not move
                    // focus because the watcher needs a length above zero. Tapping box three wipes
                    // it, and typing a digit then jumps to box four, which wipes itself in turn.
                    etCodeOne.setText("");
                }
            }
        });
        etCodeTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCodeTwo.setText("");
                }
            }
        });
        etCodeThree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCodeThree.setText("");
                }
            }
        });

        etCodeFour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCodeFour.setText("");
                }
            }
        });
        etCodeFive.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCodeFive.setText("");
                }
            }
        });
        etCodeSix.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etCodeSix.setText("");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown keeps running while the user is away, e.g. reading the code in the
        // messages app, so the resend control shows when the time is up; it stops with the screen.
        timer.cancel();
        super.onDestroy();
    }

    public String getCodeOne() {
        // One getter per box, read by the attendant; getCode joins all six.
        return etCodeOne.getText().toString();
    }


    public String getCodeTwo() {
        return etCodeTwo.getText().toString();
    }


    public String getCodeThree() {
        return etCodeThree.getText().toString();
    }


    public String getCodeFour() {
        return etCodeFour.getText().toString();
    }


    public String getCodeFive() {
        return etCodeFive.getText().toString();
    }


    public String getCodeSix() {
        return etCodeSix.getText().toString();
    }

    public void showDesc(String mobile){
        tvLineTwoSpanOne.setText("验证码已发送至 " + mobile);
    }

    /**
     * The reverse of showCodeBtn; after either call, exactly one of the countdown and the resend
     * control is visible.
     */
    public void showCountDown(){
        tvCountdown.setVisibility(View.VISIBLE);
        tvReGetValidateCode.setVisibility(View.INVISIBLE);
    }

    public void showCodeBtn(){
        tvCountdown.setVisibility(View.INVISIBLE);
        tvReGetValidateCode.setVisibility(View.VISIBLE);
    }

    public String getCode() {
        // Joins the boxes in order, and an empty box adds nothing; for example, with box four
        // empty and the others 1, 2, 3, 5, 6, the result is the five-character "12356".
        return getCodeOne() + getCodeTwo() + getCodeThree() + getCodeFour() + getCodeFive() + getCodeSix();
    }


    public void toAgreement(String mobile, String codeId, String code) {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra(ExtraKey.MOBILE, mobile);
        intent.putExtra(ExtraKey.CODE_ID, codeId);
        intent.putExtra(ExtraKey.CODE, code);
        startActivity(intent);
        // This screen closes after launching the agreement screen, so pressing back there does not
        // return to code entry.
        this.finish();
    }

    public void toMain() {
        Intent intent = new Intent();
        intent.setAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_LOGIN);
        // The broadcast is sent before the main screen starts, so login screens registered for
        // this action, such as the mobile-entry screen, can react.
        sendBroadcast(intent);

        intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, it and everything above it are cleared and a
        // fresh instance starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void toCreateCompany() {
        Intent intent = new Intent();
        intent.setAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_LOGIN);
        // Same broadcast as toMain, but without CLEAR_TOP, so the create-company screen starts on
        // top of whatever is left in the task.
        sendBroadcast(intent);

        intent = new Intent(this, CreateCompanyActivity.class);
        startActivity(intent);
        finish();
    }
}

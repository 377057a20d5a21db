/*
 * First login step: takes a mobile number and asks the attendant for a verification code, then
 * opens the code-entry screen. The send control asks the attendant to check the input; if the
 * check passes, the code request goes out, and otherwise a missing-mobile message is shown. The
 * attendant reads the number back through getMobile, and toLoginInputValidateCode passes that
 * number and the code id to the next screen. The screen also listens for the login-finish
 * broadcast, through a receiver field from BaseActivity that is registered in onPostCreate and
 * removed in onDestroy.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.LoginInputMobileAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;

public class LoginInputMobileActivity extends BaseActivity {

    private LoginInputMobileAttendant attendant;
    private InputMethodManager imm;

    private ImageView ivBack;
    private EditText etMobile;
    private TextView tvGetValidateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_input_mobile);

        initView();

        initListener();

        attendant = new LoginInputMobileAttendant(this);
        // Fetched after the listeners are attached; the text watcher only uses it on later edits,
        // which cannot happen before onCreate returns.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        etMobile = findViewById(R.id.etMobile);
        tvGetValidateCode = findViewById(R.id.tvGetValidateCode);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvGetValidateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkParam gates the request: if it fails, no code is requested and only the
                // message is shown.
                if (attendant.checkParam()){
                    attendant.getValidateCode();
                }else {
                    showToast(R.string.miss_mobile);
                }
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs after every edit, so the keyboard hides when the text is exactly
                // 11 characters long; deleting to 10 and typing one more hides it again, while
                // pasting 12 characters does not.
                if (s.length() == 11) {
                    // getCurrentFocus returns null when no view has focus; there is then no window
                    // token to pass, so the hide is skipped.
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_LOGIN);
        // Registered once per screen, like the unregister in onDestroy, so the two are paired one
        // to one.
        this.registerReceiver(this.finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.finishReceiver);
    }

    public String getMobile(){
        // Returns the raw field text without trimming; this same text is what goes to the next
        // screen under MOBILE.
        return etMobile.getText().toString();
    }

    public void toLoginInputValidateCode(String codeId){
        Intent intent = new Intent(this, LoginInputValidateCodeActivity.class);
        intent.putExtra(ExtraKey.MOBILE, getMobile());
        intent.putExtra(ExtraKey.CODE_ID, codeId);
        // If a code-entry screen is already in the back stack, it and everything above it are
        // cleared and a fresh one starts, so repeated requests do not stack duplicate screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



}

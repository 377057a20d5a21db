/*
 * Form for creating a company from a single name field. The confirm button validates through
 * CreateCompanyAttendant.checkParam before calling createCompany. The attendant reads the name
 * back through getCompanyName, and toMain is the exit to the main screen.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CreateCompanyAttendant;

public class CreateCompanyActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etCompanyName;
    private TextView tvConfirmCreate;

    private CreateCompanyAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company);
        initView();
        initListener();
        // Listeners are attached before the attendant exists; they read the field only when
        // tapped.
        attendant = new CreateCompanyAttendant(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        etCompanyName = findViewById(R.id.etCompanyName);
        tvConfirmCreate = findViewById(R.id.tvConfirmCreate);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvConfirmCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attendant.checkParam()) {
                    attendant.createCompany();
                } else {
                    showToast(R.string.miss_mobile);
                }
            }
        });
    }

    public String getCompanyName() {
        // Returns the text exactly as typed, untrimmed, so checkParam and createCompany both see
        // the raw input.
        return etCompanyName.getText().toString();
    }

    public void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   //关闭栈中位于目标界面之上的所有界面
        startActivity(intent);
        // If MainActivity was not already in the stack, CLEAR_TOP removes nothing, so finish is
        // what keeps back from returning to this form.
        finish();
    }
}

/*
 * Shows one text field for a shop name. The next-step button opens the shop info screen with the
 * typed name attached as an extra. No check is made first, so an empty field is sent as an empty
 * string. This screen is not finished when the next one starts, so Back from the info screen
 * returns here.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CreateShopNameAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;

public class CreateShopNameActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvNextStep;
    private EditText etShopName;

    private CreateShopNameAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop_name);

        initView();
        initListener();

        attendant = new CreateShopNameAttendant(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        etShopName = findViewById(R.id.etShopName);
        tvNextStep = findViewById(R.id.tvNextStep);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCreateShopInfo();
            }
        });
    }

    public void toCreateShopInfo() {
        Intent it = new Intent(this, CreateShopInfoActivity.class);
        // Key read by the next screen; the name must be sent under this exact key.
        it.putExtra(ExtraKey.SHOP_NAME, getShopName());
        startActivity(it);
    }

    public String getShopName() {
        return etShopName.getText().toString();
    }
}

/*
 * Presents a menu of creation choices: a new shop, a private space, and two entries that only show
 * a coming-soon toast. The shop and private space choices each start their own screen without
 * finishing this one, so Back returns to the menu. The attendant is created last in onCreate, and
 * setShopName is the public method that fills the header text.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CreateShopOrSpaceAttendant;

public class CreateShopOrSpaceActivity extends BaseActivity {
    private ImageView ivBack;
    private ConstraintLayout clCreateShop, clCreatePrivateSpace, clCreatePublicSpace, clCreateMeetingSpace;
    private TextView tvShopName;

    private CreateShopOrSpaceAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop_or_space);

        initView();
        initListener();

        attendant = new CreateShopOrSpaceAttendant(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        clCreateShop = findViewById(R.id.clCreateShop);
        tvShopName = findViewById(R.id.tvShopName);
        clCreatePrivateSpace = findViewById(R.id.clCreatePrivateSpace);
        clCreatePublicSpace = findViewById(R.id.clCreatePublicSpace);
        clCreateMeetingSpace = findViewById(R.id.clCreateMeetingSpace);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clCreateShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCreateShopName();
            }
        });

        clCreatePrivateSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCreatePrivateSpaceGoods();
            }
        });

        clCreatePublicSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Public spaces open no screen. Tapping only shows a coming-soon toast, and the
                // meeting space entry below does the same.
                showToast("即将开放");
            }
        });

        clCreateMeetingSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("即将开放");
            }
        });
    }

    public void toCreateShopName() {
        Intent it = new Intent(this, CreateShopNameActivity.class);
        startActivity(it);
    }

    public void toCreatePrivateSpaceGoods() {
        Intent it = new Intent(this, CreatePrivateSpaceGoodsActivity.class);
        startActivity(it);
    }

    public void setShopName(String shopName) {
        // Wraps the name in a fixed phrase, so the shop name Foo gives 在 Foo 中. A null name would
        // be concatenated as the text null.
        tvShopName.setText("在 " + shopName + " 中");
    }
}

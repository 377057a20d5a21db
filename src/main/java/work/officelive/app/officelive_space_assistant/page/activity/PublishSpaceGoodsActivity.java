/*
 * Shows a space listing that is still waiting to be published. Three section rows (survey, basic
 * info and price) each open an edit screen, and each row's status label shows whether that section
 * is done. The activity only renders and routes. It builds a PublishSpaceGoodsAttendant in
 * onCreate and asks it to reload the listing on every onResume. It hands delete, rent and the
 * detail object to that attendant, whose results come back through the public show, enable and
 * hide methods. Leaving by the back arrow or the system back key always goes through toMain.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PublishSpaceGoodsAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

/**
 * 发布页面(待发布状态)
 */
public class PublishSpaceGoodsActivity extends BaseActivity {

    private ImageView  ivBack;
    private ConstraintLayout clSpaceSurvey;
    private ConstraintLayout clSpaceInfo;
    private ConstraintLayout clPriceSetting;
    private TextView tvSurveyStatus;
    private TextView tvInfoStatus;
    private TextView tvSettingStatus;
    private TextView tvPreview;
    private TextView tvDel;
    private TextView tvRent;
    private TextView tvPageTitle;

    /**
     * Source of the listing detail that every edit screen and the preview receive at click time.
     */
    private PublishSpaceGoodsAttendant attendant;
    private PromptDialog delPromptDialog;// 是否确认删除弹框
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_spacegoods);
        initView();
        initListener();
        // Created after the listeners are wired. That is fine because none of them, nor onResume,
        // can run before onCreate returns.
        attendant = new PublishSpaceGoodsAttendant(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets the status labels, title and buttons reflect edits made on
        // another screen when the user comes back.
        attendant.loadSpaceGoods();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvPageTitle = findViewById(R.id.tvPageTitle);
        clSpaceSurvey = findViewById(R.id.clSpaceSurvey);
        tvSurveyStatus = findViewById(R.id.tvSurveyStatus);
        clSpaceInfo = findViewById(R.id.clSpaceInfo);
        tvInfoStatus = findViewById(R.id.tvInfoStatus);
        clPriceSetting = findViewById(R.id.clPriceSetting);
        tvSettingStatus = findViewById(R.id.tvSettingStatus);
        tvPreview = findViewById(R.id.tvPreview);
        tvDel = findViewById(R.id.tvDel);
        tvRent = findViewById(R.id.tvRent);

        // The dialog is built once and reused. It is not cancelable, so the user must press one of
        // the two buttons. Only the yes button does any work, since the no listener is empty.
        delPromptDialog = new PromptDialog<>(this);
        delPromptDialog.setTitle(R.string.warning);
        delPromptDialog.setMessage(R.string.del_space_tips);
        delPromptDialog.setYesBtnText(R.string.deleting);
        delPromptDialog.setNoBtnText(R.string.cancel);
        delPromptDialog.setCancelable(false);
        delPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
            attendant.del();
            }
        });
        delPromptDialog.setOnNoClickListener(new PromptDialog.OnNoListener() {
            @Override
            public void onClick() {

            }
        });

    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMain();
            }
        });
        clSpaceSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEditSurvey();
            }
        });
        clSpaceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEditInfo();
            }
        });
        clPriceSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toEditPrice();
            }
        });
        // Deleting is two-step: this only opens the confirmation dialog, and the delete runs from
        // its yes button.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delPromptDialog.showDialog();
            }
        });
        // Rent acts at once with no confirmation. The button can be removed from the layout by
        // hideRentBtn.
        tvRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attendant.rent();
            }
        });
    }

    /**
     * 跳转到编辑空间信息采集页面
     */
    public void toEditSurvey() {
        Intent intent = new Intent(this, EditSurveyActivity.class);
        // All three edit screens receive the whole detail object under the same key,
        // extra_SPACE_GOODS. Whatever getSpaceGoodsDetail returns at the moment of the click is
        // what they edit.
        intent.putExtra(ExtraKey.SPACE_GOODS, attendant.getSpaceGoodsDetail());
        startActivity(intent);
    }

    /**
     * 跳转到编辑空间基础信息页面
     */
    public void toEditInfo() {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(ExtraKey.SPACE_GOODS, attendant.getSpaceGoodsDetail());
        startActivity(intent);
    }

    /**
     * 跳转到编辑空间价格信息页面
     */
    public void toEditPrice() {
        Intent intent = new Intent(this, EditPriceActivity.class);
        intent.putExtra(ExtraKey.SPACE_GOODS, attendant.getSpaceGoodsDetail());
        startActivity(intent);
    }

    /**
     * 跳转到主页的空间管理
     */
    public void toMain() {
        // The last fragment is stored before MainActivity starts, so that the space tab can be
        // restored as the selected one there.
        attendant.saveLastFragment(R.id.rbSpace);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 清除MainActivity之上的Activity并回到MainActivity
        startActivity(intent);
    }

    /**
     * 跳转到页面预览
     */
    public void toPreview() {
        Intent intent = new Intent(this, PreviewActivity.class);
        // Unlike the edit screens, the preview gets only the listing's uuid, not the whole detail
        // object.
        intent.putExtra(ExtraKey.SPACE_GOODS_UUID, attendant.getSpaceGoodsDetail().uuid);
        startActivity(intent);
    }

    /**
     * 显示空间调查状态
     *
     * @param isChecked 是否勾选为已完成
     */
    public void showSurveyStatus(boolean isChecked) {
        // This method follows the same two-state pattern as showInfoStatus and showPriceStatus.
        // True shows the completed text in the highlight color, and false shows the not-completed
        // text in the plain color.
        if (isChecked) {
            tvSurveyStatus.setText("已完成");
            tvSurveyStatus.setTextColor(Color.parseColor("#B18264"));
        } else {
            tvSurveyStatus.setText("未完成");
            tvSurveyStatus.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 显示空间基础信息状态
     *
     * @param isChecked 是否勾选为已完成
     */
    public void showInfoStatus(boolean isChecked) {
        if (isChecked) {
            tvInfoStatus.setText("已完成");
            tvInfoStatus.setTextColor(Color.parseColor("#B18264"));
        } else {
            tvInfoStatus.setText("未完成");
            tvInfoStatus.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 显示空间价格信息(套餐)状态
     *
     * @param isChecked 是否勾选为已完成
     */
    public void showPriceStatus(boolean isChecked) {
        if (isChecked) {
            tvSettingStatus.setText("已完成");
            tvSettingStatus.setTextColor(Color.parseColor("#B18264"));
        } else {
            tvSettingStatus.setText("未完成");
            tvSettingStatus.setTextColor(Color.parseColor("#333333"));
        }
    }


    /**
     * 启用预览按钮
     */
    public void enablePreview() {
        // The click listener is attached only here and cleared in disablePreview, so toPreview can
        // fire only while the button is enabled. Calling this again replaces the previous
        // listener.
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPreview();
            }
        });
        tvPreview.setEnabled(true);
        // The padding is read before the background swap, which may reset it.
        int paddingBottom = tvPreview.getPaddingBottom();
        int paddingTop = tvPreview.getPaddingTop();
        int paddingRight = tvPreview.getPaddingRight();
        int paddingLeft = tvPreview.getPaddingLeft();
        tvPreview.setBackgroundResource(R.drawable.bg_primary_4_radius_rect);
        tvPreview.setTextColor(Color.parseColor("#FFFFFF"));
        // 更新状态后重新设置一次padding
        tvPreview.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 禁用预览按钮
     */
    public void disablePreview() {
        // The listener is cleared as well as the view disabled, so a click cannot reach toPreview
        // by either route.
        tvPreview.setOnClickListener(null);
        tvPreview.setEnabled(false);
        // The padding is read before the background swap, which may reset it.
        int paddingBottom = tvPreview.getPaddingBottom();
        int paddingTop = tvPreview.getPaddingTop();
        int paddingRight = tvPreview.getPaddingRight();
        int paddingLeft = tvPreview.getPaddingLeft();
        tvPreview.setBackgroundResource(R.drawable.bg_e7d9d0_4_radius_rect);
        tvPreview.setTextColor(Color.parseColor("#FCFAFA"));
        // 更新状态后重新设置一次padding
        tvPreview.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. toMain then starts MainActivity with CLEAR_TOP, so
        // back lands on MainActivity rather than on a screen below this one.
        super.onBackPressed();
        toMain();
    }

    /**
     * 显示标题
     *
     * @param businessId 空间商品编号
     */
    public void showPageTitle(String businessId) {
        // For example, a businessId of 1024 gives the title 发布 No.1024, and a null id is shown as
        // the text null.
        tvPageTitle.setText("发布 No." + businessId);
    }

    /**
     * 显示出租按钮
     */
    public void showRentBtn() {
        tvRent.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏出租按钮
     */
    public void hideRentBtn() {
        tvRent.setVisibility(View.GONE);
    }

}

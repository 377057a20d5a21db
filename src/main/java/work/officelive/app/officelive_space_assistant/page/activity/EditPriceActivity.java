/*
 * Lets the user edit the price terms of one space item. The form is filled from the item that an
 * EditPriceAttendant returns, and the widgets are kept consistent while the user edits. Saving and
 * the authentication check are handed to that attendant, which is created with this activity.
 * Public getters turn widget text into values, with money as whole fen. Pay types exist twice, as
 * tag views in llPayTypes and as entries added to or removed from the attendant, and each add or
 * remove path updates both. The calendar overlay and the pay-type dialog are built once in
 * initView and later only shown or hidden.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.EditPriceAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.utils.NumberFormat;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

/**
 * Holds only widgets and dialogs; the item, the area and the authentication state are read through
 * the attendant.
 */
public class EditPriceActivity extends BaseActivity {
    private TextView tvPageTitle, tvCheckInStatus, tvTax, tvCheckInStatusEdit, tvCheckTypeEdit, tvSave, tvAddPayType, tvCheckType,
            tvPerPrice, tvToday, tvConfirm;
    private LinearLayout llBookMoney, llPayTypes;
    private CheckBox cbTax, cbZaoNiao, cbXianShi;
    private EditText etDesc, etDepositPrice, etPrice, etCost, etFreePeriod, etWaterAndElectric, etLeaseTimeRequirement, etAir;
    private FrameLayout flCalendarPicker;
    private ImageView ivBack, ivClose;
    private CalendarView cvCalendar;

    private LayoutInflater inflater;
    /**
     * Built once in initView and reused; its two inputs are cleared only after a successful
     * confirm.
     */
    private Dialog payTypeDialog;
    private PromptDialog personalAuthDialog, orgAuthDialog;
    /**
     * Set after initListener, but it is used only when a click opens the calendar, so it is ready
     * before any click can arrive.
     */
    private InputMethodManager imm;

    private EditPriceAttendant attendant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price);
        inflater = LayoutInflater.from(this);
        // Must exist before fillData and before any handler runs, because the view code reads the
        // area, the authentication state and the pay types through it.
        attendant = new EditPriceAttendant(this);
        initView();
        // Listeners are attached before the data is filled, so the price watcher and the checkbox
        // listeners already fire while fillData sets texts and checks boxes.
        initListener();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The form is filled once from the item handed in, so a return from an authentication
        // screen does not add the stored pay types again.
        fillData(attendant.getSpaceGoods());
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvPageTitle = findViewById(R.id.tvPageTitle);
        tvCheckInStatus = findViewById(R.id.tvCheckInStatus);
        tvCheckInStatusEdit = findViewById(R.id.tvCheckInStatusEdit);
        tvCheckType = findViewById(R.id.tvCheckType);
        tvCheckTypeEdit = findViewById(R.id.tvCheckTypeEdit);
        llBookMoney = findViewById(R.id.llBookMoney);
        etDesc = findViewById(R.id.etDesc);
        etDepositPrice = findViewById(R.id.etDepositPrice);
        etPrice = findViewById(R.id.etPrice);
        tvPerPrice = findViewById(R.id.tvPerPrice);
        etCost = findViewById(R.id.etCost);
        etFreePeriod = findViewById(R.id.etFreePeriod);
        cbZaoNiao = findViewById(R.id.cbZaoNiao);
        cbXianShi = findViewById(R.id.cbXianShi);
        llPayTypes = findViewById(R.id.llPayTypes);
        tvAddPayType = findViewById(R.id.tvAddPayType);
        etLeaseTimeRequirement = findViewById(R.id.etLeaseTimeRequirement);
        cbTax = findViewById(R.id.cbTax);
        etAir = findViewById(R.id.etAir);
        etWaterAndElectric = findViewById(R.id.etWaterAndElectric);
        tvSave = findViewById(R.id.tvSave);
        tvTax = findViewById(R.id.tvTax);
        flCalendarPicker = findViewById(R.id.flCalendarPicker);
        ivClose = flCalendarPicker.findViewById(R.id.ivClose);
        cvCalendar = flCalendarPicker.findViewById(R.id.cvCalendar);
        tvToday = flCalendarPicker.findViewById(R.id.tvToday);
        tvConfirm = flCalendarPicker.findViewById(R.id.tvConfirm);

        payTypeDialog = new Dialog(this);
        View view = inflater.inflate(R.layout.dialog_pay_type, null);
        EditText etDeposit = view.findViewById(R.id.etDeposit);
        EditText etPay = view.findViewById(R.id.etPay);
        TextView btnConfirm = view.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counts are required; on empty input the dialog stays open and keeps what
                // was typed.
                if (TextUtils.isEmpty(etDeposit.getText().toString()) || TextUtils.isEmpty(etPay.getText().toString())) {
                    showToast("请输入完整信息");
                    return;
                }

                View tagView = inflater.inflate(R.layout.tag_pay_type, null);
                TextView tvText = tagView.findViewById(R.id.tvText);
                TextView tvClose = tagView.findViewById(R.id.tvClose);
                // For a deposit of 1 and a pay of 3 this gives 押1付3, which is both the tag text
                // and the key later passed to removePayTypes.
                String payType = "押" + etDeposit.getText() + "付" + etPay.getText();
                // Cleared before closing so the next opening starts empty; the cancel button does
                // not clear them.
                etDeposit.setText("");
                etPay.setText("");
                tvText.setText(payType);
                attendant.addPayTypes(payType);
                // The listener captures this tag and its string, so closing a tag removes exactly
                // that view and that string.
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attendant.removePayTypes(payType);
                        llPayTypes.removeView(tagView);
                    }
                });
                llPayTypes.addView(tagView);
                payTypeDialog.cancel();
            }
        });
        payTypeDialog.setContentView(view);
        TextView btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeDialog.cancel();
            }
        });
        payTypeDialog.setContentView(view);
        // Neither the back key nor an outside touch closes it, so only its two buttons do.
        payTypeDialog.setCancelable(false);
        payTypeDialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window dialogWindow = payTypeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Four fifths of the screen width, for example 864 pixels on a screen 1080 pixels wide.
        lp.width = dm.widthPixels * 4 / 5;
        dialogWindow.setAttributes(lp);

        personalAuthDialog = new PromptDialog<Boolean>(this);
        personalAuthDialog.setTitle(R.string.warning);
        personalAuthDialog.setMessage("暂未完成个人实名认证，是否现在完成认证？");
        personalAuthDialog.setYesBtnText("去认证");
        personalAuthDialog.setNoBtnText(R.string.cancel);
        personalAuthDialog.setCancelable(false);
        personalAuthDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toPersonalAuthDesc();
            }
        });

        orgAuthDialog = new PromptDialog<Boolean>(this);
        orgAuthDialog.setTitle(R.string.warning);
        orgAuthDialog.setMessage("暂未完成企业实名认证，是否现在完成认证？");
        orgAuthDialog.setYesBtnText("去认证");
        orgAuthDialog.setNoBtnText(R.string.cancel);
        orgAuthDialog.setCancelable(false);
        orgAuthDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // Organisation authentication resumes at the step the attendant reports. If it has
                // not started, the user goes to the description. If it has started and the balance
                // step has begun, the user goes to balance input. Otherwise the user goes to
                // choosing a method.
                if (attendant.isStartAuth()) {
                    if (attendant.isStartBalance()) {
                        toOrgAuthInputBalance();
                    } else {
                        toOrgAuthChooseMethod();
                    }
                } else {
                    toOrgAuthDesc();
                }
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
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.save();
            }
        });
        tvCheckTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the check type first passes the attendant's authentication check; the
                // public show and dialog methods below are how its outcome can reach this screen.
                attendant.checkAuth();
            }
        });
        cbTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label text is what getTaxInfo returns, so the checkbox state reaches callers
                // only through this label.
                if (isChecked) {
                    tvTax.setText("含税");
                } else {
                    tvTax.setText("不含税");
                }
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the unit price as it was. A price of 100.00 gives 10000 from
                // getPrice, and over an area of 50 that is 200, which fenMoneyFormat then formats.
                // An area of 0 shows -, which getPerPrice reads as 0.
                if (s.length() > 0) {
                    if (attendant.getArea() == 0) {
                        tvPerPrice.setText("-");
                    } else {
                        double per = getPrice() / attendant.getArea();
                        tvPerPrice.setText(NumberFormat.fenMoneyFormat(per));
                    }
                }
            }
        });
        // The two offer boxes exclude each other: checking either one unchecks the other, while
        // unchecking changes nothing.
        cbXianShi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && cbZaoNiao.isChecked()) {
                    cbZaoNiao.setChecked(false);
                }
            }
        });
        cbZaoNiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && cbXianShi.isChecked()) {
                    cbXianShi.setChecked(false);
                }
            }
        });
        tvAddPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeDialog.show();
            }
        });
        tvCheckInStatusEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the calendar; getCurrentFocus
                // is null when no view has focus.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                flCalendarPicker.setVisibility(View.VISIBLE);
            }
        });
        flCalendarPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops taps from reaching the form under the overlay while
                // it is shown.
                return true;
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not undo a picked date, because tvCheckInStatus changes as soon as
                // a day is tapped.
                flCalendarPicker.setVisibility(View.GONE);
            }
        });
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the ready-now status text and closes the overlay in one step.
                tvCheckInStatus.setText("即可入驻");
                flCalendarPicker.setVisibility(View.GONE);
            }
        });
        cvCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months start at 0, so month 0 is shown as 1; this text is what
                // getCheckInStatus later returns.
                tvCheckInStatus.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日可入驻");
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the overlay: the status text was set when the day changed, and if no
                // day was tapped it keeps its earlier text.
                flCalendarPicker.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies the item into the widgets. Fields that are null or empty keep the layout's text,
     * except the price, the unit price and the check type, which always get a value.
     */
    public void fillData(SpaceGoodsDetailVO spaceGoods) {
        tvPageTitle.setText("设置 No." + spaceGoods.roomNo + " 价格");
        if (spaceGoods.depositPrice != null) {
            etDepositPrice.setText(NumberFormat.fenMoneyFormat(spaceGoods.depositPrice));
        }
        if (!TextUtils.isEmpty(spaceGoods.checkInStatus)) {
            tvCheckInStatus.setText(spaceGoods.checkInStatus);
        }
        // With no flash-order flag the item is shown as online booking; with a flag, the attendant
        // decides, and the booking-money row is visible only for online booking.
        if (spaceGoods.flashOrderSupport != null) {
            if (attendant.isFlashOrder()) {
                tvCheckType.setText("在线订");
                llBookMoney.setVisibility(View.VISIBLE);
            } else {
                tvCheckType.setText("仅展示（不支持在线预订）");
                llBookMoney.setVisibility(View.GONE);
            }
        } else {
            tvCheckType.setText("在线订");
            llBookMoney.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(spaceGoods.desc)) {
            etDesc.setText(spaceGoods.desc);
        }
        // Setting the price fires the watcher, which writes a computed unit price; the stored unit
        // price set next overwrites it, so this order keeps the stored value.
        if (spaceGoods.totalPrice != null) {
            etPrice.setText(NumberFormat.fenMoneyFormat(spaceGoods.totalPrice));
        } else {
            etPrice.setText("0");
        }
        if (spaceGoods.unitPrice != null) {
            tvPerPrice.setText(NumberFormat.fenMoneyFormat(spaceGoods.unitPrice));
        } else {
            tvPerPrice.setText("-");
        }
        if (spaceGoods.propertyPrice != null) {
            etCost.setText(NumberFormat.fenMoneyFormat(spaceGoods.propertyPrice));
        }
        if (spaceGoods.freePeriod != null) {
            etFreePeriod.setText(String.valueOf(spaceGoods.freePeriod));
        }
        // If both names are present, checking cbXianShi runs its listener and unchecks cbZaoNiao,
        // so only the limited-time offer stays checked.
        if (spaceGoods.promotionUuids != null) {
            if (spaceGoods.promotionUuids.contains("早鸟优惠")) {
                cbZaoNiao.setChecked(true);
            }
            if (spaceGoods.promotionUuids.contains("限时特惠")) {
                cbXianShi.setChecked(true);
            }
        }
        // Appends a tag and an attendant entry for each listed type.
        if (!TextUtils.isEmpty(spaceGoods.payTypes)) {
            // A value such as 押1付3,押2付6 gives two tags, and each close handler removes its own
            // string and view, like tags added through the dialog.
            String[] payTypes = spaceGoods.payTypes.split(",");
            for (String payType : payTypes) {
                View tagView = inflater.inflate(R.layout.tag_pay_type, null);
                TextView tvText = tagView.findViewById(R.id.tvText);
                TextView tvClose = tagView.findViewById(R.id.tvClose);
                tvText.setText(payType);
                attendant.addPayTypes(payType);
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attendant.removePayTypes(payType);
                        llPayTypes.removeView(tagView);
                    }
                });
                llPayTypes.addView(tagView);
            }
        }
        if (!TextUtils.isEmpty(spaceGoods.leaseTimeRequirement)) {
            etLeaseTimeRequirement.setText(spaceGoods.leaseTimeRequirement);
        }
        if (!TextUtils.isEmpty(spaceGoods.taxInfo)) {
            // Only the exact value 含税 checks the box; any other value leaves cbTax and tvTax as
            // the layout set them.
            if ("含税".equals(spaceGoods.taxInfo)) {
                cbTax.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(spaceGoods.airConditionFee)) {
            etAir.setText(spaceGoods.airConditionFee);
        }
        if (!TextUtils.isEmpty(spaceGoods.utilityFee)) {
            etWaterAndElectric.setText(spaceGoods.utilityFee);
        }
    }

    /**
     * Returns the text on screen, whether it came from the item, the today button or a picked
     * date.
     */
    public String getCheckInStatus() {
        return tvCheckInStatus.getText().toString();
    }

    /**
     * The text is read as a decimal and scaled by 100, then rounded to whole fen. For example,
     * "12.5" becomes 1250. Empty text or a lone "." gives 0, and other text that is not a number
     * throws NumberFormatException.
     */
    public long getPrice() {
        String priceStr = etPrice.getText().toString();
        double price = 0;
        if (!TextUtils.isEmpty(priceStr) && !".".equals(priceStr)) {
            price = Double.parseDouble(priceStr) * 100;
        }
        return Math.round(price);
    }

    /**
     * Reads the shown unit price back with the same scaling by 100 as getPrice; the dash gives 0,
     * and any other text must parse as a decimal or Double.parseDouble throws.
     */
    public long getPerPrice() {
        String perPriceStr = tvPerPrice.getText().toString();
        double perPrice = 0;
        if (!TextUtils.isEmpty(perPriceStr) && !"-".equals(perPriceStr)) {
            perPrice = Double.parseDouble(perPriceStr) * 100;
        }
        return Math.round(perPrice);
    }

    /**
     * Same conversion as getPrice: 0.5 becomes 50, and empty text or a lone dot gives 0.
     */
    public long getCostPrice() {
        String costPriceStr = etCost.getText().toString();
        double costPrice = 0;
        if (!TextUtils.isEmpty(costPriceStr) && !".".equals(costPriceStr)) {
            costPrice = Double.parseDouble(costPriceStr) * 100;
        }
        return Math.round(costPrice);
    }

    /**
     * Same conversion as getPrice, applied to the deposit field.
     */
    public long getDepositPrice() {
        String depositStr = etDepositPrice.getText().toString();
        double depositPrice = 0;
        if (!TextUtils.isEmpty(depositStr) && !".".equals(depositStr)) {
            depositPrice = Double.parseDouble(depositStr) * 100;
        }
        return Math.round(depositPrice);
    }

    /**
     * Returned as raw text, not parsed, so it is empty when nothing was entered.
     */
    public String getFreePeriod() {
        return etFreePeriod.getText().toString();
    }

    /**
     * Returns null when neither box is checked. Because the two boxes exclude each other, at most
     * one value applies; if both were checked, the early-bird value would win because it is
     * assigned last.
     */
    public String getPromotions() {
        String promotions = null;
        if (cbXianShi.isChecked()) {
            promotions = "限时特惠";
        }
        if (cbZaoNiao.isChecked()) {
            promotions = "早鸟优惠";
        }
        return promotions;
    }

    public String getLeaseTimeRequirement() {
        return etLeaseTimeRequirement.getText().toString();
    }

    /**
     * Returns the label text, which the checkbox listener switches between 含税 and 不含税, rather than
     * the checkbox state.
     */
    public String getTaxInfo() {
        return tvTax.getText().toString();
    }

    public String getAirFee() {
        return etAir.getText().toString();
    }

    public String getUtilityFee() {
        return etWaterAndElectric.getText().toString();
    }

    public String getDesc() {
        return etDesc.getText().toString();
    }

    /**
     * Uses the same text and row visibility that fillData uses for online booking.
     */
    public void showOnlinePay() {
        tvCheckType.setText("在线订");
        llBookMoney.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same text and hidden booking-money row that fillData uses for show-only items.
     */
    public void showOnlyShow() {
        tvCheckType.setText("仅展示（不支持在线预订）");
        llBookMoney.setVisibility(View.GONE);
    }

    public void showOrgAuthDialog() {
        orgAuthDialog.showDialog();
    }

    public void showPersonalAuthDialog() {
        personalAuthDialog.showDialog();
    }

    /**
     * The authentication screens are started with no extras, so they get no data from this screen.
     */
    public void toPersonalAuthDesc() {
        Intent intent = new Intent(this, PersonalAuthDescActivity.class);
        startActivity(intent);
    }

    public void toOrgAuthDesc() {
        Intent intent = new Intent(this, OrgAuthDescActivity.class);
        startActivity(intent);
    }

    private void toOrgAuthInputBalance() {
        Intent intent = new Intent(this, OrgAuthInputBalanceActivity.class);
        startActivity(intent);
    }

    private void toOrgAuthChooseMethod() {
        Intent intent = new Intent(this, OrgAuthChooseAuthMethodActivity.class);
        startActivity(intent);
    }
}

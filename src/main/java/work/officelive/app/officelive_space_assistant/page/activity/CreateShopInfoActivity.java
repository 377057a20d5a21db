/*
 * Collects a new shop's building name, address, and a province and city/area choice, then leaves
 * checking and saving to the attendant. Two overlays hold wheel pickers. Confirming a province
 * stores its code on the attendant and calls loadCity with it. In the city overlay, scrolling the
 * city wheel refills the area wheel from that city's child list, and confirming stores both codes.
 * The set methods convert AreaVO lists into wheel entries, and toMain returns to the main screen.
 * The city overlay opens only once a province name is shown.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zyyoona7.wheel.IWheelEntity;
import com.zyyoona7.wheel.WheelView;

import java.io.Serializable;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CreateShopInfoAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.AreaVO;

public class CreateShopInfoActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvProvince, tvCity, tvSave, tvChooseProvinceCancel, tvChooseProvinceConfirm,
            tvChooseCityCancel, tvChooseCityConfirm;
    private EditText etBuildingName, etAddress;
    private FrameLayout flProvincePicker, flCityPicker;
    /**
     * All three wheels hold AreaEntity, the wrapper that supplies the wheel library with display
     * text and keeps the code and next-level list alongside.
     */
    private WheelView<AreaEntity> wvProvince, wvCity, wvArea;

    private CreateShopInfoAttendant attendant;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop_info);

        initView();
        initListener();

        attendant = new CreateShopInfoAttendant(this);
        // Fetched after the listeners are set, which is fine because it is used only inside click
        // handlers, and those cannot fire before onCreate returns.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvProvince = findViewById(R.id.tvProvince);
        tvCity = findViewById(R.id.tvCity);
        etBuildingName = findViewById(R.id.etBuildingName);
        etAddress = findViewById(R.id.etAddress);
        tvSave = findViewById(R.id.tvSave);

        flProvincePicker = findViewById(R.id.flProvincePicker);
        tvChooseProvinceCancel = flProvincePicker.findViewById(R.id.tvChooseProvinceCancel);
        tvChooseProvinceConfirm = flProvincePicker.findViewById(R.id.tvChooseProvinceConfirm);
        wvProvince = flProvincePicker.findViewById(R.id.wvProvince);

        flCityPicker = findViewById(R.id.flCityPicker);
        tvChooseCityCancel = flCityPicker.findViewById(R.id.tvChooseCityCancel);
        tvChooseCityConfirm = flCityPicker.findViewById(R.id.tvChooseCityConfirm);
        wvCity = flCityPicker.findViewById(R.id.wvCity);
        wvArea = flCityPicker.findViewById(R.id.wvArea);

        // The three wheels get identical styling, so keep these blocks in step or the pickers will
        // look different.
        wvProvince.setTextSize(16, true);
        wvProvince.setNormalItemTextColor(Color.parseColor("#aaaaaa"));
        wvProvince.setSelectedItemTextColor(Color.parseColor("#333333"));
        wvProvince.setLineSpacing(10, true);
        wvProvince.setCurved(false);

        wvCity.setTextSize(16, true);
        wvCity.setNormalItemTextColor(Color.parseColor("#aaaaaa"));
        wvCity.setSelectedItemTextColor(Color.parseColor("#333333"));
        wvCity.setLineSpacing(10, true);
        wvCity.setCurved(false);

        wvArea.setTextSize(16, true);
        wvArea.setNormalItemTextColor(Color.parseColor("#aaaaaa"));
        wvArea.setSelectedItemTextColor(Color.parseColor("#333333"));
        wvArea.setLineSpacing(10, true);
        wvArea.setCurved(false);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attendant.checkParam()) {
                    attendant.saveShop();
                } else {
                    showToast("缺失参数");
                }
            }
        });

        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideSoftInputFromWindow needs a window token, which is taken from the focused
                // view. With no focused view there is nothing to take it from, so the call is
                // skipped.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                flProvincePicker.setVisibility(View.VISIBLE);
            }
        });

        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Province text is written only by the province confirm. Before any province is
                // confirmed the label is empty, so a prompt to choose a province first is shown
                // instead of the overlay.
                if (tvProvince.getText().toString().length() > 0) {
                    flCityPicker.setVisibility(View.VISIBLE);
                } else {
                    showToast("请先选择省份");
                }
            }
        });

        tvChooseProvinceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flProvincePicker.setVisibility(View.GONE);
            }
        });

        tvChooseCityCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flCityPicker.setVisibility(View.GONE);
            }
        });

        // Consume touches so they don't reach the views beneath the picker overlay
        flCityPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        tvChooseProvinceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flProvincePicker.setVisibility(View.GONE);

                // The selected code goes to the attendant and then to loadCity, so the city wheel
                // is rebuilt for the province just confirmed.
                AreaEntity curProvince = wvProvince.getSelectedItemData();
                attendant.setProvinceCode(curProvince.code);
                tvProvince.setText(curProvince.text);

                attendant.loadCity(curProvince.code);

                // The city label is cleared because a city and area chosen under the previous
                // province no longer belong to the new one.
                tvCity.setText("");
            }
        });

        tvChooseCityConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flCityPicker.setVisibility(View.GONE);

                AreaEntity curCity = wvCity.getSelectedItemData();
                AreaEntity curArea = wvArea.getSelectedItemData();
                // The label joins both names with a hyphen, so city X and area Y give X-Y.
                tvCity.setText(curCity.text + "-" + curArea.text);

                AreaEntity selectedCity = wvCity.getSelectedItemData();
                // The codes stored on the attendant come from the same selected items as the label
                // above, so the label and the codes describe the same choice.
                attendant.setCityCode(selectedCity.code);

                AreaEntity selectedArea = wvArea.getSelectedItemData();
                attendant.setAreaCode(selectedArea.code);
            }
        });

        flProvincePicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        wvCity.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<AreaEntity>() {
            @Override
            public void onItemSelected(WheelView<AreaEntity> wheelView, AreaEntity areaEntity, int pos) {
                // Each scroll to another city replaces the area wheel's data with that city's
                // child list, which keeps the two wheels paired.
                setAreas(areaEntity.child);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Province data is requested on every resume, not only when the screen is created.
        attendant.loadProvince();
    }

    public void toMain() {
        // The attendant records R.id.rbSpace before MainActivity is launched.
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity, and
        // finish closes this screen as well.
        attendant.saveLastFragment(R.id.rbSpace);
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    public String getBuildingName() {
        return etBuildingName.getText().toString();
    }

    public String getAddress() {
        return etAddress.getText().toString();
    }

    public void setProvinces(ArrayList<AreaVO> list) {
        // Copies each AreaVO into a wheel entry: the code is kept, the name becomes the display
        // text, and the nested list is kept as child for the next level. setCity and setAreas
        // repeat the same mapping.
        ArrayList<AreaEntity> data = new ArrayList<>();
        for (AreaVO areaVO : list) {
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.code = areaVO.code;
            areaEntity.text = areaVO.name;
            areaEntity.child = areaVO.list;

            data.add(areaEntity);
        }

        wvProvince.setData(data);
        // Preselects index 2 where the list is that long.
        wvProvince.setSelectedItemPosition(2);
    }

    public void setCity(ArrayList<AreaVO> list) {
        ArrayList<AreaEntity> data = new ArrayList<>();
        for (AreaVO areaVO : list) {
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.code = areaVO.code;
            areaEntity.text = areaVO.name;
            areaEntity.child = areaVO.list;

            data.add(areaEntity);
        }
        wvCity.setData(data);
        wvCity.setSelectedItemPosition(2);

        // Fills the area wheel from whichever city is now selected, so both wheels are populated
        // without the user scrolling.
        setAreas(wvCity.getSelectedItemData().child);
    }

    /**
     * Also called from the city wheel's listener. The list must be non-null because it is
     * iterated.
     */
    public void setAreas(ArrayList<AreaVO> list) {
        ArrayList<AreaEntity> data = new ArrayList<>();
        for (AreaVO areaVO : list) {
            AreaEntity areaEntity = new AreaEntity();
            areaEntity.code = areaVO.code;
            areaEntity.text = areaVO.name;
            areaEntity.child = areaVO.list;

            data.add(areaEntity);
        }
        wvArea.setData(data);
        wvArea.setSelectedItemPosition(2);
    }

    /**
     * getWheelText returns an empty string when text is null, so the wheel never gets null to
     * draw. The outer activity reads the private fields directly, which Java allows for nested
     * classes.
     */
    class AreaEntity implements IWheelEntity, Serializable {
        private String code;
        private String text;
        private ArrayList<AreaVO> child;

        @Override
        public String getWheelText() {
            return text != null ? text : "";
        }
    }
}

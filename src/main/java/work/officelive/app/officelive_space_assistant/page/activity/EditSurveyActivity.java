/*
 * Runs a form screen for editing one room's survey. The screen covers decoration level, space
 * type, area, people count, lighting faces, room and desk counts, and facility and service
 * options. onCreate binds the views and then attaches listeners. It then creates an
 * EditSurveyAttendant and fills the form from that attendant's SpaceGoodsDetailVO. Radio-group
 * listeners show or hide whole sections, while counter buttons, face checkboxes and Save are
 * forwarded to the attendant. The public getters read the current widget state back on demand, and
 * the public show methods let counts be written into the fields. A full-screen wheel overlay picks
 * the lighting label, which is kept in tvFace as text.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zyyoona7.wheel.IWheelEntity;
import com.zyyoona7.wheel.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.EditSurveyAttendant;
import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.Face;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.condition.ConditionHolderFactory;
import work.officelive.app.officelive_space_assistant.utils.Logger;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;

/**
 * Holds no model of its own. Every getter reads the live widgets, so the values reflect whatever
 * the user or fillData last put into the views.
 */
public class EditSurveyActivity extends BaseActivity {

    /**
     * Section containers whose visibility is switched by the two radio-group listeners. Child
     * views are looked up inside them rather than on the whole window.
     */
    private LinearLayout llSpaceType;
    private LinearLayout llSpaceLayout;
    private LinearLayout llSuiteOffice;
    private LinearLayout llPrivateOffice;
    private LinearLayout llFacility;
    private LinearLayout llOtherService;

    private ImageView ivBack;
    private TextView tvPageTitle;
    private RadioGroup rgDcorationLevel;
    private RadioGroup rgSpaceType;
    private CheckBox cbCustomDecoration;
    private EditText etArea;
    private EditText etPeopleCount;
    private TextView tvFace;
    private CheckBox cbFaceEast;
    private CheckBox cbFaceSouth;
    private CheckBox cbFaceWest;
    private CheckBox cbFaceNorth;
    private CheckBox cbFaceEastSouth;
    private CheckBox cbFaceEastNorth;
    private CheckBox cbFaceWestSouth;
    private CheckBox cbFaceWestNorth;

    /**
     * The reduce and add buttons for the first counter are named "Public" but sit beside
     * etPrivateRoomNumber. showPublicRoomNumber and getPrivateRoomNumber both act on that same
     * field.
     */
    private ImageView ivPublicRoomNumberReduce;
    private EditText etPrivateRoomNumber;
    private ImageView ivPublicRoomNumberAdd;

    private ImageView ivShareRoomNumberReduce;
    private EditText etShareRoomNumber;
    private ImageView ivShareRoomNumberAdd;

    private ImageView ivMeetingRoomNumberReduce;
    private EditText etMeetingRoomNumber;
    private ImageView ivMeetingRoomNumberAdd;

    private ImageView ivChatRoomNumberReduce;
    private EditText etChatRoomNumber;
    private ImageView ivChatRoomNumberAdd;

    private ImageView ivDeskNumberReduce;
    private EditText etDeskNumber;
    private ImageView ivDeskNumberAdd;

    /**
     * Two grids of selectable options, each backed by its own ConditionAdapter. The adapters are
     * filled with a fixed source list in initView and later given the stored selection in
     * fillData.
     */
    private RecyclerView rvFacility;
    private ConditionAdapter facilityAdapter;
    private RecyclerView rvOtherService;
    private ConditionAdapter otherServiceAdapter;

    private TextView tvSave;

    /**
     * Overlay holding the wheel and its confirm and cancel buttons. It starts hidden as far as
     * this code goes, and is shown only by a tap on tvFace.
     */
    private FrameLayout flFacePicker;
    private TextView tvChooseFaceConfirm;
    private TextView tvChooseFaceCancel;
    private WheelView<FaceEntity> wvFace;
    /**
     * The wheel position of the face count shown in tvFace: the stored one, then the last
     * confirmed one. Opening and cancelling the picker put the wheel back on it.
     */
    private int faceNum;

    /**
     * Created in onCreate after listeners are attached but before fillData. Checkbox listeners
     * fired during fillData therefore already find it non-null.
     */
    private EditSurveyAttendant attendant;

    /**
     * Fetched last in onCreate. It is read only inside the tvFace click handler, which cannot run
     * before onCreate returns.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below must stay in this order. initView must bind every field before
        // initListener dereferences them. attendant must exist before fillData, because fillData's
        // check() and setChecked() calls trigger listeners that call into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_survey);
        initView();
        initListener();
        attendant = new EditSurveyAttendant(this);
        // fillData runs with the listeners already attached. Setting the decoration level here
        // hides or shows the sections immediately, and every checked face box is reported to the
        // attendant through addFace.
        fillData(attendant.getSpaceGoodsDetailVO());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvPageTitle = findViewById(R.id.tvPageTitle);
        rgDcorationLevel = findViewById(R.id.rgDcorationLevel);
        cbCustomDecoration = findViewById(R.id.cbCustomDecoration);

        llSpaceType = findViewById(R.id.llSpaceType);
        // rgSpaceType and the counter widgets below are found through their section container.
        // Those sections must already be in the inflated layout for these lookups to succeed.
        rgSpaceType = llSpaceType.findViewById(R.id.rgSpaceType);

        etArea = findViewById(R.id.etArea);
        etPeopleCount = findViewById(R.id.etPeopleCount);
        tvFace = findViewById(R.id.tvFace);
        cbFaceEast = findViewById(R.id.cbFaceEast);
        cbFaceSouth = findViewById(R.id.cbFaceSouth);
        cbFaceWest = findViewById(R.id.cbFaceWest);
        cbFaceNorth = findViewById(R.id.cbFaceNorth);
        cbFaceEastSouth = findViewById(R.id.cbFaceEastSouth);
        cbFaceEastNorth = findViewById(R.id.cbFaceEastNorth);
        cbFaceWestSouth = findViewById(R.id.cbFaceWestSouth);
        cbFaceWestNorth = findViewById(R.id.cbFaceWestNorth);

        llSpaceLayout = findViewById(R.id.llSpaceLayout);
        llSuiteOffice = findViewById(R.id.llSuiteOffice);
        ivPublicRoomNumberReduce = llSuiteOffice.findViewById(R.id.ivPublicRoomNumberReduce);
        etPrivateRoomNumber = llSuiteOffice.findViewById(R.id.etPrivateRoomNumber);
        ivPublicRoomNumberAdd = llSuiteOffice.findViewById(R.id.ivPublicRoomNumberAdd);

        ivShareRoomNumberReduce = llSuiteOffice.findViewById(R.id.ivShareRoomNumberReduce);
        etShareRoomNumber = llSuiteOffice.findViewById(R.id.etShareRoomNumber);
        ivShareRoomNumberAdd = llSuiteOffice.findViewById(R.id.ivShareRoomNumberAdd);

        ivMeetingRoomNumberReduce = llSuiteOffice.findViewById(R.id.ivMeetingRoomNumberReduce);
        etMeetingRoomNumber = llSuiteOffice.findViewById(R.id.etMeetingRoomNumber);
        ivMeetingRoomNumberAdd = llSuiteOffice.findViewById(R.id.ivMeetingRoomNumberAdd);

        ivChatRoomNumberReduce = llSuiteOffice.findViewById(R.id.ivChatRoomNumberReduce);
        etChatRoomNumber = llSuiteOffice.findViewById(R.id.etChatRoomNumber);
        ivChatRoomNumberAdd = llSuiteOffice.findViewById(R.id.ivChatRoomNumberAdd);

        llPrivateOffice = findViewById(R.id.llPrivateOffice);
        ivDeskNumberReduce = llPrivateOffice.findViewById(R.id.ivDeskNumberReduce);
        etDeskNumber = llPrivateOffice.findViewById(R.id.etDeskNumber);
        ivDeskNumberAdd = llPrivateOffice.findViewById(R.id.ivDeskNumberAdd);

        llFacility = findViewById(R.id.llFacility);
        rvFacility = llFacility.findViewById(R.id.rvFacility);

        llOtherService = findViewById(R.id.llOtherService);
        rvOtherService = llOtherService.findViewById(R.id.rvOtherService);

        tvSave = findViewById(R.id.tvSave);

        flFacePicker = findViewById(R.id.flFacePicker);
        tvChooseFaceConfirm = findViewById(R.id.tvChooseFaceConfirm);
        tvChooseFaceCancel = findViewById(R.id.tvChooseFaceCancel);
        wvFace = findViewById(R.id.wvFace);
        // Wheel styling: text size and line spacing each pass true as a second argument, alongside
        // grey unselected and dark selected item colors. setCurved(false) keeps the wheel flat.
        wvFace.setTextSize(16, true);
        wvFace.setNormalItemTextColor(Color.parseColor("#aaaaaa"));
        wvFace.setSelectedItemTextColor(Color.parseColor("#333333"));
        wvFace.setLineSpacing(10, true);
        wvFace.setCurved(false);

        // Both grids use three columns. The item decoration is built with 30 and 3, where 3 equals
        // the layout manager's span count. Each adapter receives its fixed option list right after
        // setup, so the grid exists before fillData marks selections on it.
        facilityAdapter = new ConditionAdapter(getContext(), R.layout.item_facility, ConditionHolderFactory.HolderType.FACILITY, true,
                true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvFacility.setAdapter(facilityAdapter);
        rvFacility.addItemDecoration(new GridRecyclerItemDecoration(30, 3));
        rvFacility.setLayoutManager(layoutManager);
        // setHasFixedSize(true) tells the RecyclerView that its own size does not depend on
        // adapter contents.
        rvFacility.setHasFixedSize(true);
        facilityAdapter.setData(getFacilityListSrc());

        otherServiceAdapter =
                new ConditionAdapter(getContext(), R.layout.item_other_servcie, ConditionHolderFactory.HolderType.OTHER_SERVICE,
                        true, true);
        GridLayoutManager otherServiceLayoutManager = new GridLayoutManager(getContext(), 3);
        rvOtherService.setAdapter(otherServiceAdapter);
        rvOtherService.addItemDecoration(new GridRecyclerItemDecoration(30, 3));
        rvOtherService.setLayoutManager(otherServiceLayoutManager);
        rvOtherService.setHasFixedSize(true);
        otherServiceAdapter.setData(getOtherServiceListSrc());

    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first decoration option collapses the space-type, layout, facility and service
        // sections with GONE, so they take no space. The other two options restore all four. An
        // unrecognized id, such as -1 when the group is cleared, leaves visibility unchanged.
        rgDcorationLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // GONE only hides these sections and does not clear them. The getters below still
                // return whatever the hidden widgets hold.
                if (checkedId == R.id.rbShimizuRoom) {
                    llSpaceType.setVisibility(View.GONE);
                    llSpaceLayout.setVisibility(View.GONE);
                    llFacility.setVisibility(View.GONE);
                    llOtherService.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbSimpleDecoration) {
                    llSpaceType.setVisibility(View.VISIBLE);
                    llSpaceLayout.setVisibility(View.VISIBLE);
                    llFacility.setVisibility(View.VISIBLE);
                    llOtherService.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rbHardcover) {
                    llSpaceType.setVisibility(View.VISIBLE);
                    llSpaceLayout.setVisibility(View.VISIBLE);
                    llFacility.setVisibility(View.VISIBLE);
                    llOtherService.setVisibility(View.VISIBLE);
                }
            }
        });
        rgSpaceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one of the suite and private-office sections is shown at a time,
                // following the checked space type. fillData always checks one of the two buttons,
                // so one section is visible after startup.
                if (checkedId == R.id.rbSuiteOffice) {
                    llSuiteOffice.setVisibility(View.VISIBLE);
                    llPrivateOffice.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbPrivateOffice) {
                    llSuiteOffice.setVisibility(View.GONE);
                    llPrivateOffice.setVisibility(View.VISIBLE);
                }
            }
        });
        // The counter buttons only notify the attendant and never touch the EditText here. A
        // visible change depends on something calling the matching show method with the new text.
        ivPublicRoomNumberReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.reducePublicRoomNumber();
            }
        });
        ivPublicRoomNumberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.addPublicRoomNumber();
            }
        });
        ivShareRoomNumberReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.reduceShareRoomNumber();
            }
        });
        ivShareRoomNumberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.addShareRoomNumber();
            }
        });
        ivMeetingRoomNumberReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.reduceMeetingRoomNumber();
            }
        });
        ivMeetingRoomNumberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.addMeetingRoomNumber();
            }
        });
        ivChatRoomNumberReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.reduceChatRoomNumber();
            }
        });
        ivChatRoomNumberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.addChatRoomNumber();
            }
        });
        ivDeskNumberReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.reduceDeskNumber();
            }
        });
        ivDeskNumberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.addDeskNumber();
            }
        });

        tvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentFocus can be null when no view has focus, so the keyboard is hidden
                // only when a focused view supplies a window token.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                flFacePicker.setVisibility(View.VISIBLE);
                // The wheel opens on the entry tvFace shows; the list index equals faceNum.
                wvFace.setSelectedItemPosition(faceNum);
            }
        });
        // Each face box maps to one Face constant: checking adds it and unchecking removes it
        // through the attendant. The diagonal boxes are named east/west first but map to
        // SOUTHEAST, NORTHEAST and so on. These listeners also fire for programmatic setChecked
        // calls in fillData.
        cbFaceEast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.EAST);
                } else {
                    attendant.removeFace(Face.EAST);
                }
            }
        });
        cbFaceSouth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.SOUTH);
                } else {
                    attendant.removeFace(Face.SOUTH);
                }
            }
        });
        cbFaceWest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.WEST);
                } else {
                    attendant.removeFace(Face.WEST);
                }
            }
        });
        cbFaceNorth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.NORTH);
                } else {
                    attendant.removeFace(Face.NORTH);
                }
            }
        });
        cbFaceEastSouth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.SOUTHEAST);
                } else {
                    attendant.removeFace(Face.SOUTHEAST);
                }
            }
        });
        cbFaceEastNorth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.NORTHEAST);
                } else {
                    attendant.removeFace(Face.NORTHEAST);
                }
            }
        });
        cbFaceWestSouth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.SOUTHWEST);
                } else {
                    attendant.removeFace(Face.SOUTHWEST);
                }
            }
        });
        cbFaceWestNorth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attendant.addFace(Face.NORTHWEST);
                } else {
                    attendant.removeFace(Face.NORTHWEST);
                }
            }
        });
        // Save only delegates. Whatever the attendant collects, it can reach the form only through
        // this activity's public getters.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.save();
            }
        });
        // Returning true consumes every touch on the overlay. While the picker is visible, taps
        // cannot reach the form widgets underneath it.
        flFacePicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvChooseFaceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is copied into tvFace and the position kept as the confirmed
                // count. getFace later returns this text, while getFaceNum reads the wheel.
                String face = wvFace.getSelectedItemData().text;
                tvFace.setText(face);
                faceNum = wvFace.getSelectedItemPosition();
                flFacePicker.setVisibility(View.GONE);
            }
        });
        tvChooseFaceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the overlay and puts the wheel back on the confirmed count, so
                // getFaceNum agrees with tvFace.
                wvFace.setSelectedItemPosition(faceNum);
                flFacePicker.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Writes the given text into etPrivateRoomNumber despite the "Public" name, so it pairs with
     * getPrivateRoomNumber.
     */
    public void showPublicRoomNumber(String num) {
        etPrivateRoomNumber.setText(num);
    }

    public void showShareRoomNumber(String num) {
        etShareRoomNumber.setText(num);
    }

    public void showMeetingRoomNumber(String num) {
        etMeetingRoomNumber.setText(num);
    }

    public void showChatRoomNumber(String num) {
        etChatRoomNumber.setText(num);
    }

    public void showDeskNumber(String num) {
        etDeskNumber.setText(num);
    }

    /**
     * Maps the checked radio id to a DecorationLevel. It returns null when no button is checked,
     * because getCheckedRadioButtonId then gives -1 and no case matches.
     */
    public DecorationLevel getDecorationLevel() {
        int checkedId = rgDcorationLevel.getCheckedRadioButtonId();
        DecorationLevel decorationLevel = null;
        switch (checkedId) {
            case R.id.rbShimizuRoom:
                decorationLevel = DecorationLevel.SHIMIZU_ROOM;
                break;
            case R.id.rbSimpleDecoration:
                decorationLevel = DecorationLevel.SIMPLE_DECORATION;
                break;
            case R.id.rbHardcover:
                decorationLevel = DecorationLevel.HARDCOVER;
                break;
        }
        return decorationLevel;
    }

    /**
     * Same mapping for the space type. It returns null if neither button is checked, although
     * fillData always checks one.
     */
    public PrivateRoomType getSpaceType() {
        int checkedId = rgSpaceType.getCheckedRadioButtonId();
        PrivateRoomType type = null;
        switch (checkedId) {
            case R.id.rbSuiteOffice:
                type = PrivateRoomType.INDEPENDENT_SUIT;
                break;
            case R.id.rbPrivateOffice:
                type = PrivateRoomType.INDEPENDENT_OFFICE;
                break;
        }
        return type;
    }

    public boolean supportCustomDecoration() {
        return cbCustomDecoration.isChecked();
    }

    /**
     * Returned as raw text with no parsing. Empty input yields an empty string, and the format is
     * left to the caller.
     */
    public String getArea() {
        return etArea.getText().toString();
    }

    /**
     * Empty text counts as 0. Any other text goes straight to Integer.parseInt, which throws
     * NumberFormatException for input such as "12a" or a value beyond int range such as
     * "3000000000". The four counter getters below follow the same rule.
     */
    public int getPeopleCount() {
        String numberStr = etPeopleCount.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            return Integer.parseInt(numberStr);
        } else {
            return 0;
        }
    }

    /**
     * Returns the visible label, either the one set by fillData or the one confirmed from the
     * wheel, not a number.
     */
    public String getFace() {
        return tvFace.getText().toString();
    }

    public int getPrivateRoomNumber() {
        String numberStr = etPrivateRoomNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            return Integer.parseInt(numberStr);
        } else {
            return 0;
        }
    }

    public int getShareRoomNumber() {
        String numberStr = etShareRoomNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            return Integer.parseInt(numberStr);
        } else {
            return 0;
        }
    }

    public int getMeetingRoomNumber() {
        String numberStr = etMeetingRoomNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            return Integer.parseInt(numberStr);
        } else {
            return 0;
        }
    }

    public int getChatRoomNumber() {
        String numberStr = etChatRoomNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            return Integer.parseInt(numberStr);
        } else {
            return 0;
        }
    }

    /**
     * Reads etDeskNumber, the field inside the private-office section, even though the method name
     * says "DeskRoom".
     */
    public int getDeskRoomNumber() {
        String numberStr = etDeskNumber.getText().toString();
        if (!TextUtils.isEmpty(numberStr)) {
            return Integer.parseInt(numberStr);
        } else {
            return 0;
        }
    }

    /**
     * Converts the adapter's selected options into their value strings, keeping the adapter's
     * order. A null selection gives an empty list, so callers never receive null.
     */
    public ArrayList<String> getFacilityList() {
        ArrayList<String> selectedStrList = new ArrayList<>();
        ArrayList<ConditionVO<String>> selectedList = facilityAdapter.getSelectedList();
        if (selectedList != null) {
            for (ConditionVO<String> vo : selectedList) {
                selectedStrList.add(vo.value);
            }
        }
        return selectedStrList;
    }

    public ArrayList<String> getOtherServiceList() {
        ArrayList<String> selectedStrList = new ArrayList<>();
        ArrayList<ConditionVO<String>> selectedList = otherServiceAdapter.getSelectedList();
        if (selectedList != null) {
            for (ConditionVO<String> vo : selectedList) {
                selectedStrList.add(vo.value);
            }
        }
        return selectedStrList;
    }

    /**
     * detailVO must be non-null, because the title is built from it first. Each optional field is
     * applied only when it is present. Absent values leave the widget as it is, except decoration
     * level and room type, which fall back to the first option.
     */
    public void fillData(SpaceGoodsDetailVO detailVO) {
        tvPageTitle.setText("No." + detailVO.roomNo + " 概况");
        if (detailVO.decorationLevel != null) {
            switch (detailVO.decorationLevel) {
                case SHIMIZU_ROOM:
                    rgDcorationLevel.check(R.id.rbShimizuRoom);
                    break;
                case SIMPLE_DECORATION:
                    rgDcorationLevel.check(R.id.rbSimpleDecoration);
                    break;
                case HARDCOVER:
                    rgDcorationLevel.check(R.id.rbHardcover);
                    break;
            }
        } else {
            // With no stored level, the first option is checked. Its listener then collapses the
            // four detail sections until the user picks another level.
            rgDcorationLevel.check(R.id.rbShimizuRoom);
        }
        if (detailVO.roomType != null) {
            switch (detailVO.roomType) {
                case INDEPENDENT_SUIT:
                    rgSpaceType.check(R.id.rbSuiteOffice);
                    break;
                case INDEPENDENT_OFFICE:
                    rgSpaceType.check(R.id.rbPrivateOffice);
                    break;
            }
        } else {
            rgSpaceType.check(R.id.rbSuiteOffice);
        }
        if (detailVO.supportCustomDecoration != null) {
            // supportCustomDecoration is unboxed here, which is why the null check is needed:
            // unboxing a null Boolean would throw.
            cbCustomDecoration.setChecked(detailVO.supportCustomDecoration);
        }
        if (detailVO.realArea != null) {
            etArea.setText(String.valueOf(detailVO.realArea));
        }
        if (detailVO.recommendPeopleNumber != null) {
            etPeopleCount.setText(String.valueOf(detailVO.recommendPeopleNumber));
        }
        // A stored count is kept as the wheel position; null and 0 both mean no light. tvFace
        // gets that wheel entry's label once the wheel is filled below.
        if (detailVO.faceNum != null && detailVO.faceNum != 0) {
            faceNum = detailVO.faceNum;
        } else {
            faceNum = 0;
        }
        if (!TextUtils.isEmpty(detailVO.faceInfo)) {
            // faceInfo is split on bare commas, and tokens must equal the constant names exactly.
            // "EAST,SOUTH" checks two boxes, but "EAST, SOUTH" checks only EAST, because the
            // second token keeps its leading space. Boxes are only ever set to checked here, never
            // cleared.
            String[] faceArr = detailVO.faceInfo.split(",");
            List<String> faceList = Arrays.asList(faceArr);
            if (faceList.contains("EAST")) {
                cbFaceEast.setChecked(true);
            }
            if (faceList.contains("SOUTH")) {
                cbFaceSouth.setChecked(true);
            }
            if (faceList.contains("WEST")) {
                cbFaceWest.setChecked(true);
            }
            if (faceList.contains("NORTH")) {
                cbFaceNorth.setChecked(true);
            }
            if (faceList.contains("SOUTHEAST")) {
                cbFaceEastSouth.setChecked(true);
            }
            if (faceList.contains("NORTHEAST")) {
                cbFaceEastNorth.setChecked(true);
            }
            if (faceList.contains("SOUTHWEST")) {
                cbFaceWestSouth.setChecked(true);
            }
            if (faceList.contains("NORTHWEST")) {
                cbFaceWestNorth.setChecked(true);
            }
        }
        if (detailVO.privateRoomNumber != null) {
            etPrivateRoomNumber.setText(String.valueOf(detailVO.privateRoomNumber));
        }
        if (detailVO.shareRoomNumber != null) {
            etShareRoomNumber.setText(String.valueOf(detailVO.shareRoomNumber));
        }
        if (detailVO.meetingRoomNumber != null) {
            etMeetingRoomNumber.setText(String.valueOf(detailVO.meetingRoomNumber));
        }
        if (detailVO.chatRoomNumber != null) {
            etChatRoomNumber.setText(String.valueOf(detailVO.chatRoomNumber));
        }
        if (detailVO.deskNumber != null) {
            etDeskNumber.setText(String.valueOf(detailVO.deskNumber));
        }
        if (detailVO.facility != null) {
            // Each stored token becomes a ConditionVO whose key, value and display all equal the
            // token. Source entries are built the same way, so a stored token that equals a source
            // label carries identical fields.
            String[] facilityArr = detailVO.facility.split(",");
            ArrayList<ConditionVO<String>> selectedList = new ArrayList<>();
            for (String s : facilityArr) {
                ConditionVO<String> selectedVo = new ConditionVO<>();
                selectedVo.value = s;
                selectedVo.display = s;
                selectedVo.key = s;
                selectedList.add(selectedVo);
            }
            facilityAdapter.setSelected(selectedList);
        }
        if (detailVO.otherService != null) {
            String[] otherServiceArr = detailVO.otherService.split(",");
            ArrayList<ConditionVO<String>> selectedList = new ArrayList<>();
            for (String s : otherServiceArr) {
                ConditionVO<String> selectedVo = new ConditionVO<>();
                selectedVo.value = s;
                selectedVo.display = s;
                selectedVo.key = s;
                selectedList.add(selectedVo);
            }
            otherServiceAdapter.setSelected(selectedList);
        }
        // The wheel list is rebuilt on every fillData call, with list index equal to faceNum from
        // 0 to 9. The tvFace click handler's setSelectedItemPosition(faceNum) relies on this, and
        // getFaceNum returns the faceNum of the selected entry. Entry 9 uses a distinct label
        // rather than a counted one.
        ArrayList<FaceEntity> faceList = new ArrayList<>();
        {
            FaceEntity entity0 = new FaceEntity();
            entity0.faceNum = 0;
            entity0.text = "无采光";
            faceList.add(entity0);
        }
        {
            FaceEntity entity1 = new FaceEntity();
            entity1.faceNum = 1;
            entity1.text = "单面采光";
            faceList.add(entity1);
        }
        {
            FaceEntity entity2 = new FaceEntity();
            entity2.faceNum = 2;
            entity2.text = "两面采光";
            faceList.add(entity2);
        }
        {
            FaceEntity entity3 = new FaceEntity();
            entity3.faceNum = 3;
            entity3.text = "三面采光";
            faceList.add(entity3);
        }
        {
            FaceEntity entity4 = new FaceEntity();
            entity4.faceNum = 4;
            entity4.text = "四面采光";
            faceList.add(entity4);
        }
        {
            FaceEntity entity5 = new FaceEntity();
            entity5.faceNum = 5;
            entity5.text = "五面采光";
            faceList.add(entity5);
        }
        {
            FaceEntity entity6 = new FaceEntity();
            entity6.faceNum = 6;
            entity6.text = "六面采光";
            faceList.add(entity6);
        }
        {
            FaceEntity entity7 = new FaceEntity();
            entity7.faceNum = 7;
            entity7.text = "七面采光";
            faceList.add(entity7);
        }
        {
            FaceEntity entity8 = new FaceEntity();
            entity8.faceNum = 8;
            entity8.text = "八面采光";
            faceList.add(entity8);
        }
        {
            FaceEntity entity9 = new FaceEntity();
            entity9.faceNum = 9;
            entity9.text = "多面采光";
            faceList.add(entity9);
        }
        wvFace.setData(faceList);
        // The wheel starts on the stored count, so a save without opening the picker keeps it.
        wvFace.setSelectedItemPosition(faceNum);
        tvFace.setText(wvFace.getSelectedItemData().text);
    }

    /**
     * Wheel row model. getWheelText supplies the shown label, and the private fields are read
     * directly by the outer activity. As an inner class, each instance holds a reference to the
     * activity.
     */
    class FaceEntity implements IWheelEntity, Serializable {

        private int faceNum;

        private String text;

        @Override
        public String getWheelText() {
            // A null text shows as an empty row instead of passing null to the wheel.
            return text == null ? "" : text;
        }
    }

    /**
     * Fixed list of 12 facility options, laid out in the three-column grid as four full rows. Key,
     * value and display are kept identical, and getFacilityList returns value, so the stored
     * string equals the shown label. Changing a label here changes what gets stored and what
     * fillData can match.
     */
    public ArrayList<ConditionVO<String>> getFacilityListSrc() {
        ArrayList<ConditionVO<String>> list = new ArrayList<ConditionVO<String>>();
        ConditionVO<String> vo1 = new ConditionVO<String>();
        vo1.display = "高速网络（免费）";
        vo1.key = "高速网络（免费）";
        vo1.value = "高速网络（免费）";
        list.add(vo1);
        ConditionVO<String> vo2 = new ConditionVO<String>();
        vo2.display = "高速网络（收费）";
        vo2.key = "高速网络（收费）";
        vo2.value = "高速网络（收费）";
        list.add(vo2);
        ConditionVO<String> vo3 = new ConditionVO<String>();
        vo3.display = "Wi-Fi覆盖";
        vo3.key = "Wi-Fi覆盖";
        vo3.value = "Wi-Fi覆盖";
        list.add(vo3);
        ConditionVO<String> vo4 = new ConditionVO<String>();
        vo4.display = "前台形象墙";
        vo4.key = "前台形象墙";
        vo4.value = "前台形象墙";
        list.add(vo4);
        ConditionVO<String> vo5 = new ConditionVO<String>();
        vo5.display = "独立控制空调";
        vo5.key = "独立控制空调";
        vo5.value = "独立控制空调";
        list.add(vo5);
        ConditionVO<String> vo6 = new ConditionVO<String>();
        vo6.display = "中央空调";
        vo6.key = "中央空调";
        vo6.value = "中央空调";
        list.add(vo6);
        ConditionVO<String> vo7 = new ConditionVO<String>();
        vo7.display = "智能门锁";
        vo7.key = "智能门锁";
        vo7.value = "智能门锁";
        list.add(vo7);
        ConditionVO<String> vo8 = new ConditionVO<String>();
        vo8.display = "文件柜";
        vo8.key = "文件柜";
        vo8.value = "文件柜";
        list.add(vo8);
        ConditionVO<String> vo9 = new ConditionVO<String>();
        vo9.display = "行政级办公桌";
        vo9.key = "行政级办公桌";
        vo9.value = "行政级办公桌";
        list.add(vo9);
        ConditionVO<String> vo10 = new ConditionVO<String>();
        vo10.display = "办公位 1.0米";
        vo10.key = "办公位 1.0米";
        vo10.value = "办公位 1.0米";
        list.add(vo10);
        ConditionVO<String> vo11 = new ConditionVO<String>();
        vo11.display = "办公位 1.2米";
        vo11.key = "办公位 1.2米";
        vo11.value = "办公位 1.2米";
        list.add(vo11);
        ConditionVO<String> vo12 = new ConditionVO<String>();
        vo12.display = "办公位 1.4米";
        vo12.key = "办公位 1.4米";
        vo12.value = "办公位 1.4米";
        list.add(vo12);
        return list;
    }

    /**
     * Fixed list of 8 service options, laid out as two full rows of three and a last row of two.
     * As with facilities, all three fields carry the same label, and that label is what
     * getOtherServiceList returns.
     */
    public ArrayList<ConditionVO<String>> getOtherServiceListSrc() {
        ArrayList<ConditionVO<String>> list = new ArrayList<ConditionVO<String>>();
        ConditionVO<String> vo1 = new ConditionVO<String>();
        vo1.display = "休息区";
        vo1.key = "休息区";
        vo1.value = "休息区";
        list.add(vo1);
        ConditionVO<String> vo2 = new ConditionVO<String>();
        vo2.display = "餐饮区";
        vo2.key = "餐饮区";
        vo2.value = "餐饮区";
        list.add(vo2);
        ConditionVO<String> vo3 = new ConditionVO<String>();
        vo3.display = "茶水间";
        vo3.key = "茶水间";
        vo3.value = "茶水间";
        list.add(vo3);
        ConditionVO<String> vo4 = new ConditionVO<String>();
        vo4.display = "洽谈区";
        vo4.key = "洽谈区";
        vo4.value = "洽谈区";
        list.add(vo4);
        ConditionVO<String> vo5 = new ConditionVO<String>();
        vo5.display = "电话间";
        vo5.key = "电话间";
        vo5.value = "电话间";
        list.add(vo5);
        ConditionVO<String> vo6 = new ConditionVO<String>();
        vo6.display = "共享会议室";
        vo6.key = "共享会议室";
        vo6.value = "共享会议室";
        list.add(vo6);
        ConditionVO<String> vo7 = new ConditionVO<String>();
        vo7.display = "打印/复印";
        vo7.key = "打印/复印";
        vo7.value = "打印/复印";
        list.add(vo7);
        ConditionVO<String> vo8 = new ConditionVO<String>();
        vo8.display = "淋浴间";
        vo8.key = "淋浴间";
        vo8.value = "淋浴间";
        list.add(vo8);
        return list;
    }

    /**
     * Reads faceNum from the wheel's current selection, not from tvFace, and logs it before
     * returning. Before the picker is ever opened, the wheel is on the stored count.
     */
    public int getFaceNum() {
        int num = wvFace.getSelectedItemData().faceNum;
        Logger.i(num);
        return num;
    }
}

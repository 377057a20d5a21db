/*
 * Shows a read-only preview of one office space listing and the actions allowed on it. onCreate
 * binds the views, sets up the banner, the static map and the two grids, wires the buttons and
 * then creates a PreviewAttendant holding this activity. Each onResume asks the attendant to load
 * the listing, and the public methods fillData, showBtn, showImages, fillShopInfo and
 * showDefaultImage put the loaded values on screen. The button handlers, the phone dialog and back
 * navigation all hand their work to that same attendant, so the activity itself does only view
 * work.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PreviewAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.DecorationLevel;
import work.officelive.app.officelive_space_assistant.entity.PrivateRoomType;
import work.officelive.app.officelive_space_assistant.entity.UseType;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.condition.ConditionHolderFactory;
import work.officelive.app.officelive_space_assistant.utils.NumberFormat;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;

public class PreviewActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvOrder;
    private TextView tvChangePublishStatus;
    private TextView tvSetEdit;
    private TextView tvRecommend;
    private Banner banner;
    private ImageView ivBannerEmpty;
    private TextView tvTitle;
    private ImageView ivTagPrivate;
    private ImageView ivTagXianshi;
    private ImageView ivTagZaoniao;
    private ImageView ivTagFree;
    private ImageView ivTagCustom;
    private TextView tvTotalPrice;
    private TextView tvOtherPrice;
    private TextView tvCheckInStatus;
    private TextView tvFreePeriod;
    private FrameLayout flSpaceType;
    private LinearLayout llSuiteOffice;
    private TextView tvPrivateRoomNumber;
    private TextView tvShareRoomNumber;
    private TextView tvMeetingRoomNumber;
    private TextView tvChatRoomNumber;
    private LinearLayout llPrivateOffice;
    private TextView tvDeskNumber;
    private TextView tvUseType;
    private TextView tvArea;
    private TextView tvFloor;
    private TextView tvRecommendPeopleNumber;
    private TextView tvFace;
    private TextView tvBookInfo;
    private RecyclerView rvFacility;
    private TextView tvEmptyFacility;
    private RecyclerView rvOtherService;
    private TextView tvEmptyOtherService;
    private ImageView ivLogo;
    private TextView tvShopName;
    private TextView tvBuildingName;
    /**
     * Comes from mvInfo.getMap() in initView, after mvInfo.onCreate, and is reused by every
     * fillShopInfo call.
     */
    private AMap map;
    private MapView mvInfo;
    private TextView tvAddress;
    private TextView tvPayWay;
    private TextView tvTimeRequirement;
    private TextView tvTaxInfo;
    private TextView tvAirFee;
    private TextView tvWaterAndElectricFee;

    /**
     * Created at the end of onCreate; the click listeners only read it when clicked, so it is set
     * by the time any of them runs.
     */
    private PreviewAttendant attendant;
    /**
     * Both adapters are filled in fillData from comma-separated strings; they are built once in
     * initView and then reused.
     */
    private ConditionAdapter facilityAdapter;
    private ConditionAdapter otherServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there searches it.
        setContentView(R.layout.activity_preview);

        // The saved state is passed on so the MapView can get its own onCreate.
        initView(savedInstanceState);

        initListener();

        attendant = new PreviewAttendant(this);
    }

    private void initView(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.ivBack);
        tvOrder = findViewById(R.id.tvOrder);
        tvChangePublishStatus = findViewById(R.id.tvChangePublishStatus);
        tvSetEdit = findViewById(R.id.tvSetEdit);
        tvRecommend = findViewById(R.id.tvRecommend);
        banner = findViewById(R.id.banner);
        ivBannerEmpty = findViewById(R.id.ivBannerEmpty);
        // The banner gets no images here; showImages supplies them later.
        banner.isAutoPlay(true);//轮询
        banner.setImageLoader(new GlideImageLoader());
        tvTitle = findViewById(R.id.tvTitle);
        ivTagPrivate = findViewById(R.id.ivTagPrivate);
        ivTagXianshi = findViewById(R.id.ivTagXianshi);
        ivTagZaoniao = findViewById(R.id.ivTagZaoniao);
        ivTagFree = findViewById(R.id.ivTagFree);
        ivTagCustom = findViewById(R.id.ivTagCustom);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvOtherPrice = findViewById(R.id.tvOtherPrice);
        tvCheckInStatus = findViewById(R.id.tvCheckInStatus);
        tvFreePeriod = findViewById(R.id.tvFreePeriod);
        flSpaceType = findViewById(R.id.flSpaceType);
        // The suite and private office blocks are looked up inside flSpaceType, and their counters
        // inside each block, so the ids only need to be unique within those containers.
        llSuiteOffice = flSpaceType.findViewById(R.id.llSuiteOffice);
        tvPrivateRoomNumber = llSuiteOffice.findViewById(R.id.tvPrivateRoomNumber);
        tvShareRoomNumber = llSuiteOffice.findViewById(R.id.tvShareRoomNumber);
        tvMeetingRoomNumber = llSuiteOffice.findViewById(R.id.tvMeetingRoomNumber);
        tvChatRoomNumber = llSuiteOffice.findViewById(R.id.tvChatRoomNumber);
        llPrivateOffice = flSpaceType.findViewById(R.id.llPrivateOffice);
        tvDeskNumber = llPrivateOffice.findViewById(R.id.tvDeskNumber);
        tvUseType = findViewById(R.id.tvUseType);
        tvArea = findViewById(R.id.tvArea);
        tvFloor = findViewById(R.id.tvFloor);
        tvRecommendPeopleNumber = findViewById(R.id.tvRecommendPeopleNumber);
        tvFace = findViewById(R.id.tvFace);
        tvBookInfo = findViewById(R.id.tvBookInfo);
        rvFacility = findViewById(R.id.rvFacility);
        tvEmptyFacility = findViewById(R.id.tvEmptyFacility);
        rvOtherService = findViewById(R.id.rvOtherService);
        tvEmptyOtherService = findViewById(R.id.tvEmptyOtherService);
        ivLogo = findViewById(R.id.ivLogo);
        tvShopName = findViewById(R.id.tvShopName);
        tvBuildingName = findViewById(R.id.tvBuildingName);
        tvAddress = findViewById(R.id.tvAddress);
        mvInfo = findViewById(R.id.mvInfo);
        // MapView needs onCreate before getMap, so these two lines must stay in this order.
        mvInfo.onCreate(savedInstanceState);
        map = mvInfo.getMap();
        UiSettings uiSettings = map.getUiSettings();
        // Every control and gesture is turned off, so the map is a fixed picture of the shop
        // location that fillShopInfo positions.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        tvPayWay = findViewById(R.id.tvPayWay);
        tvTimeRequirement = findViewById(R.id.tvTimeRequirement);
        tvTaxInfo = findViewById(R.id.tvTaxInfo);
        tvAirFee = findViewById(R.id.tvAirFee);
        tvWaterAndElectricFee = findViewById(R.id.tvWaterAndElectricFee);

        // Facilities use a 4-column grid and other services a 3-column grid; the second
        // GridRecyclerItemDecoration argument repeats the column count, so change both numbers
        // together.
        facilityAdapter = new ConditionAdapter(getContext(), R.layout.item_preview_facility, ConditionHolderFactory.HolderType.PREVIEW_FACILITY);
        GridLayoutManager facilityManager
                = new GridLayoutManager(getContext(), 4);
        rvFacility.setAdapter(facilityAdapter);
        rvFacility.addItemDecoration(new GridRecyclerItemDecoration(30, 4));
        rvFacility.setLayoutManager(facilityManager);
        rvFacility.setHasFixedSize(true);

        otherServiceAdapter = new ConditionAdapter(getContext(), R.layout.item_preview_other_service, ConditionHolderFactory.HolderType.PREVIEW_OTHER_SERVICE);
        GridLayoutManager otherServiceManager
                = new GridLayoutManager(getContext(), 3);
        rvOtherService.setAdapter(otherServiceAdapter);
        rvOtherService.addItemDecoration(new GridRecyclerItemDecoration(30, 3));
        rvOtherService.setLayoutManager(otherServiceManager);
        rvOtherService.setHasFixedSize(true);
    }

    /**
     * Banner hands back each item given to setImages as path; the cast holds because showImages
     * only passes ImageVO lists, and any other type would throw ClassCastException.
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageVO imageVO = (ImageVO) path;
            Glide.with(context).load(imageVO.image).into(imageView);
        }
    }

    /**
     * Every handler forwards to the attendant or to a local helper; nothing here changes the
     * listing directly.
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.back();
            }
        });

        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });

        tvSetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPublish();
            }
        });

        tvChangePublishStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.changePublishStatus();
            }
        });

        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.recommend();
            }
        });
    }

    /**
     * Builds a dialog that collects a phone number and orders the space with it; it can only be
     * dismissed through its two buttons.
     */
    private void showPhoneDialog() {
        final Dialog dialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        final EditText etPhone = dialogView.findViewById(R.id.etPhone);
        TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows a toast. Any non-empty text, even
                // spaces, goes to attendant.order, and the dialog is then cancelled.
                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    attendant.order(etPhone.getText().toString());
                    dialog.cancel();
                } else {
                    showToast("请输入完整信息");
                }
            }
        });
        dialog.setContentView(dialogView);
        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(dialogView);
        // With both flags false, neither the back key nor a tap outside closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The multiplication comes before the division so integer math keeps precision. For
        // example, 1080 px gives 1080 * 80 / 100 = 864, whereas 80 / 100 would be 0.
        lp.width = dm.widthPixels * 80 / 100;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed with the activity.
        mvInfo.onResume();

        // The listing is reloaded on every resume, so edits made in the publish screen appear when
        // the user comes back.
        attendant.loadSpaceGoods();
    }

    /**
     * The map view gets the activity's pause, state saving and destroy, as it got its onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mvInfo.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvInfo.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvInfo.onDestroy();
    }

    /**
     * Opens the publish screen for the current listing. It reads the uuid from
     * attendant.getSpaceGoods(), so the attendant must already hold the loaded goods.
     */
    public void toPublish() {
        Intent intent = new Intent(this, PublishSpaceGoodsActivity.class);
        intent.putExtra(ExtraKey.SPACE_GOODS_UUID, attendant.getSpaceGoods().uuid);
        startActivity(intent);
    }

    /**
     * Renders one listing into every detail view. It first sets the action buttons and starts the
     * image and shop loads, then fills the text, tags and grids. Each branch sets both the visible
     * and hidden states, so a repeated call after onResume overwrites the previous listing
     * completely.
     */
    public void fillData(SpaceGoodsDetailVO spaceGoods) {
        showBtn(spaceGoods);

        attendant.loadImages();
        attendant.loadShop();

        // Gives a title such as "No.12 | <title>".
        tvTitle.setText("No." + spaceGoods.roomNo + " | " + spaceGoods.title);

        // SHIMIZU_ROOM hides the whole space type block. Any other level shows it and picks the
        // label from roomType; if roomType matches neither branch, tvUseType keeps whatever text
        // it had.
        if (spaceGoods.decorationLevel == DecorationLevel.SHIMIZU_ROOM) {
            flSpaceType.setVisibility(View.GONE);
            tvUseType.setText("清水");
        } else {
            flSpaceType.setVisibility(View.VISIBLE);
            if (spaceGoods.roomType == PrivateRoomType.INDEPENDENT_SUIT) {
                tvUseType.setText("办公套间");
            } else if (spaceGoods.roomType == PrivateRoomType.INDEPENDENT_OFFICE) {
                tvUseType.setText("专属办公室");
            }
        }

        if (spaceGoods.useType == UseType.PRIVATE_ROOM) {
            ivTagPrivate.setVisibility(View.VISIBLE);
        } else {
            ivTagPrivate.setVisibility(View.GONE);
        }

        // A null list hides both promotion tags; otherwise each tag depends only on whether its
        // own label is in the list.
        if (spaceGoods.promotionUuids != null) {
            if (spaceGoods.promotionUuids.contains("限时特惠")) {
                ivTagXianshi.setVisibility(View.VISIBLE);
            } else {
                ivTagXianshi.setVisibility(View.GONE);
            }
            if (spaceGoods.promotionUuids.contains("早鸟优惠")) {
                ivTagZaoniao.setVisibility(View.VISIBLE);
            } else {
                ivTagZaoniao.setVisibility(View.GONE);
            }
        } else {
            ivTagXianshi.setVisibility(View.GONE);
            ivTagZaoniao.setVisibility(View.GONE);
        }

        // The free tag follows freePeriod being non-null, whatever its value, so a period of 0
        // still shows the tag.
        if (spaceGoods.freePeriod != null) {
            ivTagFree.setVisibility(View.VISIBLE);
        } else {
            ivTagFree.setVisibility(View.GONE);
        }

        if (spaceGoods.supportCustomDecoration) {
            ivTagCustom.setVisibility(View.VISIBLE);
        } else {
            ivTagCustom.setVisibility(View.GONE);
        }

        // Each amount is converted with longValue and formatted by NumberFormat.fenMoneyFormat
        // before the currency symbol and unit text are added.
        tvTotalPrice.setText("￥" + NumberFormat.fenMoneyFormat(spaceGoods.totalPrice.longValue()) + "/月");
        tvOtherPrice.setText("租金 ￥" + NumberFormat.fenMoneyFormat(spaceGoods.unitPrice.longValue()) + "/㎡/月"
                + " | 物业费 ￥" + NumberFormat.fenMoneyFormat(spaceGoods.propertyPrice.longValue()) + "/㎡/月");
        tvCheckInStatus.setText(spaceGoods.checkInStatus);
        // When freePeriod is null the text view is hidden; a later reload with one shows it again.
        if (spaceGoods.freePeriod != null) {
            tvFreePeriod.setText(spaceGoods.freePeriod + "天");
            tvFreePeriod.setVisibility(View.VISIBLE);
        } else {
            tvFreePeriod.setVisibility(View.GONE);
        }

        // For INDEPENDENT_SUIT the four room counters are filled, with 0 for any null count, and
        // only the suite block is shown. INDEPENDENT_OFFICE shows only the desk block. Any other
        // roomType leaves both blocks as they were.
        if (spaceGoods.roomType == PrivateRoomType.INDEPENDENT_SUIT) {
            if (spaceGoods.privateRoomNumber != null) {
                tvPrivateRoomNumber.setText(String.valueOf(spaceGoods.privateRoomNumber));
            } else {
                tvPrivateRoomNumber.setText("0");
            }

            if (spaceGoods.shareRoomNumber != null) {
                tvShareRoomNumber.setText(String.valueOf(spaceGoods.shareRoomNumber));
            } else {
                tvShareRoomNumber.setText("0");
            }

            if (spaceGoods.meetingRoomNumber != null) {
                tvMeetingRoomNumber.setText(String.valueOf(spaceGoods.meetingRoomNumber));
            } else {
                tvMeetingRoomNumber.setText("0");
            }

            if (spaceGoods.chatRoomNumber != null) {
                tvChatRoomNumber.setText(String.valueOf(spaceGoods.chatRoomNumber));
            } else {
                tvChatRoomNumber.setText("0");
            }

            llPrivateOffice.setVisibility(View.GONE);
            llSuiteOffice.setVisibility(View.VISIBLE);
        } else if (spaceGoods.roomType == PrivateRoomType.INDEPENDENT_OFFICE) {
            if (spaceGoods.deskNumber != null) {
                tvDeskNumber.setText(String.valueOf(spaceGoods.deskNumber));
            } else {
                tvDeskNumber.setText("0");
            }

            llPrivateOffice.setVisibility(View.VISIBLE);
            llSuiteOffice.setVisibility(View.GONE);
        }

        tvArea.setText(spaceGoods.realArea + "㎡");
        tvFloor.setText(spaceGoods.buildLabel);
        // A null recommended head count shows a dash rather than a number.
        if (spaceGoods.recommendPeopleNumber != null) {
            tvRecommendPeopleNumber.setText(spaceGoods.recommendPeopleNumber + "人");
        } else {
            tvRecommendPeopleNumber.setText("-");
        }
        // A face count of null or 0 gives the fixed no-light text; for example, 3 gives "3面采光".
        if (spaceGoods.faceNum == null || spaceGoods.faceNum.intValue() == 0) {
            tvFace.setText("无采光");
        } else {
            tvFace.setText(spaceGoods.faceNum + "面采光");
        }

        if (spaceGoods.facility != null) {
            // String.split drops trailing empty pieces but keeps inner ones, so "a,,b," becomes
            // three items: "a", "", "b". An empty string becomes one item with empty text, and the
            // empty-state label stays hidden.
            String[] data = spaceGoods.facility.split(",");
            ArrayList<ConditionVO> conditionVOS = new ArrayList<>();
            for (String s : data) {
                ConditionVO conditionVO = new ConditionVO();
                conditionVO.display = s;
                conditionVOS.add(conditionVO);
            }
            facilityAdapter.setData(conditionVOS);
            tvEmptyFacility.setVisibility(View.GONE);
        } else {
            // A null field clears the grid, so items from an earlier listing do not remain, and
            // the empty-state label is shown.
            facilityAdapter.clear();
            tvEmptyFacility.setVisibility(View.VISIBLE);
        }

        if (spaceGoods.otherService != null) {
            String[] data = spaceGoods.otherService.split(",");
            ArrayList<ConditionVO> conditionVOS = new ArrayList<>();
            for (String s : data) {
                ConditionVO conditionVO = new ConditionVO();
                conditionVO.display = s;
                conditionVOS.add(conditionVO);
            }
            otherServiceAdapter.setData(conditionVOS);
            tvEmptyOtherService.setVisibility(View.GONE);
        } else {
            otherServiceAdapter.clear();
            tvEmptyOtherService.setVisibility(View.VISIBLE);
        }

        // Only an explicit true shows the check-in status; null and false both show the fixed
        // text.
        if (spaceGoods.flashOrderSupport == null || !spaceGoods.flashOrderSupport) {
            tvBookInfo.setText("仅显示");
        } else {
            tvBookInfo.setText(spaceGoods.checkInStatus);
        }

        // The comma is not a regex metacharacter, so "a,b,c" becomes "a | b | c".
        String payWayStr = spaceGoods.payTypes.replaceAll(",", " | ");
        tvPayWay.setText(payWayStr);
        tvTimeRequirement.setText("最少" + spaceGoods.leaseTimeRequirement + "个月");
        tvTaxInfo.setText("页面价格（" + spaceGoods.taxInfo + "）");
        tvAirFee.setText(spaceGoods.airConditionFee);
        tvWaterAndElectricFee.setText(spaceGoods.utilityFee);
    }

    /**
     * Sets which action buttons appear, with their text and icons, from the listing status. LOCKED
     * and RESERVED hide all four buttons.
     */
    public void showBtn(SpaceGoodsDetailVO spaceGoods) {
        switch (spaceGoods.roomGoodsStatus) {
            case ON_LIST:
                tvChangePublishStatus.setText("下架");
                tvChangePublishStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_recovery, 0, 0, 0);
                tvSetEdit.setVisibility(View.GONE);
                tvChangePublishStatus.setVisibility(View.VISIBLE);
                tvRecommend.setVisibility(View.VISIBLE);
                // A null isRecommend is treated like false: the recommend label and icon are
                // shown.
                if (spaceGoods.isRecommend == null) {
                    tvRecommend.setText("推荐");
                    tvRecommend.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
                } else {
                    if (spaceGoods.isRecommend) {
                        tvRecommend.setText("取消推荐");
                        tvRecommend.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        tvRecommend.setText("推荐");
                        tvRecommend.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
                    }
                }
                // The order button appears only when flashOrderSupport is exactly false; null or
                // true hide it. The OFF_LIST branch repeats this rule.
                if (spaceGoods.flashOrderSupport == null || spaceGoods.flashOrderSupport) {
                    tvOrder.setVisibility(View.GONE);
                } else {
                    tvOrder.setVisibility(View.VISIBLE);
                }
                break;
            // An unlisted item can be edited and published but not recommended, so edit is shown
            // and recommend hidden.
            case OFF_LIST:
                tvChangePublishStatus.setText("上架");
                tvChangePublishStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_publish, 0, 0, 0);
                tvSetEdit.setVisibility(View.VISIBLE);
                tvChangePublishStatus.setVisibility(View.VISIBLE);
                tvRecommend.setVisibility(View.GONE);
                if (spaceGoods.flashOrderSupport == null || spaceGoods.flashOrderSupport) {
                    tvOrder.setVisibility(View.GONE);
                } else {
                    tvOrder.setVisibility(View.VISIBLE);
                }
                break;
            case LOCKED:
            case RESERVED:
                tvChangePublishStatus.setVisibility(View.GONE);
                tvSetEdit.setVisibility(View.GONE);
                tvRecommend.setVisibility(View.GONE);
                tvOrder.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * start() is needed after setImages for the banner to render the new list through
     * GlideImageLoader.
     */
    public void showImages(ArrayList<ImageVO> images) {
        banner.setImages(images);
        banner.start();
    }

    public void fillShopInfo(ShopVO shop) {
        // A null logo loads the bundled default cover; an empty but non-null logo string still
        // goes to Glide.
        if (shop.logo != null) {
            Glide.with(this)
                    .load(shop.logo)
                    .into(ivLogo);
        } else {
            Glide.with(this)
                    .load(R.drawable.ic_default_cover)
                    .into(ivLogo);
        }

        tvShopName.setText(shop.name);
        tvBuildingName.setText(shop.buildingName);
        tvAddress.setText(shop.address);

        // An empty or null coordinate string becomes 0, so a shop with neither coordinate is
        // placed at latitude 0, longitude 0.
        double lng = 0;
        if (!TextUtils.isEmpty(shop.lng)) {
            lng = Double.parseDouble(shop.lng);
        }
        double lat = 0;
        if (!TextUtils.isEmpty(shop.lat)) {
            lat = Double.parseDouble(shop.lat);
        }
        LatLng latLng = new LatLng(lat, lng);
        // The marker of an earlier load is removed before the current one is added.
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng));
        CameraUpdate update
                = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 0));
        map.moveCamera(update);
    }

    /**
     * Shows the empty-banner image; nothing in this class hides it again, so a later showImages
     * call leaves it as it is.
     */
    public void showDefaultImage() {
        ivBannerEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Records the space tab id through the attendant before returning to MainActivity. CLEAR_TOP
     * finishes the activities above an existing MainActivity instead of stacking a new one on top
     * of this screen.
     */
    public void toMain() {
        attendant.saveLastFragment(R.id.rbSpace);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        attendant.back();
    }
}

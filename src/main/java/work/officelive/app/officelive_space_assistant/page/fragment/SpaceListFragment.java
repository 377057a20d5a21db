/*
 * Shows one shop's space goods as a list that can be refreshed and paged. A row of unit-and-floor
 * chips sits above the list, and two overlays sit over it: one picks the shop and one shows the
 * shop's info on a map. The fragment builds the views, adapters and dialogs in onCreateView, then
 * creates a SpaceListAttendant with itself. Clicks, refreshes, chip taps and scroll-to-end events
 * are wired in onViewCreated and passed to that attendant. The public show, set and hide methods
 * put loaded shops, chips and goods on screen. Every onResume starts again from loadShop, and the
 * MapView gets the fragment's lifecycle calls.
 */
package work.officelive.app.officelive_space_assistant.page.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.SpaceListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.SpaceGoodsStatus;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopNameActivity;
import work.officelive.app.officelive_space_assistant.page.activity.CreateShopOrSpaceActivity;
import work.officelive.app.officelive_space_assistant.page.activity.FloorListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.OrderListActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PreviewActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PublishSpaceGoodsActivity;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.LoadMoreAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.ShopAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.SpaceGoodsAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.condition.ConditionAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.condition.ConditionHolderFactory;
import work.officelive.app.officelive_space_assistant.page.adapter.shop.ShopAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.shop.ShopHolderFactory;
import work.officelive.app.officelive_space_assistant.page.adapter.spacegood.SpaceGoodsAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.spacegood.SpaceGoodsHolderFactory;
import work.officelive.app.officelive_space_assistant.view.HorizontalItemDecoration;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

/**
 * Only one of llSpace and llEmptyShop is shown at a time. The flInfo and flShopPicker overlays
 * appear on top of either when made visible.
 */
public class SpaceListFragment extends BaseFragment {
    private FrameLayout flInfo;
    private TextView tvClose;
    private TextView tvInfoAddress;
    private TextView tvInfoShopName;
    private TextView tvInfoShopBuilding;
    private TextView tvInfoUnitAndFloor;
    private TextView tvInfoBuildingName;

    private SpaceGoodsAdapter spaceGoodsAdapter;
    /**
     * Holds the unit and floor chips as ConditionVO<BrandBuildVO>. getBuildLabelUuid returns the
     * key of its first selected entry.
     */
    private ConditionAdapter<BrandBuildVO> unitAndFloorAdapter;

    private LinearLayout llSpace;
    private LinearLayout llEmptyShop;
    private LinearLayout llEmptySpace;
    private SwipeRefreshLayout srlSpaceGoodsList;
    private RecyclerView rvSpaceGoodsList;

    /**
     * Created at the end of onCreateView, after every view, adapter and dialog exists. The
     * listeners in onViewCreated and the sold dialog's yes button call into it.
     */
    private SpaceListAttendant attendant;

    private TextView tvShopName;
    private ImageView ivInfo;
    private ImageView ivSwapShop;
    private ImageView ivAdd;

    private ImageView ivToggle;
    private RecyclerView rvUnitAndFloor;

    private LinearLayout llAddShop;
    private ShopAdapter shopAdapter;
    /**
     * Typed so it can carry the tapped sold item: the goods click handler stores the item with
     * setData, and the yes button reads it back with getData.
     */
    private PromptDialog<SpaceGoodsDetailVO> soldPromptDialog;
    private PromptDialog orderPromptDialog;

    private FrameLayout flShopPicker;
    private TextView tvChooseShopCancel;
    private RecyclerView rvShops;

    private LinearLayout llBasicInfoContent;
    private LinearLayout llBuildingInfoContent;


    private LinearLayout llBasicInfo;
    private TextView tvBasicInfo;
    private ImageView ivBasicInfoTag;

    private LinearLayout llBuildingInfo;
    private TextView tvBuildingInfo;
    private ImageView ivBuildingInfo;

    private MapView mvInfo;
    /**
     * Taken from mvInfo once in onCreateView. showShop moves its marker and camera for each shown
     * shop.
     */
    private AMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_space_list, container, false);

        // Most child views are looked up inside the container that holds them rather than the
        // root.
        llSpace = (LinearLayout) view.findViewById(R.id.llSpace);
        tvShopName = (TextView) llSpace.findViewById(R.id.tvShopName);
        ivInfo = (ImageView) llSpace.findViewById(R.id.ivInfo);
        ivSwapShop = (ImageView) llSpace.findViewById(R.id.ivSwapShop);
        ivAdd = (ImageView) llSpace.findViewById(R.id.ivAdd);
        rvUnitAndFloor = (RecyclerView) llSpace.findViewById(R.id.rvUnitAndFloor);
        ivToggle = (ImageView) llSpace.findViewById(R.id.ivToggle);

        //物品列表
        srlSpaceGoodsList = (SwipeRefreshLayout) llSpace.findViewById(R.id.srlSpaceGoodsList);
        rvSpaceGoodsList = (RecyclerView) llSpace.findViewById(R.id.rvSpaceGoodsList);
        llEmptySpace = (LinearLayout) llSpace.findViewById(R.id.llEmptySpace);

        llEmptyShop = (LinearLayout) view.findViewById(R.id.llEmptyShop);
        llAddShop = (LinearLayout) llEmptyShop.findViewById(R.id.llAddShop);

        flInfo = (FrameLayout) view.findViewById(R.id.flInfo);
        llBasicInfo = (LinearLayout) flInfo.findViewById(R.id.llBasicInfo);

        tvBasicInfo = (TextView) llBasicInfo.findViewById(R.id.tvBasicInfo);
        ivBasicInfoTag = (ImageView) llBasicInfo.findViewById(R.id.ivBasicInfoTag);

        llBuildingInfo = (LinearLayout) flInfo.findViewById(R.id.llBuildingInfo);
        tvBuildingInfo = (TextView) llBuildingInfo.findViewById(R.id.tvBuildingInfo);
        ivBuildingInfo = (ImageView) llBuildingInfo.findViewById(R.id.ivBuildingInfo);

        llBasicInfoContent = (LinearLayout) flInfo.findViewById(R.id.llBasicInfoContent);
        tvInfoShopName = (TextView) llBasicInfoContent.findViewById(R.id.tvInfoShopName);
        tvInfoShopBuilding = (TextView) llBasicInfoContent.findViewById(R.id.tvInfoShopBuilding);
        tvInfoUnitAndFloor = (TextView) llBasicInfoContent.findViewById(R.id.tvInfoUnitAndFloor);
        tvInfoAddress = (TextView) llBasicInfoContent.findViewById(R.id.tvInfoAddress);
        mvInfo = (MapView) llBasicInfoContent.findViewById(R.id.mvInfo);

        llBuildingInfoContent = (LinearLayout) flInfo.findViewById(R.id.llBuildingInfoContent);
        tvInfoBuildingName = (TextView) llBuildingInfoContent.findViewById(R.id.tvInfoBuildingName);
        tvClose = (TextView) flInfo.findViewById(R.id.tvClose);

        //地图
        mvInfo.onCreate(savedInstanceState);
        map = mvInfo.getMap();
        // Every control and gesture is turned off, so the map only shows where the shop is and
        // cannot be moved by the user.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        flShopPicker = (FrameLayout) view.findViewById(R.id.flShopPicker);
        tvChooseShopCancel = (TextView) view.findViewById(R.id.tvChooseShopCancel);
        rvShops = (RecyclerView) view.findViewById(R.id.rvShops);


        //区域和楼层
        unitAndFloorAdapter = new ConditionAdapter<>(getActivity(), R.layout.item_unit_floor_of_space_list,
                ConditionHolderFactory.HolderType.SPACE_LIST,true,false);
        rvUnitAndFloor.setAdapter(unitAndFloorAdapter);
        // A horizontal layout manager makes the chips scroll sideways in one row.
        LinearLayoutManager unitAndFloorLayoutManager = new LinearLayoutManager(getContext());
        unitAndFloorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUnitAndFloor.addItemDecoration(new HorizontalItemDecoration(10));
        rvUnitAndFloor.setLayoutManager(unitAndFloorLayoutManager);
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // the view's own size, so it can skip a full relayout.
        rvUnitAndFloor.setHasFixedSize(true);

        //物品列表
        spaceGoodsAdapter = new SpaceGoodsAdapter(getContext(), R.layout.item_spacegood_list, SpaceGoodsHolderFactory.HolderType.SPACE_GOODS_LIST);
        rvSpaceGoodsList.setAdapter(spaceGoodsAdapter);
        LinearLayoutManager spaceGoodsLayoutManager = new LinearLayoutManager(getContext());
        rvSpaceGoodsList.setLayoutManager(spaceGoodsLayoutManager);
        rvSpaceGoodsList.setHasFixedSize(true);

        // Fills the shop picker overlay. Its items are given through setData, and its highlighted
        // entry through setSelected.
        shopAdapter = new ShopAdapter(getContext(), R.layout.item_choose_shop_of_space_list, ShopHolderFactory.HolderType.CHOOSE_SHOP_OF_SPACE_LIST,true,false);
        rvShops.setAdapter(shopAdapter);
        LinearLayoutManager shopLayoutManager = new LinearLayoutManager(getContext());
        rvShops.setLayoutManager(shopLayoutManager);
        rvShops.setHasFixedSize(true);

        //待签约弹框
        orderPromptDialog = new PromptDialog(getActivity());
        orderPromptDialog.setTitle("等待签约");
        orderPromptDialog.setMessage("请在订单列表页设置签约状态");
        orderPromptDialog.setYesBtnText("去订单");
        orderPromptDialog.setNoBtnText(R.string.cancel);
        orderPromptDialog.setCancelable(false);
        orderPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toOrderList();
            }
        });

        //已售弹框
        soldPromptDialog = new PromptDialog(getActivity());
        soldPromptDialog.setTitle("重新销售");
        soldPromptDialog.setMessage("该房间正在使用中，是否需要重新销售？");
        soldPromptDialog.setYesBtnText("去上架");
        soldPromptDialog.setNoBtnText(R.string.cancel);
        soldPromptDialog.setCancelable(false);
        soldPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // Reads the item from the dialog rather than from a captured variable, because
                // this one listener serves every sold item the user taps.
                attendant.offList(soldPromptDialog.getData());
            }
        });

        // Must come after the views and adapters above exist and before onViewCreated, because the
        // listeners registered there call into it.
        attendant = new SpaceListAttendant(this);
        return view;

    }

    private void toOrderList() {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The info overlay stays open until tvClose is tapped or back is pressed.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flInfo.setVisibility(View.VISIBLE);
            }
        });

        ivToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFloorList();
            }
        });

        // Picks the basic info tab. The chosen tab title becomes 15sp bold with its tag shown, and
        // the other becomes 14sp regular. The building tab's content is made INVISIBLE, which
        // keeps its space in the layout.
        llBasicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBasicInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvBasicInfo.setTypeface(Typeface.DEFAULT_BOLD);
                ivBasicInfoTag.setVisibility(View.VISIBLE);
                llBasicInfoContent.setVisibility(View.VISIBLE);

                tvBuildingInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvBuildingInfo.setTypeface(Typeface.DEFAULT);
                ivBuildingInfo.setVisibility(View.INVISIBLE);
                llBuildingInfoContent.setVisibility(View.INVISIBLE);
            }
        });

        // The same switch in reverse: the building tab becomes 15sp bold, and the basic tab's tag
        // and content are hidden.
        llBuildingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBasicInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvBasicInfo.setTypeface(Typeface.DEFAULT);
                ivBasicInfoTag.setVisibility(View.INVISIBLE);
                llBasicInfoContent.setVisibility(View.INVISIBLE);

                tvBuildingInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvBuildingInfo.setTypeface(Typeface.DEFAULT_BOLD);
                ivBuildingInfo.setVisibility(View.VISIBLE);
                llBuildingInfoContent.setVisibility(View.VISIBLE);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flInfo.setVisibility(View.GONE);
            }
        });

        // Only opens the picker. The picker is closed by its cancel button or by hideSwapShop when
        // a full goods list is shown.
        ivSwapShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flShopPicker.setVisibility(View.VISIBLE);
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateShopOrSpace();
            }
        });

        llAddShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateShopName();
            }
        });

        // A pull reloads the whole list. The spinner is stopped again in showSpaceGoods or
        // showEmptySpace.
        srlSpaceGoodsList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                attendant.loadSpace();
            }
        });

        // Decides by item status. OFF_LIST opens preview if attendant.complete(vo) is true, else
        // the publish screen. RESERVED shows the order dialog. LOCKED shows a toast. SOLD stores
        // the item in the sold dialog and shows it. Any other status opens preview.
        spaceGoodsAdapter.setListener(new SpaceGoodsAdapterListener() {
            @Override
            public void onItemClick(SpaceGoodsDetailVO vo, int position) {
                if (vo.roomGoodsStatus == SpaceGoodsStatus.OFF_LIST) {

                    if (attendant.complete(vo)) {
                        toPreview(vo.uuid);
                    } else {
                        toPublish(vo.uuid);
                    }
                } else if (vo.roomGoodsStatus == SpaceGoodsStatus.RESERVED) {
                    orderPromptDialog.showDialog();
                } else if (vo.roomGoodsStatus == SpaceGoodsStatus.LOCKED) {
                    showToast("正在等待用户支付订金");
                } else if (vo.roomGoodsStatus == SpaceGoodsStatus.SOLD) {
                    soldPromptDialog.setData(vo);
                    soldPromptDialog.showDialog();
                } else {
                    toPreview(vo.uuid);
                }
            }
        });

        // Tapping any chip reloads the goods list from the start. The tapped vo and position are
        // not used here.
        unitAndFloorAdapter.setListener(new ConditionAdapterListener() {
            @Override
            public void onItemClick(ConditionVO vo, int position) {
                attendant.loadSpace();
            }
        });

        // LoadMoreListener is attached as a scroll listener on the list. When it signals the end,
        // the attendant is asked for the next page.
        rvSpaceGoodsList.addOnScrollListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                attendant.loadMoreSpace();
            }
        });

        // Returning true consumes every touch, so taps on the open picker never reach the list or
        // chips underneath.
        flShopPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        tvChooseShopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flShopPicker.setVisibility(View.GONE);
            }
        });

        shopAdapter.setListener(new ShopAdapterListener() {
            @Override
            public void onItemClick(ShopVO vo, int position) {
                // The current shop must be set before loadUnitAndFloor so the floor chips and the
                // space list that follows are the newly chosen shop's.
                attendant.setCurrentShop(vo);
                attendant.loadUnitAndFloor();
                showShop(vo);
            }
        });

        // Same as the picker: touches on the open info overlay are consumed so the screen below
        // stays inert.
        flInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


    }

    private void toFloorList() {
        Intent intent = new Intent(getActivity(), FloorListActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open info overlay and reports it handled. Any other case, including
        // an open shop picker, goes to the base class.
        if(flInfo.getVisibility()==View.VISIBLE){
            flInfo.setVisibility(View.GONE);
            return true;
        }else{
            return super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mvInfo.onResume();
        // loadShop runs on every resume, including after returning from any activity this fragment
        // starts, so the shop and list are rebuilt each time.
        attendant.loadShop();
    }

    /**
     * The map view gets the fragment's pause, state saving and view destroy, as it got its
     * onCreate in onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        mvInfo.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mvInfo.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the map in onDestroyView, matching its onCreate in onCreateView. The fragment
        // itself may outlive its view.
        mvInfo.onDestroy();
    }

    public void toCreateShopOrSpace() {
        Intent intent = new Intent(getActivity(), CreateShopOrSpaceActivity.class);
        startActivity(intent);
    }

    public void toPublish(String uuid) {
        // The goods uuid is passed under ExtraKey.SPACE_GOODS_UUID. toPreview uses the same key
        // for PreviewActivity.
        Intent intent = new Intent(getActivity(), PublishSpaceGoodsActivity.class);
        intent.putExtra(ExtraKey.SPACE_GOODS_UUID, uuid);
        startActivity(intent);
    }

    public void toPreview(String uuid) {
        Intent intent = new Intent(getActivity(),PreviewActivity.class);
        intent.putExtra(ExtraKey.SPACE_GOODS_UUID,uuid);
        startActivity(intent);
    }

    public void showEmptyShop() {
        // llSpace is made INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the empty shop view shows.
        llSpace.setVisibility(View.INVISIBLE);
        llEmptyShop.setVisibility(View.VISIBLE);
    }

    /**
     * Stops a running refresh spinner. It then replaces the adapter data with an empty list so
     * rows from an earlier load do not remain under the empty space view.
     */
    public void showEmptySpace() {
        if(srlSpaceGoodsList.isRefreshing()){
            srlSpaceGoodsList.setRefreshing(false);
        }
        spaceGoodsAdapter.setData(new ArrayList<SpaceGoodsDetailVO>());
        llSpace.setVisibility(View.VISIBLE);
        llEmptyShop.setVisibility(View.GONE);
        llEmptySpace.setVisibility(View.VISIBLE);
    }

    public void toCreateShopName() {
        Intent intent = new Intent(getActivity(), CreateShopNameActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the title and the info overlay from one shop, then moves the map to its location.
     */
    public void showShop(ShopVO vo) {
        tvShopName.setText(vo.name);

        tvInfoShopName.setText(vo.name);

        // Empty fields clear the text, so a shop without a building name does not show the
        // previous shop's one.
        if (!TextUtils.isEmpty(vo.buildingName)) {
            tvInfoShopBuilding.setText(vo.buildingName);
            tvInfoBuildingName.setText(vo.buildingName);
        } else {
            tvInfoShopBuilding.setText("");
            tvInfoBuildingName.setText("");
        }

        if (!TextUtils.isEmpty(vo.buildLabel)) {
            tvInfoUnitAndFloor.setText(vo.buildLabel);
        } else {
            tvInfoUnitAndFloor.setText("");
        }

        if (!TextUtils.isEmpty(vo.address)) {
            tvInfoAddress.setText(vo.address);
        } else {
            tvInfoAddress.setText("");
        }

        // A missing coordinate stays 0. A non-empty value is parsed as a decimal string, so
        // "121.47" gives 121.47. Text that is not a number makes parseDouble throw
        // NumberFormatException.
        double lng = 0;
        if(!TextUtils.isEmpty(vo.lng)){
            lng = Double.parseDouble(vo.lng);
        }

        double lat = 0;
        if(!TextUtils.isEmpty(vo.lat)){
            lat = Double.parseDouble(vo.lat);
        }

        // LatLng takes latitude first, then longitude.
        LatLng latLng = new LatLng(lat, lng);

        // The previous shop's marker is removed before this shop's one is added.
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng));
        // The CameraPosition arguments are target, zoom 18, tilt 30 degrees and bearing 0. The
        // result is a close, slightly tilted view facing north.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(latLng, 18f, 30, 0));
        map.animateCamera(cameraUpdate);
    }

    /**
     * A full reload replaces the adapter data, closes the shop picker and hides the empty views.
     * Paged results go through showMoreSpaceGoods instead.
     */
    public void showSpaceGoods(ArrayList<SpaceGoodsDetailVO> result) {
        if(srlSpaceGoodsList.isRefreshing()){
            srlSpaceGoodsList.setRefreshing(false);
        }
        // Closes the shop picker, so a choice made there stays visible until a full goods list
        // arrives.
        hideSwapShop();
        spaceGoodsAdapter.setData(result);
        llSpace.setVisibility(View.VISIBLE);
        llEmptyShop.setVisibility(View.GONE);
        // Only the empty space view is hidden, with INVISIBLE, which keeps its layout space.
        llEmptySpace.setVisibility(View.INVISIBLE);

    }

    /**
     * Appends a page to the current rows. The refresh spinner and the empty views are left as they
     * are.
     */
    public void showMoreSpaceGoods(ArrayList<SpaceGoodsDetailVO> result) {
        spaceGoodsAdapter.addData(result);
    }

    /**
     * result must hold at least one entry: get(0) throws IndexOutOfBoundsException on an empty
     * list. The first chip becomes the selected one.
     */
    public void showUnitAndFloor(ArrayList<ConditionVO<BrandBuildVO>> result) {
        unitAndFloorAdapter.setData(result);
        unitAndFloorAdapter.setSelected(result.get(0));
    }

    public String getBuildLabelUuid() {
        // Returns the key of the first selected chip, or null when the adapter reports no list or
        // an empty selection.
        ArrayList<ConditionVO<BrandBuildVO>> selectedList = unitAndFloorAdapter.getSelectedList();
        if(selectedList!=null && selectedList.size() >0)
        return selectedList.get(0).key;
        else
            return null;
    }

    /**
     * Replaces the shop picker's entries. It does not touch the goods list.
     */
    public void setData(ArrayList<ShopVO> result) {
        shopAdapter.setData(result);
    }

    /**
     * Marks the given shop as chosen in the picker list.
     */
    public void setSelected(ShopVO selectedShopVO) {
        shopAdapter.setSelected(selectedShopVO);
    }

    public void hideSwapShop() {
        // Only a visible picker is changed. Calling this with the picker already hidden does
        // nothing.
        if(flShopPicker.getVisibility()==View.VISIBLE){
            flShopPicker.setVisibility(View.GONE);
        }
    }
}

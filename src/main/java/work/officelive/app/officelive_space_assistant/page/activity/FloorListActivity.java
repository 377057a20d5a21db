/*
 * Lists floors as BrandBuildVO rows with pull-to-refresh and an empty state. Each row has a menu
 * to rename the floor, upload images for it, delete it or toggle its visibility.
 * FloorListAttendant loads and changes floors, and showFloors or showEmptyFloor switch the views
 * and stop the refresh spinner. Uploading first checks permission and stores the floor in the
 * attendant. It then opens MultiImageListActivity for REQUEST_CHOOSE_IMAGE, and onActivityResult
 * passes the returned images to saveFloorImages. A floor's image screen opens for
 * REQUEST_SHOW_IMAGE, and the list reloads whenever that screen returns.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.FloorListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.page.adapter.FloorAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorHolderFactory;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;
import work.officelive.app.officelive_space_assistant.view.VerticalItemDecoration;

public class FloorListActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvSort;
    private LinearLayout llEmpty;
    private SwipeRefreshLayout srlFloor;
    private RecyclerView rvFloor;

    private FloorAdapter floorAdapter;

    private PromptDialog delPromptDialog;
    private PromptDialog permissionPromptDialog;//权限不足时提示

    private FloorListAttendant attendant;

    /**
     * The two request codes must differ, because onActivityResult tells the two launched screens
     * apart only by this code.
     */
    public static final int REQUEST_CHOOSE_IMAGE =1;
    public static final int REQUEST_SHOW_IMAGE =2;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_list);
        initView();
        initListener();
        attendant=new FloorListAttendant(this);
        // Floors load once here, not in onResume. Later reloads come only from pull-to-refresh and
        // from returning from the image screen. Returning from FloorSortListActivity, which is
        // started without a result, triggers no reload.
        attendant.loadFloors();
    }



    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvSort = findViewById(R.id.tvSort);
        llEmpty = findViewById(R.id.llEmpty);
        srlFloor = findViewById(R.id.srlFloor);
        rvFloor = findViewById(R.id.rvFloor);

        floorAdapter = new FloorAdapter(this, R.layout.item_floor_list, FloorHolderFactory.HolderType.FLOOR_LIST);
        rvFloor.setAdapter(floorAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFloor.addItemDecoration(new VerticalItemDecoration(6));
        rvFloor.setLayoutManager(linearLayoutManager);
        rvFloor.setHasFixedSize(true);

        delPromptDialog=new PromptDialog<BrandBuildVO>(this);
        delPromptDialog.setTitle(R.string.warning);
        delPromptDialog.setMessage(R.string.del_floor_tips);
        delPromptDialog.setYesBtnText(R.string.deleting);
        delPromptDialog.setNoBtnText(R.string.cancel);
        delPromptDialog.setCancelable(false);
        delPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // One dialog serves every floor, so the floor to delete is the one stored by
                // setData in the menu's delete button. The cast is needed because the field is a
                // raw PromptDialog.
                BrandBuildVO floor=(BrandBuildVO) delPromptDialog.getData();
                attendant.delFloor(floor);
            }
        });

        delPromptDialog.setOnNoClickListener(new PromptDialog.OnNoListener() {
            @Override
            public void onClick() {

            }
        });

        permissionPromptDialog=new PromptDialog(this);
        permissionPromptDialog.setTitle(R.string.warning);
        permissionPromptDialog.setMessage("使用上传户型图功能，需要授予拍照和读写本地文件权限，请前往\"权限管理\"，给予足够授权。");
        permissionPromptDialog.setYesBtnText(R.string.go_to_permission);
        permissionPromptDialog.setNoBtnText(R.string.cancel);
        permissionPromptDialog.setCancelable(false);
        permissionPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toAppDetail();
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFloorSort();
            }
        });

        srlFloor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped only in showFloors and showEmptyFloor. A load that ends
                // in neither of them leaves it spinning.
                attendant.loadFloors();
            }
        });


        floorAdapter.setListener(new FloorAdapterListener() {
            @Override
            public void onItemImageClick(BrandBuildVO floor, int pos) {
                toFloorImages(floor);
            }

            @Override
            public void onItemBtnClick(BrandBuildVO floor, int pos) {
                showMenu(floor);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_CHOOSE_IMAGE:
                if(resultCode == RESULT_OK){
                    // Runs only on RESULT_OK. The chooser must then return an intent with this
                    // string-list extra. Any other result, including backing out of the chooser,
                    // shows the failure toast.
                    ArrayList<String> uploadedImages=data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    attendant.saveFloorImages(uploadedImages);
                }else{
                    showToast("上传失败");
                }
                break;
            case REQUEST_SHOW_IMAGE:
                // Reloads whatever the result code is, so deletions made on the image screen
                // appear here.
                attendant.loadFloors();//更新户型列表
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void toFloorSort() {
        Intent intent=new Intent(this,FloorSortListActivity.class);
        startActivity(intent);
    }


    /**
     * Replaces the adapter's data and shows the list. The empty view becomes INVISIBLE rather than
     * GONE, while tvSort is shown again after being set to GONE in showEmptyFloor.
     */
    public void showFloors(ArrayList<BrandBuildVO> floors) {
        if(srlFloor.isRefreshing()){
            srlFloor.setRefreshing(false);
        }
        floorAdapter.setData(floors);
        llEmpty.setVisibility(View.INVISIBLE);
        rvFloor.setVisibility(View.VISIBLE);
        tvSort.setVisibility(View.VISIBLE);
    }

    public void showEmptyFloor() {
        if(srlFloor.isRefreshing()){
            srlFloor.setRefreshing(false);
        }
        llEmpty.setVisibility(View.VISIBLE);
        rvFloor.setVisibility(View.INVISIBLE);
        tvSort.setVisibility(View.GONE);
    }

    /**
     * A new menu dialog is built on every call. Each button listener captures this floor, so the
     * actions always apply to the row that was tapped.
     */
    private void showMenu(BrandBuildVO floor) {
        final Dialog dialog = new Dialog(this,R.style.custom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_floor_menu,null);
        Button btnRename = view.findViewById(R.id.btnRename);
        Button btnLocal = view.findViewById(R.id.btnLocal);
        Button btnDel = view.findViewById(R.id.btnDel);
        Button btnSee = view.findViewById(R.id.btnSee);

        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(floor);
                dialog.cancel();
            }
        });

        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission, the permission dialog opens and the menu stays open. With
                // permission, the floor is stored in the attendant before the chooser starts,
                // because the later saveFloorImages call receives only the image list.
                if (attendant.hasPermission()){
                    attendant.setCurrentFloor(floor);
                    toChooseImage();
                    dialog.cancel();
                }else{
                    permissionPromptDialog.showDialog();
                }
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor must be stored on the shared delete dialog before it is shown, because
                // its Yes listener reads it back from getData.
                delPromptDialog.setData(floor);
                delPromptDialog.showDialog();
                dialog.cancel();
            }
        });

        // A null visible counts as not visible. The button label names the action the toggle will
        // take, not the current state.
        if (floor.visible!=null&&floor.visible) {
            btnSee.setText("设为不可见");
        }else {
            btnSee.setText("设为可见");
        }
        btnSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.toggleSeeable(floor);
                // The toast shows at once, before the toggle has finished. Refreshing the row is
                // up to the attendant.
                showToast("正在更新数据...");
                dialog.cancel();
            }
        });

        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true); //点击dialog外时，cancel dialog


        /**获取window对象*/
        DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
        Window window = dialog.getWindow(); //得到dialog的window
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide screen,
        // 1080*75 = 81000, and 81000/100 gives 810 pixels.
        params.width = (outMetrics.widthPixels * 75 / 100); //设置dialog宽度为屏幕的75%
        window.setAttributes(params);

        dialog.show();   //显示dialog
    }





    private void showRenameDialog(BrandBuildVO brandBuild) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename,null);

        EditText etName = view.findViewById(R.id.etPhone);
        TextView confirm = view.findViewById(R.id.btnConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected. The text is not trimmed, so a name made only of
                // spaces passes and is sent to rename with the floor's uuid.
                if (!TextUtils.isEmpty(etName.getText().toString())){
                    attendant.rename(brandBuild.uuid,etName.getText().toString());
                    dialog.cancel();
                }else {
                    showToast("请输入完整信息");
                }
            }
        });
        dialog.setContentView(view);

        TextView cancel = view.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);

        // The dialog cannot be dismissed by back or by touching outside, so it closes only through
        // confirm with a non-empty name or through cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false); //点击dialog外时不关闭dialog


        /**获取window对象*/
        DisplayMetrics outMetrics = this.getResources().getDisplayMetrics();
        Window window = dialog.getWindow(); //得到dialog的window
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The rename dialog is slightly wider than the menu. For example, 1080*80/100 gives 864
        // pixels.
        params.width = (outMetrics.widthPixels * 80 / 100); //设置dialog宽度为屏幕的80%
        window.setAttributes(params);

        dialog.show();   //显示dialog
    }


    /**
     * Uses REQUEST_CHOOSE_IMAGE, so the result goes to the upload branch of onActivityResult. Call
     * it only after setCurrentFloor, as the menu does.
     */
    public void toChooseImage() {
        Intent intent=new Intent(this,MultiImageListActivity.class);
        startActivityForResult(intent,REQUEST_CHOOSE_IMAGE);
    }

    private void toFloorImages(BrandBuildVO brandBuild) {
        Intent intent=new Intent(this, FloorImageListActivity.class);
        // Only the floor's uuid is passed. The request code is REQUEST_SHOW_IMAGE, so the list
        // reloads whenever this screen closes.
        intent.putExtra(ExtraKey.FLOOR_UUID,brandBuild.uuid);
        startActivityForResult(intent,REQUEST_SHOW_IMAGE);
    }
}

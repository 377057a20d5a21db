/*
 * Lets the user reorder one floor's images by dragging them in a four-column grid and then save
 * the new order. The attendant supplies the starting list in onCreate. The adapter's list is the
 * live order: every drag step moves an item inside it, and both save paths send adapter.getData()
 * to updateFloorSort. On leaving by the back arrow or the system back, attendant.isFloorChange
 * compares that list. If the order changed, a dialog offers saving or discarding before the screen
 * closes.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.FloorImageSortListAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

public class FloorImageSortListActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvSave;
    private RecyclerView rvFloor;

    private ImageAdapter floorImageAdapter;
    private FloorImageSortListAttendant attendant;
    private PromptDialog changePromptDialog;//改变排序时的提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_image_list_sort);
        initView();
        initListener();
        // The attendant is created after initView, so the adapter exists when showFloorImages
        // fills it with the list from getImages.
        attendant=new FloorImageSortListAttendant(this);
        ArrayList<ImageVO> images=attendant.getImages();
        showFloorImages(images);
    }


    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvSave = findViewById(R.id.tvSave);
        rvFloor = findViewById(R.id.rvFloor);

        // Uses the single-selectable holder type with the plain item layout, unlike the list
        // screen's thumbnail strip.
        floorImageAdapter = new ImageAdapter(this, R.layout.item_image, ImageHolderFactory.HolderType.SINGLE_SELECTABLE);
        rvFloor.setAdapter(floorImageAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvFloor.addItemDecoration(new GridRecyclerItemDecoration(6,4));

        rvFloor.setLayoutManager(gridLayoutManager);
        rvFloor.setHasFixedSize(true);//固定大小

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // All four directions are allowed because in a grid an item can move sideways as
                // well as up and down. swipeFlag 0 turns swiping off, so onSwiped is never
                // triggered.
                int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                int swipeFlag = 0;
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (floorImageAdapter != null) {
                    // Passes the adapter positions of the dragged holder and the one under it, so
                    // the adapter's list order changes with each step. Returning true tells
                    // ItemTouchHelper the move took effect, so dragging continues from the new
                    // slot.
                    floorImageAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            /**当选中Item时候会调用该方法，重写此方法可以实现选中时候的一些动画逻辑
             * 主要是当长按拖拽item的时候，我们给item添加一个高亮状态
             * */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 非空闲状态时改变Item的透明度
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.9f);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**长按可拖拽item的时候，拖拽完成后，调用这个接口，同样的我们把Item透明度给修改回来*/
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets the 0.9 alpha set in onSelectedChanged. Without this, a recycled holder
                // would keep looking faded.
                viewHolder.itemView.setAlpha(1f);
                if (floorImageAdapter != null) {
                    // Rebinds every item once the drag ends, rather than on each intermediate
                    // move.
                    floorImageAdapter.notifyDataSetChanged();
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvFloor);


        // Yes saves the current order. No closes the screen and drops the reordering. Cancelable
        // is false, so the user must pick one of the two.
        changePromptDialog=new PromptDialog<ArrayList<ImageVO>>(this);
        changePromptDialog.setTitle(R.string.warning);
        changePromptDialog.setMessage(R.string.change_floor_sort_tips);
        changePromptDialog.setYesBtnText(R.string.save);
        changePromptDialog.setNoBtnText("放弃并退出");
        changePromptDialog.setCancelable(false);
        changePromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // Saves the adapter's current order but does not close the screen here. Whatever
                // happens after saving is left to the attendant.
                attendant.updateFloorSort(floorImageAdapter.getData());
            }
        });

        changePromptDialog.setOnNoClickListener(new PromptDialog.OnNoListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same check as onBackPressed, so the back arrow and the system back act
                // alike. The activity closes directly only when the order is unchanged.
                if(attendant.isFloorChange(floorImageAdapter.getData())){
                    changePromptDialog.showDialog();
                }else{
                    finish();
                }

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves without first checking isFloorChange, so an unchanged order is still sent
                // to the attendant.
                attendant.updateFloorSort(floorImageAdapter.getData());
            }
        });

    }


    public void showFloorImages(ArrayList<ImageVO> images) {
        floorImageAdapter.setData(images);
    }

    @Override
    public void onBackPressed() {
        if(attendant.isFloorChange(floorImageAdapter.getData())){
            changePromptDialog.showDialog();
        }else{
            // With no change, the default back handling closes the activity, just as finish() does
            // for the back arrow.
            super.onBackPressed();
        }

    }
}

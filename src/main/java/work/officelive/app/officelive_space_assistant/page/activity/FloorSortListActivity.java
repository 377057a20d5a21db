/*
 * Shows the floors in a vertical list that the user reorders by dragging, then saves the new
 * order. onCreate builds the list and its drag helper, wires the back and save controls, then has
 * the attendant load floors, and showFloors hands them to the adapter. Each drag rearranges the
 * adapter's data, which the save button and the dialog's yes button pass to the attendant. Both
 * the back arrow and the system back button first ask the attendant whether that data has changed;
 * if it has, a dialog that cannot be dismissed makes the user choose between saving and leaving.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.FloorSortListAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.page.adapter.FloorAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorHolderFactory;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;
import work.officelive.app.officelive_space_assistant.view.VerticalItemDecoration;

public class FloorSortListActivity extends BaseActivity {

    private RecyclerView rvFloor;
    private FloorSortListAttendant attendant;
    private FloorAdapter floorAdapter;
    private ImageView ivBack;
    private TextView tvSave;
    /**
     * Built once in initView and shared by both back paths; it is shown only when the attendant
     * reports a changed order.
     */
    private PromptDialog changePromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_list_sort);

        initView();

        initListener();

        // The listeners set above read this field when they run, and no click can reach them
        // before onCreate returns on the UI thread.
        attendant = new FloorSortListAttendant(this);

        // Floors load once here, not on every resume, so an unsaved drag order survives leaving
        // the app and coming back.
        attendant.loadFloors();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvSave = findViewById(R.id.tvSave);
        rvFloor = findViewById(R.id.rvFloor);
        floorAdapter = new FloorAdapter(this, R.layout.item_floor_list_sort, FloorHolderFactory.HolderType.FLOOR_LIST_SORT);
        rvFloor.setAdapter(floorAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvFloor.addItemDecoration(new VerticalItemDecoration(6));
        rvFloor.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself when rows move.
        rvFloor.setHasFixedSize(true);
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
                // Only up and down drags are allowed; the swipe flags are 0, so onSwiped is never
                // called and rows cannot be swiped away.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
                if (floorAdapter != null) {
                    // Positions are read from the holders at each step, so dragging a row from 0
                    // to 3 arrives as three moves, 0 to 1, 1 to 2 and 2 to 3, as it passes each
                    // neighbour.
                    floorAdapter.onMove(vh.getAdapterPosition(), target.getAdapterPosition());
                }

                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the dragged holder at its new position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder vh, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
                // Any active state dims the lifted row slightly; clearView sets it back to full
                // opacity when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    vh.itemView.setAlpha(0.9f);
                }
                super.onSelectedChanged(vh, actionState);
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
                super.clearView(rv, vh);
                vh.itemView.setAlpha(1f);
                if (floorAdapter != null) {
                    // Rebinds every row once, after the drop, so all rows redraw from the
                    // reordered data instead of after each single move.
                    floorAdapter.notifyDataSetChanged();
                }
            }
        };
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvFloor);

        changePromptDialog = new PromptDialog<>(this);
        changePromptDialog.setTitle(R.string.warning);
        changePromptDialog.setMessage(R.string.change_floor_sort_tips);
        changePromptDialog.setYesBtnText(R.string.save);
        changePromptDialog.setNoBtnText("放弃并退出");
        // Back and outside touches cannot close the dialog, so one of its two buttons must be
        // pressed.
        changePromptDialog.setCancelable(false);
        changePromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // Saves the current adapter order; this handler itself does not finish the screen.
                attendant.updateFloorSort(floorAdapter.getData());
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
            public void onClick(View v) {
                // When the attendant reports no change, the screen closes at once with no prompt.
                if(attendant.isFloorChange(floorAdapter.getData())) {
                    changePromptDialog.showDialog();
                }else {
                    finish();
                }
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.updateFloorSort(floorAdapter.getData());
            }
        });
    }

    /**
     * The list passed in becomes the adapter's data, which drags reorder and which the save and
     * change-check paths pass back to the attendant.
     */
    public void showFloors(ArrayList<BrandBuildVO> floors) {
        floorAdapter.setData(floors);
    }

    @Override
    public void onBackPressed() {
        // Same check as the back arrow, so both ways out guard unsaved order changes in the same
        // way.
        if(attendant.isFloorChange(floorAdapter.getData())) {
            changePromptDialog.showDialog();
        }else {
            super.onBackPressed();
        }
    }
}

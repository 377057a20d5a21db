/*
 * Backs a RecyclerView of building floor entries (BrandBuildVO) that can be selected and reordered
 * by dragging. FloorHolderFactory turns each inflated row into a holder from the HolderType, this
 * adapter and the listener. Binding chooses the selected or plain rendering by checking
 * selectedList with equals. Selection and data methods redraw every row with notifyDataSetChanged.
 * onMove, from Draggerable, swaps entries in dataList and reports only that move. getData exposes
 * the reordered list to the caller.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorHolderFactory;
import work.officelive.app.officelive_space_assistant.page.adapter.floor.FloorHolderFactory.HolderType;

public class FloorAdapter extends RecyclerView.Adapter<FloorHolder> implements Draggerable {
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in display order. It is copied in by setData and then reordered in place by onMove, and
     * getData returns this same list.
     */
    private ArrayList<BrandBuildVO> dataList = new ArrayList<>();
    /**
     * Selected floors. Single-choice paths clear it first, so it holds more than one item only
     * when multiSelectable is true.
     */
    private ArrayList<BrandBuildVO> selectedList = new ArrayList<>();
    private int layout;
    private HolderType type;
    private boolean selectable;
    private boolean multiSelectable;

    private FloorAdapterListener listener;

    /**
     * Leaves multiSelectable false, so a selectable adapter built here allows one chosen floor at
     * a time.
     */
    public FloorAdapter(Context context, int layout,HolderType type,boolean selectable) {
        this.context = context;
        this.layout = layout;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    public FloorAdapter(Context context,
                        int layout,
                        HolderType type,
                        boolean selectable,
                        boolean multiSelectable) {
        this.context = context;
        this.layout = layout;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
        this.multiSelectable = multiSelectable;
    }

    /**
     * Non-selectable form: the setSelected overloads do nothing and select only triggers a redraw.
     */
    public FloorAdapter(Context context, int layout,HolderType type) {
        this(context,layout,type,false);
    }

    @NonNull
    @Override
    public FloorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(layout,parent,false);
        // Holders get the listener set at creation time; if setListener comes later, holders that
        // already exist were given null.
        return FloorHolderFactory.getHolder(this,this.type,convertView,this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull FloorHolder holder, int position) {
        BrandBuildVO item = dataList.get(position);

        if(this.selectedList.contains(item)){
            holder.bindSelected(item);
        }else{
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * New rows replace the old ones, but selectedList is kept, so equal items keep their
     * highlight.
     */
    public void setData(ArrayList<BrandBuildVO> data){
        this.dataList.clear();
        this.dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear(){
        this.dataList.clear();
        this.selectedList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Works only when selectable and multiSelectable are both true, replacing the selection
     * wholesale; null throws from addAll.
     */
    public void setSelected(ArrayList<BrandBuildVO> selected){
        if(this.selectable && multiSelectable){
            this.selectedList.clear();
            this.selectedList.addAll(selected);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Makes this floor the only selected one in either mode; [A, B] becomes [C].
     */
    public void setSelected(BrandBuildVO selected){
        if(this.selectable){
            this.selectedList.clear();
            this.selectedList.add(selected);
            this.notifyDataSetChanged();
        }
    }

    public void setListener(FloorAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the internal list, not a copy, so outside edits change highlighting at the next
     * bind.
     */
    public ArrayList<BrandBuildVO> getSelectedList() {
        return selectedList;
    }

    public int getSelectedCount(){
        return this.selectedList.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Multi-select toggles each item: [A] then select(B) gives [A, B], and select(A) gives [B].
     * Single-select clears and adds, so re-picking the current floor keeps it. The full redraw
     * happens even when selectable is false.
     */
    public void select(BrandBuildVO item) {
        if(this.selectable){
            if(this.multiSelectable){
                // 可以多选
                if(this.selectedList.contains(item)){
                    // 取消选择
                    this.selectedList.remove(item);
                }else{
                    // 选中
                    this.selectedList.add(item);
                }
            }else{
                this.selectedList.clear();

                // 单选
                this.selectedList.add(item);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Swaps the two entries and tells the view that one item moved. For neighbouring positions
     * this is the same as a move: onMove(0, 1) on [A, B, C] gives [B, A, C]. Indexes outside the
     * list throw from Collections.swap.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        Collections.swap(this.dataList,fromPosition,toPosition);
        notifyItemMoved(fromPosition,toPosition);
    }

    /**
     * Returns the live list, so after a drag it already reflects the new order.
     */
    public ArrayList<BrandBuildVO> getData() {
        return dataList;
    }
}

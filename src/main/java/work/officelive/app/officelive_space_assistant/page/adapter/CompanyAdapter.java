/*
 * Lists company entries in a RecyclerView and keeps a selection over them. Rows are inflated from
 * a single layout resource, and CompanyHolderFactory builds each holder from the configured
 * HolderType, this adapter and the listener. onBindViewHolder asks the holder for its selected or
 * plain rendering, depending on whether selectedList contains the item by equals. Every mutating
 * method ends with notifyDataSetChanged, so the whole list is rebound after any change in data or
 * selection.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.page.adapter.company.CompanyAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.company.CompanyHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.company.CompanyHolderFactory;
import work.officelive.app.officelive_space_assistant.page.adapter.company.CompanyHolderFactory.HolderType;

public class CompanyAdapter<T> extends RecyclerView.Adapter<CompanyHolder> {
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Display order of the rows. It is refilled by copying in setData, so the caller's list is not
     * shared.
     */
    private ArrayList<CompanyVO> dataList = new ArrayList<>();
    /**
     * Selected subset. Single-choice paths clear it first, so it stays at size zero or one unless
     * multiSelectable is true.
     */
    private ArrayList<CompanyVO> selectedList = new ArrayList<>();
    private int layout;
    private HolderType type;
    private boolean selectable;
    private boolean multiSelectable;

    private CompanyAdapterListener listener;

    /**
     * multiSelectable keeps its default false here, so a selectable adapter made this way allows
     * only one chosen item.
     */
    public CompanyAdapter(Context context, int layout,HolderType type,boolean selectable) {
        this.context = context;
        this.layout = layout;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    public CompanyAdapter(Context context,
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
     * Builds a non-selectable adapter: select only redraws, and both setSelected overloads do
     * nothing.
     */
    public CompanyAdapter(Context context, int layout,HolderType type) {
        this(context,layout,type,false);
    }

    @NonNull
    @Override
    public CompanyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(layout,parent,false);
        // The factory gets whatever listener is set at this moment; calling setListener after rows
        // exist does not reach holders already created.
        return CompanyHolderFactory.getHolder(this,this.type,convertView,this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyHolder holder, int position) {
        CompanyVO item = dataList.get(position);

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
     * Only the rows are replaced; the selection survives, so an equal item in the new data renders
     * as selected.
     */
    public void setData(ArrayList<CompanyVO> data){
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
     * Acts only when selectable and multiSelectable are both set, replacing the selection with the
     * given items. Passing null throws from addAll.
     */
    public void setSelected(ArrayList<CompanyVO> selected){
        if(this.selectable && multiSelectable){
            this.selectedList.clear();
            this.selectedList.addAll(selected);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Overwrites the selection with exactly this item in either mode; a previous [A, B] becomes
     * [C].
     */
    public void setSelected(CompanyVO selected){
        if(this.selectable){
            this.selectedList.clear();
            this.selectedList.add(selected);
            this.notifyDataSetChanged();
        }
    }

    public void setListener(CompanyAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Hands out the adapter's own list, not a copy. Edits to it show up at the next rebind.
     */
    public ArrayList<CompanyVO> getSelectedList() {
        return selectedList;
    }

    public int getSelectedCount(){
        return this.selectedList.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Multi-select toggles membership: from [A], select(B) yields [A, B] and select(A) yields [].
     * Single-select clears and adds, so re-selecting the current item keeps it selected rather
     * than clearing it. The final notify runs even when selectable is false.
     */
    public void select(CompanyVO item) {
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
}

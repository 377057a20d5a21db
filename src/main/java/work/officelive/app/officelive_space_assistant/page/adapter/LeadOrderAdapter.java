/*
 * Shows orders related to a lead in a RecyclerView, with no selection state. Every row is inflated
 * from one layout resource and wrapped by LeadOrderHolderFactory according to the HolderType,
 * receiving this adapter and the current listener. Binding just hands each RelationOrderVO to its
 * holder. setData and clear rebuild the row list and redraw everything with notifyDataSetChanged.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.RelationOrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.order.LeadOrderAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.order.LeadOrderHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.order.LeadOrderHolderFactory;

public class LeadOrderAdapter extends RecyclerView.Adapter<LeadOrderHolder> {
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows in display order, filled by copying in setData and never shared with the caller.
     */
    private ArrayList<RelationOrderVO> dataList = new ArrayList<>();
    private int layout;
    private LeadOrderHolderFactory.HolderType type;

    private LeadOrderAdapterListener listener;

    public LeadOrderAdapter(Context context, int layout, LeadOrderHolderFactory.HolderType type) {
        this.context = context;
        this.layout = layout;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public LeadOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(layout,parent,false);
        // The listener passed here is the one set when the holder is built; holders created before
        // setListener get null.
        return LeadOrderHolderFactory.getHolder(this,this.type,convertView,this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull LeadOrderHolder holder, int position) {
        RelationOrderVO item = dataList.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Replaces all rows with a copy of the given list; a null argument throws from addAll.
     */
    public void setData(ArrayList<RelationOrderVO> data){
        this.dataList.clear();
        this.dataList.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear(){
        this.dataList.clear();

        this.notifyDataSetChanged();
    }

    public void setListener(LeadOrderAdapterListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

}

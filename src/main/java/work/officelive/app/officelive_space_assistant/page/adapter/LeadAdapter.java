/*
 * Lists customer leads as rows on top of LoadMoreAdapter, which handles the data and a footer row.
 * Lead rows are inflated from the configured layout resource, and LeadHolderFactory builds their
 * holders from the HolderType, this adapter and the listener. Footer view types and footer binding
 * go to the superclass.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.LeadAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.LeadHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.LeadHolderFactory;

public class LeadAdapter extends LoadMoreAdapter<CustomerLeadVO>{

    private int layout;
    private LeadHolderFactory.HolderType type;

    private LeadAdapterListener listener;

    public LeadAdapter(Context context, int layout, LeadHolderFactory.HolderType type) {
        super(context);
        this.layout = layout;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Lead rows come from the configured layout; the listener is read at this moment, so
        // setListener must come before the first rows are created for holders to receive it.
        if(viewType == TYPE_ITEM){
            View convertView = inflater.inflate(layout,parent,false);
            return LeadHolderFactory.getHolder(this,this.type,convertView,this.listener);
        }else if(viewType == TYPE_FOOTER){
            return super.onCreateViewHolder(parent,viewType);
        }else{
            // Any view type other than TYPE_ITEM or TYPE_FOOTER yields no holder.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, not the position, so any holder that is not a LeadHolder,
        // such as the footer, is bound by LoadMoreAdapter.
        if(holder instanceof LeadHolder){
            CustomerLeadVO item = getItem(position);
            ((LeadHolder) holder).bind(item);
        }else{
            super.onBindViewHolder(holder,position);
        }
    }

    public void setListener(LeadAdapterListener listener) {
        this.listener = listener;
    }


}

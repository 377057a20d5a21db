/*
 * Base view holder for lead rows. It keeps the adapter that created it, exposed through
 * getAdapter. Each subclass fills its row views from a CustomerLeadVO in bind, which runs every
 * time RecyclerView reuses the holder for another item, so bind must overwrite everything the
 * previous item set.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LeadAdapter;

public abstract class LeadHolder extends RecyclerView.ViewHolder {

    private LeadAdapter adapter;

    public LeadHolder(LeadAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public LeadAdapter getAdapter() { return adapter; }

    public abstract void bind(CustomerLeadVO customerLeadVO);

}

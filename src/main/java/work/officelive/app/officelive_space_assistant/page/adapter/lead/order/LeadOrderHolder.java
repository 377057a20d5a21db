/*
 * Base holder for lead order rows. It stores the LeadOrderAdapter that created it, so subclasses
 * can reach it through getAdapter. Each subclass fills its views from a RelationOrderVO in bind
 * whenever the holder is reused.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead.order;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.RelationOrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LeadOrderAdapter;

public abstract class LeadOrderHolder<T> extends RecyclerView.ViewHolder {

    private LeadOrderAdapter adapter;

    public LeadOrderHolder(LeadOrderAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public LeadOrderAdapter getAdapter() { return adapter; }

    public abstract void bind(RelationOrderVO relationOrderVO);
}

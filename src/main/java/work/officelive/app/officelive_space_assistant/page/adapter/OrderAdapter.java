/*
 * Shows OrderVO records in the load-more list. Item rows are inflated from the layout given to the
 * constructor and turned into holders by OrderHolderFactory for the chosen holder type, while the
 * footer row is left to LoadMoreAdapter.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.order.OrderAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.order.OrderHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.order.OrderHolderFactory;

public class OrderAdapter extends LoadMoreAdapter<OrderVO> {


    private OrderAdapterListener listener;

    private OrderHolderFactory.HolderType type;
    /**
     * Layout resource inflated for every item row; the footer uses the base class's own layout.
     */
    private int layout;

    public OrderAdapter(Context context, int layout, OrderHolderFactory.HolderType type
    ) {
        super(context);
        this.layout = layout;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(layout, parent, false);
            // The listener is passed as it stands when the holder is created, so setListener
            // should come before the list is first shown.
            return OrderHolderFactory.getHolder(this, type, view, listener);
        } else if (viewType == TYPE_FOOTER) {
            return super.onCreateViewHolder(parent, viewType);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the factory's OrderHolder rows carry data; anything else, meaning the footer, goes
        // to the base class to apply the load state.
        if (holder instanceof OrderHolder) {
            OrderVO orderDetail = getItem(position);
            ((OrderHolder) holder).bind(orderDetail);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public void setListener(OrderAdapterListener listener) {
        this.listener = listener;
    }


}

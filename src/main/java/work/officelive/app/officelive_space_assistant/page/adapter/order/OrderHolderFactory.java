/*
 * Chooses the holder for an order row type: ORDER, the single type, creates an OrderListHolder
 * with the adapter, row view and click listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.order;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.OrderAdapter;

public class OrderHolderFactory {

    public enum HolderType {
        ORDER
    }

    public static OrderHolder getHolder(OrderAdapter adapter, HolderType holderType, View view,
                                        OrderAdapterListener onItemClickListener) {
        // Null is returned for any constant without a case; a null holderType throws
        // NullPointerException at the switch.
        OrderHolder holder = null;
        switch (holderType) {
            case ORDER:
                holder = new OrderListHolder(adapter, view, onItemClickListener);
                break;
        }
        return holder;
    }

}

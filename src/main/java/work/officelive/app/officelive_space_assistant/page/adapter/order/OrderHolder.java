/*
 * Base holder for order rows. It keeps the OrderAdapter that created it, available through
 * getAdapter. Subclasses fill their views from an OrderVO in bind, which is called each time the
 * holder is reused.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.order;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.OrderAdapter;

public abstract class OrderHolder extends RecyclerView.ViewHolder {

    private OrderAdapter adapter;

    public OrderHolder(OrderAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public OrderAdapter getAdapter() { return adapter; }

    public abstract void bind(OrderVO orderVO);

}

/*
 * Callback for a tap on an order row, passing the bound order and its adapter position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.order;

import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;

public interface OrderAdapterListener {

    void onItemClick(OrderVO orderVO, int position);

}

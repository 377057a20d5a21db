/*
 * Callback for a tap on an order row in a lead's order list, given the bound order and its adapter
 * position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead.order;

import work.officelive.app.officelive_space_assistant.entity.vo.RelationOrderVO;

public interface LeadOrderAdapterListener {
    // 点击 订单 item
    void onItemClick(RelationOrderVO relationOrderVO, int position);

}

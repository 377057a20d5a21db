/*
 * Callback for a tap on a customer lead row, receiving the bound lead and the row's adapter
 * position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead;

import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;

public interface LeadAdapterListener {

    void onItemClick(CustomerLeadVO customerLeadVO, int position);

}

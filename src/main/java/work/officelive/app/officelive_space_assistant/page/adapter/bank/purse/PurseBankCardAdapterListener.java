/*
 * Callback through which a purse card row reports a tap, with the row's card and its adapter
 * position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank.purse;

import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;

public interface PurseBankCardAdapterListener {

    void onItemClick(PurseBankCardVO model, int position);
}

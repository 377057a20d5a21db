/*
 * Callback through which a bank row reports a tap, passing the row's bank and its adapter
 * position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank;

import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;

public interface BankAdapterListener {
    void onItemClick(BankInfoVO model, int position);
}

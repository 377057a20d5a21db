/*
 * Base row holder for the bank list, keeping the owning adapter so subclasses can call back into
 * it. The adapter chooses between the plain and selected rendering by calling one of the two bind
 * methods on the same holder.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;
import work.officelive.app.officelive_space_assistant.page.adapter.BankAdapter;

public abstract class BankHolder extends RecyclerView.ViewHolder {

    private BankAdapter adapter;

    public BankHolder(BankAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public BankAdapter getAdapter() {
        return adapter;
    }

    /**
     * Renders the row as not chosen.
     */
    public abstract void bind(BankInfoVO model);

    /**
     * Renders the row as the chosen one.
     */
    public abstract void bindSelected(BankInfoVO model);
}

/*
 * Base row holder for purse card lists, keeping the owning adapter so rows can ask it to select a
 * card. The adapter renders each row through bind or bindSelected, depending on whether the row is
 * chosen.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank.purse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.adapter.PurseBankCardAdapter;

public abstract class PurseBankCardHolder extends RecyclerView.ViewHolder {

    private PurseBankCardAdapter adapter;

    public PurseBankCardHolder(PurseBankCardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public PurseBankCardAdapter getAdapter() {
        return adapter;
    }

    public abstract void bind(PurseBankCardVO model);

    public abstract void bindSelected(PurseBankCardVO model);
}

/*
 * Builds the row holder for a bank list from a type tag, handing the adapter, inflated row view
 * and click listener to the chosen holder. CHOOSE_BANK is the only type.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.BankAdapter;

public class BankHolderFactory {

    public enum HolderType {
        CHOOSE_BANK;
    }


    public static BankHolder getHolder(BankAdapter adapter, HolderType type, View itemView, BankAdapterListener listener) {
        BankHolder holder = null;

        // A null type throws NullPointerException here, because switching on an enum reads its
        // ordinal.
        switch (type) {
            case CHOOSE_BANK:
                holder = new ChooseBankHolder(adapter, itemView, listener);
                break;
        }
        return holder;
    }
}

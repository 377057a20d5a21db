/*
 * Builds the purse card row holder for a given type, passing the adapter, inflated row view and
 * click listener. Each enum value maps to its own holder class.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank.purse;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.PurseBankCardAdapter;

public class PurseBankCardHolderFactory {

    public enum HolderType {
        // 已经添加的储钱罐中的账户/卡
        ADD_PURSE_ACCOUNT,
        // 现金支出中的转入账户
        CASH_OUT_ACCOUNT,
    }

    public static PurseBankCardHolder getHolder(PurseBankCardAdapter adapter, HolderType type, View itemView,
                                                PurseBankCardAdapterListener listener) {

        // The switch covers both values, so a non-null type always yields a holder; a null type
        // throws NullPointerException in the switch.
        PurseBankCardHolder holder = null;

        switch (type) {
            case ADD_PURSE_ACCOUNT:
                holder = new AddPurseAccountListHolder(adapter, itemView, listener);
                break;
            case CASH_OUT_ACCOUNT:
                holder = new CashOutAccountListHolder(adapter, itemView, listener);
                break;
        }

        return holder;
    }
}

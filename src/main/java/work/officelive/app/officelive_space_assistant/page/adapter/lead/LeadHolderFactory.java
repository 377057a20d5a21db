/*
 * Maps a HolderType to the concrete lead holder: REPORT, the only type, yields a LeadListHolder
 * wired with the given adapter, row view and click listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.LeadAdapter;

public class LeadHolderFactory {

    public enum HolderType {
        REPORT
    }

    public static LeadHolder getHolder(LeadAdapter adapter, HolderType holderType, View view, LeadAdapterListener onItemClickListener) {
        // Returned as null for any constant without a case below; a null holderType throws
        // NullPointerException at the switch.
        LeadHolder holder = null;
        switch (holderType) {
            case REPORT:
                holder = new LeadListHolder(adapter, view, onItemClickListener);
                break;
        }
        return holder;
    }
}

/*
 * Builds the holder for a lead order row type: AGENT_REPORT, its only type, produces an
 * AgentReportHolder wired to the adapter, row view and click listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead.order;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.LeadOrderAdapter;

public class LeadOrderHolderFactory {
    public enum HolderType {
        AGENT_REPORT
    }

    public static LeadOrderHolder getHolder(LeadOrderAdapter adapter, HolderType holderType,
                                            View view, LeadOrderAdapterListener onItemClickListener) {

        // Returned as null for a constant without a case; a null holderType throws
        // NullPointerException at the switch.
        LeadOrderHolder holder = null;
        switch (holderType) {

            case AGENT_REPORT:
                holder = new AgentReportHolder(adapter, view, onItemClickListener);
                break;
        }
        return holder;
    }
}

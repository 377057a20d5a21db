/*
 * Row for an account or card already added to the purse. It shows the account kind, the owner, the
 * bank, the first and last four digits of the number, and a review-state indicator. A tap selects
 * the card in the adapter and then notifies the listener with its position. bindSelected does
 * nothing, so the adapter only uses bind to render these rows.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank.purse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.adapter.PurseBankCardAdapter;

public class AddPurseAccountListHolder extends PurseBankCardHolder implements View.OnClickListener {

    private TextView tvAccountType;
    private TextView tvOwnerName;
    private TextView tvBankName;
    private TextView tvCardStart;
    private TextView tvCardEnd;
    private TextView tvExamining;
    private LinearLayout llFail;

    private PurseBankCardAdapterListener listener;

    /**
     * The card last bound, reported on click.
     */
    private PurseBankCardVO purseBankCardVO;

    public AddPurseAccountListHolder(PurseBankCardAdapter adapter, View itemView,
                                     PurseBankCardAdapterListener listener) {
        super(adapter, itemView);

        tvAccountType = itemView.findViewById(R.id.tvAccountType);
        tvOwnerName = itemView.findViewById(R.id.tvOwnerName);
        tvBankName = itemView.findViewById(R.id.tvBankName);
        tvCardStart = itemView.findViewById(R.id.tvCardStart);
        tvCardEnd = itemView.findViewById(R.id.tvCardEnd);
        tvExamining = itemView.findViewById(R.id.tvExamining);
        llFail = itemView.findViewById(R.id.llFail);

        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(PurseBankCardVO model) {
        purseBankCardVO = model;
        tvExamining = itemView.findViewById(R.id.tvExamining);
        llFail = itemView.findViewById(R.id.llFail);

        // Type 1, 2 and 3 each map to a fixed label; any other value leaves the label showing
        // whatever text the view already had.
        switch (model.type) {
            case 1:
                tvAccountType.setText("对公账户");
                break;
            case 2:
                tvAccountType.setText("借记卡");
                break;
            case 3:
                tvAccountType.setText("信用卡");
                break;
        }
        tvOwnerName.setText(model.fullName);
        tvBankName.setText(model.bankName);
        // bankNo must have at least four characters, or substring throws
        // StringIndexOutOfBoundsException; for "6222021234567890" this shows "6222" and the next
        // line "7890".
        tvCardStart.setText(model.bankNo.substring(0, 4));
        tvCardEnd.setText(model.bankNo.substring(model.bankNo.length() - 4));

        // Both indicators are hidden first, so a rebound or recycled row shows only its own state.
        tvExamining.setVisibility(View.GONE);
        llFail.setVisibility(View.GONE);
        // State 1 shows the under-review text, state 3 shows the failure block, and any other
        // state shows neither.
        if (model.state == 1) {
            tvExamining.setVisibility(View.VISIBLE);
        } else if (model.state == 3) {
            llFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // The adapter is updated before the listener runs.
        getAdapter().select(purseBankCardVO);

        if (listener != null) {
            listener.onItemClick(purseBankCardVO, position);
        }
    }

    @Override
    public void bindSelected(PurseBankCardVO model) {

    }
}

/*
 * Row for choosing the account to cash out into, showing the account kind, bank name and the
 * number's last four digits. Bind and bindSelected fill the same fields and differ only in whether
 * the check box is ticked. A tap selects the card through the adapter and then calls the listener
 * with the card and its position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank.purse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.adapter.PurseBankCardAdapter;

public class CashOutAccountListHolder extends PurseBankCardHolder implements View.OnClickListener {

    private TextView tvCardType;
    private TextView tvBankName;
    private TextView tvCardEnd;
    private CheckBox cbCheck;

    private PurseBankCardAdapterListener listener;

    /**
     * Card last bound, used on click.
     */
    private PurseBankCardVO purseBankCardVO;

    public CashOutAccountListHolder(PurseBankCardAdapter adapter, View itemView,
                                    PurseBankCardAdapterListener listener) {
        super(adapter, itemView);

        tvCardType = itemView.findViewById(R.id.tvCardType);
        tvBankName = itemView.findViewById(R.id.tvBankName);
        tvCardEnd = itemView.findViewById(R.id.tvCardEnd);
        cbCheck = itemView.findViewById(R.id.cbCheck);

        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(PurseBankCardVO model) {
        purseBankCardVO = model;
        // Types 1, 2 and 3 get fixed labels; other values keep the previous label text.
        switch (model.type) {
            case 1:
                tvCardType.setText("对公账户");
                break;
            case 2:
                tvCardType.setText("借记卡");
                break;
            case 3:
                tvCardType.setText("信用卡");
                break;
        }
        tvBankName.setText(model.bankName);
        // Shows a fixed prefix followed by the last four digits, e.g. "…7890" for
        // "6222021234567890"; a bankNo shorter than four characters throws
        // StringIndexOutOfBoundsException.
        tvCardEnd.setText("尾号" + model.bankNo.substring(model.bankNo.length() - 4));

        // Cleared on every bind, so a recycled row doesn't keep another card's tick.
        cbCheck.setChecked(false);
    }

    @Override
    public void bindSelected(PurseBankCardVO model) {
        purseBankCardVO = model;
        switch (model.type) {
            case 1:
                tvCardType.setText("对公账户");
                break;
            case 2:
                tvCardType.setText("借记卡");
                break;
            case 3:
                tvCardType.setText("信用卡");
                break;
        }
        tvBankName.setText(model.bankName);
        tvCardEnd.setText("尾号" + model.bankNo.substring(model.bankNo.length() - 4));

        // The only difference from bind.
        cbCheck.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Captured before the adapter changes its selection.
        int position = getAdapterPosition();
        getAdapter().select(purseBankCardVO);

        if (listener != null) {
            listener.onItemClick(purseBankCardVO, position);
        }
    }
}

/*
 * Row for a single-choice bank picker that shows a logo, the bank's full name and a check box.
 * Bind and bindSelected differ only in the check state, so the adapter decides which row looks
 * chosen. A tap asks the adapter to select this row's bank and then tells the listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.bank;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;
import work.officelive.app.officelive_space_assistant.page.adapter.BankAdapter;

public class ChooseBankHolder extends BankHolder implements View.OnClickListener {

    private ImageView ivBankLogo;
    private TextView tvBankName;
    private CheckBox cbCheck;

    private BankAdapterListener listener;

    /**
     * The bank last bound, so a click reports the data this row currently shows.
     */
    private BankInfoVO bankInfoVO;

    public ChooseBankHolder(BankAdapter adapter, View itemView,
                            BankAdapterListener listener) {
        super(adapter, itemView);

        ivBankLogo = itemView.findViewById(R.id.ivBankLogo);
        tvBankName = itemView.findViewById(R.id.tvBankName);
        cbCheck = itemView.findViewById(R.id.cbCheck);

        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(BankInfoVO model) {
        bankInfoVO = model;
        // The same drawable is used for every bank.
        ivBankLogo.setImageResource(R.drawable.ic_bank_logo_boc);
        tvBankName.setText(model.fullBankName);

        cbCheck.setChecked(false);
    }

    @Override
    public void bindSelected(BankInfoVO model) {
        bankInfoVO = model;
        ivBankLogo.setImageResource(R.drawable.ic_bank_logo_boc);
        tvBankName.setText(model.fullBankName);

        cbCheck.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Read before selecting, so the listener gets the row's position at the moment of the tap.
        int position = getAdapterPosition();
        // The adapter is told first, then the listener.
        getAdapter().select(bankInfoVO);

        if (listener != null) {
            listener.onItemClick(bankInfoVO, position);
        }
    }
}

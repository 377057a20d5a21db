/*
 * Cash-out screen: shows the purse balance and the user's bank cards, takes an amount and runs a
 * two-step withdrawal. The cash-out button validates through CashOutAttendant.checkParam and then
 * calls handlingFee. showFee shows the amount and fee in a dialog, and only that dialog's confirm
 * button calls cashOut. The attendant reads the input back through getCashOutAmountStr,
 * getCashOutAmount and getCardUuid. It refreshes the balance and cards through showPage on every
 * onResume.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CashOutAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.adapter.PurseBankCardAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.bank.purse.PurseBankCardHolderFactory;
import work.officelive.app.officelive_space_assistant.utils.NumberFormat;

public class CashOutActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvCashOutRecord;
    private TextView tvBalance;
    private EditText etCashOutAmount;
    private RecyclerView rvBankCards;
    private TextView tvCashOut;

    private CashOutAttendant attendant;

    private PurseBankCardAdapter purseBankCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        initView();
        initListener();
        attendant = new CashOutAttendant(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume keeps the balance and card list current whenever the user returns
        // to this screen.
        attendant.showPage();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvCashOutRecord = findViewById(R.id.tvCashOutRecord);
        tvBalance = findViewById(R.id.tvBalance);
        etCashOutAmount = findViewById(R.id.etCashOutAmount);
        rvBankCards = findViewById(R.id.rvBankCards);
        tvCashOut = findViewById(R.id.tvCashOut);

        purseBankCardAdapter = new PurseBankCardAdapter(this, R.layout.item_cash_out_account,
                PurseBankCardHolderFactory.HolderType.CASH_OUT_ACCOUNT, true);
        rvBankCards.setAdapter(purseBankCardAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBankCards.setLayoutManager(linearLayoutManager);
        rvBankCards.setHasFixedSize(true);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCashOutRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record button only shows a coming-soon notice and opens nothing.
                showToast("近期开放，敬请期待");
            }
        });

        tvCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is requested when checkParam fails; instead the user is told to enter an
                // amount.
                if (attendant.checkParam()) {
                    attendant.handlingFee();
                } else {
                    showToast("请输入提现金额");
                }
            }
        });
    }

    public void showBankCardList(ArrayList<PurseBankCardVO> bankCardVOArrayList) {
        purseBankCardAdapter.setData(bankCardVOArrayList);
        // The first card becomes the preselected account, so the list must hold at least one card.
        // getCardUuid later reads this selection.
        purseBankCardAdapter.setSelected(bankCardVOArrayList.get(0));
    }

    public String getCashOutAmountStr() {
        return etCashOutAmount.getText().toString();
    }

    public double getCashOutAmount() {
        // Empty text, or text that is no number such as a lone ".", yields 0; otherwise the text is
        // parsed as a double, so "12.5" gives 12.5.
        try {
            return !TextUtils.isEmpty(getCashOutAmountStr()) ? Double.parseDouble(getCashOutAmountStr()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void showBalance(long balance) {
        // The balance is a long count of fen, turned into display text by
        // NumberFormat.fenMoneyFormat.
        tvBalance.setText(NumberFormat.fenMoneyFormat(balance));
    }

    public void showFee(String amount, String fee) {
        // A new dialog is built on every call, so each fee confirmation gets fresh views.
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_cash_out_fee, null);
        TextView tvAmount = v.findViewById(R.id.tvAmount);
        TextView tvFee = v.findViewById(R.id.tvFee);
        tvAmount.setText(amount);
        tvFee.setText(fee);
        // The variable first holds the confirm button, whose handler closes the dialog and starts
        // the actual withdrawal through the attendant.
        TextView button = v.findViewById(R.id.btnConfirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                attendant.cashOut();
            }
        });
        dialog.setContentView(v);
        // The same variable is then reused for the cancel button, which only closes the dialog.
        button = v.findViewById(R.id.btnCancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(v);
        // With back press and outside taps both disabled, the user has to choose one of the
        // dialog's two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        DisplayMetrics d = getResources().getDisplayMetrics();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision. On a 1080 px wide screen this gives
        // 1080*80/100 = 864 px, whereas 80/100 alone would be 0.
        p.width = d.widthPixels * 80 / 100;
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    public String getCardUuid() {
        // Takes the first entry of the adapter's selected list, which showBankCardList seeds with
        // the first card, and reads its uuid.
        return purseBankCardAdapter.getSelectedList().get(0).uuid;
    }
}

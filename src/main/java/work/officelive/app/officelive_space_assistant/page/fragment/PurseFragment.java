/*
 * Shows the wallet screen: it inflates the layout, caches its views and creates a PurseAttendant
 * bound to this fragment, which loads the purse on every resume. Click listeners are attached in
 * onViewCreated, after onCreateView has filled the view fields, so they depend on that order. The
 * public methods showInfo, toCashOut and toPurseAccount display data and navigate. Back and
 * account navigation record a tab id through the attendant, then restart the host activity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package work.officelive.app.officelive_space_assistant.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PurseAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseInfoVO;
import work.officelive.app.officelive_space_assistant.page.activity.CashOutActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.activity.PurseMainActivity;

/**
 * 钱包
 */
public class PurseFragment extends BaseFragment {
    /**
     * Set in onCreateView and used by the click handlers and onResume, so it is non-null only once
     * the view has been created.
     */
    private PurseAttendant attendant;

    private ImageView ivBack;
    private TextView tvTotalAmount;
    private LinearLayout llCashOut, llSaveMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purse, container, false);

        ivBack = view.findViewById(R.id.ivBack);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
        llCashOut = view.findViewById(R.id.llCashOut);
        llSaveMoney = view.findViewById(R.id.llSaveMoney);

        attendant = new PurseAttendant(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDashboard();
            }
        });

        llCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash-out fetches the bank card list through the attendant instead of opening the
                // screen directly; toCashOut takes such a list.
                attendant.getBankList();
            }
        });
        llSaveMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("即将开放");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the shown balance when the user returns from another
        // activity, such as cash-out.
        attendant.loadPurse();
    }

    /* ************************************
     * 展示
     **************************************/

    public void showInfo(PurseInfoVO vo) {
        // A null balance shows "-" instead of the text "null".
        if (vo.balance != null) {
            tvTotalAmount.setText(String.valueOf(vo.balance));
        } else {
            tvTotalAmount.setText("-");
        }
    }

    /* ************************************
     * 交互
     **************************************/

    public void toCashOut(ArrayList<PurseBankCardVO> dataList) {
        Intent intent = new Intent(getActivity(), CashOutActivity.class);
        intent.putExtra(ExtraKey.BANK_CARD_LIST, dataList);
        // The balance is read from the attendant at the moment of navigation, not from the text
        // view.
        intent.putExtra(ExtraKey.BALANCE, attendant.getBalance());
        startActivity(intent);
    }

    public void toPurseAccount() {
        // The tab id is saved before the activity starts; CLEAR_TOP finishes any activities above
        // an existing instance of the target in the task.
        attendant.saveLastFragment(R.id.rbPurseAccount);

        Intent intent = new Intent(getActivity(), PurseMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void toDashboard() {
        // Same pattern as toPurseAccount, but recording the dashboard tab and returning to
        // MainActivity.
        attendant.saveLastFragment(R.id.rbDashboard);

        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}

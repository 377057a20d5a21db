/*
 * Collects the bank card number and bank full name, has the attendant look up matching banks, and
 * lists them in a RecyclerView through BankAdapter so the user can pick one. The attendant is
 * built with this activity and calls back into it: it reads the inputs through getBankCardNo and
 * getBankFullName, pushes results through showBank, reads the pick through getBankInfo, and ends
 * the step with toAuthNotify. Until it is destroyed, the activity listens for the same ORG_AUTH
 * finish action that toAuthNotify sends, so the broadcast also reaches this screen before the
 * notify screen opens.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthInputBankInfoAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;
import work.officelive.app.officelive_space_assistant.page.adapter.BankAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.bank.BankHolderFactory;

public class OrgAuthInputBankInfoActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etBankCardNo, etBankFullName;
    private TextView tvQuery;
    private RecyclerView rvBanks;
    private BankAdapter bankAdapter;
    private TextView tvNext;

    private InputMethodManager imm;

    private OrgAuthInputBankInfoAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_input_bank_info);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initListener();
        // The attendant is created after the listeners are attached, but the listeners read the
        // field only when a click fires, so it is already set by then.
        attendant = new OrgAuthInputBankInfoAttendant(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one sent in toAuthNotify and by the other org-auth
        // screens, or the inherited finishReceiver will not hear it.
        intentFilter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH);
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        etBankCardNo = findViewById(R.id.etBankCardNo);
        etBankFullName = findViewById(R.id.etBankFullName);
        tvQuery = findViewById(R.id.tvQuery);
        rvBanks = findViewById(R.id.rvBanks);
        tvNext = findViewById(R.id.tvNext);
        // CHOOSE_BANK selects the holder layout used for each bank row of item_bank.
        bankAdapter = new BankAdapter(this, R.layout.item_bank, BankHolderFactory.HolderType.CHOOSE_BANK,
                true, false);
        rvBanks.setAdapter(bankAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvBanks.setLayoutManager(linearLayoutManager);
        rvBanks.setHasFixedSize(true);
    }

    private void initListener() {
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下一步，
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) {
                    // getCurrentFocus can be null when no view holds focus, so the keyboard is
                    // hidden only when a focused window token exists.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // At least one selected bank is required because getBankInfo reads index 0 of the
                // selected list and would fail on an empty one.
                if (bankAdapter.getSelectedList().size() > 0) {
                    attendant.startBalance();
                } else {
                    showToast("请先选择银行");
                }
            }
        });

        // 检索银行信息
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The query runs only when the attendant accepts the typed card number and name;
                // otherwise a toast asks the user to enter the bank details.
                if (attendant.checkParam()) {
                    attendant.queryBank();
                } else {
                    showToast("请输入银行信息");
                }
            }
        });
    }

    public String getBankCardNo() {
        return etBankCardNo.getText().toString();
    }

    public String getBankFullName() {
        return etBankFullName.getText().toString();
    }

    /**
     * An empty result clears the adapter rather than keeping the rows from an earlier query, so a
     * failed second search never shows stale banks.
     */
    public void showBank(ArrayList<BankInfoVO> bankInfoArrayList) {
        if (bankInfoArrayList.size() > 0) {
            bankAdapter.setData(bankInfoArrayList);

        } else {
            bankAdapter.clear();
        }
    }

    /**
     * Precondition: the selection is non-empty, which the Next button checks. When several rows
     * are selected, only the first one counts.
     */
    public BankInfoVO getBankInfo() {
        return bankAdapter.getSelectedList().get(0);
    }

    public void toAuthNotify() {
        // The broadcast goes out before the notify screen starts, so the earlier org-auth screens
        // are told first while the new screen opens on top.
        Intent broadCast = new Intent();
        broadCast.setAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH);
        sendBroadcast(broadCast);
        startActivity(new Intent(this, OrgAuthNotifyActivity.class));
    }
}

/*
 * Wallet account page that lists the bank cards in a RecyclerView and offers buttons to add a bank
 * card or a company account. On every resume the attendant fetches the card list, passes it back
 * through showBankCardList, and can call showBtn or showInitBtn to grey out buttons and rewire
 * them. Those calls replace the click listeners set in onViewCreated. The back button records the
 * dashboard tab before returning to MainActivity.
 */
package work.officelive.app.officelive_space_assistant.page.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.PurseAccountAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.activity.AddCompanyAccountActivity;
import work.officelive.app.officelive_space_assistant.page.activity.MainActivity;
import work.officelive.app.officelive_space_assistant.page.adapter.PurseBankCardAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.bank.purse.PurseBankCardHolderFactory;

/**
 * 钱包账户
 */
public class PurseAccountFragment extends BaseFragment {

    private PurseAccountAttendant attendant;

    private ImageView ivBack;
    private TextView tvAddBankCard,
            tvAddCompanyAccount;
    private RecyclerView rvBankCards;
    private PurseBankCardAdapter purseBankCardAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purse_account, container, false);

        // 返回
        ivBack = view.findViewById(R.id.ivBack);
        // 添加银行卡
        tvAddBankCard = view.findViewById(R.id.tvAddBankCard);
        // 添加对公账户
        tvAddCompanyAccount = view.findViewById(R.id.tvAddCompanyAccount);
        // 银行卡列表
        rvBankCards = view.findViewById(R.id.rvBankCards);
        // The adapter is given the row layout and a holder type, so its rows are built through the
        // matching holder factory variant.
        purseBankCardAdapter = new PurseBankCardAdapter(getActivity(), R.layout.item_add_purse_account, PurseBankCardHolderFactory.HolderType.ADD_PURSE_ACCOUNT);
        rvBankCards.setAdapter(purseBankCardAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvBankCards.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter content changes do not alter its own
        // dimensions, so it can skip re-measuring when the list updates.
        rvBankCards.setHasFixedSize(true);

        attendant = new PurseAccountAttendant(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 返回控制台
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDashboard();
            }
        });
        // 添加银行卡
        tvAddBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("即将开放");
            }
        });
        // 添加对公账户
        tvAddCompanyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddCompanyAccount();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取银行卡列表
        attendant.getBankList();
    }

    /**
     * 添加对公账户按钮置灰并取消点击
     */
    public void showBtn() {
        // Besides changing the text color, this drops the click listener, so taps do nothing until
        // the view is recreated and onViewCreated sets it again.
        tvAddCompanyAccount.setTextColor(Color.parseColor("#e7d9d0"));
        tvAddCompanyAccount.setOnClickListener(null);
    }

    /**
     * 添加银行卡按钮置灰，点击时提示先完善对公账户
     */
    public void showInitBtn() {
        tvAddBankCard.setTextColor(Color.parseColor("#e7d9d0"));
        // Replaces the "coming soon" listener set in onViewCreated, so the bank-card button now
        // tells the user to complete the company account first.
        tvAddBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("请先完善对公账户");
            }
        });
    }

    public void toAddBankCard() {

    }

    public void toAddCompanyAccount() {
        Intent intent = new Intent(getActivity(), AddCompanyAccountActivity.class);
        startActivity(intent);
    }

    public void showBankCardList(ArrayList<PurseBankCardVO> data) {
        // The adapter receives the list from the attendant and redraws its rows from it.
        purseBankCardAdapter.setData(data);
    }

    private void toDashboard() {
        // The dashboard tab id is stored before leaving, so MainActivity can restore that tab when
        // it comes to the front.
        attendant.saveLastFragment(R.id.rbDashboard);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // With CLEAR_TOP, any activities stacked above an existing MainActivity are finished, and
        // the user lands back on it instead of a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}

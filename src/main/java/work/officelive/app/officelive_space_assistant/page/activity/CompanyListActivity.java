/*
 * Lists the user's companies, highlights the current one and lets the user switch companies or add
 * one. CompanyListAttendant reloads the list on every onResume and returns it through
 * showCompanys. Tapping a row asks the attendant to make that company the default. The add button
 * opens CreateCompanyActivity with extra_BACK set to true.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.CompanyListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.page.adapter.CompanyAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.company.CompanyAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.company.CompanyHolderFactory;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;
import work.officelive.app.officelive_space_assistant.view.VerticalItemDecoration;

public class CompanyListActivity extends BaseActivity {

    private RecyclerView rvCompany;
    private ImageView ivBack;
    private TextView tvAdd;
    private PromptDialog delPromptDialog;
    private CompanyAdapter companyAdapter;
    private CompanyListAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        initView();
        initListener();
        // The attendant is created last, because the listeners read it only when an event fires.
        attendant = new CompanyListAttendant(this);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvAdd = findViewById(R.id.tvAdd);
        rvCompany = findViewById(R.id.rvCompany);
        companyAdapter = new CompanyAdapter(this, R.layout.item_company_list, CompanyHolderFactory.HolderType.COMPANY_LIST, true, false);
        rvCompany.setAdapter(companyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCompany.addItemDecoration(new VerticalItemDecoration(15));
        rvCompany.setLayoutManager(layoutManager);
        rvCompany.setHasFixedSize(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also shows a company just created in CreateCompanyActivity once the user
        // comes back to this list.
        attendant.loadCompanys();
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateCompany();
            }
        });

        companyAdapter.setListener(new CompanyAdapterListener() {
            @Override
            public void onItemClick(CompanyVO companyVO, int position) {
                // The chosen company is passed to the attendant by its uuid alone.
                attendant.setDefaultCompany(companyVO.uuid);
            }
        });
    }

    public void showCompanys(ArrayList<CompanyVO> companyVOArrayList) {
        // setSelected runs after setData so the highlight is applied to the freshly loaded rows,
        // using the current company the attendant reports.
        companyAdapter.setData(companyVOArrayList);
        companyAdapter.setSelected(attendant.getCurrentCompany());
    }

    private void toCreateCompany() {
        Intent intent = new Intent(this, CreateCompanyActivity.class);
        // AgreementActivity opens the same screen without this extra and finishes itself. This
        // list instead stays on the back stack beneath the new screen.
        intent.putExtra(ExtraKey.BACK, true);
        startActivity(intent);
    }
}

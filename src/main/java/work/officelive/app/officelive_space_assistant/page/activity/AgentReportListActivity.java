/*
 * Shows the agent's submitted customer leads as a paged list, with an empty-state panel and a
 * switch for how much of each customer phone number is shared. Loading and the phone setting are
 * handled by AgentReportListAttendant, which is built in onCreate and reloads the first page on
 * every onResume. Results come back through showReports, which replaces the rows, showMoreReports,
 * which appends them, or showEmptyReport. Tapping a lead opens AgentReportActivity with that lead
 * passed as an extra.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.AgentReportListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LeadAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.LoadMoreAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.LeadAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.LeadHolderFactory;
import work.officelive.app.officelive_space_assistant.view.VerticalItemDecoration;

public class AgentReportListActivity extends BaseActivity {
    private RecyclerView rvReports;
    private LinearLayout llEmpty;
    private ImageView ivBack;
    private TextView tvSetting;
    private TextView tvSettingDesc;

    private LeadAdapter reportAdapter;
    private AgentReportListAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_report_list);
        // The views and the adapter must exist before initListener attaches handlers to them.
        initView();

        initListener();
        // The attendant is created after the listeners are attached. They read this field only
        // when an event fires, and by then it is set.
        attendant = new AgentReportListAttendant(this);
        // The description is set once here from the shop the attendant holds. The setting button
        // hands any change to the attendant.
        showAllowMaskMobileSetting(attendant.getShop());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list each time the user comes
        // back, for example from a report detail screen.
        attendant.loadLeads();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvSetting = findViewById(R.id.tvSetting);
        tvSettingDesc = findViewById(R.id.tvSettingDesc);
        rvReports = findViewById(R.id.rvReports);
        llEmpty = findViewById(R.id.llEmpty);
        reportAdapter = new LeadAdapter(this, R.layout.item_report, LeadHolderFactory.HolderType.REPORT);
        rvReports.setAdapter(reportAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvReports.addItemDecoration(new VerticalItemDecoration(6));
        rvReports.setLayoutManager(layoutManager);
        rvReports.setHasFixedSize(true);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reportAdapter.setListener(new LeadAdapterListener() {
            @Override
            public void onItemClick(CustomerLeadVO customerLeadVO, int position) {
                toReportDetail(customerLeadVO);
            }
        });

        // LoadMoreAdapter.LoadMoreListener is registered as a scroll listener. Its onLoadMore asks
        // the attendant for the next page, and this class can append that page through
        // showMoreReports.
        rvReports.addOnScrollListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                attendant.loadMoreLeads();
            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.toggleMaskMobile();
            }
        });
    }

    public void showAllowMaskMobileSetting(ShopVO shop) {
        // When allowMaskPhone is true, the text says only the first 3 and last 4 digits of the
        // customer phone are provided. When it is false, the text says the full number is
        // provided.
        if (shop.allowMaskPhone) {
            tvSettingDesc.setText("提供客户电话前3位+后4位");
        } else {
            tvSettingDesc.setText("提供完整客户电话");
        }
    }

    private void toReportDetail(CustomerLeadVO customerLeadVO) {
        Intent intent = new Intent(this, AgentReportActivity.class);
        // Passing an object through putExtra requires CustomerLeadVO to be Serializable or
        // Parcelable. The key "extra_LEAD" is the name the detail screen must read it under.
        intent.putExtra(ExtraKey.LEAD, customerLeadVO);
        startActivity(intent);
    }

    public void showReports(ArrayList<CustomerLeadVO> reports) {
        // setData replaces the adapter contents, so this method is for a first page or a reload.
        // Later pages go through showMoreReports, which calls addData.
        reportAdapter.setData(reports);
        // INVISIBLE rather than GONE keeps each view's layout space while the list and the empty
        // panel swap.
        llEmpty.setVisibility(View.INVISIBLE);
        rvReports.setVisibility(View.VISIBLE);
    }

    public void showMoreReports(ArrayList<CustomerLeadVO> reports) {
        reportAdapter.addData(reports);
    }

    /**
     * Only visibility changes here; the adapter keeps whatever rows it last held.
     */
    public void showEmptyReport() {
        llEmpty.setVisibility(View.VISIBLE);
        rvReports.setVisibility(View.INVISIBLE);
    }
}

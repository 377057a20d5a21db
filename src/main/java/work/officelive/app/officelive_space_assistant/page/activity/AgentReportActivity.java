/*
 * Detail of one agent-reported customer lead: the lead's status, expiry, project and referrer, and
 * below them the lead's paid orders. The attendant reads the lead from the "extra_LEAD" extra and
 * calls fillData from its constructor, so the views are set up before it is built; loadLead then
 * fetches the related orders, which arrive through showRelationOrder.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.AgentReportAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.RelationOrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LeadOrderAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.lead.order.LeadOrderHolderFactory;
import work.officelive.app.officelive_space_assistant.view.VerticalItemDecoration;

public class AgentReportActivity extends BaseActivity {

    private ImageView ivBack;

    private TextView tvStatus;               // 带看状态
    private TextView tvTime;                 // 过期时间
    private TextView tvProjectAddress;       // 项目地址
    private TextView tvAgentName;            // 举荐人名字
    private TextView tvAgentMobile;          // 举荐人电话

    private RecyclerView rvOrders;
    private LeadOrderAdapter leadOrderAdapter;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private AgentReportAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_report);
        initView();
        initListener();
        // The attendant's constructor fills the lead's fields, so the views must exist first.
        attendant = new AgentReportAttendant(this);
        attendant.loadLead();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvStatus = findViewById(R.id.tvStatus);
        tvTime = findViewById(R.id.tvTime);
        tvProjectAddress = findViewById(R.id.tvProjectAddress);
        tvAgentName = findViewById(R.id.tvAgentName);
        tvAgentMobile = findViewById(R.id.tvAgentMobile);
        rvOrders = findViewById(R.id.rvOrders);
        leadOrderAdapter = new LeadOrderAdapter(this, R.layout.item_agent_report, LeadOrderHolderFactory.HolderType.AGENT_REPORT);
        rvOrders.setAdapter(leadOrderAdapter);
        rvOrders.addItemDecoration(new VerticalItemDecoration(6));
        rvOrders.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the lead with the same labels as the lead list.
     */
    public void fillData(CustomerLeadVO lead) {
        if (lead.expiredTime != null) {
            tvTime.setText(dateFormat.format(lead.expiredTime));
        }
        if (lead.leadsState != null) {
            switch (lead.leadsState) {
                case WAITING_FOR_VISIT:
                    tvStatus.setText("等待带看");
                    break;
                case VISIT_DONE_WAIT_FOR_REVERSION:
                    tvStatus.setText("已带看");
                    break;
                case WAITING_FOR_REVERSION:
                    tvStatus.setText("等待成交");
                    break;
                case WAITING_FOR_SIGN:
                    tvStatus.setText("等待签约");
                    break;
                case TIME_EXPIRED:
                    tvStatus.setText("已过期");
                    break;
                case UN_SIGNED:
                    tvStatus.setText("未签约");
                    break;
                case SIGNED:
                    tvStatus.setText("已签约");
                    break;
                case CANCELED:
                    tvStatus.setText("已取消");
                    break;
            }
        }
        tvProjectAddress.setText(lead.brandName);
        // An empty referrer name means the lead came from the platform itself.
        if (TextUtils.isEmpty(lead.fromAccountName)) {
            tvAgentName.setText("平台用户");
        } else {
            tvAgentName.setText(lead.fromAccountName);
        }
        tvAgentMobile.setText(lead.fromAccountContact);
    }

    /**
     * Replaces the listed orders with the lead's paid orders.
     */
    public void showRelationOrder(ArrayList<RelationOrderVO> orders) {
        leadOrderAdapter.setData(orders);
    }
}

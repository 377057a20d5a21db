/*
 * Shows one customer lead as a list row and reports taps on it. The constructor looks up the row's
 * text views once and registers the holder as the row's click listener. bind then fills those
 * views from a CustomerLeadVO each time RecyclerView reuses the holder, and keeps that object.
 * onClick hands that same lead, together with the holder's current adapter position, to the
 * LeadAdapterListener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LeadAdapter;

public class LeadListHolder extends LeadHolder
    implements View.OnClickListener
{
    private Context ctx;
    /**
     * Formats the expiry time as four-digit year, month and day joined by hyphens, dropping the
     * time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LeadAdapterListener onItemClickListener;

    private TextView tvStatus;               // 带看状态
    private TextView tvTime;                 // 过期时间
    private TextView tvProjectAddress;       // 项目地址
    private TextView tvAgentName;            // 举荐人名字
    private TextView tvAgentMobile;          // 举荐人电话

    /**
     * Last lead passed to bind; onClick reports this object, so a click before the first bind
     * passes null.
     */
    private CustomerLeadVO customerLeadVO;

    public LeadListHolder(LeadAdapter adapter, View itemView, LeadAdapterListener onItemClickListener) {

        super(adapter, itemView);
        ctx = adapter.getContext();

        tvStatus = itemView.findViewById(R.id.tvStatus);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvProjectAddress = itemView.findViewById(R.id.tvProjectAddress);
        tvAgentName = itemView.findViewById(R.id.tvAgentName);
        tvAgentMobile = itemView.findViewById(R.id.tvAgentMobile);
        tvStatus = itemView.findViewById(R.id.tvStatus);

        this.onItemClickListener = onItemClickListener;

        itemView.setOnClickListener(this);
    }


    @Override
    public void bind(CustomerLeadVO customerLeadVO) {
        this.customerLeadVO = customerLeadVO;
        tvTime.setText(dateFormat.format(customerLeadVO.expiredTime));

        // Each lead state maps to a fixed status label. The switch reads leadsState directly, so a
        // null state throws NullPointerException.
        switch(customerLeadVO.leadsState) {
            case WAITING_FOR_VISIT : { // 等待带看
                tvStatus.setText("等待带看");
                break;
            }
            case VISIT_DONE_WAIT_FOR_REVERSION : { // 已带看(待回访)
                tvStatus.setText("已带看");
                break;
            }
            case WAITING_FOR_REVERSION : { // 等待成交
                tvStatus.setText("等待成交");
                break;
            }
            case WAITING_FOR_SIGN : { // 等待签约
                tvStatus.setText("等待签约");
                break;
            }
            case TIME_EXPIRED : { // 已过期
                tvStatus.setText("已过期");
                break;
            }
            case UN_SIGNED : { // 未签约
                tvStatus.setText("未签约");
                break;
            }
            case SIGNED : { // 已签约
                tvStatus.setText("已签约");
                break;
            }
            case CANCELED: { // 已取消
                tvStatus.setText("已取消");
                break;
            }
        }



        tvProjectAddress.setText(customerLeadVO.brandName);

        // A referrer name that is null or empty is shown as a platform user rather than left
        // blank; otherwise the name is shown as given.
        if(TextUtils.isEmpty(customerLeadVO.fromAccountName))
            tvAgentName.setText("平台用户");
        else
            tvAgentName.setText(customerLeadVO.fromAccountName);

        tvAgentMobile.setText(customerLeadVO.fromAccountContact);
    }

    @Override
    public void onClick(View view) {

        // The position is read at click time rather than stored at bind, so it reflects inserts or
        // removals made since binding. RecyclerView returns NO_POSITION (-1) if the item is no
        // longer in the adapter, and the listener is still called with that value.
        int position = getAdapterPosition();

        if(onItemClickListener != null) {
            onItemClickListener.onItemClick(customerLeadVO, position);
        }
    }
}

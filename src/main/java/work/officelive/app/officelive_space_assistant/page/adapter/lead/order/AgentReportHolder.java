/*
 * Shows one related order in a lead's order list, with room number, signing state and payment
 * date, and forwards taps to a LeadOrderAdapterListener. The constructor resolves the views and
 * the two status colours once. bind fills the row from a RelationOrderVO and keeps it, so that
 * onClick can report that order with the holder's current adapter position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.lead.order;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.RelationOrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LeadOrderAdapter;

public class AgentReportHolder extends LeadOrderHolder
    implements View.OnClickListener {

    private LeadOrderAdapterListener listener;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private TextView tvRoomNumber;    // 房号
    private TextView tvSign;          // 签约状态
    private TextView tvDate;          // 支付日期

    private RelationOrderVO relationOrderVO;
    /**
     * Colours for the not-signed and signed labels, parsed once here instead of on every bind.
     */
    private int normalColor, greenColor;

    public AgentReportHolder(LeadOrderAdapter adapter, View itemView, LeadOrderAdapterListener listener) {
        super(adapter, itemView);

        tvRoomNumber = itemView.findViewById(R.id.tvRoomNumber);
        tvSign = itemView.findViewById(R.id.tvSign);
        tvDate = itemView.findViewById(R.id.tvDate);

        this.listener = listener;

        normalColor = Color.parseColor("#333333");
        greenColor = Color.parseColor("#4FB06B");

        itemView.setOnClickListener(this);
    }


    @Override
    public void bind(RelationOrderVO relationOrderVO) {
        this.relationOrderVO = relationOrderVO;

        tvRoomNumber.setText(relationOrderVO.roomNo);

        // signed is a nullable Boolean. Null and false both show not signed in normalColor, and
        // only true shows signed in greenColor. The null test must come first, because evaluating
        // a null Boolean in the next condition would unbox it and throw NullPointerException.
        if(relationOrderVO.signed == null) {
            tvSign.setText("未签约");
            tvSign.setTextColor(normalColor);
        } else if(relationOrderVO.signed) {
            tvSign.setText("已签约");
            tvSign.setTextColor(greenColor);
        } else {
            tvSign.setText("未签约");
            tvSign.setTextColor(normalColor);
        }




        tvDate.setText(dateFormat.format(relationOrderVO.payTime));
    }



    @Override
    public void onClick(View view) {

        // Read at click time so it reflects changes since bind; it can be NO_POSITION (-1) if the
        // item has left the adapter.
        int position = getAdapterPosition();

        if(listener != null) {
            listener.onItemClick(relationOrderVO, position);
        }
    }
}

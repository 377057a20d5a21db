/*
 * Shows one order as a list row, with cover image, creation time, order number, status, project,
 * room and customer phone, and forwards taps to an OrderAdapterListener. The constructor resolves
 * the views, two status colours and one Glide request option once, so each bind only loads the
 * image and sets text. bind keeps the OrderVO it was given, and onClick reports that order with
 * the holder's current adapter position. The status shown depends first on the signing flag; it
 * falls back to the payment status only when that flag is null.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.OrderAdapter;

public class OrderListHolder extends OrderHolder
    implements View.OnClickListener {

    private Context ctx;
    private OrderAdapterListener onItemClickListener;

    private ImageView ivCover;
    private TextView tvOrderTime;
    private TextView tvOrderNumber;
    private TextView tvProjectAddress;
    private TextView tvSpaceNumber;
    private TextView tvCustomerMobile;
    private TextView tvOrderStatus;

    /**
     * Shows the creation time down to the second: year-month-day, then 24-hour hour:minute:second.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Order last passed to bind; onClick reports it, so a click before the first bind passes null.
     */
    private OrderVO orderVO;
    /**
     * bookColor marks an order paid online or offline; every other status uses normalColor.
     */
    private int bookColor, normalColor;

    private RequestOptions options;

    public OrderListHolder(OrderAdapter adapter, View itemView, OrderAdapterListener onItemClickListener) {

        super(adapter, itemView);
        ctx = adapter.getContext();

        ivCover = itemView.findViewById(R.id.ivCover);
        tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
        tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
        tvProjectAddress = itemView.findViewById(R.id.tvProjectAddress);
        tvSpaceNumber = itemView.findViewById(R.id.tvSpaceNumber);
        tvCustomerMobile = itemView.findViewById(R.id.tvCustomerMobile);
        tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);

        bookColor = Color.parseColor("#14BD6F");
        normalColor = Color.parseColor("#333333");

        // Shared by every image load in this holder. Images are centre-cropped to the view, then
        // given corners with a 12-pixel radius; the transformations apply in that order, so the
        // rounding is done on the already-cropped image.
        options = new RequestOptions()
                //多个变换：居中裁剪 + 圆角
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(12)));

        this.onItemClickListener = onItemClickListener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(OrderVO orderVO) {
        this.orderVO = orderVO;

        // A null or empty cover URL loads the bundled default cover instead, so some load always
        // targets ivCover and replaces whatever the recycled row showed before.
        if(!TextUtils.isEmpty(orderVO.coverImage))
            Glide.with(ctx).load(orderVO.coverImage).apply(options).into(ivCover);
        else
            Glide.with(ctx).load(R.drawable.ic_default_cover).apply(options).into(ivCover);

        tvOrderTime.setText(dateFormat.format(orderVO.createTime));
        tvOrderNumber.setText(orderVO.orderId);

        // signed has three outcomes: null shows the payment status, true shows signed, and false
        // shows signing cancelled. Example: signed null with payStatus PAID_OFFLINE shows the
        // booked label in bookColor, while signed true shows signed in normalColor whatever
        // payStatus holds.
        if(orderVO.signed == null) {    // 未签约 显示 支付状态

            if(orderVO.payStatus != null) {
                // Online and offline payment fall through to the same booked label, the only case
                // that uses bookColor. All other payment states use normalColor.
                switch (orderVO.payStatus) {
                    case UNPAID: {      // 待付款
                        tvOrderStatus.setText("未支付");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case PAID_ONLINE:   // 支付成功
                    case PAID_OFFLINE: {
                        tvOrderStatus.setText("已预订");
                        tvOrderStatus.setTextColor(bookColor);
                        break;
                    }
                    case REFUNDED: {    // 退款 线上已退款
                        tvOrderStatus.setText("线上已退款");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case REFUNDED_OFFLINE: {    // 退款 线下已退款
                        tvOrderStatus.setText("线下已退款");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case PAY_FAILED: {  // 支付失败
                        tvOrderStatus.setText("支付失败");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case CANCLE_PAY: {  // 取消支付
                        tvOrderStatus.setText("取消支付");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case REFUNDED_INITIATE: {   // 已发起退款
                        tvOrderStatus.setText("已发起退款");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case PAYING: { // 支付中
                        tvOrderStatus.setText("支付中");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                    case TIME_EXPIRED_CLOSED: { // 支付超时已关闭
                        tvOrderStatus.setText("支付超时 已关闭");
                        tvOrderStatus.setTextColor(normalColor);
                        break;
                    }
                }
            } else {
                // A missing payment status is shown the same way as UNPAID, and the surrounding
                // null check keeps the switch from throwing on a null enum.
                tvOrderStatus.setText("未支付");
                tvOrderStatus.setTextColor(normalColor);
            }




        } else {
            // This unboxes signed, which is safe only because the null case was handled in the
            // branch above.
            if(orderVO.signed) {    // 顾客已经签约
                tvOrderStatus.setText("已签约");
                tvOrderStatus.setTextColor(normalColor);
            } else {
                tvOrderStatus.setText("取消签约");
                tvOrderStatus.setTextColor(normalColor);
            }
        }

        tvProjectAddress.setText(orderVO.brandName);
        tvSpaceNumber.setText(orderVO.roomNo);
        tvCustomerMobile.setText(orderVO.accountPhone);
    }

    @Override
    public void onClick(View view) {

        // Read at click time so it reflects changes since bind. It can be NO_POSITION (-1) if the
        // item is no longer in the adapter, and the listener still receives that value.
        int position = getAdapterPosition();

        if(onItemClickListener != null) {
            onItemClickListener.onItemClick(orderVO, position);
        }
    }
}

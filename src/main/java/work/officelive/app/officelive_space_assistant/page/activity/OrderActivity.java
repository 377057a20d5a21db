/*
 * Displays a single order's details, and lets the user sign the order or cancel the signing. The
 * attendant is created last in onCreate with this activity. It is expected to call fillData with
 * an OrderVO, and it can call hideOperation afterwards. fillData chooses a status label in two
 * steps: the signed flag is checked first, and payStatus is consulted only when signed is null.
 * The operation bar, which holds the sign and cancel-sign buttons, is only ever hidden here and
 * never made visible again. Both buttons forward to attendant.sign, with true for signing and
 * false for cancelling.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrderAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.utils.NumberFormat;

public class OrderActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvPayStatus;

    private ImageView ivCover;

    private TextView tvShopName;

    private TextView tvNumber;

    private TextView tvTitle;

    private TextView tvPrice;

    private TextView tvCost;

    private TextView tvTimeRequirement;

    private TextView tvPay;

    private TextView tvOrderNo;

    private TextView tvOrderTime;

    private TextView tvPayTime;

    private LinearLayout llOperation;

    private TextView tvSign;

    private TextView tvCancelSign;

    private OrderAttendant attendant;

    /**
     * The date pattern uses the default locale. For example, a createTime on the first of March at
     * 9:05 is shown as 2024-03-01 09:05:00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private RequestOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initListener();
        attendant = new OrderAttendant(this);
    }


    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvPayStatus = findViewById(R.id.tvPayStatus);
        ivCover = findViewById(R.id.ivCover);
        tvShopName = findViewById(R.id.tvShopName);
        tvNumber = findViewById(R.id.tvOrderNumber);
        tvTitle = findViewById(R.id.tvTitle);
        tvPrice = findViewById(R.id.tvPrice);
        tvCost = findViewById(R.id.tvCost);
        tvTimeRequirement = findViewById(R.id.tvTimeRequirement);
        tvPay = findViewById(R.id.tvPay);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvOrderTime = findViewById(R.id.tvOrderTime);
        tvPayTime = findViewById(R.id.tvPayTime);
        llOperation = findViewById(R.id.llOperation);
        tvSign = findViewById(R.id.tvSign);
        tvCancelSign = findViewById(R.id.tvCancelSign);

        // 设置封面的图片圆角和裁剪
        options = new RequestOptions().transform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCorners(12)));
    }


    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.sign(true);
            }
        });

        tvCancelSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.sign(false);
            }

        });
    }


    public void fillData(OrderVO vo) {
        // An empty or null coverImage falls back to the bundled default cover, and the same
        // crop-and-round options are applied to it.
        if (!TextUtils.isEmpty(vo.coverImage)) {
            Glide.with(this).load(vo.coverImage).apply(options).into(ivCover);
        } else {
            Glide.with(this).load(R.drawable.ic_default_cover).apply(options).into(ivCover);

        }
        // A null signed value means no signing decision has been made yet. Only in that case does
        // the payment status decide both the label and whether the operation bar stays visible.
        if (vo.signed == null) {
            // 订单未签约，显示订单状态
            if (vo.payStatus != null) {
                switch (vo.payStatus) {
                    case UNPAID:
                        tvPayStatus.setText("未支付");
                        llOperation.setVisibility(View.GONE);
                        break;
                    // The two paid states are the only listed cases that leave the operation bar
                    // visible, so signing is offered only for a booked order. Every other listed
                    // status hides the bar.
                    case PAID_ONLINE:
                    case PAID_OFFLINE:
                        tvPayStatus.setText("已预订");
                        break;
                    case REFUNDED:
                        tvPayStatus.setText("线上已退款");
                        llOperation.setVisibility(View.GONE);
                        break;
                    case REFUNDED_OFFLINE:
                        tvPayStatus.setText("线下已退款");
                        llOperation.setVisibility(View.GONE);
                        break;
                    case PAY_FAILED:
                        tvPayStatus.setText("支付失败");
                        llOperation.setVisibility(View.GONE);
                        break;
                    case CANCLE_PAY:
                        tvPayStatus.setText("取消支付");
                        llOperation.setVisibility(View.GONE);
                        break;
                    case REFUNDED_INITIATE:
                        tvPayStatus.setText("已发起退款");
                        llOperation.setVisibility(View.GONE);
                        break;
                    case PAYING:
                        tvPayStatus.setText("支付中");
                        llOperation.setVisibility(View.GONE);
                        break;
                    case TIME_EXPIRED_CLOSED:
                        tvPayStatus.setText("支付超时 已关闭");
                        llOperation.setVisibility(View.GONE);
                        // There is no default branch, so a status not listed here leaves both the
                        // label text and the operation bar unchanged.
                        break;
                }
            } else {
                // A null payStatus shows the unpaid label but, unlike the UNPAID case, leaves the
                // operation bar visible.
                tvPayStatus.setText("未支付");
            }
        } else {
            // 订单已签约或已取消签约
            if (vo.signed) {
                tvPayStatus.setText("已签约");
            } else {
                tvPayStatus.setText("取消签约");
            }
        }
        tvShopName.setText(vo.brandName);
        tvNumber.setText("No." + vo.roomNo);
        tvTitle.setText(vo.title);
        // Both money values are formatted by NumberFormat.fenMoneyFormat and then given a unit
        // suffix: per month for the total, and per square metre per month for the property cost.
        tvPrice.setText("￥" + NumberFormat.fenMoneyFormat(vo.totalPrice.longValue()) + "/月");
        tvCost.setText("￥" + NumberFormat.fenMoneyFormat(vo.propertyPrice.longValue()) + "/㎡/月");
        tvTimeRequirement.setText(vo.leaseTimeRequirement + "月");
        tvPay.setText(vo.payTypes);
        tvOrderNo.setText(vo.orderId);
        tvOrderTime.setText(dateFormat.format(vo.createTime));
        // A null payTime shows the unpaid text instead of a date, whatever the value of payStatus.
        if (vo.payTime != null) {
            tvPayTime.setText(dateFormat.format(vo.payTime));
        } else {
            tvPayTime.setText("未支付");
        }
        // Once signed is set, whether true or false, the bar is hidden, so a signed order cannot
        // be signed or cancelled a second time from this screen.
        if (vo.signed != null) {
            llOperation.setVisibility(View.GONE);
        }
    }


    public void hideOperation() {
        llOperation.setVisibility(View.GONE);
    }
}

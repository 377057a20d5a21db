/*
 * Lists the user's orders in a vertical list that pages in more orders as it scrolls. The
 * attendant drives the data. loadOrders runs on every resume and ends in showOrders or
 * showEmptyOrder, while loadMoreOrders runs when the scroll listener reaches the bottom and ends
 * in showMoreOrders. Tapping an order opens OrderActivity with that OrderVO attached as an extra.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrderListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.page.adapter.LoadMoreAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.OrderAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.order.OrderAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.order.OrderHolderFactory;
import work.officelive.app.officelive_space_assistant.view.VerticalItemDecoration;

/**
 * 订单列表页面
 */
public class OrderListActivity extends BaseActivity {

    private ImageView ivBack;

    private RecyclerView rvOrders;

    private LinearLayout llEmpty;

    // 订单列表适配器
    private OrderAdapter orderAdapter;

    // 订单列表页面辅助服务类
    private OrderListAttendant attendant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
        initListener();
        attendant = new OrderListAttendant(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that coming back from the order detail screen, where an
        // order can be signed, refreshes the first page of the list.
        attendant.loadOrders();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        rvOrders = findViewById(R.id.rvOrders);
        llEmpty = findViewById(R.id.llEmpty);

        orderAdapter = new OrderAdapter(this, R.layout.item_order, OrderHolderFactory.HolderType.ORDER);
        rvOrders.setAdapter(orderAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvOrders.addItemDecoration(new VerticalItemDecoration(6));
        rvOrders.setLayoutManager(layoutManager);
        rvOrders.setHasFixedSize(true);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderAdapter.setListener(new OrderAdapterListener() {
            @Override
            public void onItemClick(OrderVO vo, final int position) {
                toOrderDetail(vo);
            }
        });
        // 设置底部自动加载更多
        rvOrders.addOnScrollListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                attendant.loadMoreOrders();
            }
        });
    }


    /**
     * 跳转到订单详情页
     */
    private void toOrderDetail(OrderVO vo) {
        Intent intent = new Intent(this, OrderActivity.class);
        // putExtra with an object compiles only if OrderVO is Parcelable or Serializable.
        intent.putExtra(ExtraKey.ORDER, vo);
        startActivity(intent);
    }


    /**
     * 展示订单列表
     */
    public void showOrders(ArrayList<OrderVO> orders) {
        // setData is used for the first page, and addData in showMoreOrders for the pages after
        // it.
        orderAdapter.setData(orders);
        // INVISIBLE, rather than GONE, keeps the view's space in the layout. showEmptyOrder
        // reverses both visibilities.
        llEmpty.setVisibility(View.INVISIBLE);
        rvOrders.setVisibility(View.VISIBLE);
    }


    /**
     * 展示更多订单列表
     */
    public void showMoreOrders(ArrayList<OrderVO> orders) {
        // The visibility of the list and of the empty view is left as it is, so extra pages are
        // assumed to arrive only after showOrders has made the list visible.
        orderAdapter.addData(orders);
    }


    /**
     * 展示空状态
     */
    public void showEmptyOrder() {
        llEmpty.setVisibility(View.VISIBLE);
        rvOrders.setVisibility(View.INVISIBLE);
    }
}

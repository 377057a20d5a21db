/*
 * Loads the order list page by page, 20 orders at a time, for the list activity. loadOrders
 * restarts at page 1 and hands the records to showOrders, or shows the empty view when the first
 * page has none. loadMoreOrders requests the next page and hands its records to showMoreOrders.
 * Both paths share currentPage, and every failure path of loadMoreOrders steps it back.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.OrderBiz;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrderListActivity;

public class OrderListAttendant extends BaseAttendant {

    private OrderListActivity context;
    private OrderBiz orderBiz;
    private ContextBiz contextBiz;

    /**
     * 1-based number of the last page requested. After a failed load-more it goes back to the last
     * page that loaded.
     */
    private int currentPage;

    public OrderListAttendant(OrderListActivity context) {
        super(context);
        this.context = context;

        this.orderBiz = new OrderBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
    }

    public void loadOrders() {
        // Resetting here means a later loadMoreOrders asks for page 2, no matter how far earlier
        // load-more calls had gone.
        currentPage = 1;
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        // 20 is the page size, and loadMoreOrders uses the same value so pages line up. The null
        // third argument is passed through unchanged.
        orderBiz.getOrderList(session, token, null, currentPage, 20)
                .subscribe(getGetOrderListConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<PageVO<OrderVO>>>> getGetOrderListConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<OrderVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<OrderVO>>> responseVOResponse) {
                ResponseVO<PageVO<OrderVO>> responseVO = responseVOResponse.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // A success with null data or null records changes neither view. Only a
                        // non-null empty list shows the empty state.
                        if (null != responseVO.data && null != responseVO.data.records) {
                            if (responseVO.data.records.size() > 0) {
                                context.showOrders(responseVO.data.records);
                            } else {
                                context.showEmptyOrder();
                            }
                        }
                    } else {
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }


    /**
     * The page number advances before the request and is rolled back on failure, so the next call
     * asks for the failed page again; after an empty page it asks for the following one.
     */
    public void loadMoreOrders() {
        currentPage++;
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        orderBiz.getOrderList(session, token, null, currentPage, 20)
                .subscribe(getGetMoreOrderListConsumer(), getErrorConsumer(new ErrorCallback() {
                    @Override
                    public void callback() {
                        currentPage--;
                    }
                }));
    }

    private Consumer<? super Response<ResponseVO<PageVO<OrderVO>>>> getGetMoreOrderListConsumer() {
        return new Consumer<Response<ResponseVO<PageVO<OrderVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<PageVO<OrderVO>>> responseVOResponse) {
                ResponseVO<PageVO<OrderVO>> responseVO = responseVOResponse.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // Nothing is appended when the page is missing or has no records.
                        if (null != responseVO.data && null != responseVO.data.records && responseVO.data.records.size() > 0) {
                            context.showMoreOrders(responseVO.data.records);
                        }
                    } else {
                        // Server-side failures roll back here, separately from the ErrorCallback
                        // that covers request errors. If page 3 was requested and rejected,
                        // currentPage returns to 2 and the next call asks for 3 again.
                        currentPage--;
                        context.showToast(responseVO.message);
                    }
                } else {
                    currentPage--;
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }
}

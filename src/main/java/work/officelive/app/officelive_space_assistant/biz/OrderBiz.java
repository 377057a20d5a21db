/*
 * Wraps OrderService calls that list a brand's orders, set an order's signed flag, and place a
 * manual order for a room goods item using a phone number. Each call returns the service Flowable
 * composed with the HttpClientUtils transformer built from the constructor's activity or fragment.
 */
package work.officelive.app.officelive_space_assistant.biz;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.PayStatus;
import work.officelive.app.officelive_space_assistant.entity.request.QueryOrderRequest;
import work.officelive.app.officelive_space_assistant.entity.request.RoomGoodsOrderByManualRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SaveResultVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.page.activity.BaseActivity;
import work.officelive.app.officelive_space_assistant.page.fragment.BaseFragment;
import work.officelive.app.officelive_space_assistant.service.OrderService;

public class OrderBiz extends BaseBiz {

    private OrderService orderService;

    public OrderBiz(BaseActivity activity) {
        super(activity.getContext(), activity);
        orderService = this.createApi(OrderService.class);
    }

    public OrderBiz(BaseFragment fragment) {
        super(fragment.getContext(), fragment);
        orderService = this.createApi(OrderService.class);
    }

    public Flowable<Response<ResponseVO<PageVO<OrderVO>>>> getOrderList(String session, String token, String brandUuid, int current, int size) {
        // The status filter is fixed to four values: paid online, paid offline, refunded and
        // refunded offline. Orders in any other pay status are never requested through this
        // method.
        ArrayList<PayStatus> payStatus = new ArrayList<>();
        payStatus.add(PayStatus.PAID_ONLINE);
        payStatus.add(PayStatus.PAID_OFFLINE);
        payStatus.add(PayStatus.REFUNDED);
        payStatus.add(PayStatus.REFUNDED_OFFLINE);
        QueryOrderRequest request = new QueryOrderRequest();
        request.brandUuid = brandUuid;
        request.payStatus = payStatus;
        request.current = current;
        request.size = size;
        // brandUuid, the status list, current and size are each passed to the service as separate
        // arguments.
        return orderService.getOrderList(session, token, brandUuid, payStatus, current, size).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    /**
     * signed is passed through unchanged to the service.
     */
    public Flowable<Response<ResponseVO<Boolean>>> sign(String session, String token, String orderId, boolean signed) {
        return orderService.sign(session, token, orderId, signed).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public Flowable<Response<ResponseVO<SaveResultVO>>> order(String session, String token, String roomGoodsUuid, String phone) {
        // The goods uuid and phone are the only two fields set on the manual order body; the
        // result carries a SaveResultVO.
        RoomGoodsOrderByManualRequest request = new RoomGoodsOrderByManualRequest();
        request.roomGoodsUuid = roomGoodsUuid;
        request.phone = phone;
        return orderService.order(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

}

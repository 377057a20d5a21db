/*
 * Declares the Retrofit calls that create room orders, page through orders filtered by brand and
 * pay status, and confirm or cancel a signing. Each call sends the Cookie and token headers. Each
 * reply is a Flowable of Response<ResponseVO<...>>.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.PayStatus;
import work.officelive.app.officelive_space_assistant.entity.request.RoomGoodsOrderByManualRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.OrderVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SaveResultVO;

/**
 * In getOrderList, Retrofit expands the payStatus list into one payStatus query parameter per
 * element, each converted to a string. For two statuses the URL carries payStatus twice, and an
 * empty list adds no payStatus at all. sign passes orderId and the signed flag as query parameters
 * on a POST with no body, so Retrofit sends an empty body. order returns a SaveResultVO.
 */
public interface OrderService {
    /**
     * 订单创建
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/order/room/v1/app/b/create")
    Flowable<Response<ResponseVO<SaveResultVO>>> order(@Header("Cookie") String cookie, @Header("token") String token, @Body RoomGoodsOrderByManualRequest request);

    /**
     * 获取订单列表
     * @param cookie
     * @param brandUuid
     * @param payStatus
     * @param current
     * @param size
     * @return
     */
    @GET("/api/order/room/v1/app/b/page")
    Flowable<Response<ResponseVO<PageVO<OrderVO>>>> getOrderList(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandUuid") String brandUuid, @Query("payStatus") ArrayList<PayStatus> payStatus, @Query("current") int current, @Query("size") int size);

    /**
     * 确认签约接口
     * @param orderId
     * @param signed
     * @return
     */
    @POST("/api/order/room/v1/app/b/signed")
    Flowable<Response<ResponseVO<Boolean>>> sign(@Header("Cookie") String cookie, @Header("token") String token, @Query("orderId") String orderId, @Query("signed") boolean signed);
}

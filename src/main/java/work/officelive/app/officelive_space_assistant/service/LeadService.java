/*
 * Declares the Retrofit calls that page through customer leads and fetch the detail of one lead.
 * Both send the Cookie and token headers.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadDetailVO;
import work.officelive.app.officelive_space_assistant.entity.vo.CustomerLeadVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * Both methods are named getLeadList and Java picks between them by parameter types. The (int
 * current, int size) form hits the page endpoint, and the (String uuid) form hits the detail
 * endpoint and returns CustomerLeadDetailVO. current and size are primitives, so they are always
 * sent.
 */
public interface LeadService {

    /**
     * 获取线索列表
     * @param cookie
     * @param current
     * @param size
     * @return
     */
    @GET("/api/customer/leads/v1/app/b/page")
    Flowable<Response<ResponseVO<PageVO<CustomerLeadVO>>>> getLeadList(@Header("Cookie") String cookie, @Header("token") String token, @Query("current") int current, @Query("size") int size);

    /**
     * 获取线索详情
     * @param uuid
     * @return
     */
    @GET("/api/customer/leads/v1/app/b/detail")
    Flowable<Response<ResponseVO<CustomerLeadDetailVO>>> getLeadList(@Header("Cookie") String cookie, @Header("token") String token, @Query("uuid") String uuid);
}

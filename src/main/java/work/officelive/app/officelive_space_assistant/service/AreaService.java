/*
 * Declares a Retrofit endpoint that loads area lists as an RxJava Flowable. Because the payload is
 * wrapped in Response, Retrofit delivers non-2xx replies as ordinary values carrying the status,
 * and only transport failures reach onError.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.vo.AreaVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * isAll is a primitive, so it is always sent. A null parentCode, cookie or token is left out of
 * the request by Retrofit.
 */
public interface AreaService {
    /**
     * 获取区域列表
     * @param cookie
     * @param parentCode
     * @param isAll
     * @return
     */
    @GET("/api/area/v1/app/b/getAreaList")
    Flowable<Response<ResponseVO<ArrayList<AreaVO>>>> loadArea(@Header("Cookie") String cookie, @Header("token") String token, @Query("parentCode") String parentCode, @Query("isAll") boolean isAll);

}

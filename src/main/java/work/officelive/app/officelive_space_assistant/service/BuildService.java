/*
 * Declares the Retrofit calls that list, update, reorder and delete the floor entries of a brand.
 * Every call carries the Cookie and token headers. The brand or floor is chosen by a UUID query
 * parameter, while edits and new orderings travel in a request body. The reply is a Flowable of
 * Response<ResponseVO<...>>, so HTTP error statuses come through as values, not errors.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.request.ShopBuildUpdateRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SortRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

public interface BuildService {

    /**
     * 更新楼层信息
     * @param cookie
     * @param brandUuid
     * @param request
     * @return
     */
    @POST("/api/brand/build/v1/app/b/update")
    Flowable<Response<ResponseVO<Void>>> updateFloor(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandUuid") String brandUuid, @Body ShopBuildUpdateRequest request);

    /**
     * 删除楼层
     * @param cookie
     * @param brandBuildUuid
     * @return
     */
    @POST("/api/brand/build/v1/app/b/delete")
    Flowable<Response<ResponseVO<Void>>> deleteFloor(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandBuildUuid") String brandBuildUuid);

    /**
     * 更新楼层排序
     * @param cookie
     * @param brandUuid
     * @param request
     * @return
     */
    @POST("/api/brand/build/v1/app/b/updateSort")
    Flowable<Response<ResponseVO<Void>>> updateSort(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandUuid") String brandUuid, @Body SortRequest request);

    /**
     * 查询楼层
     * @param cookie
     * @param brandUuid
     * @return
     */
    @GET("/api/brand/build/v1/app/b/page")
    Flowable<Response<ResponseVO<PageVO<BrandBuildVO>>>> loadUnitAndFloor(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandUuid") String brandUuid);
}

/*
 * Declares the Retrofit calls that read, list, create and update stores, called brands in the
 * paths. Reads select by brandUuid, or by companyUuid with paging. Writes send a ShopRequest body.
 * Each call sends the Cookie and token headers.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.request.ShopRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;

/**
 * updateShop and addShop take the same ShopRequest body but return different results. The update
 * returns an Integer payload, while the create returns the created ShopVO. getShopList always
 * sends page and size, since both are primitives.
 */
public interface ShopService {
    /**
     * 获取商户信息
     * @param cookie
     * @param brandUuid
     * @return
     */
    @GET("/api/brand/v1/app/b/getBrandInfo")
    Flowable<Response<ResponseVO<ShopVO>>> getBrandInfo(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandUuid") String brandUuid);

    /**
     * 获取门店列表
     * @param cookie
     * @param companyUuid
     * @param page
     * @param size
     * @return
     */
    @GET("/api/brand/v1/app/b/getBrandList")
    Flowable<Response<ResponseVO<PageVO<ShopVO>>>> getShopList(@Header("Cookie") String cookie, @Header("token") String token, @Query("companyUuid") String companyUuid, @Query("page") int page, @Query("size") int size);

    /**
     * 门店更新
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/brand/v1/app/b/updateBrand")
    Flowable<Response<ResponseVO<Integer>>> updateShop(@Header("Cookie") String cookie, @Header("token") String token, @Body ShopRequest request);

    /**
     * 门店新建
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/brand/v1/app/b/addBrand")
    Flowable<Response<ResponseVO<ShopVO>>> addShop(@Header("Cookie") String cookie, @Header("token") String token, @Body ShopRequest request);
}

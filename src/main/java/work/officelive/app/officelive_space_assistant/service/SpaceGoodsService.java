package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.request.RoomGoodsSoldRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SpaceGoodsAddRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SpaceGoodsRecommendRequest;
import work.officelive.app.officelive_space_assistant.entity.request.SpaceGoodsUpdateRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UuidListRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SaveResultVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;

/**
 * 空间商品接口
 */
public interface SpaceGoodsService {
    /**
     * 空间商品列表查询
     * @param cookie
     * @param brandUuid
     * @param buildLabelUuid
     * @param faceNum
     * @param inPromotion
     * @param current
     * @param size
     * @return
     */
    @GET("/api/goods/room/v1/app/b/page")
    Flowable<Response<ResponseVO<PageVO<SpaceGoodsDetailVO>>>> getSpaceGoodsList(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandUuid") String brandUuid, @Query("buildLabelUuid") String buildLabelUuid, @Query("inPromotion") Boolean inPromotion, @Query("faceNum") Integer faceNum, @Query("current") int current, @Query("size") int size);

    /**
     * 空间商品详情查询
     * @param cookie
     * @param productUuid
     * @return
     */
    @GET("/api/goods/room/v1/app/b/detail")
    Flowable<Response<ResponseVO<SpaceGoodsDetailVO>>> getSpaceGoods(@Header("Cookie") String cookie, @Header("token") String token, @Query("productUuid") String productUuid);

    /**
     * 空间商品详情更新
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/room/v1/app/b/update")
    Flowable<Response<ResponseVO<Void>>> updateSpaceGoods(@Header("Cookie") String cookie, @Header("token") String token, @Body SpaceGoodsUpdateRequest request);

    /**
     * 新建空间商品
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/room/v1/app/b/add")
    Flowable<Response<ResponseVO<SaveResultVO>>> createPrivateSpaceGoods(@Header("Cookie") String cookie, @Header("token") String token, @Body SpaceGoodsAddRequest request);

    /**
     * 空间商品上架
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/room/v1/app/b/on-list")
    Flowable<Response<ResponseVO<Void>>> onList(@Header("Cookie") String cookie, @Header("token") String token, @Body UuidListRequest request);

    /**
     * 空间商品下架
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/room/v1/app/b/off-list")
    Flowable<Response<ResponseVO<Void>>> offList(@Header("Cookie") String cookie, @Header("token") String token, @Body UuidListRequest request);

    /**
     * 空间商品删除
     * @param cookie
     * @param uuid
     * @return
     */
    @POST("/api/goods/room/v1/app/b/delete")
    Flowable<Response<ResponseVO<Void>>> del(@Header("Cookie") String cookie, @Header("token") String token, @Query("uuid") String uuid);

    /**
     * 空间商品推荐
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/room/v1/app/b/recommend")
    Flowable<Response<ResponseVO<Void>>> recommend(@Header("Cookie") String cookie, @Header("token") String token, @Body SpaceGoodsRecommendRequest request);

    /**
     * 空间商品出租
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/room/v1/app/b/sold")
    Flowable<Response<ResponseVO<Void>>> rent(@Header("Cookie") String cookie, @Header("token") String token, @Body RoomGoodsSoldRequest request);
}

/*
 * Declares the Retrofit calls that manage images for two owners: floors, keyed by brandBuildUuid,
 * and room goods, keyed by roomGoodsUuid. Each owner has its own list, add and delete endpoints,
 * and floors also have a sort endpoint. Every call sends the Cookie and token headers. Adds return
 * the resulting ImageVO list and deletes return a list of strings, all wrapped in
 * Response<ResponseVO<...>> inside a Flowable.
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

import work.officelive.app.officelive_space_assistant.entity.request.FloorImgAddRequest;
import work.officelive.app.officelive_space_assistant.entity.request.ImageSortRequest;
import work.officelive.app.officelive_space_assistant.entity.request.RoomGoodsImgAddRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UuidListRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * The two addPic overloads are told apart only by the body type. A RoomGoodsImgAddRequest goes to
 * the goods image path and a FloorImgAddRequest to the floor image path, so passing the wrong
 * request type targets the other owner. delFloorImages sends brandBuildUuid in the query next to
 * the UUID list body, while delGoodsImages sends only the body. updatePicSort reorders the images
 * of a single floor, chosen by the brandBuildUuid query.
 */
public interface ImageService {

    /**
     * 获取楼层图片列表
     * @param cookie
     * @param brandBuildUuid
     * @return
     */
    @GET("/api/brand/build/img/v1/app/b/getImgList")
    Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> getFloorImgsList(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandBuildUuid") String brandBuildUuid);

    /**
     * 根据图片UUID列表删除图片
     * @param cookie
     * @param brandBuildUuid
     * @param request
     * @return
     */
    @POST("/api/brand/build/img/v1/app/b/delete")
    Flowable<Response<ResponseVO<ArrayList<String>>>> delFloorImages(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandBuildUuid") String brandBuildUuid, @Body UuidListRequest request);

    /**
     * 添加room_goods图片
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/img/v1/app/b/addPic")
    Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> addPic(@Header("Cookie") String cookie, @Header("token") String token, @Body RoomGoodsImgAddRequest request);

    /**
     * 删除room_goods图片
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/goods/img/v1/app/b/delete")
    Flowable<Response<ResponseVO<ArrayList<String>>>> delGoodsImages(@Header("Cookie") String cookie, @Header("token") String token, @Body UuidListRequest request);

    /**
     * 根据空间商品UUID获取图片
     * @param cookie
     * @param roomGoodsUuid
     * @return
     */
    @GET("/api/goods/img/v1/app/b/getImgList")
    Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> getRoomImgsList(@Header("Cookie") String cookie, @Header("token") String token, @Query("roomGoodsUuid") String roomGoodsUuid);

    /**
     * 添加楼层图片
     * @param cookie
     * @param request
     * @return
     */
    @POST("/api/brand/build/img/v1/app/b/addPic")
    Flowable<Response<ResponseVO<ArrayList<ImageVO>>>> addPic(@Header("Cookie") String cookie, @Header("token") String token, @Body FloorImgAddRequest request);

    /**
     * 更新楼层内图片排序
     * @param cookie
     * @param brandBuildUuid
     * @param request
     * @return
     */
    @POST("/api/brand/build/img/v1/app/b/updatePicSort")
    Flowable<Response<ResponseVO<Void>>> updatePicSort(@Header("Cookie") String cookie, @Header("token") String token, @Query("brandBuildUuid") String brandBuildUuid, @Body ImageSortRequest request);
}

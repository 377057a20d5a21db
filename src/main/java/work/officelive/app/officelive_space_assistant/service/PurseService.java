/*
 * Declares the Retrofit calls for a company's wallet. They load the wallet's basic information,
 * page through its bound bank cards and attach an opening-permit file URL. Every call is keyed by
 * companyUuid in the query and sends the Cookie and token headers.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.vo.PageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.PurseInfoVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * addOpeningPermit is a POST that sends the file URL as a query parameter and no body, so the URL
 * ends up in the request line, not the payload. loadBankCardList takes page and size as long
 * primitives, so both are always sent; this differs from the int paging used by other services.
 */
public interface PurseService {

    /**
     * 添加开户许可证
     * @param cookie
     * @param token
     * @param companyUuid
     * @param fileUrl
     * @return
     */
    @POST("/api/purseBankCard/v1/app/b/addOpeningPermit")
    Flowable<Response<ResponseVO<Boolean>>> addOpeningPermit(@Header("Cookie") String cookie, @Header("token") String token, @Query("companyUuid") String companyUuid, @Query("fileUrl") String fileUrl);

    /**
     * 加载钱包基本信息
     * @param cookie
     * @param token
     * @param companyUuid
     * @return
     */
    @GET("/api/purseInfo/v1/app/b/findPurseInfo")
    Flowable<Response<ResponseVO<PurseInfoVO>>> loadInfo(@Header("Cookie") String cookie, @Header("token") String token, @Query("companyUuid") String companyUuid);

    /**
     * 查看绑定银行卡信息
     * @param cookie
     * @param token
     * @param companyUuid
     * @param page
     * @param size
     * @return
     */
    @GET("/api/purseBankCard/v1/app/b/findPage")
    Flowable<Response<ResponseVO<PageVO<PurseBankCardVO>>>> loadBankCardList(@Header("Cookie") String cookie, @Header("token") String token, @Query("companyUuid") String companyUuid, @Query("page") long page, @Query("size") long size);
}

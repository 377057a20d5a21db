/*
 * Declares the merchant HTTP endpoints as a Retrofit interface; each method returns an RxJava
 * Flowable that emits the whole Retrofit Response, so callers can check the HTTP status as well as
 * the ResponseVO body. The registration check and code login send no auth headers. Every other
 * call sends a Cookie header and a token header, both supplied by the caller. Paths are absolute,
 * so they resolve against the host of the Retrofit base URL.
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

import work.officelive.app.officelive_space_assistant.entity.request.CreateCompanyRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UpdateCompanyInfoRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UpdateMerchantInfoRequest;
import work.officelive.app.officelive_space_assistant.entity.request.UuidRequest;
import work.officelive.app.officelive_space_assistant.entity.request.ValidateCodeLoginRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.AuthStatusVO;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.TokenVO;

public interface UserService {


    /**
     * The mobile argument is sent under the query key username.
     */
    @GET("/api/merchant/v1/app/b/checkRegiste")
    Flowable<Response<ResponseVO<Boolean>>> isRegiste(
            @Query("username") String mobile
    );

    @POST("/api/merchant/v1/app/b/getAuthStatus")
    Flowable<Response<ResponseVO<AuthStatusVO>>> getAuthStatus(
            @Header("Cookie") String cookie,
            @Header("token") String token
    );

    /**
     * The request object is serialized as the body by whatever converter the Retrofit instance
     * has; the reply carries a TokenVO wrapping a MerchantVO.
     */
    @POST("/api/merchant/v1/app/b/validateCodeLogin")
    Flowable<Response<ResponseVO<TokenVO<MerchantVO>>>> validateCodeLogin(
            @Body ValidateCodeLoginRequest request
    );

    @POST("/api/merchant/v1/app/b/createCompany")
    Flowable<Response<ResponseVO<CompanyVO>>> createCompany(
            @Header("Cookie") String cookie,
            @Header("token") String token,
            @Body CreateCompanyRequest request
    );

    @POST("/api/merchant/v1/app/b/updateMerchantInfo")
    Flowable<Response<ResponseVO<MerchantVO>>> updateInfo(
            @Header("Cookie") String cookie,
            @Header("token") String token,
            @Body UpdateMerchantInfoRequest request
    );

    /**
     * page and size are primitives, so both query parameters are always sent, even when they are
     * 0.
     */
    @GET("/api/merchant/v1/app/b/getCompanyList")
    Flowable<Response<ResponseVO<ArrayList<CompanyVO>>>> getCompanyList(
            @Header("Cookie") String cookie,
            @Header("token") String token,
            @Query("page") int page,
            @Query("size") int size
    );

    @POST("/api/merchant/v1/app/b/updateCompanyInfo")
    Flowable<Response<ResponseVO<CompanyVO>>> updateCompanyInfo(
            @Header("Cookie") String cookie,
            @Header("token") String token,
            @Body UpdateCompanyInfoRequest request
    );

    /**
     * The body carries a UuidRequest, and the reply is a MerchantVO rather than a CompanyVO.
     */
    @POST("/api/merchant/v1/app/b/setDefaultCompany")
    Flowable<Response<ResponseVO<MerchantVO>>> setDefaultCompany(
            @Header("Cookie") String cookie,
            @Header("token") String token,
            @Body UuidRequest request
    );
}

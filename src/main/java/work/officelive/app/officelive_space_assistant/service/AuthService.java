/*
 * Declares the Retrofit calls for creating e-sign accounts, for a person or an organization, and
 * for verifying identity by personal or organization authentication, a balance check or an SMS
 * code. Each call sends the caller's Cookie and token headers plus a request body, which the
 * Retrofit instance's converter serializes. Each reply arrives as a Flowable of
 * Response<ResponseVO<...>>. Calls typed with Void carry no payload, so callers can only read the
 * status. The interface fixes no order between the calls; any sequence is left to the callers and
 * the server.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import work.officelive.app.officelive_space_assistant.entity.request.CreateEsignOrgAccountRequest;
import work.officelive.app.officelive_space_assistant.entity.request.CreateEsignPersonalAccountRequest;
import work.officelive.app.officelive_space_assistant.entity.request.OrgAuthRequest;
import work.officelive.app.officelive_space_assistant.entity.request.OrgBalanceAuthRequest;
import work.officelive.app.officelive_space_assistant.entity.request.PersonalAuthRequest;
import work.officelive.app.officelive_space_assistant.entity.request.VerifyBalanceRequest;
import work.officelive.app.officelive_space_assistant.entity.request.VerifyValidateCodeRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.EsignAccountVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL has. Only the two account-creation paths include the
 * app/b segment. startBalance and validateBalance return a Boolean payload, while the two
 * authentication submissions return Void.
 */
public interface AuthService {

    /**
     * 创建个人签署账号
     */
    @POST("/api/esign/esign/v1/app/b/createPersonal")
    Flowable<Response<ResponseVO<EsignAccountVO>>> createPersonal(@Header("Cookie") String cookie, @Header("token") String token, @Body CreateEsignPersonalAccountRequest request);

    /**
     * 创建机构签署账号
     */
    @POST("/api/esign/esign/v1/app/b/createOrganization")
    Flowable<Response<ResponseVO<EsignAccountVO>>> createOrg(@Header("Cookie") String cookie, @Header("token") String token, @Body CreateEsignOrgAccountRequest request);
    /**
     * 发起机构打款认证
     */
    @POST("/api/esign/esign/v1/orgBalanceAuthentication")
    Flowable<Response<ResponseVO<Boolean>>> startBalance(@Header("Cookie") String cookie, @Header("token") String token, @Body OrgBalanceAuthRequest request);

    /**
     * 校验打款金额
     */
    @POST("/api/esign/esign/v1/verifyBalance")
    Flowable<Response<ResponseVO<Boolean>>> validateBalance(@Header("Cookie") String cookie, @Header("token") String token, @Body VerifyBalanceRequest request);

    /**
     * 验证短信验证码
     */
    @POST("/api/esign/esign/v1/verifyValidateCode")
    Flowable<Response<ResponseVO<Boolean>>> verifyValidateCode(@Header("Cookie") String cookie, @Header("token") String token, @Body VerifyValidateCodeRequest request);

    /**
     * 提交机构认证
     */
    @POST("/api/esign/esign/v1/organizationAuthentication")
    Flowable<Response<ResponseVO<Void>>> orgAuthentication(@Header("Cookie") String cookie, @Header("token") String token, @Body OrgAuthRequest request);

    /**
     * 提交个人认证
     */
    @POST("/api/esign/esign/v1/personalAuthentication")
    Flowable<Response<ResponseVO<Void>>> personalAuthentication(@Header("Cookie") String cookie, @Header("token") String token, @Body PersonalAuthRequest request);
}

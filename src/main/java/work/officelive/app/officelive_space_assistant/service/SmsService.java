/*
 * Declares the Retrofit calls that send an SMS validation code and check a code a user has
 * entered. They are built from request bodies alone.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import work.officelive.app.officelive_space_assistant.entity.request.CheckValidateCodeRequest;
import work.officelive.app.officelive_space_assistant.entity.request.GetValidateCodeRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ValidateCodeVO;

/**
 * Neither method takes the Cookie or token header that the other services send, so these calls go
 * out with no session headers from the method signature. getValidateCode returns a ValidateCodeVO,
 * while checkValidateCode returns a Boolean.
 */
public interface SmsService {
    /**
     * 发送短信验证码
     * @param request
     * @return
     */
    @POST("/api/sms/v1/getValidateCode")
    Flowable<Response<ResponseVO<ValidateCodeVO>>> getValidateCode(@Body GetValidateCodeRequest request);

    /**
     * 核对短信验证码
     * @param request
     * @return
     */
    @POST("/api/sms/v1/checkValidateCode")
    Flowable<Response<ResponseVO<Boolean>>> checkValidateCode(@Body CheckValidateCodeRequest request);
}

/*
 * Declares the Retrofit calls that submit a withdrawal request and work out its handling fee. Both
 * send the Cookie and token headers. The reply comes back as a Flowable of
 * Response<ResponseVO<...>>.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import work.officelive.app.officelive_space_assistant.entity.request.ApplyCashOutRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * handlingFee passes the BigDecimal amount as a query parameter, converted to its string form, and
 * returns a string-to-string map whose keys are set by the server. applyCashOut returns a single
 * String payload.
 */
public interface CashOutService {
    /**
     * 申请提现
     */
    @POST("/api/purseWithdrawal/v1/app/b/applyForWithdrawal")
    Flowable<Response<ResponseVO<String>>> applyCashOut(@Header("Cookie") String cookie, @Header("token") String token, @Body ApplyCashOutRequest request);

    /**
     * 手续费计算
     */
    @POST("/api/purseWithdrawal/v1/app/b/handlingFee")
    Flowable<Response<ResponseVO<Map<String, String>>>> handlingFee(@Header("Cookie") String cookie, @Header("token") String token, @Query("amount") BigDecimal amount);
}

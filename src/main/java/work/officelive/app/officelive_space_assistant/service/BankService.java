/*
 * Declares one Retrofit call that queries bank information with a request body and the Cookie and
 * token headers. It returns a Flowable of the HTTP response wrapping a list of BankInfoVO.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import work.officelive.app.officelive_space_assistant.entity.request.QueryBankRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.BankInfoVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * queryBank uses POST with a body rather than GET, so all of its filter criteria travel in the
 * serialized QueryBankRequest.
 */
public interface BankService {
    /**
     * 获取银行卡信息
     */
    @POST("/api/esign/esign/v1/queryBank")
    Flowable<Response<ResponseVO<ArrayList<BankInfoVO>>>> queryBank(@Header("Cookie") String cookie, @Header("token") String token, @Body QueryBankRequest request);
}

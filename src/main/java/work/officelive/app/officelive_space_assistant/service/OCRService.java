/*
 * Declares the Retrofit calls that send an image request for OCR and get back parsed fields. One
 * call handles a business licence and returns LicenseVO; the other handles an identity card and
 * returns IdCardVO.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import work.officelive.app.officelive_space_assistant.entity.request.ImageRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.IdCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.LicenseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * Both calls take the same ImageRequest body and differ only in the path and the result type. Each
 * result comes wrapped in Response<ResponseVO<...>> inside a Flowable, so the HTTP status can be
 * read before the payload.
 */
public interface OCRService {
    /**
     * OCR识别营业执照内容，返回对应信息
     */
    @POST("/api/esign/orc/v1/licenseOCR")
    Flowable<Response<ResponseVO<LicenseVO>>> ocrLicense(@Header("Cookie") String cookie, @Header("token") String token, @Body ImageRequest request);

    /**
     * OCR识别身份证信息，返回对应信息
     */
    @POST("/api/esign/orc/v1/idCardOCR")
    Flowable<Response<ResponseVO<IdCardVO>>> ocrIdCard(@Header("Cookie") String cookie, @Header("token") String token, @Body ImageRequest request);
}

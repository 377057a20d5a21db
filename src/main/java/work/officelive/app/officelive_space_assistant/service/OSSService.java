/*
 * Declares a Retrofit call that gets an upload token for a list of strings sent in the body, along
 * with the Cookie and token headers. It also declares an image deletion method.
 */
package work.officelive.app.officelive_space_assistant.service;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import work.officelive.app.officelive_space_assistant.entity.request.StringListRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;

/**
 * delImages has no HTTP method or parameter annotations, unlike getUploadToken.
 */
public interface OSSService {
    /**
     * The token comes back as a single String payload inside ResponseVO, wrapped in the HTTP
     * Response.
     */
    @POST("/api/qiniu/v1/getUploadToken")
    Flowable<Response<ResponseVO<String>>> getUploadToken(@Header("Cookie") String cookie, @Header("token") String token, @Body StringListRequest request);

    /**
     * 删除OSS图片
     * @param cookie
     * @param uuidList
     * @return
     */
    Flowable<Response<ResponseVO<ArrayList<String>>>> delImages(String cookie, String token, ArrayList<String> uuidList);
}

/*
 * Gets upload tokens from the server through OSSService and uploads files to Qiniu storage with an
 * UploadManager built in the constructor. A caller first gets a token with getUploadToken and then
 * passes it to doUpload for the file. The upload result arrives through the Qiniu completion
 * handler, not through a Flowable.
 */
package work.officelive.app.officelive_space_assistant.biz;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Flowable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.entity.request.StringListRequest;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.network.HttpClientUtils;
import work.officelive.app.officelive_space_assistant.service.OSSService;
import work.officelive.app.officelive_space_assistant.utils.CodeUtils;

public class OSSBiz extends BaseBiz {

    /**
     * Timestamp pattern with millisecond precision, giving 17 digits; used as the start of each
     * uploaded object's key.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private OSSService ossService;
    private UploadManager uploadManager;

    public OSSBiz(RxAppCompatActivity activity) {
        super(activity, activity);
        ossService = this.createApi(OSSService.class);
        // Both constructors build the same Qiniu configuration: HTTPS, concurrent resumable
        // uploads with five parallel tasks, and connect and response timeouts of 150.
        Configuration configuration = new Configuration.Builder()
                .connectTimeout(150)
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(5)
                .responseTimeout(150)
                .build();
        uploadManager = new UploadManager(configuration);
    }

    public OSSBiz(RxFragment rxFragment) {
        super(rxFragment.getContext(), rxFragment);
        ossService = this.createApi(OSSService.class);
        Configuration configuration = new Configuration.Builder()
                .connectTimeout(150)
                .useHttps(true)
                .useConcurrentResumeUpload(true)
                .concurrentTaskCount(5)
                .responseTimeout(150)
                .build();
        uploadManager = new UploadManager(configuration);
    }

    public Flowable<Response<ResponseVO<String>>> getUploadToken(String session, String token, ArrayList<String> fileNames) {
        StringListRequest request = new StringListRequest();
        request.contentList = fileNames;
        // The file names are sent in a StringListRequest, and the token comes back as one string.
        return ossService.getUploadToken(session, token, request).compose(HttpClientUtils.getTransformer(getLifecycleProvider()));
    }

    public void doUpload(String uploadToken, File file, UpCompletionHandler completionHandler) {
        // 定义文件名称
        String fileName = dateFormat.format(new Date()) + CodeUtils.getMixCode(6);
        // The null last argument means no upload options are given; progress and outcome are
        // reported only through completionHandler.
        uploadManager.put(file, fileName, uploadToken, completionHandler, null);
    }

}

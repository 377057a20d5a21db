/*
 * Uploads one chosen image and returns the result to the caller. uploadImage first asks the server
 * for an upload token, then doUploadImage sends each local file through OSSBiz with that token.
 * Once every file has uploaded, the activity finishes with RESULT_OK and an intent carrying the
 * uploaded keys and the local paths. A failed upload finishes it with RESULT_CANCELED. The loading
 * indicator shown at the start is hidden on each of these exits and when the token request is
 * rejected or returns no body.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.app.Activity;
import android.content.Intent;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OSSBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.SingleImageListActivity;

public class SingleImageListAttendant extends BaseAttendant {

    private SingleImageListActivity context;
    private ImageBiz imageBiz;
    private ContextBiz contextBiz;
    private OSSBiz ossBiz;

    public SingleImageListAttendant(SingleImageListActivity context) {
        super(context);

        this.context = context;
        this.imageBiz = new ImageBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
        this.ossBiz = new OSSBiz(this.context);
    }

    public ArrayList<ImageVO> getImageList() {
        return imageBiz.getImageList();
    }

    public void loadImages() {
        // Passes the ImageBiz list straight to the activity without making a request.
        context.setImageData(getImageList());
    }

    public void uploadImage(ImageVO image) {
        context.showLoadingProgress("正在上传图片...");

        // Wrapped in a list because the token request and the upload loop both work on lists. Here
        // it always holds exactly one path.
        ArrayList<String> imageUriList = new ArrayList<>();
        imageUriList.add(image.image);

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        ossBiz.getUploadToken(session, token, imageUriList)
                .subscribe(getGetUploadTokenConsumer(imageUriList), getErrorConsumer(null));
    }

    /**
     * Captures the path list so that the upload step can use the same paths the token was
     * requested for.
     */
    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(ArrayList<String> imageUriList) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> response) throws Exception {

                ResponseVO<String> result = response.body();
                if (result != null) {
                    if (result.code != ResponseVO.SUCCESS) {

                        context.hideLoadingProgress();
                        context.showToast(result.message);

                    } else {
                        // The upload starts only with a token from a successful response. The
                        // indicator stays up until the upload callbacks finish.
                        doUploadImage(result.data, imageUriList);
                    }
                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    private void doUploadImage(String uploadToken, ArrayList<String> localImageList) {

        // These lists are filled across the upload callbacks. Completion is detected by comparing
        // counts in each callback.
        final ArrayList<String> uploadedSuccessList = new ArrayList<>();
        final ArrayList<String> uploadedFailList = new ArrayList<>();

        for (String path : localImageList) {
            ossBiz.doUpload(uploadToken, new File(path), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        uploadedSuccessList.add(key);
                    } else {
                        uploadedFailList.add(key);
                    }
                    // Success is declared only when the success count equals the number of files.
                    // With one file, the first OK callback ends it. For example, with two files
                    // where one succeeds and then one fails, the first callback sees 1 of 2 with
                    // no failures and waits, and the second sees a failure and cancels.
                    if (uploadedSuccessList.size() == localImageList.size()) {

                        context.hideLoadingProgress();
                        //将所有图片信息加到返给引用者的intent里
                        Intent intent = new Intent();

                        // The keys are listed in callback order and the local paths in their
                        // original input order.
                        intent.putStringArrayListExtra(ExtraKey.UPLOADED_IMAGES, uploadedSuccessList);
                        intent.putExtra(ExtraKey.UPLOADED_IMAGE_PATHS, localImageList);

                        context.setResult(Activity.RESULT_OK, intent);
                        context.finish();
                    } else if (uploadedFailList.size() != 0) {

                        context.hideLoadingProgress();
                        // No intent is attached, so the caller receives RESULT_CANCELED with no
                        // data.
                        context.setResult(Activity.RESULT_CANCELED);
                        context.finish();
                    }
                }
            });
        }
    }
}

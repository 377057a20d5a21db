/*
 * Shows the stored image list and uploads the images the activity currently holds. Uploading runs
 * in two stages. First, one upload token is requested for all local paths. Then each file is
 * uploaded with that token, and its completion is recorded in success and failure lists shared by
 * all handlers of the batch; the activity's successBack or failBack is chosen from those lists.
 */
package work.officelive.app.officelive_space_assistant.attendant;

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
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.MultiImageListActivity;
import work.officelive.app.officelive_space_assistant.utils.Logger;

public class MultiImageListAttendant extends BaseAttendant {

    private MultiImageListActivity context;

    private ImageBiz imageBiz;
    private ContextBiz contextBiz;
    private OSSBiz ossBiz;


    public MultiImageListAttendant(MultiImageListActivity context) {
        super(context);
        this.context = context;

        this.imageBiz = new ImageBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
        this.ossBiz = new OSSBiz(this.context);
    }

    /**
     * Comes from ImageBiz, whereas uploadImage reads the list the activity holds at that moment.
     */
    public ArrayList<ImageVO> getImageList() {
        return imageBiz.getImageList();
    }

    public void loadImages() {
        context.setImageData(getImageList());
    }

    /**
     * The loading progress opened here is hidden on a failed token reply; on success the
     * activity's callbacks must hide it.
     */
    public void uploadImage() {
        context.showLoadingProgress("正在上传图片...");
        ArrayList<ImageVO> imageVOList = context.getImageList();
        ArrayList<String> imageUriList = new ArrayList<>();

        for (ImageVO imageVO : imageVOList) {
            // Each ImageVO's image field is used as a local file path. Order is kept, so the token
            // request and the uploads cover the same paths.
            imageUriList.add(imageVO.image);
        }

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        ossBiz.getUploadToken(session, token, imageUriList).subscribe(getGetUploadTokenConsumer(imageUriList), getErrorConsumer(null));

    }


    /**
     * imageUriList is final so the returned consumer can pass the same paths on to doUploadImage.
     */
    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(final ArrayList<String> imageUriList) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> responseVOResponse) {
                ResponseVO<String> responseVO = responseVOResponse.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // The reply's data is the single token string used for every file in the
                        // batch.
                        doUploadImage(responseVO.data, imageUriList);
                    } else {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }


    private void doUploadImage(String token, final ArrayList<String> imageUriList) {
        // Both result lists are created per call and captured by every completion handler, so they
        // count only this batch.
        final ArrayList<String> uploadedSuccessList = new ArrayList<>();
        final ArrayList<String> uploadedFailList = new ArrayList<>();
        Logger.i("imageUriList###########" + imageUriList);
        for (String imageUri : imageUriList) {
            File file = new File(imageUri);
            // file.exists() is only logged; the file is passed to the upload whether or not it
            // exists.
            Logger.i("file.exists()###########" + file.exists());
            ossBiz.doUpload(token, file, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Logger.i("key###########" + key);
                    Logger.i("info###########" + info);
                    Logger.i("response###########" + response);
                    // The key reported by the completion is recorded, not the local path, so
                    // successBack receives the upload keys.
                    if (info.isOK()) {
                        uploadedSuccessList.add(key);
                    } else {
                        uploadedFailList.add(key);
                    }

                    Logger.i("total size###########" + imageUriList.size());
                    Logger.i("uploadedSuccessList size###########" + uploadedSuccessList.size());
                    Logger.i("uploadedFailList size###########" + uploadedFailList.size());
                    // successBack fires only when every upload succeeded, failBack once on the
                    // first failure; with an empty list no callback ever runs, so neither result
                    // is reported.
                    if (uploadedSuccessList.size() == imageUriList.size()) {
                        context.successBack(uploadedSuccessList);
                    } else if (!info.isOK() && uploadedFailList.size() == 1) {
                        context.failBack();
                    }
                }
            });
        }
    }
}

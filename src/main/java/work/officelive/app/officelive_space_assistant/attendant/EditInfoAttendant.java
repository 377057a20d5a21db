/*
 * Backs the screen that edits a space-goods listing's title, VR field and images. The listing
 * comes from the intent as a parcelable, and its uuid keys every request. save chains up to three
 * requests in a fixed order: delete queued image uuids, attach new images, then update title and
 * VR. Each step starts only after the previous one reports success, and the final success closes
 * the activity. Separately, updateImage gets an upload token and uploads one local picture through
 * ossBiz with a Qiniu completion handler. The resulting key then goes back to the activity as a
 * detail image.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.Manifest;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OSSBiz;
import work.officelive.app.officelive_space_assistant.biz.SpaceGoodsBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.activity.EditInfoActivity;

public class EditInfoAttendant extends BaseAttendant {
    private EditInfoActivity context;
    private ContextBiz contextBiz;
    private SpaceGoodsBiz spaceGoodsBiz;
    private ImageBiz imageBiz;
    private OSSBiz ossBiz;
    /**
     * Null if the intent lacks the extra, yet uploadImage, updateInfo and loadImage all read its
     * uuid, so the extra is a precondition.
     */
    private SpaceGoodsDetailVO spaceGoodsDetailVO;
    /**
     * Uuids of existing images queued for deletion: addRemoveImageUuidList fills it, loadImage
     * empties it, and save sends it.
     */
    private ArrayList<String> removeImageUuidList;

    public EditInfoAttendant(EditInfoActivity context) {
        super(context);
        this.context = context;
        contextBiz = new ContextBiz(this.context);
        spaceGoodsBiz = new SpaceGoodsBiz(this.context);
        imageBiz = new ImageBiz(this.context);
        ossBiz = new OSSBiz(this.context);
        this.spaceGoodsDetailVO = context.getIntent().getParcelableExtra(ExtraKey.SPACE_GOODS);
        removeImageUuidList = new ArrayList<>();
    }

    /**
     * Picks the first step of the chain: deletion if any uuids are queued, else attaching images
     * if any are new, else the info update alone. Example: two queued uuids and no new images run
     * delete, then updateInfo. getNewImages must not return null, since its size is read.
     */
    public void save() {
        String title = this.context.getGoodsTitle();
        String vr = this.context.getVR();
        ArrayList<ImageVO> images = this.context.getNewImages();

        if (removeImageUuidList.size() > 0) {
            String session = contextBiz.getSession();
            String token = contextBiz.getToken();
            // title, vr and images are captured now and passed to the callback, so edits made
            // while the request runs do not change this save.
            imageBiz.delGoodsImages(session, token, removeImageUuidList).subscribe(getDelImageConsumer(title, vr, images), getErrorConsumer(null));
        } else if (images.size() > 0) {
            uploadImage(images, title, vr);
        } else {
            updateInfo(title, vr);
        }
    }

    /**
     * A failed or empty reply stops the chain, so neither the image attach nor the info update
     * runs.
     */
    private Consumer<? super Response<ResponseVO<ArrayList<String>>>> getDelImageConsumer(final String title, final String vr, final ArrayList<ImageVO> images) {
        return new Consumer<Response<ResponseVO<ArrayList<String>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<String>>> response) throws Exception {
                ResponseVO<ArrayList<String>> rvo = response.body();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }
                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }

                // Repeats save's choice between uploading and updating, since new images may or
                // may not exist.
                if (images.size() > 0) {
                    uploadImage(images, title, vr);
                } else {
                    updateInfo(title, vr);
                }
            }
        };
    }

    /**
     * Attaches the given images to the listing by its uuid and, on success, continues to
     * updateInfo with the same title and VR.
     */
    public void uploadImage(ArrayList<ImageVO> images, String title, String vr) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        imageBiz.addGoodsImage(session, token, images, spaceGoodsDetailVO.uuid).subscribe(getUploadImageConsumer(title, vr), getErrorConsumer(null));
    }

    /**
     * The returned image list is not used; success alone triggers the info update.
     */
    private Consumer<? super Response<ResponseVO<ArrayList<ImageVO>>>> getUploadImageConsumer(final String title, final String vr) {
        return new Consumer<Response<ResponseVO<ArrayList<ImageVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<ImageVO>>> response) throws Exception {
                ResponseVO<ArrayList<ImageVO>> rvo = response.body();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }
                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }

                updateInfo(title, vr);
            }
        };
    }


    /**
     * The last step of the save chain, and also callable on its own.
     */
    public void updateInfo(String title, String vr) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        spaceGoodsBiz.updateSpaceGoodsInfo(session, token, spaceGoodsDetailVO.uuid, title, vr).subscribe(getUpdateSpaceGoodsConsumer(), getErrorConsumer(null));
    }

    /**
     * The activity finishes only on success; on any failure it stays open with a toast so the user
     * can retry.
     */
    private Consumer<? super Response<ResponseVO<Void>>> getUpdateSpaceGoodsConsumer() {
        return new Consumer<Response<ResponseVO<Void>>>() {
            @Override
            public void accept(Response<ResponseVO<Void>> response) throws Exception {
                ResponseVO<Void> rvo = response.body();
                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }

                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }
                context.finish();
            }
        };
    }

    /**
     * Clearing first drops removals queued against a previously shown image list, so they are not
     * deleted against the fresh one.
     */
    public void loadImage() {
        removeImageUuidList.clear();
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        imageBiz.loadGoodsImage(session, token, spaceGoodsDetailVO.uuid).subscribe(getLoadImageConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<ArrayList<ImageVO>>>> getLoadImageConsumer() {
        return new Consumer<Response<ResponseVO<ArrayList<ImageVO>>>>() {
            @Override
            public void accept(Response<ResponseVO<ArrayList<ImageVO>>> response) throws Exception {
                ResponseVO<ArrayList<ImageVO>> rvo = response.body();

                if (rvo == null) {
                    context.showToast("出故障了，请联系管理员");
                    return;
                }

                if (rvo.code != ResponseVO.SUCCESS) {
                    context.showToast(rvo.message);
                    return;
                }

                // rvo.data is passed as is, so the activity receives null if a successful reply
                // carries no data.
                context.showImages(rvo.data);
            }
        };
    }

    /**
     * Only builds a content URI for a cache-dir file named from the current milliseconds; the file
     * itself is not created here. Two calls in the same millisecond yield the same name, and the
     * authority string must match the provider declared for the app.
     */
    public Uri getImageUri() {
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(context.getCacheDir(), name);
        return FileProvider.getUriForFile(context, "work.officelive.app.officelive_space_assistant.provider.file", file);
    }

    /**
     * Wraps the single resolved path in a list, because both the token request and doUploadImage
     * work on lists.
     */
    public void updateImage(Uri uri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        this.context.showLoadingProgress("正在上传图片...");

        ArrayList<String> imageUriList = new ArrayList<>();

        imageUriList.add(imageBiz.getImagePathByUri(uri));

        ossBiz.getUploadToken(session, token, imageUriList).subscribe(getGetUploadTokenConsumer(imageUriList), getErrorConsumer(null));
    }

    /**
     * Progress is hidden on the failure paths here, because on success doUploadImage takes over
     * and hides it in its completion callbacks.
     */
    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(final ArrayList<String> imageUriList) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> response) throws Exception {
                ResponseVO<String> rvo = response.body();
                if (rvo == null) {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                    return;
                }
                if (rvo.code != ResponseVO.SUCCESS) {
                    context.hideLoadingProgress();
                    context.showToast(rvo.message);
                    return;
                }

                // rvo.data is the upload token; it is used for every file in the list.
                doUploadImage(rvo.data, imageUriList);
            }
        };
    }

    /**
     * Starts one upload per path. All completion callbacks share the two result lists, and
     * completion is detected by comparing counts with the number of paths. Example: with 3 paths,
     * 2 successes and 1 failure, only the third callback sees 2 + 1 == 3 and shows the failure
     * toast. Successful keys from a partial batch are not shown.
     */
    private void doUploadImage(String token, ArrayList<String> imageUriList) {
        final ArrayList<String> uploadedSuccessList = new ArrayList<>();
        final ArrayList<String> uploadedFailList = new ArrayList<>();

        for (String path : imageUriList) {
            ossBiz.doUpload(token, new File(path), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        uploadedSuccessList.add(key);
                    } else {
                        uploadedFailList.add(key);
                    }

                    // Runs on every completion, so the indicator is hidden after the first file
                    // finishes, even in a larger batch.
                    context.hideLoadingProgress();

                    // Only a batch where every upload succeeded reaches the activity, each key
                    // wrapped as a DETAIL_PIC image. With updateImage's single path, one success
                    // is enough.
                    if (uploadedSuccessList.size() == imageUriList.size()) {
                        ArrayList<ImageVO> imageVOList = new ArrayList<>();

                        ImageVO imageVO;
                        for (String imageKey : uploadedSuccessList) {
                            imageVO = new ImageVO();
                            imageVO.image = imageKey;
                            imageVO.type = RoomImgType.DETAIL_PIC;
                            imageVOList.add(imageVO);
                        }

                        context.showImages(imageVOList);
                        return;
                    }

                    // all uploads finished, but some failed
                    if (uploadedSuccessList.size() + uploadedFailList.size() == imageUriList.size()) {
                        context.showToast(R.string.upload_fail);
                        return;
                    }
                }

            });
        }
    }

    public SpaceGoodsDetailVO getSpaceGoodsDetailVO() {
        return spaceGoodsDetailVO;
    }

    /**
     * Accepts duplicates; the list goes to delGoodsImages as it stands on the next save.
     */
    public void addRemoveImageUuidList(String uuid) {
        this.removeImageUuidList.add(uuid);
    }

    /**
     * Checks camera plus external storage read and write together, and the result comes from
     * contextBiz.hasEnoughPermission.
     */
    public boolean hasPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        return contextBiz.hasEnoughPermission(context, permissions);
    }
}

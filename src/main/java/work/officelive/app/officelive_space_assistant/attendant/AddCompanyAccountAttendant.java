/*
 * Drives the add-company-account screen by uploading one picked image to object storage and then
 * sending the returned storage key twice: once in a company update, then through addOpeningPermit.
 * updateImage asks for an upload token, and its consumer hands that token to doUploadImage, whose
 * completion handler shows the first uploaded image on the activity. The key reaches imagePath
 * only when setImagePath is called with that image; updateCompanyInfo, addOpeningPermit and
 * checkParam all read that field. The company-update consumer caches the returned company and
 * chains into addOpeningPermit, whose consumer closes the activity.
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

import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OSSBiz;
import work.officelive.app.officelive_space_assistant.biz.PurseBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.AddCompanyAccountActivity;

public class AddCompanyAccountAttendant extends BaseAttendant {
    private AddCompanyAccountActivity context;
    private OSSBiz ossBiz;
    private UserBiz userBiz;
    private ImageBiz imageBiz;
    private ContextBiz contextBiz;
    private PurseBiz purseBiz;
    /**
     * Storage key of the uploaded image. It stays null until setImagePath runs, which is what
     * checkParam tests, and it is sent unchanged by both updateCompanyInfo and addOpeningPermit.
     */
    private String imagePath;
    private File imageFile;

    public AddCompanyAccountAttendant(AddCompanyAccountActivity context) {
        super(context);
        this.context = context;
        this.userBiz = new UserBiz(this.context);
        this.imageBiz = new ImageBiz(this.context);
        this.ossBiz = new OSSBiz(this.context);
        this.contextBiz = new ContextBiz(this.context);
        this.purseBiz = new PurseBiz(this.context);
    }

    /**
     * Builds a content URI for a cache-directory file named from the current millisecond time
     * (12345 ms gives 12345.jpg) without creating the file. The authority has to match a
     * FileProvider declared for the app whose paths include the cache directory.
     */
    public Uri getImageUri() {
        String date = System.currentTimeMillis() + ".jpg";
        File file = new File(context.getCacheDir(), date);
        return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider.file", file);
    }

    /**
     * Resolves the picked URI to a file path with ImageBiz and wraps it in a one-element list, so
     * the token request and doUploadImage each handle a single file. The progress dialog opened
     * here is hidden by the token consumer on a rejected or empty reply, or by the upload handler.
     */
    public void updateImage(Uri imageUri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        context.showLoadingProgress("正在上传图片...");
        ArrayList<String> imageUriList = new ArrayList<>();
        String uri = imageBiz.getImagePathByUri(imageUri);
        imageUriList.add(uri);
        imageFile = new File(uri);
        ossBiz.getUploadToken(session, token, imageUriList)
                .subscribe(getGetUploadTokenConsumer(imageUriList), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(ArrayList<String> imageUriList) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> response) {
                // The data field of a SUCCESS reply is the upload token string, which is passed on
                // with the same path list. A null body, such as one that failed to parse, gets the
                // generic error toast.
                ResponseVO<String> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    } else {
                        doUploadImage(responseVO.data, imageUriList);
                    }
                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }


    /**
     * Uploads every path with the same token. Each completion runs separately and sorts its key
     * into the success or fail list, and all handlers share these lists. With one image, success
     * gives 1 == 1 and shows the image, while failure gives 0 + 1 == 1 and shows upload_fail. With
     * two images where the first fails, the first handler matches neither test; the second then
     * gives 1 + 1 == 2 and shows upload_fail.
     */
    private void doUploadImage(String uploadToken, ArrayList<String> imageUriList) {
        //成功上传的图片
        ArrayList<String> uploadedSuccessList = new ArrayList<>();
        ArrayList<String> uploadedFailList = new ArrayList<>();

        for (String imageUri : imageUriList) {
            File file = new File(imageUri);
            ossBiz.doUpload(uploadToken, file,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                uploadedSuccessList.add(key);
                            } else {
                                uploadedFailList.add(key);
                            }
                            context.hideLoadingProgress();
                            if (uploadedSuccessList.size() == imageUriList.size()) {
//                  成功上传了所有图片
                                ArrayList<ImageVO> images = new ArrayList<>();
                                for (String imagePath : uploadedSuccessList) {
                                    ImageVO imageVO = new ImageVO();
                                    imageVO.image = imagePath;
                                    // Each key becomes an ImageVO of type DETAIL_PIC. Only the
                                    // first is passed to the activity, and with updateImage's
                                    // single-path list that is the one uploaded image.
                                    imageVO.type = RoomImgType.DETAIL_PIC;
                                    images.add(imageVO);
                                }
                                context.showImage(images.get(0));
                            } else if (uploadedSuccessList.size() + uploadedFailList.size() == imageUriList.size()) {
//                  有部分图片上传失败
                                context.showToast(R.string.upload_fail);
                            }
                        }
                    });
        }
    }

    /**
     * Copies the key held in ImageVO.image, which doUploadImage set to the upload key, into
     * imagePath for the later requests.
     */
    public void setImagePath(ImageVO image) {
        this.imagePath = image.image;
    }

    public void setImageFile(String imagePath) {
        imageFile = new File(imagePath);
    }

    /**
     * Sends only the company uuid and imagePath (as the last argument), with null in every other
     * slot. The logged-in model must have a non-null company, or reading its uuid throws
     * NullPointerException.
     */
    public void updateCompanyInfo() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO loginedUserModel = userBiz.getLoginedUserModel();

        userBiz.updateCompanyInfo(session, token, loginedUserModel.company.uuid, null, null, null, null, null, null, null,
                null, null, null, null, null, imagePath)
                .subscribe(getUpdateCompanyInfoConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<CompanyVO>>> getUpdateCompanyInfoConsumer() {
        return new Consumer<Response<ResponseVO<CompanyVO>>>() {
            @Override
            public void accept(Response<ResponseVO<CompanyVO>> response) {
                context.hideLoadingProgress();
                ResponseVO<CompanyVO> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // Only a non-null company lets the flow continue. It replaces the cached
                        // merchant's company with the server's copy and then calls
                        // addOpeningPermit, so that request reads the uuid of the company just
                        // returned.
                        if (responseVO.data != null) {
                            MerchantVO loginedUserModel = userBiz.getLoginedUserModel();
                            loginedUserModel.company = responseVO.data;
                            userBiz.cacheLoginUser(loginedUserModel);
                            addOpeningPermit();
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Sends the same imagePath with the logged-in company's uuid. It runs after updateCompanyInfo
     * succeeds, and because it is public it can also be called on its own.
     */
    public void addOpeningPermit() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO loginedUserModel = userBiz.getLoginedUserModel();
        purseBiz.addOpeningPermit(session, token, loginedUserModel.company.uuid, imagePath)
                .subscribe(getAddOpeningPermitCompanyInfoConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<Boolean>>> getAddOpeningPermitCompanyInfoConsumer() {
        return new Consumer<Response<ResponseVO<Boolean>>>() {
            @Override
            public void accept(Response<ResponseVO<Boolean>> response) {
                context.hideLoadingProgress();
                ResponseVO<Boolean> responseVO = response.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        // Both true and false close the screen after their toast; a null data
                        // field leaves the activity open with no message.
                        if (responseVO.data != null) {
                            if (responseVO.data) {
                                context.showToast("添加成功");
                            } else {
                                context.showToast("添加失败");
                            }
                            context.finish();
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }


    /**
     * True only once setImagePath has stored a key, so it tells whether there is an image to send.
     */
    public boolean checkParam() {
        return imagePath != null;
    }

    public String getCompanyName() {
        return userBiz.getLoginedUserModel().company.name;
    }

    /**
     * Checks the camera and external storage read and write permissions through ContextBiz.
     */
    public boolean hasPermission() {
        return contextBiz.hasEnoughPermission(context, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,});
    }
}

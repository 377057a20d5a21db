/*
 * Runs the ID-card photo step of personal verification for PersonalAuthScanCardActivity. For each
 * side, the image path is recorded, a Qiniu upload token is fetched, the file is uploaded and the
 * returned key is handed back to the activity. When the user confirms, ocr reads both recorded
 * files as Base64 and sends them for recognition. Only if the recognised name and number equal
 * those from the launching Intent is the profile saved, together with the uploaded front and back
 * keys. Each network step starts only after the previous response reports success, and the loading
 * dialog stays up from ocr until the profile update answers.
 */
package work.officelive.app.officelive_space_assistant.attendant;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OCRBiz;
import work.officelive.app.officelive_space_assistant.biz.OSSBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.IdCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.PersonalAuthScanCardActivity;

/**
 * <p>Title:PersonalAuthScanCardAttendant </p>
 * <p>Description:PersonalAuthScanCardAttendant </p>
 */
public class PersonalAuthScanCardAttendant extends BaseAttendant {
    /**
     * Held as the concrete activity type so the callbacks can call its page-specific methods such
     * as showIdCardFront and toInputMobile.
     */
    private PersonalAuthScanCardActivity context;

    /**
     * 环境信息业务对象
     */
    private ContextBiz contextBiz;
    /**
     * 图片业务对象
     */
    private ImageBiz imageBiz;
    /**
     * oss服务业务对象
     */
    private OSSBiz ossBiz;
    /**
     * 用户业务对象
     */
    private UserBiz userBiz;
    /**
     * OCR服务业务对象
     */
    private OCRBiz ocrBiz;

    /**
     * Local files picked for each side; ocr reads these rather than the uploaded copies, and
     * checkParam only tests that both are set.
     */
    private File frontFile;
    private File backFile;

    /**
     * Name and ID number typed on the previous page, read once from the Intent; the OCR result
     * must match them exactly, case and spacing included.
     */
    private String name;
    private String idCardNo;

    /**
     * Upload keys for each side, filled only through setIdCardFront and setIdCardBack, and sent
     * as-is, possibly null, by updateUserInfo.
     */
    private String idCardFront;
    private String idCardBack;

    /**
     * Every biz object is built on the same activity, and the Intent extras are read here, so name
     * and idCardNo are fixed for the attendant's lifetime.
     */
    public PersonalAuthScanCardAttendant(PersonalAuthScanCardActivity context) {
        super(context);
        this.context = context;
        userBiz = new UserBiz(this.context);
        imageBiz = new ImageBiz(this.context);
        ossBiz = new OSSBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        ocrBiz = new OCRBiz(this.context);

        Intent intent = this.context.getIntent();
        name = intent.getStringExtra(ExtraKey.NAME);
        idCardNo = intent.getStringExtra(ExtraKey.ID_CARD_NO);
    }

    /**
     * 获得图片的uri
     *
     * @return uri
     */
    public Uri getImageUri() {
        // The name is the current time in milliseconds, so two calls in the same millisecond yield
        // the same cache file.
        String imageName = System.currentTimeMillis() + ".jpg";
        File imagePath = new File(context.getCacheDir(), imageName);
        // Only builds a content URI for a camera app to write into; the file itself is not created
        // here. The authority string has to match the FileProvider the app declares, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(context, "work.officelive.app.officelive_space_assistant.provider.file", imagePath);
    }

    /**
     * 上传身份证正面图片
     *
     * @param uri 图片uri
     */
    public void updateFrontImage(Uri uri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        context.showLoadingProgress("正在上传图片...");

        ArrayList<String> imageUriList = new ArrayList<>();
        String imagePath = imageBiz.getImagePathByUri(uri);
        imageUriList.add(imagePath);

        // frontFile is replaced before the token request, so it already points at the new image
        // even if the upload later fails.
        frontFile = new File(imagePath);

        // A single-element list is passed, and the true flag routes the finished upload to
        // showIdCardFront.
        ossBiz.getUploadToken(session, token, imageUriList)
                .subscribe(getGetUploadTokenConsumer(imageUriList, true), getErrorConsumer(null));
    }

    /**
     * 上传身份证反面图片
     *
     * @param uri 图片对象
     */
    public void updateBackImage(Uri uri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        context.showLoadingProgress("正在上传图片...");

        ArrayList<String> imageUriList = new ArrayList<>();
        String imagePath = imageBiz.getImagePathByUri(uri);
        imageUriList.add(imagePath);

        // Same flow as updateFrontImage, except that backFile is set and false sends the result to
        // showIdCardBack.
        backFile = new File(imagePath);

        ossBiz.getUploadToken(session, token, imageUriList)
                .subscribe(getGetUploadTokenConsumer(imageUriList, false), getErrorConsumer(null));

    }


    /**
     * Runs on the upload-token response; code 1 means success, and only then does the image upload
     * start. A null body hides the loading dialog and shows a generic toast.
     */
    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(final ArrayList<String> imageUriList, final boolean isFront) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> responseVOResponse) {
                final ResponseVO<String> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    } else {
                        doUploadImage(responseVO.data, imageUriList, isFront);
                    }
                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    private void doUploadImage(String uploadToken, final ArrayList<String> imageUriList, final boolean isFront) {
        // Both lists are shared by every completion callback of this call, so each callback can
        // tell when all files have finished.
        final ArrayList<String> uploadedSuccessList = new ArrayList<>();
        final ArrayList<String> uploadedFailList = new ArrayList<>();

        // One upload starts per path, and each completes on its own. With the single path passed
        // here, the first completion settles the outcome.
        for (String imageUri : imageUriList) {
            File file = new File(imageUri);
            ossBiz.doUpload(uploadToken, file, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        uploadedSuccessList.add(key);
                    } else {
                        uploadedFailList.add(key);
                    }

                    // Hidden on every completion, not just the last one.
                    context.hideLoadingProgress();
                    // Example with one path: success gives 1 == 1 and the image is shown; failure
                    // gives 0 + 1 == 1, which reaches the upload_fail toast below.
                    if (uploadedSuccessList.size() == imageUriList.size()) {
                        ArrayList<ImageVO> imageVOList = new ArrayList<>();

                        for (String imageUrl : uploadedSuccessList) {
                            ImageVO imageVO = new ImageVO();
                            imageVO.image = imageUrl;
                            // The key is wrapped in an ImageVO typed as DETAIL_PIC so the
                            // activity's show methods take the same type as other image lists.
                            imageVO.type = RoomImgType.DETAIL_PIC;
                            imageVOList.add(imageVO);
                        }

                        // Only the first uploaded key is shown, which is enough because each
                        // caller uploads a single file.
                        if (isFront) {
                            context.showIdCardFront(imageVOList.get(0));
                        } else {
                            context.showIdCardBack(imageVOList.get(0));
                        }
                    } else if (uploadedSuccessList.size() + uploadedFailList.size() == imageUriList.size()) {
                        context.showToast(R.string.upload_fail);
                    }
                }
            });
        }
    }

    /**
     * 设置身份证正面图片
     *
     * @param imageVO 图片
     */
    public void setIdCardFront(ImageVO imageVO) {
        // Stores just the uploaded key string; the rest of the ImageVO is dropped.
        idCardFront = imageVO.image;
    }

    /**
     * 设置身份证反面图片
     *
     * @param imageVO 图片
     */
    public void setIdCardBack(ImageVO imageVO) {
        idCardBack = imageVO.image;
    }

    /**
     * 将图片转换成Base64编码的字符串
     *
     * @param path 图片路径
     */
    public static String imageToBase64(String path) {
        // A null or empty path returns null without opening anything.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String base64 = null;
        FileInputStream is = null;

        try {
            is = new FileInputStream(path);

            // The buffer is sized from available() and filled with one read call, with no loop.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            // Any exception while opening or reading is printed and leaves base64 null, so the OCR
            // request may carry null for that side.
            base64 = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64;
    }

    /**
     * Sets the front file from a plain path, with no upload; checkParam then counts this side as
     * done.
     */
    public void setFrontFile(String frontPath) {
        frontFile = new File(frontPath);
    }

    public void setBackFile(String backPath) {
        backFile = new File(backPath);
    }

    /**
     * Both frontFile and backFile must be set first, since their paths are read directly;
     * checkParam is the check for that.
     */
    public void ocr() {
        context.showLoadingProgress("正在认证...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        String front = imageToBase64(frontFile.getAbsolutePath());
        String back = imageToBase64(backFile.getAbsolutePath());

        // The loading dialog opened above is closed by a later consumer or by the error consumer,
        // not here.
        ocrBiz.ocrIdCard(session, token, front, back)
                .subscribe(getGetOCRConsumer(), getErrorConsumer(null));
    }

    /**
     * A success code with null data, or a name or number that differs from the typed values, both
     * end in the id_card_mismatch toast.
     */
    private Consumer<? super Response<ResponseVO<IdCardVO>>> getGetOCRConsumer() {
        return new Consumer<Response<ResponseVO<IdCardVO>>>() {
            @Override
            public void accept(Response<ResponseVO<IdCardVO>> responseVOResponse) {
                ResponseVO<IdCardVO> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(responseVO.message);
                    } else {
                        if (responseVO.data != null) {
                            String ocrName = responseVO.data.name;
                            String ocrIdCardNo = responseVO.data.idNo;

                            // 识别结果与填写的姓名、身份证号一致时才更新用户信息
                            if (ocrName != null && ocrName.equals(name) && ocrIdCardNo != null && ocrIdCardNo.equals(idCardNo)) {

                                // Returning here keeps the dialog open, because
                                // getUpdateUserInfoConsumer hides it once the save answers.
                                updateUserInfo(ocrName, ocrIdCardNo);
                                return;
                            }
                        }
                        context.hideLoadingProgress();
                        context.showToast(R.string.id_card_mismatch);
                    }
                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Sends the matched name and number with the stored front and back keys. The final null
     * argument is passed through to updateInfo unchanged.
     */
    private void updateUserInfo(String name, String idCardNo) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        userBiz.updateInfo(session, token, name, idCardNo, idCardFront, idCardBack, null)
                .subscribe(getUpdateUserInfoConsumer(name, idCardNo), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<MerchantVO>>> getUpdateUserInfoConsumer(final String name, final String idCardNo) {
        return new Consumer<Response<ResponseVO<MerchantVO>>>() {
            @Override
            public void accept(Response<ResponseVO<MerchantVO>> responseVOResponse) {
                // Hidden first, so every branch below, including the silent success-with-null-data
                // case, leaves no dialog behind.
                context.hideLoadingProgress();
                ResponseVO<MerchantVO> responseVO = responseVOResponse.body();
                if (responseVO != null) {
                    if (responseVO.code != ResponseVO.SUCCESS) {
                        context.showToast(responseVO.message);
                    } else {
                        if (responseVO.data != null) {
                            // The returned merchant is cached as the logged-in user before moving
                            // on, so the next page reads updated details.
                            userBiz.cacheLoginUser(responseVO.data);
                            // Passes the Intent values, which equal the method's parameters once
                            // the OCR match above has passed.
                            context.toInputMobile(PersonalAuthScanCardAttendant.this.name, PersonalAuthScanCardAttendant.this.idCardNo);
                        }
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * 校验用户是否完成所有验证
     */
    public boolean checkParam() {
        // Only tests that both files have been set, not that their uploads succeeded or that the
        // files exist.
        boolean ok = true;
        if (frontFile == null) {
            ok = false;
        } else if (backFile == null) {
            ok = false;
        }

        return ok;
    }
}

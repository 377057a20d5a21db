/*
 * Handles the licence step of organisation authentication, filling the activity's company name,
 * licence number and legal representative from OCR of a licence image. updateLicenseImage records
 * the picked image as licenseFile, gets an upload token from OSSBiz and uploads each path in its
 * list. Once every upload succeeds, it shows the first uploaded key as the licence and runs ocr.
 * setLicenseFile skips the upload and runs ocr at once. licenseFile is shared state: checkParam
 * requires it and ocr reads it, so it must be set before ocr runs. licenseKey changes only through
 * setLicenseKey.
 */
package work.officelive.app.officelive_space_assistant.attendant;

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
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OCRBiz;
import work.officelive.app.officelive_space_assistant.biz.OSSBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.LicenseVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthInputInfoActivity;

public class OrgAuthInputInfoAttendant extends BaseAttendant {

    private OrgAuthInputInfoActivity context;

    private UserBiz userBiz;
    private ContextBiz contextBiz;
    private ImageBiz imageBiz;
    private OSSBiz ossBiz;
    private OCRBiz ocrBiz;

    /**
     * Null until an image is picked or set by path; ocr dereferences it directly.
     */
    private File licenseFile;
    /**
     * The loop variable of the same name in doUploadImage shadows this field, so uploads never set
     * it.
     */
    private String licenseKey;

    public OrgAuthInputInfoAttendant(OrgAuthInputInfoActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        imageBiz = new ImageBiz(this.context);
        ossBiz = new OSSBiz(this.context);
        ocrBiz = new OCRBiz(this.context);
    }

    /**
     * Passes only when all three text fields are non-empty and a licence file has been chosen; the
     * upload outcome is not checked.
     */
    public boolean checkParam() {
        if (TextUtils.isEmpty(context.getCompanyName())) {
            return false;
        }

        if (TextUtils.isEmpty(context.getLicenseNo())) {
            return false;
        }

        if (TextUtils.isEmpty(context.getLegalName())) {
            return false;
        }

        if (null == licenseFile) {
            return false;
        }

        return true;
    }

    public Uri getImageUri() {
        // The name is the current millisecond count plus .jpg, for example 123456789.jpg in the
        // cache dir. Only a Uri is built here and no file is created. getUriForFile throws unless
        // this authority and the cache path match the app's FileProvider declaration.
        String imgName = System.currentTimeMillis() + ".jpg";
        File outputImage = new File(context.getCacheDir(), imgName);
        return FileProvider.getUriForFile(context, "work.officelive.app.officelive_space_assistant.provider.file", outputImage);
    }

    public void updateLicenseImage(Uri licenseImageUri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        context.showLoadingProgress("正在上传图片...");
        ArrayList<String> licenseImageUriList = new ArrayList<String>();
        // Resolves the picked Uri to a local path; that one path feeds both licenseFile and the
        // upload list.
        String localPath = imageBiz.getImagePathByUri(licenseImageUri);
        licenseImageUriList.add(localPath);

        // Set at once, before and regardless of the upload result.
        licenseFile = new File(localPath);

        ossBiz.getUploadToken(session, token, licenseImageUriList)
                .subscribe(getGetUploadTokenConsumer(licenseImageUriList, true), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(ArrayList<String> imageUriList, final boolean isLicense) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> response) throws Exception {
                ResponseVO<String> responseVO = response.body();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // On success, data is the upload token, which doUploadImage uses in place
                        // of the session token. Every failure branch hides the progress and shows
                        // a toast.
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

    /**
     * Each completion callback adds its key to the success or fail list and then compares the
     * counts with the input size. For example, with one path, a successful callback makes 1 == 1,
     * so showLicense and ocr run; a failed one makes 0 + 1 == 1, so the upload_fail toast shows.
     */
    private void doUploadImage(String token, final ArrayList<String> imageUriList) {
        final ArrayList<String> uploadedSuccessList = new ArrayList<String>();
        final ArrayList<String> uploadedFailList = new ArrayList<String>();

        for (String imageUri : imageUriList) {
            File file = new File(imageUri);
            ossBiz.doUpload(token, file, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        //上传成功
                        uploadedSuccessList.add(key);
                    } else {
                        //上传失败
                        uploadedFailList.add(key);
                    }

                    // Hidden on every completion, so with several images it disappears as soon as
                    // the first one finishes.
                    context.hideLoadingProgress();

                    //判断是否全部上传成功
                    if (uploadedSuccessList.size() == imageUriList.size()) {
                        //全部上传成功
                        ArrayList<ImageVO> detail = new ArrayList<ImageVO>();
                        for (String licenseKey : uploadedSuccessList) {
                            ImageVO imageVO = new ImageVO();
                            imageVO.image = licenseKey;
                            // Every uploaded key is tagged DETAIL_PIC, but only the first entry is
                            // shown.
                            imageVO.type = RoomImgType.DETAIL_PIC;
                            detail.add(imageVO);
                        }

                        context.showLicense(detail.get(0));
                        // OCR runs on the local licenseFile, not on the uploaded key, and shows
                        // its own progress.
                        ocr();
                    } else if (uploadedSuccessList.size() + uploadedFailList.size() == imageUriList.size()) {
                        //说明已经全部尝试结束，但是有失败的
                        context.showToast(R.string.upload_fail);
                    }
                }
            });
        }
    }

    public void setLicenseKey(ImageVO licenseImage) {
        this.licenseKey = licenseImage.image;
    }

    /**
     * Reads the file into a buffer sized by available() with a single read and encodes it. Because
     * NO_WRAP is not among the flags, the Base64 text contains line breaks. Returns null for an
     * empty path or on any exception, which is only printed.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            data = new byte[is.available()];
            is.read(data);
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sets the file from a local path and starts OCR without any upload, so no licence key is
     * produced on this path.
     */
    public void setLicenseFile(String absolutePath) {
        licenseFile = new File(absolutePath);
        ocr();
    }

    public void ocr() {
        context.showLoadingProgress("正在识别...");
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        // If encoding fails, null is passed on as the image data.
        String base64 = imageToBase64(licenseFile.getAbsolutePath());

        ocrBiz.ocrLicense(session, token, base64)
                .subscribe(getGetOCRConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<LicenseVO>>> getGetOCRConsumer() {
        return new Consumer<Response<ResponseVO<LicenseVO>>>() {
            @Override
            public void accept(Response<ResponseVO<LicenseVO>> response) throws Exception {
                ResponseVO<LicenseVO> responseVO = response.body();
                // Hidden before the body is inspected, so the recognition progress clears on every
                // outcome.
                context.hideLoadingProgress();
                if (null != responseVO) {
                    if (responseVO.code == ResponseVO.SUCCESS) {
                        // A success response without data leaves the input fields unchanged.
                        if (null != responseVO.data) {
                            String companyName = responseVO.data.name;
                            String licenseNo = responseVO.data.certNo;
                            String legalName = responseVO.data.legalRepName;
                            context.showInputPanel(companyName, licenseNo, legalName);
                        }
                    } else {
                        context.showToast(responseVO.message);
                    }
                } else {
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Null until setLicenseKey has been called.
     */
    public String getLicenseKey() {
        return licenseKey;
    }
}

/*
 * Runs the legal-representative ID card step of organisation authentication for its activity. Each
 * card photo is resolved to a file path and recorded, an upload token is fetched, and the file is
 * uploaded; the stored key is then handed to the activity. ocr() sends both recorded files as
 * Base64 for recognition, and only a recognised name equal to the intent's legal name continues to
 * createOrg, then updateCompanyInfo, which caches the returned company and moves to choosing an
 * authentication method. Fields carry state between these asynchronous steps, so the two photo
 * files must be set before ocr, and the image keys must be set before the company update sends
 * them.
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
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.biz.AuthBiz;
import work.officelive.app.officelive_space_assistant.biz.ContextBiz;
import work.officelive.app.officelive_space_assistant.biz.ImageBiz;
import work.officelive.app.officelive_space_assistant.biz.OCRBiz;
import work.officelive.app.officelive_space_assistant.biz.OSSBiz;
import work.officelive.app.officelive_space_assistant.biz.UserBiz;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.entity.vo.EsignAccountVO;
import work.officelive.app.officelive_space_assistant.entity.vo.IdCardVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.entity.vo.MerchantVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ResponseVO;
import work.officelive.app.officelive_space_assistant.page.activity.OrgAuthScanLegalCardActivity;

public class OrgAuthScanLegalCardAttendant extends BaseAttendant {

    private OrgAuthScanLegalCardActivity context;
    private UserBiz userBiz;
    private ImageBiz imageBiz;
    private OSSBiz ossBiz;
    private ContextBiz contextBiz;
    private OCRBiz ocrBiz;
    private AuthBiz authBiz;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 工商注册号
     */
    private String licenseNo;

    /**
     * 法人姓名
     */
    private String legalName;

    /**
     * Read from the intent and passed unchanged into the company update.
     */
    private String licenseKey;

    /**
     * Local photo files that ocr reads. Either update*Image or set*File sets them, and checkParam
     * requires both.
     */
    private File frontFile;
    private File backFile;

    /**
     * Stored keys of the uploaded card images, set through setIdCardFront/Back and sent in
     * updateCompanyInfo; null until set.
     */
    private String idCardFront;
    private String idCardBack;

    /**
     * ID number from the OCR reply. It is stored on any successful reply with data, even when the
     * name then fails to match, and is used by createOrg and updateCompanyInfo.
     */
    private String realLegalIdCardNo;

    /**
     * The extras are read once here; an absent extra leaves its field null, and that null is sent
     * on in createOrg and updateCompanyInfo.
     */
    public OrgAuthScanLegalCardAttendant(OrgAuthScanLegalCardActivity context) {
        super(context);
        this.context = context;

        userBiz = new UserBiz(this.context);
        imageBiz = new ImageBiz(this.context);
        ossBiz = new OSSBiz(this.context);
        contextBiz = new ContextBiz(this.context);
        ocrBiz = new OCRBiz(this.context);
        authBiz = new AuthBiz(this.context);

        Intent intent = this.context.getIntent();
        companyName = intent.getStringExtra(ExtraKey.COMPANY_NAME);
        licenseNo = intent.getStringExtra(ExtraKey.LICENSE_NO);
        legalName = intent.getStringExtra(ExtraKey.LEGAL_NAME);
        licenseKey = intent.getStringExtra(ExtraKey.LICENSE_KEY);
    }

    /**
     * Builds a content URI for a new cache file named after the current millisecond; the file
     * itself is not created here. FileProvider.getUriForFile throws IllegalArgumentException
     * unless the authority matches a provider configured for the app.
     */
    public Uri getImageUri() {
        String fileName = System.currentTimeMillis() + ".jpg";
        File newFile = new File(context.getCacheDir(), fileName);
        return FileProvider.getUriForFile(context, "work.officelive.app.officelive_space_assistant.provider.file", newFile);
    }

    /**
     * The front file is recorded before the upload result is known, so a failed upload still
     * leaves frontFile set and checkParam passing.
     */
    public void updateFrontImage(Uri uri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        context.showLoadingProgress("正在上传图片...");

        ArrayList<String> uploadImageList = new ArrayList<>();
        String imagePath = imageBiz.getImagePathByUri(uri);
        uploadImageList.add(imagePath);

        frontFile = new File(imagePath);

        // Passing true routes a finished upload to showIdCardFront.
        ossBiz.getUploadToken(session, token, uploadImageList)
                .subscribe(getGetUploadTokenConsumer(uploadImageList, true), getErrorConsumer(null));
    }

    /**
     * Mirrors updateFrontImage for the back side, recording backFile and routing the result to
     * showIdCardBack with false.
     */
    public void updateBackImage(Uri uri) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        context.showLoadingProgress("正在上传图片...");

        ArrayList<String> uploadImageList = new ArrayList<>();
        String imagePath = imageBiz.getImagePathByUri(uri);
        uploadImageList.add(imagePath);

        backFile = new File(imagePath);

        ossBiz.getUploadToken(session, token, uploadImageList)
                .subscribe(getGetUploadTokenConsumer(uploadImageList, false), getErrorConsumer(null));
    }

    /**
     * On code 1 the returned token starts the upload; any other reply hides the loading progress.
     */
    private Consumer<? super Response<ResponseVO<String>>> getGetUploadTokenConsumer(final ArrayList<String> imageUriList, final boolean isFront) {
        return new Consumer<Response<ResponseVO<String>>>() {
            @Override
            public void accept(Response<ResponseVO<String>> stringResponseVO) {
                // Retrofit gives a null body for a non-2xx HTTP reply, which lands in the generic
                // failure toast below.
                ResponseVO<String> vo = stringResponseVO.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(vo.message);
                    } else {
                        // 进行上传
                        String token = vo.data;
                        // The loading progress stays visible here; the upload callback hides it.
                        doUploadImage(token, imageUriList, isFront);
                    }

                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }
            }
        };
    }

    /**
     * Starts one upload per path with the same token. Each callback adds its key to one of two
     * lists shared by all callbacks and decides from their sizes: with one path, a success gives 1
     * == 1 and shows the image, while a failure gives 0 + 1 == 1 and shows the upload-fail toast.
     */
    private void doUploadImage(String token, final ArrayList<String> imageUriList, final boolean isFront) {
        final ArrayList<String> uploadedSuccessList = new ArrayList<>();
        final ArrayList<String> uploadedFailList = new ArrayList<>();

        for (String path : imageUriList) {
            File tempFile = new File(path);

            ossBiz.doUpload(token, tempFile, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        uploadedSuccessList.add(key);
                    } else {
                        uploadedFailList.add(key);
                    }

                    // Runs on every completion, so the progress is hidden by the first callback to
                    // return.
                    context.hideLoadingProgress();
                    // Full success is checked before the all-finished case. With two paths and one
                    // failure, 1 != 2 but 1 + 1 == 2, so only the fail toast is shown.
                    if (uploadedSuccessList.size() == imageUriList.size()) {
                        ArrayList<ImageVO> imageList = new ArrayList<>();
                        for (String item : uploadedSuccessList) {
                            ImageVO image = new ImageVO();
                            image.image = item;
                            image.type = RoomImgType.DETAIL_PIC;

                            imageList.add(image);
                        }

                        if (isFront) {
                            // Both callers pass a single path, so index 0 is the only uploaded
                            // image.
                            context.showIdCardFront(imageList.get(0));
                        } else {
                            context.showIdCardBack(imageList.get(0));
                        }
                    } else if (uploadedSuccessList.size() + uploadedFailList.size() == imageUriList.size()) {
                        // 都上传完了
                        context.showToast(R.string.upload_fail);
                    }
                }
            });
        }
    }

    /**
     * Only the key is kept; updateCompanyInfo sends it as the front image.
     */
    public void setIdCardFront(ImageVO image) {
        this.idCardFront = image.image;
    }

    public void setIdCardBack(ImageVO image) {
        this.idCardBack = image.image;
    }

    /**
     * Returns null for an empty path or when opening or reading throws, and the read is sized by
     * available(). NO_WRAP is not among the flags, so the text is line-wrapped as with
     * Base64.DEFAULT.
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
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Replaces the front file without uploading it, so ocr reads this file while idCardFront keeps
     * whatever key it had.
     */
    public void setFrontFile(String filePath) {
        frontFile = new File(filePath);
    }

    public void setBackFile(String filePath) {
        backFile = new File(filePath);
    }

    /**
     * getAbsolutePath is called on both files, so both must be non-null (checkParam true) first.
     * An unreadable file yields a null Base64 string that is sent as is.
     */
    public void ocr() {
        context.showLoadingProgress("正在认证...");

        String session = contextBiz.getSession();
        String token = contextBiz.getToken();

        String frontBase64 = imageToBase64(frontFile.getAbsolutePath());
        String backBase64 = imageToBase64(backFile.getAbsolutePath());

        ocrBiz.ocrIdCard(session, token, frontBase64, backBase64)
                .subscribe(getGetOCRConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<IdCardVO>>> getGetOCRConsumer() {
        return new Consumer<Response<ResponseVO<IdCardVO>>>() {
            @Override
            public void accept(Response<ResponseVO<IdCardVO>> response) {
                ResponseVO<IdCardVO> vo = response.body();

                // createOrg runs only when the OCR name exactly equals the legalName from the
                // intent. On a mismatch, a missing name or null data the loading progress is
                // hidden and the user is told.
                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(vo.message);
                    } else {
                        if (vo.data != null) {
                            String name = vo.data.name;
                            // Saved before the name check, so a mismatch still leaves this ID
                            // number in place for a later createOrg call.
                            realLegalIdCardNo = vo.data.idNo;

                            // The match is exact and case-sensitive with no trimming: a name with
                            // a trailing space fails, and a null legalName never matches.
                            if (name != null && name.equals(legalName)) {
                                // The progress stays shown through the next requests, and return
                                // skips the mismatch toast.
                                createOrg();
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
     * Uses the cached user's company uuid, so a logged-in user with a company is required. The
     * parameters come from the intent fields plus the OCR ID number.
     */
    public void createOrg() {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();

        authBiz.createOrg(session, token, merchantVO.company.uuid, companyName, licenseNo, legalName, realLegalIdCardNo)
                .subscribe(getStartAuthConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<EsignAccountVO>>> getStartAuthConsumer() {
        return new Consumer<Response<ResponseVO<EsignAccountVO>>>() {
            @Override
            public void accept(Response<ResponseVO<EsignAccountVO>> response) {
                ResponseVO<EsignAccountVO> vo = response.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.hideLoadingProgress();
                        context.showToast(vo.message);
                    } else {
                        // updateCompanyInfo runs only when the reply carries account data.
                        if (vo.data != null) {

                            updateCompanyInfo(realLegalIdCardNo);
                        }
                    }

                } else {
                    context.hideLoadingProgress();
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };
    }

    /**
     * Sends the intent values, the uploaded image keys, the given ID number and licenseKey; the
     * null arguments fill positions this step does not supply.
     */
    private void updateCompanyInfo(String idCardNo) {
        String session = contextBiz.getSession();
        String token = contextBiz.getToken();
        MerchantVO merchantVO = userBiz.getLoginedUserModel();

        userBiz.updateCompanyInfo(session, token, merchantVO.company.uuid, companyName, null, licenseNo,
                legalName, idCardFront, idCardBack, idCardNo,
                null, licenseKey, null, null, null, null)
                .subscribe(getUpdateCompanyInfoConsumer(), getErrorConsumer(null));
    }

    private Consumer<? super Response<ResponseVO<CompanyVO>>> getUpdateCompanyInfoConsumer() {
        return new Consumer<Response<ResponseVO<CompanyVO>>>() {
            @Override
            public void accept(Response<ResponseVO<CompanyVO>> response) {
                // Hidden before any branch, ending the progress that ocr started on every reply.
                context.hideLoadingProgress();
                ResponseVO<CompanyVO> vo = response.body();

                if (vo != null) {
                    if (vo.code != ResponseVO.SUCCESS) {
                        context.showToast(vo.message);
                    } else {
                        if (vo.data != null) {
                            // The cached user's company is replaced and saved, so later reads of
                            // the logged-in user see the updated company.
                            MerchantVO merchantVO = userBiz.getLoginedUserModel();
                            merchantVO.company = vo.data;
                            userBiz.cacheLoginUser(merchantVO);

                            context.toChooseAuthMethod();
                        }
                    }

                } else {
                    context.showToast("出故障了，请联系管理员");
                }

            }
        };

    }

    /**
     * 检查用户输入的参数
     */
    public boolean checkParam() {
        // Only the local files are checked; the upload results and image keys are not.
        if (null == frontFile) {
            return false;
        }

        if (null == backFile) {
            return false;
        }

        return true;
    }
}

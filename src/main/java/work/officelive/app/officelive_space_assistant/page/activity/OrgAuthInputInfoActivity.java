/*
 * Gathers the business-license image, company name, license number and legal representative name,
 * then moves to the legal-card scan step. The image comes either from the camera, written to a Uri
 * the attendant supplies, or from SingleImageListActivity, which returns uploaded keys and local
 * paths. Both results arrive in onActivityResult: the camera Uri goes to
 * attendant.updateLicenseImage, while a picked image's first path goes to setLicenseFile and its
 * first key to showLicense. showLicense stores that key in the attendant and loads the preview.
 * Next passes the typed text and the stored key as extras only after attendant.checkParam
 * succeeds.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthInputInfoAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.view.ChoosePictureDialog;

public class OrgAuthInputInfoActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which source a returning result came from.
     */
    public static final int REQUEST_CHOOSE_IMAGE = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;
    private ScrollView svInputPanel;
    private EditText etCompanyName, etLicenseNo, etLegalName;
    private ImageView ivBack, ivLicense;
    private TextView tvNext;

    /**
     * A single dialog offers both sources; it stays open until a result comes back and
     * onActivityResult closes it.
     */
    private ChoosePictureDialog chooseImageDialog;
    private RequestOptions options;

    /**
     * Holds the camera output Uri between takePhoto and the REQUEST_TAKE_PHOTO result, because the
     * capture activity writes the file there rather than returning it in data.
     */
    private Uri licenseUri;

    private OrgAuthInputInfoAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_input_info);
        initView();
        initListener();
        attendant = new OrgAuthInputInfoAttendant(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_ORG_AUTH);
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivLicense = findViewById(R.id.ivLicense);
        svInputPanel = findViewById(R.id.svInputPanel);
        etCompanyName = findViewById(R.id.etCompanyName);
        etLicenseNo = findViewById(R.id.etLicenseNo);
        etLegalName = findViewById(R.id.etLegalName);
        tvNext = findViewById(R.id.tvNext);
        chooseImageDialog = new ChoosePictureDialog(this);
        // Center-crop fills the license preview without distorting the photo.
        options = new RequestOptions().transform(new MultiTransformation(new CenterCrop()));
    }

    private void initListener() {
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 上传营业执照
        ivLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageDialog.showChoosePictureDialog();
            }
        });
        // 拍摄图片
        chooseImageDialog.setOnCameraListener(new ChoosePictureDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                takePhoto();
            }
        });
        // 选择图片
        chooseImageDialog.setOnLocalListener(new ChoosePictureDialog.OnLocalListener() {
            @Override
            public void onLocal() {
                toChooseImage();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendant.checkParam()) {
                    toOrgAuthScanLegalCard();
                } else {
                    showToast("请上传证照，并填写完整信息");
                }
            }
        });
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The Uri is kept in a field so the same location can be handed to the attendant once the
        // camera returns.
        licenseUri = attendant.getImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, licenseUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void toChooseImage() {
        Intent intent = new Intent(this, SingleImageListActivity.class);
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    public String getCompanyName() {
        return etCompanyName.getText().toString();
    }

    public String getLicenseNo() {
        return etLicenseNo.getText().toString();
    }

    public String getLegalName() {
        return etLegalName.getText().toString();
    }

    public void toOrgAuthScanLegalCard() {
        Intent intent = new Intent(this, OrgAuthScanLegalCardActivity.class);
        // These extra keys are the contract with the next screen; renaming one here means renaming
        // its reader as well.
        intent.putExtra(ExtraKey.COMPANY_NAME, getCompanyName());
        intent.putExtra(ExtraKey.LICENSE_NO, getLicenseNo());
        intent.putExtra(ExtraKey.LEGAL_NAME, getLegalName());
        // The key was stored through setLicenseKey in showLicense, so a picked image must have
        // been shown before this value is meaningful.
        intent.putExtra(ExtraKey.LICENSE_KEY, attendant.getLicenseKey());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_IMAGE:
                // The dialog closes whether the pick succeeded or not.
                chooseImageDialog.closeChoosePictureDialog();
                if (resultCode == RESULT_OK) {
                    // The picker returns two parallel lists: uploaded image keys used to build the
                    // preview, and local file paths passed to the attendant.
                    ArrayList<String> uploadedImages = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    ArrayList<String> uploadedImagePaths = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGE_PATHS);
                    ArrayList<ImageVO> imageArrayList = new ArrayList<>();
                    // Only the key list is null-checked. An absent list leaves imageArrayList
                    // empty.
                    if (uploadedImages != null) {
                        for (String imageURL : uploadedImages) {
                            ImageVO image = new ImageVO();
                            image.image = imageURL;
                            imageArrayList.add(image);
                        }
                    }
                    // Only the first entry of each list is used. If the picker returned two
                    // images, the second would be ignored.
                    attendant.setLicenseFile(uploadedImagePaths.get(0));
                    showLicense(imageArrayList.get(0));
                } else {
                    showToast("上传失败");
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // Only a taken photo is handed to the attendant; a cancelled capture wrote no
                // file.
                chooseImageDialog.closeChoosePictureDialog();
                if (resultCode == RESULT_OK) {
                    attendant.updateLicenseImage(licenseUri);
                }
                break;
            default:
                // Unhandled request codes fall through to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void showLicense(ImageVO image) {
        // The key is saved before the image loads, so getLicenseKey already returns it even if the
        // load has not finished.
        attendant.setLicenseKey(image);
        // The image key is appended to a fixed base address to form the URL that Glide loads into
        // the license view.
        Glide.with(this).load(BuildConfig.QINIU_HOST + image.image).apply(options).into(ivLicense);
    }

    /**
     * This overwrites whatever the user typed in all three fields and then makes the scroll panel
     * that holds them visible.
     */
    public void showInputPanel(String companyName, String licenseNo, String legalName) {
        etCompanyName.setText(companyName);
        etLicenseNo.setText(licenseNo);
        etLegalName.setText(legalName);
        svInputPanel.setVisibility(View.VISIBLE);
    }
}

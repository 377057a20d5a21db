/*
 * Adds the company's corporate account by uploading its opening permit (开户许可证). The image comes
 * either from the camera, written to a Uri the attendant supplies and then uploaded by
 * attendant.updateImage, or from SingleImageListActivity, which returns uploaded keys and local
 * paths. showImage stores the key in the attendant and loads the preview. Submit updates the
 * company with the permit and adds the opening permit; the attendant finishes this screen on
 * success.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.AddCompanyAccountAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.view.ChoosePictureDialog;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

public class AddCompanyAccountActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which source a returning result came from.
     */
    public static final int REQUEST_CHOOSE_IMAGE = 1;
    public static final int REQUEST_TAKE_PHOTO = 2;
    private ImageView ivBack, ivImage;
    private TextView tvCompanyName, tvNext;

    private ChoosePictureDialog chooseImageDialog;
    // 打开权限管理的提示
    private PromptDialog permissionPromptDialog;
    private RequestOptions options;

    /**
     * Holds the camera output Uri between takePhoto and the REQUEST_TAKE_PHOTO result.
     */
    private Uri imageUri;

    private AddCompanyAccountAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company_account);
        initView();
        initListener();
        attendant = new AddCompanyAccountAttendant(this);
        tvCompanyName.setText(attendant.getCompanyName());
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        ivImage = findViewById(R.id.ivImage);
        tvNext = findViewById(R.id.tvNext);
        chooseImageDialog = new ChoosePictureDialog(this);
        options = new RequestOptions().transform(new MultiTransformation(new CenterCrop()));

        permissionPromptDialog = new PromptDialog(this);
        permissionPromptDialog.setTitle(R.string.warning);
        permissionPromptDialog.setMessage("上传开户许可证，需要授予拍照和读写本地文件权限，请前往\"权限管理\"，给予足够授权。");
        permissionPromptDialog.setYesBtnText(R.string.go_to_permission);
        permissionPromptDialog.setNoBtnText(R.string.cancel);
        permissionPromptDialog.setCancelable(false);
        permissionPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                toAppDetail();
            }
        });
    }

    private void initListener() {
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 上传开户许可证
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendant.hasPermission()) {
                    chooseImageDialog.showChoosePictureDialog();
                } else {
                    permissionPromptDialog.showDialog();
                }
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

        // 提交
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attendant.checkParam()) {
                    showLoadingProgress("正在提交...");
                    attendant.updateCompanyInfo();
                } else {
                    showToast("请上传开户许可证");
                }
            }
        });
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = attendant.getImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void toChooseImage() {
        Intent intent = new Intent(this, SingleImageListActivity.class);
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_IMAGE:
                chooseImageDialog.closeChoosePictureDialog();
                if (resultCode == RESULT_OK) {
                    // Two parallel lists: uploaded image keys and local file paths; only the first
                    // entry of each is used.
                    ArrayList<String> uploadedImages = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    ArrayList<String> uploadedImagePaths = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGE_PATHS);
                    if (uploadedImages != null && !uploadedImages.isEmpty()
                            && uploadedImagePaths != null && !uploadedImagePaths.isEmpty()) {
                        ImageVO image = new ImageVO();
                        image.image = uploadedImages.get(0);
                        attendant.setImageFile(uploadedImagePaths.get(0));
                        showImage(image);
                    }
                } else {
                    // The picker answers RESULT_CANCELED when its upload failed.
                    showToast("上传失败");
                }
                break;
            case REQUEST_TAKE_PHOTO:
                chooseImageDialog.closeChoosePictureDialog();
                // Only a taken photo is uploaded; a cancelled capture wrote no file.
                if (resultCode == RESULT_OK) {
                    attendant.updateImage(imageUri);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Stores the uploaded key in the attendant and shows the permit from the image host.
     */
    public void showImage(ImageVO image) {
        attendant.setImagePath(image);
        Glide.with(this).load(BuildConfig.QINIU_HOST + image.image).apply(options).into(ivImage);
    }
}

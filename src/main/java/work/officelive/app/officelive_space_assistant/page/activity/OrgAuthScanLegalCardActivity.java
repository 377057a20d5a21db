/*
 * Gathers photos of the front and back of the legal representative's ID card, then has the
 * attendant run OCR on them. Each side has its own ChoosePictureDialog and its own pair of request
 * codes, so onActivityResult can tell the sides and the sources apart. A picked image passes its
 * first local path to setFrontFile or setBackFile and its first key to showIdCardFront or
 * showIdCardBack, which store the key and load the preview. A camera capture writes to idCardUri,
 * which then goes to updateFrontImage or updateBackImage. Next calls attendant.ocr only after
 * checkParam succeeds, and toChooseAuthMethod opens the following step.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.OrgAuthScanLegalCardAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.view.ChoosePictureDialog;

public class OrgAuthScanLegalCardActivity extends BaseActivity {
    /**
     * The four codes pair a side with a source: odd codes mean a picked image and even codes mean
     * a camera capture. Results return only to the activity that started the request, so reusing
     * values 1 and 2 from another screen does not clash.
     */
    public static final int REQUEST_CHOOSE_CARD_FRONT = 1;
    public static final int REQUEST_TAKE_CARD_FRONT = 2;
    public static final int REQUEST_CHOOSE_CARD_BACK = 3;
    public static final int REQUEST_TAKE_CARD_BACK = 4;

    private ImageView ivBack, ivIdCardFront, ivIdCardBack;
    private TextView tvNext;

    /**
     * Separate dialogs let each dialog's listeners know which side they serve without any extra
     * state.
     */
    private ChoosePictureDialog chooseIdCardFrontDialog, chooseIdCardBackDialog;
    private RequestOptions options;

    /**
     * Both sides share this field. Each takePhoto overwrites it, and either side's camera result
     * reads whatever was stored last.
     */
    private Uri idCardUri;

    private OrgAuthScanLegalCardAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_auth_scan_legal_card);
        initView();
        initListener();
        attendant = new OrgAuthScanLegalCardAttendant(this);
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
        ivIdCardFront = findViewById(R.id.ivIdCardFront);
        ivIdCardBack = findViewById(R.id.ivIdCardBack);
        tvNext = findViewById(R.id.tvNext);
        chooseIdCardFrontDialog = new ChoosePictureDialog(this);
        chooseIdCardBackDialog = new ChoosePictureDialog(this);
        // The loading drawable shows while the image downloads. CenterCrop then fills the view,
        // and RoundedCorners(12) rounds the corners with a 12-pixel radius, in that order.
        options = new RequestOptions()
                .placeholder(R.drawable.ic_loading)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(12)));
    }

    private void initListener() {
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下一步，如果上传成功了，就 ocr
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OCR starts only when the attendant's check passes; otherwise the user is told to
                // upload the ID card.
                if (attendant.checkParam()) {
                    attendant.ocr();
                } else {
                    showToast("请上传身份证...");
                }
            }
        });

        // 上传身份证
        ivIdCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIdCardFrontDialog.showChoosePictureDialog();
            }
        });
        ivIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIdCardBackDialog.showChoosePictureDialog();
            }
        });
        // 拍摄图片
        chooseIdCardFrontDialog.setOnCameraListener(new ChoosePictureDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                // The request code passed here is what later routes the camera result to the front
                // side.
                takePhoto(REQUEST_TAKE_CARD_FRONT);
            }
        });
        // 选择图片
        chooseIdCardFrontDialog.setOnLocalListener(new ChoosePictureDialog.OnLocalListener() {
            @Override
            public void onLocal() {
                toChooseImage(REQUEST_CHOOSE_CARD_FRONT);
            }
        });
        // 拍摄图片
        chooseIdCardBackDialog.setOnCameraListener(new ChoosePictureDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                takePhoto(REQUEST_TAKE_CARD_BACK);
            }
        });
        // 选择图片
        chooseIdCardBackDialog.setOnLocalListener(new ChoosePictureDialog.OnLocalListener() {
            @Override
            public void onLocal() {
                toChooseImage(REQUEST_CHOOSE_CARD_BACK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_CARD_FRONT:
                // The front dialog closes whatever the result.
                chooseIdCardFrontDialog.closeChoosePictureDialog();
                if (resultCode == RESULT_OK) {
                    // Keys build the preview, and local paths go to the attendant. Only the key
                    // list is null-checked.
                    ArrayList<String> uploadedImages = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    ArrayList<String> uploadedImagePaths = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGE_PATHS);
                    ArrayList<ImageVO> imageArrayList = new ArrayList<>();
                    if (uploadedImages != null) {
                        for (String imageURL : uploadedImages) {
                            ImageVO image = new ImageVO();
                            image.image = imageURL;
                            imageArrayList.add(image);
                        }
                    }
                    // Only the first picked path and first key are used for the front side.
                    attendant.setFrontFile(uploadedImagePaths.get(0));
                    showIdCardFront(imageArrayList.get(0));
                } else {
                    showToast("上传失败");
                }
                break;
            case REQUEST_TAKE_CARD_FRONT:
                chooseIdCardFrontDialog.closeChoosePictureDialog();
                // Only a taken photo is passed on; a cancelled capture wrote no file.
                if (resultCode == RESULT_OK) {
                    attendant.updateFrontImage(idCardUri);
                }
                break;
            case REQUEST_CHOOSE_CARD_BACK:
                chooseIdCardBackDialog.closeChoosePictureDialog();
                if (resultCode == RESULT_OK) {
                    ArrayList<String> uploadedImages = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    ArrayList<String> uploadedImagePaths = data.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGE_PATHS);
                    ArrayList<ImageVO> imageArrayList = new ArrayList<>();
                    if (uploadedImages != null) {
                        for (String imageURL : uploadedImages) {
                            ImageVO image = new ImageVO();
                            image.image = imageURL;
                            imageArrayList.add(image);
                        }
                    }
                    // Only the first picked path and first key are used for the back side.
                    attendant.setBackFile(uploadedImagePaths.get(0));
                    showIdCardBack(imageArrayList.get(0));
                } else {
                    showToast("上传失败");
                }
                break;
            case REQUEST_TAKE_CARD_BACK:
                chooseIdCardBackDialog.closeChoosePictureDialog();
                // As with the front side, only a taken photo is passed on.
                if (resultCode == RESULT_OK) {
                    attendant.updateBackImage(idCardUri);
                }
                break;
            default:
                // Unhandled request codes fall through to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void showIdCardFront(ImageVO image) {
        // The key is recorded in the attendant before the image loads, so it is in place even if
        // the load has not finished.
        attendant.setIdCardFront(image);
        Glide.with(this).load(BuildConfig.QINIU_HOST + image.image).apply(options).into(ivIdCardFront);
    }

    public void showIdCardBack(ImageVO image) {
        // The back image follows the same order: store the key, then load it onto a fixed base
        // address into the back preview.
        attendant.setIdCardBack(image);
        Glide.with(this).load(BuildConfig.QINIU_HOST + image.image).apply(options).into(ivIdCardBack);
    }

    public void takePhoto(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh Uri is taken for every capture, and the requestCode decides which side handles
        // it when the camera returns.
        idCardUri = attendant.getImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, idCardUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * requestCode must be REQUEST_CHOOSE_CARD_FRONT or REQUEST_CHOOSE_CARD_BACK for
     * onActivityResult to route the result.
     */
    public void toChooseImage(int requestCode) {
        Intent intent = new Intent(this, SingleImageListActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void toChooseAuthMethod() {
        // This opens the screen for choosing the authentication method, the next step after the
        // card images.
        startActivity(new Intent(this, OrgAuthChooseAuthMethodActivity.class));
    }
}

/*
 * Third step of personal authentication: the user supplies images of the ID card front and back,
 * each taken with the camera or picked through SingleImageListActivity. Each side has its own
 * ChoosePictureDialog. Its camera and local callbacks launch an activity for result with one of
 * four request codes. onActivityResult routes each result by code to the matching side of
 * PersonalAuthScanCardAttendant. Next runs checkParam and then ocr, and toInputMobile passes a
 * name and ID number on to PersonalAuthInputMobileActivity.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Activity;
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
import work.officelive.app.officelive_space_assistant.attendant.PersonalAuthScanCardAttendant;
import work.officelive.app.officelive_space_assistant.constants.Constants;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.view.ChoosePictureDialog;

public class PersonalAuthScanCardActivity extends BaseActivity {
    /**
     * 1 picks the front, 2 photographs the front, 3 picks the back, 4 photographs the back. The
     * four codes must stay distinct so that onActivityResult can tell the cases apart.
     */
    public static final int REQUEST_CHOOSE_CARD_FRONT=1;
    public static final int REQUEST_TAKE_CARD_FRONT=2;
    public static final int REQUEST_CHOOSE_CARD_BACK=3;
    public static final int REQUEST_TAKE_CARD_BACK=4;

    private ImageView ivBack,ivIdCardFront,ivIdCardBack;
    private TextView tvNext;
    private ChoosePictureDialog chooseIdCardFrontDialog,chooseIdCardBackDialog;
    private PersonalAuthScanCardAttendant attendant;
    private RequestOptions options;

    /**
     * Output location of the current camera capture, set in takePhoto and read when the capture
     * returns. One field serves both sides, which works because only one capture is in progress at
     * a time.
     */
    private Uri idCardUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_auth_scan_card);
        initView();
        initListener();
        attendant=new PersonalAuthScanCardAttendant(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IntentFilter filter=new IntentFilter();
        filter.addAction(Constants.FINISH_ACTIVITY_BROADCAST_FILTER_PERSON_AUTH);
        registerReceiver(finishReceiver,filter);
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

        chooseIdCardFrontDialog=new ChoosePictureDialog(this);
        chooseIdCardBackDialog=new ChoosePictureDialog(this);

        // Built once and shared by both previews: the image is cropped to fill the view, then its
        // corners are rounded with a 12-pixel radius.
        options= RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(),new RoundedCorners(12)));
    }
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ocr runs only if checkParam passes; otherwise a toast asks the user to upload
                // the ID card and nothing is sent.
                if(attendant.checkParam()) {
                    attendant.ocr();
                }else{
                    showToast("请上传身份证...");
                }
            }
        });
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

        chooseIdCardFrontDialog.setOnCameraListener(new ChoosePictureDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                takePhoto(REQUEST_TAKE_CARD_FRONT);
            }
        });
        chooseIdCardFrontDialog.setOnLocalListener(new ChoosePictureDialog.OnLocalListener() {
            @Override
            public void onLocal() {
                toChooseImage(REQUEST_CHOOSE_CARD_FRONT);
            }
        });
        chooseIdCardBackDialog.setOnCameraListener(new ChoosePictureDialog.OnCameraListener() {
            @Override
            public void onCamera() {
                takePhoto(REQUEST_TAKE_CARD_BACK);
            }
        });
        chooseIdCardBackDialog.setOnLocalListener(new ChoosePictureDialog.OnLocalListener() {
            @Override
            public void onLocal() {
                toChooseImage(REQUEST_CHOOSE_CARD_BACK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CHOOSE_CARD_FRONT:
                // The dialog is closed on every result, whether or not it succeeded, so it never
                // stays open after the user returns.
                chooseIdCardFrontDialog.closeChoosePictureDialog();
                if(resultCode== Activity.RESULT_OK){
                    // The picker returns two parallel lists. The stored image names become ImageVO
                    // objects for display, and the local file paths go to the attendant. Only the
                    // first entry of each list is used.
                    ArrayList<String> images=intent.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    ArrayList<String> filePaths=intent.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGE_PATHS);
                    ArrayList<ImageVO> uploadedImages=new ArrayList<>();
                    if(images!=null) {
                        for (String s : images) {
                            ImageVO image = new ImageVO();
                            image.image = s;
                            uploadedImages.add(image);
                        }
                    }
                    // The local path is recorded first; showIdCardFront then records the uploaded
                    // ImageVO as well.
                    attendant.setFrontFile(filePaths.get(0));
                    showIdCardFront(uploadedImages.get(0));
                }else{
                    // A cancelled pick shows an upload-failed toast, while a cancelled capture
                    // below shows nothing.
                    showToast("上传失败");
                }
                break;
            case REQUEST_TAKE_CARD_FRONT:
                chooseIdCardFrontDialog.closeChoosePictureDialog();
                // Only a taken photo is handed over; a cancelled capture wrote nothing to the
                // prepared URI.
                if(resultCode== Activity.RESULT_OK){
                    // The photo goes to the attendant as the URI it was written to, and this
                    // handler shows no preview itself.
                    attendant.updateFrontImage(idCardUri);
                }
                break;
            case REQUEST_CHOOSE_CARD_BACK:
                chooseIdCardBackDialog.closeChoosePictureDialog();
                if(resultCode== Activity.RESULT_OK){
                    ArrayList<String> images=intent.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGES);
                    ArrayList<String> filePaths=intent.getStringArrayListExtra(ExtraKey.UPLOADED_IMAGE_PATHS);
                    ArrayList<ImageVO> uploadedImages=new ArrayList<>();
                    if(images!=null) {
                        for (String s : images) {
                            ImageVO image = new ImageVO();
                            image.image = s;
                            uploadedImages.add(image);
                        }
                    }
                    // Same handling as the front pick, sent to the back-side setters.
                    attendant.setBackFile(filePaths.get(0));
                    showIdCardBack(uploadedImages.get(0));
                }else{
                    showToast("上传失败");
                }
                break;
            case REQUEST_TAKE_CARD_BACK:
                chooseIdCardBackDialog.closeChoosePictureDialog();
                if(resultCode== Activity.RESULT_OK){
                    // Reads the same shared idCardUri as the front capture.
                    attendant.updateBackImage(idCardUri);
                }
                break;
            // Request codes that this screen does not use go to the base class.
            default:super.onActivityResult(requestCode, resultCode, intent);break;
        }
    }

    /**
     * Records the image with the attendant, then loads it by plain concatenation. For example, a
     * stored name abc.jpg loads BuildConfig.QINIU_HOST followed directly by abc.jpg, with no
     * separator added.
     */
    public void showIdCardFront(ImageVO imageVO){
        attendant.setIdCardFront(imageVO);
        Glide.with(this).load(BuildConfig.QINIU_HOST + imageVO.image).apply(options).into(ivIdCardFront);
    }
    public void showIdCardBack(ImageVO imageVO){
        attendant.setIdCardBack(imageVO);
        Glide.with(this).load(BuildConfig.QINIU_HOST + imageVO.image).apply(options).into(ivIdCardBack);
    }

    /**
     * Gets the output URI from the attendant and keeps it in idCardUri before launching, so the
     * result handler knows where the photo was written. The request code tells which side the
     * photo is for.
     */
    public void takePhoto(int request){
        Intent imageCaptureIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        idCardUri=attendant.getImageUri();
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,idCardUri);
        startActivityForResult(imageCaptureIntent,request);
    }
    /**
     * The picker starts with no extras; the request code alone tells onActivityResult which side
     * the chosen image is for.
     */
    public void toChooseImage(int requestCode){
        Intent intent=new Intent(this, SingleImageListActivity.class);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Passes the name and ID number under the same extra keys that PersonalAuthInputInfoActivity
     * used when it started this screen.
     */
    public void toInputMobile(String name,String idCardNo){
        Intent intent=new Intent(this, PersonalAuthInputMobileActivity.class);
        intent.putExtra(ExtraKey.NAME, name);
        intent.putExtra(ExtraKey.ID_CARD_NO, idCardNo);
        startActivity(intent);
    }
}

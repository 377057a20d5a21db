/*
 * Shows the device's images in a four-column grid where several can be selected, and uploads the
 * selection. onCreate builds the views and listeners first and only then creates the attendant,
 * which is handed this activity. Each onResume asks the attendant to load images, and the upload
 * button asks it to upload. The upload ends in one of two public callbacks, successBack or
 * failBack, and each one sets a result for the caller and closes the screen.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.MultiImageListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;

/**
 * 多选图片列表界面
 */
public class MultiImageListActivity extends BaseActivity {

    private ImageView ivBack;

    private TextView tvUpload;

    private RecyclerView rvImages;

    // 图片列表适配器
    private ImageAdapter imageListAdapter;

    // 图片列表页面辅助服务类
    private MultiImageListAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        initView();
        initListener();
        // The click listeners only read this field when a click happens, so creating it last is
        // fine. It still has to exist before onResume runs.
        attendant = new MultiImageListAttendant(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on first creation, so the image list is reloaded
        // each time the screen comes back to the front.
        attendant.loadImages();
    }


    /**
     * 初始化View
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvUpload = findViewById(R.id.tvUpload);
        rvImages = findViewById(R.id.rvImages);

        imageListAdapter = new ImageAdapter(this, R.layout.item_select_image, ImageHolderFactory.HolderType.MULTI_SELECTABLE, true, true);
        rvImages.setAdapter(imageListAdapter);
        // The span count of 4 is the same value as the second argument given to the item
        // decoration on the next line.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvImages.addItemDecoration(new GridRecyclerItemDecoration(6, 4));
        rvImages.setLayoutManager(layoutManager);
        // Item clicks and operation clicks are both ignored in initListener, so selection is
        // handled inside the MULTI_SELECTABLE holders.
        rvImages.setHasFixedSize(true);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendant.uploadImage();
            }
        });
        imageListAdapter.setListener(new ImageAdapterListener() {
            @Override
            public void onItemClick(ImageVO vo, int position) {
                // doNothing
            }


            @Override
            public void onOperationClick(ImageVO vo, int position) {
                // doNothing
            }
        });
    }


    /**
     * 填充图片列表
     */
    public void setImageData(ArrayList<ImageVO> images) {
        imageListAdapter.setData(images);
    }


    /**
     * 获取图片列表
     */
    public ArrayList<ImageVO> getImageList() {
        // This returns only the items the adapter marks as selected, not every loaded image.
        return imageListAdapter.getSelectedImages();
    }


    /**
     * 图片上传成功回调
     */
    public void successBack(ArrayList<String> images) {
        hideLoadingProgress();
        Intent intent = new Intent();
        // The caller reads the uploaded image strings under ExtraKey.UPLOADED_IMAGES from the
        // RESULT_OK intent.
        intent.putStringArrayListExtra(ExtraKey.UPLOADED_IMAGES, images);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 图片上传失败回调
     */
    public void failBack() {
        hideLoadingProgress();
        // The failure result carries no data intent, so the caller sees the same RESULT_CANCELED
        // it would get if the user had pressed back.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

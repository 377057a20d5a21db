/*
 * Lists images in a four-column grid, and tapping an image passes it to the attendant to upload.
 * The attendant is created in onCreate and reloads the images on every resume. It delivers them
 * back through setImageData, which replaces the adapter's data.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.SingleImageListAttendant;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory;
import work.officelive.app.officelive_space_assistant.view.GridRecyclerItemDecoration;

/**
 * 单选图片展示页
 */
public class SingleImageListActivity extends BaseActivity {

    private ImageView  ivBack;
    private RecyclerView rvImages;

    private ImageAdapter imageListAdapter;

    private SingleImageListAttendant attendant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_list);
        initView();
        initListener();
        attendant = new SingleImageListAttendant(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        attendant.loadImages();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        rvImages = findViewById(R.id.rvImages);

        // The holders are single-selectable and built from item_image. The item click, not the
        // operation click, is what triggers an upload.
        imageListAdapter = new ImageAdapter(this, R.layout.item_image, ImageHolderFactory.HolderType.SINGLE_SELECTABLE, true, false);
        rvImages.setAdapter(imageListAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // The decoration's second argument matches the grid's span count of 4, so changing the
        // column count means changing both.
        rvImages.addItemDecoration(new GridRecyclerItemDecoration(10, 4));
        rvImages.setLayoutManager(gridLayoutManager);
        // This lets adapter updates skip re-measuring the RecyclerView itself.
        rvImages.setHasFixedSize(true);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageListAdapter.setListener(new ImageAdapterListener() {
            @Override
            public void onOperationClick(ImageVO imageVO, int index) {
            }

            @Override
            public void onItemClick(ImageVO imageVO, int index) {
                // Each tap calls uploadImage with the tapped item, and this page adds no
                // confirmation step.
                attendant.uploadImage(imageVO);
            }
        });
    }

    /**
     * 展示图片
     * @param imageVOS 图片数据
     */
    public void setImageData(ArrayList<ImageVO> imageVOS) {
        imageListAdapter.setData(imageVOS);
    }
    
}

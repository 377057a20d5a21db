/*
 * Shows the images of one floor as a horizontal thumbnail strip with a large preview above it, and
 * offers deleting the selected image or opening the sort screen. All loading and deleting goes
 * through FloorImageListAttendant. The public methods showImages, selectImage, removeImage and
 * getImageCount are the entry points for changing what the adapter and preview show. Images are
 * reloaded on every onResume, so changes made on the sort screen appear on return. Leaving always
 * reports RESULT_OK.
 */
package work.officelive.app.officelive_space_assistant.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.attendant.FloorImageListAttendant;
import work.officelive.app.officelive_space_assistant.constants.ExtraKey;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.image.ImageHolderFactory;
import work.officelive.app.officelive_space_assistant.view.PromptDialog;

public class FloorImageListActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivShow;
    private RecyclerView rvImages;
    private ImageView ivDel;
    private TextView tvSort;

    private ImageAdapter imageListAdapter;
    private RequestOptions options;
    private PromptDialog delPromptDialog;

    private FloorImageListAttendant attendant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_image_list);
        initView();
        initListener();
        // The attendant is created after the views and listeners, but before onResume first runs,
        // so loadImages never sees a null field. The listeners read the field only when clicked.
        attendant=new FloorImageListAttendant(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just on create. The sort screen is opened with
        // startActivity and returns no result, so this reload is how a new order is picked up.
        attendant.loadImages();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivShow=findViewById(R.id.ivShow);
        rvImages =  findViewById(R.id.rvImages);
        ivDel = findViewById(R.id.ivDel);
        tvSort = findViewById(R.id.tvSort);

        imageListAdapter = new ImageAdapter(this, R.layout.item_floor_image_list, ImageHolderFactory.HolderType.FLOOR_IMAGE_LIST,true,false);
        rvImages.setAdapter(imageListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation turns the list into a single scrolling row of thumbnails under
        // the preview.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImages.setLayoutManager(linearLayoutManager);
        rvImages.setHasFixedSize(true);

        // centerInside scales the preview down to fit ivShow without cropping. The same options
        // are reused for every preview load.
        options=new RequestOptions().centerInside();

        delPromptDialog=new PromptDialog<ImageVO>(this);
        delPromptDialog.setTitle(R.string.warning);
        delPromptDialog.setMessage(R.string.del_image_tips);
        delPromptDialog.setYesBtnText(R.string.deleting);
        delPromptDialog.setNoBtnText(R.string.cancel);
        delPromptDialog.setCancelable(false);
        delPromptDialog.setOnYesClickListener(new PromptDialog.OnYesListener() {
            @Override
            public void onClick() {
                // Deletes the first entry of the adapter's selected images along with the selected
                // index. At least one image must be selected, or get(0) throws.
                attendant.delImage(imageListAdapter.getSelectedImages().get(0),imageListAdapter.getSelectedIndex());
            }
        });

        delPromptDialog.setOnNoClickListener(new PromptDialog.OnNoListener() {
            @Override
            public void onClick() {
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The intent carries no extras. FloorListActivity reloads its floors for
                // REQUEST_SHOW_IMAGE whatever the result code is.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        imageListAdapter.setListener(new ImageAdapterListener() {
            @Override
            public void onItemClick(ImageVO imageVO,int pos) {
                // A thumbnail click only reloads the large preview with the clicked image.
                Glide.with(getContext()).load(imageVO.image).apply(options).into(ivShow);
            }

            @Override
            public void onOperationClick(ImageVO imageVO, int pos) {

            }
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delPromptDialog.showDialog();
            }
        });

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toFloorImageSort();
            }
        });
    }


    /**
     * Replaces the adapter's data, selects the first image and shows it in the preview. The list
     * must not be empty, because images.get(0) throws on an empty list.
     */
    public void showImages(ArrayList<ImageVO> images) {
        imageListAdapter.setData(images);
        ImageVO firstImage=images.get(0);
        imageListAdapter.select(firstImage);
        Glide.with(this).load(firstImage.image).apply(options).into(ivShow);
    }

    public int getImageCount() {
        return imageListAdapter.getItemCount();
    }


    /**
     * pos must be a valid adapter position. The item is both selected in the strip and loaded into
     * the preview, so the two stay in step.
     */
    public void selectImage(int pos) {
        ImageVO imageVO=imageListAdapter.getItem(pos);
        imageListAdapter.select(imageVO);
        Glide.with(getContext()).load(imageVO.image).apply(options).into(ivShow);
    }

    private void toFloorImageSort() {
        Intent intent=new Intent(this,FloorImageSortListActivity.class);
        // Sends the floor uuid and the adapter's current list as extras, so the sort screen starts
        // from the order shown here.
        intent.putExtra(ExtraKey.FLOOR_UUID,attendant.getFloorUuid());
        intent.putExtra(ExtraKey.FLOOR_IMAGES,imageListAdapter.getData());
        startActivity(intent);
    }

    /**
     * Only removes the thumbnail. The preview keeps its last image until selectImage or showImages
     * updates it.
     */
    public void removeImage(int pos) {
        imageListAdapter.removeItem(pos);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }
}

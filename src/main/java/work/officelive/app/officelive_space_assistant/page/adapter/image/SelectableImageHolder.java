/*
 * Shows a center-cropped image with an optional checkbox for multi-selection: bind unchecks the
 * box and bindSelected checks it. Both attach an image click handler that tells the adapter to
 * select the model and then reports it to the listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

public class SelectableImageHolder extends ImageHolder {
    private ImageView ivImage;
    private CheckBox cbSelect;

    private RequestOptions options;
    private ImageVO imageVO;
    private ImageAdapterListener onItemClickListener;

    public SelectableImageHolder(ImageAdapter adapter, View itemView, ImageAdapterListener onItemClickListener, boolean hasCheckBox) {
        super(adapter, itemView);
        ivImage = itemView.findViewById(R.id.ivImage);
        cbSelect = itemView.findViewById(R.id.cbSelect);
        // Checkbox visibility is fixed for the holder's lifetime; binding only changes its checked
        // state.
        if (hasCheckBox) {
            cbSelect.setVisibility(View.VISIBLE);
        } else {
            cbSelect.setVisibility(View.GONE);
        }
        options = new RequestOptions().centerCrop();
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void bind(ImageVO model) {
        imageVO = model;
        // Glide.with(view) ties the request to the view's lifecycle, so the adapter's context is
        // not needed here.
        Glide.with(ivImage).load(model.image).apply(options).into(ivImage);
        // Reset explicitly, because a recycled holder may still show the check from a selected
        // item.
        cbSelect.setChecked(false);
        // Attached to the image rather than the item view, and recreated on each bind so the
        // captured model matches the current binding.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                getAdapter().select(model);
                onItemClickListener.onItemClick(model, position);
            }
        });
    }

    @Override
    public void bindSelected(ImageVO model) {
        imageVO = model;
        Glide.with(ivImage).load(model.image).apply(options).into(ivImage);
        cbSelect.setChecked(true);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                getAdapter().select(model);
                onItemClickListener.onItemClick(model, position);
            }
        });
    }
}

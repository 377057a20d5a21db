/*
 * Shows a center-cropped image for single selection. bind and bindSelected load the picture the
 * same way, so selection leaves no mark on the tile itself. A tap anywhere on the item reports the
 * last bound model and the tap-time position, without calling the adapter's select.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

public class SingleSelectableImageHolder extends ImageHolder implements View.OnClickListener {
    private ImageView ivImage;

    private RequestOptions options;
    private ImageVO imageVO;
    private ImageAdapterListener onItemClickListener;

    public SingleSelectableImageHolder(ImageAdapter adapter, View itemView, ImageAdapterListener onItemClickListener) {
        super(adapter, itemView);
        ivImage = itemView.findViewById(R.id.ivImage);
        options = new RequestOptions().centerCrop();
        this.onItemClickListener = onItemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ImageVO model) {
        // 表示パスをセットする
        imageVO = model;
        // The load is skipped when the adapter or its context is null, leaving the recycled view's
        // earlier picture.
        if (getAdapter() != null && getAdapter().getContext() != null) {
            Glide.with(getAdapter().getContext()).load(model.image).apply(options).into(ivImage);
        }
    }

    @Override
    public void bindSelected(ImageVO model) {
        // 表示パスをセットする
        imageVO = model;
        if (getAdapter() != null && getAdapter().getContext() != null) {
            Glide.with(getAdapter().getContext()).load(model.image).apply(options).into(ivImage);
        }
    }

    @Override
    public void onClick(View v) {
        // The position can be NO_POSITION if the item was removed before the tap is handled.
        int position = getAdapterPosition();

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(imageVO,position);
        }
    }

}

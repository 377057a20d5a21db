/*
 * Shows one center-cropped image in the floor image list, with a selection overlay that bind hides
 * and bindSelected shows. A tap first hands the last bound model to the adapter's select. Then, if
 * a listener is set, it reports the model with the position at tap time.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

public class FloorImageListHolder extends ImageHolder implements View.OnClickListener{
    private ImageView ivImage;
    private FrameLayout flSelected;

    private RequestOptions options;
    private ImageVO imageVO;
    private ImageAdapterListener onItemClickListener;

    public FloorImageListHolder(ImageAdapter adapter, View itemView, ImageAdapterListener onItemClickListener) {
        super(adapter, itemView);
        ivImage = itemView.findViewById(R.id.ivImage);
        flSelected = itemView.findViewById(R.id.flSelected);
        options = new RequestOptions().centerCrop();
        this.onItemClickListener = onItemClickListener;
        // The whole item is the tap target, handled by onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ImageVO model) {
        imageVO = model;
        Glide.with(getAdapter().getContext()).load(model.image).apply(options).into(ivImage);
        flSelected.setVisibility(View.GONE);
    }

    @Override
    public void bindSelected(ImageVO model) {
        // Same load as bind; only the overlay's visibility differs.
        imageVO = model;
        Glide.with(getAdapter().getContext()).load(model.image).apply(options).into(ivImage);
        flSelected.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // select runs before the listener, so the adapter has already handled the tap when
        // onItemClick fires.
        getAdapter().select(imageVO);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(imageVO,position);
        }
    }
}

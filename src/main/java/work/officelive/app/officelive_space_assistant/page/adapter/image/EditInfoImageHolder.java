/*
 * Renders one image tile in the edit-info grid: the picture center-cropped with rounded corners, a
 * star marking the cover image, and a delete label. A tap on the tile reports the last bound model
 * through onItemClick, and a tap on the delete label reports through onOperationClick. Both pass
 * the position read at tap time.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import work.officelive.app.officelive_space_assistant.BuildConfig;
import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.RoomImgType;
import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

public class EditInfoImageHolder extends ImageHolder implements View.OnClickListener {
    // 表示用図片

    private ImageView ivImage;
    // 封面かどうかを示す
    private ImageView ivCover;
    // 図片を取り外すために使う
    private TextView tvDel;

    private RequestOptions options;
    private ImageVO imageVO;
    private ImageAdapterListener onItemClickListener;

    public EditInfoImageHolder(ImageAdapter adapter, View itemView, ImageAdapterListener onItemClickListener, boolean hasCheckBox) {
        super(adapter, itemView);
        ivImage = itemView.findViewById(R.id.ivImage);
        ivCover = itemView.findViewById(R.id.ivCover);
        tvDel = itemView.findViewById(R.id.tvDel);

        // Center crop runs first, then the corners are rounded with a 12-pixel radius, so the
        // rounding applies to the cropped bitmap.
        options = new RequestOptions().transform(
                new MultiTransformation<Bitmap>(
                        new CenterCrop(), new RoundedCorners(12)
                )
        );

        this.onItemClickListener = onItemClickListener;

        // The whole tile routes to onClick below; the delete label gets its own handler in bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ImageVO model) {
        // 表示パスをセットする
        imageVO = model;
        // Without an adapter or context the load is skipped, and the recycled view keeps its
        // previous picture.
        if (getAdapter() != null && getAdapter().getContext() != null) {
            // Absolute http or https URLs load unchanged; any other path is treated as relative
            // and prefixed with BuildConfig.QINIU_HOST. A null image throws NullPointerException
            // here.
            if (model.image.startsWith("http://") || model.image.startsWith("https://")) {
                Glide.with(getAdapter().getContext()).load(model.image).apply(options).into(ivImage);
            } else {
                Glide.with(getAdapter().getContext()).load(BuildConfig.QINIU_HOST + model.image).apply(options).into(ivImage);
            }
        }

        // The cover type gets the filled star, and every other type gets the empty one.
        if (model.type == RoomImgType.COVER_PIC) {
            ivCover.setImageResource(R.drawable.ic_star);
        } else {
            ivCover.setImageResource(R.drawable.ic_unstar);
        }

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onOperationClick(model, getAdapterPosition());
            }
        });
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(imageVO, position);
        }
    }

    @Override
    public void bindSelected(ImageVO model) {

    }
}

/*
 * Binds one floor row: its label, its room count, a visibility hint, up to four thumbnails with an
 * overflow counter, and its click handlers. The constructor takes the context from the adapter,
 * and each later Glide load uses it. bind stores the model and rewrites every view, because a
 * recycled holder still shows the previous floor's state. Taps on the image strip and on the menu
 * icon go to the listener with the row's position, read at the moment of the click.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.floor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.page.adapter.FloorAdapter;

public class FloorListHolder extends FloorHolder {
    /**
     * Taken from the adapter once in the constructor and reused for every Glide load in bind.
     */
    private Context ctx;
    private RequestOptions options;
    private FloorAdapterListener listener;

    private TextView tvFloor;
    private TextView tvSee;
    private TextView tvSpaceCount;
    private LinearLayout llImageList;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private TextView tvImageCount;
    private ImageView ivMenu;

    /**
     * Last model bound; the click handlers use bind's own parameter, captured once per binding.
     */
    private BrandBuildVO brandBuildVO;

    public FloorListHolder(FloorAdapter adapter, View itemView, FloorAdapterListener listener) {
        super(adapter, itemView);
        this.ctx = adapter.getContext();
        tvFloor = itemView.findViewById(R.id.tvFloor);
        tvSee = itemView.findViewById(R.id.tvSee);
        tvSpaceCount = itemView.findViewById(R.id.tvSpaceCount);
        llImageList = itemView.findViewById(R.id.llImageList);
        ivOne = itemView.findViewById(R.id.ivOne);
        ivTwo = itemView.findViewById(R.id.ivTwo);
        ivThree = itemView.findViewById(R.id.ivThree);
        ivFour = itemView.findViewById(R.id.ivFour);
        tvImageCount = itemView.findViewById(R.id.tvImageCount);
        ivMenu = itemView.findViewById(R.id.ivMenu);

        // Center-crop options shared by all four thumbnail loads.
        options = new RequestOptions().centerCrop();
        this.listener = listener;
    }

    @Override
    public void bind(BrandBuildVO brandBuildVO) {
        /*
         * 楼層是否可見。
         * */
        int size;
        this.brandBuildVO = brandBuildVO;

        tvFloor.setText(brandBuildVO.buildLabel);
        // Both texts are set on every bind, so a recycled row never shows the previous floor's
        // label or count.
        tvSpaceCount.setText("空间数量：" + brandBuildVO.roomNumber);
        // visible is a nullable Boolean; null is treated like false, so tvSee stays hidden unless
        // the flag is explicitly true.
        if (brandBuildVO.visible != null && brandBuildVO.visible) {
            tvSee.setVisibility(View.VISIBLE);
        } else {
            tvSee.setVisibility(View.GONE);
        }
        // A null or empty list takes the else branch, which hides every thumbnail and the counter.
        if (brandBuildVO.imageList != null && brandBuildVO.imageList.size() > 0) {
            size = brandBuildVO.imageList.size();
            // Each branch sets the visibility of every slot, not only the ones it loads, because
            // the holder is recycled: a row that showed four images and now has two must hide
            // slots three and four.
            switch (size) {
                case 1:
                    Glide.with(ctx).load(brandBuildVO.imageList.get(0).image).apply(options).into(ivOne);
                    ivOne.setVisibility(View.VISIBLE);
                    ivTwo.setVisibility(View.GONE);
                    ivThree.setVisibility(View.GONE);
                    ivFour.setVisibility(View.GONE);
                    tvImageCount.setVisibility(View.GONE);
                    break;
                case 2:
                    Glide.with(ctx).load(brandBuildVO.imageList.get(0).image).apply(options).into(ivOne);
                    ivOne.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(1).image).apply(options).into(ivTwo);
                    ivTwo.setVisibility(View.VISIBLE);
                    ivThree.setVisibility(View.GONE);
                    ivFour.setVisibility(View.GONE);
                    tvImageCount.setVisibility(View.GONE);
                    break;
                case 3:
                    Glide.with(ctx).load(brandBuildVO.imageList.get(0).image).apply(options).into(ivOne);
                    ivOne.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(1).image).apply(options).into(ivTwo);
                    ivTwo.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(2).image).apply(options).into(ivThree);
                    ivThree.setVisibility(View.VISIBLE);
                    ivFour.setVisibility(View.GONE);
                    tvImageCount.setVisibility(View.GONE);
                    break;
                case 4:
                    Glide.with(ctx).load(brandBuildVO.imageList.get(0).image).apply(options).into(ivOne);
                    ivOne.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(1).image).apply(options).into(ivTwo);
                    ivTwo.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(2).image).apply(options).into(ivThree);
                    ivThree.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(3).image).apply(options).into(ivFour);
                    ivFour.setVisibility(View.VISIBLE);
                    tvImageCount.setVisibility(View.GONE);
                    break;
                // Five or more images: the first four fill the slots and the counter shows the
                // rest. For example, seven images give thumbnails 0 to 3 and the text "+ 3".
                default:
                    Glide.with(ctx).load(brandBuildVO.imageList.get(0).image).apply(options).into(ivOne);
                    ivOne.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(1).image).apply(options).into(ivTwo);
                    ivTwo.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(2).image).apply(options).into(ivThree);
                    ivThree.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(brandBuildVO.imageList.get(3).image).apply(options).into(ivFour);
                    ivFour.setVisibility(View.VISIBLE);
                    tvImageCount.setText("+ " + (size - 4));
                    tvImageCount.setVisibility(View.VISIBLE);
                    break;
            }

            // The strip is clickable only when images exist. The listener receives this binding's
            // model and the position current at tap time, which RecyclerView reports as
            // NO_POSITION once the row is removed.
            llImageList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemImageClick(brandBuildVO, getAdapterPosition());
                }
            });
        } else {
            ivOne.setVisibility(View.GONE);
            ivTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
            ivFour.setVisibility(View.GONE);
            tvImageCount.setVisibility(View.GONE);

            // Clearing the listener drops the handler left by an earlier binding that had images,
            // so an empty row does not report image taps.
            llImageList.setOnClickListener(null);
        }

        // Reattached on every bind so the menu tap carries the model of the current binding, not
        // one captured when the holder was first used.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemBtnClick(brandBuildVO, getAdapterPosition());
            }
        });


    }

    @Override
    public void bindSelected(BrandBuildVO brandBuildVO) {
    }
}

/*
 * Binds a row of the floor list used for sorting, which shows only the floor label; the row's
 * image view is looked up but keeps whatever the layout sets.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.floor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.page.adapter.FloorAdapter;

public class FloorSortListHolder extends FloorHolder {

    private Context ctx;

    private TextView tvFloor;
    private ImageView ivHolder;

    private BrandBuildVO brandBuildVO;

    public FloorSortListHolder(FloorAdapter adapter, View itemView, FloorAdapterListener listener) {
        super(adapter, itemView);
        this.ctx = adapter.getContext();
        tvFloor = itemView.findViewById(R.id.tvFloor);
        ivHolder = itemView.findViewById(R.id.ivHolder);
    }

    @Override
    public void bind(BrandBuildVO brandBuildVO) {
        // Stored as the current model; a recycled holder gets its label replaced on each bind.
        this.brandBuildVO = brandBuildVO;

        tvFloor.setText(brandBuildVO.buildLabel);
    }

    @Override
    public void bindSelected(BrandBuildVO brandBuildVO) {
    }
}

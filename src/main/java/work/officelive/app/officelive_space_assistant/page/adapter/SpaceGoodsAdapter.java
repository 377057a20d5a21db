/*
 * Shows SpaceGoodsDetailVO records in the load-more list. Item rows are inflated from the layout
 * given to the constructor and built by SpaceGoodsHolderFactory for the chosen holder type, while
 * the footer row is created and bound by LoadMoreAdapter.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.adapter.spacegood.SpaceGoodsAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.spacegood.SpaceGoodsHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.spacegood.SpaceGoodsHolderFactory;

public class SpaceGoodsAdapter extends LoadMoreAdapter<SpaceGoodsDetailVO> {


    private SpaceGoodsAdapterListener listener;

    private SpaceGoodsHolderFactory.HolderType type;
    /**
     * Layout resource used for every item row; the footer's layout comes from the base class.
     */
    private int layout;

    public SpaceGoodsAdapter(Context context, int layout, SpaceGoodsHolderFactory.HolderType type
    ) {
        super(context);
        this.layout = layout;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(layout, parent, false);
            // The listener is passed as it is when each holder is built, so setListener must come
            // before the rows are created to reach them.
            return SpaceGoodsHolderFactory.getHolder(this, type, view, listener);
        } else if (viewType == TYPE_FOOTER) {
            return super.onCreateViewHolder(parent, viewType);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only item rows are SpaceGoodsHolder instances; the footer falls through to the base
        // class, which shows or hides it by load state.
        if (holder instanceof SpaceGoodsHolder) {
            SpaceGoodsDetailVO spaceGoodsDetail = getItem(position);
            ((SpaceGoodsHolder) holder).bind(spaceGoodsDetail);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public void setListener(SpaceGoodsAdapterListener listener) {
        this.listener = listener;
    }


}

/*
 * Base row holder for SpaceGoodsAdapter lists. It keeps the creating adapter so subclasses can
 * read from it, as SpaceGoodsListHolder does for its Context, and declares one bind form per item.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.spacegood;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;
import work.officelive.app.officelive_space_assistant.page.adapter.SpaceGoodsAdapter;

public abstract class SpaceGoodsHolder extends RecyclerView.ViewHolder {

    private SpaceGoodsAdapter adapter;

    public SpaceGoodsHolder(SpaceGoodsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

    }

    public abstract void bind(SpaceGoodsDetailVO vo);

    public SpaceGoodsAdapter getAdapter() {
        return adapter;
    }
}

/*
 * Base for floor-list row holders: it keeps the owning adapter so subclasses can reach its
 * context, and each subclass fills its views from a BrandBuildVO through bind or bindSelected.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.floor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.page.adapter.FloorAdapter;

public abstract class FloorHolder extends RecyclerView.ViewHolder {

    private FloorAdapter adapter;

    public FloorHolder(FloorAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    abstract public void bind(BrandBuildVO brandBuildVO);

    abstract public void bindSelected(BrandBuildVO brandBuildVO);

    public FloorAdapter getAdapter() {
        return adapter;
    }
}

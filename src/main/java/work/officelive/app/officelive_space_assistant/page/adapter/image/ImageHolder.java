/*
 * Base for image tile holders: it keeps the owning adapter so subclasses can reach its context and
 * select, and each subclass draws an ImageVO through bind or bindSelected.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

public abstract class ImageHolder extends RecyclerView.ViewHolder {
    private ImageAdapter adapter;

    public ImageHolder(ImageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    abstract public void bind(ImageVO model);

    abstract public void bindSelected(ImageVO model);

    public ImageAdapter getAdapter() {
        return adapter;
    }
}

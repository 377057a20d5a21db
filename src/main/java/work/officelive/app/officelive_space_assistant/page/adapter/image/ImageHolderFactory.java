/*
 * Maps a HolderType to the concrete image tile holder, passing each one the adapter, the row view
 * and the listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.ImageAdapter;

public class ImageHolderFactory {
    public enum HolderType {
        EDIT_INFO, MULTI_SELECTABLE, SINGLE_SELECTABLE, FLOOR_IMAGE_LIST
    }

    public static ImageHolder getHolder(ImageAdapter adapter, HolderType type, View view, ImageAdapterListener onItemClickListener) {
        ImageHolder holder = null;
        // A null type throws NullPointerException from the enum switch; every declared type has a
        // case, so a non-null type never yields null.
        switch (type) {
            case EDIT_INFO:
                holder = new EditInfoImageHolder(adapter, view, onItemClickListener, false);
                break;
            case MULTI_SELECTABLE:
                // true makes SelectableImageHolder show its checkbox, which bind then unchecks and
                // bindSelected checks.
                holder = new SelectableImageHolder(adapter, view, onItemClickListener, true);
                break;
            case SINGLE_SELECTABLE:
                holder = new SingleSelectableImageHolder(adapter, view, onItemClickListener);
                break;
            case FLOOR_IMAGE_LIST:
                holder = new FloorImageListHolder(adapter, view, onItemClickListener);
                break;
        }
        return holder;
    }
}

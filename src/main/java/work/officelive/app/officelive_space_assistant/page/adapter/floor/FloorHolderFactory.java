/*
 * Maps a HolderType to the concrete floor row holder and hands it the adapter, the inflated row
 * view and the tap listener; FLOOR_LIST gives a FloorListHolder and FLOOR_LIST_SORT gives a
 * FloorSortListHolder.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.floor;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.FloorAdapter;

public class FloorHolderFactory {
    public enum HolderType {
        FLOOR_LIST, FLOOR_LIST_SORT
    }

    public static FloorHolder getHolder(FloorAdapter adapter, HolderType type, View view, FloorAdapterListener onItemClickListener) {
        FloorHolder holder = null;
        // A null type throws NullPointerException here, since switching on an enum dereferences
        // it.
        switch (type) {
            case FLOOR_LIST:
                holder = new FloorListHolder(adapter, view, onItemClickListener);
                break;
            case FLOOR_LIST_SORT:
                holder = new FloorSortListHolder(adapter, view, onItemClickListener);
                break;
        }
        return holder;
    }
}

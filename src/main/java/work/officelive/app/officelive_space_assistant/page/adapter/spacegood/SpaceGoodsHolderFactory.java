/*
 * Picks the concrete SpaceGoodsHolder for a HolderType; SPACE_GOODS_LIST, the only type, builds a
 * SpaceGoodsListHolder wired to the given listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.spacegood;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.SpaceGoodsAdapter;

public class SpaceGoodsHolderFactory {

    public enum HolderType {
        SPACE_GOODS_LIST,
    }

    public static SpaceGoodsHolder getHolder(SpaceGoodsAdapter adapter, HolderType type, View root, SpaceGoodsAdapterListener listener) {
        // Stays null only for a type without a case; a null type makes the switch throw
        // NullPointerException.
        SpaceGoodsHolder holder = null;

        switch(type) {
            case SPACE_GOODS_LIST:
                holder = new SpaceGoodsListHolder(adapter, root, listener);
                break;
        }

        return holder;
    }

}

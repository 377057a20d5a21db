/*
 * Maps a HolderType to the concrete ShopHolder for a row view; the single
 * CHOOSE_SHOP_OF_SPACE_LIST type yields a ChooseShopHolder.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.shop;

import android.view.View;

import work.officelive.app.officelive_space_assistant.page.adapter.ShopAdapter;

public class ShopHolderFactory {

    public enum HolderType {
        CHOOSE_SHOP_OF_SPACE_LIST,
    }

    public static ShopHolder getHolder(ShopAdapter adapter, HolderType type, View root, ShopAdapterListener listener) {
        // Stays null only for a type with no case below; a null type makes the switch throw
        // NullPointerException.
        ShopHolder holder = null;

        switch(type) {
            case CHOOSE_SHOP_OF_SPACE_LIST:
                holder = new ChooseShopHolder(adapter, root, listener);
                break;
        }

        return holder;
    }
}

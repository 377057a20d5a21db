/*
 * Callback that ChooseShopHolder fires after a row click, with the shop and its adapter position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.shop;

import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;

public interface ShopAdapterListener {
    void onItemClick(ShopVO shopVO, int position);
}

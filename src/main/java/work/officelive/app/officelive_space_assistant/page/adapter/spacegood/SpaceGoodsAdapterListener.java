/*
 * Callback that SpaceGoodsListHolder fires on a row click, passing the bound item and its adapter
 * position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.spacegood;

import work.officelive.app.officelive_space_assistant.entity.vo.SpaceGoodsDetailVO;

public interface SpaceGoodsAdapterListener {
    void onItemClick(SpaceGoodsDetailVO vo, int pos);
}

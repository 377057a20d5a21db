/*
 * Callbacks a floor row fires for taps on its menu button and image strip, with the model and the
 * position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.floor;

import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;

public interface FloorAdapterListener {
    void onItemBtnClick(BrandBuildVO brandBuildVO, int position);

    void onItemImageClick(BrandBuildVO item, int position);
}

/*
 * Callbacks an image tile fires: onItemClick for the tile itself, onOperationClick for its action
 * control.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.image;

import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;

public interface ImageAdapterListener {
    void onItemClick(ImageVO imageVO, int position);

    void onOperationClick(ImageVO imageVO, int position);

}

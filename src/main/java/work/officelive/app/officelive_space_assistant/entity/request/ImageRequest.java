/*
 * Carries two image strings, a major one and a secondary one.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class ImageRequest implements Serializable {

    /**
     * 首要图片
     */
    public String majorImg;

    /**
     * 次要图片
     */
    public String secondaryImg;
}

package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

/**
 * Turns homepage recommendation on or off for the product with this uuid.
 */
public class SpaceGoodsRecommendRequest implements Serializable {
    public String uuid;
    public Boolean recommend;
}

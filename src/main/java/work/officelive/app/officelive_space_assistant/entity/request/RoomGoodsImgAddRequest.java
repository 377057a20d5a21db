/*
 * Adds ImageVO images to the space-goods item named by roomGoodsUuid; the same shape as
 * FloorImgAddRequest, keyed by room goods instead of floor.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;

public class RoomGoodsImgAddRequest implements Serializable {

    /**
     * 空间商品uuid
     */
    public String roomGoodsUuid;

    /**
     * 图片
     */
    public ArrayList<ImageVO> imageInfos;
}

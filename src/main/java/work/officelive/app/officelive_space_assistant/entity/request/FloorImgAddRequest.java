/*
 * Adds images to one floor: brandBuildUuid picks the floor and imageInfos lists the ImageVO
 * entries to attach.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.ImageVO;

public class FloorImgAddRequest implements Serializable {

    /**
     * 楼层id
     */
    public String brandBuildUuid;

    /**
     * 图片
     */
    public ArrayList<ImageVO> imageInfos;
}

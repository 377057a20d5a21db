/*
 * Carries a list of SortVO entries giving a new image order; SortRequest has the same shape under
 * another field name.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.SortVO;

public class ImageSortRequest implements Serializable {

    /**
     * image sorts
     */
    public ArrayList<SortVO> imageSorts;
}

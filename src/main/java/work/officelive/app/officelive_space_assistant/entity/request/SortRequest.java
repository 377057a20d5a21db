/*
 * Carries a list of SortVO entries describing a new order; the same shape as ImageSortRequest
 * under the field name sorts.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.SortVO;

public class SortRequest implements Serializable {

    /**
     * sorts
     */
    public ArrayList<SortVO> sorts;
}

/*
 * Asks for one page of a brand's leads in a given state; current and size are primitive ints, so
 * they default to 0 when unset.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

import work.officelive.app.officelive_space_assistant.entity.CustomerLeadsState;

public class QueryLeadRequest implements Serializable {

    /**
     * 品牌id
     */
    public String brandUuid;

    /**
     * 状态
     */
    public CustomerLeadsState customerLeadsState;

    /**
     * 页数
     */
    public int current;

    /**
     * size
     */
    public int size;
}

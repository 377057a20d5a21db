/*
 * Asks for one page of a brand's orders whose pay status is in the list; current and size are
 * primitive ints, defaulting to 0 when unset.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.PayStatus;

public class QueryOrderRequest implements Serializable {

    /**
     * 品牌id
     */
    public String brandUuid;

    /**
     * 订单状态
     */
    public ArrayList<PayStatus> payStatus;

    /**
     * 页数
     */
    public int current;

    /**
     * size
     */
    public int size;
}

/*
 * Names an item by uuid and adds a remark, for marking it sold.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class RoomGoodsSoldRequest implements Serializable {
    public String uuid;
    public String remark;
}

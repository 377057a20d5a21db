/*
 * Pairs a space-goods uuid with a phone number for an order entered by hand.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class RoomGoodsOrderByManualRequest implements Serializable {

    /**
     * 空间商品uuid
     */
    public String roomGoodsUuid;

    /**
     * 手机号
     */
    public String phone;
}

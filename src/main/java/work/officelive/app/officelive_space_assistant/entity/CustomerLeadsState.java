/*
 * Lists the eight states a customer lead can be in, from waiting for a visit through follow-up and
 * signing to expired, unsigned, signed or cancelled; QueryLeadRequest filters by one of them.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum CustomerLeadsState implements Serializable {

    /**
     * 待看房：待客户和案场确认看房
     */
    WAITING_FOR_VISIT,

    /**
     * 已看房待回访：待商家回访
     */
    VISIT_DONE_WAIT_FOR_REVERSION,

    /**
     * 待回访：待客户和商家约定回访时间
     */
    WAITING_FOR_REVERSION,

    /**
     * 待签约：商家和客户待签约
     */
    WAITING_FOR_SIGN,

    /**
     * 过保护期：超过保护期，商家不可见
     */
    TIME_EXPIRED,

    /**
     * 未签约：全部未签约
     */
    UN_SIGNED,

    /**
     * 已签约：有客户签约
     */
    SIGNED,

    /**
     * 取消签约：签约失败
     */
    CANCELED
}

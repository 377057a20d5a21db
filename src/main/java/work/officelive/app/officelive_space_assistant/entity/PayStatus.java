/*
 * Lists the payment states of an order: unpaid, paying, paid online or offline, failed, cancelled,
 * refund started, refunded online or offline, and closed on timeout; QueryOrderRequest filters by
 * a list of them.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum PayStatus implements Serializable {
    /**
     * 未支付
     */
    UNPAID,

    /**
     * 在线支付完成
     */
    PAID_ONLINE,

    /**
     * 线下支付完成
     */
    PAID_OFFLINE,

    /**
     * 已退款
     */
    REFUNDED,

    /**
     * 线下已退款
     */
    REFUNDED_OFFLINE,

    /**
     * 付款失败
     */
    PAY_FAILED,

    /**
     * 取消支付
     */
    CANCLE_PAY,

    /**
     * 退款发起
     */
    REFUNDED_INITIATE,


    /**
     * 支付中
     */
    PAYING,

    /**
     * 超时关闭
     */
    TIME_EXPIRED_CLOSED,
}

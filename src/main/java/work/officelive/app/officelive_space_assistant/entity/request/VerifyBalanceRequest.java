/*
 * Pairs a platform id with an amount; amount is a primitive double, so it defaults to 0.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class VerifyBalanceRequest implements Serializable {

    /**
     * 认证码
     */
    public String platformId;

    /**
     * amount
     */
    public double amount;
}

/*
 * Carries a cash-out application: which company withdraws, the amount as an exact BigDecimal, and
 * the uuid of the bank card to pay into.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.math.BigDecimal;

public class ApplyCashOutRequest implements Serializable {

    /**
     * 公司id
     */
    public String companyUuid;

    /**
     * 提现金额
     */
    public BigDecimal amount;

    /**
     * 银行卡id
     */
    public String bankCardUuid;
}

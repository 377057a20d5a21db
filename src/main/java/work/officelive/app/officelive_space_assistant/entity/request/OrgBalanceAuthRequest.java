/*
 * Carries the bank account details used to authenticate an organisation by balance: platform id,
 * full account name, bank, card number, CNAPS code, and the bank's province and city.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class OrgBalanceAuthRequest implements Serializable {

    /**
     * 认证码
     */
    public String platformId;

    /**
     * 银行账户全称
     */
    public String fullBankName;

    /**
     * 开户银行名称
     */
    public String bank;

    /**
     * 银行账号
     */
    public String cardNo;

    /**
     * 开户银行联行号CNAPS码
     */
    public String cnapsCode;

    /**
     * 开户银行所在省
     */
    public String province;

    /**
     * 开户银行所在城市
     */
    public String city;
}

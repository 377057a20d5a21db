package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

/**
 * description: 开通法大大企业账户
 */
public class CreateEsignOrgAccountRequest implements Serializable {

    /**
     * 认证码
     */
    public String platformId;

    /**
     * 营业执照注册号
     */
    public String licenseNo;

    /**
     * 企业名称
     */
    public String name;

    /**
     * 法人姓名
     */
    public String legalName;

    /**
     * 法人身份证号
     */
    public String legalIdNo;
}

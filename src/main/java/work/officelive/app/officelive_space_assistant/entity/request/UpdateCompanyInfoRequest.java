/*
 * Carries the editable details of the company named by uuid: name, license, legal representative
 * identity and photos, addresses, contact, bank account, tax number and organization code.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

import work.officelive.app.officelive_space_assistant.entity.LicenseType;

/**
 * Same fields as CreateCompanyRequest, but here the name sits in name rather than companyName and
 * a uuid picks the company, so code filling one from the other must map that field by hand; both
 * expiry fields still use -1 for long-term.
 */
public class UpdateCompanyInfoRequest implements Serializable {

    /**
     * 企业uuid
     */
    public String uuid;

    /**
     * 企业名
     */
    public String name;

    /**
     * 营业执照编号
     */
    public String licenseNo;

    /**
     * 营业执照图片
     */
    public String licensePic;

    /**
     * 营业执照有效期 -1:长期
     */
    public Long licenseExpiry;

    /**
     * 法人/负责人姓名（身份证）
     */
    public String legalName;

    /**
     * 法人身份证号
     */
    public String legalIdNo;

    /**
     * 身份证正面照
     */
    public String legalIdCardFront;

    /**
     * 身份证反面照
     */
    public String legalIdCardBack;

    /**
     * 法人手机号
     */
    public String legalMobile;

    /**
     * 注册地址
     */
    public String regAddress;

    /**
     * 公司联系人
     */
    public String contact;

    /**
     * 银行全称
     */
    public String bankFullName;

    /**
     * 银行名称
     */
    public String bankName;

    /**
     * 银行卡号
     */
    public String bankCardNo;

    /**
     * Kept as a String like licensePic and the ID card photo fields.
     */
    public String bankPic;

    /**
     * 证件类型：三证合一/非三证合一
     */
    public LicenseType licenseType;

    /**
     * 税号
     */
    public String taxNo;

    /**
     * 营业执照所在省
     */
    public String provenceCode;

    /**
     * 营业执照所在市
     */
    public String cityCode;

    /**
     * 营业执照所在区
     */
    public String areaCode;

    /**
     * 组织机构代码
     */
    public String organizationNo;

    /**
     * 组织机构代码到期日 -1长期
     */
    public Long organizationExpiry;

}

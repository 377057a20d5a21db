/*
 * Serializable company record covering licence, legal representative and settlement bank details,
 * with identity defined by uuid alone. MerchantVO embeds it and sends it through a Parcel by Java
 * serialization, so every field here travels with it.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description: 企业View Object
 */
public class CompanyVO<T> implements Serializable {
    /**
     * 记录id
     */
    public String uuid;
    /**
     * 公司名称
     */
    public String name;
    /**
     * 营业执照扫描件
     */
    public String licensePic;
    /**
     * 营业执照扫描件
     */
    public String licensePicUrl;
    /**
     * 营业执照号
     */
    public String licenseNo;
    /**
     * 法人姓名
     */
    public String legalName;
    /**
     * 法人身份证号
     */
    public String legalIdCardNo;
    /*
     * 法人身份证证件照
     * */
    public String legalIdCardFront;
    public String legalIdCardFrontUrl;
    public String legalIdCardBack;
    public String legalIdCardBackUrl;

    /**
     * 法人手机号
     */
    public String legalMobile;
    /**
     * 企业是否认证
     */
    public boolean certification;
    /**
     * 银行名称  简称
     */
    public String bankName;
    /**
     * 银行名称  全称
     */
    public String bankFullName;
    /**
     * 银行卡照片（银行账户信息页）
     */
    public String bankPic;
    /**
     * 银行卡号（结算银行账户号）
     */
    public String bankCardNo;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because classes are compared with getClass, a subclass instance never equals a plain
        // CompanyVO, even when both share the same uuid.
        if (obj == null || getClass() != obj.getClass()) return false;
        CompanyVO companyVO = (CompanyVO) obj;
        // Only uuid is compared, so two records with different names but the same uuid are equal,
        // and two with a null uuid are equal too. hashCode hashes that same single field, which
        // keeps sets and maps consistent.
        return Objects.equals(uuid, companyVO.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }
}

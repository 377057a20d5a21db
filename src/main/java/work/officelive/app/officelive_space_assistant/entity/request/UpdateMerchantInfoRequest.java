/*
 * Carries a merchant's own profile edits: real name, ID number with front and back card photos,
 * contact, avatar and nickname, all as strings.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class UpdateMerchantInfoRequest implements Serializable {

    /**
     * 真实姓名
     */
    public String realName;

    /**
     * 身份证号
     */
    public String idNo;

    /**
     * 身份证正面照
     */
    public String idCardFront;

    /**
     * 身份证反面照
     */
    public String idCardBack;

    /**
     * 联系方式
     */
    public String contact;

    /**
     * 头像
     */
    public String avatar;

    /**
     * nickname
     */
    public String nickname;

}

package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

/**
 * description: 创建法大大个人账户
 */
public class CreateEsignPersonalAccountRequest implements Serializable {

    /**
     * 认证码
     */
    public String platformId;

    /**
     * 真实姓名
     */
    public String realName;

    /**
     * 身份证号
     */
    public String idCardNo;

    /**
     * 手机号
     */
    public String mobile;
}

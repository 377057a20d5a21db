package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;

/**
 * @Description 获取验证码VO
 */
public class ValidateCodeVO implements Serializable {

    /**
     * 凭证ID（用于验证验证码使用）
     */
    public String codeId;
}

/*
 * Pairs the id of an issued verification code with the code the user entered, for checking.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class CheckValidateCodeRequest implements Serializable {

    /**
     * codeId
     */
    public String codeId;

    /**
     * 验证码
     */
    public String volidateCode;
}

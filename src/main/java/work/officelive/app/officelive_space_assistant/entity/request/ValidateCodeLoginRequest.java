/*
 * Logs in with a verification code: the id of the issued code, the mobile number as username, the
 * entered code, and the inviter.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class ValidateCodeLoginRequest implements Serializable {

    /**
     * code_id
     */
    public String codeId;

    /**
     * 手机号
     */
    public String username;

    /**
     * 验证码
     */
    public String validateCode;

    /**
     * 推广人
     */
    public String inviter;
}

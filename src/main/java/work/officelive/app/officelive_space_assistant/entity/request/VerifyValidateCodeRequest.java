package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

/**
 * authCode holds either the remitted amount or an SMS code, depending on the method used.
 */
public class VerifyValidateCodeRequest implements Serializable {

    /**
     * 认证码
     */
    public String platformId;

    /**
     * 金额或者验证码
     */
    public String authCode;
}

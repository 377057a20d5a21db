/*
 * Requests a verification code, carrying only the content to send.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class GetValidateCodeRequest implements Serializable {

    /**
     * 发送内容
     */
    public String content;
}

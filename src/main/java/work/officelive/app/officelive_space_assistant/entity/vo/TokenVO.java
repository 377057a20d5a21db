package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;

/**
 * @Description 加密模块返回token，sessionKey和sessionId
 */
public class TokenVO<T> implements Serializable {

    /**
     * token
     */
    public String token;

    /**
     * 会话密钥
     */
    public String sessionKey;

    /**
     * 会话id
     */
    public String sessionId;

    /**
     * 用户VO
     */
    public T vo;
}

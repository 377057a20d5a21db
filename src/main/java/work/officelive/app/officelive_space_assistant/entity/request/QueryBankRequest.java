/*
 * Looks up banks by a keyword in their full name, under a platform id.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class QueryBankRequest implements Serializable {

    /**
     * 认证码
     */
    public String platformId;

    /**
     * 全称关键字
     */
    public String fullBlankName;

}

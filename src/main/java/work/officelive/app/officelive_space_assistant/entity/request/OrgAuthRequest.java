/*
 * Carries only a platformId for an organisation auth call.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class OrgAuthRequest implements Serializable {

    /**
     * 授权码
     */
    public String platformId;
}

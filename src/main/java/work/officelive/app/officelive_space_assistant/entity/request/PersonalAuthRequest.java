/*
 * Carries only the mobile number for a personal auth call.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class PersonalAuthRequest implements Serializable {
    public String mobile;
}

/*
 * Wraps a single uuid, for calls on one record.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class UuidRequest implements Serializable {

    /**
     * uuid
     */
    public String uuid;
}

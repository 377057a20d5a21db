/*
 * Marks whether a record is still valid or has been deleted.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum RecordStatus implements Serializable {
    VALID,
    DELETED;
}

/*
 * Tells whether a business license is three-in-one or not.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum LicenseType implements Serializable {
    THREE_IN_ONE, NOT_THREE_IN_ONE
}

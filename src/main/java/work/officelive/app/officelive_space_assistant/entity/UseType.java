/*
 * Tells whether a space is a public room or a private room.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum UseType implements Serializable {
    PUBLIC_ROOM, PRIVATE_ROOM
}

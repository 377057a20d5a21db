/*
 * Lists five decoration grades of a space, from none to luxury.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum DecorationLevel implements Serializable {
    NO_DECORATION,
    SHIMIZU_ROOM,
    SIMPLE_DECORATION,
    HARDCOVER,
    LUXURY_ROOM
}

/*
 * Lists the eight compass directions a space can face.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum Face implements Serializable {
    EAST,
    WEST,
    SOUTH,
    NORTH,
    SOUTHEAST,
    NORTHEAST,
    SOUTHWEST,
    NORTHWEST
}

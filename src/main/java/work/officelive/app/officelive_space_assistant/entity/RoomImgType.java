/*
 * Tells whether a room image is the cover or a detail picture.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum RoomImgType implements Serializable {

    COVER_PIC,

    DETAIL_PIC
}

/*
 * Lists four kinds of private room, carried as roomType.
 */
package work.officelive.app.officelive_space_assistant.entity;

public enum PrivateRoomType {
    INDEPENDENT_SPACE, INDEPENDENT_CUBICLE, INDEPENDENT_SUIT, INDEPENDENT_OFFICE
}

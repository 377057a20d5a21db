/*
 * Lists the states of a space-goods item, from off list to sold.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum SpaceGoodsStatus implements Serializable {
    OFF_LIST,
    ON_LIST,
    RESERVED,
    LOCKED,
    SOLD
}

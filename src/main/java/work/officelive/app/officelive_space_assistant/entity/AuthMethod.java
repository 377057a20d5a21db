/*
 * Lists the four authentication methods: face, balance, paper and mobile.
 */
package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

public enum AuthMethod implements Serializable {
    FACE, BALANCE, PAPER, MOBILE
}

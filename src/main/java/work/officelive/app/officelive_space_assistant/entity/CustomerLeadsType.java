package work.officelive.app.officelive_space_assistant.entity;

import java.io.Serializable;

/**
 * How a customer lead came in.
 */
public enum CustomerLeadsType implements Serializable {

    /**
     * 预约看房
     */
    REPORT_AND_SEE,

    /**
     * 免费报备
     */
    REPORT,
}

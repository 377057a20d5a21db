/*
 * The fields of ShopBuildAddRequest plus the uuid of the entry to update; wrapper types let each
 * stay null.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class ShopBuildUpdateRequest implements Serializable {
    public String uuid;
    public String url;
    public String buildLabel;
    public Integer sort;
    public Boolean visible;
}

/*
 * Fields for a new shop building entry: url, label, sort position and visibility.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;

public class ShopBuildAddRequest implements Serializable {
    public String url;
    public String buildLabel;
    public Integer sort;
    public Boolean visible;
}

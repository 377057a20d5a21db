/*
 * Wraps a list of uuids, for calls that act on several records.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

public class UuidListRequest implements Serializable {

    /**
     * uuid列表
     */
    public ArrayList<String> uuidList;
}

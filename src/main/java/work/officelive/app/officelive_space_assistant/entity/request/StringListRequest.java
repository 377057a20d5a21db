/*
 * Wraps a list of strings under contentList, for calls whose body is a list.
 */
package work.officelive.app.officelive_space_assistant.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

public class StringListRequest implements Serializable {

    /**
     * 内容列表
     */
    public ArrayList<String> contentList;
}

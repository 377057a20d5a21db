package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;

/**
 * @Description 排序VO
 */
public class SortVO<T> implements Serializable {

    /**
     * 排序号
     */
    public Integer sort;

    /**
     * uuid
     */
    public String uuid;

}

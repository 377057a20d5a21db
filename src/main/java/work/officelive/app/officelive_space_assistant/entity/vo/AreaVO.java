/*
 * Plain Serializable record for one administrative area, where each node may hold its child areas
 * in list, so a whole region tree serializes together with its root; it carries no behaviour of
 * its own.
 */
package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaVO implements Serializable {
    /**
     * 记录id
     */
    public String uuid;
    /**
     * 所属区域
     */
    public String parentCode;
    /**
     * 行政级别代码
     */
    public String code;
    /**
     * 行政级别名称
     */
    public String name;
    /**
     * 全称
     */
    public String fullName;
    /**
     * 拼音简写
     */
    public String namePy;
    /**
     * 行政级别类型
     */
    public Integer level;
    /**
     * 下级地区
     */
    public ArrayList<AreaVO> list;
}

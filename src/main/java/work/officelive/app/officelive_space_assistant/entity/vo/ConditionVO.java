package work.officelive.app.officelive_space_assistant.entity.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Description 选项VO: key, display text and value of one option in an option grid or list
 */
public class ConditionVO<T> implements Serializable {

    /**
     * 选项键
     */
    public String key;

    /**
     * 显示文字
     */
    public String display;

    /**
     * 选项值
     */
    public T value;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ConditionVO conditionVO = (ConditionVO) obj;
        // Compared by all three fields, so an option rebuilt with the same fields matches the
        // listed one in contains and remove.
        return Objects.equals(key, conditionVO.key)
                && Objects.equals(display, conditionVO.display)
                && Objects.equals(value, conditionVO.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, display, value);
    }
}

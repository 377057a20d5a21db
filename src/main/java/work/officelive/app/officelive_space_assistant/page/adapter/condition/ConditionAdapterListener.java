package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;

/**
 * 条件Adapter的监听器
 */
public interface ConditionAdapterListener {
    /**
     * 点击Item的事件
     *
     * @param vo       当前配置项
     * @param position 当前点击位置
     */
    void onItemClick(ConditionVO vo, int position);
}

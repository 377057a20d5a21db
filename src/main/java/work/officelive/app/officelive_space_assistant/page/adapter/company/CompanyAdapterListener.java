package work.officelive.app.officelive_space_assistant.page.adapter.company;

import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;

/**
 * 主体Adapter的监听器
 */
public interface CompanyAdapterListener {
    /**
     * 点击Item的事件
     *
     * @param companyVO 当前配置项
     * @param position  当前点击位置
     */
    void onItemClick(CompanyVO companyVO, int position);
}

/*
 * Generic base for the condition list's view holders, where T is the payload type inside each
 * ConditionVO. It keeps the ConditionAdapter that built it, so subclasses can report selections,
 * and it declares one bind for a plain row and one for the selected row.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * 配置项的Holder抽象类
 */
public abstract class ConditionHolder<T> extends RecyclerView.ViewHolder {

    @NonNull
    private ConditionAdapter adapter;

    public ConditionHolder(@NonNull ConditionAdapter adapter, @NonNull View itemView) {
        super(itemView);

        this.adapter = adapter;
    }

    /**
     * @return 获取Holder绑定的Adapter
     */
    @NonNull
    public ConditionAdapter getAdapter() {
        return adapter;
    }

    /**
     * 绑定数据
     *
     * @param vo 当前VO
     */
    public abstract void bind(ConditionVO<T> vo);

    /**
     * 绑定选中的数据
     *
     * @param vo 当前VO
     */
    public abstract void bindSelected(ConditionVO<T> vo);
}

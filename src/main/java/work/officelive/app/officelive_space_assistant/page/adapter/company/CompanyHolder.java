/*
 * Base for the company list's view holders. Each holder keeps the CompanyAdapter that created it,
 * so a subclass can reach the adapter, for example to report a selection. It declares one bind for
 * a plain row and one for the selected row.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.company;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.page.adapter.CompanyAdapter;

/**
 * 配置项的Holder抽象类
 */
public abstract class CompanyHolder extends RecyclerView.ViewHolder {

    /**
     * Set once in the constructor and never reassigned, so getAdapter always returns the adapter
     * passed at construction.
     */
    @NonNull
    private CompanyAdapter adapter;

    public CompanyHolder(@NonNull CompanyAdapter adapter, @NonNull View itemView) {
        super(itemView);

        this.adapter = adapter;
    }

    /**
     * @return 获取Holder绑定的Adapter
     */
    @NonNull
    public CompanyAdapter getAdapter() {
        return adapter;
    }

    /**
     * 绑定数据
     *
     * @param vo 当前VO
     */
    public abstract void bind(CompanyVO vo);

    /**
     * 绑定选中的数据
     *
     * @param vo 当前VO
     */
    public abstract void bindSelected(CompanyVO vo);
}

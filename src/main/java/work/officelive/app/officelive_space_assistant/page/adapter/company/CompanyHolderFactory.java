/*
 * Maps a HolderType to a concrete CompanyHolder, so the adapter can build rows without naming
 * holder classes. The only type, COMPANY_LIST, yields a CompanyListHolder wired to the given
 * adapter, item view and listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.company;

import android.view.View;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.page.adapter.CompanyAdapter;

/**
 * Holder的生产类
 */
public class CompanyHolderFactory {
    /**
     * Holder类型
     */
    public enum HolderType {
        /**
         * 企业列表
         */
        COMPANY_LIST,
    }

    /**
     * 获取实例对象
     *
     * @param adapter      当前绑定的Adapter
     * @param type         当前实例的类型
     * @param itemView     当前实例绑定的View
     * @param adapterListener 监听器
     * @return 对应类型的Holder实例
     */
    @SuppressWarnings("Convert2Diamond")
    public static CompanyHolder getHolder(@NonNull CompanyAdapter adapter,
                                          @NonNull HolderType type,
                                          @NonNull View itemView,
                                          @NonNull CompanyAdapterListener adapterListener) {
        // Stays null only when the switch has no case for the type. COMPANY_LIST is the only
        // constant and has a case, so any non-null type yields a holder; a null type would throw
        // NullPointerException at the switch.
        CompanyHolder holder = null;
        switch (type) {
            case COMPANY_LIST:
                holder = new CompanyListHolder(adapter, itemView, adapterListener);
                break;
            default:
                break;
        }

        return holder;
    }
}

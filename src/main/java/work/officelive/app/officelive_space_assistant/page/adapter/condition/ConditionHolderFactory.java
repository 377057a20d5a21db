/*
 * Turns a HolderType into the matching ConditionHolder subclass, so one ConditionAdapter can serve
 * several screens. Each branch passes the same adapter, item view and listener to its holder. The
 * returned holder is raw-typed, so the caller must give it ConditionVOs whose payload fits the
 * chosen class: BrandBuildVO for SPACE_LIST and String for the other five types.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.view.View;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * Holder的生产类
 */
public class ConditionHolderFactory {
    /**
     * Holder类型
     */
    public enum HolderType {
        /**
         * 设施类型
         */
        FACILITY,
        /**
         * 其他服务类型
         */
        OTHER_SERVICE,
        /**
         * 新建空间的楼层
         */
        CREATE_SPACE_FLOOR,
        /**
         * 楼盘内空间列表
         */
        SPACE_LIST,
        /**
         * 空间设施
         */
        PREVIEW_FACILITY,
        /**
         * 空间其他服务
         */
        PREVIEW_OTHER_SERVICE,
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
    public static ConditionHolder getHolder(@NonNull ConditionAdapter adapter,
                                            @NonNull HolderType type,
                                            @NonNull View itemView,
                                            @NonNull ConditionAdapterListener adapterListener) {
        // Null is returned only for a type without a case. All six HolderType constants have one,
        // so every non-null type gets a holder.
        ConditionHolder holder = null;
        switch (type) {
            case FACILITY:
                holder = new FacilityHolder(adapter, itemView, adapterListener);
                break;
            case OTHER_SERVICE:
                holder = new OtherServiceHolder(adapter, itemView, adapterListener);
                break;
            case CREATE_SPACE_FLOOR:
                holder = new CreateSpaceFloorHolder(adapter, itemView, adapterListener);
                break;
            case SPACE_LIST:
                holder = new SpaceListHolder(adapter, itemView, adapterListener);
                break;
            // The two preview types build holders whose clicks notify the listener but never call
            // the adapter's select, unlike the other four.
            case PREVIEW_FACILITY:
                holder = new PreviewFacilityHolder(adapter, itemView, adapterListener);
                break;
            case PREVIEW_OTHER_SERVICE:
                holder = new PreviewOtherServiceHolder(adapter, itemView, adapterListener);
                break;
            default:
                break;
        }

        return holder;
    }
}

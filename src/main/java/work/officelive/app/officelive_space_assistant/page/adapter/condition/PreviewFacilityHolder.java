/*
 * Shows a facility in a preview as an icon and its name, with the icon chosen by matching the
 * display text against a fixed set of facility names. A tap only notifies the listener with the VO
 * and position. Unlike the other facility holder, it never calls the adapter's select, and
 * bindSelected just stores the VO without changing the view.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * 空间设施预览界面的Holder
 */
public class PreviewFacilityHolder extends ConditionHolder<String> implements View.OnClickListener {
    /**
     * 界面控件
     */
    private ImageView ivFlag;
    private TextView tvFacilityText;

    /**
     * 当前VO
     */
    private ConditionVO<String> conditionVO;

    /**
     * 监听器
     */
    private ConditionAdapterListener listener;

    public PreviewFacilityHolder(ConditionAdapter adapter,
                                 @NonNull View itemView,
                                 @NonNull ConditionAdapterListener listener) {
        super(adapter, itemView);

        this.ivFlag = itemView.findViewById(R.id.ivFlag);
        this.tvFacilityText = itemView.findViewById(R.id.tvFacilityText);

        this.listener = listener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ConditionVO<String> vo) {
        this.conditionVO = vo;

        // The icon depends on the exact display string. A name that getIcon does not list yields 0
        // instead of a drawable id, so no matching icon is set.
        ivFlag.setImageResource(getIcon(vo.display));
        tvFacilityText.setText(vo.display);
    }

    @Override
    public void bindSelected(ConditionVO<String> vo) {
        // Only the VO changes, so the icon and text from the last bind stay on screen.
        this.conditionVO = vo;
    }

    @Override
    public void onClick(View v) {
        // There is no select call here, so tapping a preview row never changes the adapter's
        // selection. The listener still gets the position, which is NO_POSITION (-1) if the holder
        // has no adapter position.
        int position = getAdapterPosition();
        if (listener != null) {
            listener.onItemClick(conditionVO, position);
        }
    }

    /**
     * 根据类型获取资源ID
     *
     * @param display 类型名
     * @return 资源ID
     */
    private int getIcon(String display) {
        // Stays 0 when display matches none of the cases, and 0 is not a drawable id.
        int resourceId = 0;
        // Matching is exact string equality, including spaces and full-width brackets. A null
        // display throws NullPointerException, because Java's switch on a String calls hashCode.
        switch (display) {
            case "Wi-Fi覆盖":
                resourceId = R.drawable.ic_facilities_wifi;
                break;
            case "办公位 1.0米":
                resourceId = R.drawable.ic_facilities_site_100;
                break;
            case "办公位 1.2米":
                resourceId = R.drawable.ic_facilities_site_120;
                break;
            case "办公位 1.4米":
                resourceId = R.drawable.ic_facilities_site_140;
                break;
            case "前台形象墙":
                resourceId = R.drawable.ic_facilities_frontdesk;
                break;
            case "高速网络（收费）":
                resourceId = R.drawable.ic_facilities_network_fee;
                break;
            case "高速网络（免费）":
                resourceId = R.drawable.ic_facilities_network_free;
                break;
            case "智能门锁":
                resourceId = R.drawable.ic_facilities_smart_lock;
                break;
            case "文件柜":
                resourceId = R.drawable.ic_facilities_cabinet;
                break;
            case "独立控制空调":
                resourceId = R.drawable.ic_facilities_air;
                break;
            case "中央空调":
                resourceId = R.drawable.ic_facilities_vrv;
                break;
            case "行政级办公桌":
                resourceId = R.drawable.ic_facilities_desk;
                break;
        }
        return resourceId;
    }
}

/*
 * Shows one floor option as plain text. On a tap, the holder records the option as the adapter's
 * selection and then tells the listener; rows have no separate selected look.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * 新建空间楼层的Holder
 */
public class CreateSpaceFloorHolder extends ConditionHolder<String> implements View.OnClickListener {
    /**
     * 界面控件
     */
    private TextView tvDisplay;

    /**
     * 当前VO
     */
    private ConditionVO<String> conditionVO;

    /**
     * 监听器
     */
    private ConditionAdapterListener listener;

    public CreateSpaceFloorHolder(ConditionAdapter adapter,
                                  @NonNull View itemView,
                                  @NonNull ConditionAdapterListener listener) {
        super(adapter, itemView);

        this.tvDisplay = itemView.findViewById(R.id.tvDisplay);

        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ConditionVO<String> vo) {
        // Kept so onClick reports the VO this reused holder shows now.
        this.conditionVO = vo;
        tvDisplay.setText(vo.display);
    }

    /**
     * Does nothing, not even store the VO, so a row sent here keeps the text and VO from its last
     * bind call.
     */
    @Override
    public void bindSelected(ConditionVO<String> vo) {

    }

    @Override
    public void onClick(View v) {
        // Read before select runs. It is NO_POSITION (-1) if the holder has no current adapter
        // position, and it is forwarded to the listener unchanged.
        int position = getAdapterPosition();
        getAdapter().select(conditionVO);
        if (listener != null) {
            listener.onItemClick(conditionVO, position);
        }
    }
}

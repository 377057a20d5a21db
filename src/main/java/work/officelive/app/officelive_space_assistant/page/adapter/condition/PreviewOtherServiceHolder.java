/*
 * Shows one other service as plain text in a preview list. A tap only forwards the stored VO and
 * its position to the listener and never calls the adapter's select.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * 空间其他服务的Holder
 */
public class PreviewOtherServiceHolder extends ConditionHolder<String> implements View.OnClickListener {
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

    public PreviewOtherServiceHolder(ConditionAdapter adapter,
                                     @NonNull View itemView,
                                     @NonNull ConditionAdapterListener listener) {
        super(adapter, itemView);

        this.tvDisplay = itemView.findViewById(R.id.tvDisplay);

        this.listener = listener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ConditionVO<String> vo) {
        // Kept so a tap reports the option shown now.
        this.conditionVO = vo;
        tvDisplay.setText(vo.display);
    }

    @Override
    public void bindSelected(ConditionVO<String> vo) {
        // Stores the VO but leaves the text from the last bind in place, so selected and
        // unselected rows look the same.
        this.conditionVO = vo;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION (-1) reaches the listener if the holder has no current adapter position.
        int position = getAdapterPosition();
        if (listener != null) {
            listener.onItemClick(conditionVO, position);
        }
    }
}

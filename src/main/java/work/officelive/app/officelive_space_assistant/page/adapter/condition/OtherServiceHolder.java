/*
 * Renders one other-service option with the same colours and background drawables as
 * FacilityHolder. bind shows the frame background with unSelectedColor text, and bindSelected
 * shows the rect background with selectedColor text. Each bind stores the VO, so a tap on a reused
 * holder reports the option it shows now, first to the adapter's select and then to the listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * 其他服务选择的Holder
 */
public class OtherServiceHolder extends ConditionHolder<String> implements View.OnClickListener {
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

    /**
     * 选中颜色
     */
    private int selectedColor;

    /**
     * 未选中颜色
     */
    private int unSelectedColor;

    public OtherServiceHolder(ConditionAdapter adapter,
                              @NonNull View itemView,
                              @NonNull ConditionAdapterListener listener) {
        super(adapter, itemView);

        this.tvDisplay = itemView.findViewById(R.id.tvDisplay);

        this.listener = listener;

        // Both colours are fixed per holder at construction. Changing them here affects every row
        // of this type but not FacilityHolder rows.
        selectedColor = Color.parseColor("#FFFFFF");
        unSelectedColor = Color.parseColor("#B18264");

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ConditionVO<String> vo) {
        this.conditionVO = vo;
        tvDisplay.setText(vo.display);
        tvDisplay.setTextColor(unSelectedColor);
        tvDisplay.setBackgroundResource(R.drawable.bg_primary_4_radius_frame);

        // The background change may replace the view's padding with the drawable's. These reads
        // take the current padding and set it again unchanged, in left, top, right, bottom order.
        int padddingBottom = tvDisplay.getPaddingBottom();
        int padddingTop = tvDisplay.getPaddingTop();
        int padddingRight = tvDisplay.getPaddingRight();
        int padddingLeft = tvDisplay.getPaddingLeft();

        tvDisplay.setPadding(padddingLeft, padddingTop, padddingRight, padddingBottom);
    }

    @Override
    public void bindSelected(ConditionVO<String> vo) {
        this.conditionVO = vo;
        tvDisplay.setText(vo.display);

        tvDisplay.setTextColor(selectedColor);
        tvDisplay.setBackgroundResource(R.drawable.bg_primary_4_radius_rect);

        int padddingBottom = tvDisplay.getPaddingBottom();
        int padddingTop = tvDisplay.getPaddingTop();
        int padddingRight = tvDisplay.getPaddingRight();
        int padddingLeft = tvDisplay.getPaddingLeft();

        tvDisplay.setPadding(padddingLeft, padddingTop, padddingRight, padddingBottom);
    }

    @Override
    public void onClick(View v) {
        // Captured before the adapter hears of the selection. RecyclerView gives NO_POSITION (-1)
        // when the holder has no adapter position, and the listener receives that value as is.
        int position = getAdapterPosition();
        getAdapter().select(conditionVO);
        if (listener != null) {
            listener.onItemClick(conditionVO, position);
        }
    }
}

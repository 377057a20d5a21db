/*
 * Draws one facility option in two looks. bind sets the bg_primary_4_radius_frame background with
 * unSelectedColor text, and bindSelected sets the bg_primary_4_radius_rect background with
 * selectedColor text. Both store the VO, and a tap hands it to the adapter's select before the
 * listener hears of the click with the row position.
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
 * 功能选择的Holder
 */
public class FacilityHolder extends ConditionHolder<String> implements View.OnClickListener {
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

    public FacilityHolder(ConditionAdapter adapter,
                          @NonNull View itemView,
                          @NonNull ConditionAdapterListener listener) {
        super(adapter, itemView);

        this.tvDisplay = itemView.findViewById(R.id.tvDisplay);

        this.listener = listener;

        // Parsed once per holder rather than on every bind. The unselected colour is the same
        // value that CompanyListHolder uses for its selected text.
        selectedColor = Color.parseColor("#FFFFFF");
        unSelectedColor = Color.parseColor("#B18264");
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ConditionVO<String> vo) {
        // Replaced on every bind so a reused holder reports the option it currently shows.
        this.conditionVO = vo;
        tvDisplay.setText(vo.display);
        tvDisplay.setTextColor(unSelectedColor);
        tvDisplay.setBackgroundResource(R.drawable.bg_primary_4_radius_frame);

        // Changing the background resource can reset the padding to the drawable's. The padding is
        // read after that change and written back unchanged, in left, top, right, bottom order.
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
        // Taken before select runs. NO_POSITION (-1) is passed through if the holder has no
        // current adapter position.
        int position = getAdapterPosition();
        getAdapter().select(conditionVO);
        if (listener != null) {
            listener.onItemClick(conditionVO, position);
        }
    }
}

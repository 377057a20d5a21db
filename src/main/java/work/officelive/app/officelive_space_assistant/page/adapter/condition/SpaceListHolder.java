/*
 * Draws one entry of a list of spaces from a ConditionVO carrying a BrandBuildVO, as a marker
 * icon, the display text and a tag icon. bind gives the plain look and bindSelected the emphasised
 * one, and both set the marker from the payload's visible flag. A tap selects the VO in the
 * adapter and then tells the listener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.condition;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.BrandBuildVO;
import work.officelive.app.officelive_space_assistant.entity.vo.ConditionVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ConditionAdapter;

/**
 * 空间列表
 */
public class SpaceListHolder extends ConditionHolder<BrandBuildVO> implements View.OnClickListener {
    /**
     * 界面控件
     */
    private ImageView ivNotSee;
    private TextView tvDisplay;
    private ImageView ivTag;

    /**
     * 当前VO
     */
    private ConditionVO<BrandBuildVO> conditionVO;

    /**
     * 监听器
     */
    private ConditionAdapterListener listener;

    public SpaceListHolder(ConditionAdapter adapter, @NonNull View itemView, @NonNull ConditionAdapterListener listener) {
        super(adapter, itemView);
        this.ivNotSee = itemView.findViewById(R.id.ivNotSee);
        this.tvDisplay = itemView.findViewById(R.id.tvDisplay);
        this.ivTag = itemView.findViewById(R.id.ivTag);

        this.listener = listener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ConditionVO<BrandBuildVO> vo) {
        this.conditionVO = vo;
        // The marker shows only when value is present and visible is explicitly false. A null
        // value or a null visible counts as visible, and the null checks also keep the unboxing of
        // visible from throwing.
        if (vo.value != null && vo.value.visible != null && !vo.value.visible) {
            ivNotSee.setVisibility(View.VISIBLE);
        } else {
            ivNotSee.setVisibility(View.GONE);
        }
        tvDisplay.setText(vo.display);
        // Size and typeface are reset on every bind, because a reused holder may still carry the
        // 13sp bold look from bindSelected.
        tvDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvDisplay.setTypeface(Typeface.DEFAULT);
        // INVISIBLE keeps the tag's layout space, unlike the GONE used for the marker, so the text
        // does not shift between plain and selected rows.
        ivTag.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindSelected(ConditionVO<BrandBuildVO> vo) {
        this.conditionVO = vo;
        if (vo.value != null && vo.value.visible != null && !vo.value.visible) {
            ivNotSee.setVisibility(View.VISIBLE);
        } else {
            ivNotSee.setVisibility(View.GONE);
        }
        tvDisplay.setText(vo.display);
        // Selected rows use 13sp bold text with the tag shown, one sp larger than the plain rows.
        tvDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvDisplay.setTypeface(Typeface.DEFAULT_BOLD);
        ivTag.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // Selection goes to the adapter before the listener is called; the position was read first
        // and is NO_POSITION (-1) if the holder has none.
        getAdapter().select(conditionVO);
        if (listener != null) {
            listener.onItemClick(conditionVO, position);
        }
    }
}

/*
 * Shows one company name as a list row and turns a tap into a selection. The adapter calls bind
 * for an ordinary row or bindSelected for the chosen one, and both remember the VO so a later tap
 * can report it. On a tap, the holder first asks the adapter to select that VO, then tells the
 * listener with the row's position.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.company;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.CompanyVO;
import work.officelive.app.officelive_space_assistant.page.adapter.CompanyAdapter;

/**
 * 企业列表
 */
public class CompanyListHolder extends CompanyHolder implements View.OnClickListener {
    /**
     * 界面控件
     */
    private TextView tvCompanyName;

    /**
     * 当前VO
     */
    private CompanyVO companyVO;

    /**
     * 监听器
     */
    private CompanyAdapterListener listener;

    /**
     * 选中颜色
     */
    private int selectedTextColor;

    /**
     * 未选中颜色
     */
    private int unselectedTextColor;

    public CompanyListHolder(@NonNull CompanyAdapter adapter,
                             @NonNull View itemView,
                             @NonNull CompanyAdapterListener listener) {
        super(adapter, itemView);

        this.tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);

        this.listener = listener;
        // Registers the whole row, not just the text, as the click target, so onClick fires for a
        // tap anywhere in the item.
        itemView.setOnClickListener(this);

        this.selectedTextColor = Color.parseColor("#B18264");
        this.unselectedTextColor = Color.parseColor("#000000");
    }

    @Override
    public void bind(CompanyVO vo) {
        // Stored so onClick reports the company this holder shows now; holders are reused, so each
        // bind replaces it.
        this.companyVO = vo;

        tvCompanyName.setText(vo.name);

        tvCompanyName.setBackgroundResource(R.drawable.bg_fa_rect_padding_18);
        tvCompanyName.setTextColor(unselectedTextColor);

        // setBackgroundResource can apply the drawable's own padding. These four reads take the
        // padding as it now stands and write the same values back in left, top, right, bottom
        // order.
        int padddingBottom = tvCompanyName.getPaddingBottom();
        int padddingTop = tvCompanyName.getPaddingTop();
        int padddingRight = tvCompanyName.getPaddingRight();
        int padddingLeft = tvCompanyName.getPaddingLeft();
        tvCompanyName.setPadding(padddingLeft, padddingTop, padddingRight, padddingBottom);
    }

    @Override
    public void bindSelected(CompanyVO vo) {
        this.companyVO = vo;

        tvCompanyName.setText(vo.name);

        tvCompanyName.setBackgroundResource(R.drawable.bg_fa_rect_cp_frame_padding_18);
        // Differs from bind only in this framed background and in the selected text colour.
        tvCompanyName.setTextColor(selectedTextColor);

        int padddingBottom = tvCompanyName.getPaddingBottom();
        int padddingTop = tvCompanyName.getPaddingTop();
        int padddingRight = tvCompanyName.getPaddingRight();
        int padddingLeft = tvCompanyName.getPaddingLeft();
        tvCompanyName.setPadding(padddingLeft, padddingTop, padddingRight, padddingBottom);
    }

    @Override
    public void onClick(View v) {
        // Read before the adapter is told of the selection. RecyclerView returns NO_POSITION (-1)
        // when the holder has no current adapter position, and that value is passed on as is.
        int position = getAdapterPosition();
        getAdapter().select(companyVO);
        if (listener != null) {
            listener.onItemClick(companyVO, position);
        }
    }
}

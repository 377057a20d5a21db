/*
 * Shows one shop as a selectable row with its name, address and a check box. The row is drawn
 * either plain through bind or highlighted and checked through bindSelected. A click on the row
 * first reports the shop to the owning ShopAdapter's select method. It then passes the shop and
 * the row's position to the optional ShopAdapterListener.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import work.officelive.app.officelive_space_assistant.R;
import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ShopAdapter;

public class ChooseShopHolder extends ShopHolder implements View.OnClickListener {

    private TextView tvShopName;
    private TextView tvShopAddress;
    private CheckBox cbSelect;
    private ShopVO shopVO;
    private ShopAdapterListener listener;

    private View root;

    public ChooseShopHolder(ShopAdapter adapter, View root, ShopAdapterListener listener) {
        super(adapter, root);
        this.root = root;
        tvShopName = (TextView) root.findViewById(R.id.tvShopName);
        tvShopAddress = (TextView) root.findViewById(R.id.tvShopAddress);
        cbSelect = (CheckBox) root.findViewById(R.id.cbSelect);
        this.listener = listener;
        // Clicks anywhere on the row, not only on the check box, reach onClick.
        root.setOnClickListener(this);
    }

    @Override
    public void bind(ShopVO shopVO) {
        this.shopVO = shopVO;
        // Both bind forms set the background, texts and check state every time, so a recycled row
        // never keeps the look of the shop it showed before.
        root.setBackgroundResource(R.drawable.bg_ff_4_radius_rect_16dp);
        tvShopName.setText(shopVO.name);
        tvShopAddress.setText(shopVO.address);
        cbSelect.setChecked(false);
    }

    @Override
    public void bindSelected(ShopVO shopVO) {
        this.shopVO = shopVO;
        root.setBackgroundResource(R.drawable.bg_primary_4_radius_frame_16dp);
        tvShopName.setText(shopVO.name);
        tvShopAddress.setText(shopVO.address);
        cbSelect.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        // Read before select runs. It may be RecyclerView.NO_POSITION (-1) while the row is being
        // removed, and is passed on unchanged.
        int pos = getAdapterPosition();
        getAdapter().select(shopVO);
        if(listener != null)
            listener.onItemClick(shopVO, pos);
    }
}

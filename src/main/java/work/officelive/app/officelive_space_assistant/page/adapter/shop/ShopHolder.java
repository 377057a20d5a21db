/*
 * Base row holder for ShopAdapter lists. It keeps the adapter that created it so subclasses can
 * call back into it, and requires both a plain and a selected way of binding each shop.
 */
package work.officelive.app.officelive_space_assistant.page.adapter.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.adapter.ShopAdapter;

public abstract class ShopHolder extends RecyclerView.ViewHolder {

    private ShopAdapter adapter;

    public ShopHolder(ShopAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public abstract void bind(ShopVO shopVO);

    public abstract void bindSelected(ShopVO shopVO);

    public ShopAdapter getAdapter() {
        return adapter;
    }
}

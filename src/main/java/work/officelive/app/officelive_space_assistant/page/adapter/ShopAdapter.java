/*
 * Lists ShopVO entries with an optional single or multiple selection kept beside the data. Holders
 * come from ShopHolderFactory for the configured type and layout. onBindViewHolder calls
 * bindSelected or bind depending on whether the shop is in the selection list. select and the
 * setSelected variants change the selection and rebind everything. clear drops both data and
 * selection, while setData replaces only the data.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.ShopVO;
import work.officelive.app.officelive_space_assistant.page.adapter.shop.ShopAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.shop.ShopHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.shop.ShopHolderFactory;

public class ShopAdapter extends RecyclerView.Adapter<ShopHolder> {


    private ArrayList<ShopVO> dataList;
    /**
     * Checked with contains, so shops match by ShopVO's equals method.
     */
    private ArrayList<ShopVO> selectedList;

    private boolean selectable;
    private boolean multiSelectable;
    private Context context;
    private LayoutInflater inflater;
    private ShopAdapterListener listener;

    private ShopHolderFactory.HolderType type;
    private int layout;

    public ShopAdapter(Context context, int layout, ShopHolderFactory.HolderType type
    ) {
        dataList = new ArrayList<>();
        selectedList = new ArrayList<>();
        this.context = context;
        this.layout = layout;
        this.type = type;
        inflater = LayoutInflater.from(context);
        // multiSelectable keeps its default of false, as it also does in the two-flag constructor
        // below.
        this.selectable = false;
    }

    public ShopAdapter(Context context, int layout, ShopHolderFactory.HolderType type,
                       boolean selectable
    ) {
        dataList = new ArrayList<>();
        selectedList = new ArrayList<>();
        this.context = context;
        this.layout = layout;
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }


    public ShopAdapter(Context context, int layout, ShopHolderFactory.HolderType type,
                       boolean selectable, boolean multiSelectable
    ) {
        dataList = new ArrayList<>();
        selectedList = new ArrayList<>();
        this.context = context;
        this.layout = layout;
        this.type = type;
        inflater = LayoutInflater.from(context);
        this.selectable = selectable;
        this.multiSelectable = multiSelectable;
    }


    @NonNull
    @Override
    public ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        // The listener field is handed over at creation time, so call setListener before the list
        // is first laid out.
        return ShopHolderFactory.getHolder(this, type, view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopHolder holder, int position) {
        ShopVO vo = dataList.get(position);
        if (selectedList.contains(vo)) {
            holder.bindSelected(vo);
        } else {
            holder.bind(vo);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(ArrayList<ShopVO> list) {
        dataList.clear();
        // The selection survives, so a shop equal to a previously selected one renders as selected
        // again.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        selectedList.clear();
        notifyDataSetChanged();
    }

    public void setSelected(ArrayList<ShopVO> list) {
        // Only multi-select mode accepts a list; in any other mode the call is ignored without a
        // redraw.
        if (selectable && multiSelectable) {
            selectedList.clear();
            selectedList.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void setSelected(ShopVO vo) {
        // Makes this shop the only selection, even when multi-select is on.
        if (selectable) {
            selectedList.clear();
            selectedList.add(vo);
            notifyDataSetChanged();
        }
    }


    public void setListener(ShopAdapterListener listener) {
        this.listener = listener;
    }


    public ArrayList<ShopVO> getSelectedList() {
        // Returns the adapter's own list rather than a copy, so caller changes alter the selection
        // without a redraw.
        return selectedList;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }


    public Context getContext() {
        return context;
    }


    public void select(ShopVO vo) {
        // For example, in multi mode selecting shop A twice adds it and then removes it, and in
        // single mode selecting A and then B leaves only B. With selection off the list is redrawn
        // anyway.
        if (selectable) {
            if (multiSelectable) {
                if (selectedList.contains(vo)) {
                    selectedList.remove(vo);
                } else {
                    selectedList.add(vo);
                }
            } else {
                selectedList.clear();
                selectedList.add(vo);
            }
        }


        notifyDataSetChanged();
    }
}

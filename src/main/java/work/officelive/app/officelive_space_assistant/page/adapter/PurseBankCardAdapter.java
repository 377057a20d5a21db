/*
 * Lists PurseBankCardVO entries with an optional single or multiple selection kept beside the
 * data. Holders come from PurseBankCardHolderFactory for the configured type and layout.
 * onBindViewHolder calls bindSelected or bind depending on whether the entry is in the selection
 * list. The selection changes through select, which toggles or replaces, and through the
 * setSelected variants, each followed by a full rebind. clear empties both lists, while setData
 * keeps the selection.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.entity.vo.PurseBankCardVO;
import work.officelive.app.officelive_space_assistant.page.adapter.bank.purse.PurseBankCardAdapterListener;
import work.officelive.app.officelive_space_assistant.page.adapter.bank.purse.PurseBankCardHolder;
import work.officelive.app.officelive_space_assistant.page.adapter.bank.purse.PurseBankCardHolderFactory;

public class PurseBankCardAdapter extends RecyclerView.Adapter<PurseBankCardHolder> {


    private ArrayList<PurseBankCardVO> dataList;
    /**
     * Membership is checked with contains, so entries match by the VO's equals method.
     */
    private ArrayList<PurseBankCardVO> selectedList;

    private boolean selectable;
    private boolean multiSelectable;
    private Context context;
    private LayoutInflater inflater;
    private PurseBankCardAdapterListener listener;

    private PurseBankCardHolderFactory.HolderType type;
    private int layout;

    public PurseBankCardAdapter(Context context, int layout, PurseBankCardHolderFactory.HolderType type
    ) {
        dataList = new ArrayList<>();
        selectedList = new ArrayList<>();
        this.context = context;
        this.layout = layout;
        this.type = type;
        inflater = LayoutInflater.from(context);
        // multiSelectable keeps its default of false here, as it also does in the next
        // constructor.
        this.selectable = false;
    }

    public PurseBankCardAdapter(Context context, int layout, PurseBankCardHolderFactory.HolderType type,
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


    public PurseBankCardAdapter(Context context, int layout, PurseBankCardHolderFactory.HolderType type,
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
    public PurseBankCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        // The factory receives the listener field as it is at creation time, so set the listener
        // before the list is laid out.
        return PurseBankCardHolderFactory.getHolder(this, type, view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull PurseBankCardHolder holder, int position) {
        PurseBankCardVO vo = dataList.get(position);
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

    public void setData(ArrayList<PurseBankCardVO> list) {
        dataList.clear();
        // The selection is kept, so an entry selected earlier still shows as selected if an equal
        // VO appears in the new list.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        selectedList.clear();
        notifyDataSetChanged();
    }

    public void setSelected(ArrayList<PurseBankCardVO> list) {
        // A whole list can be set only in multi-select mode; otherwise the call does nothing and
        // nothing is redrawn.
        if (selectable && multiSelectable) {
            selectedList.clear();
            selectedList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setSelected(PurseBankCardVO vo) {
        // Replaces the entire selection with this one entry, even in multi-select mode.
        if (selectable) {
            selectedList.clear();
            selectedList.add(vo);
            notifyDataSetChanged();
        }
    }


    public void setListener(PurseBankCardAdapterListener listener) {
        this.listener = listener;
    }


    public ArrayList<PurseBankCardVO> getSelectedList() {
        // Returns the adapter's own list, so changes made by the caller alter the selection
        // without a redraw.
        return selectedList;
    }

    public int getSelectedCount() {
        return selectedList.size();
    }


    public Context getContext() {
        return context;
    }


    public void select(PurseBankCardVO vo) {
        // With selection on, multi mode toggles the entry (selected becomes unselected and back
        // again), and single mode makes it the only selection. With selection off nothing changes,
        // but the list is still redrawn.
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

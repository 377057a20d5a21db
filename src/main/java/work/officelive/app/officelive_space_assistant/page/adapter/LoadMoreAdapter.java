/*
 * Wraps a list of items in a RecyclerView adapter that always adds one extra footer row at the
 * end, used as a "loading more" indicator. getItemCount reports the data size plus one, and
 * getItemViewType marks the last position as the footer. This base class inflates and binds only
 * that footer; subclasses override onCreateViewHolder and onBindViewHolder for item rows and pass
 * the footer on to super. setLoadState shows or hides the footer, and the nested LoadMoreListener
 * calls onLoadMore when a scroll settles with the last row fully on screen.
 */
package work.officelive.app.officelive_space_assistant.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.officelive.app.officelive_space_assistant.R;

public class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; subclasses compare against them, so the two
     * values must stay distinct.
     */
    protected final int TYPE_ITEM = 1;
    protected final int TYPE_FOOTER = 2;
    //激活加载更多
    public static final int LOADING = 1;

    //完成加载更多
    public static final int LOADING_COMPLETE = 2;

    private Context context;
    protected LayoutInflater inflater;
    /**
     * Starts hidden. LOADING shows the footer and LOADING_COMPLETE hides it; any other value
     * leaves the footer as it was last bound.
     */
    private int loadState = LOADING_COMPLETE;
    private ArrayList<T> dataList;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.footer_load_more, parent, false);
            return new FooterHolder(view);
        }
        //此adapter使用时需要覆写onCreateViewHolder，并且在super中调用此，在不是FOOTER的时候不做处理
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, the last index is always the footer. With 3 items the
        // count is 4 and position 3 is the footer; with an empty list, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public Context getContext() {
        return context;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            switch (loadState) {
                case LOADING: //正在加载
                    footerHolder.show();
                    break;
                case LOADING_COMPLETE: //加载完成
                    // GONE collapses the footer so a finished load takes up no space.
                    footerHolder.hide();
                    break;
            }
        }
        //同为了防止此类使用时需要覆写onBindViewHolder，并且在漏调用super.，在不是FOOTER的时候不做处理
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, present even when the list is empty.
        return dataList.size() + 1;
    }


    public T getItem(int position) {
        // Valid only for positions below the data size; the footer position has no backing
        // element.
        return dataList.get(position);
    }

    public void setData(ArrayList<T> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<T> list) {
        int start = dataList.size();
        dataList.addAll(list);
        // New items go after the existing ones, just before the footer, so the inserted range
        // starts at the old size. With 5 items and 3 new ones, positions 5 to 7 are inserted and
        // the footer moves from 5 to 8.
        notifyItemRangeInserted(start, list.size());
    }

    public void addData(T data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // A full rebind is what makes the footer pick up the new state.
        notifyDataSetChanged();
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        View root;

        FooterHolder(View itemView) {
            super(itemView);
            root = itemView;
        }

        public void show() {
            root.setVisibility(View.VISIBLE);
        }

        public void hide() {
            root.setVisibility(View.GONE);
        }
    }


    /**
     * Attach to the RecyclerView; the cast below requires a LinearLayoutManager or a subclass of
     * it.
     */
    public abstract static class LoadMoreListener extends RecyclerView.OnScrollListener {

        /**
         * Holds the direction of the most recent onScrolled call, read once the scroll settles.
         */
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                // This count includes the footer, so reaching the last index means the footer is
                // fully visible. With 10 items the count is 11, and onLoadMore fires when position
                // 10 is completely shown.
                int totalItemCount = manager.getItemCount();
                // 判断是否滚动到底部，并且是向上滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                    //加载更多功能的代码
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward the end. A scroll back toward the top
            // clears the flag, so settling there triggers nothing.
            isSlidingUpward = dy > 0;
        }

        /**
         * Called once each time a scroll toward the end settles on the last row; the
         * implementation decides what to fetch and when to call setLoadState.
         */
        public abstract void onLoadMore();
    }


}

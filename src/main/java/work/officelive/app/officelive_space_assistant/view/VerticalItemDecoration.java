/*
 * Spaces a vertical list: the first item has no top inset, and every edge between items gets half
 * of space on each side, so the gap between items is space.
 */
package work.officelive.app.officelive_space_assistant.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public VerticalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount() - 1;
        // Each item, including the last, gets a half-space bottom inset.
        if (position == 0) {
            outRect.top = 0;
            outRect.bottom = space / 2;
        } else {
            outRect.top = space / 2;
            outRect.bottom = space / 2;
        }
    }
}

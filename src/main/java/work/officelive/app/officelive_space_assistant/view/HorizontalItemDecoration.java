/*
 * Spaces a horizontal list: the first item has no left inset, the last has no right inset, and
 * inner edges get half of space each, making a full gap between items.
 */
package work.officelive.app.officelive_space_assistant.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount() - 1;
        // A list with one item matches this branch first, so that item gets a right inset of half
        // the space.
        if (position == 0) {
            outRect.left = 0;
            outRect.right = space / 2;
        } else if (position == count) {
            outRect.left = space / 2;
            outRect.right = 0;
        } else {
            outRect.left = space / 2;
            outRect.right = space / 2;
        }
    }
}

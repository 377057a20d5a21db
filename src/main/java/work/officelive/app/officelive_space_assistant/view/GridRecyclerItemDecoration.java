/*
 * Spaces a grid list of itemNum columns by setting each child's offsets from its layout position.
 * The first column gets no left inset and the last column gets no right inset. Inner edges get
 * half of itemSpace, so two neighbouring cells are a full itemSpace apart. The first row gets a
 * full top inset, later rows get half.
 */
package work.officelive.app.officelive_space_assistant.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpace;
    private int itemNum;

    public GridRecyclerItemDecoration(int itemSpace, int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int item = parent.getChildLayoutPosition(view);
        // With itemNum 3, position 0 gets left 0 and right half; position 2 gets left half and
        // right 0; position 4 gets both halves and a half top. When itemNum is 1, every position
        // lands in this branch.
        if (item % itemNum == 0) {
            if (item < itemNum) {
                outRect.top = itemSpace;
            } else {
                outRect.top = itemSpace / 2;
            }
            outRect.left = 0;
            outRect.right = itemSpace / 2;
        } else if (item % itemNum == itemNum - 1) {
            if (item < itemNum) {
                outRect.top = itemSpace;
            } else {
                outRect.top = itemSpace / 2;
            }
            outRect.left = itemSpace / 2;
            outRect.right = 0;
        } else {
            if (item < itemNum) {
                outRect.top = itemSpace;
            } else {
                outRect.top = itemSpace / 2;
            }
            outRect.left = itemSpace / 2;
            outRect.right = itemSpace / 2;
        }
        // Every cell gets a half bottom, and with the half top of the next row this makes a full
        // gap between rows.
        outRect.bottom = itemSpace / 2;
    }
}

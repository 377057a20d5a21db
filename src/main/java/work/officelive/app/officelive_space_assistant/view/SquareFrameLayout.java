/*
 * Forces its children into a square: it measures the space on offer, then takes the smaller side,
 * or the non-zero side when one side measures zero, and passes that size as an exact spec for both
 * dimensions.
 */
package work.officelive.app.officelive_space_assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {


    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size unless the mode is UNSPECIFIED,
        // where the result is 0; that is why the zero cases below are checked.
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));

        // With width 300 and height 500 the side is 300; with width 0 and height 200 it is 200;
        // with both at 0 it is 0.
        int spec = View.MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() == 0 || getMeasuredHeight() == 0 ?
                        getMeasuredWidth() == 0 ? getMeasuredHeight() : getMeasuredWidth() :
                        Math.min(getMeasuredWidth(), getMeasuredHeight()),
                View.MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}

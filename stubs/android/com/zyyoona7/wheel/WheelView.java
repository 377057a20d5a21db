// Stand-in for the zyyoona7 WheelView 1.0.x WheelView<T> (not served here): a vertical picker wheel.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of items and a selected position, draws the selected item in the middle with its
 * neighbours above and below, and lets the user change the selection by dragging or by tapping
 * above or below the middle row. Only a user's change fires the OnItemSelectedListener.
 */
public class WheelView<T> extends View {

    /**
     * Rows drawn on each side of the selected one.
     */
    private static final int HALF_VISIBLE_ITEMS = 2;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final List<T> data = new ArrayList<>();
    private int selectedPosition;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private float lineSpacing;
    private int normalItemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean curved;

    private OnItemSelectedListener<T> onItemSelectedListener;

    private final int touchSlop;
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = toPx(TypedValue.COMPLEX_UNIT_SP, 16);
        lineSpacing = toPx(TypedValue.COMPLEX_UNIT_DIP, 10);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float toPx(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    public void setTextSize(float textSize, boolean isSp) {
        this.textSize = isSp ? toPx(TypedValue.COMPLEX_UNIT_SP, textSize) : textSize;
        requestLayout();
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        normalItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
        this.lineSpacing = isDp ? toPx(TypedValue.COMPLEX_UNIT_DIP, lineSpacing) : lineSpacing;
        requestLayout();
        invalidate();
    }

    /**
     * A curved wheel draws rows smaller the further they are from the middle.
     */
    public void setCurved(boolean curved) {
        // Curving here only shrinks each row's text by 15 percent per row of distance from the
        // middle, down to half size. The library's curved wheel instead draws its rows as a 3D
        // rotated drum.
        this.curved = curved;
        invalidate();
    }

    /**
     * Replaces the items; the selection goes back to the first item.
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        selectedPosition = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Takes effect at once; out-of-range positions are clamped to the list.
     */
    public void setSelectedItemPosition(int position) {
        selectedPosition = clamp(position);
        dragOffset = 0;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * Null when the wheel has no items.
     */
    public T getSelectedItemData() {
        return getItemData(selectedPosition);
    }

    /**
     * Null for a position outside the list.
     */
    public T getItemData(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private float getItemHeight() {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Without font data the metrics are empty; the text size then stands for the text height.
        float textHeight = fm.descent - fm.ascent;
        return (textHeight > 0 ? textHeight : textSize) + lineSpacing;
    }

    private String getWheelText(T item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IWheelEntity) {
            String text = ((IWheelEntity) item).getWheelText();
            return text != null ? text : "";
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxTextWidth = 0;
        for (T item : data) {
            maxTextWidth = Math.max(maxTextWidth, paint.measureText(getWheelText(item)));
        }
        int wantedWidth = (int) Math.ceil(maxTextWidth) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(getItemHeight() * (HALF_VISIBLE_ITEMS * 2 + 1))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // Lines above and below the middle row mark the selection.
        paint.setColor(normalItemTextColor);
        // These divider lines are always drawn, in the normal text colour. The library draws a
        // divider only when it is turned on through its own setter.
        paint.setStrokeWidth(1);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

        int shift = Math.round(-dragOffset / itemHeight);
        float rest = dragOffset + shift * itemHeight;
        int middle = selectedPosition + shift;
        for (int i = -HALF_VISIBLE_ITEMS - 1; i <= HALF_VISIBLE_ITEMS + 1; i++) {
            int position = middle + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float rowCenterY = centerY + i * itemHeight + rest;
            float distance = Math.abs(rowCenterY - centerY) / itemHeight;
            float size = textSize;
            if (curved) {
                size = textSize * Math.max(0.5f, 1f - 0.15f * distance);
            }
            paint.setTextSize(size);
            paint.setColor(distance < 0.5f ? selectedItemTextColor : normalItemTextColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = rowCenterY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(getWheelText(data.get(position)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = event.getY() - downY;
                if (dragging || Math.abs(offset) > touchSlop) {
                    dragging = true;
                    dragOffset = offset;
                    invalidate();
                }
                return true;
            // On release the selection jumps straight to the nearest row, with no fling and no
            // settling animation. The library tracks the drag velocity, flings, and scrolls
            // smoothly onto a row.
            case MotionEvent.ACTION_UP:
                float itemHeight = getItemHeight();
                int target;
                if (dragging) {
                    // Dragging down shows earlier items, so the position goes back.
                    target = selectedPosition + Math.round(-dragOffset / itemHeight);
                } else {
                    // A tap above the middle row steps back, below it steps forward.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    float rows = (event.getY() - centerY) / itemHeight;
                    target = selectedPosition + Math.round(rows);
                    performClick();
                }
                dragOffset = 0;
                dragging = false;
                selectByUser(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectByUser(int position) {
        int newPosition = clamp(position);
        boolean changed = newPosition != selectedPosition;
        selectedPosition = newPosition;
        invalidate();
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(newPosition), newPosition);
        }
    }
}

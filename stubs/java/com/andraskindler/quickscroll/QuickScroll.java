// Replacement for the QuickScroll library's view (com.andraskindler.quickscroll, not served by any
// registry here), written from its callers: a handle along the list's right edge; dragging it
// scrolls the list and shows a bubble with the indicator text of the position under the finger.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class QuickScroll extends View {
    private ListView listView;
    private Scrollable scrollable;
    private int indicatorSize = 100;
    private int textSize = 50;
    private int handleWidth;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int handleInactive = 0xff999999;
    private int handleActive = 0xff666666;
    private boolean dragging;
    private float handleY;
    private String indicator;

    public QuickScroll(Context context) {
        this(context, null);
    }

    public QuickScroll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handleWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
        borderPaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setIndicatorColor(0xffeeeeee, 0xff999999, 0xff000000);
    }

    /**
     * Binds the handle to the list; the scrollable may be null until the list has items.
     */
    public void init(int type, ListView list, Scrollable scrollable, int style) {
        // type and style are ignored in this stub, which keeps only the list and the scrollable;
        // in the QuickScroll library, type picks the indicator kind (popup or indicator, with or
        // without a handle) and style picks its look.
        this.listView = list;
        this.scrollable = scrollable;
    }

    public void setSize(int indicatorSize, int textSize) {
        this.indicatorSize = indicatorSize;
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    public void setIndicatorColor(int background, int border, int text) {
        indicatorPaint.setColor(background);
        borderPaint.setColor(border);
        textPaint.setColor(text);
    }

    public void setHandlebarColor(int inactive, int active, int activeStroke) {
        handleInactive = inactive;
        handleActive = active;
        handleStrokePaint.setColor(activeStroke);
        invalidate();
    }

    private int itemCount() {
        return listView == null || listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemCount();
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (count == 0 || scrollable == null || event.getX() < getWidth() - handleWidth * 2)) {
            // touches away from the handle go to the list below
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                handleY = Math.max(0, Math.min(event.getY(), getHeight()));
                int position = Math.min(count - 1, (int) (handleY / Math.max(1, getHeight()) * count));
                indicator = scrollable.getIndicatorForPosition(position, 0);
                listView.setSelection(scrollable.getScrollPosition(position, 0));
                break;
            default:
                dragging = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        if (count == 0) return;
        float handleHeight = 4 * handleWidth;
        float top = dragging ? handleY - handleHeight / 2
                : (float) listView.getFirstVisiblePosition() / count * getHeight();
        top = Math.max(0, Math.min(top, getHeight() - handleHeight));
        RectF handle = new RectF(getWidth() - handleWidth, top, getWidth(), top + handleHeight);
        handlePaint.setColor(dragging ? handleActive : handleInactive);
        canvas.drawRect(handle, handlePaint);
        if (dragging) {
            canvas.drawRect(handle, handleStrokePaint);
            if (indicator != null && indicator.length() > 0) {
                float left = getWidth() - handleWidth * 2 - indicatorSize;
                float bubbleTop = Math.max(0, Math.min(handleY - indicatorSize / 2f, getHeight() - indicatorSize));
                RectF bubble = new RectF(left, bubbleTop, left + indicatorSize, bubbleTop + indicatorSize);
                canvas.drawRect(bubble, indicatorPaint);
                canvas.drawRect(bubble, borderPaint);
                canvas.drawText(indicator, bubble.centerX(), bubble.centerY() + textSize / 3f, textPaint);
            }
        }
    }
}

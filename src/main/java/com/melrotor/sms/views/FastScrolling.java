package com.melrotor.sms.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melrotor.authenticator.R;

/**
 * A thin bar beside a list: its thumb follows the list's scroll position, and dragging it scrolls
 * the list to the same relative position. Hidden while the list fits on the screen.
 */
public class FastScrolling extends View {
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumb = new RectF();
    private final float thumbHeight;
    private RecyclerView recyclerView;

    public FastScrolling(Context context) {
        this(context, null);
    }

    public FastScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        thumbHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, getResources().getDisplayMetrics());
    }

    /** Follows this list from now on. */
    public void setRecyclerView(RecyclerView list) {
        this.recyclerView = list;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateVisibility();
                invalidate();
            }
        });
        updateVisibility();
    }

    private void updateVisibility() {
        boolean scrollable = recyclerView != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
        setVisibility(scrollable ? VISIBLE : INVISIBLE);
    }

    /** How far the list is scrolled, from 0 (top) to 1 (bottom). */
    private float scrollFraction() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0f : Math.min(1f, recyclerView.computeVerticalScrollOffset() / (float) range);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null) {
            return;
        }
        float top = scrollFraction() * (getHeight() - thumbHeight);
        thumb.set(0, top, getWidth(), top + thumbHeight);
        float radius = getWidth() / 2f;
        canvas.drawRoundRect(thumb, radius, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                int count = recyclerView.getAdapter().getItemCount();
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                int position = Math.min(count - 1, (int) (fraction * count));
                if (position >= 0) {
                    recyclerView.scrollToPosition(position);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

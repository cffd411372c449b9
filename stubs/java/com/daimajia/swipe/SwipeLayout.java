// Stand-in for the swipe layout library com.daimajia.swipe, which Maven Central does not serve:
// a FrameLayout with a surface child and one drag child. Swiping the surface left slides it by
// the drag view's width and pulls the drag view in from the right edge; a tap on an open layout
// closes it, and two quick taps call the double-click listener.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * Only PullOut exists here; the library's ShowMode also has LayDown.
     */
    public enum ShowMode { PullOut }

    /**
     * Only Right exists here; the library's DragEdge also has Left, Top and Bottom.
     */
    public enum DragEdge { Right }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private DoubleClickListener doubleClickListener;
    private View dragView;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downOffset;
    private float offset;
    private long lastTapTime;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        // PullOut is the only mode: the drag view always moves together with the surface.
    }

    /** Sets the view revealed on the right; a descendant is resolved to its direct child of this layout. */
    public void addDrag(DragEdge edge, View child) {
        View v = child;
        while (v != null && v.getParent() != this) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        dragView = v;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /** The child that is not the drag view. */
    public View getSurfaceView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != dragView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Jumps straight to the open offset and fires onOpen, whereas the library's open() animates
     * the slide by default.
     */
    public void open() {
        setOffset(-dragWidth());
        setOpen(true);
    }

    public void close() {
        setOffset(0);
        setOpen(false);
    }

    private void setOpen(boolean value) {
        if (open == value) {
            return;
        }
        open = value;
        for (SwipeListener l : new ArrayList<>(swipeListeners)) {
            if (value) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    private int dragWidth() {
        return dragView == null ? 0 : dragView.getMeasuredWidth();
    }

    private void setOffset(float x) {
        offset = x;
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(x);
        }
        if (dragView != null) {
            dragView.setTranslationX(x);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragView != null) {
            // The drag view waits just past the right edge until the surface slides away.
            int l = getWidth() - getPaddingRight();
            dragView.layout(l, dragView.getTop(), l + dragView.getMeasuredWidth(), dragView.getBottom());
        }
        if (!dragging) {
            setOffset(open ? -dragWidth() : 0);
        }
    }

    private boolean isOnDragView(MotionEvent ev) {
        return dragView != null && open && ev.getX() >= getWidth() - dragWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragging && doubleClickListener != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            long now = ev.getEventTime();
            if (now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTapTime = 0;
                doubleClickListener.onDoubleClick(this, !isOnDragView(ev));
            } else {
                lastTapTime = now;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When open, a touch on the surface belongs to this layout (it closes it);
                // touches on the drag view reach its buttons.
                return open && !isOnDragView(ev);
            case MotionEvent.ACTION_MOVE:
                return startDragIfHorizontal(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfHorizontal(ev)) {
                    float x = downOffset + ev.getX() - downX;
                    setOffset(Math.max(-dragWidth(), Math.min(0, x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset < -dragWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                } else if (open) {
                    close();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setOffset(open ? -dragWidth() : 0);
                return true;
            default:
                // ACTION_DOWN and others: this layout takes the gesture.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (dragView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }
}

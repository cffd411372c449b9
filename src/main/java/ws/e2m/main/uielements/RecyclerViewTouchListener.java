/*
 * Watches touches on a RecyclerView without consuming them, feeding each one to a GestureDetector.
 * A completed single tap is reported from onInterceptTouchEvent, and a long press from the
 * detector's callback. Each report carries the child view under the finger and its adapter
 * position, or null and NO_POSITION when no item is there.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's items into ClickListener calls with the item's
 * adapter position (RecyclerView.NO_POSITION when the touch hits no item).
 */
public class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerViewTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the tap, which
                // onInterceptTouchEvent turns into onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (clickListener != null) {
                    clickListener.onLongClick(child, positionOf(recyclerView, child));
                }
            }
        });
    }

    private static int positionOf(RecyclerView recyclerView, View child) {
        // getChildAdapterPosition can also give NO_POSITION for a child whose position is pending,
        // so listeners must check for it.
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (clickListener != null && gestureDetector.onTouchEvent(e)) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            clickListener.onClick(child, positionOf(rv, child));
        }
        // Never intercepting lets the RecyclerView keep scrolling and the item views keep their
        // own touch handling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

/*
 * Wraps SwipeRefreshLayout with both standard constructors, so it can be built in code or inflated
 * from XML, and routes its scroll-up test through an optional listener.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose "can the content still scroll up" test is given by a listener, so a
 * pull starts a refresh only when the listener says the content is at its top.
 */
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }

    private OnChildScrollUpListener onChildScrollUpListener;

    public GeneralSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        onChildScrollUpListener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        // True means the content can still scroll up, which blocks the refresh gesture; with no
        // listener set, the base class's own test of its child applies.
        return onChildScrollUpListener != null ? onChildScrollUpListener.canChildScrollUp() : super.canChildScrollUp();
    }
}

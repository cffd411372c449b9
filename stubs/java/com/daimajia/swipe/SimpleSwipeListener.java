// Stand-in for the swipe layout library com.daimajia.swipe, which Maven Central does not serve:
// a swipe listener with empty methods, so callers override only what they need.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}

// Stand-in for the swipe layout library com.daimajia.swipe, which Maven Central does not serve:
// a RecyclerView adapter whose item manager keeps each position's swipe layout open or closed
// across rebinding.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final SwipeItemManager mItemManger = new SwipeItemManager(this);

    /** The id of the SwipeLayout inside the item view for this position. */
    public abstract int getSwipeLayoutResourceId(int position);
}

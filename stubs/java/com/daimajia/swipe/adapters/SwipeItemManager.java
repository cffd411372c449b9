// Stand-in for the swipe layout library com.daimajia.swipe, which Maven Central does not serve:
// remembers which adapter positions are open and which swipe layouts are on screen.
package com.daimajia.swipe.adapters;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwipeItemManager {

    private final RecyclerSwipeAdapter<?> adapter;
    private final Map<SwipeLayout, Integer> shownLayouts = new HashMap<>();
    private final Set<SwipeLayout> listenedLayouts = new HashSet<>();
    private final Set<Integer> openPositions = new HashSet<>();

    public SwipeItemManager(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Tracks the item's swipe layout for this position and restores that position's open state. */
    public void bindView(View itemView, int position) {
        SwipeLayout layout = itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (layout == null) {
            return;
        }
        shownLayouts.put(layout, position);
        if (listenedLayouts.add(layout)) {
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout l) {
                    Integer p = shownLayouts.get(l);
                    if (p != null) {
                        openPositions.add(p);
                    }
                }

                @Override
                public void onClose(SwipeLayout l) {
                    Integer p = shownLayouts.get(l);
                    if (p != null) {
                        openPositions.remove(p);
                    }
                }
            });
        }
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    /** Forgets the layout and its position's open state. */
    public void removeShownLayouts(SwipeLayout layout) {
        Integer p = shownLayouts.remove(layout);
        if (p != null) {
            openPositions.remove(p);
        }
    }

    public void closeAllItems() {
        for (SwipeLayout layout : new ArrayList<>(shownLayouts.keySet())) {
            layout.close();
        }
        openPositions.clear();
    }
}

// Stand-in for the sticky header grid library com.codewaves.stickyheadergrid, which Maven Central
// does not serve: a vertical grid of the given column count. Header rows span the full width when
// the adapter passes their item view to spanFullWidth(View), e.g. in onCreateViewHolder. Headers
// scroll with the content; the stand-in neither pins them nor draws the header shadow overlap.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StickyHeaderGridLayoutManager extends StaggeredGridLayoutManager {

    private int headerBottomOverlapMargin;

    public StickyHeaderGridLayoutManager(int columns) {
        super(columns, VERTICAL);
    }

    /** Stores the header shadow overlap; the stand-in does not draw the overlap. */
    public void setHeaderBottomOverlapMargin(int margin) {
        headerBottomOverlapMargin = margin;
    }

    /** Makes a header item view take a whole row. */
    public static void spanFullWidth(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        LayoutParams params;
        if (lp instanceof LayoutParams) {
            params = (LayoutParams) lp;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            params = new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else if (lp != null) {
            params = new LayoutParams(lp);
        } else {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setFullSpan(true);
        itemView.setLayoutParams(params);
    }
}

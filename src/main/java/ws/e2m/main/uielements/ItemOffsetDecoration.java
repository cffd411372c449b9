/*
 * Spaces RecyclerView items by giving each one a fixed pixel inset on all four sides.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same offset, a dimension resource, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public ItemOffsetDecoration(Context context, int dimenRes) {
        // Resolved once to whole pixels for the device density; neighbouring items each add it, so
        // the gap between them is twice the offset.
        offset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}

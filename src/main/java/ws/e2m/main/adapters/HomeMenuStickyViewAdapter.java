/*
 * Flattens groups and their tiles into one mixed list at construction, then serves it to a
 * RecyclerView with two view types. Headers are TextViews marked full width for
 * StickyHeaderGridLayoutManager. Tiles reuse HomeMenuViewAdapter.TileHolder, so tile binding is
 * changed in one place only.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;

/**
 * The home grid of layout type "5": a header row per group, across the full width, followed by
 * the group's tiles, which bind as the other home grids' tiles do.
 */
public class HomeMenuStickyViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0, TYPE_TILE = 1;

    private final Activity activity;
    private final int rowLayout;
    private final boolean isApplyTheme;
    private final int unreadCount;
    /** Each row: a group name (String) or a tile (MoreItemNew). */
    private final List<Object> rows = new ArrayList<>();

    public HomeMenuStickyViewAdapter(Activity activity, int rowLayout, List<ArrayList<MoreItemNew>> childs, List<String> groups,
                                     String layoutType, boolean isApplyTheme, int unreadCount) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.isApplyTheme = isApplyTheme;
        this.unreadCount = unreadCount;
        // childs must hold one list per group at the same index. For groups [A, B] and childs
        // [[t1, t2], [t3]] the rows are A, t1, t2, B, t3, so getItem(0) and getItem(3) are null.
        for (int i = 0; i < groups.size(); i++) {
            rows.add(groups.get(i));
            rows.addAll(childs.get(i));
        }
    }

    /** The tile at that position, or null for a header row. */
    public MoreItemNew getItem(int position) {
        Object row = rows.get(position);
        return row instanceof MoreItemNew ? (MoreItemNew) row : null;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the row's runtime class, so the type and the row always agree when
        // binding.
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_TILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            TextView header = (TextView) inflater.inflate(R.layout.row_grid_header, parent, false);
            StickyHeaderGridLayoutManager.spanFullWidth(header);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // header; row_grid_header's root must be a TextView or the cast fails.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        // Tiles inflate the caller's row layout, which must contain the ids TileHolder looks up.
        return new HomeMenuViewAdapter.TileHolder(inflater.inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            ((TextView) holder.itemView).setText((String) row);
        } else {
            ((HomeMenuViewAdapter.TileHolder) holder).bind((MoreItemNew) row, isApplyTheme, unreadCount);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}

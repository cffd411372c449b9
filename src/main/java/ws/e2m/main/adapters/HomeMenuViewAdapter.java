/*
 * Binds a flat list of MoreItemNew to tiles inflated from the caller's row layout. TileHolder does
 * all the per-tile work and is shared with HomeMenuStickyViewAdapter. The theme flag and unread
 * count are fixed at construction, so a change to either needs a new adapter or a rebind with a
 * new one.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

/**
 * The tiles of the home grid, in the row layout of the event's home layout type. A tile shows its
 * icon (SVG or bitmap), its name, the branding tint when the theme applies, and the unread count
 * on the messages tile.
 */
public class HomeMenuViewAdapter extends RecyclerView.Adapter<HomeMenuViewAdapter.TileHolder> {

    /** The menu id of the messages screen, whose tile carries the unread count. */
    public static final int MESSAGES_MENU_ID = 14;

    private final Activity activity;
    private final int rowLayout;
    private final ArrayList<MoreItemNew> items;
    private final boolean isApplyTheme;
    private final int unreadCount;

    public HomeMenuViewAdapter(Activity activity, int rowLayout, ArrayList<MoreItemNew> items, String layoutType,
                               boolean isApplyTheme, int unreadCount) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.items = items;
        this.isApplyTheme = isApplyTheme;
        this.unreadCount = unreadCount;
    }

    public MoreItemNew getItem(int position) {
        return items.get(position);
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile uses the same row layout; the view type is ignored.
        return new TileHolder(LayoutInflater.from(activity).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        holder.bind(items.get(position), isApplyTheme, unreadCount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, unread;

        /**
         * The row layout must contain iv_menu_icon, tv_menu_name and tv_unread_count, or bind
         * fails on a null view.
         */
        TileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_menu_icon);
            name = itemView.findViewById(R.id.tv_menu_name);
            unread = itemView.findViewById(R.id.tv_unread_count);
        }

        void bind(MoreItemNew item, boolean isApplyTheme, int unreadCount) {
            name.setText(item.name);
            // An SVG takes precedence over the bitmap. With both null, setImageBitmap(null) leaves
            // the icon empty instead of showing a recycled tile's image.
            if (item.svg != null) {
                icon.setImageDrawable(new PictureDrawable(item.svg.renderToPicture()));
            } else {
                icon.setImageBitmap(item.bitmap);
            }
            // The filter is cleared explicitly because holders are recycled; a tinted tile would
            // otherwise keep its tint. When the theme applies, UtilClass's currentevents must
            // already be set.
            if (isApplyTheme) {
                icon.setColorFilter(UtilClass.getInstance().currentevents.Branding.getIconback());
            } else {
                icon.clearColorFilter();
            }
            // The count shows only on the tile with id 14 and only when above zero: a count of 3
            // shows "3", and 0 hides the badge. Visibility is set every time so recycled tiles do
            // not keep a stale badge.
            boolean showCount = item.id == MESSAGES_MENU_ID && unreadCount > 0;
            unread.setVisibility(showCount ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(unreadCount));
        }
    }
}

/*
 * Adds no behaviour of its own; every argument goes to HomeMenuViewAdapter, so the dialog's tiles
 * inflate, bind, tint and count unread exactly as the home grid's do.
 */
package ws.e2m.main.adapters;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The tiles of a menu group's dialog; they bind as the home grid's tiles do.
 */
public class DialogHomeMenuViewAdapter extends HomeMenuViewAdapter {

    public DialogHomeMenuViewAdapter(Activity activity, int rowLayout, ArrayList<MoreItemNew> items, String layoutType,
                                     boolean isApplyTheme, int unreadCount) {
        super(activity, rowLayout, items, layoutType, isApplyTheme, unreadCount);
    }
}

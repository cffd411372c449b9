/*
 * Builds the side menu as a ListView of the current event's menus from the local database, and
 * routes each tap by the row's numeric menu ID. One ID clears the stored current event and leaves,
 * one signs out through the service, and one opens the tutorial if its row is a system menu. All
 * other IDs go to MainHome_Activity as a dynamic menu choice, and leaving and a successful
 * sign-out both end in endActivity.
 */
package ws.e2m.main.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostLogOutTask;
import ws.e2m.main.models.Menu;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.util.AppPreferences;

/**
 * The side menu: the event's menus. A tap acts as the same tile on the home grid does.
 */
public class MenuSlidingFragment extends Fragment {

    public MenuListAdapter listSubAdapter;
    /**
     * Set in onCreateView; the tap handler, the adapter's constructor and onlogout all read it, so
     * none of them may run before the view exists.
     */
    private MainHome_Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) requireActivity();
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        listSubAdapter = new MenuListAdapter(activity.databaseHandler.getAllMenus(activity.util.currentevents.eventID));
        list.setAdapter(listSubAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // menuID is text; parseInt throws NumberFormatException if a row's ID is not a
                // whole number.
                onMenuTap(Integer.parseInt(listSubAdapter.getItem(position).menuID));
            }
        });
        return list;
    }

    private void onMenuTap(int menuId) {
        if (menuId == 26) {
            // Blanks the stored current event before leaving the event.
            activity.pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
            activity.shutDownUpdateService();
            endActivity();
        } else if (menuId == 39) {
            listSubAdapter.onlogout();
        } else if (menuId == 55 && isSystemMenu(activity.databaseHandler.getMenubyID(activity.util.currentevents.eventID, "55"))) {
            Intent tutorial = new Intent(activity, TutorialActivity.class);
            tutorial.putExtra("bnd", new Bundle());
            startActivity(tutorial);
        } else {
            activity.setSelectedIndex(menuId);
            activity.onOptionsItemSelectedForDynamicMenu(menuId, false);
        }
    }

    private static boolean isSystemMenu(Menu menu) {
        // Case-ignored text compare: "TRUE" counts, while null or any other value does not.
        return menu != null && "true".equalsIgnoreCase(menu.IsSystemMenu);
    }

    /**
     * Leaves the event: closes MainHome_Activity and goes back to the event list.
     */
    public void endActivity() {
        activity.shutDownUpdateService();
        Intent intent = new Intent(activity, EventListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an event list already in the task and closes the
        // screens above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        activity.finish();
    }

    /**
     * The rows of the side menu, by menu name.
     */
    public class MenuListAdapter extends ArrayAdapter<Menu> {

        MenuListAdapter(ArrayList<Menu> menus) {
            super(activity, android.R.layout.simple_list_item_1, menus);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            // Shows menuName instead of the adapter's default toString of the Menu.
            row.setText(getItem(position).menuName);
            return row;
        }

        /**
         * Signs the user out on the service; when it agrees, the local user is forgotten and the
         * event list shows the sign-in form again.
         */
        public void onlogout() {
            new PostLogOutTask(activity, activity.pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()), activity.util.user.userID,
                    new CompleteTask() {
                        @Override
                        public void completeTask(Object result) {
                            // Only status "1" clears the local user; any other answer leaves the
                            // user signed in and this screen open.
                            if ("1".equalsIgnoreCase(((ParseLogOut) result).StatusCode)) {
                                activity.databaseHandler.deleteUser();
                                activity.util.user = null;
                                endActivity();
                            }
                        }
                    }).execute();
        }
    }
}

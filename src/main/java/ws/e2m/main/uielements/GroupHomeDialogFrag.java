/*
 * Shows one menu group's child entries for the current event as a three-column grid in a dialog,
 * and passes a tap on an entry to the hosting activity. onAttach stores the activity, and onCreate
 * reads the group parent id, event id and title from the arguments. onCreateView then queries the
 * local database for that group and builds one grid item per row, carrying either a decoded bitmap
 * or a parsed SVG icon. Some menu ids are skipped and one can add an extra admin entry. The host
 * must be a MainHome_Activity, because it is cast to that type for its database handler, util
 * state, branding and navigation calls.
 */
package ws.e2m.main.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DialogHomeMenuViewAdapter;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Lifecycle order matters: onAttach sets activity before onCreate passes it to
 * DataBaseHandler.getInstance, and onCreate fills the ids before onCreateView queries with them.
 */
public class GroupHomeDialogFrag extends DialogFragment {
    private FragmentManager fm = null;
    private Activity mContext = null;

    /**
     * These three stay empty strings when no arguments bundle is supplied, so the group query then
     * runs with empty ids.
     */
    String GroupParentID = "";
    String eventID = "";
    String menuName = "";
    RecyclerView rvMenuView;
    ImageView btn_cross;
    RelativeLayout rl_grid_screen;
    ItemOffsetDecoration itemDecoration10;
    /**
     * Starts true and is only changed by a non-blank theme setting, so a missing setting keeps
     * themed colours.
     */
    boolean isApplyTheme = true;

    /**
     * Rebuilt from scratch on every onCreateView and handed to the adapter by reference.
     */
    private ArrayList<MoreItemNew> gridItems;
    DialogHomeMenuViewAdapter dialogHomeMenuViewAdapter;
    Activity activity;
    /**
     * Read from the database in onCreateView and passed to the adapter.
     */
    int unreadMessageCount = 0;
    Dialog dialog=null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept separately because onCreate and every click handler cast it to MainHome_Activity.
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        dialog = getDialog();
        if (dialog != null) {
            // fill the window
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            // With CENTER gravity, y is an offset from the centred position, so the window sits
            // 150 pixels off vertical centre.
            wlp.y = 150;
            dialog.getWindow().setAttributes(wlp);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // the content
        Dialog dlg = super.onCreateDialog(savedInstanceState);

        // hide the title
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dlg;
    }

    private DataBaseHandler dbHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key defaults to an empty string when missing from a present bundle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            GroupParentID = bundle.getString("GroupParentID", "");
            eventID = bundle.getString("eventID", "");
            menuName = bundle.getString("MenuName", "");
        }
        // Uses the activity stored in onAttach, which has already run by this point.
        dbHandler = DataBaseHandler.getInstance(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fm = getFragmentManager();
        View view = inflater.inflate((R.layout.grid_group_home_dialog), container);

        rvMenuView = view.findViewById(R.id.rv_menuview);
        btn_cross = view.findViewById(R.id.btn_cross);

        btn_cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isVisible check skips dismiss when the dialog is not currently shown, for
                // example a tap that arrives during teardown.
                if (isVisible())
                    dismiss();
            }
        });

        // Taps are resolved to adapter positions by RecyclerViewTouchListener; long clicks are
        // deliberately ignored.
        rvMenuView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rvMenuView, new RecyclerViewTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // NO_POSITION is reported when the touch did not resolve to an item; such taps
                // are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    // remember the first fully visible position
                    ((MainHome_Activity) activity).util.lastFirstVisiblePosition = ((LinearLayoutManager) rvMenuView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();

                    // Dispatch is by the item's id, not its position, so an admin entry built with
                    // id 500 falls into the final else branch.
                    MoreItemNew item = ((DialogHomeMenuViewAdapter) rvMenuView.getAdapter()).getItem(position);
                    // Id 26 clears the stored current event, stops the update service and ends the
                    // activity through the static menuSlidingFragment.
                    if (item.id == 26) {
                        ((MainHome_Activity) activity).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
                        ((MainHome_Activity) activity).shutDownUpdateService();
                        MainHome_Activity.menuSlidingFragment.endActivity();
                    } else if (item.id == 55) {

                        // Id 55 is looked up again in the database: an IsSystemMenu of "true" (any
                        // case) opens TutorialActivity with an empty bundle extra, another
                        // non-blank value navigates like any other item, and a missing row or
                        // blank flag does nothing before the dialog closes.
                        Menu m = dbHandler.getMenubyID(((MainHome_Activity) activity).util.currentevents.eventID, item.id + "");
                        if (m != null) {
                            if (!UtilClass.isNullOrBlank(m.IsSystemMenu)) {

                                if (m.IsSystemMenu.equalsIgnoreCase("true")) {
                                    Bundle bnd = new Bundle();
                                    Intent i = new Intent(getContext(), TutorialActivity.class);
                                    i.putExtra("bnd", bnd);
                                    startActivity(i);
                                } else {
                                    ((MainHome_Activity) activity).setSelectedIndex(item.id);
                                    ((MainHome_Activity) activity).onOptionsItemSelectedForDynamicMenu(item.id, true);
                                }
                            }
                        }
                    } else if (item.id == 39) {
                        // Id 39 triggers logout only when the sliding menu's sub adapter exists;
                        // otherwise the tap just closes the dialog.
                        if (MainHome_Activity.menuSlidingFragment.listSubAdapter != null) {
                            MainHome_Activity.menuSlidingFragment.listSubAdapter.onlogout();
                        }
                    } else {
                        ((MainHome_Activity) activity).setSelectedIndex(item.id);
                        ((MainHome_Activity) activity).onOptionsItemSelectedForDynamicMenu(item.id, true);
                    }
                    // Runs after every resolved tap; the state-loss variant still commits the
                    // dismissal when the branch above has started or finished an activity and
                    // state may already be saved.
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        rl_grid_screen= view.findViewById(R.id.rl_grid_screen);

        TextView titleView = view.findViewById(R.id.tv_title);

        // An empty title leaves whatever text the layout defines.
        if (!CommonUtils.isNullOrEmpty(menuName))
            titleView.setText(menuName);

        // The offset comes from a dimension resource and is added to the list once, below.
        itemDecoration10 = new ItemOffsetDecoration(activity, R.dimen.recycler_view_item_offset_10);
        // Rows come back in database order, and the grid keeps that order apart from skipped ids
        // and the inserted admin entry.
        ArrayList<Menu> listMenu = ((MainHome_Activity) activity).databaseHandler.populateGroupMenu(eventID,GroupParentID);
        gridItems = new ArrayList<>();

        if (listMenu != null && !listMenu.isEmpty()) {
            for (Menu menu : listMenu) {

                // Both icon fields start null, so a row with no usable icon still yields an item
                // with neither set.
                Bitmap menuBitmap = null;
                SVG menuSvg = null;

                // At most one of the two icon fields is set. A ".svg" path is parsed with
                // AndroidSVG, and any failure leaves menuSvg null. A blank path also falls
                // through to decodeFile.
                if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")) {
                    try {


                        File svgFile = new File(menu.MenuLocalPath);

                        menuSvg = SVG.getFromInputStream(new FileInputStream(svgFile));


                    } catch (Exception e) {

                    }

                } else {

                    // BitmapFactory.decodeFile returns null when the path cannot be decoded,
                    // leaving the item without a bitmap.
                    menuBitmap = BitmapFactory
                            .decodeFile(menu.MenuLocalPath);
                }
                // menuID and ChildID must be numeric strings; Integer.parseInt throws
                // NumberFormatException otherwise, which would abort onCreateView. Most cases add
                // the same item as the default branch, so only cases 5, 9, 10, 17, 24 and 25
                // differ in effect.
                switch (Integer.parseInt(menu.menuID)) {
                    case 1:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 2:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 3:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 4:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 5:
                        // Case 5 adds the normal entry first, then possibly a second one for the
                        // same menu.
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        // attendees whose agenda view type is not "1" also get an admin view entry

                        Attendee currentAttendee = dbHandler.getAttendeeByID(((MainHome_Activity) activity).util.currentevents.eventID, ((MainHome_Activity) activity).util.user.userID);

                        // The extra entry gets id 500 and a " (Admin View)" suffix, for example
                        // "Agenda" becomes "Agenda (Admin View)", and it appears only when the
                        // attendee exists and has a non-blank agendaViewType other than "1".
                        if (currentAttendee != null) {
                            if (!UtilClass.isNullOrBlank(currentAttendee.agendaViewType)) {
                                if (!currentAttendee.agendaViewType.equalsIgnoreCase("1")) {
                                    gridItems.add(new MoreItemNew(menu.menuName + " (Admin View)", menuBitmap, 500, Integer.parseInt(menu.ChildID), menuSvg));
                                }
                            }

                        }

                        break;
                    case 6:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 7:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 8:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    // Ids 9 and 10 add nothing, so these menus never appear in the grid.
                    case 9:
                        break;
                    case 10:
                        break;

                    case 11:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 12:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 13:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 14:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 15:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 16:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 17:
                        // Id 17 appears only while the static UtilClass.isVideoWallIncluded flag
                        // is true.
                        if(UtilClass.isVideoWallIncluded)
                            gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));

                        break;
                    case 18:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 20:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 21:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 22:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 23:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    // Ids 24 and 25 are skipped like 9 and 10.
                    case 24:
                        break;
                    case 25:
                        break;
                    case 26:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 27:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 28:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 29:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 30:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 31:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 32:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 33:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 34:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;

                    case 36:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 37:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 38:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 39:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 41:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 42:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 43:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;
                    case 44:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;

                    case 46:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;

                    // Ids without their own case, such as 19, 35, 40 or 45, are still added here,
                    // so the list of cases above does not restrict which ids are shown.
                    default:
                        gridItems.add(new MoreItemNew(menu.menuName, menuBitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), menuSvg));
                        break;


                }
            }
        }


        // The value is compared case-insensitively to "true"; any other non-blank value turns
        // theming off, and a blank value leaves isApplyTheme unchanged.
        String applyThemeSetting = dbHandler.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon", ((MainHome_Activity) activity).util.currentevents.eventID);
        if (!UtilClass.isNullOrBlank(applyThemeSetting)) {
            if (applyThemeSetting.equalsIgnoreCase("true")) {
                isApplyTheme = true;
            } else
                isApplyTheme = false;

        }
        // Both branches make the title bold; only the colour source differs, Branding font colour
        // when themed and icon background colour otherwise.
        if (isApplyTheme) {

            titleView.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
            titleView.setTypeface(null, Typeface.BOLD);

        } else {
            titleView.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
            titleView.setTypeface(null, Typeface.BOLD);
        }

        // Count is for the current event and logged-in user, read once when the view is built, so
        // it does not refresh while the dialog stays open.
        unreadMessageCount = dbHandler.getAllMsgUnReadCount(((MainHome_Activity) activity).util.currentevents.eventID, ((MainHome_Activity) activity).util.user.userID);


        /**
         * layout type for the menu icons
         */
        String layout = dbHandler.getHomeScreenLayoutType(((MainHome_Activity) activity).util.currentevents.eventID, String.valueOf(45));

        // A blank layout type falls back to "1" before it is passed to the adapter.
        if(UtilClass.isNullOrBlank(layout))
            layout="1";


        // The adapter receives the theme flag and unread count, so both must be computed before
        // this line.
        dialogHomeMenuViewAdapter = new DialogHomeMenuViewAdapter(activity, R.layout.row_dialog_grid, gridItems, layout, isApplyTheme, unreadMessageCount);
        // The decoration is added to a freshly inflated RecyclerView each time, so offsets do not
        // stack across view recreations.
        rvMenuView.addItemDecoration(itemDecoration10);
        // Three columns are fixed here regardless of the layout type read above.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        rvMenuView.setLayoutManager(lLayout);
        rvMenuView.setItemAnimator(new DefaultItemAnimator());
        rvMenuView.setAdapter(dialogHomeMenuViewAdapter);
        // The close button is always tinted with the icon background colour, whatever the theme
        // setting says.
        btn_cross.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
        return(view);
    }

}

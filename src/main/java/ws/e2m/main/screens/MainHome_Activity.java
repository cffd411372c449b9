/*
 * Container activity for one event. onCreate loads the signed-in user and the event saved as
 * CS_CURRENTEVENT, finishing at once if either is missing, then sets up branding, the side menu
 * and the first screen. An update cycle runs on a main-thread Handler: UpdateTask syncs in the
 * background, MessageTask then syncs messages, the home grid and the shown fragment refresh, and
 * the next run is posted. updateServiceRunning is checked at each stage, so shutDownUpdateService
 * stops the cycle even while a task is running. Menu ids arrive at
 * onOptionsItemSelectedForDynamicMenu, which opens their screens.
 */
package ws.e2m.main.screens;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.MessageTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserPushCaptureActionTask;
import ws.e2m.main.beacon.BeaconManager;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AutoScreenRefreshListener;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.fragments.HomeScreenGridFragment;
import ws.e2m.main.screens.fragments.MenuSlidingFragment;
import ws.e2m.main.screens.fragments.MultiVenueFragment;
import ws.e2m.main.screens.fragments.MyAgendaFragment;
import ws.e2m.main.screens.fragments.UsefulInfo_Fragment;
import ws.e2m.main.uielements.GroupHomeDialogFrag;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Hosts every screen of the current event: the shared header, the fragment container and the side
 * menu. It opens on the home grid, dispatches menus to their screens and runs the update service,
 * which syncs the event's data and messages once at start and then every few minutes.
 */
public class MainHome_Activity extends FragmentActivity {

    /** Lets the home grid rebuild itself after the update service has synced. */
    public interface HomeScreenGridInterface {
        void updateHomeScreenGrid();
    }

    /**
     * 5 × 60 × 1000 = 300000 ms, counted from the end of one sync cycle to the start of the next.
     */
    private static final long UPDATE_INTERVAL_MS = 5 * 60 * 1000;
    /**
     * Upper limit used by adjustFontScale: a system scale of 1.5 is brought down to 1.3.
     */
    private static final float MAX_FONT_SCALE = 1.3f;

    /**
     * Static, so every instance shares it, and each onCreate assigns it again.
     */
    public static MenuSlidingFragment menuSlidingFragment;

    public UtilClass util;
    public AppPreferences pref;
    public DataBaseHandler databaseHandler;
    public BeaconManager beaconManager;
    private HomeScreenGridInterface homeScreenGridInterface;
    /**
     * Starts at 45, the same id that opens the home grid in onOptionsItemSelectedForDynamicMenu.
     */
    private int selectedIndex = 45;
    private final Handler updateHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true at the end of onCreate and to false by shutDownUpdateService. Each stage of the
     * cycle checks it before going on.
     */
    private boolean updateServiceRunning;

    private final Runnable updateRun = new Runnable() {
        @Override
        public void run() {
            // Uses the thread pool, so the sync does not wait behind other AsyncTasks queued on
            // the default serial executor.
            new UpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new AppPreferences(this);
        util = UtilClass.getInstance();
        databaseHandler = DataBaseHandler.getInstance(this);
        beaconManager = new BeaconManager(this);
        // The database is opened only around these two reads and closed before any screen is
        // built.
        databaseHandler.open();
        util.user = databaseHandler.getUser();
        util.currentevents = databaseHandler.getEventByID(pref.LoadPreferences(AppPreferences.Storage.CS_CURRENTEVENT.name()));
        databaseHandler.close();
        // Without a user or a matching event there is nothing to show, so the activity ends.
        // Returning here skips setContentView and the update service.
        if (util.user == null || util.currentevents == null) {
            finish();
            return;
        }
        UtilClass.CURRENT_EVENT_NAME_GA = util.currentevents.eventName;
        // The event's flag is a string: any value other than "true", in any letter case, hides the
        // banner.
        UtilClass.isShowBanner = "true".equalsIgnoreCase(util.currentevents.isShowBanner);
        setContentView(R.layout.activity_main_home);
        findViewById(R.id.include_header).setBackgroundColor(util.currentevents.Branding.getTopBar());

        menuSlidingFragment = new MenuSlidingFragment();
        // commitNow adds the side menu right away, so it is in place before the home grid starts
        // below.
        getSupportFragmentManager().beginTransaction().replace(R.id.side_menu_container, menuSlidingFragment, "MenuSlidingFragment").commitNow();
        // On a restore the fragment manager brings back the fragment that was shown, so the home
        // grid is added only on a fresh start.
        if (savedInstanceState == null) {
            util.startFragment(this, new HomeScreenGridFragment(), "HomeScreenGridFragment", false);
        }

        // When the screen is opened from a notification, that notification's id is reported with
        // the JWT. The callback is null, so the result is not handled.
        String notificationID = getIntent().getStringExtra("notificationID");
        if (!UtilClass.isNullOrBlank(notificationID)) {
            new RegisterUserPushCaptureActionTask(this, pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()), null)
                    .execute(notificationID);
        }
        updateServiceRunning = true;
        // The first sync runs right away; the cycle itself schedules the later ones.
        updateHandler.post(updateRun);
    }

    /**
     * Runs the incremental sync off the main thread, then the message sync, then refreshes the
     * home grid and the shown screen, and schedules the next run.
     */
    private class UpdateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread; onPostExecute follows only after this call returns.
            util.refreshIncrementalServiceByType(databaseHandler, 1, MainHome_Activity.this, pref);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Checked here and again in completeTask, because shutDownUpdateService may run while
            // either task is working. A stopped service posts no further run.
            if (!updateServiceRunning) {
                return;
            }
            new MessageTask(MainHome_Activity.this, pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()), databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    if (!updateServiceRunning) {
                        return;
                    }
                    if (homeScreenGridInterface != null) {
                        homeScreenGridInterface.updateHomeScreenGrid();
                    }
                    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    // The home grid is skipped here because it was already refreshed through
                    // homeScreenGridInterface just above. Other screens refresh only if they
                    // implement AutoScreenRefreshListener.
                    if (shown instanceof AutoScreenRefreshListener && shown != homeScreenGridInterface) {
                        ((AutoScreenRefreshListener) shown).doAutoScreenRefresh();
                    }
                    setNotificationStatus();
                    // The next run is posted only after both syncs have reported back, so two
                    // cycles never overlap.
                    updateHandler.postDelayed(updateRun, UPDATE_INTERVAL_MS);
                }
            }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", util.currentevents.eventID, util.user.userID);
        }
    }

    /**
     * Removes any pending run and clears the flag, so a task already running finishes without
     * refreshing screens or posting another run.
     */
    public void shutDownUpdateService() {
        updateServiceRunning = false;
        updateHandler.removeCallbacks(updateRun);
    }

    @Override
    protected void onDestroy() {
        // Stops the cycle before the activity goes, so no posted run reaches a destroyed screen.
        shutDownUpdateService();
        super.onDestroy();
    }

    /**
     * The home grid registers itself here; while no listener is set, the grid step of the cycle is
     * skipped.
     */
    public void setHomeScreenGridInterfaceListener(HomeScreenGridInterface listener) {
        homeScreenGridInterface = listener;
    }

    /**
     * Caps the font scale at 1.3 and applies it to this activity's resources.
     */
    public void adjustFontScale(Configuration configuration) {
        // Only scales above 1.3 are changed. For example, 1.5 becomes 1.3 and scaledDensity
        // becomes 1.3 × density, while 1.0 leaves the resources untouched.
        if (configuration.fontScale > MAX_FONT_SCALE) {
            configuration.fontScale = MAX_FONT_SCALE;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Shows the bell with the count of the user's unread notifications of the event.
     */
    public void setNotificationStatus() {
        // The bell is always made visible, and the count badge only when the count is above zero:
        // 0 hides it and 3 shows "3".
        int unread = databaseHandler.getUnreadNotificationCount(util.currentevents.eventID, util.user.userID);
        findViewById(R.id.bell_rell).setVisibility(View.VISIBLE);
        TextView count = findViewById(R.id.tv_bell_count);
        count.setText(String.valueOf(unread));
        count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives a screen's background a light tint of the event's top-bar colour.
     */
    public void setBackground(View view) {
        int topBar = util.currentevents.Branding.getTopBar();
        // An alpha of 24 out of 255, about 9% opacity, over the top bar's red, green and blue; the
        // top bar's own alpha is dropped.
        view.setBackgroundColor(Color.argb(24, Color.red(topBar), Color.green(topBar), Color.blue(topBar)));
    }

    /** Opens or closes the side menu. */
    public void toggle() {
        View sideMenu = findViewById(R.id.side_menu_container);
        // Each call flips the menu's visibility; opening a screen hides it again.
        sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setSelectedIndex(int menuId) {
        selectedIndex = menuId;
    }

    /**
     * Opens the screen of a menu: a menu group shows its dialog, the others their fragment; a menu
     * with no screen here says so.
     */
    public void onOptionsItemSelectedForDynamicMenu(int menuId, boolean fromHome) {
        // The side menu is hidden first, so it closes whatever the chosen menu turns out to be.
        findViewById(R.id.side_menu_container).setVisibility(View.GONE);
        Menu menu = databaseHandler.getMenubyID(util.currentevents.eventID, String.valueOf(menuId));
        Bundle bundle = new Bundle();
        // A menu flagged IsHomeMenuGroup opens its group dialog, with its own id as GroupParentID,
        // whatever its number. A menu not found in the database goes on to the switch.
        if (menu != null && "true".equalsIgnoreCase(menu.IsHomeMenuGroup)) {
            bundle.putString("GroupParentID", menu.menuID);
            bundle.putString("eventID", util.currentevents.eventID);
            bundle.putString("MenuName", menu.menuName);
            GroupHomeDialogFrag dialog = new GroupHomeDialogFrag();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "GroupHomeDialogFrag");
            return;
        }
        Fragment fragment;
        switch (menuId) {
            case 45:
                // Clears the whole back stack before showing the grid again, so going home leaves
                // no screens behind it.
                getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                util.startFragment(this, new HomeScreenGridFragment(), "HomeScreenGridFragment", false);
                return;
            case 29:
                fragment = new UsefulInfo_Fragment();
                bundle.putString("MENUID", "29");
                break;
            case 28:
                fragment = new MultiVenueFragment();
                bundle.putBoolean("COMINGFROMMENU", true);
                break;
            case 5:
            // Ids 5 and 500 both open My Agenda.
            case 500:
                fragment = new MyAgendaFragment();
                break;
            default:
                // Any id not listed here only shows a not-available toast.
                Toast.makeText(this, R.string.not_available, Toast.LENGTH_SHORT).show();
                return;
        }
        fragment.setArguments(bundle);
        // Each screen's tag is its fragment's simple class name, so a lookup by that name finds
        // it.
        util.startFragment(this, fragment, fragment.getClass().getSimpleName(), true);
    }
}

/*
 * Builds the home screen's tile grid for the current event from the local database and passes tile
 * taps to the hosting MainHome_Activity. initDb reads the layout type, header caption, home menus,
 * theme setting and unread count, and turns each menu into a MoreItemNew with a bitmap or SVG
 * icon. It then installs either a flat 3-column grid adapter or, for type "5", a grouped
 * sticky-header adapter. onCreateView wires the views and calls initDb once; the activity's grid
 * interface, the auto-refresh listener and pull-to-refresh call it again later, the last after a
 * background incremental sync. Every method casts the host activity to MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.HomeMenuStickyViewAdapter;
import ws.e2m.main.adapters.HomeMenuViewAdapter;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.AutoScreenRefreshListener;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.uielements.ItemOffsetDecoration;
import ws.e2m.main.uielements.RecyclerViewTouchListener;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The activity holds this fragment as its HomeScreenGridInterface from onCreateView until
 * onDestroyView, so it can only call updateHomeScreenGrid while the views exist.
 */
public class HomeScreenGridFragment extends Fragment implements ChangeBrand, View.OnClickListener,MainHome_Activity.HomeScreenGridInterface,AutoScreenRefreshListener {

	/**
	 * Shared database singleton. initDb opens it for the layout, caption and home menu reads and
	 * closes it before the attendee, setting, unread count and group lookups that follow.
	 */
	private DataBaseHandler dbHandler;
	private ArrayList<Menu> menuItems;
	private RecyclerView rvMenuView;
	private HomeMenuViewAdapter adapterHomeMenu;
	/**
	 * Tiles for the flat layouts, and the "Get Started" section in type "5". initDb assigns a new
	 * list on each rebuild instead of clearing this one.
	 */
	private ArrayList<MoreItemNew> gridItems = new ArrayList<MoreItemNew>();
	private UtilClass util = UtilClass.getInstance();
	Activity m_activity;
	private ImageView homebtn;
	private TextView txt_topHeading;
	/**
	 * Starts as "1" and falls back to "1" in initDb when the stored value is null or blank. The
	 * click handler reads it to know which adapter and layout manager are installed.
	 */
	private String homeScreenLayoutType = "1";
	private RelativeLayout rl_grid_screen, bell_rell;
	RecyclerView.LayoutManager mLayoutManager;
	ItemOffsetDecoration itemDecoration10,itemDecoration0;
	GeneralSwipeRefreshLayout swipeLayout;
	/**
	 * initDb changes this only when the setting is non-blank, so a blank setting keeps the
	 * previous value, which is true at start.
	 */
	boolean isApplyTheme = true;
	int unreadMessageCount = 0;
	/**
	 * Holds 10 or 0 for the offset decoration the last rebuild added, or -1 for none, both at
	 * start and after type "5".
	 */
	private int currentItemDecoration = -1;
	private HomeMenuStickyViewAdapter homeMenuStickyViewAdapter;



	/**
	 * Keeps the host activity for the view lookups and casts used throughout. This overload runs
	 * before onCreateView.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;

	}
	/**
	 * On API 11 and up the task goes to the shared thread pool, so it does not wait behind
	 * AsyncTasks on the default serial executor.
	 */
	private void StartAsyncTaskInParallel(HomeGridRefreshTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
		View view  =inflater.inflate(R.layout.grid_home_screen, container, false);
		dbHandler = DataBaseHandler.getInstance(m_activity);

		// The home button, bell and heading belong to the activity's layout, so they are found
		// through m_activity, not the inflated view. The button is shown only when the sliding
		// side menu is enabled.
		homebtn = m_activity.findViewById( R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		bell_rell = m_activity.findViewById(R.id.bell_rell);
		((MainHome_Activity) m_activity).setNotificationStatus();

		((MainHome_Activity) m_activity).util.filterPollType=new ArrayList<>();
		swipeLayout = view.findViewById(R.id.swipe_container);

		// Configure the refreshing colors
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setPadding(0, 0, 0, 0);
		// With a network this runs HomeGridRefreshTask, and its callback rebuilds the grid.
		// Without one it only shows a toast.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (UtilClass.isNetworkAvailable(m_activity)) {
					HomeGridRefreshTask homeGridRefreshTask = new HomeGridRefreshTask(m_activity, new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// The task can finish after the fragment is removed. isAdded keeps
							// initDb and getActivity, which would return null then, from running
							// on a detached fragment.
							if(isAdded()) {
								initDb();
								// This updates the static UtilClass flag, while initDb sets the
								// fragment's own isApplyTheme from the same setting. A blank value
								// leaves the flag unchanged.
								String checkAplyMenuTheme_enable = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon", UtilClass.getInstance().currentevents.eventID);
								if (!UtilClass.isNullOrBlank(checkAplyMenuTheme_enable)) {
									if (checkAplyMenuTheme_enable.equalsIgnoreCase("true")) {
										UtilClass.isApplyMenuTheme = true;
									} else {
										UtilClass.isApplyMenuTheme = false;
									}
								}

								// The banner flag is reset first and set back only when the
								// event's isShowBanner text equals "true", ignoring case.
								UtilClass.isShowBanner=false;
								if(((MainHome_Activity) m_activity).util.currentevents.isShowBanner.equalsIgnoreCase("true")) {
									UtilClass.isShowBanner=true;
								}
							}
						}
					});
					StartAsyncTaskInParallel(homeGridRefreshTask);
				} else {
					Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		});
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Returning true blocks the pull gesture. That happens while the first child is
				// scrolled partly above the top or when there is no child yet. Example: first
				// child top at -12 px gives true and no refresh; top at 0 lets a pull start a
				// refresh. rvMenuView is assigned below, which is early enough because this only
				// runs on a gesture.
				return (rvMenuView.getChildAt(0) == null || rvMenuView.getChildAt(0).getTop() < 0) ? true : false;
			}
		});
		rvMenuView = view.findViewById(R.id.rv_menuview);
		rl_grid_screen = view.findViewById(R.id.rl_grid_screen);
		((MainHome_Activity) m_activity).setBackground(rl_grid_screen);
		txt_topHeading = m_activity.findViewById( R.id.txt_topHeading);
		// Both offset decorations are built once and reused. initDb removes the one recorded in
		// currentItemDecoration before adding the one for the new layout type.
		itemDecoration0 = new ItemOffsetDecoration(m_activity, R.dimen.recycler_view_item_offset_0);
		itemDecoration10 = new ItemOffsetDecoration(m_activity, R.dimen.recycler_view_item_offset_10);

		// Taps arrive as adapter positions. The handler maps a position to a MoreItemNew and acts
		// on its id.
		rvMenuView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rvMenuView, new RecyclerViewTouchListener.ClickListener() {
			@Override
			public void onClick(final View view, final int position) {

				if (position == RecyclerView.NO_POSITION)
					return;
				// For type "5" the adapter is a HomeMenuStickyViewAdapter, whose header rows are no
				// tiles, under a layout manager that is no LinearLayoutManager.
				MoreItemNew selectedItem;
				if (homeScreenLayoutType.equalsIgnoreCase("5")) {
					selectedItem = ((HomeMenuStickyViewAdapter) rvMenuView.getAdapter()).getItem(position);
					if (selectedItem == null)
						return;
				} else {
					// Saves the first fully visible tile so that the delayed scroll in initDb
					// returns to it after the grid is rebuilt.
					util.lastFirstVisiblePosition = ((LinearLayoutManager) rvMenuView.getLayoutManager())
							.findFirstCompletelyVisibleItemPosition();
					selectedItem = ((HomeMenuViewAdapter) rvMenuView.getAdapter()).getItem(position);
				}

				// Id 26 clears the saved current event, stops the update service and ends the
				// activity through the side menu fragment. Ids 55 and 39 have their own branches.
				// Any other id, including 500 for the agenda admin view tile, is selected and
				// opened through the activity's dynamic menu handler.
				if (selectedItem.id == 26) {
					((MainHome_Activity) m_activity).pref.SavePreferences(
							AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
					((MainHome_Activity) m_activity).shutDownUpdateService();
					((MainHome_Activity) m_activity).menuSlidingFragment.endActivity();
				}else if(selectedItem.id == 55){
					// Id 55 opens TutorialActivity with an empty bundle when its database menu row
					// is flagged as a system menu, and otherwise takes the normal dynamic menu
					// path. A missing row or a blank flag does nothing.
					Menu menubyID = dbHandler.getMenubyID(util.currentevents.eventID, selectedItem.id + "");
					if (menubyID != null && !UtilClass.isNullOrBlank(menubyID.IsSystemMenu)) {

						if (menubyID.IsSystemMenu.equalsIgnoreCase("true")) {
							Bundle b=new Bundle();
							Intent intentTutorial=new Intent(getContext(), TutorialActivity.class);
							intentTutorial.putExtra("bnd",b);
							startActivity(intentTutorial);
						}else{
							((MainHome_Activity) m_activity).setSelectedIndex(selectedItem.id);
							((MainHome_Activity) m_activity).onOptionsItemSelectedForDynamicMenu(selectedItem.id, true);
						}
					}

				} else if (selectedItem.id == 39) {
					// Id 39 logs out through the side menu's sub-list adapter. Nothing happens
					// while that adapter has not been created.
					if (((MainHome_Activity) m_activity).menuSlidingFragment.listSubAdapter != null) {
						((MainHome_Activity) m_activity).menuSlidingFragment.listSubAdapter.onlogout();
					}
				}else {

					((MainHome_Activity) m_activity).setSelectedIndex(selectedItem.id);
					((MainHome_Activity) m_activity).onOptionsItemSelectedForDynamicMenu(selectedItem.id, true);
				}
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));

		((MainHome_Activity) m_activity).setHomeScreenGridInterfaceListener(this);
		// Builds the first grid. Later rebuilds come through the interface registered above,
		// pull-to-refresh and doAutoScreenRefresh.
		initDb();
		MyApplication.setScreenNameGa(m_activity, "Home Screen");
		branding(view);
		return view;
	}

	/**
	 * Rebuilds the whole grid from the database. It must run on the main thread, because it
	 * touches views and creates a Handler on the current looper. The views found in onCreateView
	 * must already exist.
	 */
	public void initDb() {
		// After a pull-to-refresh the spinner is stopped and the saved position is set to 0, so
		// the refreshed grid opens at the top.
		if (swipeLayout.isRefreshing()) {
			util.lastFirstVisiblePosition=0;
			swipeLayout.setRefreshing(false);
		}
		dbHandler.open();
		homeScreenLayoutType = dbHandler.getHomeScreenLayoutType(((MainHome_Activity) m_activity).util.currentevents.eventID, String
				.valueOf(45));
		if(UtilClass.isNullOrBlank(homeScreenLayoutType)){
			homeScreenLayoutType = "1";
		}

		txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String
				.valueOf(45)));
		menuItems = dbHandler.populateHomeMenu(util.currentevents.eventID);
		dbHandler.close();
		gridItems = new ArrayList<>();
		if (menuItems != null && !menuItems.isEmpty()) {
			for (Menu menu : menuItems) {

				Bitmap thumbnail = null;
				SVG svg = null;
				// A local path ending in ".svg" is parsed with AndroidSVG, and any file or parse
				// error leaves svg null. Every other path goes to BitmapFactory.decodeFile, which
				// returns null for a file it cannot decode.
				if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")) {

					try {

						File file = new File(menu.MenuLocalPath);
						InputStream in = new FileInputStream(file);
						svg = SVG.getFromInputStream(in);

					} catch (Exception e) {

					}
				} else {
					thumbnail = BitmapFactory.decodeFile(menu.MenuLocalPath);

				}

				// menuID and ChildID must be numeric strings. Otherwise Integer.parseInt throws
				// NumberFormatException and the whole rebuild stops.
				int menuId = Integer.parseInt(menu.menuID);
				switch (menuId) {

					// Menu 5 can add a second tile with the same icon, the name plus " (Admin
					// View)" and id 500. This happens when the user's attendee row has a non-blank
					// agendaViewType other than "1". Example: "2" gives two tiles; "1" or blank
					// gives one.
					case 5:
						gridItems.add(new MoreItemNew(menu.menuName, thumbnail, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg,menu.IsHomeMenuGroup));
						Attendee attendee = dbHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
						if (attendee!=null && !UtilClass.isNullOrBlank(attendee.agendaViewType) && !attendee.agendaViewType.equalsIgnoreCase("1")) {
							gridItems.add(new MoreItemNew(menu.menuName+" (Admin View)", thumbnail, 500, Integer.parseInt(menu.ChildID),svg,menu.IsHomeMenuGroup));
						}
						break;
					// Menus that are never shown on the home grid
					case 10:
					case 9:
						break;
					case 24:
					case 25:
						break;
					// Menu 17 gets a tile only while UtilClass.isVideoWallIncluded is true.
					case 17:
						if(UtilClass.isVideoWallIncluded)
						gridItems.add(new MoreItemNew(menu.menuName, thumbnail, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg,menu.IsHomeMenuGroup));
						break;
					default:
						gridItems.add(new MoreItemNew(menu.menuName, thumbnail, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg,menu.IsHomeMenuGroup));
						break;

				}
			}
		}

		String checkAplyMenuTheme_enable = dbHandler.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon",
				((MainHome_Activity) m_activity).util.currentevents.eventID);
		if(!UtilClass.isNullOrBlank(checkAplyMenuTheme_enable)){
			if(checkAplyMenuTheme_enable.equalsIgnoreCase("true")){
				isApplyTheme = true;
			}else{
				isApplyTheme = false;
			}
		}

		// The unread count for the current user goes to whichever adapter is built below.
		unreadMessageCount = dbHandler.getAllMsgUnReadCount(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID);

		// currentItemDecoration records which offset decoration the last rebuild attached, so that
		// one is removed before a branch below adds another; without this, offsets would stack on
		// every refresh. The 3-column GridLayoutManager is created only while nothing is recorded,
		// which is the -1 start value and what type "5" records, as it replaces the grid's manager.
		if (currentItemDecoration == 0 ){
			rvMenuView.removeItemDecoration(itemDecoration0);

		}
		else if (currentItemDecoration==10) {
			rvMenuView.removeItemDecoration(itemDecoration10);

		}
		else {
			mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);

			rvMenuView.setLayoutManager(mLayoutManager);
		}

		rvMenuView.invalidateItemDecorations();
		rvMenuView.requestLayout();
		// Types other than "5" post the scroll back to the saved position 50 ms later. It
		// therefore runs after this method has set the new adapter.
		if(!homeScreenLayoutType.equalsIgnoreCase("5")) {
			try {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The cast works for the GridLayoutManager because GridLayoutManager
						// extends LinearLayoutManager. A rebuild as type "5" within the delay has
						// set the sticky header layout manager, which gets no scroll.
						if ((rvMenuView != null) && (rvMenuView.getLayoutManager() instanceof LinearLayoutManager) && (util!=null)) {
							((LinearLayoutManager) rvMenuView.getLayoutManager()).scrollToPositionWithOffset(util.lastFirstVisiblePosition,
									0);
						}
					}
				}, 50);
			} catch (Exception e) {
			}
		}

		// The background is cleared first. Types "3" and "2" then paint it with the branding icon
		// background colour; the other types leave it transparent.
		rl_grid_screen.setBackgroundColor(Color.TRANSPARENT);
		// Types map to templates: "1" uses row_grid_template1 with the 10 offset and "3" uses
		// row_grid_template3 with 10. "4" and "2" use row_grid with 0, and any other value except
		// "5" uses row_grid with 10.
		if(homeScreenLayoutType.equalsIgnoreCase("1")) {
			adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid_template1, gridItems,homeScreenLayoutType,isApplyTheme,unreadMessageCount);
			rvMenuView.addItemDecoration(itemDecoration10);
			currentItemDecoration = 10;

		}
		else if(homeScreenLayoutType.equalsIgnoreCase("3")) {

			adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid_template3, gridItems,homeScreenLayoutType,isApplyTheme,unreadMessageCount);

			rl_grid_screen.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
			rvMenuView.addItemDecoration(itemDecoration10);
			currentItemDecoration = 10;

		}
		else if(homeScreenLayoutType.equalsIgnoreCase("4")) {

			adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid, gridItems,homeScreenLayoutType,isApplyTheme,unreadMessageCount);
			rvMenuView.addItemDecoration(itemDecoration0);
			currentItemDecoration = 0;

		}
		else if(homeScreenLayoutType.equalsIgnoreCase("2")) {

			adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid, gridItems,homeScreenLayoutType,isApplyTheme,unreadMessageCount);
			rl_grid_screen.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
			rvMenuView.addItemDecoration(itemDecoration0);
			currentItemDecoration = 0;

		}
		else if(homeScreenLayoutType.equalsIgnoreCase("5")) {



			// groups and childs stay index-aligned, so each title sits at the same index as its
			// tiles. The "Get Started" section holds the home menus and is added only when there
			// are any.
			List<String> groups = new ArrayList<>();
			List<ArrayList<MoreItemNew>> childs = new ArrayList<>();
			if (gridItems!=null && !gridItems.isEmpty()) {
				groups.add("Get Started");
				childs.add(gridItems);
			}

			// Each key of the group map adds one section titled by its value, in the map's
			// iteration order. Its menus are filtered by the same id rules as the home menus. A
			// group with no menus still adds its title with an empty list.
			Map<String, String> groupMap = dbHandler.populateGroupMap(UtilClass.getInstance().currentevents.eventID);
			if (groupMap.size() > 0) {
				Set<String> keySet = groupMap.keySet();
				for (String key : keySet) {

					ArrayList<Menu> menuItems = ((MainHome_Activity) m_activity).databaseHandler.populateGroupMenu(UtilClass.getInstance().currentevents.eventID, key);

					ArrayList<MoreItemNew> groupItems = new ArrayList<>();
					if (menuItems != null && !menuItems.isEmpty()) {
						for (Menu menu : menuItems) {

							Bitmap thumbnail = null;
							SVG svg = null;
							if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")) {

								try {

									File file = new File(menu.MenuLocalPath);
									InputStream in = new FileInputStream(file);
									svg = SVG.getFromInputStream(in);

								} catch (Exception e) {

								}
							} else {
								thumbnail = BitmapFactory.decodeFile(menu.MenuLocalPath);

							}
							int menuId = Integer.parseInt(menu.menuID);
							switch (menuId) {

								case 5:

									// Group tiles use the constructor without the IsHomeMenuGroup
									// argument.
									groupItems.add(new MoreItemNew(menu.menuName, thumbnail, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg));
									Attendee attendee = dbHandler.getAttendeeByID(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID);
									if (attendee!=null && !UtilClass.isNullOrBlank(attendee.agendaViewType) && !attendee.agendaViewType.equalsIgnoreCase("1")) {
										groupItems.add(new MoreItemNew(menu.menuName+" (Admin View)", thumbnail, 500, Integer.parseInt(menu.ChildID), svg));
									}
									break;

								case 10:
								case 9:
									break;
								case 24:
								case 25:
									break;
								case 17:
									if(UtilClass.isVideoWallIncluded)
									groupItems.add(new MoreItemNew(menu.menuName, thumbnail, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg));

									break;
								default:
									groupItems.add(new MoreItemNew(menu.menuName, thumbnail, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID), svg));
									break;

							}
						}
					}

					groups.add(groupMap.get(key));
					childs.add(groupItems);
				}
			}


			// Uses three columns like the flat grid, with the header overlap margin taken from the
			// header shadow size. Recording -1 below makes the next rebuild create a fresh
			// GridLayoutManager and remove no decoration.
			StickyHeaderGridLayoutManager layoutManager = new StickyHeaderGridLayoutManager(3);

			layoutManager.setHeaderBottomOverlapMargin(
					getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
			rvMenuView.setLayoutManager(layoutManager);
			currentItemDecoration = -1;
			homeMenuStickyViewAdapter = new HomeMenuStickyViewAdapter(m_activity, R.layout.row_grid_template1,
					childs,groups, homeScreenLayoutType,isApplyTheme,unreadMessageCount);
			rvMenuView.setItemAnimator(new DefaultItemAnimator() {
				@Override
				public boolean animateRemove(RecyclerView.ViewHolder holder) {
					// Finish removals at once without animating them
					dispatchRemoveFinished(holder);
					return false;
				}
			});
		}
		else {
			adapterHomeMenu = new HomeMenuViewAdapter(m_activity, R.layout.row_grid, gridItems,homeScreenLayoutType,isApplyTheme,unreadMessageCount);
			rvMenuView.addItemDecoration(itemDecoration10);
			currentItemDecoration = 10;

		}

		// Installs the adapter from the chosen branch. Only the adapter matching
		// homeScreenLayoutType was rebuilt this time, so the other field may still hold an older
		// adapter.
		if(homeScreenLayoutType.equalsIgnoreCase("5")) {
			rvMenuView.setItemAnimator(new DefaultItemAnimator());
			rvMenuView.setAdapter(homeMenuStickyViewAdapter);
		}
		else {
			rvMenuView.setItemAnimator(new DefaultItemAnimator());
			rvMenuView.setAdapter(adapterHomeMenu);

		}
		
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The home button opens or closes the activity's side menu.
		if (id == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}

	}

	@Override
	public void onResume() {
		// The notification status is refreshed on each resume. The bell stays visible only while
		// this fragment is resumed, because onPause hides it.
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
		bell_rell.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);
	}

	@Override
	public void branding(View view) {
		RelativeLayout listTopBar = view.findViewById( R.id.include_header);
		listTopBar.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

		RelativeLayout list_Include_header = m_activity.findViewById( R.id.include_header);
		list_Include_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

		TextView title_txt = view.findViewById( R.id.tv_title);
		title_txt.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

	}

	@Override
	public void updateHomeScreenGrid() {
		// Runs the same rebuild as onCreateView when the activity asks for it.
		initDb();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((MainHome_Activity) m_activity).setHomeScreenGridInterfaceListener(null);
	}

	@Override
	public void doAutoScreenRefresh() {
		// Automatic refreshes rebuild the grid the same way as a manual update.
		initDb();
	}



	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the Fragment base class's private mChildFragmentManager field to null through
			// reflection after detaching. A missing field or denied access is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shows a blocking progress dialog, runs incremental refresh type 1 on a worker thread, then
	 * dismisses the dialog and calls the CompleteTask on the main thread. As an inner class it
	 * uses the fragment's util, dbHandler and m_activity.
	 */
	class HomeGridRefreshTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progDialog;
		Context mContext;
		CompleteTask processTask;
		AppPreferences pref;

		public HomeGridRefreshTask(Context mContext, CompleteTask processTask) {
			this.mContext = mContext;
			this.processTask = processTask;
			this.pref = new AppPreferences(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only while the activity is not finishing, and its content view
			// is set after show. It cannot be cancelled by back or outside touches during the
			// sync.
			progDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
			if(!m_activity.isFinishing())
			{
				progDialog.show();
			}
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a worker thread with the fragment's shared dbHandler, while initDb also uses
			// that handler on the main thread.
			util.refreshIncrementalServiceByType(dbHandler,
					1, mContext, pref);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dismissal is skipped while the activity is finishing. The callback still runs in
			// every case, with a null result.
			if(!m_activity.isFinishing())
			{
				if (progDialog != null && progDialog.isShowing())
					progDialog.dismiss();}
			if (processTask != null)
				processTask.completeTask(result);
		}
	}
}

/*
 * Lists the useful-info entries of the current event and opens one in
 * UsefulInfoDescriptionFragment when it is tapped or when it is the only entry. onCreateView reads
 * the arguments, sets the heading from the database and sets eventID, then calls populateListView.
 * populateListView picks the data source, shows either the list or the no-data text, and may
 * schedule callDetail. callDetail packs the entry's description and title under the keys the
 * description fragment reads, then shows that fragment in the tablet detail pane or as a normal
 * fragment. The host must be a MainHome_Activity, since nearly every step casts m_activity to it.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.UsefulInfoAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UsefulInfo_Fragment extends Fragment implements View.OnClickListener,ChangeBrand {


	private ListView lv_usefulinfo_list;
	private TextView tv_nodata, tv_title;
	private TextView tv_topheading;
	private ArrayList<UsefulInfo> usefulInfoList;
	public AppPreferences pref;
	private RelativeLayout bell_rell;
	Activity m_activity;
	private ImageView homebtn;
	private LayoutInflater li;
	private View footerView;
	private TextView tv_taplink, tv_webview;
	DataBaseHandler dbHandler;
	String eventID;
	/**
	 * Set once the single-entry auto-open has been scheduled, so it happens at most once per
	 * fragment instance.
	 */
	boolean isDetail = false;
	/**
	 * Stays empty unless the LINKEDUSEFULINFFO argument is non-empty; populateListView treats
	 * empty as all entries of the event and EMPTY as no entries.
	 */
	private String linkedusefulinfo = "";

	// ##############################################################################################
	// @onAttach
	// ##############################################################################################

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	// ##############################################################################################
	// @onCreateView
	// ##############################################################################################

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		/* Update the Fontscale of this fragment */
		((MainHome_Activity) m_activity)
		.adjustFontScale(m_activity.getResources()
				.getConfiguration());
		View v = inflater.inflate(R.layout.usefulinfo_list, container, false);

		homebtn = m_activity.findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		// onClick reacts only to this button's id and toggles the host's menu.
		homebtn.setOnClickListener(this);
		tv_topheading = m_activity.findViewById(R.id.txt_topHeading);
		tv_topheading.setVisibility(View.VISIBLE);
		RelativeLayout usefulInfoLayout = v
				.findViewById(R.id.rl_main_usefulinfo_list);

		/* Set screen background */
		((MainHome_Activity) m_activity).setBackground(usefulInfoLayout);

		tv_title = v.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_nodata = v.findViewById(R.id.tv_nodata);
		lv_usefulinfo_list = v.findViewById(R.id.lv_usefulinfo_list);
		tv_nodata.setVisibility(View.GONE);
		lv_usefulinfo_list.setVisibility(View.VISIBLE);

		dbHandler = DataBaseHandler.getInstance(m_activity);
		dbHandler.open();
		// The caption for key 29 is only a default: a non-empty MENUID argument replaces it with
		// that menu's caption.
		tv_topheading.setText(dbHandler.getHeaderCaptionforList(
				((MainHome_Activity) m_activity).util.currentevents.eventID,
				String.valueOf(29)));
		dbHandler.close();

		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("LINKEDUSEFULINFFO")) {
				if (bundle.getString("LINKEDUSEFULINFFO") != null
						&& bundle.getString("LINKEDUSEFULINFFO").length() > 0) {
					linkedusefulinfo = bundle.getString("LINKEDUSEFULINFFO");
				}

			}
			if (bundle.containsKey("MENUID")) {
				if (bundle.getString("MENUID") != null
						&& bundle.getString("MENUID").length() > 0) {
					String menuID = bundle.getString("MENUID");
					dbHandler.open();
					tv_topheading.setText(dbHandler.getHeaderCaptionforList(
							((MainHome_Activity) m_activity).util.currentevents.eventID,
							menuID));
					dbHandler.close();

				}
			}
		}
		// On tablets the header inside this fragment's layout is hidden, though branding still
		// colours it.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			v.findViewById(R.id.include_header)
			.setVisibility(View.GONE);
		}

		bell_rell = m_activity.findViewById(R.id.bell_rell);
		((MainHome_Activity) m_activity).setNotificationStatus();

		li = LayoutInflater.from(m_activity);
		footerView = li.inflate(R.layout.footer, null);
		tv_taplink = footerView.findViewById(R.id.tv_taplink);
		tv_webview = footerView.findViewById(R.id.tv_webview);

		// populateListView needs dbHandler, eventID, tv_nodata and the list view, all set above,
		// so this call cannot move earlier.
		eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
		populateListView();

		MyApplication.setScreenNameGa(m_activity, "UsefulInfo");


		branding(v);
		return v;

	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The bell container is hidden whenever the fragment pauses, and onResume asks the host to
		// set the notification status again.
		bell_rell.setVisibility(View.GONE);
	}

	private void init() {
		if (((MainHome_Activity) m_activity).util.user != null
				&& !UtilClass
						.isNullOrBlank(((MainHome_Activity) m_activity).util.user.userID)) {
			((MainHome_Activity) m_activity).pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
							.name());
		}

		populateListView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void callDetail(UsefulInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("DESCRIPTION", info.description);
		bundle.putString("TITLE", info.title);

		MyApplication.setScreenNameGa(m_activity, "Useful Info");
		MyApplication.setGATracking(m_activity,  "UsefulInfo",info.title, "Click",null);

		// On tablets the bundle is set on the new fragment directly and the fragment goes to the
		// detail pane; on phones startFragment receives the bundle separately, with this fragment
		// as its first argument.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			UsefulInfoDescriptionFragment descriptionFragment = new UsefulInfoDescriptionFragment();
			descriptionFragment.setArguments(bundle);
			((MainHome_Activity) m_activity).util.startTabletDetailsFragment(
					(MainHome_Activity) m_activity, descriptionFragment,
					"UsefulInfoDescriptionFragment", true, true);
		} else {
			((MainHome_Activity) m_activity)
			.util.startFragment(this,
					new UsefulInfoDescriptionFragment(),
					"UsefulInfoDescriptionFragment", bundle);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void populateListView() {
		dbHandler.open();

		// The source is chosen without regard to case: "EMPTY" or "empty" gives an empty list
		// without any query, any other non-blank value filters through getAllUsefulInfo, and the
		// default empty value loads every entry of the event with getUsefulInfo.
		if (linkedusefulinfo.equalsIgnoreCase("EMPTY")) {
			usefulInfoList = new ArrayList<UsefulInfo>();
		} else if (!UtilClass.isNullOrBlank(linkedusefulinfo)) {
			usefulInfoList = dbHandler.getAllUsefulInfo(linkedusefulinfo, eventID);
		} else {
			usefulInfoList = dbHandler.getUsefulInfo(eventID);
		}
		dbHandler.close();

		if (!usefulInfoList.isEmpty()) {
			tv_nodata.setVisibility(View.GONE);
			lv_usefulinfo_list.setVisibility(View.VISIBLE);
			// A new adapter is built on every call, replacing any earlier one.
			UsefulInfoAdapter adapter = new UsefulInfoAdapter(this,
					R.layout.row_useful_info, usefulInfoList);
			lv_usefulinfo_list.setAdapter(adapter);

		} else {
			tv_nodata.setVisibility(View.VISIBLE);
			lv_usefulinfo_list.setVisibility(View.GONE);
		}
		// With exactly one entry, its detail opens after 200 ms on the thread that created the
		// Handler; isDetail keeps a later populateListView call on this instance from opening it
		// again.
		if (!isDetail && usefulInfoList != null && !usefulInfoList.isEmpty()
				&& usefulInfoList.size() == 1) {
			isDetail = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					callDetail(usefulInfoList.get(0));

				}
			}, 200);

		}
	}

	// ##############################################################################################
	// @onClick
	// ##############################################################################################

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();

		}
	}
	@Override
	public void branding(View view) {

		view.findViewById(R.id.include_header)
		.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());
		m_activity.findViewById(R.id.include_header)
		.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());
		// tv_title is hidden in onCreateView, but it still gets the top-bar colour along with both
		// headers.
		view.findViewById(R.id.tv_title)
		.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
				.getTopBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Uses the same reflective clearing of the child fragment manager field as the
			// description fragment; a missing or inaccessible field makes onDetach throw a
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


}

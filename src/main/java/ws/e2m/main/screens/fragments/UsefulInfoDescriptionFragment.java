/*
 * Shows one useful-info entry: the heading and the HTML body come from the fragment arguments, the
 * body is rendered in a WebView, and taps on http or https links go to the host activity's browser
 * dialog instead of navigating inside the view. onAttach stores the host, which must be a
 * MainHome_Activity, so that onCreateView and branding can reach its header, database handler and
 * utilities. onCreateView looks up the activity's home button before it calls branding. branding
 * then gives that button its click listener and paints both header bars in the event's top-bar
 * colour.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UsefulInfoDescriptionFragment extends Fragment implements ChangeBrand {

	private WebView webview;

	public AppPreferences pref;
	Activity m_activity;
	MainHome_Activity mainActivity;
	UtilClass util = UtilClass.getInstance();

	private TextView topHeading;
	private View homebtn;

	// ##############################################################################################
	// @onAttach
	// ##############################################################################################

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
		// The cast throws ClassCastException if the fragment is attached to any other activity,
		// and every later method relies on this reference.
		mainActivity = (MainHome_Activity) m_activity;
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
		View v = inflater.inflate(R.layout.venue_desc, container, false);
		homebtn = m_activity.findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}

		topHeading = m_activity.findViewById(R.id.txt_topHeading);
		RelativeLayout descriptionLayout = v
				.findViewById(R.id.rl_main_venue_desc);

		/* Set screen background */
		((MainHome_Activity) m_activity).setBackground(descriptionLayout);
		((MainHome_Activity) m_activity).databaseHandler.open();
		// This caption, read for the current event with key 29, is overwritten at the end of
		// onCreateView by the TITLE argument, so with no TITLE the heading ends up empty.
		topHeading.setText(((MainHome_Activity) m_activity).databaseHandler.getHeaderCaptionforDetails(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(29)));
		((MainHome_Activity) m_activity).databaseHandler.close();
		webview = v.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) "
								+ "AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.setLayerType(View.LAYER_TYPE_NONE, null);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				// Returning true stops the WebView from loading a web link itself and shows it in
				// the browser dialog instead; a null URL or any other scheme returns false, so the
				// WebView handles it as usual.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					((MainHome_Activity) m_activity).util.showBrowserDialog(((MainHome_Activity) m_activity), url);
					return true;
				} else {
					return false;
				}
			}
		});

		Bundle bundle = getArguments();
		String title = "";
		if (bundle != null) {

			if (bundle.containsKey("DESCRIPTION")) {

				// The HTML is loaded as UTF-8 text; a missing, null or empty description loads
				// nothing, and the WebView stays blank.
				if (bundle.getString("DESCRIPTION") != null
						&& bundle.getString("DESCRIPTION").length() > 0)

					webview.loadDataWithBaseURL("", bundle
							.getString("DESCRIPTION"), "text/html; charset=utf-8", "UTF-8", null);

			}
			if (bundle.containsKey("TITLE")) {
				if (bundle.getString("TITLE") != null
						&& bundle.getString("TITLE").length() > 0)
					title = bundle.getString("TITLE");
			}

		}
		topHeading.setText(title);

		MyApplication.setScreenNameGa(m_activity, UtilClass.CURRENT_EVENT_NAME_GA+": Useful Info");

		branding(v);
		return v;
	}
	@Override
	public void branding(View view) {


		// Assumes the current event has Branding. If it is null, the header lines below throw.
		EventBranding eventBranding = util.currentevents.Branding;

		view.findViewById(R.id.include_header).setBackgroundColor(eventBranding.getTopBar());
		m_activity.findViewById(R.id.include_header).setBackgroundColor(eventBranding.getTopBar());

		// The home button is found in the activity layout, so this listener replaces whatever
		// listener it had before; a tap toggles the host's menu through the reference kept in
		// onAttach.
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mainActivity.toggle();
			}
		});


	}


	@Override
	public void onDetach() {
		super.onDetach();

		// Clears the Fragment's private child manager field by reflection after detaching; if the
		// field is absent or cannot be written, the checked exception is rethrown unchecked, so
		// detaching fails with a RuntimeException.
		try {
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

/*
 * Shows details for one venue of the current event. It reads the venue from the local database and
 * hands it to WeatherInfo for local time and weather. It then looks up the nearest Google Places
 * result at the venue's coordinates to show a photo and to enable the call and website buttons.
 * The network work is a chain of AsyncTasks, each callback starting the next step on the UI
 * thread: PlacesTask downloads nearby-search JSON, ParserTask picks the first place, then
 * showgoogleImage starts ImageDownloadTask while getGooglePlaceDetails starts
 * GooglePlacesDetailTask and GooglePlaceParserTask. That last task fills the venuePhone and
 * venueWebsite fields that the click handlers read, so until it finishes those handlers only show
 * a toast; every cast of m_activity to MainHome_Activity requires the host to be that class.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GooglePlaceDetail;
import ws.e2m.main.models.Photo;
import ws.e2m.main.models.Place;
import ws.e2m.main.models.Venue;
import ws.e2m.main.parser.GooglePlaceJSONParser;
import ws.e2m.main.parser.PlaceJSONParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;
import ws.e2m.main.util.WeatherInfo;

public class VenuInfoFragment extends Fragment implements OnClickListener{
    private ImageView homebtn;
    ImageView  iv_google_image, iv_venu_action_direction, iv_phone, iv_website;
    ImageView iv_venu_action_direction_back;
    private View view;
    /**
     * Set in onAttach before onCreateView runs; later code and the async callbacks reach the host
     * through this field.
     */
    Activity m_activity;

    private DataBaseHandler databaseHandler;
    private TextView txt_topHeading;
    private String mVenuid = null;
    private Venue mVenue;
    /**
     * Holds the whole parsed nearby-search result once ParserTask finishes; only its first entry
     * is used for the photo and details.
     */
    Place[] mPlaces = null;
    LinearLayout ll_google_image, ll_venu_action_direction, ll_phone_website, ll_phone, ll_website;
    private TextView tv_phone_title, tv_website_title;
    private LayoutInflater inflater;
    private WeatherInfo mWeatherInfo;
    MainHome_Activity activity;
    public AppPreferences pref;
    UtilClass util;
    ProgressBar  loading;
    RelativeLayout rl_venu_detail;

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        m_activity = mActivity;
    }

    @SuppressLint("NewApi") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        // Kept so onActivityCreated can pass the same inflater to WeatherInfo.
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_venu_info, container, false);
        activity = (MainHome_Activity) m_activity;

        // The shared UtilClass from the host carries the tablet flag, the branding colours of the
        // current event and the Places key used for every request below.
        util = activity.util;

        // On tablets the activity may rotate freely while this screen is shown; on phones the
        // previously requested orientation is left in place.
        if(util.isTablet) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // The heading and home button belong to the activity layout, not to this fragment's view,
        // so they are looked up through the activity.
        txt_topHeading = m_activity.findViewById(R.id.txt_topHeading);

        homebtn = m_activity.findViewById(R.id.btn_home);

        if(UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        // Home button clicks go to this fragment's onClick, which toggles the side menu.
        homebtn.setOnClickListener(this);

        ll_google_image=view.findViewById(R.id.ll_google_image);
        iv_google_image=view.findViewById(R.id.iv_google_image);
        iv_google_image.setContentDescription("ImageDetails");
        iv_venu_action_direction_back=view.findViewById(R.id.iv_venu_action_direction_back);
        iv_venu_action_direction=view.findViewById(R.id.iv_venu_action_direction);
        loading=view.findViewById(R.id.loading);
        rl_venu_detail=view.findViewById(R.id.rl_venu_detail);
        ll_venu_action_direction=view.findViewById(R.id.ll_venu_action_direction);
        ll_phone_website=view.findViewById(R.id.ll_phone_website);
        ll_phone=view.findViewById(R.id.ll_phone);
        ll_website=view.findViewById(R.id.ll_website);
        iv_phone=view.findViewById(R.id.iv_phone);
        iv_website=view.findViewById(R.id.iv_website);
        tv_phone_title=view.findViewById(R.id.tv_phone_title);
        tv_website_title=view.findViewById(R.id.tv_website_title);

        // Icons and labels take the current event's branding colours instead of fixed layout
        // colours.
        iv_phone.setColorFilter(util.currentevents.Branding.getIconback());
        iv_website.setColorFilter(util.currentevents.Branding.getIconback());

        tv_phone_title.setTextColor(util.currentevents.Branding.getFont());
        tv_website_title.setTextColor(util.currentevents.Branding.getFont());
        iv_venu_action_direction_back.setColorFilter(util.currentevents.Branding.getIconback());
        ((TextView) view.findViewById(R.id.tv_localTime)).setTextColor(util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_venu_localtime)).setTextColor(util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_weather_mode)).setTextColor(util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_weather_humidity_type)).setTextColor(util.currentevents.Branding.getFont());



        ll_phone.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // venuePhone stays empty until GooglePlaceParserTask stores a number, so a tap
                // before the details arrive, or for a place without a number, shows the toast.
                if(!UtilClass.isNullOrBlank(venuePhone)) {
                    // ACTION_CALL places the call directly rather than opening the dialer; the
                    // chooser lets the user pick the calling app.
                    Intent freeCall = new Intent(Intent.ACTION_CALL);
                    freeCall.setData(Uri.parse("tel:" + venuePhone.trim()));
                    startActivity(Intent.createChooser(freeCall, "Call using"));
                }else{
                    Toast.makeText(m_activity, "Phone Number not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_website.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if(!UtilClass.isNullOrBlank(venueWebsite)) {
                    if (!venueWebsite.toUpperCase().startsWith("HTTP://") && !venueWebsite.toUpperCase().startsWith("HTTPS://")) {
                        venueWebsite = "http://" + venueWebsite;
                    }
                    Bundle bundle = new Bundle();
                    // The URL also serves as the page title for WebFragment.
                    bundle.putString("TITLE", venueWebsite);
                    bundle.putString("URL", venueWebsite);
                    WebFragment webFragment = new WebFragment();
                    webFragment.setArguments(bundle);
                    // Tablets add the page into the list pane, phones go through startFragment
                    // instead.
                    if (((MainHome_Activity) m_activity).util.isTablet) {
                        ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(((MainHome_Activity) m_activity), webFragment, "new WebFragment()", false, null, null);
                    } else {
                        util.startFragment(m_activity, webFragment, "new WebFragment()", true);
                    }
                }else{
                    Toast.makeText(m_activity, "Website Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_google_image.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // venuImage holds the Places photo URL built in showgoogleImage, or "" if no photo
                // was found; in both branches it is passed as IMAGEPATH to the full-screen viewer.
                if (!UtilClass.isNullOrBlank(venuImage)) {
                    bundle.putString("IMAGEPATH", venuImage);
                } else {
                    bundle.putString("IMAGEPATH", venuImage);
                }

                ForumImageFragment mforumImageFragment = new ForumImageFragment();
                mforumImageFragment.setArguments(bundle);

                if (((MainHome_Activity) m_activity).util.isTablet) {
                    ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(((MainHome_Activity) m_activity), mforumImageFragment, "mforumImageFragment", false, null, null);
                } else {
                    ((MainHome_Activity) m_activity).util.startFragment(m_activity, mforumImageFragment, "mforumImageFragment", true);
                }

            }
        });


        // Caption is read from the database for the current event with the fixed id 28.
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforDetails(activity.util.currentevents.eventID, String.valueOf(28)));
        rl_venu_detail.setBackgroundColor(util.currentevents.Branding.getTopBar());
        iv_venu_action_direction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

        RelativeLayout layout = view.findViewById(R.id.rl_main_venu);
        ((MainHome_Activity) m_activity).setBackground(layout);
        // Reports the screen name to analytics through MyApplication.
        MyApplication.setScreenNameGa(activity, "Venu Info & Timing");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The venue id arrives as the VENUID argument; a missing, null or empty id skips the
        // database read, weather and the photo lookup, leaving only the static views.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("VENUID")) {
                if (bundle.getString("VENUID") != null) {
                    if (bundle.getString("VENUID").length() > 0) {
                        mVenuid = bundle.getString("VENUID");
                        // Must run first: it fills mVenue synchronously, and both WeatherInfo and
                        // the coordinates below read that field.
                        getVenuDetails(mVenuid);
                        mWeatherInfo = new WeatherInfo((MainHome_Activity) m_activity, view, mVenue, inflater);
                        mWeatherInfo.getWeatherReaport();

                        // A venue id not found in the database leaves mVenue null, so no Places
                        // lookup is started.
                        if (mVenue != null) {
                            getVenuImage(mVenue.Latitude, mVenue.Longitude);
                        }
                    }
                }
            }
        }

        // The root view takes focus so its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back is acted on only for ACTION_DOWN, so the matching ACTION_UP falls
                    // through to return false; the press opens the venue list with COMINGFROMMENU
                    // set rather than popping the back stack.
                    if (
                            (keyCode == KeyEvent.KEYCODE_BACK)
                            ) {
                        MultiVenueFragment multiVenueFragment = new MultiVenueFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("COMINGFROMMENU", true);

                        multiVenueFragment.setArguments(bundle);
                        if (((MainHome_Activity) m_activity).util.isTablet) {
                            ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(((MainHome_Activity) m_activity), multiVenueFragment, "VenueFragment", false, null, null);
                        } else {
                            ((MainHome_Activity) m_activity).util.startFragment(m_activity, multiVenueFragment, "VenueFragment", false);
                        }
                        // Returning true consumes the key so the activity does not also handle it.
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Only the home button is registered with this listener; any other id falls through the
        // switch.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();

                break;
        }
    }

    /**
     * Opens the shared database handler, reads the venue for the current event and closes it
     * again; a null id leaves mVenue unchanged.
     */
    private void getVenuDetails(String venuId) {
        if (venuId != null) {


            databaseHandler = DataBaseHandler.getInstance(m_activity);
            databaseHandler.open();
            mVenue = databaseHandler.getVenuById(((MainHome_Activity) m_activity).util.currentevents.eventID, venuId);

            databaseHandler.close();

        }
    }

    /**
     * Written by the Places callbacks and read by the click handlers; all three start as empty
     * strings until those callbacks overwrite them.
     */
    String venuePhone = "",venueWebsite  = "", venuImage = "";
    /**
     * Builds a nearby-search request such as location=52.1,4.3&rankby=distance; ranking by
     * distance puts the closest place first, which ParserTask relies on when it takes result[0].
     */
    private void getVenuImage(String lat, String lng) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/place/nearbysearch/json");
        urlString.append("?");
        urlString.append("location=");
        urlString.append(lat);
        urlString.append(",");
        urlString.append(lng);
        urlString.append("&rankby="+"distance");
        urlString.append("&sensor=true");
        urlString.append("&key="+ util.GOOGLE_PLACE_KEY);
        // The API key is masked before the URL is written to the log.
        Log.d("getVenuImage",""+urlString.toString().replace(util.GOOGLE_PLACE_KEY, "***"));
        PlacesTask placesTask = new PlacesTask();
        // Runs asynchronously; this method returns before any result arrives.
        placesTask.execute(urlString.toString());

    }

    /**
     * First step of the photo lookup: downloads the nearby-search response off the UI thread and
     * hands the raw text to ParserTask.
     */
    private class PlacesTask extends AsyncTask<String, Integer, String> {
        String data = null;



        @Override
        protected String doInBackground(String... url) {
            try {
                Log.d("URL:", url[0].replace(util.GOOGLE_PLACE_KEY, "***"));
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // downloadUrl already turns its failures into "", so a failed request usually reaches
            // ParserTask as "" rather than null.
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            // Parsing needs a new task because an AsyncTask instance can be executed only once; it
            // is started from onPostExecute on the UI thread.
            ParserTask parserTask = new ParserTask();
            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
        }
    }

    private class ParserTask extends AsyncTask<String, Integer, Place[]>{

        JSONObject jObject;

        @Override
        protected Place[] doInBackground(String... jsonData) {
            // Stays null when the text is empty or not valid JSON, because the JSONObject
            // constructor then throws and the exception is caught below.
            Place[] places = null;
            PlaceJSONParser placeJsonParser = new PlaceJSONParser();

            try {
                jObject = new JSONObject(jsonData[0]);
                places = placeJsonParser.parse(jObject);

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return places;
        }

        @Override
        protected void onPostExecute(Place[] result) {

            // A null result from a download or parse failure leaves the screen as laid out.
            if (result != null) {
                mPlaces = result;
                System.out.println("Places  Found "+result.length);
                if (result.length > 0) {

                    // Only the nearest place is used; the rest of mPlaces is kept but not read
                    // here.
                    Place place = result[0];
                    if ((place.mPhotos != null) && (place.mPhotos.length > 0)) {
                        // The place has a photo: show it at up to 1000 by 1000 pixels and fetch
                        // its phone and website; the two requests run in parallel.
                        showgoogleImage(place, "1000", "1000");
                        getGooglePlaceDetails(place.mPlaceId);
                    } else {
                        // Without a photo no details are requested either, so venuePhone and
                        // venueWebsite stay empty and both icons are dimmed while their taps only
                        // show a toast.
                        ll_google_image.setVisibility(View.GONE);
                        iv_phone.setAlpha(100);
                        iv_website.setAlpha(100);
                    }
                }

            }
        }
    }

    /**
     * Same download step as PlacesTask but for the place details endpoint; the text goes on to
     * GooglePlaceParserTask.
     */
    private class GooglePlacesDetailTask extends AsyncTask<String, Integer, String> {

        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                Log.d("URL:", url[0].replace(util.GOOGLE_PLACE_KEY, "***"));
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            GooglePlaceParserTask placeDetailTask = new GooglePlaceParserTask();

            placeDetailTask.execute(result);
        }

    }

    /**
     * Performs a blocking HTTPS GET and returns the body as one string; readLine drops line
     * breaks, which does not affect JSON. Any failure, including a non-HTTPS URL failing the cast,
     * is logged and yields "" instead of an exception.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpsURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
            Log.d("Exception while downloading url", e.toString());
        }finally{
            try {
                if (iStream != null)
                    iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }

    private class GooglePlaceParserTask extends AsyncTask<String, Integer, GooglePlaceDetail>{

        JSONObject jObject;

        @Override
        protected GooglePlaceDetail doInBackground(String... jsonData) {
            GooglePlaceDetail googlePlaceDetail = null;
            GooglePlaceJSONParser googlePlaceJSONParser = new GooglePlaceJSONParser();

            try {
                jObject = new JSONObject(jsonData[0]);
                googlePlaceDetail = googlePlaceJSONParser.parse(jObject);

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return googlePlaceDetail;
        }

        @Override
        protected void onPostExecute(GooglePlaceDetail result) {
            // Details could not be downloaded or parsed
            if (result == null) {
                // Phone and website stay empty, so their click handlers keep showing toasts.
                return;
            }
            // onPostExecute runs on the UI thread, the same thread as the click handlers, so these
            // writes need no locking.
            venuePhone = result.international_phone_number;
            venueWebsite = result.website;
            // A missing number or website dims only the matching icon; the other keeps full
            // opacity.
            if(UtilClass.isNullOrBlank(venuePhone)){
                iv_phone.setAlpha(100);
            }
            if(UtilClass.isNullOrBlank(venueWebsite)){
                iv_website.setAlpha(100);
            }

        }


    }

    /**
     * Builds the details URL from the nearest place's id, e.g.
     * ".../details/json?placeid=ABC&key=K", and starts the download.
     */
    private void getGooglePlaceDetails(String placeId){
        String reference = "placeid=" + placeId;
        String key = "&key="+ util.GOOGLE_PLACE_KEY;
        String parameters =   reference + key;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/place/details/" + output + "?" + parameters;

        GooglePlacesDetailTask googlePlacesTask = new GooglePlacesDetailTask();
        googlePlacesTask.execute(url);
    }

    /**
     * Builds a URL for the first photo reference, e.g.
     * ".../photo?&key=K&sensor=true&maxwidth=1000&maxheight=1000&photoreference=R", keeps it in
     * venuImage for the full-screen viewer and starts the bitmap download.
     */
    private void showgoogleImage(Place mPlace, String maxwidth,
                                 String maxheight) {
        String param = "";
        Photo[] placePhoto = mPlace.mPhotos;
        String sensor = "&sensor=true";
        String photoWidth = "maxwidth=" + maxwidth;
        String photoHeight = "maxheight=" + maxheight;
        String key = "key=" + util.GOOGLE_PLACE_KEY;
        String photoBaseUrl = "https://maps.googleapis.com/maps/api/place/photo?&" + key + sensor + "&" + photoWidth + "&" + photoHeight;

        String url = "";
        // ParserTask, the only caller, already requires at least one photo, so this branch is
        // always taken from there.
        if (placePhoto.length > 0) {
            ImageDownloadTask imgdown = new ImageDownloadTask();
            param = "photoreference=" + placePhoto[0].mPhotoReference;
            url = photoBaseUrl + "&" + param;
            Log.d("googleImage",""+url.replace(util.GOOGLE_PLACE_KEY, "***"));
            venuImage= url;
            imgdown.execute(url);
        }
    }

    /**
     * Downloads the photo bitmap while a progress spinner stands in for the image view.
     */
    private class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

        Bitmap bitmap = null;

        @Override
        protected void onPreExecute() {
            // Views may only be touched on the UI thread
            loading.setVisibility(View.VISIBLE);
            iv_google_image.setVisibility(View.GONE);
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            try {
                // Fetching the data from web service

                bitmap = downloadImage(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Also runs after a failed download, with a null bitmap, so the spinner always
            // disappears and the image view is shown empty.
            loading.setVisibility(View.GONE);
            iv_google_image.setVisibility(View.VISIBLE);
            iv_google_image.setImageBitmap(bitmap);
        }
    }

    /**
     * Opens the URL and decodes the response stream straight into a Bitmap; decodeStream returns
     * null for data it cannot decode, and connection errors are logged and also give null.
     */
    private Bitmap downloadImage(String strUrl) throws IOException {
        Bitmap bitmap = null;
        InputStream iStream = null;
        HttpsURLConnection urlConnection = null;
        try {
            // Creating an http connection to communicate with url
            urlConnection = (HttpsURLConnection) new URL(strUrl).openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            // Creating a bitmap from the stream returned from the url
            bitmap = BitmapFactory.decodeStream(iStream);
        } catch (Exception e) {
            Log.d("Exception while downloading url", e.toString());
        } finally {
            // An IOException from close escapes this method; doInBackground catches it, leaving
            // the bitmap null.
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return bitmap;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, reflection sets Fragment's private mChildFragmentManager field to null;
        // if no field of that name exists in the Fragment class in use, the lookup fails and is
        // rethrown as a RuntimeException.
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

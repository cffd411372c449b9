/*
 * Holds process-wide app state in a lazily created singleton (the current event, the signed-in
 * user, device and list flags), next to static switches and helpers for strings, dates, network
 * checks and per-event cache folders. Service requests are built here: getCustomHeader makes the
 * JSON header, and refreshIncrementalServiceByType sends the stored last-update time of each
 * content part, then feeds each part of a successful answer to its parser in a fixed order. The
 * fragment navigation helpers all end in one replace on the activity's fragment container.
 */
package ws.e2m.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Events;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.User;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.GenericAppSettingsParser;
import ws.e2m.main.parser.GenericEventContentParser;
import ws.e2m.main.parser.GenericMeetingSubTopicParser;
import ws.e2m.main.parser.GenericMeetingTopicParser;
import ws.e2m.main.parser.GenericMenuParser;
import ws.e2m.main.parser.GenericNodesParser;
import ws.e2m.main.parser.GenericProfileMultiimage;
import ws.e2m.main.parser.GenericTutorialDataParser;
import ws.e2m.main.parser.GenericUserInfoParser;
import ws.e2m.main.parser.GenericreadEntityOptionsParser;
import ws.e2m.main.parser.ParseAttendeeDataByEventID;
import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Shared state of the running app (the signed-in user, the current event, screen flags) and the
 * helpers the parsers, tasks and screens share.
 */
public class UtilClass {

    /** The date the service sends for "never modified". */
    public static final String BLANK_DATE = "0001-01-01 00:00:00";
    /** How many parsed rows are written to the database at a time. */
    public static final int DATA_BLOCK_SIZE = 100;
    /**
     * Preferences key under which getRegistrationId keeps the generated device ID.
     */
    private static final String REGISTRATION_ID = "push_registration_id";

    /**
     * Mutable static flags shared by every screen; they last as long as the process and are not
     * saved anywhere.
     */
    public static boolean isApplyMenuTheme = true;
    public static boolean isShowBanner = false;
    public static boolean isShowSlidingSideMenu = true;
    public static boolean isVideoWallIncluded = false;
    public static String CURRENT_EVENT_NAME_GA = "";

    private static UtilClass instance;

    public Events currentevents;
    public User user;
    /**
     * Fixed when the singleton is created, from the system configuration's smallest width; 600dp
     * or more counts as a tablet.
     */
    public boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    public int lastFirstVisiblePosition = 0;
    public List<String> filterPollType = new ArrayList<>();
    /** Key of the places service; a placeholder, as the service needs none here. */
    public String GOOGLE_PLACE_KEY = "GOOGLE_PLACE_KEY_PLACEHOLDER";

    /**
     * Synchronized so two threads cannot each create an instance; every caller shares one object
     * and its user and currentevents fields.
     */
    public static synchronized UtilClass getInstance() {
        if (instance == null) {
            instance = new UtilClass();
        }
        return instance;
    }

    public static boolean isNullOrBlank(String value) {
        // For example, null, "   " and "NULL" are all blank, while "0" is not.
        return value == null || value.trim().length() == 0 || value.equalsIgnoreCase("null");
    }

    /**
     * Drops trailing commas, so "4,7," becomes "4,7".
     */
    public static String removeCommaAtEnd(String value) {
        // Trims before and after each removal, so " 4,7 , ," ends as "4,7" and a string of only
        // commas ends as ""; value must not be null.
        String result = value.trim();
        while (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1).trim();
        }
        return result;
    }

    /**
     * Re-formats date from one SimpleDateFormat pattern to another; an unreadable date is returned
     * as it is.
     */
    public static String convertDateFormat(String date, String fromFormat, String toFormat) {
        // Blank input, including null, comes back unchanged without being parsed.
        if (isNullOrBlank(date)) {
            return date;
        }
        try {
            // Locale.US keeps month names and the AM/PM marker in English whatever the device
            // locale. A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe. parse reads only a leading match, so trailing text is ignored, and an
            // invalid pattern throws IllegalArgumentException, which is not caught.
            return new SimpleDateFormat(toFormat, Locale.US).format(new SimpleDateFormat(fromFormat, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; isConnected then requires the
        // network to be usable, not merely present.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device's push id, made once and kept in the preferences.
     */
    public static String getRegistrationId(Context context) {
        AppPreferences pref = new AppPreferences(context);
        String id = pref.LoadPreferences(REGISTRATION_ID);
        // Made on the first call and reused afterwards; a new one appears only if the stored value
        // is cleared.
        if (isNullOrBlank(id)) {
            id = UUID.randomUUID().toString();
            pref.SavePreferences(REGISTRATION_ID, id);
        }
        return id;
    }

    /**
     * The "CustomHeader" of a service request: a JSON object with the request's key (encKey
     * encrypted with "default"), the e-mail, the event, the given token and, when pref is given,
     * the stored JWT of the signed-in user.
     */
    public String getCustomHeader(Context context, String encKey, AppPreferences pref, String email, String eventID, String token) {
        // A JSONException here is only logged, and the header is returned with the fields put so
        // far.
        JSONObject header = new JSONObject();
        try {
            // The caller's random key goes out only through EncryptionDecryption.encryptString
            // with the key "default".
            header.put("RequestKey", EncryptionDecryption.encryptString(encKey, "default"));
            // Null inputs become "", so every key is present in the header.
            header.put("Email", email == null ? "" : email);
            header.put("EventID", eventID == null ? "" : eventID);
            header.put("Token", token == null ? "" : token);
            // With no pref, the JWT field is "" and the request carries no stored token there.
            header.put("JWT", pref == null ? "" : pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()));
            // This may create and store a new device ID on the first request.
            header.put("DeviceID", getRegistrationId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header.toString();
    }

    /**
     * The folder of an event's session and setting icons, under the cache's E2MGeneric.
     */
    public String setSessionIconsDirPath(String eventId, Context context) {
        // A null eventId gives the shared "SessionIcons" folder; event ID "12" gives
        // <cache>/E2MGeneric/SessionIcons12.
        return makeDir(context, "SessionIcons" + (eventId == null ? "" : eventId));
    }

    /**
     * The folder of the menu icons, under the cache's E2MGeneric.
     */
    public String setMenuIconsDirPath(String suffix, Context context) {
        return makeDir(context, "MenuIcons" + (suffix == null ? "" : suffix));
    }

    private static String makeDir(Context context, String name) {
        // mkdirs returns false when the folder already exists, so its result is ignored and the
        // path is returned either way.
        File dir = new File(context.getCacheDir() + "/E2MGeneric", name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getB64ByteArraytoString(byte[] bytes) {
        // NO_WRAP puts all the text on one line, with no line breaks every 76 characters, so it
        // can sit inside JSON or a header.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * A session time ("HH:mm", 24 hours) as the agenda shows it, e.g. "14:05" gives "02:05 PM".
     */
    public String displayTime(String time) {
        return convertDateFormat(time, "HH:mm", "hh:mm a");
    }

    /**
     * The current event's active session option ("SESN") of that option code, or null.
     */
    public EntityOptions getSessionEntity(DataBaseHandler dbHandler, Session session, String optionCode) {
        // Reads currentevents.eventID, so a current event must be set before calling.
        return dbHandler.getEntityOptionByCode(currentevents.eventID, "SESN", optionCode);
    }

    public boolean isSessionIconAvailiable(DataBaseHandler dbHandler, Session session, String optionCode) {
        return getSessionEntity(dbHandler, session, optionCode) != null;
    }

    /**
     * Asks the service for the current event's changes since the stored LastUpdate times and hands
     * each part of the answer to its parser, which stores it. Runs off the main thread.
     */
    public void refreshIncrementalServiceByType(DataBaseHandler dbHandler, int type, Context context, AppPreferences pref) {
        // Nothing is sent without a current event and a signed-in user, since both go into the
        // request.
        if (currentevents == null || user == null) {
            return;
        }
        String eventID = currentevents.eventID;
        // A new random 16-character key for each request, handed to getCustomHeader.
        String encKey = EncryptionDecryption.RandomString(16);
        HttpManager httpManager = new HttpManager();
        try {
            // The database stays open for the whole exchange: timestamps are read first and parsed
            // parts written afterwards. The finally block closes it on every exit, including the
            // early return on a non-"1" status.
            dbHandler.open();
            JSONObject request = new JSONObject();
            request.put("eventID", eventID);
            request.put("userID", user.userID);
            request.put("type", type);
            // Each request field holds the local last-update time of its database key; for
            // example, the Menu field holds the time stored for MENU.
            request.put("Menu", dbHandler.getLastUpdateTime("MENU", eventID));
            request.put("EntityOptions", dbHandler.getLastUpdateTime("OPTN", eventID));
            request.put("Nodes", dbHandler.getLastUpdateTime("NODES", eventID));
            request.put("ProfileImages", dbHandler.getLastUpdateTime("ProfileMultiimage", eventID));
            request.put("Attendees", dbHandler.getLastUpdateTime("ATTENDEE", eventID));
            // Parts named in GenericEventContentParser.PARTS use one name as the database key, the
            // request field and the response field.
            for (String name : GenericEventContentParser.PARTS) {
                request.put(name, dbHandler.getLastUpdateTime(name, eventID));
            }
            request.put("requestID", "default");
            httpManager.setRequestEntity(request);
            // The token argument is the stored JWT as well, so the header carries it in both Token
            // and JWT.
            httpManager.setCustomHeader(getCustomHeader(context, encKey, pref, user.email, eventID, pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name())));
            String response = httpManager.sendHttpRequest("/E2MService.svc/IncrementalData", 1);
            // A RefreshToken response header replaces the stored WF_ACCESSTOKEN before the body is
            // checked, so it is kept even when the status is not "1".
            String refreshToken = httpManager.getResponseHeader().get("RefreshToken");
            if (!isNullOrBlank(refreshToken)) {
                pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), refreshToken);
            }
            // A body that is not JSON throws JSONException, which is caught below.
            JSONObject root = new JSONObject(response);
            // Only status "1" is applied; any other status leaves the database as it was.
            if (!"1".equals(root.optString("StatusCode"))) {
                return;
            }
            // optJSONObject gives null for an absent or non-object field, so parts the service
            // left out are skipped.
            JSONObject part;
            if ((part = root.optJSONObject("Menu")) != null)
                new GenericMenuParser().doParseMenu(dbHandler, part, eventID, context);
            if ((part = root.optJSONObject("AppSettings")) != null)
                new GenericAppSettingsParser().doParseAppSettings(dbHandler, part, eventID, context);
            if ((part = root.optJSONObject("EntityOptions")) != null)
                new GenericreadEntityOptionsParser().doParse(dbHandler, part, eventID, context);
            if ((part = root.optJSONObject("Nodes")) != null)
                new GenericNodesParser().doParseNodes(dbHandler, part, eventID);
            if ((part = root.optJSONObject("ProfileImages")) != null)
                new GenericProfileMultiimage().doParseGenericProfileMultiimage(dbHandler, part, eventID);
            if ((part = root.optJSONObject("MeetingTopic")) != null)
                new GenericMeetingTopicParser().doParseMeetingTopic(dbHandler, part, eventID);
            if ((part = root.optJSONObject("MeetingSubTopic")) != null)
                new GenericMeetingSubTopicParser().doParseMeetingSubTopic(dbHandler, part, eventID);
            if ((part = root.optJSONObject("UserInfo")) != null)
                new GenericUserInfoParser().doParseUserInfo(dbHandler, part, eventID, user.userID);
            // The tutorial and attendee parsers take the part as JSON text, not as an object.
            if ((part = root.optJSONObject("Tutorial")) != null)
                new GenericTutorialDataParser().doParse(dbHandler, part.toString(), eventID);
            if ((part = root.optJSONObject("AttendeePage")) != null)
                new ParseAttendeeDataByEventID().doParse(dbHandler, part.toString(), eventID);
            // A new parser for each part, given the part's name together with its object.
            for (String name : GenericEventContentParser.PARTS) {
                if ((part = root.optJSONObject(name)) != null)
                    new GenericEventContentParser().doParse(dbHandler, name, part, eventID);
            }
        } catch (CS_Exception | JSONException e) {
            // A service or JSON failure is only logged: parts parsed before it stay stored, and
            // the method returns normally.
            e.printStackTrace();
        } finally {
            dbHandler.close();
        }
    }

    /**
     * Removes the session from the event's itinerary when the itinerary allows its removal.
     */
    public void removeFromMyAgenda(DataBaseHandler dbHandler, Session session, String eventID, String instanceID, String userID,
                                   boolean isRemovable, MainHome_Activity activity) {
        // When isRemovable is false, nothing is changed.
        if (isRemovable) {
            dbHandler.removeFromItinerary(eventID, instanceID);
        }
    }

    /**
     * Asks whether to open an outside link, and opens it in the browser when the person agrees.
     */
    public void showBrowserDialog(final MainHome_Activity activity, final String url) {
        // The URL is shown as the message, so the person sees where the link leads before leaving
        // the app.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.open_in_browser)
                .setMessage(url)
                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW lets the system choose the app; if no app can handle the
                        // URI, startActivity throws ActivityNotFoundException.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows fragment, with those arguments, in place of the screen from, which can be gone back to.
     */
    public void startFragment(Fragment from, Fragment fragment, String tag, Bundle arguments) {
        // Arguments must be set before the transaction commits and the fragment is attached.
        fragment.setArguments(arguments);
        // This form always adds to the back stack, under tag.
        startFragment(from.requireActivity(), fragment, tag, true);
    }

    /**
     * Shows fragment in the activity's fragment container.
     */
    public void startFragment(Activity activity, Fragment fragment, String tag, boolean addToBackStack) {
        // The cast requires a FragmentActivity; replace removes whatever fragment holds
        // fragment_container and tags the new one.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            // The tag is also the back stack entry's name, so popBackStack with that tag can
            // return to this point.
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * On a tablet the detail pane is the same fragment container.
     */
    public void startTabletDetailsFragment(MainHome_Activity activity, Fragment fragment, String tag, boolean addToBackStack,
                                           boolean replace) {
        // Same single-container path as on a phone, whatever isTablet holds.
        startFragment(activity, fragment, tag, addToBackStack);
    }

    /**
     * On a tablet the list pane is the same fragment container. The last two arguments are
     * animations, which no caller gives (they pass null).
     */
    public void startTabletListFragmentAdd(MainHome_Activity activity, Fragment fragment, String tag, boolean addToBackStack,
                                           Integer enterAnim, Integer exitAnim) {
        startFragment(activity, fragment, tag, addToBackStack);
    }
}

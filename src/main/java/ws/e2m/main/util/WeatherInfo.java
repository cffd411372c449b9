/*
 * Fills a venue detail view for the current event: the constructor writes the venue's name and
 * address, builds one tappable row per floor map found in the local database, wires the directions
 * button and applies the event's branding colours. Weather is not loaded at construction; a caller
 * must invoke getWeatherReaport, which runs WeathertaskNew on the venue's coordinates and writes
 * the parsed conditions into the same view when its callback fires. Every method reads shared
 * state from the UtilClass singleton, chiefly util.currentevents for the event ID and Branding
 * colours, so that event must be set before this object is created.
 */
package ws.e2m.main.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.WeathertaskNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.Venue;
import ws.e2m.main.parser.GoogleWeatherParser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ExchangeMap_Fragment;
import ws.e2m.main.transport.RideHomeActivity;
import ws.e2m.main.transport.entities.Location;

/********************************** WeatherInfo.java *********************************
 * Description : This screen is used to show Weather Info details
 ********************
 */
public class WeatherInfo implements View.OnClickListener {

    private View mView;
    private MainHome_Activity mActivity;
    private LayoutInflater mInflater;
    private Venue mVenue;
    private UtilClass util;
    /**
     * Built by initFloormap from the lookup results in ID order; entries are added exactly as the
     * database returns them, and the row-building loop skips any that are null.
     */
    private ArrayList<DynamicFloorMap> mFloorMaplist;
    /**
     * Kept as a field because the bookCab branch of onClick reads its composed text back as the
     * drop-off address.
     */
    TextView venuAddress;


    /**
     * The venue is dereferenced immediately, so it must be non-null; the view must contain every
     * ID looked up here, in initFloormap and in branding.
     */
    public WeatherInfo(MainHome_Activity activity, View mView, Venue venue, LayoutInflater inflater) {
        this.mActivity = activity;
        this.mView = mView;
        mVenue = venue;
        mInflater = inflater;
        util = UtilClass.getInstance();
        venuAddress = mView.findViewById(R.id.tv_venu_address);
        TextView venuTitle = mView.findViewById(R.id.tv_venu_title);
        venuTitle.setText(mVenue.Venue);
        // Joins four fields with bare commas, e.g. Address "1 Main St", City "Springfield",
        // ZipCode "12345", CountryName "US" gives "1 Main St,Springfield,12345,US"; a null field
        // is written out as the text "null" by string concatenation.
        venuAddress.setText(mVenue.Address + "," + mVenue.City + "," + mVenue.ZipCode + "," + mVenue.CountryName);
        ((TextView) mView.findViewById(R.id.tv_venu_desc)).setText(mVenue.Address);

        initFloormap();
        mView.findViewById(R.id.iv_venu_action_direction_back).setOnClickListener(this);
        // Hides the cab booking button.
        mView.findViewById(R.id.bookCab).setVisibility(View.GONE);

        branding(mView);
    }

    /**
     * Initialise FloorMap List And FloorMap Name *
     */
    private void initFloormap() {
        // FloorMapIDs is a comma-separated ID list; "12,15" gives two lookups, and Java's split
        // drops trailing empty pieces, so "12,15," also gives two. With no IDs the floor-map
        // heading is hidden and the list stays null.
        if (mVenue.FloorMapIDs != null && mVenue.FloorMapIDs.length() > 0) {
            DynamicFloorMap fMap;
            mFloorMaplist = new ArrayList<>();
            String[] listFloormapId = mVenue.FloorMapIDs.split(",");
            // The database is opened once for all lookups and closed after the loop, before any
            // views are built.
            final DataBaseHandler dbIntence = DataBaseHandler.getInstance(mActivity);
            dbIntence.open();
            if (listFloormapId != null && listFloormapId.length > 0) {

                for (int i = 0; i < listFloormapId.length; i++) {
                    // Lookups are scoped to the current event, so the same floor-map ID can
                    // resolve differently per event.
                    fMap = dbIntence.getDynamicFloorMapByID(util.currentevents.eventID, listFloormapId[i]);

                    mFloorMaplist.add(fMap);

                }
            }
            dbIntence.close();

            LinearLayout llFloormapAdd = mView.findViewById(R.id.ll_floormap);
            DynamicFloorMap mFloorMap = null;
            if (mFloorMaplist != null && mFloorMaplist.size() > 0) {
                mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.VISIBLE);
                for (int i = 0; i < mFloorMaplist.size(); i++) {
                    mFloorMap = mFloorMaplist.get(i);
                    if (mFloorMap != null) {
                        View view = mInflater.inflate(R.layout.row_maps, null, false);
                        // The row's ID is its list index and its tag carries the DynamicFloorMap,
                        // which the click handler reads back instead of capturing the loop
                        // variable.
                        view.setId(i);
                        view.setTag(mFloorMaplist.get(i));
                        llFloormapAdd.addView(view);
                        TextView tvMapsValue = view.findViewById(R.id.tv_maps_value);
                        // Each row's text colour comes from the event's branding font colour.
                        tvMapsValue.setTextColor(util.currentevents.Branding.getFont());
                        tvMapsValue.setText(mFloorMaplist.get(i).FloorMapName);
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The tag set when the row was built supplies the floor map's ID
                                // and name passed to the fragment as "DFLOORMAPID" and
                                // "FLOOR_NAME".
                                DynamicFloorMap mFloorMap = (DynamicFloorMap) v.getTag();
                                ExchangeMap_Fragment frag = new ExchangeMap_Fragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("DFLOORMAPID", mFloorMap.FloorMapID);
                                bundle.putString("FLOOR_NAME", mFloorMap.FloorMapName);
                                frag.setArguments(bundle);
                                // Tablets add the map fragment through the list-pane helper; other
                                // devices open it through startFragment.
                                if (util.isTablet) {
                                    mActivity.util.startTabletListFragmentAdd(
                                            mActivity, frag, "ExchangeMap_Fragment", false, null, null);
                                } else {
                                    mActivity.util.startFragment(mActivity, frag, "ExchangeMap_Fragment", true);
                                }
                            }
                        });


                    }
                }
            } else {
                mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
            }
        } else {
            mView.findViewById(R.id.tv_heading_floormap).setVisibility(View.GONE);
        }
    }


    /**
     * initialise Weather Report details
     */
    public void getWeatherReaport() {
        // Without a network connection nothing is requested and the weather views keep whatever
        // their layout shows.
        if (UtilClass.isNetworkAvailable(mActivity)) {

            WeathertaskNew wt = new WeathertaskNew(mActivity, new CompleteTask() {

                @Override
                public void completeTask(Object obj) {

                    // Any callback result that is not a GoogleWeatherParser is ignored.
                    if (obj instanceof GoogleWeatherParser) {
                        GoogleWeatherParser weatherParser = (GoogleWeatherParser) obj;
                        try {
                            ((TextView) mView.findViewById(R.id.tv_venu_weather_sunny)).setText(weatherParser.getWeatherDetails().getWeather().toUpperCase());
                            // IsCentigrade "true" (any case) shows Celsius with "C", "false" shows
                            // Fahrenheit with "F", and any other value falls back to Celsius; a
                            // null IsCentigrade throws inside the try, so the views after the
                            // condition text stay unfilled.
                            if (mVenue != null && mVenue.IsCentigrade.equalsIgnoreCase("true")) {
                                ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(weatherParser.getWeatherDetails().getTempCelcius());
                                ((TextView) mView.findViewById(R.id.tv_weather_mode)).setText("C");

                            } else if (mVenue != null && mVenue.IsCentigrade.equalsIgnoreCase("false")) {
                                ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(weatherParser.getWeatherDetails().getTempFahrenheit());
                                ((TextView) mView.findViewById(R.id.tv_weather_mode)).setText("F");
                            } else {
                                ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setText(weatherParser.getWeatherDetails().getTempCelcius());
                                ((TextView) mView.findViewById(R.id.tv_weather_mode)).setText("C");
                            }
                            ((TextView) mView.findViewById(R.id.tv_weather_tempreture)).setTextColor(util.currentevents.Branding.getFont());
                            ((TextView) mView.findViewById(R.id.tv_weather_mode)).setTextColor(util.currentevents.Branding.getFont());


                            ((TextView) mView.findViewById(R.id.tv_weather_wind_speed)).setText(weatherParser.getWeatherDetails().getWindSpeedKm());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_speed)).setTextColor(util.currentevents.Branding.getFont());

                            ((TextView) mView.findViewById(R.id.tv_weather_wind_type)).setText(weatherParser.getWeatherDetails().getWindDirection().toUpperCase());
                            ((TextView) mView.findViewById(R.id.tv_weather_wind_type)).setTextColor(util.currentevents.Branding.getFont());

                            ((TextView) mView.findViewById(R.id.tv_weather_humidity_mesurement)).setText(weatherParser.getWeatherDetails().getHumidity());
                            ((TextView) mView.findViewById(R.id.tv_weather_humidity_mesurement)).setTextColor(util.currentevents.Branding.getFont());

                            ((TextView) mView.findViewById(R.id.tv_venu_localtime)).setText(getFomattedLocalTime(
                                    weatherParser.getWeatherDetails().getLocalTime(), weatherParser.getWeatherDetails().getTimeZone()));
                            ((TextView) mView.findViewById(R.id.tv_venu_localtime)).setTextColor(util.currentevents.Branding.getFont());
                            // The icon URL is trimmed before the length check, so a URL of only
                            // spaces loads no image.
                            String image_url = weatherParser.getWeatherDetails().getIconURL().trim();
                            if (image_url != null && image_url.length() > 0) {
                                GlideUrl glideUrl = new GlideUrl(image_url);
                                Glide.with(mActivity).load(glideUrl).into((ImageView) mView.findViewById(R.id.iv_venu_weather));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            // The task receives the coordinates as one "lat,lng" string, e.g. Latitude "40.7" and
            // Longitude "-74.0" give "40.7,-74.0".
            wt.execute(mVenue.Latitude + "," + mVenue.Longitude);

        }
    }

    /**
     * Parses localTime as "yyyy-MM-dd HH:mm" and reformats it as "EEE, d MMM yyyy h:mm a". Neither
     * format sets a locale, so day and month names follow the device default. A localTime that
     * does not parse gives "".
     */
    private String getFomattedLocalTime(String localTime, String timeZone) {
        Date date = null;
        String formattedDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = sdf.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same variable is reused for the output pattern; the parsed Date has already been
        // taken from the first formatter.
        sdf = new SimpleDateFormat("EEE, d MMM yyyy h:mm a");
        if (date != null)
            formattedDate = sdf.format(date);
        // timeZone is appended after a space only when both parts are non-blank.
        if (!UtilClass.isNullOrBlank(formattedDate) && !UtilClass.isNullOrBlank(timeZone)) {
            formattedDate = formattedDate + " " + timeZone.toUpperCase();
        }
        // The whole result is upper-cased, so day names, month names and the AM/PM marker all come
        // out in capitals.
        formattedDate = formattedDate.toUpperCase();
        return formattedDate;
    }

    /**
     * Maps a weather icon name to a drawable by exact, case-sensitive match over a day set and an
     * "nt_"-prefixed night set. For example "nt_rain" gives R.drawable.nt_rain, while "Rain" or
     * any unknown name gives R.drawable.clear. A null name throws NullPointerException at the
     * first equals call.
     */
    public int getWeatherImageFromDrawable(String iconname) {
        int id = 0;
        if (iconname.equals("chanceflurries")) {
            id = R.drawable.chanceflurries;
        } else if (iconname.equals("chancerain")) {
            id = R.drawable.chancerain;
        } else if (iconname.equals("chancesleet")) {
            id = R.drawable.chancesleet;
        } else if (iconname.equals("chancesnow")) {
            id = R.drawable.chancesnow;
        } else if (iconname.equals("chancetstorms")) {
            id = R.drawable.chancetstorms;
        } else if (iconname.equals("clear")) {
            id = R.drawable.clear;
        } else if (iconname.equals("cloudy")) {
            id = R.drawable.cloudy;
        } else if (iconname.equals("flurries")) {
            id = R.drawable.flurries;
        } else if (iconname.equals("fog")) {
            id = R.drawable.fog;
        } else if (iconname.equals("hazy")) {
            id = R.drawable.hazy;
        } else if (iconname.equals("mostlycloudy")) {
            id = R.drawable.mostlycloudy;
        } else if (iconname.equals("mostlysunny")) {
            id = R.drawable.mostlysunny;
        } else if (iconname.equals("partlycloudy")) {
            id = R.drawable.partlycloudy;
        } else if (iconname.equals("partlysunny")) {
            id = R.drawable.partlysunny;
        } else if (iconname.equals("rain")) {
            id = R.drawable.rain;
        } else if (iconname.equals("sleet")) {
            id = R.drawable.sleet;
        } else if (iconname.equals("snow")) {
            id = R.drawable.snow;
        } else if (iconname.equals("sunny")) {
            id = R.drawable.sunny;
        } else if (iconname.equals("tstorms")) {
            id = R.drawable.tstorms;
        } else if (iconname.equals("nt_chanceflurries")) {
            id = R.drawable.nt_chanceflurries;
        } else if (iconname.equals("nt_chancerain")) {
            id = R.drawable.nt_chancerain;
        } else if (iconname.equals("nt_chancesleet")) {
            id = R.drawable.nt_chancesleet;
        } else if (iconname.equals("nt_chancesnow")) {
            id = R.drawable.nt_chancesnow;
        } else if (iconname.equals("nt_chancetstorms")) {
            id = R.drawable.nt_chancetstorms;
        } else if (iconname.equals("nt_clear")) {
            id = R.drawable.nt_clear;
        } else if (iconname.equals("nt_cloudy")) {
            id = R.drawable.nt_cloudy;
        } else if (iconname.equals("nt_flurries")) {
            id = R.drawable.nt_flurries;
        } else if (iconname.equals("nt_fog")) {
            id = R.drawable.nt_fog;
        } else if (iconname.equals("nt_hazy")) {
            id = R.drawable.nt_hazy;
        } else if (iconname.equals("nt_mostlycloudy")) {
            id = R.drawable.nt_mostlycloudy;
        } else if (iconname.equals("nt_mostlysunny")) {
            id = R.drawable.nt_mostlysunny;
        } else if (iconname.equals("nt_partlycloudy")) {
            id = R.drawable.nt_partlycloudy;
        } else if (iconname.equals("nt_partlysunny")) {
            id = R.drawable.nt_partlysunny;
        } else if (iconname.equals("nt_rain")) {
            id = R.drawable.nt_rain;
        } else if (iconname.equals("nt_sleet")) {
            id = R.drawable.nt_sleet;
        } else if (iconname.equals("nt_snow")) {
            id = R.drawable.nt_snow;
        } else if (iconname.equals("nt_sunny")) {
            id = R.drawable.nt_sunny;
        } else if (iconname.equals("nt_tstorms")) {
            id = R.drawable.nt_tstorms;
        } else {
            // Every name not matched above falls back to the clear-sky drawable, so the result is
            // never 0.
            id = R.drawable.clear;
        }
        return id;
    }

    public void displayDirection(LatLng dest) {
        String uri;
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, and %f
        // prints six decimals, e.g. 12.5 and 77.25 give "geo:0,0?q=12.500000,77.250000".
        uri = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f", dest.latitude, dest.longitude);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // An explicit component sends the intent straight to Google Maps; startActivity throws
        // ActivityNotFoundException when that component is not installed.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        mActivity.startActivity(intent);
    }

    /**
     * Theming For Applications *
     */
    public void branding(View view) {
        // The header lives in the activity's layout rather than in the passed view, so the
        // activity must contain include_header.
        mActivity.findViewById(R.id.include_header)
                .setBackgroundColor(util.currentevents.Branding.getTopBar());
        // Both section headings use the header-bar colour; the floor-map heading is coloured even
        // when initFloormap hid it.
        view.findViewById(R.id.tv_heading_weather).setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        view.findViewById(R.id.tv_heading_floormap).setBackgroundColor(util.currentevents.Branding.getHeaderBar());
        ((ImageView) view.findViewById(R.id.iv_venu_localtime)).setColorFilter(util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_venu_weather)).setColorFilter(util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_weather_wind)).setColorFilter(util.currentevents.Branding.getIconback());
        ((ImageView) view.findViewById(R.id.iv_weather_humidity)).setColorFilter(util.currentevents.Branding.getIconback());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID; the constructor registers this listener only on the
        // directions button.
        switch (v.getId()) {
            case R.id.iv_venu_action_direction_back:
                if (mVenue != null) {
                    try {
                        // Coordinates are trimmed before parsing; a non-numeric value raises
                        // NumberFormatException, which is caught, so no map is opened.
                        displayDirection(new LatLng(Double.valueOf(mVenue.Latitude.trim()),
                                Double.valueOf(mVenue.Longitude.trim())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.bookCab:
                Location droplocation = new Location();
                // Builds the drop-off point from the venue coordinates and passes it as "DROPLOC",
                // together with the address line composed in the constructor as "Address".
                droplocation.setLat(Double.valueOf(mVenue.Latitude.trim()));
                droplocation.setLng(Double.valueOf(mVenue.Longitude.trim()));
                Intent i = new Intent(mActivity, RideHomeActivity.class);
                i.putExtra("Address", venuAddress.getText().toString());
                i.putExtra("DROPLOC", droplocation);
                mActivity.startActivity(i);
                break;
        }
    }

}

/*
 * Lists the current event's venues by name and opens a venue's details on tap. The venue rows and
 * a parallel list of their names come from the same query in the same order, so a list position
 * indexes both. The tapped venue's ID goes to VenuInfoFragment as VENUID, and that fragment
 * replaces this one.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.R;
import ws.e2m.main.models.Venue;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * The event's venues (opened from the menu with COMINGFROMMENU); a tap opens the venue's details.
 */
public class MultiVenueFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the click listener can still read the activity and, through it, the database
        // and navigation helpers.
        final MainHome_Activity activity = (MainHome_Activity) requireActivity();
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText(
                activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, "28"));
        final ArrayList<Venue> venues = activity.databaseHandler.getVenues(activity.util.currentevents.eventID);
        ArrayList<String> names = new ArrayList<>();
        // Keeps the order of venues, which the click handler relies on to map a position back to
        // its venue.
        for (Venue venue : venues) {
            names.add(venue.Venue);
        }
        ListView list = new ListView(activity);
        activity.setBackground(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("VENUID", venues.get(position).ID);
                VenuInfoFragment venuInfoFragment = new VenuInfoFragment();
                venuInfoFragment.setArguments(bundle);
                // Added to the back stack, so back returns to this venue list.
                activity.util.startFragment(activity, venuInfoFragment, "VenuInfoFragment", true);
            }
        });
        return list;
    }
}

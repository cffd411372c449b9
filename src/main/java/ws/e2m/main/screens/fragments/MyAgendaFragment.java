/*
 * Shows the current event's itinerary sessions in a vertical RecyclerView, with the heading set
 * from the event's stored list caption. The sessions are read once, when the view is created, and
 * handed to MyAgendaAdapter, which builds the rows and their actions.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MyAgendaAdapter;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * The sessions of the event's itinerary, as swipeable rows with their bookmark and remove actions.
 */
public class MyAgendaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainHome_Activity activity = (MainHome_Activity) requireActivity();
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText(
                activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, "5"));
        RecyclerView list = new RecyclerView(activity);
        activity.setBackground(list);
        // A RecyclerView lays out and shows nothing until it has a layout manager.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAgendaAdapter(activity, activity.databaseHandler.getItinerarySessions(activity.util.currentevents.eventID)));
        return list;
    }
}

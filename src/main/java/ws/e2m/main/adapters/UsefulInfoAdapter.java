/*
 * Shows each UsefulInfo's title in a list row and opens its detail on tap. The fragment supplies
 * the context and the hosting MainHome_Activity, whose util object decides between the tablet
 * detail pane and a normal fragment change.
 */
package ws.e2m.main.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.UsefulInfoDescriptionFragment;

/**
 * The rows of the useful-info list. A tap opens the entry's detail with its DESCRIPTION and TITLE,
 * as UsefulInfo_Fragment's own detail call does.
 */
public class UsefulInfoAdapter extends ArrayAdapter<UsefulInfo> {

    private final Fragment fragment;
    private final int rowLayout;

    public UsefulInfoAdapter(Fragment fragment, int rowLayout, ArrayList<UsefulInfo> items) {
        // requireContext throws unless the fragment is attached, so the adapter must be built
        // after attachment.
        super(fragment.requireContext(), rowLayout, items);
        this.fragment = fragment;
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in place; only a missing row is inflated.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        final UsefulInfo info = getItem(position);
        ((TextView) row.findViewById(R.id.tv_useful_title)).setText(info.title);
        // The listener is replaced on every bind, so a recycled row opens the item now at this
        // position, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("DESCRIPTION", info.description);
                bundle.putString("TITLE", info.title);
                MainHome_Activity activity = (MainHome_Activity) fragment.requireActivity();
                UsefulInfoDescriptionFragment detail = new UsefulInfoDescriptionFragment();
                // On tablets the bundle is set on the detail here before it goes to the detail
                // pane; on phones the bundle is handed to startFragment. The host activity must be
                // a MainHome_Activity or the cast fails.
                if (activity.util.isTablet) {
                    detail.setArguments(bundle);
                    activity.util.startTabletDetailsFragment(activity, detail, "UsefulInfoDescriptionFragment", true, true);
                } else {
                    activity.util.startFragment(fragment, detail, "UsefulInfoDescriptionFragment", bundle);
                }
            }
        });
        return row;
    }
}

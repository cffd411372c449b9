/*
 * Shows one floor map of the current event. The top heading takes the floor name argument, the map
 * row is looked up by event and map ID, and Glide loads its image into a centred ImageView that is
 * the fragment's whole view.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import ws.e2m.main.R;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * A floor map (argument DFLOORMAPID): its image under its name (argument FLOOR_NAME).
 */
public class ExchangeMap_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires a MainHome_Activity host, whose database handler and current event the lookup
        // uses.
        MainHome_Activity activity = (MainHome_Activity) requireActivity();
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText(getArguments().getString("FLOOR_NAME"));
        DynamicFloorMap floorMap = activity.databaseHandler.getDynamicFloorMapByID(activity.util.currentevents.eventID,
                getArguments().getString("DFLOORMAPID"));
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no matching row the ImageView stays empty instead of failing.
        if (floorMap != null) {
            Glide.with(this).load(floorMap.ImageFilePath).into(image);
        }
        return image;
    }
}

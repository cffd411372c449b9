/*
 * Shows one image fitted to the screen: Glide loads whatever path or address the IMAGEPATH
 * argument holds into a new ImageView, which is the fragment's whole view.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One image, full screen, from the address in the argument IMAGEPATH.
 */
public class ForumImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(requireContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString("IMAGEPATH")).into(image);
        return image;
    }
}

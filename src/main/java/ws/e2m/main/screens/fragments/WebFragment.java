/*
 * Shows a web page: the top heading takes the TITLE argument, and a WebView that is the fragment's
 * whole view loads the URL argument.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ws.e2m.main.R;

/**
 * A web page (argument URL) under its title (argument TITLE).
 */
public class WebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((TextView) requireActivity().findViewById(R.id.txt_topHeading)).setText(getArguments().getString("TITLE"));
        WebView webView = new WebView(requireContext());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("URL"));
        return webView;
    }
}

/*
 * Displays the bundled term_of_use.htm asset in the WebView of fragment_agreement, with JavaScript
 * turned off before the page loads.
 */
package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixlalor.mms.R;

/**
 * Simple {@link Fragment} subclass.
 */
public class AgreementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v1 = inflater.inflate(R.layout.fragment_agreement, container, false);
        WebView wv;
        wv = (WebView) v1.findViewById(R.id.webview);
        // Disabled before loadUrl so the page never runs scripts.
        wv.getSettings().setJavaScriptEnabled(false);
        wv.loadUrl("file:///android_asset/term_of_use.htm");
        return v1;

    }
}

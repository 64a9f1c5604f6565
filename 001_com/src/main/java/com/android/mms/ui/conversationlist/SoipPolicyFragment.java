package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixlalor.mms.R;

/**
 * The privacy policy page of the SoIP agreement pager, beside AgreementFragment's terms page.
 */
public class SoipPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the terms page's layout; only the loaded page differs.
        View v1 = inflater.inflate(R.layout.fragment_agreement, container, false);
        WebView wv = (WebView) v1.findViewById(R.id.webview);
        // The policy is a local asset shown with JavaScript off.
        wv.getSettings().setJavaScriptEnabled(false);
        wv.loadUrl("file:///android_asset/privacy_policy.htm");
        return v1;
    }
}

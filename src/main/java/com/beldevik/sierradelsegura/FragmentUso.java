/*
 * Shows the page at the public url field in a WebView; url is read once in onCreateView, so it
 * must be set before the view is created.
 */
package com.beldevik.sierradelsegura;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FragmentUso extends Fragment  {
    View rootView;
    Context context;
    public String url;
    WebView webView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        context = getActivity();
        webView = (WebView)rootView.findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        // Later changes to url do not reload a page that is already shown.
        webView.loadUrl(url);
        webView.setHorizontalScrollBarEnabled(false);
        return rootView;
    }
}

/*
 * Displays a single web page whose address arrives as the "url" extra of the launching intent.
 * onCreate reads that extra before calling init, because init hands the same URL to
 * MyWebViewClient and then loads it. The WebView has JavaScript and automatic image loading turned
 * on. The lifecycle overrides only call their super methods.
 */
package com.nortazo.ttdn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.ttdn.ui.webview.MyWebViewClient;

public class WebViewActivity extends AppCompatActivity {
    private WebView myWebView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Bundle extras = getIntent().getExtras();
        // The intent must carry a String under "url"; the Object from the bundle is cast directly.
        url = (String) extras.get("url");
        init(this, savedInstanceState);
    }

    private void init(Activity activity, Bundle savedInstanceState) {
        myWebView = activity.findViewById(R.id.myWebView);
        myWebView.setWebViewClient(new MyWebViewClient(url));
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}

package com.pellenex.baseapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pellenex.baseapp.BaseActivity;

// Plays the YouTube video whose id is the "link" extra on YouTube's embed page.
public class YTPlayerActivity extends BaseActivity {
    protected static final String EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(embedUrl());
    }

    protected String embedUrl() {
        return EMBED_URL + getIntent().getStringExtra("link") + "?autoplay=1";
    }

    // Back to HomeActivity, which shows its interstitial on "adshow".
    @Override
    public void finish() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("adshow", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.finish();
    }
}

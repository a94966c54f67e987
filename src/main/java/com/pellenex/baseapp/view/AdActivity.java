/*
 * Shows a full-screen interstitial ad over the splash layout, then closes this activity. onCreate
 * turns off the opening animation and calls loadAd. loadAd builds the ad from the unit id stored
 * under "ad_full_key", sends the request and attaches a listener. The activity finishes when the
 * ad loads, fails to load, is closed or sends the user out of the app.
 */
package com.pellenex.baseapp.view;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pellenex.baseapp.AppConfig;
import com.pellenex.baseapp.BaseActivity;

import sacom.livetv.brztv.R;

public class AdActivity extends BaseActivity {
    private InterstitialAd interstitialAd;

    /**
     * Passing zero for both animations makes closing instant, matching the unanimated opening in
     * onCreate.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_splash);
        loadAd();
    }


    private void loadAd() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AppConfig.getValue(this, "ad_full_key"));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown only once it has loaded, and the activity finishes straight
                // after.
                interstitialAd.show();
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Finishing on failure keeps the user from being stuck on the splash layout.
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Any exception thrown by finish here is caught and ignored.
                try {
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                try {
                    finish();
                } catch (Exception e) {
                }
            }
        });
    }
}

/*
 * Checks HomeActivity's ads against the showad setting, using the local MediaApiServer and config
 * helpers from AppTestSupport. With ads on, home shows a banner, starts AdActivity at launch,
 * replaces its interstitial after a return carrying adshow, and puts a medium rectangle into the
 * exit dialog. With showad set to "false", none of these appear. The interstitial is read by
 * reflection from the private interstitialAd field, so renaming that field breaks both tests.
 */
package com.pellenex.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pellenex.baseapp.view.AdActivity;
import com.pellenex.baseapp.view.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import sacom.livetv.brztv.R;

public class AdsTest extends AppTestSupport {
    @Test
    public void adsShowWhenShowadIsTrue() throws Exception {
        HomeActivity activity = startHome();
        FrameLayout banner = (FrameLayout) activity.findViewById(R.id.BannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertAd(banner, "stand-in-banner", AdSize.BANNER);

        // AdActivity is the first activity home starts when ads are on. It runs in its own
        // controller, and the test waits until it finishes by itself.
        Intent adIntent = nextStarted();
        assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());
        AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        idleUntil(adActivity::isFinishing);

        Object interstitial = interstitialAd();
        // This delivers the same intent YTPlayerActivity.finish sends, with adshow true, to the
        // home that is already running. Its interstitial is expected to be shown and then
        // reloaded.
        home.newIntent(new Intent(activity, HomeActivity.class).putExtra("adshow", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(interstitial, interstitialAd()); // shown, closed and loaded anew

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertAd((FrameLayout) dialog.findViewById(R.id.BannerView), "stand-in-rectangle", AdSize.MEDIUM_RECTANGLE);

        // With the ad_full_key setting emptied, a second AdActivity built from the same intent is
        // still expected to finish. idleUntil fails the test if that takes over ten seconds.
        config("ad_full_key", "");
        AdActivity failed = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        idleUntil(failed::isFinishing);
    }

    @Test
    public void noAdsWhenShowadIsNotTrue() throws Exception {
        config("showad", "false");
        HomeActivity activity = startHome();
        FrameLayout banner = (FrameLayout) activity.findViewById(R.id.BannerView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // No activity was started, so AdActivity is skipped entirely when showad is not true.
        assertNull(nextStarted());
        assertNull(interstitialAd());
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, ((FrameLayout) dialog.findViewById(R.id.BannerView)).getChildCount());
    }

    private static void assertAd(FrameLayout layout, String adUnitId, AdSize adSize) {
        AdView adView = (AdView) layout.getChildAt(0);
        assertEquals(adUnitId, adView.getAdUnitId());
        assertSame(adSize, adView.getAdSize());
    }

    private Object interstitialAd() throws ReflectiveOperationException {
        Field field = HomeActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(home.get());
    }
}

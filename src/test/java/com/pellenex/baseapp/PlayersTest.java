/*
 * Checks how each player is chosen and how it behaves. Live rows go by kind to the YouTube page,
 * the stream player or a browser intent. EXPlayerActivity releases its player on stop, resumes
 * from the same position on start, and picks an HLS or extractor source from the URL.
 * YTPlayerActivity loads the embed URL and returns home with adshow, and PlayerActivity builds a
 * playlist from a position. Private fields and a private method are reached by reflection, so
 * their names are part of what these tests depend on.
 */
package com.pellenex.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.pellenex.baseapp.fragment.LiveFragment;
import com.pellenex.baseapp.server.MusicItem;
import com.pellenex.baseapp.view.EXPlayerActivity;
import com.pellenex.baseapp.view.HomeActivity;
import com.pellenex.baseapp.view.PlayerActivity;
import com.pellenex.baseapp.view.YTPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

public class PlayersTest extends AppTestSupport {
    @Test
    public void liveRowOpensPlayerByKind() {
        config("showad", "false");
        startHome();
        RecyclerView live = loadedList(LiveFragment.class, 3);
        row(live, 0).performClick();
        assertStartedWithLink(YTPlayerActivity.class, "brtvLive001");
        row(live, 1).performClick();
        assertStartedWithLink(EXPlayerActivity.class, "http://stream.example/radio/nacional.m3u8");
        row(live, 2).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://news.example/ao-vivo", intent.getDataString());
    }

    @Test
    public void exPlayerPlaysReleasesOnStopAndAgainOnStart() throws Exception {
        // Every data source reports a 60-second duration with no preparation delay, so playback
        // can start and run past 30 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<EXPlayerActivity> controller = Robolectric.buildActivity(EXPlayerActivity.class,
                player("http://localhost/video/aula.mp4", EXPlayerActivity.class)).setup();
        // The activity's player field wraps a MediaPlayer in its own mediaPlayer field, so two
        // reflective reads are needed to reach it.
        MediaPlayer mediaPlayer = (MediaPlayer) field(field(controller.get(), "player"), "mediaPlayer");
        idleUntil(() -> shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        controller.stop();
        // On stop, the field is set to null and the old MediaPlayer reaches END, so start must
        // build a new one.
        assertNull(field(controller.get(), "player"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        controller.start();
        MediaPlayer again = (MediaPlayer) field(field(controller.get(), "player"), "mediaPlayer");
        idleUntil(() -> shadowOf(again).getState() == ShadowMediaPlayer.State.STARTED);
        // A position of 30000 ms or more shows the new player resumed where the stopped one was,
        // rather than at zero.
        assertTrue(again.getCurrentPosition() >= 30000);

        Method buildMediaSource = EXPlayerActivity.class.getDeclaredMethod("buildMediaSource", Uri.class);
        buildMediaSource.setAccessible(true);
        // An .m3u8 URL yields HlsMediaSource and an .mp4 URL yields ExtractorMediaSource.
        assertTrue(buildMediaSource.invoke(controller.get(), Uri.parse("http://localhost/live/tv.m3u8")) instanceof HlsMediaSource);
        assertTrue(buildMediaSource.invoke(controller.get(), Uri.parse("http://localhost/aula.mp4")) instanceof ExtractorMediaSource);
    }

    @Test
    public void ytPlayerLoadsEmbedPageAndBringsHomeBackWithAd() {
        YTPlayerActivity activity = Robolectric.buildActivity(YTPlayerActivity.class,
                player("brtvGols001", YTPlayerActivity.class)).setup().get();
        WebView webView = webView(activity);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.youtube.com/embed/brtvGols001?autoplay=1", shadowOf(webView).getLastLoadedUrl());
        activity.finish();
        // The started intent carries adshow, the flag that makes home show its interstitial, as
        // AdsTest exercises.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("adshow", false));
    }

    @Test
    public void playerPlaysListFromPosition() {
        ArrayList<MusicItem> playList = new ArrayList<>();
        // From position 1, brtvNovela2 plays first and brtvJornal1,brtvGols001 form its playlist.
        // brtvNovela1, which comes before it, is left out.
        for (String hash : new String[]{"brtvNovela1", "brtvNovela2", "brtvJornal1", "brtvGols001"}) {
            MusicItem item = new MusicItem();
            item.setHash(hash);
            playList.add(item);
        }
        BaseApplication.setPlayList(playList);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("position", 1);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("https://www.youtube.com/embed/brtvNovela2?autoplay=1&playlist=brtvJornal1,brtvGols001",
                shadowOf(webView(activity)).getLastLoadedUrl());
    }

    private static Intent player(String link, Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("link", link);
    }

    private static WebView webView(Activity activity) {
        // YTPlayerActivity sets the WebView as its content view, so it is the first child of the
        // content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

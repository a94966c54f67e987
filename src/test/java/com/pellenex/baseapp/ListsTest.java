/*
 * Exercises HomeActivity's three list tabs against the local server's data with ads off. It covers
 * the order and text of the Live rows, network-error toasts for a stopped server, error statuses
 * and an unanswering socket, saving and unsaving rows into the Saved tab, the Re-air category
 * spinner, check boxes that feed the play list, and playing and deleting saved rows. Titles and
 * row counts come from the server's data, so a change there must be matched here.
 */
package com.pellenex.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.pellenex.baseapp.fragment.LikeFragment;
import com.pellenex.baseapp.fragment.LiveFragment;
import com.pellenex.baseapp.fragment.TopListPageFragment;
import com.pellenex.baseapp.view.EXPlayerActivity;
import com.pellenex.baseapp.view.HomeActivity;
import com.pellenex.baseapp.view.PlayerActivity;
import com.pellenex.baseapp.view.YTPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import sacom.livetv.brztv.R;

public class ListsTest extends AppTestSupport {
    @Before
    public void noAds() {
        config("showad", "false");
    }

    @Test
    public void liveTabListsLiveRowsMostViewedFirst() {
        startHome();
        RecyclerView live = loadedList(LiveFragment.class, 3);
        assertEquals("TV Brasil Ao Vivo", text(row(live, 0), R.id.title_text));
        assertEquals("Rádio Nacional", text(row(live, 1), R.id.title_text));
        assertEquals("Portal de Notícias", text(row(live, 2), R.id.title_text)); // its thumbnail list is empty
        ImageView thumb = (ImageView) row(live, 0).findViewById(R.id.thumb_img);
        idleUntil(() -> thumb.getDrawable() != null);
    }

    @Test
    public void liveTabShowsNetworkError() {
        server.stop();
        startHome();
        // The server is stopped before home starts, so the live fetch cannot connect and shows the
        // error toast.
        idleUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsShowNetworkErrorOnErrorStatus() {
        // thumbs/live, thumbs/play and thumbs/playgroup are no files: 404 with no body; playgroup is then left empty
        config("api_url", "http://localhost:" + server.getPort() + "/thumbs/");
        startHome();
        // The wait ends at two toasts, one from each list that gets the 404 status.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorAfterLeavingHome() throws Exception {
        // Requests go to a bound socket that never answers. Closing it as the block ends makes
        // them fail only after home has been destroyed.
        try (ServerSocket silent = new ServerSocket(0)) {
            config("api_url", "http://localhost:" + silent.getLocalPort() + "/youtube/api/");
            startHome();
            home.pause().stop().destroy();
            // Cleared so stopAll does not take the activity through pause, stop and destroy a
            // second time.
            home = null;
        }
        // live, play and playgroup
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
    }

    @Test
    public void saveTextSavesAndUnsavesLiveAndReairRows() {
        HomeActivity activity = startHome();
        RecyclerView live = loadedList(LiveFragment.class, 3);
        RecyclerView saved = list(LikeFragment.class);
        // One click on save_text stores the row under its hash, adds it to the Saved tab and
        // changes the label to Saved. A second click undoes all three.
        row(live, 0).findViewById(R.id.save_text).performClick();
        assertEquals("1", activity.musicDatabase.countByHash("brtvLive001"));
        assertEquals("TV Brasil Ao Vivo", text(row(saved, 0), R.id.title_text));
        assertEquals("Saved", text(row(live, 0), R.id.save_text));

        row(live, 0).findViewById(R.id.save_text).performClick();
        assertEquals("0", activity.musicDatabase.countByHash("brtvLive001"));
        assertEquals(0, saved.getAdapter().getItemCount());
        assertEquals("Save", text(row(live, 0), R.id.save_text));

        // Re-air rows are saved into the same table, and the newest save shows first in Saved.
        RecyclerView reair = loadedList(TopListPageFragment.class, 4);
        row(reair, 0).findViewById(R.id.save_text).performClick();
        assertEquals("Gols da Rodada", text(row(saved, 0), R.id.title_text));
    }

    @Test
    public void reairSpinnerFiltersBySubcat() {
        HomeActivity activity = startHome();
        Spinner spinner = (Spinner) fragment(TopListPageFragment.class).getView().findViewById(R.id.cat_spinner);
        // The spinner gets its adapter only after the categories arrive, so the test polls for it.
        // Position 0 is All, and the three subcats follow.
        idleUntil(() -> spinner.getAdapter() != null);
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("All", spinner.getAdapter().getItem(0));
        assertEquals("Esportes", spinner.getAdapter().getItem(1));
        assertEquals("Jornal", spinner.getAdapter().getItem(2));
        assertEquals("Novelas", spinner.getAdapter().getItem(3));
        RecyclerView reair = loadedList(TopListPageFragment.class, 4);

        // as a user's choice (Robolectric's setSelection would hand it on twice)
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 3, 3);
        // Choosing Novelas at position 3 narrows four rows to two, with capítulo 2 shown above
        // capítulo 1.
        loadedList(TopListPageFragment.class, 2);
        assertEquals("Novela das Seis, capítulo 2", text(row(reair, 0), R.id.title_text));
        assertEquals("Novela das Seis, capítulo 1", text(row(reair, 1), R.id.title_text));
        row(reair, 1).performClick();
        // A single re-air row opens YTPlayerActivity directly with its hash as the link extra,
        // without the play list.
        assertStartedWithLink(YTPlayerActivity.class, "brtvNovela1");
    }

    @Test
    public void selectNoneThenPlayCheckedRows() {
        startHome();
        RecyclerView reair = loadedList(TopListPageFragment.class, 4);
        // Rows start checked. select_linear clears every check, and play with nothing checked only
        // shows a toast.
        assertTrue(((CheckBox) row(reair, 0).findViewById(R.id.check_box)).isChecked());
        fragment(TopListPageFragment.class).getView().findViewById(R.id.select_linear).performClick();
        assertFalse(((CheckBox) row(reair, 0).findViewById(R.id.check_box)).isChecked());
        fragment(TopListPageFragment.class).getView().findViewById(R.id.play_linear).performClick();
        assertEquals("No video is checked", ShadowToast.getTextOfLatestToast());

        // Tapping check_frame toggles the box. With only row 2 checked, play puts that one row
        // into BaseApplication's play list and opens PlayerActivity at position 0.
        row(reair, 2).findViewById(R.id.check_frame).performClick();
        assertTrue(((CheckBox) row(reair, 2).findViewById(R.id.check_box)).isChecked());
        fragment(TopListPageFragment.class).getView().findViewById(R.id.play_linear).performClick();
        Intent intent = nextStarted();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals(1, BaseApplication.getPlayList().size());
        assertEquals("brtvNovela2", BaseApplication.getPlayList().get(0).getHash());
    }

    @Test
    public void savedTabListsNewestFirstPlaysAndDeletes() {
        HomeActivity activity = startHome();
        // Two rows go straight into the database, and a third is then saved through the Live tab.
        // Saved is expected to list all three, newest first.
        activity.musicDatabase.insertMusic("brtvJornal1", "Jornal da Noite", "brasiltv", "전체", "img", "0", "");
        activity.musicDatabase.insertMusic("brtvGols001", "Gols da Rodada", "brasiltv", "전체", "img", "0", "");
        RecyclerView live = loadedList(LiveFragment.class, 3);
        row(live, 1).findViewById(R.id.save_text).performClick();
        RecyclerView saved = loadedList(LikeFragment.class, 3);
        assertEquals("Rádio Nacional", text(row(saved, 0), R.id.title_text));
        assertEquals("Gols da Rodada", text(row(saved, 1), R.id.title_text));
        // On the Saved tab the same label reads Delete instead of Save.
        assertEquals("Delete", text(row(saved, 1), R.id.save_text));

        // Saved rows open by their stored kind: a YouTube hash opens YTPlayerActivity, and the
        // radio stream URL opens EXPlayerActivity.
        row(saved, 1).performClick();
        assertStartedWithLink(YTPlayerActivity.class, "brtvGols001");
        row(saved, 0).performClick();
        assertStartedWithLink(EXPlayerActivity.class, "http://stream.example/radio/nacional.m3u8");

        // Deleting row 1 removes it from the list and from the database, and the row below moves
        // up to take its place.
        row(saved, 1).findViewById(R.id.save_text).performClick();
        assertEquals(2, saved.getAdapter().getItemCount());
        assertEquals("0", activity.musicDatabase.countByHash("brtvGols001"));
        assertEquals("Jornal da Noite", text(row(saved, 1), R.id.title_text));
    }
}

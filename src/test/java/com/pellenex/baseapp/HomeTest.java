/*
 * Checks HomeActivity's frame with ads off: the tabs and drawer menu, what each drawer item
 * launches, the settings text, the back key's order, the promotion in the exit dialog, and
 * MusicDatabase's storage rules. Each UI test starts its own home against AppTestSupport's server.
 * The database test uses only the application context and starts no activity.
 */
package com.pellenex.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellenex.baseapp.db.MusicDatabase;
import com.pellenex.baseapp.server.MusicItem;
import com.pellenex.baseapp.view.HomeActivity;
import com.pellenex.baseapp.view.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import sacom.livetv.brztv.R;

public class HomeTest extends AppTestSupport {
    @Before
    public void noAds() {
        config("showad", "false");
    }

    @Test
    public void startShowsTabsAndDrawer() {
        HomeActivity activity = startHome();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Live", tabs.getTabAt(0).getText());
        assertEquals("Re-air", tabs.getTabAt(1).getText());
        assertEquals("Saved", tabs.getTabAt(2).getText());
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.main_drawer_view);
        assertEquals(1, drawer.getHeaderCount());
        // The drawer menu's order is fixed: setting, review and agree at indices 0, 1 and 2.
        assertEquals(R.id.action_setting, drawer.getMenu().getItem(0).getItemId());
        assertEquals(R.id.action_review, drawer.getMenu().getItem(1).getItemId());
        assertEquals(R.id.action_agree, drawer.getMenu().getItem(2).getItemId());
    }

    @Test
    public void drawerOpensSettingsReviewAndPrivacy() {
        NavigationView drawer = (NavigationView) startHome().findViewById(R.id.main_drawer_view);
        drawer.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.action_review, 0);
        Intent review = nextStarted();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=sacom.livetv.brztv", review.getDataString());
        drawer.getMenu().performIdentifierAction(R.id.action_agree, 0);
        assertEquals("https://media.example/privacy.html", nextStarted().getDataString());
    }

    @Test
    public void settingShowsNameAndVersion() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals("Brasil TV 1.0", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void backClosesDrawerElseAsksToExit() {
        HomeActivity activity = startHome();
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is open at once. The close caused by back
        // still slides.
        drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        idleUntil(() -> {
            drawerLayout.computeScroll(); // runs the closing slide, as drawing does
            return !drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        // No dialog exists yet, because the first back only closes the drawer.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and keeps the activity, while the positive
        // button below finishes it. The looper is idled after each click so the click handlers
        // run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endPopupOpensItsLink() {
        // Both settings are written before home starts. The exit dialog then shows this title in
        // ad_text and opens this link when ad_image is clicked.
        config("end_popup_link", "https://promo.example/novo-app");
        config("end_popup_title", "Novo app");
        HomeActivity activity = startHome();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Novo app", ((TextView) dialog.findViewById(R.id.ad_text)).getText().toString());
        dialog.findViewById(R.id.ad_image).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://promo.example/novo-app", intent.getDataString());
    }

    @Test
    public void musicDatabaseKeepsOneRowPerHashNewestFirst() {
        MusicDatabase database = new MusicDatabase(RuntimeEnvironment.getApplication());
        // The assertions below tie argument one to hash, two to title, four to subcat, five to
        // image, six to date and seven to regdate.
        database.insertMusic("h1", "First", "brasiltv", "Novelas", "img1", "0", "r1");
        database.insertMusic("h2", "Second", "brasiltv", "Jornal", "img2", "1", "r2");
        // Inserting h1 a second time adds no row: countByHash still returns "1", as a string.
        database.insertMusic("h1", "First again", "brasiltv", "Novelas", "img1", "0", "r1");
        assertEquals("1", database.countByHash("h1"));

        // The order is newest first: h2, then h1. The repeated insert does not move h1 ahead of
        // h2, and the kept h1 row still has the title "First", not "First again", so the duplicate
        // is dropped rather than replacing the row.
        ArrayList<MusicItem> all = database.getAllMusic();
        assertEquals(2, all.size());
        MusicItem newest = all.get(0);
        assertEquals("h2", newest.getHash());
        assertEquals("Second", newest.getTitle());
        assertEquals("Jornal", newest.getSubcat());
        assertEquals("img2", newest.getImage());
        assertEquals("1", newest.getDate());
        assertEquals("r2", newest.getRegdate());
        assertEquals("First", all.get(1).getTitle());

        database.deleteByHash("h1");
        // After deleteByHash, the count for h1 is "0" and only the h2 row remains.
        assertEquals("0", database.countByHash("h1"));
        assertEquals(1, database.getAllMusic().size());
    }
}

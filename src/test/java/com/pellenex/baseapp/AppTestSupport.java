/*
 * Gives every test a fresh MediaApiServer and points the api_url setting at it before anything
 * starts, then tears down home and the server afterwards. The helpers write settings, start
 * HomeActivity through its whole lifecycle, find fragments and their RecyclerViews, and poll the
 * main looper until asynchronous results show. Any helper that reads home needs startHome to have
 * run first.
 */
package com.pellenex.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellenex.baseapp.view.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mediaapi.MediaApiServer;
import sacom.livetv.brztv.R;

// HomeActivity as the app starts it, pointed by the api_url setting at the media API stand-in on this machine.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected MediaApiServer server;
    protected ActivityController<HomeActivity> home;

    @Before
    public void startServer() throws Exception {
        // Port 0 binds any free port. getPort then reports the bound port, which goes into
        // api_url.
        server = new MediaApiServer(0, Paths.get(MediaApiServer.DATA_FILE));
        server.start();
        // This is written before any home starts, so the first requests reach this server. A test
        // can redirect them by calling config again before startHome.
        config("api_url", "http://localhost:" + server.getPort() + "/youtube/api/");
    }

    @After
    public void stopAll() {
        // home stays null when a test never starts HomeActivity, or when the test destroys home
        // itself and clears the field.
        if (home != null) {
            home.pause().stop().destroy();
        }
        server.stop();
    }

    protected static void config(String key, String value) {
        // AppConfig.getValue checks these "config" preferences before string resources, so a key
        // written here overrides the built-in value. commit writes synchronously, so the next read
        // sees the change.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString(key, value).commit();
    }

    protected HomeActivity startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    // Runs the main looper until the condition holds: network answers come on it.
    protected static void idleUntil(BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time. Each pass advances the looper by 20 ms and
        // then sleeps 10 ms so that background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of that type the manager holds, and throws if the pager has
        // not created it.
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected RecyclerView list(Class<? extends Fragment> type) {
        return (RecyclerView) fragment(type).getView().findViewById(R.id.recyclerView);
    }

    protected RecyclerView loadedList(Class<? extends Fragment> type, int rows) {
        RecyclerView list = list(type);
        // The wait needs the exact count, so a list with more rows than expected also times out.
        idleUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    // The laid-out row at position.
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Waiting for the pending layout to finish as well avoids returning a view found before
        // the scroll's layout ran.
        idleUntil(() -> !list.isLayoutRequested() && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected Intent nextStarted() {
        // Each call takes the next recorded intent, and returns null once none are left.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    protected void assertStartedWithLink(Class<?> type, String link) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("link"));
    }
}

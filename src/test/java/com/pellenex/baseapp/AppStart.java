/*
 * Waits on three live rows and four re-air rows before printing anything, and on the first live
 * thumbnail before drawing, so the output and image show fully loaded data. The tab loop pairs
 * each tab index with a fragment class by position in a fixed list.
 */
package com.pellenex.baseapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pellenex.baseapp.fragment.LikeFragment;
import com.pellenex.baseapp.fragment.LiveFragment;
import com.pellenex.baseapp.fragment.TopListPageFragment;
import com.pellenex.baseapp.view.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import sacom.livetv.brztv.R;

// The app's start on this machine, not a test (see the README): the media API stand-in on a free port,
// HomeActivity launched as a phone launches it, its tabs and rows printed, and its screen saved to target/home.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart extends AppTestSupport {
    @Test
    public void start() throws Exception {
        System.out.println("Media API stand-in on http://localhost:" + server.getPort() + "/youtube/api/");
        HomeActivity activity = startHome();
        // Three and four are the row counts the server's data yields for these lists, as ListsTest
        // also expects. Other data makes loadedList time out.
        RecyclerView live = loadedList(LiveFragment.class, 3);
        loadedList(TopListPageFragment.class, 4);
        ImageView thumb = (ImageView) row(live, 0).findViewById(R.id.thumb_img);
        // The thumbnail arrives asynchronously, so the looper is run until the first one is set.
        // Without this wait, the saved image would lack it.
        idleUntil(() -> thumb.getDrawable() != null);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Index i here must match tab i (Live, Re-air, Saved). A fourth tab would run past this
        // list.
        List<Class<? extends Fragment>> pages = Arrays.asList(LiveFragment.class, TopListPageFragment.class, LikeFragment.class);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            RecyclerView rows = list(pages.get(i));
            System.out.println("[" + tabs.getTabAt(i).getText() + "] " + rows.getAdapter().getItemCount() + " rows");
            for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
                View row = row(rows, position);
                System.out.println("  " + text(row, R.id.title_text) + "  (" + text(row, R.id.save_text) + ")");
            }
        }
        // The print loop scrolled the live list to its last row. This brings row 0 back and waits
        // for layout, so the image shows the top of the list.
        row(live, 0);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix.
        // FileOutputStream throws if the target directory does not exist.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/home.png");
    }
}

/*
 * Opens the wallpaper screen and the launcher home against the local backend server and waits on
 * the main looper until their lists have loaded. Each run prints the visible texts rather than
 * asserting. The helpers walk a view tree depth first and collect each shown, non-empty TextView
 * in bracketed form.
 */
package com.bp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.activity.ActMainActivity;
import com.bp.launcher.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import live.wallpaper.hd.background.money.R;

/** The two starts (not run by mvn test): the host's part under Robolectric, printing what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Each test gets its own server and port, read back through backend.server.url() in the
     * printed headings.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void wallpaperScreen() throws Exception {
        final ActMainActivity activity = Robolectric.buildActivity(ActMainActivity.class).setup().get();
        final RecyclerView carousel = activity.findViewById(R.id.rv_banner);
        // The adapter can still be null before the first load, so it is checked before its count.
        Backend.await(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() > 0);
        // Waits until either button is shown, so the print reflects a settled screen.
        Backend.await(() -> activity.findViewById(R.id.aplay).isShown() || activity.findViewById(R.id.btn_unlock).isShown());
        System.out.println("== Wallpaper screen (backend " + backend.server.url() + ")");
        System.out.println("carousel: " + texts(carousel));
        System.out.println("visible: " + texts(activity.getWindow().getDecorView()));
        // Opens the types panel and waits for its list to lay out at least one row before printing
        // it.
        activity.findViewById(R.id.type_image).performClick();
        Backend.await(() -> ((RecyclerView) activity.findViewById(R.id.classify_recycle)).getChildCount() > 0);
        System.out.println("types panel: " + texts(activity.findViewById(R.id.rl_more)));
    }

    @Test
    public void launcherHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView wallpapers = home.findViewById(R.id.rv_wallpaper);
        final RecyclerView forecast = home.findViewById(R.id.rv_forecast);
        // getChildCount counts laid-out rows, not adapter items, so this waits for both lists to
        // show something.
        Backend.await(() -> wallpapers.getChildCount() > 0 && forecast.getChildCount() > 0);
        Backend.await(() -> ((RecyclerView) home.findViewById(R.id.rv_apps)).getChildCount() > 0);
        System.out.println("== Launcher home, notify page (backend " + backend.server.url() + ")");
        System.out.println("weather: " + text(home, R.id.tv_city) + " " + text(home, R.id.tv_today_temp) + "° "
                + text(home, R.id.tv_today_cond) + " | forecast " + texts(forecast) + " | " + text(home, R.id.tv_update_time));
        System.out.println("wallpapers: " + wallpapers.getChildCount() + " pictures");
        System.out.println("emoji: " + texts(home.findViewById(R.id.rv_emoji)));
        System.out.println("icons: " + texts(home.findViewById(R.id.rv_icons)));
        System.out.println("apps: " + texts(home.findViewById(R.id.rv_apps)));
        System.out.println("memory free: " + text(home, R.id.tv_boost_progress) + "%");
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The texts shown inside a view, in order. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // trim drops the space left after the last bracket.
        return out.toString().trim();
    }

    /**
     * A view that is not shown, itself or through an ancestor, is skipped with its whole subtree.
     * A TextView with text is appended as [text] plus a space and not descended into. An empty
     * TextView matches neither branch and adds nothing. For example a shown row holding "Rain" and
     * "" gives "[Rain] ".
     */
    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

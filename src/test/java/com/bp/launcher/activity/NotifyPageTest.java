/*
 * Robolectric tests of the home screen's notify page: each test builds a HomeActivity, whose first
 * fragment is a NotifyFragmentNew, and mostly waits with Backend.await until the network-fed lists
 * have bound. It then drives the page through clicks, shadowed network and memory services,
 * lifecycle calls and reflective calls into private fragment methods. Results are read from views,
 * started intents and toasts. The small helpers all look views up by id on the same activity, so a
 * test's assertions depend on the fragment's layout ids and item layouts.
 */
package com.bp.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.Backend;
import com.bp.BpApplication;
import com.bp.activity.ActMainActivity;
import com.bp.clean.boostclean.BoostCleanActivity;
import com.bp.clean.junkclean.JunkCleanActivity;
import com.bp.emoji.EmojiActivity;
import com.bp.emoji.EmojiDetailActivity;
import com.bp.launcher.fragment.NotifyFragmentNew;
import com.bp.launcher.model.weather.LocationModel;
import com.bp.launcher.model.weather.Weather;
import com.bp.model.IconModel;
import com.bp.model.StickerPack;
import com.bp.model.WallpaperModel;
import com.bp.util.AppEventBus;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import live.wallpaper.hd.background.money.R;

@RunWith(RobolectricTestRunner.class)
public class NotifyPageTest {
    /**
     * JUnit creates a fresh Backend for every test method; the offline-backend test stops its
     * server before opening any screen.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs the activity through Robolectric's full setup, then blocks until the wallpaper and
     * forecast lists each have at least one child view. Tests that start here therefore see a page
     * whose weather and wallpaper sections are already bound.
     */
    private static HomeActivity openFilled() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.await(() -> count(home, R.id.rv_wallpaper) > 0 && count(home, R.id.rv_forecast) > 0);
        return home;
    }

    /**
     * Counts the child views the RecyclerView has laid out, not adapter items, so it can be lower
     * than getItemCount when items do not fit on screen.
     */
    private static int count(HomeActivity home, int id) {
        return ((RecyclerView) home.findViewById(id)).getChildCount();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the notify fragment is the first fragment the support manager holds; any other
     * fragment at index 0 makes the cast fail.
     */
    private static NotifyFragmentNew page(HomeActivity home) {
        return (NotifyFragmentNew) home.getSupportFragmentManager().getFragments().get(0);
    }

    private static RecyclerView list(HomeActivity home, int id) {
        return home.findViewById(id);
    }

    /** The caption of a list's item. */
    private static String caption(HomeActivity home, int id, int position) {
        return ((TextView) ((ViewGroup) list(home, id).getChildAt(position)).getChildAt(1)).getText().toString();
    }

    @Test
    public void offlineItShowsTheErrorAndOnlineTheBackendsSections() throws Exception {
        // The current network info is saved so it can be put back once the offline checks are
        // done.
        ConnectivityManager connectivity = (ConnectivityManager) BpApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the page see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(home.getString(R.string.network_unavailable), text(home, R.id.tv_home_error));
        assertTrue(home.findViewById(R.id.tv_home_error).isShown());
        // Even with no connection the forecast is expected to fill, while the emoji adapter stays
        // empty.
        Backend.await(() -> count(home, R.id.rv_forecast) > 0);
        assertEquals(0, list(home, R.id.rv_emoji).getAdapter().getItemCount());

        // Restoring the network does not refresh the page by itself, so onShow is called to rerun
        // the load.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        page(home).onShow();
        assertFalse(home.findViewById(R.id.tv_home_error).isShown());
        // Waits for exactly two laid-out items in both lists before checking the first captions.
        Backend.await(() -> count(home, R.id.rv_apps) == 2 && count(home, R.id.rv_emoji) == 2);
        assertEquals(2, count(home, R.id.rv_wallpaper));
        assertEquals("Star", caption(home, R.id.rv_icons, 0));
        assertEquals("Smile", caption(home, R.id.rv_emoji, 0));
        assertEquals("Clock", caption(home, R.id.rv_apps, 0));
    }

    /**
     * Native graphics measures text for real, so the getLineCount checks below reflect actual
     * wrapping.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherShowsTodayAndFourDaysAndReloads() throws Exception {
        final HomeActivity home = openFilled();
        assertEquals("Oslo", text(home, R.id.tv_city));
        assertEquals("3", text(home, R.id.tv_today_temp));
        assertEquals("Cloudy", text(home, R.id.tv_today_cond));
        assertEquals(4, list(home, R.id.rv_forecast).getAdapter().getItemCount());
        // A forecast caption joins the day, the low and the high, as in "Mon -1°/4°".
        assertEquals("Mon -1°/4°", caption(home, R.id.rv_forecast, 0));
        for (int i = 0; i < count(home, R.id.rv_forecast); i++) {
            assertEquals(1, ((TextView) ((ViewGroup) list(home, R.id.rv_forecast).getChildAt(i)).getChildAt(1)).getLineCount());
        }
        assertTrue(text(home, R.id.tv_update_time).startsWith("Updated "));

        final View update = home.findViewById(R.id.weather_update_ui);
        // The first click swaps the label to the updating text; the second click lands while that
        // reload is still running.
        update.performClick();
        assertEquals(home.getString(R.string.updating), text(home, R.id.tv_update_time));
        update.performClick();
        // The wait ends only when the update view is clickable again.
        Backend.await(update::isClickable);
        assertTrue(text(home, R.id.tv_update_time).startsWith("Updated "));

        page(home).loadWeatherForLocation(new LocationModel("Lisbon"));
        Backend.await(() -> text(home, R.id.tv_city).equals("Lisbon"));
        assertEquals("18", text(home, R.id.tv_today_temp));
        // The private bindWeather is handed a Weather holding only a forecast list. The page is
        // expected to replace the forecast with that single day and leave the city and temperature
        // from Lisbon untouched.
        ReflectionHelpers.callInstanceMethod(page(home), "bindWeather", ClassParameter.from(Weather.class,
                new Gson().fromJson("{\"forecasts\":[{\"day\":\"Sat\",\"low\":5,\"high\":9}]}", Weather.class)));
        assertEquals(1, list(home, R.id.rv_forecast).getAdapter().getItemCount());
        assertEquals("Lisbon", text(home, R.id.tv_city));
        assertEquals("18", text(home, R.id.tv_today_temp));
        // For a city the backend does not know, the whole weather block is expected to be hidden.
        page(home).loadWeatherForLocation(new LocationModel("Atlantis"));
        Backend.await(() -> !home.findViewById(R.id.rl_weather_content).isShown());
    }

    /**
     * The xxhdpi density checks that all six quick slots still fit within the list's width.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void quickAppSlotsShowBoundAppsAndLaunchThem() throws Exception {
        HomeActivity home = openFilled();
        assertEquals(6, list(home, R.id.rv_app_quick).getAdapter().getItemCount());
        assertEquals(6, count(home, R.id.rv_app_quick));
        assertTrue(list(home, R.id.rv_app_quick).getChildAt(5).getRight() <= list(home, R.id.rv_app_quick).getWidth());
        // Binds this app's own package to slot 1 directly in the quick_app table.
        ContentValues row = new ContentValues();
        row.put("slot", 1);
        row.put("pkg_name", home.getPackageName());
        row.put("app", "Wallpapers");
        BpApplication.quickAppDb.getWritableDatabase().insert("quick_app", null, row);
        // Writing the table does not refresh the page; the "bound" event on the bus is what makes
        // it reload the slots.
        AppEventBus.getInstance().onNext("bound");
        Backend.await(() -> "Wallpapers".equals(caption(home, R.id.rv_app_quick, 1)));
        list(home, R.id.rv_app_quick).getChildAt(1).performClick();
        assertEquals(ActMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boostAndJunkCleanReportWhatTheyFreed() throws Exception {
        // With 1500 of 4000 available, 37.5 percent is free, and the boost figure shows it as
        // "37".
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1500;
        shadowOf((ActivityManager) BpApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        HomeActivity home = openFilled();
        assertEquals("37", text(home, R.id.tv_boost_progress));

        home.findViewById(R.id.rl_boost_clean).performClick();
        ShadowActivity.IntentForResult boost = shadowOf(home).getNextStartedActivityForResult();
        // Boost and junk clean are started for result with request codes 9857 and 9858.
        assertEquals(9857, boost.requestCode);
        assertEquals(BoostCleanActivity.class.getName(), boost.intent.getComponent().getClassName());
        deliver(home, boost, BoostCleanActivity.class);
        assertEquals(home.getString(R.string.optimal_now), ShadowToast.getTextOfLatestToast());

        // A 2048-byte cache file gives the junk clean something to free: 2048 / 1024 shows as
        // "2.0" with unit "KB".
        try (FileOutputStream junk = new FileOutputStream(new File(home.getCacheDir(), "junk.tmp"))) {
            junk.write(new byte[2048]);
        }
        home.findViewById(R.id.rl_junk_clean).performClick();
        ShadowActivity.IntentForResult clean = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9858, clean.requestCode);
        deliver(home, clean, JunkCleanActivity.class);
        assertEquals("2.0", text(home, R.id.tv_junk_progress));
        assertEquals("KB", text(home, R.id.tv_junk_unit));
        assertFalse(new File(home.getCacheDir(), "junk.tmp").exists());
        // A second junk run finds nothing left and reports that through a toast instead.
        deliver(home, clean, JunkCleanActivity.class);
        assertEquals(home.getString(R.string.junk_clean_already), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the started screen and hands its result back, as the system does. */
    private static void deliver(HomeActivity home, ShadowActivity.IntentForResult started, Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(home).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void itemsAndMoreButtonsOpenTheirScreens() throws Exception {
        final HomeActivity home = openFilled();
        // Clicking child 1 below needs both lists to have laid out two items first.
        Backend.await(() -> count(home, R.id.rv_emoji) == 2 && count(home, R.id.rv_icons) == 2);
        list(home, R.id.rv_wallpaper).getChildAt(0).performClick();
        Intent wallpaper = shadowOf(home).getNextStartedActivity();
        assertEquals(ActMainActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertTrue(wallpaper.getBooleanExtra("fromLauncher", false));

        list(home, R.id.rv_emoji).getChildAt(1).performClick();
        Intent emoji = shadowOf(home).getNextStartedActivity();
        assertEquals(EmojiDetailActivity.class.getName(), emoji.getComponent().getClassName());
        // The second emoji item carries its StickerPack under "param_name", with identifier "cat".
        assertEquals("cat", ((StickerPack) emoji.getParcelableExtra("param_name")).identifier);

        list(home, R.id.rv_icons).getChildAt(0).performClick();
        Intent icon = shadowOf(home).getNextStartedActivity();
        assertEquals(IconsActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals(1, ((IconModel) icon.getParcelableExtra("iconModel")).id);

        // The ids and screens arrays are parallel: ids[i] must open screens[i].
        // getNextStartedActivity consumes each intent, so every pass checks only its own click.
        int[] ids = {R.id.rl_search, R.id.iv_emoji_more, R.id.iv_icon_more, R.id.iv_wallpaper_more};
        Class<?>[] screens = {SearchActivity.class, EmojiActivity.class, ThemeListActivity.class, ActMainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void scrollingReachesTheLauncherAndLeavingReleasesTheAds() throws Exception {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        Backend.await(() -> count(home, R.id.rv_wallpaper) > 0);
        NestedScrollView scrollView = home.findViewById(R.id.scrollView);
        // The activity's scrollOffset is expected to follow the scroll view, here 40 pixels.
        scrollView.scrollTo(0, 40);
        assertEquals(40, home.scrollOffset);

        android.widget.FrameLayout ads = home.findViewById(R.id.frame_ad_container);
        // A dummy child lets the test see that pausing empties the ad container.
        ads.addView(new View(home));
        Object topAd = ReflectionHelpers.getField(page(home), "topNativeAd");
        assertNotNull(topAd);
        // Pausing is expected to empty and hide the container and drop the top native ad.
        controller.pause();
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());
        assertNull(ReflectionHelpers.getField(page(home), "topNativeAd"));
        controller.resume();
        assertNotNull(ReflectionHelpers.getField(page(home), "topNativeAd"));
        // Resuming is expected to load a new ad object, not reuse the released one.
        assertNotSame(topAd, ReflectionHelpers.getField(page(home), "topNativeAd"));
    }

    @Test
    public void withTheBackendDownBothScreensStayUpWithoutData() throws Exception {
        // With the server stopped before any screen opens, both screens must come up and simply
        // stay empty.
        backend.server.stop();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.await(() -> !home.findViewById(R.id.rl_weather_content).isShown());
        assertEquals(0, list(home, R.id.rv_wallpaper).getAdapter().getItemCount());
        ActMainActivity screen = Robolectric.buildActivity(ActMainActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_banner)).getAdapter().getItemCount());
    }

    @Test
    public void theRandomPickTakesFourLiveWallpapersOrASmallListWhole() {
        NotifyFragmentNew page = NotifyFragmentNew.newInstance();
        List<WallpaperModel> wallpapers = new ArrayList<>();
        // Six wallpapers: the first has type 0 and the other five have type 1.
        for (int i = 0; i < 6; i++) {
            WallpaperModel wallpaper = new WallpaperModel();
            wallpaper.wallpaperType = (byte) (i == 0 ? 0 : 1);
            wallpapers.add(wallpaper);
        }
        List<WallpaperModel> picked = pick(page, wallpapers);
        assertEquals(4, picked.size());
        // The HashSet checks that the four picks are distinct as WallpaperModel's equality counts
        // them.
        assertEquals(4, new java.util.HashSet<>(picked).size());
        for (WallpaperModel wallpaper : picked) {
            assertEquals(1, wallpaper.wallpaperType);
        }
        // Given only three wallpapers, including the type-0 one, the pick is expected to return
        // the list whole and in order, without filtering by type.
        assertEquals(wallpapers.subList(0, 3), pick(page, wallpapers.subList(0, 3)));
    }

    /**
     * fillRandomSubset fills the list it is given instead of returning one. The ClassParameter
     * types must match the private method's declared List parameters for reflection to find it.
     */
    private static List<WallpaperModel> pick(NotifyFragmentNew page, List<WallpaperModel> original) {
        List<WallpaperModel> subset = new ArrayList<>();
        ReflectionHelpers.callInstanceMethod(page, "fillRandomSubset",
                ClassParameter.from(List.class, original), ClassParameter.from(List.class, subset));
        return subset;
    }
}

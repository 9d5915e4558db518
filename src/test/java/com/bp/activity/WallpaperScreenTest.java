/*
 * Exercises the wallpaper screen end to end with the local backend. The tests cover startup
 * selection and lock state, and the exit when the native library fails to load. They check which
 * wallpaper a reopen, extra, push or swipe selects, the live preview download and the types panel.
 * Share, the button targets, back handling and the later-start checks follow. The package-private
 * helpers open an activity and wait for its list, and ApplyUnlockTest reuses them; tests read and
 * set the activity's package-private fields directly.
 */
package com.bp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bp.Backend;
import com.bp.BpApplication;
import com.bp.event.FinishEvent;
import com.bp.model.WallpaperModel;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.util.PrefsUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import live.wallpaper.hd.background.money.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * setup runs create, start and resume; the wait then blocks until the backend's wallpapers
     * have arrived.
     */
    static ActMainActivity open(Intent intent) throws Exception {
        ActMainActivity activity = Robolectric.buildActivity(ActMainActivity.class, intent).setup().get();
        await(activity);
        return activity;
    }

    static void await(final ActMainActivity activity) throws Exception {
        // A non-null banner list and a non-empty wallpaper list together mark a finished load.
        Backend.await(() -> activity.bannerList != null && activity.wallpapers.size() > 0);
    }

    /**
     * Carries no extras, so the screen picks its own default wallpaper.
     */
    static Intent intent() {
        return new Intent(BpApplication.getAppContext(), ActMainActivity.class);
    }

    /**
     * Checks only the view's own visibility, not its parents', unlike isShown.
     */
    static boolean shown(ActMainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensWithTheDefaultTypesWallpapersAndTheCurrentOnesLockState() throws Exception {
        ActMainActivity activity = open(intent());
        // The default type serves four wallpapers, wp.sunset first.
        assertEquals(4, activity.wallpapers.size());
        assertEquals("wp.sunset", activity.getCurrentWallpaper().pkgName);
        assertTrue(shown(activity, R.id.aplay));
        assertFalse(shown(activity, R.id.btn_unlock));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_banner)).getAdapter().getItemCount());
    }

    @Test
    public void withoutTheNativeLibraryItToastsAndEnds() throws Exception {
        // Simulates a failed native library load; create alone is enough for the screen to toast
        // and finish.
        ReflectionHelpers.setStaticField(ActMainActivity.class, "loaded", false);
        try {
            ActMainActivity activity = Robolectric.buildActivity(ActMainActivity.class, intent()).create().get();
            assertEquals(activity.getString(R.string.lib_load_error), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally because the static field outlives this test in the same process.
            ReflectionHelpers.setStaticField(ActMainActivity.class, "loaded", true);
        }
    }

    @Test
    public void reopeningOrAPushSelectsItsWallpaper() throws Exception {
        ActivityController<ActMainActivity> controller = Robolectric.buildActivity(ActMainActivity.class, intent()).setup();
        await(controller.get());
        // After setting index 3 and pausing, the next open returns to that item, wp.stars.
        controller.get().currentIndex = 3;
        controller.pause();
        assertEquals("wp.stars", open(intent()).getCurrentWallpaper().pkgName);

        // With the stored destroy time set to 0, the next open no longer returns to wp.stars but
        // starts at wp.sunset.
        PrefsUtil.put(BpApplication.getAppContext(), "wallpaper_list_destroy_time", 0L);
        assertEquals("wp.sunset", open(intent()).getCurrentWallpaper().pkgName);
        // A param_name extra selects that package directly.
        assertEquals("wp.neon", open(intent().putExtra("param_name", "wp.neon")).getCurrentWallpaper().pkgName);
        // Push type 103 carries the package as pkgName in a JSON body.
        Intent push = intent().putExtra("push_type", 103).putExtra("push_content", "{\"pkgName\":\"wp.rain\"}");
        assertEquals("wp.rain", open(push).getCurrentWallpaper().pkgName);
    }

    /** The bottom bar's bottom edge is the screen's. */
    static boolean atTheBottom(ActMainActivity activity) {
        // getBottom is relative to the parent, so this holds when the bar ends at the parent's
        // full height.
        View bar = activity.findViewById(R.id.ll_bottom);
        return bar.getBottom() == ((View) bar.getParent()).getHeight();
    }

    @Test
    public void aSwipeStaysAndOnlyAPackageTheIntentNamesIsSelectedLater() throws Exception {
        ActivityController<ActMainActivity> controller = Robolectric.buildActivity(ActMainActivity.class, intent()).setup();
        final ActMainActivity activity = controller.get();
        await(activity);
        ((RecyclerView) activity.findViewById(R.id.rv_banner)).smoothScrollToPosition(1);
        // The swipe is a real smooth scroll, so currentIndex changes through the screen's own snap
        // handling.
        Backend.await(() -> activity.currentIndex == 1);
        // Two more seconds of looper time show that nothing delayed moves the selection back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("wp.neon", activity.getCurrentWallpaper().pkgName);

        // An intent naming a package moves the current screen to it.
        controller.newIntent(intent().putExtra("param_name", "wp.stars"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("wp.stars", activity.getCurrentWallpaper().pkgName);
        ((RecyclerView) activity.findViewById(R.id.rv_banner)).smoothScrollToPosition(0);
        Backend.await(() -> activity.currentIndex == 0);
        // A plain intent names no package, so the selection stays on the swiped-to item,
        // wp.sunset.
        controller.newIntent(intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("wp.sunset", activity.getCurrentWallpaper().pkgName);
    }

    @Test
    public void swipingToALiveWallpaperDownloadsItAndShowsItsPreview() throws Exception {
        final ActMainActivity activity = open(intent());
        RecyclerView carousel = activity.findViewById(R.id.rv_banner);
        // Index 2 is wp.rain, a live wallpaper.
        carousel.smoothScrollToPosition(2);
        Backend.await(() -> activity.currentIndex == 2);
        Backend.await(() -> shown(activity, R.id.frame_surfaceview));
        WallpaperModel rain = activity.getCurrentWallpaper();
        assertEquals("wp.rain", rain.pkgName);
        // The downloaded files sit in the task folder, with scene.json under lwp.
        assertTrue(new File(rain.task.dirPath, "lwp/scene.json").isFile());
        // currentShowPath ends in a slash, matching the live path checked in ApplyUnlockTest.
        assertEquals(rain.task.dirPath + "/lwp/", activity.currentShowPath);
        assertFalse(shown(activity, R.id.fl_loading));
        assertTrue(shown(activity, R.id.aplay));
    }

    @Test
    public void theTypesPanelListsTypesAndPickingOneChangesTheCarousel() throws Exception {
        final ActMainActivity activity = open(intent());
        activity.findViewById(R.id.type_image).performClick();
        assertTrue(shown(activity, R.id.rl_more));
        final RecyclerView types = activity.findViewById(R.id.classify_recycle);
        // Two types are served; the wait lasts until both rows are laid out.
        Backend.await(() -> types.getChildCount() == 2);
        // The first row, the type shown at start, has its caption (child 1 of the row) in the same
        // colour as the back button.
        assertEquals(((TextView) activity.findViewById(R.id.classify_back)).getCurrentTextColor(),
                ((TextView) ((ViewGroup) types.getChildAt(0)).getChildAt(1)).getCurrentTextColor());
        // Picking the second type hides the panel and reloads the carousel with its two
        // wallpapers, wp.lake first.
        types.getChildAt(1).performClick();
        assertFalse(shown(activity, R.id.rl_more));
        Backend.await(() -> activity.wallpapers.size() == 2);
        assertEquals("wp.lake", activity.wallpapers.get(0).pkgName);

        activity.findViewById(R.id.type_image).performClick();
        // With the panel open, back closes the panel and leaves the activity running.
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.rl_more));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.type_image).performClick();
        // The panel's own back button closes it too.
        activity.findViewById(R.id.classify_back).performClick();
        assertFalse(shown(activity, R.id.rl_more));
    }

    @Test
    public void shareOffersTheStoreLinkWithItsReferrer() throws Exception {
        ActMainActivity activity = open(intent());
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store page with a URL-encoded referrer parameter.
        assertEquals("https://play.google.com/store/apps/details?id=live.wallpaper.hd.background.money"
                + "&referrer=utm_source%3Dlwp_magicbox_share", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void buttonsOpenFeedbackMoreAppsAndBilling() throws Exception {
        ActMainActivity activity = open(intent());
        // Parallel arrays: each id's click must start the screen at the same index; yfb and
        // iv_billing both open billing.
        int[] ids = {R.id.faq, R.id.getmore, R.id.yfb, R.id.iv_billing};
        Class<?>[] screens = {FeedBackActivity.class, MoreAppActivity.class, BillingActivity.class, BillingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // getNextStartedActivity consumes the intent, so each loop step sees only its own
            // click.
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Once the hide flag is stored, a newly opened screen hides the more button and a getmore
        // click starts nothing.
        PrefsUtil.put(BpApplication.getAppContext(), "sp_key_hide_more_button", true);
        activity = open(intent());
        assertFalse(shown(activity, R.id.btn_more));
        activity.findViewById(R.id.getmore).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOffersTheRecommendationUnlessOpenedFromTheLauncher() throws Exception {
        final ActMainActivity activity = open(intent());
        // Waits until both recommendation bitmaps have loaded before pressing back.
        Backend.await(() -> activity.exitBitmapA != null && activity.exitBitmapB != null);
        assertEquals("app.clock", activity.recommendList.get(0).pkgName);
        // Two back presses leave the screen running with a pop-up window shown.
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Opened from the launcher, one back press finishes the screen.
        ActMainActivity fromLauncher = open(intent().putExtra("fromLauncher", true));
        fromLauncher.onBackPressed();
        assertTrue(fromLauncher.isFinishing());

        // A FinishEvent posted on the default bus also finishes the first screen.
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartsCheckTheVersionAndAskForARating() throws Exception {
        // Marks this as a later start, not the first.
        PrefsUtil.put(BpApplication.getAppContext(), "wallpaper_first_start", false);
        // Turns the ad flow off through the shared remote config defaults and restores them in
        // finally, since the instance outlives the test.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("use_ad_flow", false));
        try {
            final ActMainActivity activity = open(intent());
            assertFalse(activity.useAdFlow);
            // The red dot is the sign the version check has run; a rate pop-up must then exist.
            Backend.await(() -> shown(activity, R.id.iv_red_dot));
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("use_ad_flow", true));
        }
    }
}

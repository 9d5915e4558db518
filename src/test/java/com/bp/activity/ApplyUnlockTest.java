/*
 * Drives the wallpaper screen's apply and unlock paths against the local backend, reusing the
 * helpers in WallpaperScreenTest. The static case follows the recorded for-result intent into the
 * success activity, compares the shadow wallpaper with the served image, then feeds the result
 * back. The live case checks the chooser intent and the stored live path. The unlock case goes
 * through the reward dialog, then reopens the screen to see the unlock kept.
 */
package com.bp.activity;

import static com.bp.activity.WallpaperScreenTest.intent;
import static com.bp.activity.WallpaperScreenTest.open;
import static com.bp.activity.WallpaperScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bp.Backend;
import com.bp.helper.wallpaper.live.LiveWallpaperService;
import com.bp.helper.wallpaper.live.WallpaperSetManager;
import com.bp.history.WallpaperHistoryManager;
import com.bp.launcher.activity.HomeActivity;
import com.bp.widget.appsuccess.ApplySuccessActivityForAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import live.wallpaper.hd.background.money.R;

@RunWith(RobolectricTestRunner.class)
public class ApplyUnlockTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void applyingAStaticWallpaperSetsItsImageAndGoesHome() throws Exception {
        // With no extras the first served wallpaper is current, and its image URL is checked
        // below.
        ActMainActivity activity = open(intent());
        activity.findViewById(R.id.aplay).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The static path uses request code 100; the live path below uses 10.
        assertEquals(100, started.requestCode);
        assertEquals(ApplySuccessActivityForAd.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(backend.server.url() + "img/sunset.png", started.intent.getStringExtra("img_url"));

        // The started activity is only recorded, not launched, so it is built by hand from the
        // recorded intent.
        final ApplySuccessActivityForAd success = Robolectric.buildActivity(ApplySuccessActivityForAd.class, started.intent)
                .setup().get();
        // The download and the set run through the looper, so the test waits for finish instead of
        // asserting at once.
        Backend.await(success::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap image = BitmapFactory.decodeFile("stubs/server/data/img/sunset.png");
        // A single corner pixel is enough to tell that the served image was applied.
        assertEquals(image.getPixel(0, 0), wallpaper.getPixel(0, 0));

        // Hands RESULT_OK back to the wallpaper screen, which must then toast, start HomeActivity
        // and finish.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.hint_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyingALiveWallpaperOpensTheChooserForTheAppsService() throws Exception {
        final ActMainActivity activity = open(intent().putExtra("param_name", "wp.rain"));
        activity.findViewById(R.id.aplay).performClick();
        // A first click before the live preview is ready only toasts the loading tip; the second
        // click, after the preview shows, starts the chooser.
        assertEquals(activity.getString(R.string.tip_wallpaper_loading), ShadowToast.getTextOfLatestToast());

        Backend.await(() -> shown(activity, R.id.frame_surfaceview));
        activity.findViewById(R.id.aplay).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        // The chooser intent names this app's own LiveWallpaperService as the component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.hint_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        // After a confirmed set, the live path is the wallpaper's folder with /lwp/ appended.
        assertEquals(activity.getCurrentWallpaper().task.dirPath + "/lwp/",
                WallpaperSetManager.getInstance(activity).getLivePath(false));
    }

    @Test
    public void unlockingThroughTheRewardedAdLastsAcrossRestarts() throws Exception {
        // wp.neon is served locked, so unlock and reward views show and apply is hidden.
        ActMainActivity activity = open(intent().putExtra("param_name", "wp.neon"));
        assertTrue(shown(activity, R.id.btn_unlock));
        assertTrue(shown(activity, R.id.fl_reward_ad));
        assertFalse(shown(activity, R.id.aplay));
        // A final copy for the lambda, since activity is reassigned below.
        final ActMainActivity locked = activity;
        // Clicks only after the bottom bar has settled at the screen's bottom edge.
        Backend.await(() -> WallpaperScreenTest.atTheBottom(locked));
        activity.findViewById(R.id.btn_unlock).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The reward dialog closes on its own as the looper runs; the test waits for it rather
        // than dismissing it.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(activity, R.id.aplay));
        assertFalse(shown(activity, R.id.btn_unlock));
        // The unlock is kept by package name, so the fresh screen opened next shows apply without
        // another unlock.
        assertTrue(WallpaperHistoryManager.getInstance().isUnlocked("wp.neon"));

        activity = open(intent().putExtra("param_name", "wp.neon"));
        assertTrue(shown(activity, R.id.aplay));
        assertFalse(shown(activity, R.id.btn_unlock));
    }
}

/*
 * One shared instance drives the rewarded-ad unlock. Screens bind the activity the ad shows over
 * and register a listener per unlock type. load fetches the ad and tells every listener when it is
 * ready, and unlock walks one listener through loading, showing, reward and close. The activity is
 * held weakly, so bind must be called again after the screen is recreated.
 */
package com.bp.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bp.callback.UnlockListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.ref.WeakReference;

/** Unlocks a wallpaper once a rewarded ad has granted its reward; listeners are keyed by unlock type. */
public class UnlockManager {
    private static final UnlockManager INSTANCE = new UnlockManager();
    /**
     * One listener per type; adding another for the same type replaces the earlier one.
     */
    private final SparseArray<UnlockListener> listeners = new SparseArray<>();
    private final RewardedAd rewardedAd = new RewardedAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak so a finished screen can be collected; unlock skips the ad when the screen is gone or
     * finishing.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static UnlockManager getInstance() {
        return INSTANCE;
    }

    public void bind(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void addListener(int type, UnlockListener listener) {
        listeners.put(type, listener);
    }

    public void load() {
        // Skips a second load while an ad is still loaded.
        if (rewardedAd.isLoaded()) {
            return;
        }
        rewardedAd.load(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.valueAt(i).onAdLoaded();
                }
            }
        });
    }

    /** Shows the loading state, then the ad; its reward unlocks. */
    public void unlock(final int type) {
        final UnlockListener listener = listeners.get(type);
        if (listener == null) {
            return;
        }
        listener.onUnlockClick(type);
        listener.onShowLoading();
        load();
        // Posted to the main looper so the ad is shown after the current call returns, on the UI
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHideLoading();
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                listener.onAdStart();
                rewardedAd.show(activity, new RewardedAd.Callback() {
                    @Override
                    public void onRewarded() {
                        listener.onRewardResult(true);
                        listener.onUnlockSuccess();
                    }

                    @Override
                    public void onClosed() {
                        listener.onAdEnd();
                        // Asks for the next ad once this one closes; load does nothing if one is
                        // still loaded.
                        load();
                    }
                });
            }
        });
    }
}

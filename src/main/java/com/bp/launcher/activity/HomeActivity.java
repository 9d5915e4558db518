/*
 * Builds its view as a touch interceptor holding the notify page and registers itself in
 * BpApplication so other code can reach the home. onResume tells the page it is shown, and onPause
 * has it release its ads. Memory boosts and junk cleans come back through onActivityResult, and
 * their byte counts go to the page.
 */
package com.bp.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bp.BpApplication;
import com.bp.clean.boostclean.BoostCleanActivity;
import com.bp.launcher.fragment.NotifyFragmentNew;
import com.bp.launcher.widget.TouchInterceptor;

/** The launcher home: hosts the notify page and opens what the page asks for. */
public class HomeActivity extends FragmentActivity {
    private TouchInterceptor touchInterceptor;
    private NotifyFragmentNew notifyPage;
    int scrollOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BpApplication.setHomeInstance(this);
        touchInterceptor = new TouchInterceptor(this);
        // The fragment needs a container id, and the interceptor is made in code, so it gets a
        // generated one.
        touchInterceptor.setId(View.generateViewId());
        setContentView(touchInterceptor);
        notifyPage = NotifyFragmentNew.newInstance();
        // commitNow adds the page at once, so notifyPage is attached before onResume calls onShow.
        getSupportFragmentManager().beginTransaction().add(touchInterceptor.getId(), notifyPage).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyPage.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyPage.releaseAds();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here, so a newer home created before
        // this one is destroyed stays registered.
        if (BpApplication.getHomeInstance() == this) {
            BpApplication.setHomeInstance(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 9857 is the code startBoost uses; the bytes come from the extras BoostCleanActivity and
        // JunkCleanActivity set, defaulting to 0.
        if (requestCode == 9857) {
            notifyPage.onMemoryBoosted(data.getLongExtra("boosted", 0));
        } else if (requestCode == 9858) {
            notifyPage.onJunkCleaned(data.getLongExtra("cleaned", 0));
        }
    }

    public void openActivity(Class<?> activityClass) {
        openActivity(activityClass, new Bundle());
    }

    public void openActivity(Class<?> activityClass, Bundle bundle) {
        startActivity(new Intent(this, activityClass).putExtras(bundle));
    }

    /** Frees memory through BoostCleanActivity; the bytes freed reach the notify page. */
    public void startBoost(boolean showAnimation, boolean fromLeft) {
        startActivityForResult(new Intent(this, BoostCleanActivity.class).putExtra("fromleft", fromLeft), 9857);
    }

    /** Where the notify page is scrolled to. */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    public TouchInterceptor getTouchInterceptor() {
        return touchInterceptor;
    }
}

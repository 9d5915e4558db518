package com.bp.launcher.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A page of the launcher home. */
public abstract class PageFragment extends Fragment {
    /** The page has come into view. */
    public abstract void onShow();

    public abstract void releaseAds();

    public void openActivity(Class<?> activityClass, Bundle bundle) {
        startActivity(new Intent(getActivity(), activityClass).putExtras(bundle));
    }
}

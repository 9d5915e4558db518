package com.bp.callback;

/** The steps of unlocking a wallpaper through a rewarded ad. */
public interface UnlockListener {
    void onUnlockClick(int type);

    void onAdStart();

    void onHideLoading();

    void onShowLoading();

    void onUnlockSuccess();

    void onRewardResult(boolean result);

    void onAdEnd();

    void onAdLoaded();
}

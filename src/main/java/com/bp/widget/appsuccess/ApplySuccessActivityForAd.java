/*
 * Shows a loading text, downloads the image named by the extra, decodes the saved file and passes
 * the bitmap to the wallpaper utility. Only a successful set reaches setResult(RESULT_OK). A
 * failed download or a failed set finishes without a result, so the caller receives the platform
 * default RESULT_CANCELED.
 */
package com.bp.widget.appsuccess;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bp.callback.ApplyCallback;
import com.bp.request.ImageDownloader;
import com.bp.request.RequestCallback;
import com.bp.util.WallpaperFileUtil;

import live.wallpaper.hd.background.money.R;

/** Sets the image of "img_url" as the system wallpaper, shows the success and returns RESULT_OK. */
public class ApplySuccessActivityForAd extends Activity {
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateText = new TextView(this);
        stateText.setGravity(Gravity.CENTER);
        stateText.setText(R.string.tip_wallpaper_loading);
        setContentView(stateText);
        ImageDownloader.download(this, getIntent().getStringExtra("img_url"), new RequestCallback() {
            @Override
            public void onSuccess(String path) {
                WallpaperFileUtil.setBitmapWallpaper(ApplySuccessActivityForAd.this, BitmapFactory.decodeFile(path), new ApplyCallback() {
                    @Override
                    public void onSuccess() {
                        // Posted to the main thread because the view update, result and finish
                        // must run there, whichever thread the wallpaper callback uses.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stateText.setText(R.string.hint_set_wallpaper_success);
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // Routes a failed set into the same path as a failed download; the -1 code
                        // is not read there.
                        onError(-1);
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // No setResult before finish, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
    }
}

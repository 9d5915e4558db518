package com.bp.helper.wallpaper.live;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** The app's live wallpaper: the engine shows the scene whose folder was saved as the live path. */
public class LiveWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                super.onSurfaceCreated(holder);
                String path = WallpaperSetManager.getInstance(LiveWallpaperService.this).getLivePath(false);
                if (path != null) {
                    Cocos2dxGLSurfaceView.replaceScene(path);
                }
            }
        };
    }
}

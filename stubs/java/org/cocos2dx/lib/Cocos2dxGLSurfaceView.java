/* Stand-in for the cocos2d-x engine's GL view and its native scene loader (the engine can't be had here). */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.bp.coc.extra.NativeCallbackCenter;

import java.io.File;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the native engine does for a scene load: it reports the start, and the end once the scene's folder exists. */
    public static void replaceScene(String path) {
        NativeCallbackCenter.onReplaceStart();
        if (new File(path).isDirectory()) {
            NativeCallbackCenter.onReplaceEnd(path);
        }
    }
}

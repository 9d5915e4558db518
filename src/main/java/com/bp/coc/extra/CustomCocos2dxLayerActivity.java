/*
 * Subclasses supply the layout and the ids of the GL view and edit text. onCreate sets the layout
 * and finds the GL view, then lets the subclass finish its views, then calls onEngineInitialized.
 */
package com.bp.coc.extra;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** A screen laid out by its subclass around the engine's GL view; the engine starts once the views exist. */
public abstract class CustomCocos2dxLayerActivity extends Activity {
    private Cocos2dxGLSurfaceView glSurfaceView;

    protected abstract int getLayoutId();

    protected abstract int getCocos2dxGLSurfaceViewId();

    protected abstract int getCocos2dxEditTextId();

    public abstract void onEngineInitialized();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            onStartCreateView(savedInstanceState);
        } catch (UnsatisfiedLinkError e) {
            finish();
            return;
        }
        onFinishedCreateView(savedInstanceState);
        onEngineInitialized();
    }

    protected void onStartCreateView(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        glSurfaceView = findViewById(getCocos2dxGLSurfaceViewId());
    }

    protected void onFinishedCreateView(Bundle savedInstanceState) {
    }

    /**
     * Null until onStartCreateView has run.
     */
    public Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView() {
        return glSurfaceView;
    }
}

/*
 * Holds process-wide state set up once in onCreate: the application instance, the files-folder
 * path that wallpaper packages are unpacked under, the quick-app database and the remote-config
 * defaults. The launcher home registers itself here so other code can reach it, and clears itself
 * when it is destroyed.
 */
package com.bp;

import android.app.Application;
import android.content.Context;

import com.bp.data.helper.QuickAppDb;
import com.bp.launcher.activity.HomeActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class BpApplication extends Application {
    /**
     * Set in onCreate; getAppContext dereferences it, so it must not be called before the
     * application is created.
     */
    private static BpApplication instance;
    private static HomeActivity homeInstance;
    public static String rootPath;
    public static QuickAppDb quickAppDb;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        rootPath = getFilesDir().getAbsolutePath();
        quickAppDb = new QuickAppDb(this);
        // These defaults apply until remote values are fetched, so flags read early get these
        // values.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("use_ad_flow", true);
        defaults.put("hide_more_button", false);
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);
    }

    public static BpApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    /** The launcher home while it exists, else null. */
    public static HomeActivity getHomeInstance() {
        return homeInstance;
    }

    public static HomeActivity getLauncher() {
        return homeInstance;
    }

    public static void setHomeInstance(HomeActivity home) {
        homeInstance = home;
    }
}

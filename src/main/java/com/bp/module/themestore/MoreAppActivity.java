package com.bp.module.themestore;

import android.app.Activity;

/** A plain screen. */
public class MoreAppActivity extends Activity {
}

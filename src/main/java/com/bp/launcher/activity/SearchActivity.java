package com.bp.launcher.activity;

import android.app.Activity;

/** A plain screen. */
public class SearchActivity extends Activity {
}

package com.bp.module.feedback;

import android.app.Activity;

/** A plain screen. */
public class FeedBackActivity extends Activity {
}

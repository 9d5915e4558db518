package com.bp.activity;

import android.app.Activity;

/** A plain screen. */
public class BillingActivity extends Activity {
}

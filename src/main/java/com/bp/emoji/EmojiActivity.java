package com.bp.emoji;

import android.app.Activity;

/** A plain screen. */
public class EmojiActivity extends Activity {
}

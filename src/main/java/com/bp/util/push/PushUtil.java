package com.bp.util.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** A push reaches the app as intent extras: its type ("push_type", 0 for none) and content ("push_content"). */
public class PushUtil {
    public static int getType(Intent intent) {
        return intent.getIntExtra("push_type", 0);
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra("push_content");
    }

    /** Any other push carries a link in its content, which is opened. */
    public static void handle(Activity activity, Intent intent) {
        String content = getContent(intent);
        if (content != null && content.startsWith("http")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
        }
    }
}

/*
 * Keeps one process-wide URI string taken from an intent's data; captureUri ignores intents
 * without data, so an earlier value stays until clearUri.
 */
package com.eclipsesource.tabris.android;

import android.content.Intent;
import android.net.Uri;

public class PendingUri {

    private static String uri;

    public static String getUri() {
        return uri;
    }

    public static void captureUri(Intent intent) {
        Uri intentUri = intent.getData();
        if (intentUri != null) {
            uri = intentUri.toString();
        }
    }

    public static boolean hasUri() {
        return uri != null;
    }

    public static void clearUri() {
        uri = null;
    }
}

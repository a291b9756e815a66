/*
 * Receives cloud messaging broadcasts and turns each message of type gcm that has extras into an
 * in-app event or, failing that, a status bar notification. onReceive asks the messaging client
 * for the type. handleCloudPush first sends a local broadcast carrying the extras. Only when no
 * local receiver takes it does showNotification resolve a launch activity in this package and post
 * a notification that opens it. The text shown comes from the extras' message entry.
 */
package com.eclipsesource.tabris.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.eclipsesource.tabris.android.view.util.ResourceHelper;

import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used by both the notification builder and the channel created in showNotification, so the
     * two stay linked.
     */
    private static final String CHANNEL_ID = "cloud_push";

    private Notification createNotification(Context context, Intent intent, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(ResourceHelper.getAppIconRes(context));
        builder.setContentTitle(context.getText(ResourceHelper.getAppLabelRes(context)));
        NotificationCompat.BigTextStyle bTS = new NotificationCompat.BigTextStyle();
        bTS.bigText(text);
        builder.setStyle(bTS);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one pending intent, replacing its extras
        // with those of the latest push.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(activity);
        return builder.build();
    }

    private Intent createLaunchIntent(Context context, Bundle extras) {
        Intent intent = new Intent("com.eclipsesource.tabris.android.CLOUD_PUSH_MESSAGE");
        intent.addCategory(context.getPackageName());
        intent.putExtra("gcmReceivedMessageExtra", extras);
        // Finds the activity that declares the push action with the package name as category; with
        // none, null is returned and no notification is shown.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
            return intent;
        }
        return null;
    }

    private void showNotification(Bundle extras, Context context) {
        Intent intent = createLaunchIntent(context, extras);
        if (intent != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Since API 26 a notification shows only on a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getText(ResourceHelper.getAppLabelRes(context));
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            }

            // The fixed id 1 makes each new push replace the previous notification instead of
            // adding another.
            notificationManager.notify(1, createNotification(context, intent, extras.getString("message")));
        }
    }

    private void handleCloudPush(final Context context, final Bundle extras) {
        // notify application that a push has arrived
        Intent intent = new Intent("com.eclipsesource.tabris.android.CLOUD_PUSH_MESSAGE");
        intent.putExtra("gcmReceivedMessageExtra", extras);
        // sendBroadcast returns false when no local receiver matches this action, which is what
        // triggers the notification.
        boolean handled = LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (!handled) {
            showNotification(extras, context);
        }
    }

    /**
     * onReceive obtains the GCM client only through this package-private accessor.
     */
    GoogleCloudMessaging getGcmClient(Context context) {
        return GoogleCloudMessaging.getInstance(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String messageType = getGcmClient(context).getMessageType(intent);
        Bundle extras = intent.getExtras();
        // Other message types are only logged at debug level.
        if ("gcm".equals(messageType) && !extras.isEmpty()) {
            handleCloudPush(context, extras);
        } else {
            Log.d(GcmBroadcastReceiver.class.getSimpleName(), "Not handling gcm message of type " + messageType);
        }
    }

}

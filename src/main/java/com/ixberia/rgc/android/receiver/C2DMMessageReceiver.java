/*
 * Turns C2DM push broadcasts into a status-bar notification. onReceive accepts only the C2DM
 * receive action, takes the text from the "payload" extra or, when that is absent, the "message"
 * extra, and passes any non-empty text to createNotification. That method stores the text in the
 * app's private preferences under C2D_MESSAGE and posts a notification that opens the startup
 * activity. A later message overwrites both the stored text and the notification.
 */
package com.ixberia.rgc.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;

/**
 * BroadcastReceiver to receive C2D Messages
 * 
 */
public class C2DMMessageReceiver extends BroadcastReceiver {

    /**
     * Preferences key under which the text of the latest message is stored; each new message
     * replaces the previous value.
     */
    public static final String C2D_MESSAGE = "C2D_MESSAGE";

    public static final String TYPE = "Type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("RGC C2DM", "Message Receiver called");
        // Other actions that reach this receiver are only logged and otherwise ignored.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            Log.i("RGC C2DM", "Received message");
            final String payload = intent.getStringExtra("payload");
            // A present "payload" extra wins even when it is empty; then "message" is not read and
            // nothing is shown.
            String message = payload == null ? intent.getStringExtra("message") : payload;
            Log.i("RGC C2DM", "dmControl: payload = " + message);
            if (message != null && !message.isEmpty()) {
                // handle message
                this.createNotification(context, message);
            }
        }
    }

    public void createNotification(final Context context, final String message) {

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, RGCApplication.STARTUP_CLASS);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code 0 before
        // this one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        SharedPreferences preferences = context.getSharedPreferences(RGCApplication.PREFERENCES, Context.MODE_PRIVATE);
        // persist the received message to preferences
        preferences.edit().putString(C2D_MESSAGE, message).commit();
        // Falls back to the bundled icon when the application has not set its own notification
        // icon.
        int notificationIconRId = (RGCApplication.NOTIFICATION_ICON_RID == null) ? R.drawable.icon
                : RGCApplication.NOTIFICATION_ICON_RID;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(notificationIconRId)
                .setContentTitle(context.getText(R.string.message))
                .setContentText(context.getText(R.string.newMessageReceived))
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.TABBAR_BACKGROUND_COLOR));

        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // The LED uses the navigation bar colour and is on for 1000 ms, then off for 2000 ms.
        mBuilder.setLights(context.getResources().getColor(R.color.NAVBAR_FILL_COLOR), 1000, 2000);

        // notificationID allows you to update the notification later on.
        // new notifications will overwrite the old one
        notificationManager.notify(1, mBuilder.build());
    }

}

/*
 * Posts app notifications through a lazily created shared instance that holds the system
 * NotificationManager from the application context. sendMessage and showNomalNotification both use
 * id 0, so an upload progress bar and a plain message replace each other. showMessageNotification
 * uses the receiver id, so each receiver keeps one notification. All three build through
 * buildNotificationBuilder, which fills in defaults.
 */
package com.quaviro.funsclub.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.R;

import java.util.Random;

public class NotificationUtil {
    private NotificationManager notificationManager;

    private static NotificationUtil util;

    public static NotificationUtil getInstance() {
        if (util == null) {
            util = new NotificationUtil();
            util.notificationManager = (NotificationManager) FansClubApplacation.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        return util;
    }

    public static final String LIKE = "Like";
    public static final String COMMENT = "Comment";
    public static final String FOLLOW = "Follow";
    public static final String MENTION = "Mention";
    public static final String NOTIFY = "Notify";

    public void sendMessage(int maxProgress, int progress) {
        // The percentage is computed as a double, then truncated: 50 of 200 gives 25 %, and 2 of 3
        // gives 66 %.
        NotificationCompat.Builder notificationBuilder = buildNotificationBuilder(null, "上传进度：" + (int) ((progress * 100d) / maxProgress) + " %", null);
        notificationBuilder.setProgress(maxProgress, progress, false);
        notificationManager.notify(0, notificationBuilder.build());
    }

    public void showMessageNotification(Context context, String message, Intent intent, long receiverId) {
        NotificationCompat.Builder notificationBuilder = buildNotificationBuilder(context, message, intent);
        // receiverId is narrowed to int, and a new message for the same receiver replaces its
        // earlier notification.
        notificationManager.notify((int) receiverId, notificationBuilder.build());
    }

    public void showNomalNotification(String message) {
        NotificationCompat.Builder notificationBuilder = buildNotificationBuilder(null, message, null);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * A null context falls back to the application and a null intent to an empty Intent, so
     * callers may pass either.
     */
    NotificationCompat.Builder buildNotificationBuilder(Context context, String message, Intent intent) {
        if (context == null) {
            context = FansClubApplacation.getInstance();
        }
        if (intent == null) {
            intent = new Intent();
        }

        int rand = new Random().nextInt(100);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        // The request code is the current time cast to int plus 0 to 99, so separate notifications
        // usually get separate pending intents rather than one updated in place by
        // FLAG_UPDATE_CURRENT.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis() + rand, intent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentText(message);
        notificationBuilder.setTicker(message);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        return notificationBuilder;
    }
}

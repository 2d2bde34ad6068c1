package com.jalnoza.pl_notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the maker's notification plugin (pl_notification), which schedules reminders with
 * WorkManager and alarms. Here a work (or an alarm) is a delayed post on the main thread that shows
 * its notification through Android's NotificationManager; it lives as long as the process.
 * Tapping the notification opens the activity with the "analyticsData" extra, which the activity
 * reports as an open from a notification.
 */
public class PluginNotification {
    private static final String CHANNEL_ID = "reminders";

    private static PluginNotification current;

    private final Activity activity;
    private final IPluginCallbacks callbacks;
    private final NotificationManager notificationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> works = new HashMap<>();
    private final Map<String, Integer> workIds = new HashMap<>();

    public PluginNotification(Activity activity, boolean isDebug, IPluginCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    activity.getApplicationInfo().loadLabel(activity.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        current = this;
    }

    public void showNotification(int id, String message) {
        notify(null, id, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(), message, message, "");
    }

    public void cancelAllNotifications() {
        for (String workTag : works.keySet().toArray(new String[0])) {
            cancelWork(workTag);
        }
        notificationManager.cancelAll();
    }

    // Alarms here need no broadcast receiver.
    public void setBroadcast() {
    }

    public void setAlarm(int requestCode, int periodDay, long triggerTimeHoursPlusDay, String massage, String contentTitle, String contentText, String contentMassage) {
        setWork("alarm_" + requestCode + "_" + periodDay, requestCode, triggerTimeHoursPlusDay, massage, contentTitle, contentText, contentMassage);
    }

    public void cancelAlarm(int requestCode, int periodDay) {
        cancelWork("alarm_" + requestCode + "_" + periodDay);
    }

    /**
     * Posts notification notificationId once delayMillis have passed, replacing a pending work of
     * the same tag. contentMassage goes with the tap as the "analyticsData" extra.
     */
    public void setWork(final String workTag, final int notificationId, long delayMillis, final String massage,
                        final String contentTitle, final String contentText, final String contentMassage) {
        cancelWork(workTag);
        Runnable work = () -> {
            works.remove(workTag);
            notify(workTag, notificationId, contentTitle, contentText, massage, contentMassage);
            callbacks.ok();
        };
        works.put(workTag, work);
        workIds.put(workTag, notificationId);
        handler.postDelayed(work, delayMillis);
    }

    // Drops the pending work and takes down its notification.
    public void cancelWork(String workTag) {
        Runnable work = works.remove(workTag);
        if (work != null) {
            handler.removeCallbacks(work);
        }
        Integer id = workIds.remove(workTag);
        if (id != null) {
            notificationManager.cancel(workTag, id);
        }
    }

    private void notify(String tag, int id, String title, String text, String ticker, String analyticsData) {
        Intent intent = new Intent(activity, activity.getClass()).putExtra("analyticsData", analyticsData);
        PendingIntent contentIntent = PendingIntent.getActivity(activity, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(activity, CHANNEL_ID) : new Notification.Builder(activity);
        notificationManager.notify(tag, id, builder
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }

    // ---- Test hooks ----

    /** The plugin of the newest activity. */
    public static PluginNotification getCurrent() {
        return current;
    }

    public boolean isWorkPending(String workTag) {
        return works.containsKey(workTag);
    }
}

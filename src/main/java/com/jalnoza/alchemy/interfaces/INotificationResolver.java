/*
 * Shows notifications now and schedules later ones, either as alarms keyed by type and number or
 * as work keyed by name, each cancelled by the same key.
 */
package com.jalnoza.alchemy.interfaces;

public interface INotificationResolver {
    void showNotification(int notifId, String message);
    void setAlarm(int typeAlarm, int numberAlarm, long time, String title, String message, String CHANNEL_ID, String stringKey);
    void cancelAlarm(int typeAlarm, int numberAlarm);
    void cancelAllNotifications();
    void setBroadcast();
    void setWork(String name, int notificationId, long delayMillis, String title, String message, String CHANNEL_ID, String STRING_KEY);
    void cancelWork(String name);
}

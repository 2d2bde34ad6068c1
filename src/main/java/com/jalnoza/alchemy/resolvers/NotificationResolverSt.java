/*
 * A notification resolver that schedules and shows nothing: immediate notifications, alarms,
 * delayed work and their cancellations return at once, so no notification is ever raised here.
 */
package com.jalnoza.alchemy.resolvers;

import com.jalnoza.alchemy.interfaces.INotificationResolver;

public class NotificationResolverSt implements INotificationResolver {
    @Override
    public void showNotification(int id, String messageText) {
    }

    @Override
    public void setBroadcast() {
    }

    /**
     * The time, repeat interval, action, data and texts are not used, so a later cancelAlarm with
     * the same ids has nothing to cancel.
     */
    @Override
    public void setAlarm(int time, int id, long repeatTime, String action, String data, String title, String messageText) {
    }

    @Override
    public void cancelAlarm(int tag, int id) {
    }

    @Override
    public void setWork(String tag, int notificationId, long delayMillis, String action, String data, String title, String messageText) {
    }

    @Override
    public void cancelWork(String tag) {
    }

    @Override
    public void cancelAllNotifications() {
    }
}

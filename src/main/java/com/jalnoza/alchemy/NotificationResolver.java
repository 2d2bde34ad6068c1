/*
 * Passes the game's notification, alarm and background-work requests to one PluginNotification
 * created in the constructor, with every argument forwarded unchanged. The plugin's only callback,
 * ok(), is routed to the libGDX thread through Gdx.app.postRunnable.
 */
package com.jalnoza.alchemy;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemy.interfaces.INotificationResolver;
import com.jalnoza.pl_notification.IPluginCallbacks;
import com.jalnoza.pl_notification.PluginNotification;

public class NotificationResolver implements INotificationResolver {

    private PluginNotification mNotification;

    public NotificationResolver(Activity activity) {
        mNotification = new PluginNotification(activity, false, new IPluginCallbacks() {
            @Override
            public void ok() {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    @Override
    public void showNotification(int id, String message) {
        mNotification.showNotification(id, message);
    }

    @Override
    public void cancelAllNotifications() {
        mNotification.cancelAllNotifications();
    }

    @Override
    public void setBroadcast() {
        mNotification.setBroadcast();
    }

    @Override
    public void setAlarm(int requestCode, int periodDay, long triggerTimeHoursPlusDay, String massage, String contentTitle, String contentText, String contentMassage) {
        // cancelAlarm receives only requestCode and periodDay, the first two values that setAlarm
        // takes.
        mNotification.setAlarm(requestCode, periodDay, triggerTimeHoursPlusDay, massage, contentTitle, contentText, contentMassage);
    }

    @Override
    public void cancelAlarm(int requestCode, int periodDay) {
        mNotification.cancelAlarm(requestCode, periodDay);
    }

    @Override
    public void setWork(String workTag, int notificationId, long delayMillis, String massage, String contentTitle, String contentText, String contentMassage) {
        // setWork and cancelWork share the workTag parameter; cancelWork receives nothing else.
        mNotification.setWork(workTag, notificationId, delayMillis, massage, contentTitle, contentText, contentMassage);
    }

    @Override
    public void cancelWork(String workTag) {
        mNotification.cancelWork(workTag);
    }
}

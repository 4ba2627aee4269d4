/*
 * Posts the two alerts that AlarmReceiver triggers: free trainings available and energy refilled.
 * Each alert opens BoxingActivity when tapped. Both alerts use the app_name string resource id as
 * their notification id, so a newer alert replaces whichever one is showing. Both also store the
 * NotificationManager in a shared static field that clearNotification later uses.
 */
package com.yx.general;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.R;
import com.realboxingchampion.fistfight.sportsgame.free.BoxingActivity;

public class NotificationHelper {
	/**
	 * This field is set only by the show methods, so clearNotification has something to cancel
	 * only after an alert was posted in this process.
	 */
	private static NotificationManager nm = null;
    public static void clearNotification(Context context) {
    	// When no alert has been posted since the last clear, this does nothing.
    	if (nm!=null)
    	{
    		nm.cancelAll();
    		nm = null;
    	}
    }
    @SuppressWarnings("deprecation")
	public static void showNotification(Context context) {

        Intent cIntent = new Intent(context, BoxingActivity.class);
        nm = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(); 
        // This flag makes sound or vibration play only the first time while the notification stays
        // posted, so a repeated post updates it silently.
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notification.icon = R.drawable.common_full_open_on_phone;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for both alerts and
        // updates it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, cIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.setLatestEventInfo(context, context.getResources().getString(com.realboxingchampion.fistfight.sportsgame.free.R.string.app_name), "Free daily trainings available! Go training!", notification.contentIntent);
        nm.notify(com.realboxingchampion.fistfight.sportsgame.free.R.string.app_name, notification);
    }
    @SuppressWarnings("deprecation")
	public static void showEnergyNotification(Context context) {

        Intent cIntent = new Intent(context, BoxingActivity.class);
        nm = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(); 
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notification.icon = R.drawable.common_full_open_on_phone;
        // The energy alert is built the same way as the training alert; only its text differs.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, cIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.setLatestEventInfo(context, context.getResources().getString(com.realboxingchampion.fistfight.sportsgame.free.R.string.app_name), "Your energies are refilled! Go on fighting!", notification.contentIntent);
        nm.notify(com.realboxingchampion.fistfight.sportsgame.free.R.string.app_name, notification);
    }
}

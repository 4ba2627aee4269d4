/*
 * Handles a repeating one-minute alarm that drives two timers kept in shared preferences: a reset
 * of the daily gym training counts and an energy refill. Register must be called once to schedule
 * the alarm, and each firing then runs onReceive. onReceive first checks the gym timer, then the
 * energy timer. The user-facing alerts come from NotificationHelper, and each is gated by its own
 * preference flag.
 */
package com.yx.general;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Schedules the repeating broadcast. The first firing is immediate, at the current elapsed
	 * time, and the alarm wakes the device.
	 */
	public static void Register(Context c)
	{
	    Intent intentBroadcast = new Intent();
	    
	    intentBroadcast.setAction("com.yx.android.intent.action.ALARM");
	    intentBroadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	    
	    // Request code 0 with the same action yields a matching PendingIntent on each call, so the
	    // cancel below removes any alarm an earlier Register set, and repeated calls leave only
	    // one alarm.
	    PendingIntent sender = PendingIntent.getBroadcast(c, 0, intentBroadcast, 0);
	    
	    long firstTime = SystemClock.elapsedRealtime();
	    AlarmManager am=(AlarmManager)c.getSystemService(Context.ALARM_SERVICE);
	 
	    // repetitive checks every minute
	    am.cancel( sender );
	    am.setRepeating ( AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, DateUtils.MINUTE_IN_MILLIS, sender );
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		final SharedPreferences sharedPref = context.getSharedPreferences("com.realboxingchampion.fistfight.sportsgame.free", Context.MODE_PRIVATE);
        long now = Calendar.getInstance().getTimeInMillis();
        // The timestamp is stored as a string. The default "0" makes the first check pass, because
        // now minus zero is at least six hours.
        long last = Long.parseLong(sharedPref.getString("gymTime", "0"));
        // 21600000 ms is six hours; once that much wall-clock time has passed, the three gym
        // counts are reset.
        if (now - last >= 21600000)
        {
        	// All three counts take the same value, with a default of 1.
        	int value = sharedPref.getInt("coef_training_times", 1);
            sharedPref.edit().putInt("gymSandbagCount", value).commit();
            sharedPref.edit().putInt("gymReflexbagCount", value).commit();
            sharedPref.edit().putInt("gymSquatCount", value).commit();
            sharedPref.edit().putString("gymTime", String.valueOf(last)).commit();
            if (sharedPref.getInt("pref_bool_notification", 0) == 1)
            	NotificationHelper.showNotification(context);
            sharedPref.edit().putString("gymTime", String.valueOf(now)).commit();
        }
        long energyLast = Long.parseLong(sharedPref.getString("energyTime", "0"));
        // A zero energyTime means no refill timer is running, so nothing regenerates.
        if (energyLast == 0) return;
        long timeElapsed = now - energyLast;
        if (timeElapsed >= AlarmManager.INTERVAL_FIFTEEN_MINUTES)
        {
        	// One energy unit is earned per fifteen minutes elapsed. For example, 40 minutes gives
        	// 2 units and the leftover 10 minutes is not carried over, because energyTime is reset
        	// to now below.
        	long amount = timeElapsed / AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        	int energyCur = sharedPref.getInt("energyCurrent", 5);
        	int energyMax = sharedPref.getInt("energyMax", 5);
        	// Energy is capped at energyMax. With cur 4, max 5 and 3 units earned, energy becomes
        	// 5.
        	if (energyCur + amount > energyMax)
        	{
        		sharedPref.edit().putInt("energyCurrent", energyMax).commit();
                sharedPref.edit().putString("energyTime", String.valueOf(now)).commit();
                // Already full: nothing was refilled, so no notification.
                if (energyCur < energyMax && sharedPref.getInt("pref_bool_energy", 0) == 1)
                	NotificationHelper.showEnergyNotification(context);
        	}
        	else if (energyCur + amount == energyMax)
        	{
        		sharedPref.edit().putInt("energyCurrent", energyMax).commit();
                sharedPref.edit().putString("energyTime", String.valueOf(now)).commit();
                if (sharedPref.getInt("pref_bool_energy", 0) == 1)
                	NotificationHelper.showEnergyNotification(context);
        	}
        	else
        	{
        		// Below the cap the sum is stored and no notification is shown. With cur 1 and 2
        		// units earned, energy becomes 3.
        		sharedPref.edit().putInt("energyCurrent", (int)(energyCur + amount)).commit();
                sharedPref.edit().putString("energyTime", String.valueOf(now)).commit();
        	}
        }
	}
}

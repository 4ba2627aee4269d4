/*
 * Checks under Robolectric that starting the activity schedules a single repeating one-minute
 * wakeup alarm carrying the receiver's action, and that bringing it back to the front removes a
 * notification the alarm posted.
 */
package com.realboxingchampion.fistfight.sportsgame.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoxingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's alarm service, used to list, peek at and fire the alarms the
	 * activity scheduled.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void startSchedulesOnePerMinuteAlarm() {
		// Starting the activity twice still leaves one alarm, so a second registration replaces
		// the first rather than adding one.
		Robolectric.buildActivity(BoxingActivity.class).setup();
		Robolectric.buildActivity(BoxingActivity.class).setup();
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, scheduled.get(0).type);
		assertEquals(60000, scheduled.get(0).interval);
		assertEquals("com.yx.android.intent.action.ALARM", shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());
	}

	@Test
	public void comingToTheFrontClearsNotifications() {
		ActivityController<BoxingActivity> game = Robolectric.buildActivity(BoxingActivity.class).setup();
		// commit writes synchronously, so the receiver sees the notification flag when the alarm
		// fires and posts one notification.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("pref_bool_notification", 1).commit();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The broadcast is delivered on the main looper, which must be drained before the
		// notification count is read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		// Pausing and resuming runs onResume again, which clears it.
		game.pause().resume();
		assertEquals(0, shadowOf(nm).size());
	}
}

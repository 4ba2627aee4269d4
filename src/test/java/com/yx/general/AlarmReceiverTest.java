/*
 * Drives the alarm receiver by broadcasting its action, then checks the shared preferences it
 * updates and the notification it may post. The tests cover restoring three gym counts after six
 * hours, refilling energy per elapsed quarter hour up to a maximum, and both messages sharing one
 * notification that opens the game.
 */
package com.yx.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.realboxingchampion.fistfight.sportsgame.free.BoxingActivity;
import com.realboxingchampion.fistfight.sportsgame.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	/**
	 * Taken when the test instance is built, before any alarm runs, so timestamps the receiver
	 * writes are at least this value.
	 */
	private final long now = System.currentTimeMillis();

	private void alarm() {
		app.sendBroadcast(new Intent("com.yx.android.intent.action.ALARM"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Looks the notification up by the app-name string id and returns its body text, or null when
	 * none was posted.
	 */
	private String shown() {
		Notification n = notifications.getNotification(R.string.app_name);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/**
	 * Timestamps are stored as decimal strings; a missing key makes parseLong throw.
	 */
	private long stored(String key) {
		return Long.parseLong(prefs.getString(key, null));
	}

	@Test
	public void gymCountsAreRestoredAfterSixHours() {
		prefs.edit().putInt("coef_training_times", 2).commit();
		// With no gymTime stored, each count is filled from coef_training_times and the time
		// stamped, but nothing is posted while the notification flag is off.
		alarm();
		assertEquals(2, prefs.getInt("gymSandbagCount", 0));
		assertEquals(2, prefs.getInt("gymReflexbagCount", 0));
		assertEquals(2, prefs.getInt("gymSquatCount", 0));
		assertTrue(stored("gymTime") >= now);
		assertNull(shown());

		// 21600001 ms is six hours plus 1 ms, so the squat count returns to 2 and the message
		// appears.
		prefs.edit().putInt("gymSquatCount", 0).putInt("pref_bool_notification", 1).putString("gymTime", String.valueOf(now - 21600001)).commit();
		alarm();
		assertEquals(2, prefs.getInt("gymSquatCount", 0));
		assertEquals("Free daily trainings available! Go training!", shown());

		// 21000000 ms is 5 h 50 min, under six hours, so nothing changes.
		prefs.edit().putInt("gymSquatCount", 0).putString("gymTime", String.valueOf(now - 21000000)).commit();
		alarm();
		assertEquals(0, prefs.getInt("gymSquatCount", 0));
		assertEquals(now - 21000000, stored("gymTime"));
	}

	@Test
	public void energyRefillsOnePerQuarterHourUpToMax() {
		// A stored energy time of 0 leaves the count and the time untouched.
		prefs.edit().putString("gymTime", String.valueOf(now)).putInt("pref_bool_energy", 1)
				.putString("energyTime", "0").putInt("energyCurrent", 1).putInt("energyMax", 5).commit();
		alarm();
		assertEquals(1, prefs.getInt("energyCurrent", 0));
		assertEquals(0, stored("energyTime"));

		// 2400000 ms is 40 minutes, two whole quarter hours: energy goes from 1 to 3 and the time
		// moves to the present.
		prefs.edit().putString("energyTime", String.valueOf(now - 2400000)).commit();
		alarm();
		assertEquals(3, prefs.getInt("energyCurrent", 0));
		assertTrue(stored("energyTime") >= now);
		assertNull(shown());

		prefs.edit().putString("energyTime", String.valueOf(now - 2400000)).commit();
		alarm();
		assertEquals(5, prefs.getInt("energyCurrent", 0));
		assertEquals("Your energies are refilled! Go on fighting!", shown());
	}

	@Test
	public void bothMessagesShareOneNotificationThatOpensTheGame() {
		// Two hours is eight quarter hours, yet energy stops at the maximum of 5; the gym message
		// is due too, but one notification shows the energy text.
		prefs.edit().putInt("pref_bool_notification", 1).putInt("pref_bool_energy", 1)
				.putString("energyTime", String.valueOf(now - 7200000)).putInt("energyCurrent", 4).commit();
		alarm();
		assertEquals(5, prefs.getInt("energyCurrent", 0));
		assertEquals(1, notifications.size());
		assertEquals("Your energies are refilled! Go on fighting!", shown());
		Notification n = notifications.getNotification(R.string.app_name);
		assertEquals("Boxing", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(BoxingActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}

package com.realboxingchampion.fistfight.sportsgame.free;

import android.app.Activity;
import android.os.Bundle;

import com.yx.general.AlarmReceiver;
import com.yx.general.NotificationHelper;

/**
 * The app's start. The game that runs inside it (engine, screens) is not part of this code. It
 * schedules the per-minute check and clears the check's notifications when it comes to the front.
 */
public class BoxingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlarmReceiver.Register(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		NotificationHelper.clearNotification(this);
	}
}

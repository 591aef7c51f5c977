/*
 * Hands the extension's push calls to the push SDK's manager.
 */
package com.pushwoosh.nativeExtensions;

import android.app.Activity;

import com.pushwoosh.PushManager;

/**
 * Forwards each call to the push manager's singleton and holds no state of its own.
 */
public class PushWoosh {
	/**
	 * Created when the class loads; getInstance hands out this one object.
	 */
	private static PushWoosh instance = new PushWoosh();

	public static PushWoosh getInstance() {
		return instance;
	}

	/**
	 * The activity argument is not read.
	 */
	public void PushWooshNotificationUnRegister(Activity activity) {
		PushManager.getInstance().unregisterForPushNotifications();
	}

	public void startGeoPushes() {
		PushManager.getInstance().startTrackingGeoPushes();
	}

	public void stopGeoPushes() {
		PushManager.getInstance().stopTrackingGeoPushes();
	}
}

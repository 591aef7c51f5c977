/*
 * Handles a call from the AIR native extension that tells the PushWoosh singleton to stop geo
 * pushes, ignoring its arguments and returning null.
 */
package com.pushwoosh.nativeExtensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopGeoPushes implements FREFunction {
	private static String TAG = "stopGeoPushes";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PushWoosh.getInstance().stopGeoPushes();
		return null;
	}

}

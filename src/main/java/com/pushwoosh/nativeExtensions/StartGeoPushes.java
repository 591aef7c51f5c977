/*
 * Handles a call from the AIR native extension that tells the PushWoosh singleton to start geo
 * pushes, ignoring its arguments and returning null.
 */
package com.pushwoosh.nativeExtensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StartGeoPushes implements FREFunction {
	private static String TAG = "startGeoPushes";


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		PushWoosh.getInstance().startGeoPushes();
		return null;
	}
}

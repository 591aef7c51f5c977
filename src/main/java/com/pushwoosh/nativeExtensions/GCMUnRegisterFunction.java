/*
 * Handles a call from the AIR native extension by asking the PushWoosh singleton to unregister
 * push notifications for the calling activity, then returns null.
 */
package com.pushwoosh.nativeExtensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GCMUnRegisterFunction implements FREFunction {
	private static String TAG = "gcmUnRegister";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
	  PushWoosh.getInstance().PushWooshNotificationUnRegister(context.getActivity());
	  return null;
	}
}

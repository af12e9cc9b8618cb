// Stand-in for the Xiaomi statistics SDK, which no registry serves.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xiaomi statistics SDK, which no registry serves: it logs the two calls
 * HomeActivity makes and sends nothing.
 */
public class MiStatInterface {

	public static void initialize(Context context, String appId, String appKey, String channel) {
		Log.i("MiStatInterface", "initialize " + appId + ", channel " + channel);
	}

	public static void setUploadPolicy(int policy, long interval) {
		Log.i("MiStatInterface", "upload policy " + policy + ", interval " + interval);
	}
}

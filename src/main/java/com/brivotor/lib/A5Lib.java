/*
 * Starts the UC game SDK from an activity. For builds that LibConfig does not mark official, it
 * first switches on the SDK's debug config, and it logs the result of init.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import com.brivotor.lib.config.LibConfig;

import org.json.JSONObject;

import java.util.Collections;

public class A5Lib {

	/**
	 * Starts the game SDK. A build that is not the official version runs the SDK with a debug
	 * config.
	 */
	public static void init(Activity activity) {
		// LibConfig.load must have run before this line; otherwise the flag is still false and
		// even an official build gets the debug config.
		if (!LibConfig.getInstance().isOfficialVersion()) {
			UCGameSdk.defaultSdk().setDebugConfig(
					new JSONObject(Collections.singletonMap("debug", true)));
		}
		UCGameSdk.defaultSdk().init(activity, new UCCallbackListener<String>() {
			public void callback(int statuscode, String data) {
				// Logged under the tag A5Lib; the splash test waits for this exact prefix.
				Log.i("A5Lib", "UCGameSdk init result " + statuscode + " " + data);
			}
		});
	}
}

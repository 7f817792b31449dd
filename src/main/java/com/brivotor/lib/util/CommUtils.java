/*
 * Helpers that find a string resource id by reflection on the app's generated R class and start an
 * activity by its class name.
 */
package com.brivotor.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class CommUtils {

	/**
	 * Returns the id of the named string in that package's R, or 0 when it has none.
	 */
	public static int getResString(String packageName, String name) {
		try {
			// Reads the static int field of that name from the nested class R$string; for example,
			// package com.example gives the class com.example.R$string.
			return Class.forName(packageName + ".R$string").getField(name).getInt(null);
		} catch (Exception e) {
			Log.w("A5Lib", "string " + name + " not found in " + packageName);
			return 0;
		}
	}

	/**
	 * Starts the activity of that class name.
	 */
	public static void gotoActivity(Activity activity, String className) {
		Intent intent = new Intent();
		// Builds an explicit component in this app's package; startActivity throws
		// ActivityNotFoundException if no such activity is declared.
		intent.setClassName(activity, className);
		activity.startActivity(intent);
	}
}

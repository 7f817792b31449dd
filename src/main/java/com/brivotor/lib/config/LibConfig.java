/*
 * Holds whether this build is official, read from the app's is_official_version string resource.
 * It is a singleton, and its flag stays false until load runs.
 */
package com.brivotor.lib.config;

import android.content.Context;

import com.brivotor.lib.util.CommUtils;

/**
 * The library's settings, read from the app's string resources.
 */
public class LibConfig {
	private static LibConfig instance = null;
	private boolean mOfficialVersion = false;

	public synchronized static LibConfig getInstance() {
		if (instance == null) {
			instance = new LibConfig();
		}
		return instance;
	}

	public void load(Context context) {
		// Only the exact string "true" counts. When the resource is missing, getResString gives 0,
		// and getString(0) then throws Resources.NotFoundException.
		mOfficialVersion = "true".equals(context.getString(
				CommUtils.getResString(context.getPackageName(), "is_official_version")));
	}

	public boolean isOfficialVersion() {
		return mOfficialVersion;
	}
}

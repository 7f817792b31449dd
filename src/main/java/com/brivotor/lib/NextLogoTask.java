/*
 * A Runnable, so the splash's move to its next logo can be scheduled; it holds a strong reference
 * to that activity until it runs.
 */
package com.brivotor.lib;

/**
 * Shows the splash's next logo when it runs.
 */
public class NextLogoTask implements Runnable {
	private final A5StartActivity mActivity;

	public NextLogoTask(A5StartActivity activity) {
		mActivity = activity;
	}

	public void run() {
		mActivity.showNextLogo();
	}
}

/*
 * Calls postInvalidate on a view in a loop from its own thread, sleeping intervalMs between calls
 * once enabled. running starts false, so setRunning(true) must come before start().
 */
package com.cyvotor.pablo.util;

import android.util.Log;
import android.view.View;

public class ViewRefreshThread extends Thread {

	private static final String TAG = "ViewRefreshThread";
	private View view;
	private long intervalMs = 50;
	private boolean sleepEnabled = false;

	public static int frameIntervalMs = 16;
	public static int idleIntervalMs = 80;

	volatile boolean running;

	public ViewRefreshThread(View v) {
		view = v;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * sleepEnabled turns on with the first positive value and then stays on; until then the loop
	 * never sleeps.
	 */
	public void setIntervalMs(long intervalMs) {
		this.intervalMs = intervalMs;
		if (intervalMs > 0) {
			sleepEnabled = true;
		}
	}

	@Override
	public void run() {

		while (running) {
			view.postInvalidate();

			if (sleepEnabled) {
				// interrupted() clears the flag, so an interrupt skips one sleep instead of ending
				// the loop.
				if (!interrupted()) {
					try {
						Thread.sleep(intervalMs);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}
	}
}

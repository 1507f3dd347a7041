/*
 * Flashes the StrobLightScreen controller on and off in a loop. Each half is posted to the UI
 * thread and followed by a sleep of delayOn or delayOff milliseconds, until requestStop is set or
 * the thread is interrupted. One shared instance is used, guarded by isRunning.
 */
package holo.runner;

import holo.lights.StrobLightScreen;

public class ScreenStrobeRunner implements Runnable {
	private static ScreenStrobeRunner instance;
	public volatile StrobLightScreen controller;
	public volatile boolean requestStop = false;
	public volatile boolean isRunning = false;
	/**
	 * With delayOn 40 and delayOff 60, one full cycle lasts about 100 ms.
	 */
	public volatile double delayOn = 40;
	public volatile double delayOff = 40;
	public volatile String errorMessage = "";

	public static ScreenStrobeRunner getInstance() {
		if (instance == null)
			instance = new ScreenStrobeRunner();
		return instance;
	}

	@Override
	public void run() {
		if (!isRunning) {
			requestStop = false;
			isRunning = true;
			while (!requestStop) {
				try {
					// A delay of 0 or less skips that half entirely, including its light change.
					if (delayOn > 0) {
						controller.getActivity().runOnUiThread(
								new Runnable() {
									public void run() {
										controller.lightStorbeOn();

									}
								});
						Thread.sleep(Math.round(delayOn));
					}
					if (delayOff > 0) {
						controller.getActivity().runOnUiThread(
								new Runnable() {
									public void run() {
										controller.lightStorbeOff();

									}
								});
						Thread.sleep(Math.round(delayOff));
					}
				} catch (InterruptedException e) {
					requestStop = true;
				} catch (RuntimeException e) {
					requestStop = true;
					errorMessage = "Error setting camera flash status. Your device may be unsupported.";
				}

			}

			isRunning = false;
			// Flags are cleared on exit so the next run can start.
			requestStop = false;
		}
	}
}

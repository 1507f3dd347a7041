/*
 * Changes the screen color repeatedly through ScreenLightScreen.changeColor, posted to the UI
 * thread every speed milliseconds, until requestStop is set or the thread is interrupted. One
 * shared instance is used, and its isRunning flag keeps a second run from starting while a loop is
 * still going.
 */
package holo.runner;

import holo.lights.ScreenLightScreen;

public class ScreenLightRunner implements Runnable {
	private static ScreenLightRunner instance;
	public volatile ScreenLightScreen controller;
	public volatile boolean requestStop = false;
	public volatile boolean isRunning = false;
	/**
	 * Delay between color changes in milliseconds, rounded to a whole number before sleeping. The
	 * default is 40.
	 */
	public volatile double speed = 40;
	public volatile String errorMessage = "";
	

	public static ScreenLightRunner getInstance() {
		if (instance == null)
			instance = new ScreenLightRunner();
		return instance;
	}

	@Override
	public void run() {
		if (!isRunning) {
			requestStop = false;
			isRunning = true;
			while (!requestStop) {
				try {
					if (speed > 0) {
						controller.getActivity().runOnUiThread(
								new Runnable() {
									public void run() {
										controller.changeColor();
									}
								});
						Thread.sleep(Math.round(speed));
					}
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the loop.
					requestStop = true;
				} catch (RuntimeException e) {
					requestStop = true;
					errorMessage = "Error setting camera flash status. Your device may be unsupported.";
				}

			}
			
			isRunning = false;
			// Both flags are reset, so the next run starts with a clean state.
			requestStop = false;
		}
	}
}

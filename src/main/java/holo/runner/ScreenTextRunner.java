/*
 * Shows a message as a sequence of flashed pieces on the TextLightScreen controller. At the start
 * of run the message is cut up according to mode. Each piece is then shown for speed milliseconds
 * and blanked for speed milliseconds, with the light changes posted to the UI thread. With repeat
 * the sequence loops. Otherwise the controller's lightOff is called after the last piece, and the
 * run ends.
 */
package holo.runner;

import holo.lights.TextLightScreen;

import java.util.ArrayList;

public class ScreenTextRunner implements Runnable {
	private static ScreenTextRunner instance;
	public volatile TextLightScreen controller;
	public volatile boolean requestStop = false;
	public volatile boolean isRunning = false;
	public volatile double speed = 40;
	public volatile String errorMessage = "";
	private volatile boolean repeat = true;
	private volatile String message;
	/**
	 * 1 splits the message into words, 2 shows it whole, and 0 shows each character except spaces.
	 * Any other value yields no pieces.
	 */
	private volatile int mode = 1;

	public static ScreenTextRunner getInstance() {
		if (instance == null)
			instance = new ScreenTextRunner();
		return instance;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	@Override
	public void run() {
		if (!isRunning) {
			
			ArrayList<String> msgs = new ArrayList<String>();
			if (mode == 1) {
				// Splits on single spaces. "SOS  NOW", with two spaces, becomes "SOS", "", "NOW",
				// so the empty piece shows as a blank flash.
				String[] arr = message.split(" ");
				for (int i = 0; i < arr.length; i++) {
					msgs.add(arr[i]);
				}
			} else if (mode == 2) {
				msgs.add(message);
			} else if (mode == 0) {
				// For "HI YOU", the pieces are H, I, Y, O, U, with spaces dropped.
				for (int i = 0; i < message.length(); i++) {
					if (message.charAt(i) != ' ')
						msgs.add("" + message.charAt(i));
				}
			}
			requestStop = false;
			isRunning = true;
			// The inner loop leaves only after setting requestStop, so this outer loop ends with
			// it. With no pieces, it waits until a stop is requested.
			while (!requestStop) {
				if (msgs.size() > 0) {
					int j = 0;

					while (!requestStop) {
						try {
							if (speed > 0) {
								onLight(msgs.get(j));
								// Each piece takes two speed periods. With speed 40 and three
								// pieces, one pass lasts about 240 ms.
								Thread.sleep(Math.round(speed));

								offLight();
								Thread.sleep(Math.round(speed));
								j++;

								// Without repeat, the run stops after the last piece and closes
								// the screen on the UI thread.
								if (j >= msgs.size()) {
									if (repeat)
										j = 0;
									else {
										requestStop = true;
										controller.getActivity().runOnUiThread(
												new Runnable() {
													public void run() {
														controller.lightOff();
													}
												});
										break;
									}
								}
							}
						} catch (InterruptedException e) {
							requestStop = true;
						} catch (RuntimeException e) {
							requestStop = true;
							errorMessage = "Error setting camera flash status. Your device may be unsupported.";
						}

					}

				}
			}
			isRunning = false;
			requestStop = false;
		}
	}

	private void onLight(final String message) {
		controller.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				controller.lightStorbeOn(message);
			}
		});
	}

	private void offLight() {
		controller.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				controller.lightStorbeOff();
			}
		});
	}
}

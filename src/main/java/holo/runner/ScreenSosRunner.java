/*
 * Plays a Morse-style stream as on/off screen flashes. SosCodeConfig.getStreem turns morisCode
 * into integer codes, and each code picks a flash and pause length in multiples of speed. Light
 * changes are posted to the SosLightScreen controller on the UI thread, while the sleeps run on
 * this thread. The stream plays in a loop when repeat is set. Otherwise it plays once and then
 * asks the controller to close through lightOff. setMorisCode must be called before run, because
 * the stream is built at the start of each run.
 */
package holo.runner;

import holo.lights.SosLightScreen;
import holo.util.Print;
import holo.util.SosCodeConfig;

import java.util.ArrayList;

public class ScreenSosRunner implements Runnable {
	private static ScreenSosRunner instance;
	public volatile SosLightScreen controller;
	public volatile boolean requestStop = false;
	public volatile boolean isRunning = false;
	public volatile double speed = 40;
	public volatile String errorMessage = "";
	/**
	 * Read only when the end of the stream is reached, so a change takes effect at the next wrap.
	 */
	private volatile boolean repeat = true;
	private volatile String morisCode;
	SosCodeConfig sosCodeConfig;

	public static ScreenSosRunner getInstance() {
		if (instance == null)
			instance = new ScreenSosRunner();
		return instance;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setMorisCode(String morisCode) {
		this.morisCode = morisCode;
	}

	@Override
	public void run() {
		if (!isRunning) {
			requestStop = false;
			isRunning = true;
			Print.e(this, " requestStop = false");
			sosCodeConfig = new SosCodeConfig();
			ArrayList<Integer> stream = sosCodeConfig.getStreem(morisCode);
			
			// An empty stream skips the loop, and the run ends straight away.
			if (stream.size() > 0) {
				int j = 0;
				while (!requestStop) {
					try {
						if (speed > 0) {
							Print.e(this, "" + speed);
							// Code 0 is a short flash: on for speed, then off for speed. With
							// speed 40, that is 40 ms on and 40 ms off.
							if (stream.get(j) == 0) {
								onLight();
								Thread.sleep(Math.round(speed));
								offLight();
								Thread.sleep(Math.round(speed));
							} else if (stream.get(j) == 1) {
								onLight();
								Thread.sleep(Math.round(speed * 3));
								offLight();
								Thread.sleep(Math.round(speed));
							} else if (stream.get(j) == 2) {

								// Codes 2, 3 and 4 only blank the screen, for 3.5, 7 and 1.5 times
								// speed. With speed 40, that is 140, 280 and 60 ms. Any other code
								// is skipped with no delay.
								offLight();
								Thread.sleep(Math.round(speed * 3.5));
							} else if (stream.get(j) == 3) {

								offLight();
								Thread.sleep(Math.round(speed * 7));
							}else if(stream.get(j)==4){

								offLight();
								Thread.sleep(Math.round(speed * 1.5));
								
							}
							j++;

							// At the end of the stream it either wraps to the start or, without
							// repeat, stops and closes the screen. The break leaves the loop at
							// once.
							if (j >= stream.size()) {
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
			isRunning = false;
			requestStop = false;
		}
	}

	private void onLight() {
		controller.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				controller.lightStorbeOn();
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

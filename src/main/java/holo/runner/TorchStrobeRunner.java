package holo.runner;

import android.hardware.Camera;

import holo.lights.StrobeLight;

/**
 * Singleton loop that strobes the camera torch: on for delayOn ms, off for delayOff ms, until
 * requestStop is set.
 */
public class TorchStrobeRunner implements Runnable {
	private static TorchStrobeRunner instance;
	public volatile StrobeLight controller;
	public volatile boolean requestStop = false;
	public volatile boolean isRunning = false;
	public volatile double delayOn = 40;
	public volatile double delayOff = 40;
	public volatile String errorMessage = "";

	public static TorchStrobeRunner getInstance() {
		if (instance == null)
			instance = new TorchStrobeRunner();
		return instance;
	}

	@Override
	public void run() {
		if (!isRunning) {
			requestStop = false;
			isRunning = true;
			Camera cam;
			try {
				cam = Camera.open();
			} catch (RuntimeException e) {
				// The camera is busy or missing. Nothing was opened, so there is nothing to release.
				isRunning = false;
				errorMessage = "Error setting camera flash status. Your device may be unsupported.";
				controller.mHandlerTorch.post(controller.mShowToastRunnable);
				return;
			}
			Camera.Parameters pon = cam.getParameters();
			Camera.Parameters poff = cam.getParameters();
			pon.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			poff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			cam.startPreview();
			while (!requestStop) {
				try {
					cam.setParameters(pon);
					Thread.sleep(Math.round(delayOn));
					cam.setParameters(poff);
					Thread.sleep(Math.round(delayOff));
				} catch (InterruptedException e) {
					requestStop = true;
				} catch (RuntimeException e) {
					requestStop = true;
					errorMessage = "Error setting camera flash status. Your device may be unsupported.";
				}
			}
			// The torch is turned off and the camera released on every way out of the loop.
			try {
				cam.setParameters(poff);
			} catch (RuntimeException e) {
				errorMessage = "Error setting camera flash status. Your device may be unsupported.";
			}
			cam.release();
			isRunning = false;
			requestStop = false;
			controller.mHandlerTorch.post(controller.mShowToastRunnable);
		}
	}
}

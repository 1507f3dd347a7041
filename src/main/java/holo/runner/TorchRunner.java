/*
 * Keeps the camera flash on in torch mode from a background thread until a stop is requested. run
 * opens the camera, prepares parameter sets for torch on and flash off, starts the preview, and
 * then re-applies torch mode after every long sleep. When the loop ends, the flash is switched off
 * and the camera released. The controller's toast runnable is posted on both the failure path and
 * the normal exit, and TorchLight.showMessage shows only a non-empty errorMessage. One shared
 * instance is used, guarded by isRunning.
 */
package holo.runner;

import android.hardware.Camera;

import holo.lights.TorchLight;

public class TorchRunner implements Runnable {
	private static TorchRunner instance;
	public volatile TorchLight controller;
	public volatile boolean requestStop = false;
	public volatile boolean isRunning = false;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. Because of this, stopping depends on
	 * interrupting the sleep.
	 */
	public volatile long delayOn = 24 * 60 * 60 * 1000;
	public volatile String errorMessage = "";
	public static TorchRunner getInstance() {
		if (instance == null)
			instance = new TorchRunner();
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
				// Reports the failure through the controller's handler, so the toast is shown on
				// that handler's thread.
				controller.mHandlerTorch.post(controller.mShowToastRunnable);
				return;
			}
			Camera.Parameters pon = cam.getParameters();
			// Two parameter sets are read from the camera up front, so switching between on and
			// off needs only setParameters.
			Camera.Parameters poff = cam.getParameters();
			pon.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			poff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			cam.startPreview();
			while (!requestStop) {
				try {
					// Turn the flash on
					cam.setParameters(pon);
					Thread.sleep(delayOn);
				} catch (InterruptedException e) {
					requestStop = true;
				} catch (RuntimeException e) {
					requestStop = true;
					errorMessage = "Error setting camera flash status. Your device may be unsupported.";
				}
				
			}
			// Switching off comes before release, and the flash-off attempt is kept apart so a
			// failure here still lets the camera be released.
			try {
				cam.setParameters(poff);
			} catch (RuntimeException e) {
				errorMessage = "Error setting camera flash status. Your device may be unsupported.";
			}
			cam.release();
			isRunning = false;
			requestStop = false;
			// Posted after every run. showMessage shows a toast only when errorMessage is
			// non-empty.
			controller.mHandlerTorch.post(controller.mShowToastRunnable);
		}
	}
	
}

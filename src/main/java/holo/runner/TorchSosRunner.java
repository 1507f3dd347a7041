/*
 * Flashes the camera torch in a timed on/off pattern, driven by the integer list that
 * SosCodeConfig.getStreem builds from morisCode. Callers get the shared instance, set morisCode,
 * repeat, speed and controller, and then invoke run. Setting requestStop ends playback once the
 * current element's sleeps finish. After the loop, run turns the flash off, releases the camera
 * and posts controller's toast runnable; if the camera cannot be opened, it posts that runnable
 * and returns at once.
 */
package holo.runner;

import android.hardware.Camera;

import holo.lights.SOSLightE;
import holo.util.Print;
import holo.util.SosCodeConfig;

import java.util.ArrayList;

public class TorchSosRunner implements Runnable {
    /**
     * Checked once per pass of the playback loop. run clears it both when it starts and when it
     * finishes.
     */
    public volatile boolean requestStop = false;
    /**
     * Guards run: a call made while this is true returns at once, so a second loop never drives
     * the same camera.
     */
    public volatile boolean isRunning = false;
    /**
     * Base unit in milliseconds for every sleep. It is read on each element, so a change takes
     * effect at the next one. At zero or below the loop stops stepping through the list until it
     * becomes positive again.
     */
    public volatile double speed = 40;
    public volatile String errorMessage = "";
    /**
     * Must be set before run, because it is dereferenced both on the camera-open failure path and
     * at the end.
     */
    public volatile SOSLightE controller;

    private static TorchSosRunner instance;

    private volatile String morisCode;
    private volatile boolean repeat=true;


    SosCodeConfig sosCodeConfig;

    /**
     * Creates the single instance lazily on the first call and returns that same object on later
     * calls.
     */
    public static TorchSosRunner getInstance() {
        if (instance == null) {
            return (instance = new TorchSosRunner());
        } else {
            return instance;
        }
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setMorisCode(String morisCode) {
        this.morisCode = morisCode;
    }

    @Override
    public void run() {
        int j = 0;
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
            // Two parameter sets are prepared once, so each flash toggle in the loop is a single
            // setParameters call.
            android.hardware.Camera.Parameters pon = cam.getParameters();
            android.hardware.Camera.Parameters poff = cam.getParameters();
            pon.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
            poff.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
            cam.startPreview();


            sosCodeConfig = new SosCodeConfig();
            // morisCode must be set before run. An empty list skips the loop and goes straight to
            // turning the flash off and releasing the camera.
            ArrayList<Integer> stream = sosCodeConfig.getStreem(morisCode);

            if (stream.size() > 0) {
                while (!requestStop) {
                    try {
                        if (speed > 0) {
                            Print.e(this, speed + "");
                            // Each code maps to a timing. Code 0 is on for speed, then off for
                            // speed. Code 1 is on for 3×speed, then off for speed. Codes 2, 3 and
                            // 4 keep the flash off for 3.5, 7 and 1.5×speed. With speed 40, code 1
                            // lights for 120 ms and pauses 40 ms, and code 2 waits 140 ms. Any
                            // other value is passed over with no delay.
                            if (stream.get(j) == 0) {
                                cam.setParameters(pon);
                                Thread.sleep(Math.round(speed));
                                cam.setParameters(poff);
                                Thread.sleep(Math.round(speed));
                            } else if (stream.get(j) == 1) {
                                cam.setParameters(pon);
                                Thread.sleep(Math.round(speed * 3));
                                cam.setParameters(poff);
                                Thread.sleep(Math.round(speed));
                            } else if (stream.get(j) == 2) {
                                cam.setParameters(poff);
                                Thread.sleep(Math.round(speed * 3.5));
                            } else if (stream.get(j) == 3) {
                                cam.setParameters(poff);
                                Thread.sleep(Math.round(speed * 7));
                            } else if (stream.get(j) == 4) {
                                cam.setParameters(poff);
                                Thread.sleep(Math.round(speed * 1.5));
                            }

                            j++;

                            // At the end of the list, repeat wraps j back to 0. Otherwise the
                            // torch is stopped through the controller and the loop exits.
                            if (j >= stream.size()) {
                                if (repeat) {
                                    j = 0;
                                } else {

                                    // stopTorch is handed to the activity's UI thread rather than
                                    // being called from the thread running this loop.
                                    controller.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            controller.stopTorch();
                                        }
                                    });


                                    requestStop = true;
                                    break;
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends playback the same way a stop request does, so the
                        // flash is still turned off and the camera released below.
                        requestStop = true;
                    } catch (RuntimeException e) {
                        // A camera failure during playback also stops the loop. The message is
                        // kept for the toast runnable posted at the end.
                        requestStop = true;
                        errorMessage = "Error setting camera flash status. Your device may be unsupported.";
                    }
                }
            }

            // Runs after every exit from the loop and turns the flash off before release. A
            // failure here only records the message, so release still happens.
            try {
                cam.setParameters(poff);
            } catch (RuntimeException e) {
                errorMessage = "Error setting camera flash status. Your device may be unsupported.";
            }
            cam.release();

            // Both flags are reset so that the next call to run starts fresh.
            isRunning = false;
            requestStop = false;

            controller.mHandlerTorch.post(controller.mShowToastRunnable);
        }
    }

}

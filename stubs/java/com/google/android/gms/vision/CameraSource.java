// Stand-in for the camera and text recognition (a device): see README.md, "Stand-ins".
package com.google.android.gms.vision;

import android.content.Context;

/**
 * The camera. It "sees" the text of the system property ocr.camera.text: once started it hands
 * that text, as one frame, to its detector on a camera thread.
 */
public class CameraSource {
    public static final String TEXT_PROPERTY = "ocr.camera.text";

    private final Detector<?> detector;
    private Thread camera;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public synchronized CameraSource start() {
        if (camera == null) {
            camera = new Thread(() -> detector.receiveFrame(System.getProperty(TEXT_PROPERTY, "")), "camera");
            camera.start();
        }
        return this;
    }

    public synchronized void stop() {
        camera = null;
    }

    public void release() {
        stop();
        detector.release();
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /** Text in front of this camera is always sharp and lit, so focus and flash change nothing. */
        public Builder setAutoFocusEnabled(boolean autoFocus) {
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}

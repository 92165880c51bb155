// Stand-in for the camera and text recognition (a device): see stubs/README.md.
package com.google.android.gms.vision;

import android.content.Context;

/**
 * The camera. It "sees" the text of the system property ocr.camera.text: once started it hands
 * that text, as one frame, to its detector on a camera thread.
 */
public class CameraSource {
    public static final String TEXT_PROPERTY = "ocr.camera.text";

    private final Detector<?> detector;
    private final boolean autoFocus;
    private final String flashMode;
    private Thread camera;

    private CameraSource(Builder builder) {
        this.detector = builder.detector;
        this.autoFocus = builder.autoFocus;
        this.flashMode = builder.flashMode;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocus;
    }

    public String getFlashMode() {
        return flashMode;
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
        private boolean autoFocus;
        private String flashMode;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}

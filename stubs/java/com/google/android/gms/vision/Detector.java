// Stand-in for the camera and text recognition (a device): see README.md, "Stand-ins".
package com.google.android.gms.vision;

import android.util.SparseArray;

/** Finds items in camera frames and hands them to its processor. */
public abstract class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void release() {
        if (processor != null) {
            processor.release();
        }
    }

    /** Detects the items in one frame of text. */
    protected abstract SparseArray<T> detect(String frame);

    void receiveFrame(String frame) {
        if (processor != null) {
            processor.receiveDetections(new Detections<>(detect(frame)));
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}

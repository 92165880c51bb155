// Stand-in for the camera and text recognition (a device): see README.md, "Stand-ins".
package com.google.android.gms.vision.text;

/** One block of recognised text. */
public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

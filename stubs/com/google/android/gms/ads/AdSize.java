/* Stand-in for Google Mobile Ads' AdSize: a width (FULL_WIDTH for the screen's) and a height in dp. */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

// Stand-in for the JAI image codec (not served): hands on to javax.imageio.
package com.sun.media.jai.codec;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    public float getQuality() {
        return quality;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }
}

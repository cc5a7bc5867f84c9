// Stand-in for the JAI image codec (not served): hands on to javax.imageio.
package com.sun.media.jai.codec;

import java.io.OutputStream;

public final class ImageCodec {

    private ImageCodec() {
    }

    /**
     * Unlike JAI, this stub ignores param and never returns null for an unknown format name.
     */
    public static ImageDecoder createImageDecoder(String name, SeekableStream src, TIFFDecodeParam param) {
        return new ImageDecoder(name, src);
    }

    public static ImageEncoder createImageEncoder(String name, OutputStream dst, JPEGEncodeParam param) {
        return new ImageEncoder(name, dst, param);
    }
}

// Stand-in for the JAI image codec (not served): hands on to javax.imageio.
package com.sun.media.jai.codec;

/**
 * Unlike JAI's TIFFDecodeParam, this holds no decoding options.
 */
public class TIFFDecodeParam {
}

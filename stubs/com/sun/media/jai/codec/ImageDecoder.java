// Stand-in for the JAI image codec (not served): hands on to javax.imageio.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageReader;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

public class ImageDecoder {

    private final String format;
    private final SeekableStream stream;

    ImageDecoder(String format, SeekableStream stream) {
        this.format = format;
        this.stream = stream;
    }

    /**
     * Reads via javax.imageio, throwing IOException if no reader takes the format; JAI bundles its
     * own decoders.
     */
    public RenderedImage decodeAsRenderedImage(int page) throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
        if (!readers.hasNext()) {
            throw new IOException("No image reader for " + format);
        }
        ImageReader reader = readers.next();
        ImageInputStream in = ImageIO.createImageInputStream(stream);
        try {
            reader.setInput(in);
            return reader.read(page);
        } finally {
            reader.dispose();
            in.close();
        }
    }
}

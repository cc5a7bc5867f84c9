// Stand-in for the JAI image codec (not served): hands on to javax.imageio.
package com.sun.media.jai.codec;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder {

    private final String format;
    private final OutputStream out;
    private final JPEGEncodeParam param;

    ImageEncoder(String format, OutputStream out, JPEGEncodeParam param) {
        this.format = format;
        this.out = out;
        this.param = param;
    }

    /**
     * Writes via the first javax.imageio writer for the format name and throws IOException when
     * none exists, unlike JAI, which bundles its own JPEG encoder; the quality is set only when
     * that writer supports compression.
     */
    public void encode(RenderedImage image) throws IOException {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format);
        if (!writers.hasNext()) {
            throw new IOException("No image writer for " + format);
        }
        ImageWriter writer = writers.next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        if (param != null && writeParam.canWriteCompressed()) {
            writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            writeParam.setCompressionQuality(param.getQuality());
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(toRgb(image), null, null), writeParam);
        } finally {
            writer.dispose();
            ios.close();
        }
    }

    // JPEG takes plain RGB pixels; bilevel or palette TIFF pages are redrawn first.
    private static BufferedImage toRgb(RenderedImage image) {
        BufferedImage source;
        if (image instanceof BufferedImage) {
            source = (BufferedImage) image;
        } else {
            WritableRaster raster = image.getColorModel().createCompatibleWritableRaster(image.getWidth(), image.getHeight());
            image.copyData(raster);
            source = new BufferedImage(image.getColorModel(), raster, image.getColorModel().isAlphaPremultiplied(), null);
        }
        BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(source, 0, 0, java.awt.Color.WHITE, null);
        g.dispose();
        return rgb;
    }
}

package coop.bancocredicoop.common.utils.imagenes;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

public class ImagenesUtils {

	public static ImagenesUtils getInstance() {
		return new ImagenesUtils();
	}

	/**
	 * Convierte la imagen tiff recibida como parametro en una jpg. Para ello el
	 * parametro se espera codificado en Base64, con sus bytes tomados en
	 * Latin 1 extendida (ISO8859_1)
	 * 
	 * @param in
	 *            String con el archivo tiff en Base64
	 * @return String con el jpg convertido en Base64
	 * @throws Exception
	 */
	public String tiffToJpeg(String in) throws Exception {
		Base64 base64 = new Base64();
		// Both the input and the output text are treated as ISO8859_1, which maps each byte to one
		// char and back unchanged.
		byte[] tiffByte = base64.decode(in.getBytes("ISO8859_1"));
		byte[] jpegByte = tiffToJpeg(tiffByte);
		return new String(new Base64().encode(jpegByte), "ISO8859_1");
	}

	/**
	 * Convierte la imagen tiff recibida como parametro en una jpg.
	 * 
	 * @param tiffByte
	 * @return
	 * @throws Exception
	 */
	public byte[] tiffToJpeg(byte[] tiffByte) throws Exception {

		SeekableStream s = new ByteArraySeekableStream(tiffByte);
		TIFFDecodeParam param = null;
		ImageDecoder dec = ImageCodec.createImageDecoder("tiff", s, param);
		// Only the first page (index 0) of a multi-page TIFF is converted.
		RenderedImage op = dec.decodeAsRenderedImage(0);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		JPEGEncodeParam jpgparam = new JPEGEncodeParam();
		// A quality of 0.25 gives strong compression at the cost of visible loss.
		jpgparam.setQuality(0.25f);
		ImageEncoder en = ImageCodec.createImageEncoder("jpeg",
				byteArrayOutputStream, jpgparam);
		en.encode(op);

		return byteArrayOutputStream.toByteArray();
	}

}

package coop.bancocredicoop.crecerxxi.server;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Object mapper that writes JSON in a chosen encoding (ISO-8859-1 by the callers).
 */
public class ISO88591ObjectMapper extends ObjectMapper {

	private static final long serialVersionUID = 1L;

	public void writeValue(OutputStream out, Object value, JsonEncoding encoding) throws IOException {
		JsonGenerator generator = getFactory().createGenerator(out, encoding);
		// The generator is not closed here, so the stream stays open for the caller to use or
		// close.
		writeValue(generator, value);
	}
}

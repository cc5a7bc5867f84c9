/*
 * Converts objects to JSON text and reads JSON back into the class given at construction, with one
 * mapper that writes fields of any visibility and ignores unknown properties when reading;
 * marshall honours the encoding set by setEncode, while unmarshall reads from a String, so the
 * encoding plays no part there.
 */
package coop.bancocredicoop.crecerxxi.server;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.databind.DeserializationFeature;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import java.io.ByteArrayOutputStream;

/**
 * JSON form of the objects of one class, written in the chosen encoding (UTF-8 by default).
 */
public class JSONSerializer {

	private final Class<?> type;
	private JsonEncoding encode = JsonEncoding.UTF8;
	private final ISO88591ObjectMapper mapper = new ISO88591ObjectMapper();

	public JSONSerializer(Class<?> type) {
		this.type = type;
		mapper.setVisibility(mapper.getSerializationConfig().getDefaultVisibilityChecker()
				.withFieldVisibility(JsonAutoDetect.Visibility.ANY));
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public String marshall(Object object) throws ServiceException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The bytes are decoded with the same encoding they were written in, so the returned
			// String holds the original characters.
			mapper.writeValue(out, object, encode);
			return new String(out.toByteArray(), encode.getJavaName());
		} catch (Exception e) {
			throw ExceptionFactory.createServiceException("No se pudo serializar " + type.getName(), e);
		}
	}

	public Object unmarshall(String json) throws ServiceException {
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			throw ExceptionFactory.createServiceException("No se pudo leer " + type.getName(), e);
		}
	}

	public void setEncode(JsonEncoding encode) {
		this.encode = encode;
	}
}

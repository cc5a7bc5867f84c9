package com.dorberio.app.utilities;

import com.fasterxml.jackson.core.JsonEncoding;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.JSONSerializer;

public class AjaxJsonSerializer implements AjaxSerializable {

	/**
	 * Imprime el el objeto pasado como parametro en formato Json.
	 */
	public String doSerialize(Object viewDto) throws Exception {
		return doSerialize(viewDto, JsonEncoding.UTF8);
	}

	/**
	 * Imprime el el objeto pasado como parámetro en formato Json.
	 * 
	 * @param viewDto
	 *            el objeto a imprimir.
	 * @param encoding
	 *            el encoding con el cual imprimir el objeto.
	 * @return
	 * @throws Exception
	 */
	public String doSerialize(Object viewDto, JsonEncoding encoding) throws Exception {
		// The serializer is built from the runtime class of the object, so a null viewDto fails
		// here with a NullPointerException.
		JSONSerializer serializer = new JSONSerializer(viewDto.getClass());
		serializer.setEncode(encoding);
		String listaJSON;

		try {
			listaJSON = serializer.marshall(viewDto);
		} catch (ServiceException e) {
			// A ServiceException while marshalling yields an empty JSON object instead of an
			// error; other exceptions propagate.
			listaJSON = "{}";
		}

		return listaJSON;
	}
}

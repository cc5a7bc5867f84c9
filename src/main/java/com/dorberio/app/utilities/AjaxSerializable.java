package com.dorberio.app.utilities;

import com.fasterxml.jackson.core.JsonEncoding;

/**
 * Esta clase es responsable de definir qué operaciones se deben implementar para
 * serializar objetos en el contexto de un request AJAX.
 * 
 */
public interface AjaxSerializable {
	/**
	 * Constante utilizada para indicar que la respuesta debe ser un texto formateado en JSON.
	 */
	public static final String JSON_TYPE = "json";

	/**
	 * Constante utilizada para indicar que la respuesta debe ser un texto formateado en XML.
	 */
	public static final String XML_TYPE = "xml";

	/**
	 * Imprime el el objeto pasado como parametro en formato Json.
	 */
	public String doSerialize(Object viewDto) throws Exception;

	/**
	 * Imprime el el objeto pasado como parámetro en formato Json.
	 * 
	 * @param viewDto
	 *            el objeto a imprimir.
	 * @param encoding 
	 * 			  el encoding con el cual imprimir el objeto.
	 * @return
	 * @throws Exception
	 */
	public String doSerialize(Object viewDto, JsonEncoding encoding) throws Exception;
}

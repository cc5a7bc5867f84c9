/*
 * Survey answer option holding its order and text as Strings, read-only.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;

public class OpcionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ordenRespuesta;
	private String respuesta;

	public String getOrdenRespuesta() {
		return ordenRespuesta;
	}

	public String getRespuesta() {
		return respuesta;
	}
}

/*
 * Response holding a single String perfilCalculado with a getter and no setter, so the value is
 * null unless filled through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;

public class ActualizacionEncuestaInversorXmlResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String perfilCalculado;

	public String getPerfilCalculado() {
		return perfilCalculado;
	}
}

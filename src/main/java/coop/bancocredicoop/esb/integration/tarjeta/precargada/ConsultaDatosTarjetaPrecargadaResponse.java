/*
 * Response wrapper around one Respmsg. With no setter, respmsg is filled only through reflection
 * or deserialization and is otherwise null.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;

public class ConsultaDatosTarjetaPrecargadaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Respmsg respmsg;

	public Respmsg getRespmsg() {
		return respmsg;
	}
}

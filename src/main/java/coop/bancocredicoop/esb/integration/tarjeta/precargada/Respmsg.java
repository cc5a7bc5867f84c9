/*
 * Response body holding a Respxml, a raw usuarios list and an Integer codrespmsg, all read-only.
 * Each of the four Consulta responses in this package returns one through getRespmsg.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;
import java.util.List;

public class Respmsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private Respxml respxml;
	/**
	 * Raw List, so readers must cast its elements. codrespmsg is a boxed Integer, so unboxing it
	 * while it is null throws NullPointerException.
	 */
	private List usuarios;
	private Integer codrespmsg;

	public Respxml getRespxml() {
		return respxml;
	}

	public List getUsuarios() {
		return usuarios;
	}

	public Integer getCodrespmsg() {
		return codrespmsg;
	}
}

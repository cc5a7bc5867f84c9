/*
 * Request header for JSON messages, built on MessageBase. It holds message type, operator,
 * channel, two dates, a time and a sequence number, all as plain Strings. The djai Header keeps
 * the same kinds of data as typed values. All members are setters.
 */
package coop.bancocredicoop.esb.integration.json;

import coop.bancocredicoop.service.core.request.MessageBase;
import java.io.Serializable;

public class HeaderJsonRequest extends MessageBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoMensaje;
	private String idOperador;
	private String idCanal;
	/**
	 * Dates and time are raw text; no format is checked or converted here, so the caller supplies
	 * the exact wire form.
	 */
	private String fechaNegocio;
	private String fechaProceso;
	private String horaProceso;
	/**
	 * Text here, while the djai Header holds its sequence number as Numeric.
	 */
	private String nroSecuencia;

	public void setTipoMensaje(String tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	public void setIdOperador(String idOperador) {
		this.idOperador = idOperador;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	public void setFechaNegocio(String fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}

	public void setFechaProceso(String fechaProceso) {
		this.fechaProceso = fechaProceso;
	}

	public void setHoraProceso(String horaProceso) {
		this.horaProceso = horaProceso;
	}

	public void setNroSecuencia(String nroSecuencia) {
		this.nroSecuencia = nroSecuencia;
	}
}

/*
 * Read-only movement record: descripcion, fecha, a Long puntos with a separate String signoPuntos,
 * tipoMov and fechaAcreditacion. puntos and signoPuntos are separate fields, and nothing here
 * combines them into one signed value; every field reads null until filled externally.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class Movimiento implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descripcion;
	private DateUnit fecha;
	private Long puntos;
	private String signoPuntos;
	private String tipoMov;
	private DateUnit fechaAcreditacion;

	public String getDescripcion() {
		return descripcion;
	}

	public DateUnit getFecha() {
		return fecha;
	}

	public Long getPuntos() {
		return puntos;
	}

	public String getSignoPuntos() {
		return signoPuntos;
	}

	public String getTipoMov() {
		return tipoMov;
	}

	public DateUnit getFechaAcreditacion() {
		return fechaAcreditacion;
	}
}

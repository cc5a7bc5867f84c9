/*
 * Holds the read-only detail of one solicitud, as nested in GenerarSolicitudCompraDivisaReturn:
 * its code, state and date, a COC number with its emission timestamp, and a list of
 * CodigoDescripcion inconsistencies. The class has no setters, so only deserialization or
 * reflection fills it.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import java.io.Serializable;
import java.util.List;

public class DetalleSolicitud implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric codigoSolicitud;
	private String estadoSolicitud;
	private DateUnit fechaSolicitud;
	private DateTimeUnit fechaEmisionCOC;
	private Numeric coc;
	private List<CodigoDescripcion> arrayInconsistencias;

	public Numeric getCodigoSolicitud() {
		return codigoSolicitud;
	}

	public String getEstadoSolicitud() {
		return estadoSolicitud;
	}

	public DateUnit getFechaSolicitud() {
		return fechaSolicitud;
	}

	public DateTimeUnit getFechaEmisionCOC() {
		return fechaEmisionCOC;
	}

	public Numeric getCoc() {
		return coc;
	}

	/**
	 * Returns the stored list itself, not a copy, so any change a caller makes shows up in this
	 * object; it is null if nothing was ever filled in.
	 */
	public List<CodigoDescripcion> getArrayInconsistencias() {
		return arrayInconsistencias;
	}
}

/*
 * Read-only result of the informar operation: a resultado, the estadoSolicitud reached, the COC
 * number with its emission timestamp, the codigoSolicitud and any CodigoDescripcion errors. It
 * shares several field types with DetalleSolicitud but carries errors where that class carries
 * inconsistencies.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import java.io.Serializable;
import java.util.List;

public class InformarSolicitudCompraDivisaReturn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultado;
	private String estadoSolicitud;
	private Numeric coc;
	private List<CodigoDescripcion> arrayErrores;
	private DateTimeUnit fechaEmisionCOC;
	private Numeric codigoSolicitud;

	public String getResultado() {
		return resultado;
	}

	public String getEstadoSolicitud() {
		return estadoSolicitud;
	}

	public Numeric getCoc() {
		return coc;
	}

	/**
	 * Returns the held list directly, so any mutation a caller makes is shared with this object.
	 */
	public List<CodigoDescripcion> getArrayErrores() {
		return arrayErrores;
	}

	public DateTimeUnit getFechaEmisionCOC() {
		return fechaEmisionCOC;
	}

	public Numeric getCodigoSolicitud() {
		return codigoSolicitud;
	}
}

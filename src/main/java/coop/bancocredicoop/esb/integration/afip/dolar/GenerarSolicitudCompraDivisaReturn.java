/*
 * Wraps the outcome of the generar call: a resultado string, the DetalleSolicitud it holds and any
 * CodigoDescripcion errors, all read-only through getters.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import java.io.Serializable;
import java.util.List;

public class GenerarSolicitudCompraDivisaReturn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultado;
	private DetalleSolicitud detalleSolicitud;
	private List<CodigoDescripcion> arrayErrores;

	public String getResultado() {
		return resultado;
	}

	public DetalleSolicitud getDetalleSolicitud() {
		return detalleSolicitud;
	}

	/**
	 * This is the same list instance the object holds, with no defensive copy.
	 */
	public List<CodigoDescripcion> getArrayErrores() {
		return arrayErrores;
	}
}

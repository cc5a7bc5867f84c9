/*
 * Header of a CargasOnLinePrecargadas message, holding a DateUnit fechaNegocio and three Numeric
 * codes. Only setters exist, so the caller fills it and the class never reads the values back
 * itself.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class CabeceraCargasOnLinePrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaNegocio;
	private Numeric nroTransaccion;
	private Numeric tipoMensaje;
	/**
	 * ItemCargasOnLinePrecargadas has its own subCodOperacion, and nothing here keeps the header
	 * value and the item values in step.
	 */
	private Numeric subCodOperacion;

	public void setFechaNegocio(DateUnit fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}

	public void setNroTransaccion(Numeric nroTransaccion) {
		this.nroTransaccion = nroTransaccion;
	}

	public void setTipoMensaje(Numeric tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	public void setSubCodOperacion(Numeric subCodOperacion) {
		this.subCodOperacion = subCodOperacion;
	}
}

/*
 * Load message made of a header, a raw list of detail entries, an account number with its type,
 * and a trailer. It implements Response as well as Serializable, and
 * CargasOnLinePrecargadasRequest carries it as its mensaje.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;
import java.util.List;

public class CargasOnLinePrecargadas implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw List, so any element type is accepted and readers must cast the entries themselves.
	 */
	private List cargaDetalle;
	/**
	 * cuenta and tipoCuenta have setters but no getters, while the header, the trailer and the
	 * detail list can also be read back.
	 */
	private Numeric cuenta;
	private String tipoCuenta;
	private TrailerCargasOnLinePrecargadas cargaTrailer;
	private CabeceraCargasOnLinePrecargadas cargaCabecera;

	public List getCargaDetalle() {
		return cargaDetalle;
	}

	public void setCargaDetalle(List cargaDetalle) {
		this.cargaDetalle = cargaDetalle;
	}

	public void setCuenta(Numeric cuenta) {
		this.cuenta = cuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public TrailerCargasOnLinePrecargadas getCargaTrailer() {
		return cargaTrailer;
	}

	public void setCargaTrailer(TrailerCargasOnLinePrecargadas cargaTrailer) {
		this.cargaTrailer = cargaTrailer;
	}

	public CabeceraCargasOnLinePrecargadas getCargaCabecera() {
		return cargaCabecera;
	}

	public void setCargaCabecera(CabeceraCargasOnLinePrecargadas cargaCabecera) {
		this.cargaCabecera = cargaCabecera;
	}
}

/*
 * Query request for one account, componente and codigoMarca within a fechaDesde to fechaHasta
 * range.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaDebitosAutomaticosRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All three identifiers are Numeric and are stored as given, with null allowed.
	 */
	private Numeric numeroCuenta;
	private Numeric componente;
	private Numeric codigoMarca;
	private DateUnit fechaDesde;
	private DateUnit fechaHasta;

	public void setNumeroCuenta(Numeric numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public void setComponente(Numeric componente) {
		this.componente = componente;
	}

	public void setCodigoMarca(Numeric codigoMarca) {
		this.codigoMarca = codigoMarca;
	}

	/**
	 * Neither date setter checks the range, so a fechaDesde later than fechaHasta is passed on
	 * unchanged.
	 */
	public void setFechaDesde(DateUnit fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public void setFechaHasta(DateUnit fechaHasta) {
		this.fechaHasta = fechaHasta;
	}
}

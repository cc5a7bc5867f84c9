/*
 * Request adding eight values to the HeaderConsultaXmlRequest base: Numeric sucursal and cuenta, a
 * fechaDesde/fechaHasta pair, a numChequeraDesde/numChequeraHasta pair, a tipoChequera string and
 * a MonedaChequera. It has only setters and checks no bound, so a fechaDesde later than fechaHasta
 * is stored as given.
 */
package coop.bancocredicoop.esb.integration.chequera;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaChequerasXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tipoChequera;
	private Numeric numChequeraDesde;
	private Numeric sucursal;
	private Numeric cuenta;
	private DateUnit fechaDesde;
	private DateUnit fechaHasta;
	private Numeric numChequeraHasta;
	/**
	 * Enum-typed field, so it can hold only DOLAR, PESO or null.
	 */
	private MonedaChequera moneda;

	public void setTipoChequera(String tipoChequera) {
		this.tipoChequera = tipoChequera;
	}

	public void setNumChequeraDesde(Numeric numChequeraDesde) {
		this.numChequeraDesde = numChequeraDesde;
	}

	public void setSucursal(Numeric sucursal) {
		this.sucursal = sucursal;
	}

	public void setCuenta(Numeric cuenta) {
		this.cuenta = cuenta;
	}

	public void setFechaDesde(DateUnit fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public void setFechaHasta(DateUnit fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public void setNumChequeraHasta(Numeric numChequeraHasta) {
		this.numChequeraHasta = numChequeraHasta;
	}

	public void setMoneda(MonedaChequera moneda) {
		this.moneda = moneda;
	}
}

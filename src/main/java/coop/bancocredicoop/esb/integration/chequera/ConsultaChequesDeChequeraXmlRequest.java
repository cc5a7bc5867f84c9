/*
 * Request adding six values to the HeaderConsultaXmlRequest base: Numeric sucursal, cuenta and
 * numChequera, a chequeDesde/chequeHasta pair and a MonedaChequera. The setters store each value
 * as given and do not check that chequeDesde does not exceed chequeHasta.
 */
package coop.bancocredicoop.esb.integration.chequera;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaChequesDeChequeraXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric chequeDesde;
	private Numeric sucursal;
	private Numeric cuenta;
	private Numeric numChequera;
	private Numeric chequeHasta;
	/**
	 * Uses the same MonedaChequera enum as ConsultaChequerasXmlRequest.
	 */
	private MonedaChequera moneda;

	public void setChequeDesde(Numeric chequeDesde) {
		this.chequeDesde = chequeDesde;
	}

	public void setSucursal(Numeric sucursal) {
		this.sucursal = sucursal;
	}

	public void setCuenta(Numeric cuenta) {
		this.cuenta = cuenta;
	}

	public void setNumChequera(Numeric numChequera) {
		this.numChequera = numChequera;
	}

	public void setChequeHasta(Numeric chequeHasta) {
		this.chequeHasta = chequeHasta;
	}

	public void setMoneda(MonedaChequera moneda) {
		this.moneda = moneda;
	}
}

/*
 * Request that adds two Numeric values, numeroCuenta and codigoMarca, to whatever
 * HeaderConsultaXmlRequest carries; it exposes setters only, and any value left unset stays null.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class InformacionCuentaCabalRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric numeroCuenta;
	private Numeric codigoMarca;

	public void setNumeroCuenta(Numeric numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public void setCodigoMarca(Numeric codigoMarca) {
		this.codigoMarca = codigoMarca;
	}
}

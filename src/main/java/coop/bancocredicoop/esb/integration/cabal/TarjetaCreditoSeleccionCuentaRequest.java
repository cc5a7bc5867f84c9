/*
 * Request adding three Numeric values, tipoDocumento, numeroDocumento and codigoMarca, to the
 * HeaderConsultaXmlRequest base. Unlike InformacionCuentaCabalRequest, it has no numeroCuenta. It
 * exposes only setters, and unset values stay null.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class TarjetaCreditoSeleccionCuentaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric tipoDocumento;
	private Numeric numeroDocumento;
	private Numeric codigoMarca;

	public void setTipoDocumento(Numeric tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setNumeroDocumento(Numeric numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public void setCodigoMarca(Numeric codigoMarca) {
		this.codigoMarca = codigoMarca;
	}
}

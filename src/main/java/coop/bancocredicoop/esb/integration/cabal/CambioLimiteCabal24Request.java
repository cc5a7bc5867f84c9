/*
 * Request carrying a Numeric idTarjetaDebito and a codExtraccion string, plus the inherited
 * header. ConsultaLimiteCabal24Request, by contrast, carries only an idTarjeta.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class CambioLimiteCabal24Request extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idTarjetaDebito;
	private String codExtraccion;

	public void setIdTarjetaDebito(Numeric idTarjetaDebito) {
		this.idTarjetaDebito = idTarjetaDebito;
	}

	public void setCodExtraccion(String codExtraccion) {
		this.codExtraccion = codExtraccion;
	}
}

/*
 * Builds the outgoing generar request: the caller fills each value through a setter, and the
 * header values come from HeaderConsultaXmlRequest. The class has no getters, so its fields can be
 * read only through reflection or serialization, not by ordinary Java calls.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.djai.Referencia;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class GenerarSolicitudV23Request extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric cuitComprador;
	private Numeric codigoMoneda;
	/**
	 * The quote and the peso amount are MoneyUnit values while the codes are Numeric. The setters
	 * store them without checks, so null or mismatched values pass through unchanged.
	 */
	private MoneyUnit cotizacionMoneda;
	private MoneyUnit montoPesos;
	private Numeric codigoDestino;
	private Referencia referencia;

	public void setCuitComprador(Numeric cuitComprador) {
		this.cuitComprador = cuitComprador;
	}

	public void setCodigoMoneda(Numeric codigoMoneda) {
		this.codigoMoneda = codigoMoneda;
	}

	public void setCotizacionMoneda(MoneyUnit cotizacionMoneda) {
		this.cotizacionMoneda = cotizacionMoneda;
	}

	public void setMontoPesos(MoneyUnit montoPesos) {
		this.montoPesos = montoPesos;
	}

	public void setCodigoDestino(Numeric codigoDestino) {
		this.codigoDestino = codigoDestino;
	}

	public void setReferencia(Referencia referencia) {
		this.referencia = referencia;
	}
}

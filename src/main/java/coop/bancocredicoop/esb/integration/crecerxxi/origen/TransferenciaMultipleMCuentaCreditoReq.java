/*
 * One credit line, an account held as text plus an amount. It is used inside
 * TransferenciasMultiplesWebServiceReq and in both multiple-transfer responses. Extending
 * HeaderConsultaXmlRequest gives every entry the inherited header fields too.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class TransferenciaMultipleMCuentaCreditoReq extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cuentaCredito;
	private MoneyUnit importe;
	/**
	 * Has a getter but no setter, so only deserialization or reflection can fill it.
	 */
	private String messageCode;

	public String getCuentaCredito() {
		return cuentaCredito;
	}

	public void setCuentaCredito(String cuentaCredito) {
		this.cuentaCredito = cuentaCredito;
	}

	public MoneyUnit getImporte() {
		return importe;
	}

	public void setImporte(MoneyUnit importe) {
		this.importe = importe;
	}

	public String getMessageCode() {
		return messageCode;
	}
}

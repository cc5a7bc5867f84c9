/*
 * Request carrying only bank and canal codes and an idCuenta, plus the inherited header fields.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class MailConfirmacionCuentaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private Numeric canal;
	/**
	 * idCuenta is Numeric here, unlike the String idCuenta of AltaCuentaResponse and the other
	 * account requests, so the value must be converted before it is set.
	 */
	private Numeric idCuenta;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
	}

	public void setIdCuenta(Numeric idCuenta) {
		this.idCuenta = idCuenta;
	}
}

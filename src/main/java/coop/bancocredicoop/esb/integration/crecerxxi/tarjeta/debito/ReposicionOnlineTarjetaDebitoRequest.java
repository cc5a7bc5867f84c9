/*
 * Debit-card replacement request. It adds one Numeric card identifier to the inherited header
 * fields, and it offers the only getter and setter pair in this group.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ReposicionOnlineTarjetaDebitoRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idTarjeta;

	public Numeric getIdTarjeta() {
		return idTarjeta;
	}

	public void setIdTarjeta(Numeric idTarjeta) {
		this.idTarjeta = idTarjeta;
	}
}

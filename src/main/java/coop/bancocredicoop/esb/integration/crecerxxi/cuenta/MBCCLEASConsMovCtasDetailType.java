/*
 * Read-only holder of one account movement entry: two MoneyUnit amounts, a DateUnit, a Numeric
 * voucher number and three text fields. Nothing in the class assigns the fields, so only
 * deserialization or reflection can fill them.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class MBCCLEASConsMovCtasDetailType implements Serializable {

	private static final long serialVersionUID = 1L;

	private MoneyUnit monto;
	private MoneyUnit saldo;
	/**
	 * Kept as raw text; this class neither checks nor limits the values it may hold.
	 */
	private String indDBCR;
	private DateUnit fechaMov;
	private String descMov;
	private Numeric nroComprobante;
	private String codOperativo;

	public MoneyUnit getMonto() {
		return monto;
	}

	public MoneyUnit getSaldo() {
		return saldo;
	}

	public String getIndDBCR() {
		return indDBCR;
	}

	public DateUnit getFechaMov() {
		return fechaMov;
	}

	public String getDescMov() {
		return descMov;
	}

	public Numeric getNroComprobante() {
		return nroComprobante;
	}

	public String getCodOperativo() {
		return codOperativo;
	}
}

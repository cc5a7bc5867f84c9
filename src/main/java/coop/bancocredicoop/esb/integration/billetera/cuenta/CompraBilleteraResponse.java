/*
 * One purchase entry as listed in ConsultaComprasResponse: its date, operation number and type,
 * concepto, comercio, the payment method used with its cuotas, its transaction state, and the
 * currency with a MoneyUnit monto. The class has no setters, so values arrive only through
 * deserialization or reflection.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import java.io.Serializable;

public class CompraBilleteraResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fecha;
	private String nroOperacion;
	private String tipoOperacion;
	private String concepto;
	private String comercio;
	private String idMedioDePago;
	private String nroTarjeta;
	private String tipoMedioPago;
	/**
	 * cantCuotas is text, not a number, so any arithmetic on it must parse it first, and parsing
	 * fails on content that is not digits.
	 */
	private String cantCuotas;
	private String estadoTransac;
	private String moneda;
	private MoneyUnit monto;

	public DateUnit getFecha() {
		return fecha;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public String getConcepto() {
		return concepto;
	}

	public String getComercio() {
		return comercio;
	}

	public String getIdMedioDePago() {
		return idMedioDePago;
	}

	public String getNroTarjeta() {
		return nroTarjeta;
	}

	public String getTipoMedioPago() {
		return tipoMedioPago;
	}

	public String getCantCuotas() {
		return cantCuotas;
	}

	public String getEstadoTransac() {
		return estadoTransac;
	}

	public String getMoneda() {
		return moneda;
	}

	public MoneyUnit getMonto() {
		return monto;
	}
}

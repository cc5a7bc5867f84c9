/*
 * Read-only securities movement row, holding concept, coupon, species name, value date, currency,
 * nominal and residual values, an OperacionBI and a movement code. With no setters, values arrive
 * only through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ConsultaMovimientosTitulos implements Serializable {

	private static final long serialVersionUID = 1L;

	private String concepto;
	private Numeric cupon;
	private String nombreEspecie;
	private DateUnit fechaValor;
	private String moneda;
	/**
	 * valorNominal and valorResidual are Doubles, so they carry binary rounding: 0.1 plus 0.2
	 * gives 0.30000000000000004, and sums over many rows can drift. A getter returns null when its
	 * value is absent.
	 */
	private Double valorNominal;
	private Double valorResidual;
	private OperacionBI operacionBI;
	private String codigoMovimiento;

	public String getConcepto() {
		return concepto;
	}

	public Numeric getCupon() {
		return cupon;
	}

	public String getNombreEspecie() {
		return nombreEspecie;
	}

	public DateUnit getFechaValor() {
		return fechaValor;
	}

	public String getMoneda() {
		return moneda;
	}

	public Double getValorNominal() {
		return valorNominal;
	}

	public Double getValorResidual() {
		return valorResidual;
	}

	public OperacionBI getOperacionBI() {
		return operacionBI;
	}

	public String getCodigoMovimiento() {
		return codigoMovimiento;
	}
}

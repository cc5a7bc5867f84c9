/*
 * Read-only technical sheet of a species, holding names and codes, three DateUnit dates, a Numeric
 * residual percentage, currency, interest and amortization forms, issuer, capital, nominal value
 * and ISIN code. With no setters, values arrive only through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class EspecificacionesTecnicasDeEspecie implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombreEspecie;
	private String codigoBolsa;
	/**
	 * fechaEmision, fechaVencimiento and primerInteres are independent values; nothing here checks
	 * their order.
	 */
	private DateUnit fechaEmision;
	private DateUnit fechaVencimiento;
	private DateUnit primerInteres;
	/**
	 * porcValorResidual is a Numeric, while capitalAutorizado and valorNominal are Doubles, so
	 * mixing them in arithmetic needs a conversion.
	 */
	private Numeric porcValorResidual;
	private String monedaEmision;
	private String formaInteres;
	private String formaAmortizacion;
	private String empresa;
	/**
	 * Boxed Doubles: unboxing a null one throws NullPointerException.
	 */
	private Double capitalAutorizado;
	private Double valorNominal;
	private String codigoIsin;

	public String getNombreEspecie() {
		return nombreEspecie;
	}

	public String getCodigoBolsa() {
		return codigoBolsa;
	}

	public DateUnit getFechaEmision() {
		return fechaEmision;
	}

	public DateUnit getFechaVencimiento() {
		return fechaVencimiento;
	}

	public DateUnit getPrimerInteres() {
		return primerInteres;
	}

	public Numeric getPorcValorResidual() {
		return porcValorResidual;
	}

	public String getMonedaEmision() {
		return monedaEmision;
	}

	public String getFormaInteres() {
		return formaInteres;
	}

	public String getFormaAmortizacion() {
		return formaAmortizacion;
	}

	public String getEmpresa() {
		return empresa;
	}

	public Double getCapitalAutorizado() {
		return capitalAutorizado;
	}

	public Double getValorNominal() {
		return valorNominal;
	}

	public String getCodigoIsin() {
		return codigoIsin;
	}
}

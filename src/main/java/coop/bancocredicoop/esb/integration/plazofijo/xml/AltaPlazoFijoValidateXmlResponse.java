/*
 * Result of validating a fixed-term deposit. It holds the operation number, adjusted capital,
 * maturity, term, rate, extra points, survey rate name, interest, last-renewal maturity, value
 * date, signers, precancellation periods, taxes, a guarantee flag and the net amount to repay. All
 * fields are read-only here and use wrapper types, so any of them may be null.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.ImpuestoPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.PrecancelablePlazoFijo;
import java.io.Serializable;
import java.util.List;

public class AltaPlazoFijoValidateXmlResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Long rather than long, so an absent value stays null; unboxing it then throws
	 * NullPointerException.
	 */
	private Long numeroOperacion;
	private MoneyUnit capitalAjustado;
	private DateUnit fechaVencimiento;
	/**
	 * Integer wrapper; a null plazo unboxed into an int throws NullPointerException.
	 */
	private Integer plazo;
	/**
	 * Double is binary floating point, so a rate such as 0.1 is not stored exactly; money amounts
	 * here use MoneyUnit instead.
	 */
	private Double tasa;
	private Double puntosAdicionales;
	private String nombreTasaEncuesta;
	/**
	 * Also a Double, unlike the MoneyUnit amounts capitalAjustado and netoAReembolsar.
	 */
	private Double intereses;
	private DateUnit fechaVencUltRenovacion;
	private DateUnit fechaValor;
	/**
	 * These lists may be null when the reply omits them; callers check before iterating.
	 */
	private List<FirmanteImpl> firmantes;
	private List<PrecancelablePlazoFijo> periodosPrecancelables;
	private List<ImpuestoPlazoFijo> impuestos;
	/**
	 * Boolean wrapper: a test like if (getGarantia()) throws NullPointerException when the value
	 * is absent.
	 */
	private Boolean garantia;
	private MoneyUnit netoAReembolsar;

	public Long getNumeroOperacion() {
		return numeroOperacion;
	}

	public MoneyUnit getCapitalAjustado() {
		return capitalAjustado;
	}

	public DateUnit getFechaVencimiento() {
		return fechaVencimiento;
	}

	public Integer getPlazo() {
		return plazo;
	}

	public Double getTasa() {
		return tasa;
	}

	public Double getPuntosAdicionales() {
		return puntosAdicionales;
	}

	public String getNombreTasaEncuesta() {
		return nombreTasaEncuesta;
	}

	public Double getIntereses() {
		return intereses;
	}

	public DateUnit getFechaVencUltRenovacion() {
		return fechaVencUltRenovacion;
	}

	public DateUnit getFechaValor() {
		return fechaValor;
	}

	public List<FirmanteImpl> getFirmantes() {
		return firmantes;
	}

	public List<PrecancelablePlazoFijo> getPeriodosPrecancelables() {
		return periodosPrecancelables;
	}

	public List<ImpuestoPlazoFijo> getImpuestos() {
		return impuestos;
	}

	public Boolean getGarantia() {
		return garantia;
	}

	public MoneyUnit getNetoAReembolsar() {
		return netoAReembolsar;
	}
}

/*
 * Read-only description of one fixed-term circular. It holds identity and currency, five Boolean
 * feature flags, term and precancellation tiers, index and survey-rate data, period lengths, a
 * period list and amount and term bounds. It is returned inside ConsultaParamPlazoFijoXmlResponse.
 * Nothing in the class assigns its fields, so only deserialization or reflection fills them.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;
import java.util.List;

public class CircularPlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * String here, while AltaPlazoFijoValidateXmlRequest takes idCircular as Numeric; reusing it
	 * there needs a conversion.
	 */
	private String idCircular;
	private String denominacionComercial;
	private String moneda;
	/**
	 * These flags are Boolean wrappers and may be null; unboxing a null one throws
	 * NullPointerException.
	 */
	private Boolean tasaVariable;
	private Boolean precancelable;
	private Boolean pagoSubperiodicoIntereses;
	private Boolean capitalAjustableIndice;
	private Boolean renovable;
	/**
	 * Two separate tier lists that nothing here links; either may be null.
	 */
	private List<TramoPlazoFijo> tramosPlazoFijo;
	private List<TramoPrecancelable> tramosPrecancelable;
	private String nombreIndice;
	/**
	 * Numeric, read alongside nombreIndice; this class does not require one to be present when the
	 * other is.
	 */
	private Numeric indiceInicial;
	private String nombreTasaEncuesta;
	private Numeric tasaEncuesta;
	/**
	 * Integer wrappers that may be null; no unit is enforced here.
	 */
	private Integer periodoTasaVariable;
	private Integer periodoPagoSubPeriodico;
	private List<PeriodoPlazoFijo> periodos;
	/**
	 * Numeric rather than MoneyUnit, so it carries no currency; the circular's moneda field is
	 * kept separately.
	 */
	private Numeric montoMinimo;
	/**
	 * Nothing checks that montoMinimo does not exceed montoMaximo.
	 */
	private Numeric montoMaximo;
	/**
	 * Integer bounds that may be null; as with the amounts, no ordering between minimum and
	 * maximum is enforced.
	 */
	private Integer plazoMinimo;
	private Integer plazoMaximo;

	public String getIdCircular() {
		return idCircular;
	}

	public String getDenominacionComercial() {
		return denominacionComercial;
	}

	public String getMoneda() {
		return moneda;
	}

	public Boolean getTasaVariable() {
		return tasaVariable;
	}

	public Boolean getPrecancelable() {
		return precancelable;
	}

	public Boolean getPagoSubperiodicoIntereses() {
		return pagoSubperiodicoIntereses;
	}

	public Boolean getCapitalAjustableIndice() {
		return capitalAjustableIndice;
	}

	public Boolean getRenovable() {
		return renovable;
	}

	public List<TramoPlazoFijo> getTramosPlazoFijo() {
		return tramosPlazoFijo;
	}

	public List<TramoPrecancelable> getTramosPrecancelable() {
		return tramosPrecancelable;
	}

	public String getNombreIndice() {
		return nombreIndice;
	}

	public Numeric getIndiceInicial() {
		return indiceInicial;
	}

	public String getNombreTasaEncuesta() {
		return nombreTasaEncuesta;
	}

	public Numeric getTasaEncuesta() {
		return tasaEncuesta;
	}

	public Integer getPeriodoTasaVariable() {
		return periodoTasaVariable;
	}

	public Integer getPeriodoPagoSubPeriodico() {
		return periodoPagoSubPeriodico;
	}

	public List<PeriodoPlazoFijo> getPeriodos() {
		return periodos;
	}

	public Numeric getMontoMinimo() {
		return montoMinimo;
	}

	public Numeric getMontoMaximo() {
		return montoMaximo;
	}

	public Integer getPlazoMinimo() {
		return plazoMinimo;
	}

	public Integer getPlazoMaximo() {
		return plazoMaximo;
	}
}

/*
 * Read-only species quote holding codes, a Double price, currency, date and time of the quote, an
 * internal code, a term and a market. Values arrive only through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import java.io.Serializable;

public class Especie implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoCV;
	private Double cotizacion;
	private String nombreEspecie;
	private String monedaEmision;
	/**
	 * The quote's date and time are held as separate DateUnit and TimeUnit values, so callers
	 * combine them to get one instant.
	 */
	private DateUnit fechaCotizacion;
	private TimeUnit horaCotizacion;
	/**
	 * codigoInternoEspecie and plazo are boxed Longs, so unboxing a null one throws
	 * NullPointerException.
	 */
	private Long codigoInternoEspecie;
	private Long plazo;
	private String mercado;

	public String getCodigoCV() {
		return codigoCV;
	}

	public Double getCotizacion() {
		return cotizacion;
	}

	public String getNombreEspecie() {
		return nombreEspecie;
	}

	public String getMonedaEmision() {
		return monedaEmision;
	}

	public DateUnit getFechaCotizacion() {
		return fechaCotizacion;
	}

	public TimeUnit getHoraCotizacion() {
		return horaCotizacion;
	}

	public Long getCodigoInternoEspecie() {
		return codigoInternoEspecie;
	}

	public Long getPlazo() {
		return plazo;
	}

	public String getMercado() {
		return mercado;
	}
}

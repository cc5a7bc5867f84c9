/*
 * Holds the data of one plazo fijo query: interest periods, pre-cancellable periods, taxes,
 * several dates, amounts, flags and descriptive strings. No constructor or setter assigns any
 * field, so values reach an instance only through reflection or deserialization, and every getter
 * returns null until then. Getters hand back the stored references themselves, so a caller that
 * modifies a returned list changes this object's state.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;
import java.util.List;

public class ConsultaPlazoFijo implements Serializable {

	/**
	 * Kept fixed so that streams written before a compatible change, such as an added field, still
	 * deserialize; the added field then reads as null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Element types are InteresPlazoFijo, PrecancelablePlazoFijo and ImpuestoPlazoFijo from this
	 * package; with no initializer, each list is null, not empty, when nothing populated it.
	 */
	private List<InteresPlazoFijo> intereses;
	private List<PrecancelablePlazoFijo> periodosPrecancelables;
	private List<ImpuestoPlazoFijo> impuestos;
	private DateUnit fechaVencimiento;
	private DateUnit fechaVencUltRenovacion;
	/**
	 * Wrapper types rather than primitives let an absent value stay null; a caller that unboxes,
	 * for example double d = getCapitalAjustado(), throws NullPointerException when the field is
	 * unset.
	 */
	private Long nroOperacion;
	private Double capitalAjustado;
	private String denominacionComercial;
	private Numeric sucursal;
	private String pago;
	private String cuentaCredito;
	private String estado;
	private Double puntosAdicionales;
	private String nombreTasaEncuesta;
	private Double cerDevengadoALaFecha;
	private Double interesesCapitalizados;
	private Integer cantidadPeriodosPagados;
	private DateUnit fechaValor;
	/**
	 * Boolean flags have three states, TRUE, FALSE and null, so Boolean.TRUE.equals(getGarantia())
	 * avoids the NullPointerException that unboxing would throw.
	 */
	private Boolean capitalizacion;
	private Boolean garantia;
	private Double netoAReembolsar;
	private String moneda;
	private Integer plazo;

	public List<InteresPlazoFijo> getIntereses() {
		return intereses;
	}

	public List<PrecancelablePlazoFijo> getPeriodosPrecancelables() {
		return periodosPrecancelables;
	}

	public List<ImpuestoPlazoFijo> getImpuestos() {
		return impuestos;
	}

	public DateUnit getFechaVencimiento() {
		return fechaVencimiento;
	}

	public DateUnit getFechaVencUltRenovacion() {
		return fechaVencUltRenovacion;
	}

	public Long getNroOperacion() {
		return nroOperacion;
	}

	public Double getCapitalAjustado() {
		return capitalAjustado;
	}

	public String getDenominacionComercial() {
		return denominacionComercial;
	}

	public Numeric getSucursal() {
		return sucursal;
	}

	public String getPago() {
		return pago;
	}

	public String getCuentaCredito() {
		return cuentaCredito;
	}

	public String getEstado() {
		return estado;
	}

	public Double getPuntosAdicionales() {
		return puntosAdicionales;
	}

	public String getNombreTasaEncuesta() {
		return nombreTasaEncuesta;
	}

	public Double getCerDevengadoALaFecha() {
		return cerDevengadoALaFecha;
	}

	public Double getInteresesCapitalizados() {
		return interesesCapitalizados;
	}

	public Integer getCantidadPeriodosPagados() {
		return cantidadPeriodosPagados;
	}

	public DateUnit getFechaValor() {
		return fechaValor;
	}

	public Boolean getCapitalizacion() {
		return capitalizacion;
	}

	public Boolean getGarantia() {
		return garantia;
	}

	public Double getNetoAReembolsar() {
		return netoAReembolsar;
	}

	public String getMoneda() {
		return moneda;
	}

	public Integer getPlazo() {
		return plazo;
	}
}

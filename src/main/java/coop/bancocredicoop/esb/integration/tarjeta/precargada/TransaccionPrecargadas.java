/*
 * Read-only transaction row mixing Strings, an Integer and Numerics. With no setters, values
 * arrive only through reflection or deserialization. Respxml holds these rows in its transacciones
 * list.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class TransaccionPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descestado;
	/**
	 * fechatransaccion is a String rather than a DateUnit, so any date parsing falls to the
	 * caller.
	 */
	private String fechatransaccion;
	private String descajuste;
	/**
	 * codajuste is an Integer while codestado and codrechazo are Numeric, so comparisons need
	 * different handling per field.
	 */
	private Integer codajuste;
	private Numeric imptransaccion;
	private Numeric codestado;
	private Numeric codrechazo;
	private String motrechazo;

	public String getDescestado() {
		return descestado;
	}

	public String getFechatransaccion() {
		return fechatransaccion;
	}

	public String getDescajuste() {
		return descajuste;
	}

	public Integer getCodajuste() {
		return codajuste;
	}

	public Numeric getImptransaccion() {
		return imptransaccion;
	}

	public Numeric getCodestado() {
		return codestado;
	}

	public Numeric getCodrechazo() {
		return codrechazo;
	}

	public String getMotrechazo() {
		return motrechazo;
	}
}

/*
 * Carries one read-only set of values: a closing DateUnit, three Integer counts (annual, total,
 * monthly), each paired with a bonus count, and a nroViajero string. The class has no setters or
 * constructor, so only deserialization or reflection fills the fields.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class InfoConsultaMillas implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaUltimoCierre;
	/**
	 * The counts are boxed Integers, so an absent value reads back as null, and unboxing it into
	 * an int throws NullPointerException.
	 */
	private Integer anual;
	private Integer anualBonus;
	private Integer totales;
	private Integer totalesBonus;
	private Integer mensual;
	private Integer mensualBonus;
	private String nroViajero;

	public DateUnit getFechaUltimoCierre() {
		return fechaUltimoCierre;
	}

	public Integer getAnual() {
		return anual;
	}

	public Integer getAnualBonus() {
		return anualBonus;
	}

	public Integer getTotales() {
		return totales;
	}

	public Integer getTotalesBonus() {
		return totalesBonus;
	}

	public Integer getMensual() {
		return mensual;
	}

	public Integer getMensualBonus() {
		return mensualBonus;
	}

	public String getNroViajero() {
		return nroViajero;
	}
}

/*
 * One element of ConsultaPlazoFijo's intereses list: a period bounded by two DateUnit values with
 * its Numeric importe and tasa. Only getters exist, so all four fields stay null unless set by
 * reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class InteresPlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaInicioPeriodo;
	private DateUnit fechaFinPeriodo;
	private Numeric importe;
	private Numeric tasa;

	public DateUnit getFechaInicioPeriodo() {
		return fechaInicioPeriodo;
	}

	public DateUnit getFechaFinPeriodo() {
		return fechaFinPeriodo;
	}

	public Numeric getImporte() {
		return importe;
	}

	public Numeric getTasa() {
		return tasa;
	}
}

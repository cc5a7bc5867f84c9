/*
 * Read-only holder of seven values: a DateUnit, two boxed Doubles and four strings. There are no
 * setters or constructor, so each getter returns null until the fields are filled from outside the
 * class.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class ChequeRechazadoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaRechazo;
	private Double importeCheque;
	private Double montoCobradoMulta;
	private String numeroCheque;
	private String origenCheque;
	/**
	 * codigoMotivoRechazo and descripcionMotivoRechazo are independent strings; nothing here keeps
	 * one in step with the other.
	 */
	private String codigoMotivoRechazo;
	private String descripcionMotivoRechazo;

	public DateUnit getFechaRechazo() {
		return fechaRechazo;
	}

	public Double getImporteCheque() {
		return importeCheque;
	}

	public Double getMontoCobradoMulta() {
		return montoCobradoMulta;
	}

	public String getNumeroCheque() {
		return numeroCheque;
	}

	public String getOrigenCheque() {
		return origenCheque;
	}

	public String getCodigoMotivoRechazo() {
		return codigoMotivoRechazo;
	}

	public String getDescripcionMotivoRechazo() {
		return descripcionMotivoRechazo;
	}
}

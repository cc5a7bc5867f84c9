/*
 * Describes one operation type as a mutable bean of boxed values and Strings: no method reads one
 * field to derive another, and the accessors may run in any order. It carries two identifiers, id
 * and businessPK, plus a String componentBusinessPK, together with hour limits, a day count and
 * two flags.
 */
package coop.bancocredicoop.dto.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TipoOperacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long businessPK;
	private String componentBusinessPK;
	private String descripcion;
	/**
	 * The four hour fields are plain Strings; their format is neither parsed nor validated here,
	 * so comparing them as times is left to callers.
	 */
	private String limiteHoraInferior;
	private String limiteHoraSuperior;
	private String horaTopeActivacion;
	private String horaDesdeActivacion;
	/**
	 * Short, so values range from -32768 to 32767, and it is null until set; unboxing an unset
	 * value throws NullPointerException.
	 */
	private Short daysToIncrementOnPaymentDay;
	/**
	 * Boxed flags with get-prefixed accessors; either may be null, which callers must treat apart
	 * from false.
	 */
	private Boolean sendConfirmationMail;
	private Boolean veDetalleBcaMovil;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getLimiteHoraInferior() {
		return limiteHoraInferior;
	}

	public void setLimiteHoraInferior(String limiteHoraInferior) {
		this.limiteHoraInferior = limiteHoraInferior;
	}

	public String getLimiteHoraSuperior() {
		return limiteHoraSuperior;
	}

	public void setLimiteHoraSuperior(String limiteHoraSuperior) {
		this.limiteHoraSuperior = limiteHoraSuperior;
	}

	public String getHoraTopeActivacion() {
		return horaTopeActivacion;
	}

	public void setHoraTopeActivacion(String horaTopeActivacion) {
		this.horaTopeActivacion = horaTopeActivacion;
	}

	public String getHoraDesdeActivacion() {
		return horaDesdeActivacion;
	}

	public void setHoraDesdeActivacion(String horaDesdeActivacion) {
		this.horaDesdeActivacion = horaDesdeActivacion;
	}

	public Short getDaysToIncrementOnPaymentDay() {
		return daysToIncrementOnPaymentDay;
	}

	public void setDaysToIncrementOnPaymentDay(Short daysToIncrementOnPaymentDay) {
		this.daysToIncrementOnPaymentDay = daysToIncrementOnPaymentDay;
	}

	public Boolean getSendConfirmationMail() {
		return sendConfirmationMail;
	}

	public void setSendConfirmationMail(Boolean sendConfirmationMail) {
		this.sendConfirmationMail = sendConfirmationMail;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getComponentBusinessPK() {
		return componentBusinessPK;
	}

	public void setComponentBusinessPK(String componentBusinessPK) {
		this.componentBusinessPK = componentBusinessPK;
	}

	public Boolean getVeDetalleBcaMovil() {
		return veDetalleBcaMovil;
	}

	public void setVeDetalleBcaMovil(Boolean veDetalleBcaMovil) {
		this.veDetalleBcaMovil = veDetalleBcaMovil;
	}

}

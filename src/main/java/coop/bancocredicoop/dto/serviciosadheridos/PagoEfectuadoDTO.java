/*
 * Records one payment that has already been made: its moment, amount, installment, security code,
 * cashier and reference. An instance can be built empty and filled through setters, or built in
 * one step with the six-argument constructor. getFechaPago gives the same moment as fecha, in Date
 * form.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import com.dorberio.common.text.ToStringBuilder;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class PagoEfectuadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Calendar fecha;
	private BigDecimal importe;
	private String cuota;
	private String codSeg;
	private String cajero;
	private String referencia;

	public PagoEfectuadoDTO() {}

	/**
	 * Each argument is stored as given, with no checks, so null values are accepted. The Calendar
	 * object is shared with the caller, so later changes to it show up here.
	 */
	public PagoEfectuadoDTO(Calendar fecha, BigDecimal importe, String cuota, String codSeg, String cajero, String referencia) {
		this.fecha = fecha;
		this.importe = importe;
		this.cuota = cuota;
		this.codSeg = codSeg;
		this.cajero = cajero;
		this.referencia = referencia;
	}

	public String getCajero() {
		return cajero;
	}

	public void setCajero(String cajero) {
		this.cajero = cajero;
	}

	public String getCodSeg() {
		return codSeg;
	}

	public void setCodSeg(String codSeg) {
		this.codSeg = codSeg;
	}

	public String getCuota() {
		return cuota;
	}

	public void setCuota(String cuota) {
		this.cuota = cuota;
	}

	public Calendar getFecha() {
		return fecha;
	}

	/**
	 * Converts fecha through Calendar.getTime, so fecha must be set first or this throws
	 * NullPointerException. Each call returns a new Date holding the same instant as fecha.
	 */
	public Date getFechaPago() {
		return fecha.getTime();
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * Uses the reflective builder from com.dorberio, unlike the sibling DTOs, which use the
	 * commons-lang one.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}

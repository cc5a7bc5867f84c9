/*
 * Holds one log entry: estado, date, id, operator id and name, a motivoBaja with its type, and the
 * access medium as a nested MediosDeAccesoDTO.
 */
package coop.bancocredicoop.dto.logger;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.medios.MediosDeAccesoDTO;

import java.util.Date;

public class LogUsuariosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String estado;
	/**
	 * The Date is kept by reference, so a caller that mutates it later alters this entry.
	 */
	private Date fecha;
	/**
	 * id and operadorId are Long wrappers that stay null until set.
	 */
	private Long id;
	private String motivoBaja;
	private Long operadorId;
	private String operadorInvolucrado;
	private String tipoMotivoBaja;
	/**
	 * The nested MediosDeAccesoDTO is held by reference and may be null. Calling
	 * getMedio().getId() without a null check throws NullPointerException when no medium was set.
	 */
	private MediosDeAccesoDTO medio;

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMotivoBaja() {
		return motivoBaja;
	}

	public void setMotivoBaja(String motivoBaja) {
		this.motivoBaja = motivoBaja;
	}

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	public String getOperadorInvolucrado() {
		return operadorInvolucrado;
	}

	public void setOperadorInvolucrado(String operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}

	public String getTipoMotivoBaja() {
		return tipoMotivoBaja;
	}

	public void setTipoMotivoBaja(String tipoMotivoBaja) {
		this.tipoMotivoBaja = tipoMotivoBaja;
	}

	public MediosDeAccesoDTO getMedio() {
		return medio;
	}

	public void setMedio(MediosDeAccesoDTO medio) {
		this.medio = medio;
	}
}

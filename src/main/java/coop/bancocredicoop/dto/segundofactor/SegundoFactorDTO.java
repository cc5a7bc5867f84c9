/*
 * Carries one second-factor record as a plain mutable bean: a type, a phone number, a state with
 * the date it changed, the operator and channel involved, an unlock date and a commission marker.
 * It is filled either through one of the two field-by-field constructors or through the
 * no-argument constructor followed by setters. No method validates or converts any value, so every
 * field may be null.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class SegundoFactorDTO implements DataTransferObject{


	private static final long serialVersionUID = 1L;
	private String tipoSegundoFactor;
	private String numero; //Número de teléfono.
	private String estado; //Estado.
	private Date fechaEstado; //Fecha de cambio de estado;
	private String operadorInvolucrado; //Operador de telefonía.
	private String canalUtilizado; //Banca Electrónica u Oficina.
	private Date fechaDesbloqueo; //Fecha de desbloqueo.
	private String adherenteComision; //Identificación si tiene comisión por SMS para el domicilio de cuenta por defecto.
	
	/**
	 * Leaves every field null, so all state comes from later setter calls.
	 */
	public SegundoFactorDTO() {
	}
	
	/**
	 * Same as the eight-argument constructor minus fechaDesbloqueo, which therefore stays null.
	 * Argument order matters: six of the seven parameters are Strings, so a swapped pair would
	 * compile without complaint.
	 */
	public SegundoFactorDTO(String tipoSegundoFactor, String numero,
			String estado, Date fechaEstado, String operadorInvolucrado,
			String canalUtilizado, String adherenteComision) {
		super();
		this.tipoSegundoFactor = tipoSegundoFactor;
		this.numero = numero;
		this.estado = estado;
		this.fechaEstado = fechaEstado;
		this.operadorInvolucrado = operadorInvolucrado;
		this.canalUtilizado = canalUtilizado;
		this.adherenteComision = adherenteComision;
	}
	
	/**
	 * Sets all eight fields. The Date arguments are stored as the given references, so later
	 * changes to those Date objects show through this DTO.
	 */
	public SegundoFactorDTO(String tipoSegundoFactor, String numero,
			String estado, Date fechaEstado, String operadorInvolucrado,
			String canalUtilizado, Date fechaDesbloqueo, String adherenteComision) {
		super();
		this.tipoSegundoFactor = tipoSegundoFactor;
		this.numero = numero;
		this.estado = estado;
		this.fechaEstado = fechaEstado;
		this.operadorInvolucrado = operadorInvolucrado;
		this.canalUtilizado = canalUtilizado;
		this.fechaDesbloqueo = fechaDesbloqueo;
		this.adherenteComision = adherenteComision;
	}
	public String getTipoSegundoFactor() {
		return tipoSegundoFactor;
	}
	public void setTipoSegundoFactor(String tipoSegundoFactor) {
		this.tipoSegundoFactor = tipoSegundoFactor;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	/**
	 * Returns the stored Date itself, not a copy, so a caller that mutates it changes this
	 * object's state.
	 */
	public Date getFechaEstado() {
		return fechaEstado;
	}
	public void setFechaEstado(Date fechaEstado) {
		this.fechaEstado = fechaEstado;
	}
	public String getOperadorInvolucrado() {
		return operadorInvolucrado;
	}
	public void setOperadorInvolucrado(String operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}
	public String getCanalUtilizado() {
		return canalUtilizado;
	}
	public void setCanalUtilizado(String canalUtilizado) {
		this.canalUtilizado = canalUtilizado;
	}
	public Date getFechaDesbloqueo() {
		return fechaDesbloqueo;
	}
	public void setFechaDesbloqueo(Date fechaDesbloqueo) {
		this.fechaDesbloqueo = fechaDesbloqueo;
	}
	public String getAdherenteComision() {
		return adherenteComision;
	}
	public void setAdherenteComision(String adherenteComision) {
		this.adherenteComision = adherenteComision;
	}
}

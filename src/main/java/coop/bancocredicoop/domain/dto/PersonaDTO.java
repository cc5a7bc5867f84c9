/*
 * Carries a person's document type and number, issuer, surname and name, a last-update date and
 * two branches, as plain fields with getters and setters.
 */
package coop.bancocredicoop.domain.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Calendar;

/**
 * Person (statement holder) as the mailbox web services report it.
 */
public class PersonaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String tipoDoc;
	private String nroDoc;
	private String emisor;
	private String apellido;
	private String nombre;
	/**
	 * A mutable Calendar, stored and returned by reference, so calling set or add on the returned
	 * object changes this DTO's date too.
	 */
	private Calendar fechaActualizacion;
	private Sucursal sucursal;
	/**
	 * A second, independent Sucursal reference; it may point to the same object as sucursal or to
	 * a different one, and either can be null.
	 */
	private Sucursal sucursalMayorOperatoria;

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Calendar getFechaActualizacion() {
		return fechaActualizacion;
	}

	public void setFechaActualizacion(Calendar fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}

	public Sucursal getSucursal() {
		return sucursal;
	}

	public void setSucursal(Sucursal sucursal) {
		this.sucursal = sucursal;
	}

	public Sucursal getSucursalMayorOperatoria() {
		return sucursalMayorOperatoria;
	}

	public void setSucursalMayorOperatoria(Sucursal sucursalMayorOperatoria) {
		this.sucursalMayorOperatoria = sucursalMayorOperatoria;
	}

	/**
	 * Alias pair for getFechaActualizacion and setFechaActualizacion: both read and write the same
	 * fechaActualizacion field, so whichever setter runs last decides the value.
	 */
	public Calendar getFechActualizacion() {
		return fechaActualizacion;
	}

	public void setFechActualizacion(Calendar fechActualizacion) {
		this.fechaActualizacion = fechActualizacion;
	}
}

/*
 * Plain data holder that ties an Adherente to an IP address and the date it was registered. It
 * only stores and returns these values.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.domain.adherente.Adherente;

import java.sql.Date;

public class CertificacionIP  {

	private Long id;
	private Adherente adherente;
	private String direccionIP;
	/**
	 * Typed as java.sql.Date rather than java.util.Date, so callers must pass that subclass.
	 */
	private Date fechaRegistro;

	public CertificacionIP() {
		
	}

	public Long getId() {
		return this.id;
	}
	
	public void setId( Long id ) {
		this.id = id;
	}
	
	public Adherente getAdherente() {
		return this.adherente;
	}
	
	public void setAdherente( Adherente adherente ) {
		this.adherente = adherente;
	}

	public String getDireccionIP() {
		return this.direccionIP;
	}
	
	public void setDireccionIP( String direccionIP ) {
		this.direccionIP = direccionIP;
	}
	
	public Date getFechaRegistro() {
		return this.fechaRegistro;
	}
	
	public void setFechaRegistro( Date fechaRegistro ) {
		this.fechaRegistro = fechaRegistro;
	}

}

/*
 * Persistent record with getters and setters only: a document type, number and issuing province
 * identifying an adherent, plus two dates and a process message, each settable independently with
 * no checks between them.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;
import coop.credicoop.banca.domain.location.Province;

import java.util.Date;

public class AltaAutomaticaAdherenteBPI implements Persistible{
	private Long id;
	private TipoDocumento tipoDoc;
	private String nroDoc;
	private Province provDoc;
	private Date fechaCajero;
	private Date fechaProcesoAlta;
	/**
	 * Nothing here sets this message or fechaProcesoAlta; both stay null until a caller sets them.
	 */
	private String msgProcesoAlta;
	
	
	public Date getFechaCajero() {
		return fechaCajero;
	}
	public void setFechaCajero(Date fechaCajero) {
		this.fechaCajero = fechaCajero;
	}
	public Date getFechaProcesoAlta() {
		return fechaProcesoAlta;
	}
	public void setFechaProcesoAlta(Date fechaProcesAlta) {
		this.fechaProcesoAlta = fechaProcesAlta;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getMsgProcesoAlta() {
		return msgProcesoAlta;
	}
	public void setMsgProcesoAlta(String msgProcesAlta) {
		this.msgProcesoAlta = msgProcesAlta;
	}
	public String getNroDoc() {
		return nroDoc;
	}
	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}
	public Province getProvDoc() {
		return provDoc;
	}
	public void setProvDoc(Province provDoc) {
		this.provDoc = provDoc;
	}
	public TipoDocumento getTipoDoc() {
		return tipoDoc;
	}
	public void setTipoDoc(TipoDocumento tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

}

/*
 * Plain persistable record of one PIN request: ids of the adherente and operador, a sequence,
 * session and station ids, a date and opInvol, with one getter and setter per field and no logic
 * between them.
 */
package com.dorberio.cbank.domain.solicitud;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class PedidoPIN implements Persistible {

	private Long id;
	
	private Long sequence;
	
	private Long adherenteId;
	
	private Long  operadorId;
	
	private String sessionId;	
	
	private Date date;
	
	/**
	 * stationId starts as an empty string rather than null, so getStationId returns "" until
	 * setStationId replaces it; all other fields start null.
	 */
	private String stationId = "";

    private String opInvol;
	
	public Long getAdherenteId() {
		return adherenteId;
	}

	public Date getDate() {
		return date;
	}

	public Long getId() {
		return id;
	}
	
	public Long getOperadorId() {
		return operadorId;
	}
	
	public Long getSequence() {
		return sequence;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public String getStationId() {
		return stationId;
	}
	
	public String getOpInvol() {
		return opInvol;
	}
	
	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}
	
	public void setSequence(Long sequence) {
		this.sequence = sequence;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	
	public void setOpInvol(String opInvol) {
		this.opInvol = opInvol;
	}
	
}

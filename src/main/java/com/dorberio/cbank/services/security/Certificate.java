/*
 * Persistible record of a certificate issued to an Adherente. It holds CA credentials, the
 * operators and connection ids that installed and revoked it, the emission, expiration, request
 * and revocation dates, a revocation cause, a name and two ordering numbers. Apart from accessors,
 * its only logic is toHashMap, which copies a subset of these fields into a map under fixed keys.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.HashMap;

public class Certificate  implements Persistible {
		
	private Long id;
	private Adherente adherente;
	private String caUser;
	private String caPassword;
	private Operador operadorInstall;
	private Operador operadorRevoked;
	private String emailUsed;
	/**
	 * The install and revoke connection ids are kept apart from certConnectionId; of the three,
	 * only certConnectionId appears in toHashMap.
	 */
	private Long idConnectionInstall;
	private Long idConnectionRevoked;
	private Date emissionDate;
	private Date expirationDate;
	private Date requestedDate;
	private Date revokedDate;
	private String cause;
	private String name;
	/**
	 * Primitive field, so it defaults to false and is never null. It is exposed through both
	 * isMigrado and getMigrado.
	 */
	private boolean migrado;
	/**
	 * The two order numbers are Integer, so they stay null until set.
	 */
	private Integer activeOrden;
	private Integer historicOrden;
	
	private Long certConnectionId;


	public Certificate() {
		
	}
	
	public Date getEmissionDate() {
		return this.emissionDate;
	}
	
	public Long getId() {
		return this.id;
	}
	
	public void setEmissionDate( Date emissionDate ) {
		this.emissionDate = emissionDate;
	}
	
	public void setId( Long id ) {
		this.id = id;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}
	
	public String getCause() {
		return cause;
	}

	public String getName() {
		return name;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Adherente getAdherente() {
		return adherente;
	}

	public void setAdherente(Adherente adherente) {
		this.adherente = adherente;
	}

	public Operador getOperadorInstall() {
		return operadorInstall;
	}

	public void setOperadorInstall(Operador operadorInstall) {
		this.operadorInstall = operadorInstall;
	}

	public Operador getOperadorRevoked() {
		return operadorRevoked;
	}

	public void setOperadorRevoked(Operador operadorRevoked) {
		this.operadorRevoked = operadorRevoked;
	}

	public String getCaUser() {
		return caUser;
	}

	public void setCaUser(String caUser) {
		this.caUser = caUser;
	}

	public String getCaPassword() {
		return caPassword;
	}

	public void setCaPassword(String caPassword) {
		this.caPassword = caPassword;
	}

	public String getEmailUsed() {
		return emailUsed;
	}

	public void setEmailUsed(String emailUsed) {
		this.emailUsed = emailUsed;
	}

	public Date getRequestedDate() {
		return requestedDate;
	}

	public void setRequestedDate(Date requestedDate) {
		this.requestedDate = requestedDate;
	}

	public Date getRevokedDate() {
		return revokedDate;
	}

	public void setRevokedDate(Date revokedDate) {
		this.revokedDate = revokedDate;
	}

	public Long getIdConnectionInstall() {
		return idConnectionInstall;
	}

	public void setIdConnectionInstall(Long idConnectionInstall) {
		this.idConnectionInstall = idConnectionInstall;
	}

	public Long getIdConnectionRevoked() {
		return idConnectionRevoked;
	}

	public void setIdConnectionRevoked(Long idConnectionRevoked) {
		this.idConnectionRevoked = idConnectionRevoked;
	}

	public Integer getActiveOrden() {
		return activeOrden;
	}

	public void setActiveOrden(Integer activeOrden) {
		this.activeOrden = activeOrden;
	}

	public Integer getHistoricOrden() {
		return historicOrden;
	}

	public void setHistoricOrden(Integer historicOrden) {
		this.historicOrden = historicOrden;
	}

	public boolean isMigrado() {
		return migrado;
	}
	
	public boolean getMigrado() {
		return migrado;
	}

	public void setMigrado(boolean migrado) {
		this.migrado = migrado;
	}

	public Long getCertConnectionId() {
		return certConnectionId;
	}

	public void setCertConnectionId(Long certConnectionId) {
		this.certConnectionId = certConnectionId;
	}

	/**
	 * Devuelve los datos del certificado en un HashMap.
	 */
	public HashMap toHashMap() {
		// Callers read the map by these fixed keys, so renaming a key changes what they see.
		// Values are copied as they are and may be null, except mailAddress.
		HashMap result = new HashMap();
		result.put("certificationId",id);
		result.put("namePc", name );
		result.put("fechaCertificacion", this.getEmissionDate());
		result.put("fechaRevocacion", this.getRevokedDate());
		result.put("fechaExpiracion", this.getExpirationDate());
		result.put("fechaSolicitud", this.getRequestedDate());
		result.put("causaRevocacion", this.getCause());
		result.put("mailAddress", this.getEmailUsed() != null ? this.getEmailUsed().toLowerCase() : "");
		// The same cause is stored under both causaRevocacion and description.
		result.put("description", this.getCause());
		// This key is all lowercase, unlike the camel-case keys above it.
		result.put("certconnectionid",certConnectionId);
		return result;
	}

	
}

/*
 * Plain mutable Authorization filled through its setters. getAuthorizationType, getIsInternational
 * and getCode are reachable only through this class, not the interface. toString builds a
 * tab-indented multi-line dump of every field and, when the store is missing, logs that fact
 * instead of printing it.
 */
package com.dorberio.cbank.domain.creditCard.movement.authorization;

import com.dorberio.cbank.domain.creditCard.store.Store;

import org.apache.log4j.Logger;

public class AuthorizationImpl implements Authorization {

	/**
	 * Shared class logger, used only by toString to note a missing store.
	 */
	private static Logger logger = Logger.getLogger(AuthorizationImpl.class);
	
	private Store store;
	private String tipoMoneda;
	private String importe;
	private String code;	
	private String fecha;
	private String description;
	/**
	 * Held as a String rather than a boolean, so whatever text the caller supplies is kept as
	 * given.
	 */
	private String isInternational;
	private String authorizationType;

	public Store getStore() { return store; }
	public String getDescription() { return description; }
	public String getAuthorizationType() { return authorizationType; }
	public void setAuthorizationType( String authorizationType) { this.authorizationType = authorizationType; }
	public String getTipoMoneda() { return tipoMoneda; }
	public void setTipoMoneda( String currency ) { this.tipoMoneda = currency; }
	public String getIsInternational() { return isInternational; }
	public void setIsInternational( String isInternational) { this.isInternational = isInternational; }
	public void setFecha( String fecha ) { this.fecha = fecha; }
	public String getFecha() { return fecha; }
	public void setDescription( String description ) { this.description = description; }
	public void setStore( Store store ) { this.store = store; }
	public String getImporte() { return importe; }
	public void setImporte( String amount ) { this.importe = amount; }
		
	/**
	 * Every field except store is appended even when null, showing the text null. The store is
	 * left out of the output entirely when absent.
	 */
	public String toString() {
		
		StringBuffer sbResult = new StringBuffer();
		
		sbResult.append("\n");
		sbResult.append("\t " + "AuthorizationImpl:" + "\n");
		sbResult.append("\t\t " + "tipoMoneda="+ tipoMoneda + "\n");
		sbResult.append("\t\t " + "importe="+ importe + "\n");
		sbResult.append("\t\t " + "code="+ code + "\n");
		sbResult.append("\t\t " + "fecha="+ fecha + "\n");
		sbResult.append("\t\t " + "descripcion="+ description + "\n");
		sbResult.append("\t\t " + "isInternational="+ isInternational + "\n");
		sbResult.append("\t\t " + "authorizationType="+ authorizationType + "\n");
		
		/**
		 * ahora si no fué posible crear el Store de la authorization
		 * entonces aparece en nulllllll 
		 */
		if ( store != null )
			sbResult.append("\t\t " + "Store="+store.toString());
		else {
			// The missing store goes to the log at info level on every toString call rather than
			// into the returned text.
			logger.info(" Store nulllllll");
		}
		
		return sbResult.toString();
	}

	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code The code to set.
	 */
	public void setCode( String code ) {
		this.code = code;
	}
}

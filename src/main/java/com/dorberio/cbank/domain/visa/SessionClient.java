/*
 * Exposes a client session's identity, document and account data through getters only, as a
 * DataTransferObject; accounts come back as a raw, untyped Collection.
 */
package com.dorberio.cbank.domain.visa;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public interface SessionClient extends DataTransferObject {
	
	public String getSessionID();
	public String getApellido();
	public String getDocumento();
	public String getNombre();
	public String getTipoDocumento();
	public String getAccountNumber();
	public String getCreditCardNumber();
	public Collection getAccounts();
	
}

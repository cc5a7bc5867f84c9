/*
 * Carries an operation number and an array of OperCheque entries; getData returns null, so
 * sendMessage records an empty string as the outgoing payload.
 */
package coop.bancocredicoop.banca.connector.message;

import com.entrepids.dodi.webservice.dto.OperCheque;

import coop.bancocredicoop.banca.connector.BIRequest;

public class BIDocDifCompraMessage extends BIRequest {
	private Long nroOperDodi;
	private OperCheque[] cheques;
	public BIDocDifCompraMessage(){
	}
	@Override
	protected Object getData() {
		return null;
	}
	public Long getNroOperDodi() {
		return nroOperDodi;
	}
	public void setNroOperDodi(Long nroOperDodi) {
		this.nroOperDodi = nroOperDodi;
	}
	public OperCheque[] getCheques() {
		return cheques;
	}
	public void setCheques(OperCheque[] cheques) {
		this.cheques = cheques;
	}
}

/*
 * Carries one OperacionAProcesarPorBancaDTO; because getData returns null, the outgoing
 * transaction log receives an empty string and not the operation.
 */
package coop.bancocredicoop.banca.connector.message;

import com.gruposms.recenlinea.trasnporte.dtos.OperacionAProcesarPorBancaDTO;

import coop.bancocredicoop.banca.connector.BIRequest;

public class PagoDeFacturasMessage extends BIRequest {
	
	private OperacionAProcesarPorBancaDTO operacionAProcesar = null;
	@Override
	protected Object getData() {
		return null;
	}
	public OperacionAProcesarPorBancaDTO getOperacionAProcesar() {
		return operacionAProcesar;
	}
	public void setOperacionAProcesar(
			OperacionAProcesarPorBancaDTO operacionAProcesar) {
		this.operacionAProcesar = operacionAProcesar;
	}

}

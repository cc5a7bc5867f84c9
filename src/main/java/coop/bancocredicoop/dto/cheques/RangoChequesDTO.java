/*
 * Holds one cheque number range as two strings, desde and hasta. ConsultaChequesSinUtilizarDTO
 * carries a list of these. No numeric or ordering check applies, so either bound may be null or
 * out of order.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RangoChequesDTO implements DataTransferObject {

	private static final long serialVersionUID = 8584373452516406917L;

	private String numChequeDesde;

	private String numChequeHasta;

	public String getNumChequeDesde() {
		return numChequeDesde;
	}

	public void setNumChequeDesde(String numChequeDesde) {
		this.numChequeDesde = numChequeDesde;
	}

	public String getNumChequeHasta() {
		return numChequeHasta;
	}

	public void setNumChequeHasta(String numChequeHasta) {
		this.numChequeHasta = numChequeHasta;
	}

}

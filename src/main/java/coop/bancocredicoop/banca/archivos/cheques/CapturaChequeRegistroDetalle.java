/*
 * Builds one CHQ line per cheque for the capture file. The CMC7 parts (bank, branch, postal code,
 * cheque number, account) are right-padded to 3, 3, 4, 8 and 11 characters. Next come a fixed
 * document code and the amount formatted to 11 characters. The front and back texts are padded
 * with blanks to 40 each, and the line ends with the constant id, rejection mark, filler and X.
 */
package coop.bancocredicoop.banca.archivos.cheques;

import coop.bancocredicoop.common.domain.numeric.PaddingUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class CapturaChequeRegistroDetalle implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String tipo = "CHQ";
	// CMC7
	private String banco_CMC7;
	private String sucursal_CMC7;
	private String codigoPostal_CMC7;
	private String cheque_CMC7;
	private String cuenta_CMC7;
	private static final String codigoDocumento = "00";
	private BigDecimal importe;
	private String frente;
	private String dorso;
	private static final String idUnicoCheque = "00000000";
	/**
	 * Two blanks, because this class never sets a rejection mark.
	 */
	private static final String marcaDeRechazo = "  ";
	/**
	 * Blank filler before the end marker; its length is part of the fixed layout, so it must not
	 * be trimmed.
	 */
	private static final String filler = "              ";
	private static final String finRegistro = "X";

	public String getBanco_CMC7() {
		return banco_CMC7;
	}
	public void setBanco_CMC7(String banco_CMC7) {
		this.banco_CMC7 = banco_CMC7;
	}
	public String getSucursal_CMC7() {
		return sucursal_CMC7;
	}
	public void setSucursal_CMC7(String sucursal_CMC7) {
		this.sucursal_CMC7 = sucursal_CMC7;
	}
	public String getCodigoPostal_CMC7() {
		return codigoPostal_CMC7;
	}
	public void setCodigoPostal_CMC7(String codigoPostal_CMC7) {
		this.codigoPostal_CMC7 = codigoPostal_CMC7;
	}
	public String getCheque_CMC7() {
		return cheque_CMC7;
	}
	public void setCheque_CMC7(String cheque_CMC7) {
		this.cheque_CMC7 = cheque_CMC7;
	}
	public String getCuenta_CMC7() {
		return cuenta_CMC7;
	}
	public void setCuenta_CMC7(String cuenta_CMC7) {
		this.cuenta_CMC7 = cuenta_CMC7;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	public String getFrente() {
		return frente;
	}
	public void setFrente(String frente) {
		this.frente = frente;
	}
	public String getDorso() {
		return dorso;
	}
	public void setDorso(String dorso) {
		this.dorso = dorso;
	}
	
	/**
	 * All CMC7 fields, importe, frente and dorso must be set before calling, and the append order
	 * defines the column positions.
	 */
	public String getLinea(){
		StringBuffer sb = new StringBuffer();
		sb.append(tipo).
		append(PaddingUtils.rightPad(banco_CMC7,3)).
		append(PaddingUtils.rightPad(sucursal_CMC7,3)).
		append(PaddingUtils.rightPad(codigoPostal_CMC7,4)).
		append(PaddingUtils.rightPad(cheque_CMC7,8)).
		append(PaddingUtils.rightPad(cuenta_CMC7,11)).
		append(codigoDocumento).
		append(CapturaChequeRegistroUtils.getImporte(importe,11)).
		append(PaddingUtils.rightPad(frente, 40, " ")).
		append(PaddingUtils.rightPad(dorso, 40, " ")).
		append(idUnicoCheque).
		append(marcaDeRechazo).
		append(filler).
		append(finRegistro);
	
		return sb.toString();
	}
}

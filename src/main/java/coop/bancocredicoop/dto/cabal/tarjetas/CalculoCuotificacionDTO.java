/*
 * Holds seven result values as Strings: cft, montoCuota, intereses, tna, ivaIntereses, montoTotal
 * and tem. Nothing here computes, rounds or cross-checks them, for example that montoTotal agrees
 * with the other amounts.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CalculoCuotificacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every value is text, so its format, such as decimal separator and precision, is whatever the
	 * producer wrote. Parse a value before doing arithmetic with it.
	 */
	private String cft;

	private String montoCuota;

	private String intereses;

	private String tna;

	private String ivaIntereses;

	private String montoTotal;

	private String tem;

	public String getCft() {
		return cft;
	}

	public void setCft(String cft) {
		this.cft = cft;
	}

	public String getMontoCuota() {
		return montoCuota;
	}

	public void setMontoCuota(String montoCuota) {
		this.montoCuota = montoCuota;
	}

	public String getIntereses() {
		return intereses;
	}

	public void setIntereses(String intereses) {
		this.intereses = intereses;
	}

	public String getTna() {
		return tna;
	}

	public void setTna(String tna) {
		this.tna = tna;
	}

	public String getIvaIntereses() {
		return ivaIntereses;
	}

	public void setIvaIntereses(String ivaIntereses) {
		this.ivaIntereses = ivaIntereses;
	}

	public String getMontoTotal() {
		return montoTotal;
	}

	public void setMontoTotal(String montoTotal) {
		this.montoTotal = montoTotal;
	}

	public String getTem() {
		return tem;
	}

	public void setTem(String tem) {
		this.tem = tem;
	}
}

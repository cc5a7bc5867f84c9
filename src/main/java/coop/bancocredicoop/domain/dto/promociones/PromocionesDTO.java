/*
 * Holds ten amounts of a promotions result: dev figures for the month and the year, each split
 * into debito, credito and the comercios variants of both, plus reintregoIVA for debito by month
 * and by year.
 */
package coop.bancocredicoop.domain.dto.promociones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PromocionesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every amount is a boxed Double, so a value that is never set stays null; unboxing it into a
	 * double, or using it in arithmetic, throws NullPointerException.
	 */
	private Double devMesDebito;
	private Double devMesCredito;
	private Double devMesComerciosDebito;
	private Double devMesComerciosCredito;
	/**
	 * The yearly fields are separate values, not computed from the monthly ones, and nothing here
	 * compares a year figure with its month figure.
	 */
	private Double devAnualDebito;
	private Double devAnualCredito;
	private Double devAnualComerciosDebito;
	private Double devAnualComerciosCredito;
	/**
	 * Only debito has reintregoIVA fields; there is no credito counterpart. Doubles are binary
	 * floating point, so 0.1 + 0.2 yields 0.30000000000000004, and sums of these amounts may need
	 * rounding before display.
	 */
	private Double reintregoIVAMesDebito;
	private Double reintregoIVAAnualDebito;

	public Double getDevMesDebito() {
		return devMesDebito;
	}

	public void setDevMesDebito(Double devMesDebito) {
		this.devMesDebito = devMesDebito;
	}

	public Double getDevMesCredito() {
		return devMesCredito;
	}

	public void setDevMesCredito(Double devMesCredito) {
		this.devMesCredito = devMesCredito;
	}

	public Double getDevMesComerciosDebito() {
		return devMesComerciosDebito;
	}

	public void setDevMesComerciosDebito(Double devMesComerciosDebito) {
		this.devMesComerciosDebito = devMesComerciosDebito;
	}

	public Double getDevMesComerciosCredito() {
		return devMesComerciosCredito;
	}

	public void setDevMesComerciosCredito(Double devMesComerciosCredito) {
		this.devMesComerciosCredito = devMesComerciosCredito;
	}

	public Double getDevAnualDebito() {
		return devAnualDebito;
	}

	public void setDevAnualDebito(Double devAnualDebito) {
		this.devAnualDebito = devAnualDebito;
	}

	public Double getDevAnualCredito() {
		return devAnualCredito;
	}

	public void setDevAnualCredito(Double devAnualCredito) {
		this.devAnualCredito = devAnualCredito;
	}

	public Double getDevAnualComerciosDebito() {
		return devAnualComerciosDebito;
	}

	public void setDevAnualComerciosDebito(Double devAnualComerciosDebito) {
		this.devAnualComerciosDebito = devAnualComerciosDebito;
	}

	public Double getDevAnualComerciosCredito() {
		return devAnualComerciosCredito;
	}

	public void setDevAnualComerciosCredito(Double devAnualComerciosCredito) {
		this.devAnualComerciosCredito = devAnualComerciosCredito;
	}

	public Double getReintregoIVAMesDebito() {
		return reintregoIVAMesDebito;
	}

	public void setReintregoIVAMesDebito(Double reintregoIVAMesDebito) {
		this.reintregoIVAMesDebito = reintregoIVAMesDebito;
	}

	public Double getReintregoIVAAnualDebito() {
		return reintregoIVAAnualDebito;
	}

	public void setReintregoIVAAnualDebito(Double reintregoIVAAnualDebito) {
		this.reintregoIVAAnualDebito = reintregoIVAAnualDebito;
	}
}

package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class CalculoCuotificacion.
 * 
 */
public class CalculoCuotificacion implements Serializable {
	/**
	 * All amounts and rates are kept as Strings, exactly as received; no numeric parsing or
	 * rounding happens in this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * CFT, TNA and TEM stay Strings, so comparing or summing them needs explicit parsing with the
	 * remote format in mind.
	 */
	@JsonProperty("CFT")
	private String cft;

	@JsonProperty("MONTOCUOTA")
	private String montoCuota;

	@JsonProperty("INTERESES")
	private String intereses;

	@JsonProperty("TNA")
	private String tna;

	@JsonProperty("IVAINTERESES")
	private String ivaIntereses;

	/**
	 * MONTOTOTAL is taken as sent and is not recomputed from cuota, interest and IVA here.
	 */
	@JsonProperty("MONTOTOTAL")
	private String montoTotal;

	@JsonProperty("TEM")
	private String tem;

	/**
	 * CFT getter.
	 * 
	 * @return CFT
	 */
	public String getCft() {
		return cft;
	}

	/**
	 * CFT setter.
	 * 
	 * @param cft
	 *            CFT
	 */
	public void setCft(final String cft) {
		this.cft = cft;
	}

	/**
	 * Monto cuota getter.
	 * 
	 * @return Monto cuota
	 */
	public String getMontoCuota() {
		return montoCuota;
	}

	/**
	 * Monto cuota setter.
	 * 
	 * @param montoCuota
	 *            Monto cuota
	 */
	public void setMontoCuota(final String montoCuota) {
		this.montoCuota = montoCuota;
	}

	/**
	 * Intereses getter.
	 * 
	 * @return Intereses
	 */
	public String getIntereses() {
		return intereses;
	}

	/**
	 * Intereses setter.
	 * 
	 * @param intereses
	 *            Intereses
	 */
	public void setIntereses(final String intereses) {
		this.intereses = intereses;
	}

	/**
	 * TNA getter.
	 * 
	 * @return TNA
	 */
	public String getTna() {
		return tna;
	}

	/**
	 * TNA setter.
	 * 
	 * @param tna
	 *            TNA
	 */
	public void setTna(final String tna) {
		this.tna = tna;
	}

	/**
	 * IVA intereses getter.
	 * 
	 * @return IVA intereses
	 */
	public String getIvaIntereses() {
		return ivaIntereses;
	}

	/**
	 * IVA intereses setter.
	 * 
	 * @param ivaIntereses
	 *            IVA intereses
	 */
	public void setIvaIntereses(final String ivaIntereses) {
		this.ivaIntereses = ivaIntereses;
	}

	/**
	 * Monto total getter.
	 * 
	 * @return Monto total
	 */
	public String getMontoTotal() {
		return montoTotal;
	}

	/**
	 * Monto total setter.
	 * 
	 * @param montoTotal
	 *            Monto total
	 */
	public void setMontoTotal(final String montoTotal) {
		this.montoTotal = montoTotal;
	}

	/**
	 * TEM getter.
	 * 
	 * @return TEM
	 */
	public String getTem() {
		return tem;
	}

	/**
	 * TEM setter.
	 * 
	 * @param tem
	 *            TEM
	 */
	public void setTem(final String tem) {
		this.tem = tem;
	}

}

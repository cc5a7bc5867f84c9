package coop.bancocredicoop.cbank.tarjetasDepositos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Holds the parameters for a debit-card deposit request. Every field is a String except id, and
 * the class performs no validation.
 */
public class TarjetasDepositosParamDTO implements DataTransferObject{
	
	/**
	 * This holds the same value as TarjetasDepositosDTO. The two classes still serialize
	 * independently, because serialization checks the class name as well.
	 */
	private static final long serialVersionUID = 4909828839436916967L;
	
	private Long id;

	private String tipoDoc;
	
	private String nroDoc;
	
	private String emision;
	
	private String nomFtsia;
	
	/**
	 * Spelled ctareceptora in lowercase, unlike ctaReceptora in TarjetasDepositosDTO. Bean copying
	 * by property name will not map the two.
	 */
	private String ctareceptora;
	
	private String ctacomision;
	
	private String rotulo;
	
	/**
	 * @return Returns the ctacomision.
	 */
	public String getCtacomision() {
		return ctacomision;
	}
	/**
	 * @param ctacomision The ctacomision to set.
	 */
	public void setCtacomision(String ctacomision) {
		this.ctacomision = ctacomision;
	}
	/**
	 * @return Returns the ctareceptora.
	 */
	public String getCtareceptora() {
		return ctareceptora;
	}
	/**
	 * @param ctareceptora The ctareceptora to set.
	 */
	public void setCtareceptora(String ctareceptora) {
		this.ctareceptora = ctareceptora;
	}
	/**
	 * @return Returns the emision.
	 */
	public String getEmision() {
		return emision;
	}
	/**
	 * @param emision The emision to set.
	 */
	public void setEmision(String emision) {
		this.emision = emision;
	}
	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return Returns the nomFtsia.
	 */
	public String getNomFtsia() {
		return nomFtsia;
	}
	/**
	 * @param nomFtsia The nomFtsia to set.
	 */
	public void setNomFtsia(String nomFtsia) {
		this.nomFtsia = nomFtsia;
	}
	/**
	 * @return Returns the nroDoc.
	 */
	public String getNroDoc() {
		return nroDoc;
	}
	/**
	 * @param nroDoc The nroDoc to set.
	 */
	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}
	/**
	 * @return Returns the rotulo.
	 */
	public String getRotulo() {
		return rotulo;
	}
	/**
	 * @param rotulo The rotulo to set.
	 */
	public void setRotulo(String rotulo) {
		this.rotulo = rotulo;
	}
	/**
	 * @return Returns the tipoDoc.
	 */
	public String getTipoDoc() {
		return tipoDoc;
	}
	/**
	 * @param tipoDoc The tipoDoc to set.
	 */
	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

}

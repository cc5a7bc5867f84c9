/*
 * Wraps one ContractPromotion as its expiration date, bonus percentage and the id of the
 * underlying promotion.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.contract.ContractPromotion;

import java.util.Date;

public class CampaniaAsXML
	extends IdentificableTags {


	private Date vigencia;
	private Double porcentajeBonificacion;
	/**
	 * Same value as the superclass id: the promotion's id, or null when the ContractPromotion has
	 * no promotion. A null argument throws NullPointerException in the constructor.
	 */
	private Long promId;

	/**
	 * Reads the promotion's id, passing null to the superclass when the promotion is absent.
	 */
	public CampaniaAsXML(ContractPromotion promotion) {
		super(promotion.getPromotion() != null ? promotion.getPromotion().getId() : null);
		this.vigencia = promotion.getExpirationDate();
		this.porcentajeBonificacion = promotion.getBonusPercentage();
		this.promId = (promotion.getPromotion() != null ? promotion.getPromotion().getId() : null);
	}

	public Double getPorcentajeBonificacion() {
		return porcentajeBonificacion;
	}

	public void setPorcentajeBonificacion(Double porcentajeBonificacion) {
		this.porcentajeBonificacion = porcentajeBonificacion;
	}

	public Date getVigencia() {
		return vigencia;
	}

	public void setVigencia(Date vigencia) {
		this.vigencia = vigencia;
	}

	public Long getPromId() {
		return promId;
	}

	public void setPromId(Long promId) {
		this.promId = promId;
	}

}

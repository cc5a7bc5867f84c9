/*
 * Holds a limit type's id, business key and short and long descriptions, copied from a LimitType
 * for adherente XML output. Sorting uses the inherited id comparison when both ids are set;
 * otherwise it goes by business key, then long description, then short description.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.limit.LimitType;

/**
 * Class that represents a LimitType for AdherenteAsXML
 */
public class TipoLimiteAsXML extends IdentificableTags {

	private Long businessPK;

	private String descripcionLarga;

	private String descripcionCorta;

	public TipoLimiteAsXML(LimitType limitType) {
		super(limitType.getId());
		this.businessPK = limitType.getBusinessPK();
		this.descripcionCorta = limitType.getShortDescription();
		this.descripcionLarga = limitType.getDescription();
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescripcionCorta() {
		return descripcionCorta;
	}

	public void setDescripcionCorta(String descripcionCorta) {
		this.descripcionCorta = descripcionCorta;
	}

	public String getDescripcionLarga() {
		return descripcionLarga;
	}

	public void setDescripcionLarga(String descripcionLarga) {
		this.descripcionLarga = descripcionLarga;
	}

	@Override
	public int compareTo(Object o) {
		// The parent comparison is used only when both ids are non-null. If either id is null, the
		// argument is cast to TipoLimiteAsXML, so it must be of that type.
		if (this.id != null && ((IdentificableTags) o).getId() != null)
			return super.compareTo(o);
		else
			return compareTipoLimite((TipoLimiteAsXML) o);
	}

	private int compareTipoLimite(TipoLimiteAsXML o) {
		// All three comparisons run before any result is checked, so businessPK and both
		// descriptions must be non-null on both sides. Example: businessPKs 3 and 3, with long
		// descriptions "A" and "B", give a negative result from the long description.
		int compBusinessPk = this.businessPK.compareTo(o.getBusinessPK());
		int compDescLarga = this.descripcionLarga.compareTo(o.getDescripcionLarga());
		int compDescCorta = this.descripcionCorta.compareTo(o.getDescripcionCorta());

		if (compBusinessPk != 0)
			return compBusinessPk;

		if (compDescLarga != 0)
			return compDescLarga;

		if (compDescCorta != 0)
			return compDescCorta;

		return 0;
	}
}

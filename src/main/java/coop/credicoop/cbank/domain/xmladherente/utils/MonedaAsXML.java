/*
 * Copies a Currency's id, business key and symbol, and orders currencies by id when both have one,
 * otherwise by business key and then symbol.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.product.currency.Currency;

public class MonedaAsXML extends IdentificableTags {

	private Long businessPK;
	private String simbol;

	public MonedaAsXML(Currency currency) {
		super(currency.getId());
		this.businessPK = currency.getBusinessPK();
		this.simbol = currency.getSymbol();
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getSimbol() {
		return simbol;
	}
	
	public void setSimbol(String simbol) {
		this.simbol = simbol;
	}

	public int compareTo(Object obj) {
		return (id != null && ((IdentificableTags)obj).getId() != null ) ? super.compareTo(obj) : compareTipoLimite((MonedaAsXML) obj);
	}
	
	/**
	 * Equal business keys fall through to String ordering of the symbols; both comparisons are
	 * made up front, so a null in either field throws.
	 */
	private int compareTipoLimite(MonedaAsXML moneda) {
		int compBusinessPk = businessPK.compareTo(moneda.getBusinessPK());
		int compSimbol = simbol.compareTo(moneda.getSimbol());
		if (compBusinessPk != 0) return compBusinessPk;
		if (compSimbol != 0) return compSimbol;
		
		return 0;
	}
	
}

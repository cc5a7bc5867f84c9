/*
 * Snapshots a Limit as its amount plus the business keys of its limit type and currency, each null
 * when the source lacks it. Limits order by id, or by content when an id is missing.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.limit.Limit;

public class LimiteAsXML extends IdentificableTags {

	private Double monto;
	private Long tipoLimiteBPK; //business key
	private Long monedaBPK; //business key

	public LimiteAsXML(Limit limite) {
		super(limite.getId());
		this.monto = limite.getAmount();
		this.tipoLimiteBPK = limite.getLimitType() != null ? limite.getLimitType().getBusinessPK() : null; 
		this.monedaBPK = limite.getCurrency() != null ? limite.getCurrency().getBusinessPK() : null;
	}
	
	public Long getMonedaBPK() {
		return monedaBPK;
	}

	public void setMonedaBPK(Long monedaBPK) {
		this.monedaBPK = monedaBPK;
	}

	public Double getMonto() {
		return monto;
	}

	public void setMonto(Double monto) {
		this.monto = monto;
	}

	public Long getTipoLimiteBPK() {
		return tipoLimiteBPK;
	}

	public void setTipoLimiteBPK(Long tipoLimiteBPK) {
		this.tipoLimiteBPK = tipoLimiteBPK;
	}

	public int compareTo(Object obj) {
		// Content comparison runs when either id is null.
		return (id != null && ((IdentificableTags)obj).getId() != null ) ? super.compareTo(obj) : compareTipoLimite((LimiteAsXML) obj);
	}
	
	/**
	 * Amount decides first, then limit type, then currency, so 100.0 against 50.0 with non-null
	 * keys returns 1. All three comparisons are made before any is checked, so a null in any field
	 * throws even when an earlier field already differs.
	 */
	private int compareTipoLimite(LimiteAsXML limite) {
		int compMonto = monto.compareTo(limite.getMonto());
		int compTipoLimite = tipoLimiteBPK.compareTo(limite.getTipoLimiteBPK());
		int compMoneda = monedaBPK.compareTo(limite.getMonedaBPK());
		if (compMonto != 0) return compMonto;
		if (compTipoLimite != 0) return compTipoLimite;
		if (compMoneda != 0) return compMoneda;
		return 0;
	}
	
}

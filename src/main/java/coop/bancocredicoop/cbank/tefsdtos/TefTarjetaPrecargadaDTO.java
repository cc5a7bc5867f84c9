/*
 * Keeps an amount, a card number, a free-text note and a beneficiary name for one card load.
 * accept dispatches to the TefVisitor overload for this type, and audit copies the four fields
 * into a new map keyed by field name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaPrecargadaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTarjetaPrecargadaDTO extends TefDTO implements
		VisitableTefTarjetaPrecargadaDTO {

	private Double monto; 
	/**
	 * Held as a Long, so leading zeros of a card number are not kept.
	 */
	private Long nroTarjeta;
	private String observacion;
	private String beneficiario;

	public Double getMonto() {
		return monto;
	}
	public void setMonto(Double monto) {
		this.monto = monto;
	}
	public Long getNroTarjeta() {
		return nroTarjeta;
	}
	public void setNroTarjeta(Long nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}
	public String getObservacion() {
		return observacion;
	}
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
	public String getBeneficiario() {
		return beneficiario;
	}
	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}
	
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaPrecargadaDTO#accept(coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor)
	 */
	public void accept(TefVisitor visitor) {
		// Double dispatch: the visitor, not this class, decides what to do with the data.
		visitor.visit(this);
	}
	/**
	 * Each call returns a fresh map; null fields appear as null values under their keys.
	 */
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("monto", monto);
		loggerMap.put("nroTarjeta", nroTarjeta);
		loggerMap.put("observacion", observacion);
		loggerMap.put("beneficiario", beneficiario);
		return loggerMap;
	}
}

/*
 * Extends the insurance request DTO with a single tipoComercio string. It dispatches itself to a
 * TefVisitor through its own visitable interface and adds that field to the parent's audit() map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroComercioDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;

import java.util.Map;

public class TefSolicitudSeguroComercioDTO extends TefSolicitudSeguroDTO implements VisitableTefSolicitudSeguroComercioDTO {
	private String tipoComercio;
	
	public String getTipoComercio() {return tipoComercio;}
	public void setTipoComercio(String tipoComercio) {this.tipoComercio = tipoComercio;}
	
	public void accept(TefVisitor visitor) { visitor.visit((VisitableTefSolicitudSeguroComercioDTO) this); }
	
	
	/**
	 * Adds to the map returned by super.audit(). If the parent had already put a tipoComercio key,
	 * that value would be replaced.
	 */
	public Map audit() {
		final Map logMap = super.audit();
		logMap.put("tipoComercio", this.getTipoComercio());
		return logMap;
	}
	
}

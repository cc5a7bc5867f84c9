/*
 * Extends the insurance request DTO with a patente string and a cuotas count. audit() reuses the
 * parent's map and adds these two keys to it.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroAutomotorDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;

import java.util.Map;

public class TefSolicitudSeguroAutomotorDTO extends TefSolicitudSeguroDTO implements VisitableTefSolicitudSeguroAutomotorDTO {
	/**
	 * Java serialization uses this identifier only if the class hierarchy is serializable.
	 * Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 15668000843578140L;

	private String patente;
	private Integer cuotas;
	
	/**
	 * The accessors are final, so subclasses cannot override how cuotas and patente are read or
	 * written.
	 */
	public final Integer getCuotas() {return cuotas;}
	public final void setCuotas(Integer cuotas) {this.cuotas = cuotas;}

	public final String getPatente() {return patente;}
	public final void setPatente(String patente) {this.patente = patente;}
	
	public void accept(TefVisitor visitor) { visitor.visit((VisitableTefSolicitudSeguroAutomotorDTO) this); }
	
	
	public Map audit() {
		final Map logMap = super.audit();
		logMap.put("patente", this.getPatente());
		logMap.put("cuotas", this.getCuotas());
		return logMap;
	}
	
}

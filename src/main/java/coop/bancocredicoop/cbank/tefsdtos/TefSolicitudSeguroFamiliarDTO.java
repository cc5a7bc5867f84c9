/*
 * Concrete request DTO adding no fields: it only routes a TefVisitor to the visit overload chosen
 * by this exact type.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroFamiliarDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;

public class TefSolicitudSeguroFamiliarDTO extends TefSolicitudSeguroDTO implements VisitableTefSolicitudSeguroFamiliarDTO {

	private static final long serialVersionUID = -8928333321361947798L;
	
	/**
	 * Passing this picks the visitor's overload for this subclass at compile time.
	 */
	public void accept(TefVisitor visitor) {
		visitor.visit(this);

	}
}

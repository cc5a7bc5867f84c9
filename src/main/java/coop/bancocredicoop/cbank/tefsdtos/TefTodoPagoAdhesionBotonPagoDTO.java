/*
 * Carries a single id for a payment-button enrolment and dispatches to the TefVisitor overload for
 * this type; audit logs that id.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTodoPagoAdhesionBotonPagoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Todo Pago : Adhesion al Boton de pagos
 */
public class TefTodoPagoAdhesionBotonPagoDTO extends TefDTO implements VisitableTefTodoPagoAdhesionBotonPagoDTO {

	private static final long serialVersionUID = 1L;
	private Long idAdhesionBotonPago;
	
	public void accept(TefVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		// The key starts with a capital I, unlike the field name, so audit readers must match this
		// exact spelling.
		logMap.put("IdAdhesionBotonPago", idAdhesionBotonPago);
		return logMap;
	}

	@Override
	public Long getIdAdhesionBotonPago() {
		return this.idAdhesionBotonPago;
	}

	@Override
	public void setIdAdhesionBotonPago(Long idAdhesionBotonPago) {
		this.idAdhesionBotonPago = idAdhesionBotonPago;
	}

}

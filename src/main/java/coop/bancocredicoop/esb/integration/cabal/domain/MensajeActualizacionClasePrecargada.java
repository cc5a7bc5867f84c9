/*
 * Assembles three parts into one serializable message: an ActualizacionClaseCabecera, a list of
 * ItemClaseDetalle and an ActualizacionClaseTrailer. Callers build each part and pass it to its
 * setter; the setters are independent, so the order of calls does not matter.
 */
package coop.bancocredicoop.esb.integration.cabal.domain;

import java.io.Serializable;
import java.util.List;

public class MensajeActualizacionClasePrecargada implements Serializable {

	private static final long serialVersionUID = 1L;

	private ActualizacionClaseCabecera actualizacionClaseCabecera;
	private List<ItemClaseDetalle> actualizacionClaseDetalle;
	private ActualizacionClaseTrailer actualizacionClaseTrailer;

	public void setActualizacionClaseCabecera(ActualizacionClaseCabecera actualizacionClaseCabecera) {
		this.actualizacionClaseCabecera = actualizacionClaseCabecera;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setActualizacionClaseDetalle(List<ItemClaseDetalle> actualizacionClaseDetalle) {
		this.actualizacionClaseDetalle = actualizacionClaseDetalle;
	}

	public void setActualizacionClaseTrailer(ActualizacionClaseTrailer actualizacionClaseTrailer) {
		this.actualizacionClaseTrailer = actualizacionClaseTrailer;
	}
}

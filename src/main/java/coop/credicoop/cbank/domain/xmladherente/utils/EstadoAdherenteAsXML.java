/*
 * Copies an EstadoAdherente's id, creation date and the business keys of its state type and action
 * type into a flat bean, and hands the id to the parent so instances order by id.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.EstadoAdherente;

import java.util.Date;

public class EstadoAdherenteAsXML extends IdentificableTags {

	private Date fechaCreacion;
	private Long tipoEstadoBPK;
	private Long tipoAccionBPK;

	public EstadoAdherenteAsXML(EstadoAdherente estado) {
		super(estado.getId());
		this.fechaCreacion = estado.getFechaCreacion();
		// Both getTipoEstado and getTipoAccion are dereferenced without a null check, so the
		// source state must carry both or construction throws.
		this.tipoEstadoBPK = estado.getTipoEstado().getBusinessPK();
		this.tipoAccionBPK = estado.getTipoAccion().getBusinessPK();
		
	}
	public Date getFechaCreacion() {
		return fechaCreacion;
	}
	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public Long getTipoAccionBPK() {
		return tipoAccionBPK;
	}

	public void setTipoAccionBPK(Long tipoAccionBPK) {
		this.tipoAccionBPK = tipoAccionBPK;
	}

	public Long getTipoEstadoBPK() {
		return tipoEstadoBPK;
	}

	public void setTipoEstadoBPK(Long tipoEstadoBPK) {
		this.tipoEstadoBPK = tipoEstadoBPK;
	}
}

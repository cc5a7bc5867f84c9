package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.EstadoOperador;

import java.util.Date;

/**
 * Snapshot of an EstadoOperador keyed by its id, with the business keys of its state and action
 * types.
 */
public class EstadoOperadorAsXML extends IdentificableTags {

	/**
	 * This field hides the inherited id, so getId and setId here read and write this copy, which
	 * the constructor fills with the same id passed to super, held in the parent field that
	 * compareTo uses.
	 */
	private Long id;
	private Date fechaCreacion;
	private Long tipoEstadoBPK;
	private Long tipoAccionBPK;

	/**
	 * The state and action types must be non-null.
	 */
	public EstadoOperadorAsXML(EstadoOperador estado) {
		super(estado.getId());
		this.id = estado.getId();
		this.fechaCreacion = estado.getFechaCreacion();
		this.tipoEstadoBPK = estado.getTipoEstado().getBusinessPK();
		this.tipoAccionBPK = estado.getTipoAccion().getBusinessPK();
	}
	public Date getFechaCreacion() {
		return fechaCreacion;
	}
	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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

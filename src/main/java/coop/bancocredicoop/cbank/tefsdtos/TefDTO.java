/*
 * Abstract base for the Tef DTOs, holding what they share: an id, the tef type, an activation
 * date, the last state id and two untyped sets of states and attributes. Subclasses pass the type
 * and date up through the chained constructors, and each subclass shown adds its own accept and
 * audit.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.Auditable;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.Set;

public abstract class TefDTO implements VisitableTefDTO, DataTransferObject, Auditable {

	private static final long serialVersionUID = -8885874745295442714L;
	protected Long id;
	/**
	 * Raw Set with no element type, so code reading it must cast the elements; the setter keeps
	 * the set it is given.
	 */
	protected Set estadosTef;
	protected Long tipoTef;
	protected Set atributos;
	protected Long ultimoEstadoId;
	protected Date activationDate;

	public TefDTO() {
	}

	public TefDTO(Long tipoTef, Date activationDate) {
		// Chains to the one-argument constructor so tipoTef is assigned in one place before the
		// activation date.
		this(tipoTef);
		this.activationDate = activationDate;
	}
	
	public TefDTO(Long tipoTef) {
		this.tipoTef = tipoTef;
	}
	
	

	public Date getActivationDate() {
		return this.activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}
	
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Set getEstadosTef() {
		return this.estadosTef;
	}

	public void setEstadosTef(Set estadosTef) {
		this.estadosTef = estadosTef;
	}
	
	public Long getTipoTef() {
		return this.tipoTef;
	}

	public void setTipoTef(Long tipoTef) {
		this.tipoTef = tipoTef;
	}

	public Set getAtributos() {
		return this.atributos;
	}

	public void setAtributos(Set atributos) {
		this.atributos = atributos;
	}
	
	public Long getUltimoEstadoId() {
		return ultimoEstadoId;
	}

	public void setUltimoEstadoId(Long ultimoEstadoId) {
		this.ultimoEstadoId = ultimoEstadoId;
	}
	
}

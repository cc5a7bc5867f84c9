/*
 * Common contract for TEF DTOs: accept hands the DTO to a TefVisitor, and the accessors expose id,
 * type, state set, attributes and last state id to any visitor.
 */
package coop.bancocredicoop.common.api.dtoVisitor.interfaces;

import java.util.Date;
import java.util.Set;

public interface VisitableTefDTO {
	
	public void accept(TefVisitor visitor);
	
	public Date getActivationDate();
	public void setActivationDate(Date fechaUltimaActividadEnBanca);

    Long getId();

    void setId(Long tefId);

    /**
     * Raw Set with no element type, so callers must cast its elements themselves.
     */
    Set getEstadosTef();

    void setEstadosTef(Set estadosTef);

    Long getTipoTef();

    void setTipoTef(Long tipoTef);

    Set getAtributos();

    void setAtributos(Set atributos);

    Long getUltimoEstadoId();

    void setUltimoEstadoId(Long ultimoEstadoId);
}

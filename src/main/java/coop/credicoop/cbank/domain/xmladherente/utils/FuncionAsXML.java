/*
 * Flattens a Function into its id, code, description, owning component id and a SortableList of
 * LimiteAsXML built from its control limits. The constructor calls generateLimites, which always
 * starts from a new list, so limites is non-null after construction even for a function with no
 * limits.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.limit.Limit;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Iterator;
import java.util.Set;

public class FuncionAsXML extends IdentificableTags {

	private String code;
	private String descripcion;
	private SortableList limites;
	private Long componente;

	public FuncionAsXML(Function function) {
		super(function.getId());
		this.code = function.getCode();
		this.descripcion = function.getDescription();
		generateLimites(function.getControlLimits());
		// Only the component's id is kept, and a function without a component yields null.
		this.componente = function.getComponent()!=null?function.getComponent().getId():null;
	}

	private void generateLimites(Set controlLimits) {
		this.limites = new SortableList();
		if (!CollectionUtils.isEmpty(controlLimits)){
			Iterator it = controlLimits.iterator();
			while (it.hasNext()){
				Limit limit = (Limit) it.next();
				// Null entries in the set are skipped rather than wrapped.
				if (limit != null){
					this.limites.add(new LimiteAsXML(limit));
				}
			}
		}
		
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	public SortableList getLimites() {
		return limites;
	}

	public void setLimites(SortableList limites) {
		this.limites = limites;
	}

	public Long getComponente() {
		return componente;
	}

	public void setComponente(Long componente) {
		this.componente = componente;
	}
	
}

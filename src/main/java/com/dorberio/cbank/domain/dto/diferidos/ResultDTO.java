/*
 * Collects ErrorDTO entries alongside an approval flag. The errors list starts empty from
 * CollectionFactory, grows through addError or is replaced by setErrors, and both update the
 * hasError field.
 */
package com.dorberio.cbank.domain.dto.diferidos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class ResultDTO implements DataTransferObject{
	
	private static final long serialVersionUID = -2896999898481027057L;
	
	/**
	 * Computed from the list rather than from the hasError field, so it returns false when errors
	 * is null or empty, whatever setHasError stored.
	 */
	public Boolean hasError()
	{
		return (errors!= null && !errors.isEmpty());
	}
	Boolean estadoAprobado;
	
	public Boolean getEstadoAprobado() {
		return estadoAprobado;
	}


	public void setEstadoAprobado(Boolean estadoAprobado) {
		this.estadoAprobado = estadoAprobado;
	}


	public void setHasError(Boolean hasError) {
		this.hasError = hasError;
	}

	Boolean hasError = false;
	List<ErrorDTO> errors = CollectionFactory.createList();

	public List<ErrorDTO> getErrors() {
		return errors;
	}

	public void setErrors(List<ErrorDTO> errors) {
		this.errors = errors;
		// A null list throws NullPointerException here, after the field has already been assigned.
		hasError = !errors.isEmpty();
	}
	
	public void addError(ErrorDTO e){
		this.errors.add(e);
		hasError = !errors.isEmpty();
	}
	
}

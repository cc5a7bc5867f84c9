/*
 * Local promotion contract adding three single-Promotion lookups to CRUDServiceLocal, each
 * reporting failures as ProgramException.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.domain.component.contract.Promotion;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;
import coop.bancocredicoop.common.exception.ProgramException;

public interface PromotionServiceLocal extends CRUDServiceLocal
{

	public Promotion obtenerCampaniaPorCodigo(String codigo) throws ProgramException;
	
	public Promotion obtenerCampaniaPorDescripcion(String descripcion) throws ProgramException;
	
	/**
	 * Looks up by numeric id rather than code or description.
	 */
	public Promotion obtenerCampaniaEnContratoPorId(Long id) throws ProgramException;
	
}

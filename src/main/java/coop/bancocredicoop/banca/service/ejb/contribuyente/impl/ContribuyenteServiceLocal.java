/*
 * Local view of the same three contributor operations. Each returns a LinkResultDTO and declares
 * only BusinessException, so callers handle just that checked exception.
 */
package coop.bancocredicoop.banca.service.ejb.contribuyente.impl;

import com.dorberio.cbank.domain.dto.afip.ContribuyenteDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

public interface ContribuyenteServiceLocal {

	LinkResultDTO obtenerContribuyentes(String cuitAdherente, String tipoCuit, String nroCuit, String tipoContribuyente) throws BusinessException;
	
	/**
	 * Takes the same four identifying strings as listing, plus the ContribuyenteDTO to remove.
	 */
	LinkResultDTO eliminarContribuyente(String cuitAdherente, String tipoCuit, String nroCuit, String tipoContribuyente, ContribuyenteDTO contribuyenteDTO) throws BusinessException;
	
	LinkResultDTO adherirContribuyentes(String cuitAdherente, String tipoCuit, String nroCuit, String tipoContribuyente, ContribuyenteDTO contribuyenteDTO) throws BusinessException;
}

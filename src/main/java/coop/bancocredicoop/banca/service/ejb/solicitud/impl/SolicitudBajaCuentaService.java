package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import coop.bancocredicoop.common.exception.BusinessException;

/**
 * Account closure request: starts the BPM instance that handles it and returns the instance id.
 */
public interface SolicitudBajaCuentaService {

	/**
	 * obs1 to obs12 are free-text observations. Empty ones are skipped and the rest are joined
	 * after the TEF's motivo.
	 */
	public String crearInstanciaSolicitudDeBajaDeCuenta(Long adherenteId, Long operadorId, Long operacionId, String obs1, String obs2,
			String obs3, String obs4, String obs5, String obs6, String obs7, String obs8, String obs9, String obs10, String obs11,
			String obs12) throws BusinessException;
}

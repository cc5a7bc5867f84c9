package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;

/**
 * Operation settings services (transitions status).
 *
 */
public interface OperacionSettingsService  {

    /**
     * get the most advanced operation state.
     *
     * @param rchosenOperationId whose state will be obtained.
     * @return {@link coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO} most
     * advanced operation state.
     * @throws Exception
     */
    EstadoOperacionDTO getMostAdvancedOperationStateDTO(Long rchosenOperationId) throws Exception;
}

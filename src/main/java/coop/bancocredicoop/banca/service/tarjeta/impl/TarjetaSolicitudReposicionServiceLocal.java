/*
 * Declares the local counterpart of TarjetaSolicitudReposicionService with the same three methods,
 * each throwing only Exception.
 */
package coop.bancocredicoop.banca.service.tarjeta.impl;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.SolicitudReposicionTarjetaDTO;

public interface TarjetaSolicitudReposicionServiceLocal {

    Long store(SolicitudReposicionTarjetaDTO dto) throws Exception;

    void addOperationIdToTarjetaReposicion(Long idTarjetaReposicion,
        Long idOperacion) throws Exception;

    /**
     * Takes no date argument, only two Long ids.
     */
    void updateActivationDate(Long tarjetaReposicionId, Long idOperacion) throws Exception;

}

/*
 * Declares the remote contract for SolicitudReposicionTarjetaDTO requests. store returns a Long,
 * and both other methods take a Long request id followed by a Long operation id.
 */
package coop.bancocredicoop.banca.service.tarjeta.impl;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.SolicitudReposicionTarjetaDTO;

import java.rmi.RemoteException;

public interface TarjetaSolicitudReposicionService {

    Long store(SolicitudReposicionTarjetaDTO dto) throws Exception, RemoteException;

    void addOperationIdToTarjetaReposicion(Long idTarjetaReposicion,
        Long idOperacion) throws Exception, RemoteException;

    void updateActivationDate(Long tarjetaReposicionId, Long idOperacion) throws Exception, RemoteException;
}

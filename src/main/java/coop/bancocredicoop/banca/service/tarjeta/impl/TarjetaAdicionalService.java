/*
 * Declares the remote contract for TarjetaAdicionalDTO requests, and every method can throw
 * RemoteException as well as Exception. The Long that store returns has the same type that
 * addOperationIdToTarjetaAdicional takes as idTarjetaAdicional.
 */
package coop.bancocredicoop.banca.service.tarjeta.impl;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaAdicionalDTO;

import java.rmi.RemoteException;
import java.util.Date;

public interface TarjetaAdicionalService {

    Long store(TarjetaAdicionalDTO dto) throws Exception, RemoteException;

    /**
     * The five Strings are positional and share one type, so swapping two of them still compiles.
     */
    boolean existeSolicitud(String sucursal, String tipoDocumento, String nroCtaBancoNacion, String nroTarjeta, String nroOperacion)
    throws Exception, RemoteException;

    void updateActivationDate(Date fSolicitud, String sucursal,
        String tipoDocumento, String nroCtaBancoNacion,
        String nroTarjeta, String nroTarjetaAdicional)throws Exception, RemoteException ;

    void addOperationIdToTarjetaAdicional(Long idTarjetaAdicional,
        Long idOperacion) throws Exception, RemoteException;

}

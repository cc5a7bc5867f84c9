/*
 * Declares the local counterpart of TarjetaAdicionalService, whose methods throw only Exception
 * and never RemoteException.
 */
package coop.bancocredicoop.banca.service.tarjeta.impl;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaAdicionalDTO;

import java.util.Date;

public interface TarjetaAdicionalServiceLocal {

    Long store(TarjetaAdicionalDTO dto) throws Exception;

    boolean existeSolicitud(String sucursal, String tipoDocumento, String nroCtaBancoNacion, String nroTarjeta, String nroOperacion)
    throws Exception;

    void updateActivationDate(Date fSolicitud, String sucursal,
        String tipoDocumento, String nroCtaBancoNacion,
        String nroTarjeta, String nroTarjetaAdicional)throws Exception ;

    /**
     * This overload addresses the record by its Long id instead of the five String fields, and the
     * caller supplies the date.
     */
    void updateActivationDate(Long tarjetaAdicionalId, Date fechaActivacion) throws Exception;

}

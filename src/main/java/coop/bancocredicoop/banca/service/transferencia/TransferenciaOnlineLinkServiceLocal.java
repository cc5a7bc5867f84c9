/*
 * Declares the local counterpart of TransferenciaOnlineLinkService with the same three signatures.
 */
package coop.bancocredicoop.banca.service.transferencia;

import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

import java.rmi.RemoteException;

public interface TransferenciaOnlineLinkServiceLocal {

    /**
     * Only consultaCBU drops RemoteException here, but RemoteException extends Exception, so one
     * catch of Exception covers all three methods.
     */
    public LinkResultDTO consultaCBU(String identificador,String cliente_id, String cliente_host)throws Exception;
    public LinkResultDTO realizarTransferencia(TransferenciaDTO dto)throws RemoteException,Exception;
    public LinkResultDTO obtenerTransferencia(String identificador,String cliente_id, String cliente_host)throws RemoteException,Exception;
}

/*
 * Declares the remote contract whose three methods each return a LinkResultDTO and can throw
 * RemoteException or Exception.
 */
package coop.bancocredicoop.banca.service.transferencia;

import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

import java.rmi.RemoteException;

public interface TransferenciaOnlineLinkService {

    /**
     * Keyed by identificador, cliente_id and cliente_host, the same three String arguments that
     * obtenerTransferencia takes.
     */
    public LinkResultDTO consultaCBU(String identificador,String cliente_id, String cliente_host)throws RemoteException,Exception;
    public LinkResultDTO realizarTransferencia(TransferenciaDTO dto)throws RemoteException,Exception;
    public LinkResultDTO obtenerTransferencia(String identificador,String cliente_id, String cliente_host)throws RemoteException,Exception;

}

/*
 * Declares the remote operations of the automatic individual enrollment process: start it, run
 * requests through a list of precondition checks, list contracts to process, cancel requests by
 * date up to a maximum count, report whether it is active, and search by filter.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AltaAdherenteIndividuoService
{
    void altaAutomaticaBancaPersonal() throws RemoteException,Exception;
    void procesarAltasBPI(List<? extends Precondicion> precondiciones, Long idLote) throws RemoteException,Exception;
    List<Long> obtenerContratosPorProcesar() throws RemoteException,Exception;
    int cancelarSolicitudes(Date fechaMenor, int numeroMaximoSolicitudesACancelar) throws RemoteException,Exception;
    boolean procesoActivo() throws RemoteException,Exception;
    Collection find(FiltroAltaAutomaticaDTO paramFiltro) throws Exception, RemoteException ;
}

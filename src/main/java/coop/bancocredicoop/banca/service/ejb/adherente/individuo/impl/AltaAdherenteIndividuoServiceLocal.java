/*
 * Local counterpart of the enrollment service that adds registrarProcesoAlta. Precondicion looks
 * this view up through the service locator, keyed by AltaAdherenteIndividuoService.class.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;

import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public interface AltaAdherenteIndividuoServiceLocal
{
    void procesarAltasBPI(List<? extends Precondicion> precondiciones, Long contratoCuentaSueldo) throws Exception;
    List<Long> obtenerContratosPorProcesar() throws Exception;
    /**
     * Invoked from Precondicion.registrarPrecondicion once the rejection message, and possibly the
     * process date, are on the request.
     */
    void registrarProcesoAlta(AltaAutomaticaAdherenteBPI adherenteIndividuo);
    Collection find(FiltroAltaAutomaticaDTO filtro) throws Exception, RemoteException;
}

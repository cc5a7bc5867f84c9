/*
 * Declares the adherente-empresa operations offered to callers: the date-driven automatic sign-up,
 * saving new contracts, listing members pending processing, a filtered search and key processing
 * for new members. Each method declares RemoteException as well as Exception.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import coop.bancocredicoop.cbank.adherente.empresa.AdherenteEmpresaDTO;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AltaAdherenteEmpresaService {

	public int altaAutomaticaBancaEmpresa(Date fecha) throws RemoteException, Exception;
	public int persistirContratosNuevosEmpresa(List<AdherenteEmpresaDTO> contratos) throws RemoteException, Exception;
	public List searchAdherentesEmpresasPorProcesar(Date fecha) throws RemoteException, Exception;
	public Collection find(FiltroAltaAutomaticaDTO filtro) throws Exception, RemoteException;
	public void procesarClavesAdherentesNuevos(Date fecha,Long adherenteId) throws Exception,RemoteException;
}

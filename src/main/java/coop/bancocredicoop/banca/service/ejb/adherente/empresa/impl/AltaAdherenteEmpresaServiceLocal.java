/*
 * Declares the local operations behind the automatic adherente-empresa sign-up, including steps
 * the five-method remote interface does not expose on their own: finding contracts to process,
 * running preconditions, creating signature schemes, registering operator keys and recording each
 * sign-up run. None of the methods declares RemoteException, and
 * procesarPersistenciaContratosNuevos and procesarAlta report their outcome as a boolean with no
 * checked exceptions.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.cbank.adherente.empresa.AdherenteEmpresaDTO;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface AltaAdherenteEmpresaServiceLocal {

	public int altaAutomaticaBancaEmpresa(Date fecha) throws Exception;
	public boolean procesarPersistenciaContratosNuevos(AdherenteEmpresaDTO contrato);
	/**
	 * The wildcard lets callers pass a list typed to any Precondicion subtype.
	 */
	public boolean procesarAlta(Long adhesionId, List<? extends Precondicion> precondiciones,String claveBanca);
	public List findIDsContratosPorProcesar(Date fecha) throws Exception;
	public void crearEsquemasFirma(Set<Account> cuentas,List<Operador> operadoresFirmantesDelAdherente,List<Operador> operadoresAutorizados) throws Exception;
	public Collection find(FiltroAltaAutomaticaDTO filtro) throws Exception;
	public void procesarClavesAdherentesNuevos(Date fecha,Long idAdherente) throws Exception;
	public List obtenerAdhIdNuevos(Date fecha,Long idAdherente)throws Exception;
	public void registrarClavesOperadores(Long adhesionId)throws Exception;
	public List searchAdherentesEmpresasPorProcesar(Date fecha)throws Exception;
	public List searchIDContratosPorProcesar(Date fecha)throws Exception;
	public AltaAutomaticaAdherenteEmpresa getContratoAdherenteEmpresa(Long adhesionId);
	public AltaAutomaticaAdherenteEmpresa obtenerAdherenteEmpresa(long idContrato)throws Exception;
	public void registrarProcesoAlta (AltaAutomaticaAdherenteEmpresa contrato,String observacion);
	public List<Long>obtenerAdherentesCreados(Date fechaProceso)throws Exception;
}

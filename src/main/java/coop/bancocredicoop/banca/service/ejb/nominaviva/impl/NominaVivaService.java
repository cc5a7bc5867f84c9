/*
 * Declares the remote operations of the live payroll: storing records for an operation, starting a
 * BPM instance for it, searching records by filter and contract number, updating third-party
 * accounts by operation number, and storing an employee account request. Every method declares
 * RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.nominaviva.impl;

import com.dorberio.cbank.framework.exceptions.nomina.viva.RespuestaBancaException;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.nominaviva.EmpleadoCPDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaConsultaFiltroDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote view of the live payroll (nomina viva) service.
 */
public interface NominaVivaService {

	public void almacenarRegistrosNominaViva(Long idOperacion, ArrayList registros) throws BusinessException, RemoteException;

	public String crearInstanciaBPM(Long idOperacion, Long idAdherente, Long idEmpresa, String nroContrato, String nroCtaOrigen,
			String tipoMoneda, String mailContacto, String obs1, String obs2, String obs3, String obs4, String urlNotificaEstado,
			String sello, String tipoOperacion, String nroOperacionEcheq) throws BusinessException, RemoteException;

	public List buscarRegistrosNominaViva(NominaVivaConsultaFiltroDTO filtro, String nroContrato) throws BusinessException, RemoteException;

	/**
	 * The only method here whose failure type is RespuestaBancaException rather than
	 * BusinessException.
	 */
	public void actualizarNominaVivaCuentasTercero(String nroOperacion) throws RespuestaBancaException, RemoteException;

	public void almacenarSolicitudCuentaEmpleadoCP(EmpleadoCPDTO empleado) throws BusinessException, RemoteException;
}

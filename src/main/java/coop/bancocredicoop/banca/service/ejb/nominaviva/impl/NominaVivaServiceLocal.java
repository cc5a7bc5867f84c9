/*
 * Declares operations on NominaViva records tied to an operation id: storing registros, starting a
 * BPM instance, searching by filter and contract number, reading by operation, DNI or adherente,
 * and processing or rejecting a RespuestaBancaDTO. The methods declare BusinessException or
 * RespuestaBancaException. The exceptions are the retrieve methods and rechazarNominasViva, which
 * declare nothing, and the loggerMap overload of crearInstanciaBPM, which declares Exception.
 */
package coop.bancocredicoop.banca.service.ejb.nominaviva.impl;

import com.dorberio.cbank.domain.dto.bpm.BPMIdInstanciaDTO;
import com.dorberio.cbank.framework.exceptions.nomina.viva.RespuestaBancaException;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.nomina.viva.NominaViva;
import coop.bancocredicoop.dto.nominaviva.EmpleadoCPDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaConsultaFiltroDTO;
import coop.bancocredicoop.dto.nominaviva.RespuestaBancaDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface NominaVivaServiceLocal {

	public void almacenarRegistrosNominaViva (Long idOperacion, ArrayList registros) throws BusinessException;

	/**
	 * This overload takes every field as its own argument and returns a String. The overload below
	 * takes only the operation and adherente ids plus a loggerMap, and returns a
	 * BPMIdInstanciaDTO.
	 */
	public String crearInstanciaBPM (Long idOperacion, Long idAdherente, Long idEmpresa, String nroContrato, String nroCtaOrigen, String tipoMoneda, String mailContacto, String obs1, 
			String obs2, String obs3, String obs4, String urlNotificaEstado, String sello, String tipoOperacion, String nroOperacionEcheq) throws BusinessException;
	
	public BPMIdInstanciaDTO crearInstanciaBPM (Long idOperacion, Long idAdherente, Map loggerMap) throws Exception;
	
	public List buscarRegistrosNominaViva(NominaVivaConsultaFiltroDTO filtro, String nroContrato) throws BusinessException;

	public void actualizarNominaVivaCuentasTercero(String nroOperacion) throws RespuestaBancaException;

	public List buscarRespuestasBanca(String nroContrato) throws RespuestaBancaException;
	
	/**
	 * Takes both an operation id and a DNI and returns one NominaViva, whereas retrieveByOperacion
	 * returns a raw Collection for the whole operation.
	 */
	public NominaViva retrieveByOperacionId(Long idOperacion, Long DNI);

	public Collection retrieveByOperacion(Long idOperacion);

	public ArrayList retrieveByIdAdherente(Long idAdherente);
	
	public void procesarRespuestaBanca(RespuestaBancaDTO respuestaBanca) throws RespuestaBancaException;

	public void rechazarNominasViva(RespuestaBancaDTO respuestaBanca);

	public void almacenarSolicitudCuentaEmpleadoCP(EmpleadoCPDTO empleado) throws BusinessException;

}

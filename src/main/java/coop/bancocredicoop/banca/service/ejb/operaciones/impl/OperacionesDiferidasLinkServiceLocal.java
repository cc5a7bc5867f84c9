/*
 * Declares the local contract for deferred link operations, with per-kind processing for online
 * transfers, service payments and credit-load adhesions. Some kinds can be started either from an
 * operation id plus a cancel flag, which returns a Long, or from an Operacion already loaded,
 * which returns nothing.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.util.List;
import java.util.Map;

public interface OperacionesDiferidasLinkServiceLocal extends BatchOperationServiceLocal {
	
	public Long procesarOperacionTransferenciaOnline(Long idOperacion, Boolean anularTransacion);
	public Long procesarOperacionPagoServicios(Long idOperacion, Boolean anularTransacion);
	public void activarOperacionesEnProcesamiento(Map inParam) throws ServiceException;
	/**
	 * Overload of the id-based version above, for callers that already hold the loaded Operacion.
	 */
	public void procesarOperacionTransferenciaOnline(Operacion operacion);
	public void procesarOperacionPagoServicios(Operacion operacion);
	public void procesarOperacionAdhesionCargaCredito(Operacion operacion);
	/**
	 * Every lookup key is a String; the Boolean reports whether a keep-alive message was already
	 * sent.
	 */
	public LinkResultDTO obtenerResultadoTransaccion( String tipoOperacion, String nroTransaccion, String fecha, String host  , Boolean mensajeKeepAliveSent) throws Exception; 
	public List<Long> buscarOperaciones(Map parameters);
	
}

/*
 * Local form of the card-cancellation service. It declares the mail operation without
 * RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.baja.impl;

import coop.bancocredicoop.common.exception.BusinessException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Baja de tarjetas
 */
public interface BajaTarjetasServiceLocal {
	boolean enviarMail(String destinatarios, String asunto, String mensajeWeb, String mensajeRecibo, String nombreArchivoWeb, String nombreArchivoRecibo, String usuario, String clave, Map parametros) throws BusinessException;
	/**
	 * Overload keyed only by a cancellation id, returning void and declaring the general
	 * Exception.
	 */
	void enviarMail(Long idBaja, Map parametros) throws Exception;
	/**
	 * Declares RemoteException even in this local interface.
	 */
	String crearInstanciaBajaTarjeta(Long idCliente, Long idOperador, Long idCtaBanco) throws BusinessException, RemoteException;
}

/*
 * Declares one remote call that takes an OperacionDTO and a Map and returns a Long, throwing
 * either Exception or RemoteException.
 */
package com.dorberio.cbank.domain.utils.interfaces;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Interfaz remota del servicio CotizadorSeguroService.
 */
public interface ICotizadorSeguroServiceRemote {

	public abstract Long crearOperacion(OperacionDTO operacion,
			Map idOperacionAsociada) throws Exception, RemoteException;

}

package coop.bancocredicoop.banca.service.ws.buzonmensajes.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.mensajes.MensajeResultDTO;

import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Remote-facing mailbox contract; the methods declare RemoteException, but the interface does not
 * extend Remote.
 */
public interface BuzonMensajeService {

	/**
	 * Obtiene los mensajes de un usuario en un rango de fechas
	 * @param claveBup, clave identificatoria del usuario
	 * @param tipoMensaje
	 * @param estado
	 * @param fechaDesde
	 * @param fechaHasta
	 * @return
	 * @throws RemoteException
	 * @throws BusinessException
	 */
	MensajeResultDTO getMensajes(String claveBup, String tipoMensaje, String estado, Calendar fechaDesde, Calendar fechaHasta, String[] long_claves) throws RemoteException, BusinessException;

	/**
	 * Obtiene el pdf de un mensaje
	 * @param idMensaje
	 * @param claveBup
	 * @param tipoMensaje
	 * @param estado
	 * @param incluirAdjunto, boolean para incluir el adjunto
	 * @return
	 * @throws RemoteException
	 * @throws BusinessException
	 */
	byte[] getMensajePDF(Long idMensaje, String claveBup, String tipoMensaje, String estado, boolean incluirAdjunto) throws RemoteException, BusinessException; 
		
}

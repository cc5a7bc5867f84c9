/*
 * Declares two message-box operations without Javadoc. The first is a query filtered by claveBup,
 * type, state, date range and a String array. The second exports one message as PDF bytes. Both
 * can fail with RemoteException or BusinessException.
 */
package coop.bancocredicoop.banca.service.ws.buzonmensajes.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.dto.mensajes.MensajeResultDTO;

import java.rmi.RemoteException;
import java.util.Calendar;

public interface BuzonMensajeServiceLocal {

	MensajeResultDTO getMensajes(String claveBup, String tipoMensaje, String estado, Calendar fechaDesde, Calendar fechaHasta, String[] categorias) throws RemoteException, BusinessException;

	byte[] getMensajePDF(Long idMensaje, String claveBup, String tipoMensaje, String estado, boolean incluirAdjunto) throws RemoteException, BusinessException; 
	
}

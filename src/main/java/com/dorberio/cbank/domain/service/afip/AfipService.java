package com.dorberio.cbank.domain.service.afip;

import com.dorberio.cbank.service.http.ServiceWebEnabled;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CheckedException;

import java.util.Collection;

/**
 * Define la interfaz con los métodos que se podrán invocar de la capa de web
 * service para conectarse con Afip.
 * 
 */
public abstract interface AfipService extends ServiceWebEnabled {
	
	
	/**
	 * Obtiene un response con los Débitos a Pagar vía AFIP 
	 *
	 */
	public Collection findVEPToPay() throws BusinessException;
	
	/**
	 * Pago de un VEP especificado vía AFIP 
	 * 
	 * @throws BusinessException
	 */
	public void payVEP() throws BusinessException; 
	
	
	/**
	 * Baja de VEP vía AFIP
	 * 
	 * @throws BusinessException
	 */
	public void deleteVEP() throws BusinessException; 
	
	
	/**
	 * Se realiza un login para poder realizar invocaciones posteriores de otros web services
	 * 
	 * @return
	 * @throws BusinessException
	 * @throws CheckedException
	 */
	public Object login(String cuitUsuario, String cuitCliente, Long nroSolicitud)
			throws BusinessException, CheckedException;
}

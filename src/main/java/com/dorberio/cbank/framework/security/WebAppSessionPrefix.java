/*
 * Builds a session prefix of the form context_host_ and caches both parts in static fields on
 * first use. Later calls return the cached prefix whatever path they pass, and a null path still
 * throws.
 */
package com.dorberio.cbank.framework.security;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class WebAppSessionPrefix{
	private static String sessionPrefix = null;
	private static String hostName = null;
	private static Logger logger = Logger.getLogger(WebAppSessionPrefix.class);
  
	public static String getSessionPrefix(String path) throws ServiceException{
		String errorMessagePrefix = "ERROR: No se pudo generar prefijo de sesion. ";

		//Obtener el path de los parametros de la invoacion		
        if (path == null){
            throw ExceptionFactory.createServiceException(errorMessagePrefix + "Null path");
        }

        // Obtener el host del servidor
        if(hostName == null){
        	try {
				hostName = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				logger.error("WebAppSessionPrefix - Error al intentar recuperar servername.", e);
				// This fallback is cached as well, so resolution is not retried on later calls.
				hostName = "defaultservername";
			}
        }

        // Obtener el nombre del contexto (webapp)
        if(sessionPrefix == null){
	        String contextName = null;
	        // "/opt/apps/banca" splits into "", "opt", "apps", "banca", giving "banca_host1_".
	        // Split drops trailing empty strings, so a trailing slash is ignored. "/" yields no
	        // components, leaving the prefix null so the next call tries again.
	        String[] pathComponents = path.split("/");
	        if(pathComponents.length > 0){
	        	contextName = pathComponents[pathComponents.length - 1];
	        	sessionPrefix = contextName + "_" + hostName + "_";
	        }
        }

        logger.info("Configurando session prefix " + sessionPrefix);
		
		return sessionPrefix;
	}
}

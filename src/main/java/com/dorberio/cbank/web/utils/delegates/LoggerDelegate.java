/*
 * Forwards session and audit-log calls to a LoggerService reference held in a static field, so
 * every LoggerDelegate shares one looked-up instance. The first construction performs the
 * ServiceLocator lookup; later constructions find the field set and only log that it already
 * exists. The session methods create, check and delete active sessions and obtain log session ids.
 * log and logout forward audit data, all without extra processing.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.LogoutException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Logger Delegate
 */
public class LoggerDelegate implements LoggerService{
	
	/**
	 * Log4j logger used only to report whether the lookup ran or was skipped.
	 */
	static Logger logger = Logger.getLogger(LoggerDelegate.class);
	/**
	 * Shared by all instances. It stays null until the first successful lookup.
	 */
	private static LoggerService loggerEJB;
	
	public LoggerDelegate() throws ServiceLocatorException {
		getInstance();
	}
	
	/**
	 * Lazily sets the shared reference and rethrows a ServiceException as ServiceLocatorException.
	 * The field is assigned only on success, so after a failure the next constructor call retries
	 * the lookup.
	 */
	private static void getInstance() throws ServiceLocatorException {
		
		String message = "getting LoggerEJB instance";
		
		if( loggerEJB == null ) {
			ServiceLocator serviceLocator = null;
			// Obtaining the locator sits outside the try, so only failures from getEJBInstance are
			// converted.
			serviceLocator = ServiceLocator.getInstance();
			
			try {
				loggerEJB = (LoggerService)serviceLocator.getEJBInstance(LoggerService.class);
			} catch (ServiceException e) {
				throw new ServiceLocatorException(e);
			}
			logger.info(message + ".............[ OK ]\n");
		}else{
			logger.info("Already created");
		}
	}

	public Long getLogSessionId(Long operatorID, Long adherente, String browser, String os, String serverNameJsessionId, MediosDeAccesoConstantes.MEDIOS medio) 
		throws RemoteException,Exception {
		return loggerEJB.getLogSessionId(operatorID, adherente, browser,os,serverNameJsessionId,medio);
	}

	public void deleteSessionActive(String sessionId,boolean isSessionIdOfBackEnd) throws Exception,RemoteException {
		loggerEJB.deleteSessionActive(sessionId,isSessionIdOfBackEnd);
	}

	public void createSessionActive(String businessPK,MediosDeAccesoConstantes.MEDIOS medio) throws RemoteException {
		loggerEJB.createSessionActive(businessPK, medio);
	}

	public void createSessionActive(String businessPK, Long operatorId,MediosDeAccesoConstantes.MEDIOS medio) throws Exception,RemoteException {
		loggerEJB.createSessionActive(businessPK,operatorId,medio);
	}

	public boolean isSessionAlive(String sessionId) throws Exception,RemoteException {
		return loggerEJB.isSessionAlive(sessionId);
	}

	public void deleteAllSessionActiveByServerName(String serverName) throws Exception,RemoteException {
		loggerEJB.deleteAllSessionActiveByServerName(serverName);
	}

	public void logout(Map loggerMap) throws LogoutException,RemoteException {
		loggerEJB.logout(loggerMap);
	}

	public void log(Map forLog, Map loggerMap) throws Exception, RemoteException {
		loggerEJB.log(forLog,loggerMap);
	}

	/**
	 * Overload that adds versionBM and tecnologiaBM to the arguments of the first getLogSessionId.
	 */
	public java.lang.Long getLogSessionId(Long operatorID, Long adherente, String browser, String os, String serverNameJsessionId, MediosDeAccesoConstantes.MEDIOS medio, String versionBM, String tecnologiaBM) 
		throws RemoteException,Exception {
		return loggerEJB.getLogSessionId(operatorID, adherente, browser,os,serverNameJsessionId,medio,versionBM,tecnologiaBM);
	}
}

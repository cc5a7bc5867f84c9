/*
 * Remote interface for session logging: getting a log session id for a branch, member, host,
 * server instance and access medium, creating, checking and deleting active-session records by
 * session id or server name, logging out, and writing log entries from parameter maps. Every
 * method declares RemoteException, so each call can fail on transport as well as in the service
 * itself.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.framework.exceptions.LogoutException;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.rmi.RemoteException;
import java.util.Map;

public interface LoggerService{

	public Long getLogSessionId(Long sucursal,Long adherente,String asig,String hostName,String serverInstance,MediosDeAccesoConstantes.MEDIOS medio) throws RemoteException, Exception;
	public Long getLogSessionId(Long sucursal,Long adherente,String asig,String hostName,String serverInstance,MediosDeAccesoConstantes.MEDIOS medio, String usuario, String password) throws RemoteException, Exception;
	public void deleteSessionActive(String aSessionId,boolean conLogout) throws Exception, RemoteException;
	public void createSessionActive(String aSessionId, MediosDeAccesoConstantes.MEDIOS medio)throws RemoteException;
	public void createSessionActive(String aSessionId, Long idSucursal, MediosDeAccesoConstantes.MEDIOS medio) throws Exception, RemoteException;
	public boolean isSessionAlive(String aSessionId) throws Exception, RemoteException;
	public void deleteAllSessionActiveByServerName(String serverName) throws Exception, RemoteException;
	public void logout(Map paramMap) throws LogoutException, RemoteException;
	public void log(Map paramMap, Map info) throws Exception, RemoteException;
	
}

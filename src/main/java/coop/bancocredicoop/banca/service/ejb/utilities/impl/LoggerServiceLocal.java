/*
 * Local counterpart of LoggerService's session operations, declared without RemoteException, plus
 * methods that build a TransactionLogEvent from a parameter map or an operator login, save events,
 * name a log file for an operator and channel, and log a session key that was not closed.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.util.Map;

public interface LoggerServiceLocal {

	public Long getLogSessionId(Long sucursal,Long adherente,String asig,String hostName,String serverInstance,MediosDeAccesoConstantes.MEDIOS medio) throws Exception;
	
	public TransactionLogEvent getTransactionLogEvent(Map paramMap) throws Exception;
	
	/**
	 * Unlike the remote interface, this and createSessionActive(String, MEDIOS) declare no checked
	 * exceptions, so callers need no try/catch for them.
	 */
	public void deleteSessionActive(String aSessionId,boolean conLogout);
	
	public void createSessionActive(String aSessionId, MediosDeAccesoConstantes.MEDIOS medio);
	
	public boolean isSessionAlive(String aSessionId) throws Exception;
	
	public void deleteAllSessionActiveByServerName(String serverName) throws Exception;
	
	public TransactionLogEvent storeTransactionLogEventForLogin(Operador operador, Object tranSession);
	
	public String getLogFileName(Operador operador, String channel);

	public void log(Map paramMap, Map info) throws Exception;
	
	public void loggerSessionNotClosed(String sessionKey);
	
	public void save(TransactionLogEvent evento) throws Exception;
	public void createSessionActive(String aSessionId, Long idSucursal, MediosDeAccesoConstantes.MEDIOS medio)throws Exception;
	public Long getLogSessionId(Long sucursal,Long adherente,String asig,String hostName,String serverInstance,MediosDeAccesoConstantes.MEDIOS medio, String usuario, String password)throws Exception;

}

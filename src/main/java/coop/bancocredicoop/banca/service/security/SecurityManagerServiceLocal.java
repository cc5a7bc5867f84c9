/*
 * Local-call contract for operator login, password, failed-attempt and login-logging operations
 * that SecurityManagerService also declares. Most methods drop RemoteException from their throws
 * clauses, though actualizarIntentosFallidos keeps it. Results travel mostly as untyped Maps, with
 * ctxData passed in and, for the obtener methods, returned holding the operator.
 */
package coop.bancocredicoop.banca.service.security;

import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.LoginException;
import com.dorberio.cbank.framework.exceptions.security.BancaSecurityException;
import com.dorberio.cbank.framework.exceptions.security.DuplicateLogedUserException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;

public interface SecurityManagerServiceLocal {

	@SuppressWarnings("unchecked")
	public Map obtenerOperadorValidado(Map ctxData, X509Certificate[] certificadoAsUser, Long idOperador, MediosDeAccesoConstantes.MEDIOS idMedio) throws LoginException, ExpiredPasswordException, Exception;
			
	@SuppressWarnings("unchecked")
	public Map obtenerOperadorValidadoAdmin(Map ctxData) throws Exception, CreateException, LoginException, ExpiredPasswordException;
			
	@SuppressWarnings("unchecked")
	public void checkOperatorPassword(Long userId, String passwd, Long claveFiscal,
			String nombreUsuario, Long idServicio, MediosDeAccesoConstantes.MEDIOS medio) throws Exception;

	/**
	 * The remote interface documents the returned map as possibly holding NEW_PASSWORD and
	 * LOGGED_USER_ID keys.
	 */
	@SuppressWarnings({ "unchecked", "unchecked" })
	public Map checkAdminPassword(String nombreUsuario, String passwd) throws BancaSecurityException, Exception;

	/**
	 * The remote interface documents the result keys LOGGED_USER_ID, ENABLED_ADHERENTS and
	 * BLOCKED_ADHERENTS.
	 */
	@SuppressWarnings("unchecked")
	public Map admin(Map ctxData) throws Exception, CreateException, LoginException, ExpiredPasswordException;

	@SuppressWarnings("unchecked")
	public void cambiarPassword(Map ctxData, Map operator, Long operatorNewPassword, String claveFiscal, EstadoOperador operatorStatus, Long idAdherente) throws Exception, LoginException, ExpiredPasswordException, NewPasswordException;
	
	/**
	 * Used when an operator first enters with temporary credentials, as the remote interface
	 * documents.
	 */
	@SuppressWarnings("unchecked")
	public void cambiarPasswordOperadorPrimerIngreso(Map ctxData, Map operator, Long operatorNewPassword) throws LoginException, ExpiredPasswordException, NewPasswordException, Exception;
			
	/**
	 * bloquearOperador requests blocking the operator once failed attempts are exceeded.
	 */
	@SuppressWarnings("unchecked")
	public void actualizarIntentosFallidos( Long userId, Map ctxData, List codes, Long sessionId, String message, Long origenId, MediosDeAccesoConstantes.MEDIOS mediumCode, LoginException loginException, Boolean bloquearOperador)	throws Exception, RemoteException;
		
	@SuppressWarnings("unchecked")
	public void monitorearLogin(Map ctxData, Map operador, MediosDeAccesoConstantes.MEDIOS medio) throws Exception;
	
	@SuppressWarnings("unchecked")
	public Map obtenerOperador(Map ctxData, X509Certificate[] certificadoAsUser, Long idOperador, MediosDeAccesoConstantes.MEDIOS idMedio) throws LoginException, ExpiredPasswordException, Exception;
	
	/**
	 * Records the entry event and returns its log id; can throw DuplicateLogedUserException.
	 */
	@SuppressWarnings("unchecked")
	public Long obtenerLogId(Long idOperador, Long idServicio, String ip, String usuario, String sesion, MediosDeAccesoConstantes.MEDIOS medio, String agent, String mensaje)  throws Exception, DuplicateLogedUserException ;

}

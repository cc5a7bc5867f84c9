package coop.bancocredicoop.banca.service.security;

import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.framework.exceptions.ExpiredPasswordException;
import com.dorberio.cbank.framework.exceptions.LoginException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.framework.exceptions.security.BancaSecurityException;
import com.dorberio.cbank.framework.exceptions.security.DuplicateLogedUserException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;

import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.bancocredicoop.dto.seguridad.UsuarioOperadorDTO;

import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;

/**
 * Remote security service for operator login, passwords, captcha, user upkeep and access logging.
 * Most methods take and return the untyped ctxData map.
 */
public interface SecurityManagerService {

	/**
	 * @param ctxData
	 *            The context data.
	 * @param certificadoAsUser
	 *            The certificate.
	 * @param idOperador
	 *            The operator id.
	 * @param idMedio
	 *            The medium id.
	 * @return The Map ctxData with the Operador if everything was okay.
	 * @throws RemoteException
	 * @throws LoginException
	 * @throws Exception 
	 * @throws ExpiredPasswordException 
	 */
	@SuppressWarnings("unchecked")
	public Map obtenerOperadorValidado(Map ctxData, X509Certificate[] certificadoAsUser, Long idOperador, MediosDeAccesoConstantes.MEDIOS idMedio) throws RemoteException, LoginException, ExpiredPasswordException, Exception;
			
	/**
	 * @param ctxData
	 *            The context data.
	 * @return The Map ctxData with the Operador if everything was okay.
	 * @throws Exception 
	 * @throws CreateException 
	 * @throws LoginException 
	 * @throws RemoteException 
	 * @throws ExpiredPasswordException 
	 */
	@SuppressWarnings("unchecked")
	public Map obtenerOperadorValidadoAdmin(Map ctxData) throws Exception, CreateException, LoginException, ExpiredPasswordException, RemoteException;
	
	/**
	 * @param ctxData
	 *            The context data.
	 * @return The Operador found.
	 * @throws Exception 
	 * @throws LoginException 
	 * @throws CreateException 
	 * @throws RemoteException 
	 */
	@SuppressWarnings("unchecked")
	public Map obtenerOperatorToSim(Map ctxData) throws ServiceLocatorException, CreateException, LoginException, RemoteException, Exception;

	
	/**
	 * @param id
	 *            The operator id.
	 * @return The Operador found.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Map obtenerOperadorByID(Long id) throws RemoteException, Exception;

	
	/**
	 * @param nombreUsuario
	 *            The user name.
	 * @param idLDAP
	 *            The LDAP id.
	 * @param ingresadoFallidoCodigo
	 *            The fail code.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public void ingresarOperToLDAP(String nombreUsuario, String idLDAP, String ingresadoFallidoCodigo, Map ctxData)  throws RemoteException, Exception ;


	/**
	 * @param userId
	 *            The user id.
	 * @param passwd
	 *            The password.
	 * @param claveFiscal
	 *            The user fiscal key.
	 * @param nombreUsuario
	 *            The user name.
	 * @param idServicio
	 *            The operator id.
	 * @param medio
	 *            The medium to be used.
	 * @throws Exception 
	 */
	public void checkOperatorPassword(Long userId, String passwd, Long claveFiscal,
			String nombreUsuario, Long idServicio, MediosDeAccesoConstantes.MEDIOS medio) throws RemoteException, Exception;

	/**
	 * @param certificado
	 *            The certificate to authenticate.
	 * @throws Exception 
	 * @throws LoginException 
	 */
	public void checkCertificateStatus(X509Certificate[] certificado) throws RemoteException, LoginException, ExpiredPasswordException, Exception;

	/**
	 * @param nombreUsuario
	 *            The user name.
	 * @param passwd
	 *            The password.
	 * @return A "Map" with any of the following keys: 
	 * NEW_PASSWORD, 
	 * LOGGED_USER_ID - SI EL USUARIO YA HABIA INGRESADO
	 * @throws Exception 
	 * @throws BancaSecurityException 
	 */
	@SuppressWarnings({ "unchecked", "unchecked" })
	public Map checkAdminPassword(String nombreUsuario, String passwd) throws BancaSecurityException, RemoteException, Exception;

	/**
	 * @param ctxData
	 *            The context data.
	 * @return Any of the following keys: 
	 * LOGGED_USER_ID - SI EL USUARIO YA HABIA INGRESADO 
	 * ENABLED_ADHERENTS 
	 * BLOCKED_ADHERENTS
	 * @throws Exception 
	 * @throws ExpiredPasswordException 
	 * @throws LoginException 
	 * @throws CreateException 
	 */
	@SuppressWarnings("unchecked")
	public Map admin(Map ctxData) throws Exception, CreateException, LoginException, ExpiredPasswordException, RemoteException;

	/**
	 * @param ctxData
	 *            The context data.
	 * @param operator
	 *            El usuario operador a cambiar la clave.
	 * @param operatorNewPassword
	 *            La nueva clave.
	 * @throws Exception 
	 * @throws NewPasswordException 
	 * @throws ExpiredPasswordException 
	 * @throws LoginException 
	 */
	@SuppressWarnings("unchecked")
	public void cambiarPassword(Map ctxData, Map operator, Long operatorNewPassword, String claveFiscal, EstadoOperador operatorStatus, Long idAdherente) throws RemoteException, Exception, LoginException, ExpiredPasswordException, NewPasswordException;
	
	/** Se accede a esta pantalla cuando el operador ingresa por primera vez con un usuario y clave de uso 
	 * temporal proporcinados por el administrador de adherentes 
	 * Si valida oK, se genera clave definitiva e ingreso a Cred@web
	 * @param ctxData 				Map De El banca Biz con las validaciones previas OK.
	 * @param operator 				Datos del operador que intenta ingresar  
	 * @param operatorNewPassword	Nueva clave definitiva a asignar a la cuenta del operador (Banca)
	 * @throws NewPasswordException 
	 * @throws ExpiredPasswordException 
	 * @throws LoginException 
	 */
	@SuppressWarnings("unchecked")
	public void cambiarPasswordOperadorPrimerIngreso(Map ctxData, Map operator, Long operatorNewPassword) throws LoginException, ExpiredPasswordException, NewPasswordException, Exception, RuntimeException, RemoteException;
			
	/** Actualiza los intentos o errores de captcha o de ingreso de clave en caso de existir
	 * @param ctxData 			Map De El banca Biz con las validaciones previas OK.
	 * @param userId 			Id del operador que intenta ingresar  
	 * @param bloquearOperador	Indica si ordena bloquera al operador por haber excedido intentos de error
	 * @throws RemoteException 
	 */
	@SuppressWarnings("unchecked")
	public void actualizarIntentosFallidos( Long userId, Map ctxData, List codes, Long sessionId, String message, Long origenId, MediosDeAccesoConstantes.MEDIOS mediumCode, LoginException loginException, Boolean bloquearOperador)	throws Exception, RemoteException;
		
	/**
	 * @return Un String con la clave del captcha generado.
	 * @throws RemoteException 
	 */
	public String crearCaptcha() throws Exception, RemoteException;

	/**
	 * Valida el captcha ingresado por el usuario.
	 * 
	 * @param img
	 *            The captcha text.
	 * @param response
	 *            The image user input.
	 * @return "true" if the text entered by the user is ok, "false" otherwise.
	 * @throws RemoteException 
	 */
	public Boolean validarCaptcha( String img, String response) throws Exception, RemoteException;
			
	
	/**
	 * @param ctxData
	 *            The context data.
	 * @param usuario
	 *            El usuario a verificar.
	 * @return "true" si el usuario ya existe, "false" de otra manera.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Boolean checkUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception;

	/**
	 * @param ctxData
	 *            The context data.
	 * @param usuario
	 *            El usuario a verificar.
	 * @return "true" si el usuario esta habilitado, "false" de otra manera.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public Boolean isUsuarioHabilitado(UsuarioOperadorDTO usuario, Map ctxData) throws Exception;
			

	/**
	 * @param ctxData
	 *            The context data.
	 * @param usuario
	 *            El usuario a crear.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public void crearUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception;

	/**
	 * @param ctxData
	 *            The context data.
	 * @param usuario
	 *            The user to be modified.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public void cambiarUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception;

	/**
	 * @param ctxData
	 *            The context data.
	 * @param usuario
	 *            The user to be removed.
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public void eliminarUsuario(UsuarioOperadorDTO usuario, Map ctxData) throws Exception;

	
	
	/**
	 * Registra el ingreso del operador.
	 *    
	 * @param ctxData
	 * @param operador
	 * @param medio
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void monitorearLogin(Map ctxData, Map operador, MediosDeAccesoConstantes.MEDIOS medio) throws Exception;
	
	/**
	 * Obtiene el operador.
	 *    
	 * @param ctxData
	 * @param certificadoAsUser
	 * @param idOperador
	 * @param idMedio
	 * @return
	 * @throws LoginException
	 * @throws ExpiredPasswordException
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public Map obtenerOperador(Map ctxData, X509Certificate[] certificadoAsUser, Long idOperador, MediosDeAccesoConstantes.MEDIOS idMedio) throws LoginException, ExpiredPasswordException, Exception;
	
	/** Registra en la Tabla Logs" el evento de entrada a la aplicacion , luego por cada evento dentro realiza el insert manualmente
	 *  para registrar en IdAcceso, un nuevo EventoAplicacion
	 * @param idOperador
	 * @param idServicio
	 * @param ip
	 * @param usuario
	 * @param sesion
	 * @param medio
	 * @param agent
	 * @param mensaje
	 * @return
	 * @throws Exception
	 * @throws DuplicateLogedUserException
	 */
	@SuppressWarnings("unchecked")
	public Long obtenerLogId(Long idOperador, Long idServicio, String ip, String usuario, String sesion, MediosDeAccesoConstantes.MEDIOS medio, String agent, String mensaje)  throws Exception, DuplicateLogedUserException ;

}

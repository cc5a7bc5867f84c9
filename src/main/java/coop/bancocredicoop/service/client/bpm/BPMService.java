package coop.bancocredicoop.service.client.bpm;

import coop.bancocredicoop.login.SecurityToken;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.pabimonitor.dto.PABIMonitorDTO;

import java.rmi.RemoteException;

/**
 * Esta interfaz permite ejecutar las operaciones de creación,
 * activación e información de instancias de BPM. 
 */
public interface BPMService {

	/**
	 * Método que crea la instancia del proceso en el motor de BPM.
	 * 
	 * @param token
	 *            Token de seguridad.
	 * @param proceso
	 *            Datos del proceso.
	 * @return idInstancia
	 *            Id del proceso en la m&aacute;quina de estados.
	 * @throws RemoteException
	 *             Si ocurre un problema al conectarse con el servicio web
	 */
	public String createProcessInstance(SecurityToken token, PABIInProcessDTO proceso) throws RemoteException;
	
	
	/**
	 * Método que obtiene el proceso en el motor de BPM.
	 * 
	 * @param token
	 *            Token de seguridad.
	 * @param idInstancia 
	 * 			  Id del proceso en la m&aacute;quina de estados.
	 * @return proceso
	 *            Datos del proceso.
	 * @throws RemoteException
	 *             Si ocurre un problema al conectarse con el servicio web
	 */
	public PABIInProcessDTO getInstanceData(SecurityToken token, String idInstancia) throws RemoteException;
	
	
	/**
	 * Método que activa una instancia del proceso en el motor de BPM. 
	 * 
	 * @param token Token de seguridad.
	 * @param idInstancia Id del proceso en el motor de BPM.
	 * @param pzoPrimerIntento
	 * @throws RemoteException En caso de error de conexion con el servicio.
	 */
	public void activateProcessInstance (SecurityToken token, String idInstancia, Boolean pzoPrimerIntento) throws RemoteException ;

	/**
	 * Obtiene la info para el monitoreo de una instancia de BPM.
	 * 
	 * @param token
	 *            Token de seguridad.
	 * @param idInstancia
	 *            Id de la instancia a monitorear.
	 * @return Datos de monitoreo de la instancia.
	 * @throws RemoteException
	 *             Si ocurre un problema al conectarse con el servicio web
	 */
	public PABIMonitorDTO getMonitorInstanceData(SecurityToken token, Integer idInstancia) throws RemoteException;
	
	
	
	/**
	 * Método que verifica si una instancia espera activación en BPM.
	 *  
	 * @param idRegistroInstances
	 *            Registro de instances.
	 *            
	 * @param token
	 *            Token de seguridad.
	 * @return isAwaiting
	 *            true si la instancia espera activación.
	 * @throws RemoteException
	 *             Si ocurre un problema al conectarse con el servicio web
	 */
	public boolean isAwaitingActivation(String idRegistroInstances, SecurityToken token) throws RemoteException;	
	
	
	
}

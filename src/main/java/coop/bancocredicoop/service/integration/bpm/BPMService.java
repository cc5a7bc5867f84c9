package coop.bancocredicoop.service.integration.bpm;

import coop.bancocredicoop.login.SecurityToken;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.pabimonitor.dto.PABIMonitorDTO;

import java.rmi.RemoteException;

/**
 * Operations on process instances in the BPM application; every call needs the caller's security
 * token and may fail remotely.
 */
public interface BPMService {

    /**
     * Permite crear y generar la instancia de proceso dentro de la aplicacion del BPM.
     */
    public String createProcessInstance(SecurityToken securityToken, PABIInProcessDTO pabi) throws RemoteException;

    /**
     * Permite obtener los datos de una instancia de proceso
     */
    public PABIInProcessDTO getInstanceData(SecurityToken securityToken, String instanceId) throws RemoteException;

    /**
     * Permite activar/reactivar una instancia de proceso
     */
    public void activateProcessInstance(SecurityToken securityToken, String instanceId, Boolean activate)
            throws RemoteException;

    /**
     * Permite obtener los datos de monitoreo de una instancia de proceso
     */
    public PABIMonitorDTO getMonitorInstanceData(SecurityToken securityToken, Integer id) throws RemoteException;

    /**
     * Permite determinar si un legajo esta en estado esperando activacion en BPM
     */
    public boolean isAwaitingActivation(String instanceId, SecurityToken securityToken) throws RemoteException;

}

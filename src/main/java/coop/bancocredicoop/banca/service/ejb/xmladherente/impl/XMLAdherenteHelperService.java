package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import java.rmi.RemoteException;

/**
 * Helper for telling whether a locked adherent being edited differs from its active version.
 */
public interface XMLAdherenteHelperService {
	/**
	 * Determina si los datos de un xml adherente que se esta editando (es decir, con su estado en 'Bloqueado') cambiaron con 
	 * respecto a los que tiene la version Activa de ese mismo xml adherente 
	 * @param xmlAdhBloqId el id del xmlAdh bloqueado
	 * @return true si cambiaron y false si no. 
	 */
	boolean xmlAdhEnEstadoActualizacion(Long xmlAdhBloqId) throws Exception, RemoteException;
}

package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import java.rmi.RemoteException;

/**
 * Interfaz del calentador por codigo de las entidades de Jboss.
 * 
 */
public interface JbossWarmingTime{

	/**
	 * Loads entity instances ahead of use so the first real requests do not pay that cost.
	 */
	public void loadInstances()throws RemoteException;
	public Boolean isActive()throws RemoteException;

}

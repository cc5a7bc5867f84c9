/*
 * Remote contract for business components that adds one boolean lookup on a code to the inherited
 * CRUDService operations.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Servicio de componentes de negocio.
 */
public interface ComponentsService extends CRUDService {

	/**
	 * Decides from the code, business key and extra filter map; remote callers may also see
	 * RemoteException.
	 */
	public boolean existCode(String code,String businessPK ,Map otrosFiltros) throws Exception , RemoteException;
	
}

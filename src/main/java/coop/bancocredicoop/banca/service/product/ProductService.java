/*
 * Remote product lookup contract on top of CRUDService: lists products by adherent or operator id,
 * each call taking a context map.
 */
package coop.bancocredicoop.banca.service.product;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ProductService extends CRUDService {

	public List searchByAdherentId(Long idAdherente, Map ctxData) throws RemoteException, Exception;
			
	public List searchByOperatorId(Long idAdherente, Map ctxData) throws RemoteException, Exception;
	
}

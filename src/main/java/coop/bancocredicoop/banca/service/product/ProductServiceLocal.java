/*
 * Local counterpart of ProductService with the same two searches, declared without
 * RemoteException.
 */
package coop.bancocredicoop.banca.service.product;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.List;
import java.util.Map;

public interface ProductServiceLocal extends CRUDServiceLocal {

	public List searchByAdherentId(Long idAdherente, Map ctxData) throws Exception;
		
	public List searchByOperatorId(Long idAdherente, Map ctxData) throws Exception;
	
}

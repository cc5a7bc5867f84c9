/*
 * Local counterpart of the historical-operation contract: the same list, detail and adherente-id
 * lookups without RemoteException, plus a String-to-String external system message lookup.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.framework.exceptions.MalformedOperationException;

import java.util.List;
import java.util.Map;

public interface OperacionHistoricoServiceLocal {
	public List getOperacionesByAdherente(Long idAdherente, Long idOperador,Map filtro, Map parametros) throws MalformedOperationException,Exception;
	public Map getOperacionDetail(Long idOperacion,Map parametros) throws MalformedOperationException, Exception;
	/**
	 * The id is a primitive long, so callers holding a Long must unbox it and cannot pass null.
	 */
	public Long obtenerAdhId(long idOperacion) throws Exception;
	
	public String getExternalSystemMessage(String c);
	
	}

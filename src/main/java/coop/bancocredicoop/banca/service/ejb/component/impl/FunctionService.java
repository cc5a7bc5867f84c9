/*
 * Remote function service that re-declares the inherited store and searchAll operations, both
 * taking a parameter map plus an extra-parameters map.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface FunctionService extends ComponentsService {

	@Override
	public void store(Map searchParameters, Map otrosParametros) throws Exception , RemoteException;
        
        @Override
        public List searchAll(Map searchParameters, Map otrosParametros) throws Exception , RemoteException;
                
}

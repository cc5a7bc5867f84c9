/*
 * Declares a test contract that reports a named data source's connection details and runs a query
 * string against it, returning DTOs.
 */
package coop.credicoop.banca.service.ejb.test;

import coop.credicoop.banca.service.ejb.test.dto.DataSourceInfoDTO;
import coop.credicoop.banca.service.ejb.test.dto.QueryInfoDTO;

import java.rmi.RemoteException;

public interface TestServiceRemote {
	public DataSourceInfoDTO getDataSourceInfo(String dsname)
			throws RemoteException;

	public QueryInfoDTO doQuery(String dsname, String query)
			throws RemoteException;
}

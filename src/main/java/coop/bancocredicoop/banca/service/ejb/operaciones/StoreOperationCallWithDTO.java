/*
 * Adds setters for a DataTransferObject and a loggerMap to the hook contract, and makes
 * implementations Serializable.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.io.Serializable;
import java.util.Map;

public interface StoreOperationCallWithDTO extends StoreOperationCall, Serializable{

	public void withDTO (DataTransferObject dto) throws Exception;

	public void setLoggerMap(Map loggerMap) throws Exception;
}

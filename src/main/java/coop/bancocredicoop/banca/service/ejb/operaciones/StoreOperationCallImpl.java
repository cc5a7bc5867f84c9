/*
 * Base class that only stores the DTO and loggerMap in protected fields, which subclasses read in
 * afterOperacion. Because of this, withDTO and setLoggerMap must run before that hook.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Map;

public abstract class StoreOperationCallImpl implements
	StoreOperationCallWithDTO {

    protected DataTransferObject dto;
    protected Map loggerMap;

    @Override
    public void withDTO(DataTransferObject dto) throws Exception {
	this.dto = dto;
	
    }

    @Override
    public void setLoggerMap(Map loggerMap) throws Exception {
    	this.loggerMap = loggerMap;
    }
}

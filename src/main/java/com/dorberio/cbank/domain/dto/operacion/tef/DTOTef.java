package com.dorberio.cbank.domain.dto.operacion.tef;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Common view of a TEF transfer: type, source account and amount.
 */
public interface DTOTef extends DataTransferObject{
	
	
	/**
	 * Devuelve el código del tipo de TEF.
	 */
	public Long getTipoTefId();
	
	
	public Long getCuentaOrigenId();
	
	
	public Double getMonto();
	
}

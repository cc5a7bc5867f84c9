package com.dorberio.cbank.domain.dto.bpm;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;

/**
 * Holds the numeric id of a BPM process instance.
 */
public class BPMIdInstanciaDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;

	/**Id de la instancia*/
	private Long idInstancia = null;
	
	/**
	 * Constructor de la clase
	 */
	public BPMIdInstanciaDTO(Long idInstancia){
		this.idInstancia = idInstancia;
	}
	
	/**
	 * Constructor de la clase
	 * 
	 * @param idInstancia
	 */
	public BPMIdInstanciaDTO(String idInstancia){
		try{
			this.idInstancia = new Long(idInstancia);
		}catch(Exception e){
			ExceptionFactory.createBusinessException("Valor de Instancia BMP incorrecto : "+ idInstancia);		
			throw new IllegalArgumentException("Valor de Instancia BMP incorrecto : "+ idInstancia, e);
		}
		
	}

	/**
	 * @return Returns the idInstancia.
	 */
	public Long getIdInstancia() {
		return idInstancia;
	}

	/**
	 * @param idInstancia The idInstancia to set.
	 */
	public void setIdInstancia(Long idInstancia) {
		this.idInstancia = idInstancia;
	}
}

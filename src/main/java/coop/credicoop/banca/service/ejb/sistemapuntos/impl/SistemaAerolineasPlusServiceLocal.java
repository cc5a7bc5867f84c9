package coop.credicoop.banca.service.ejb.sistemapuntos.impl;

import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasResponseDTO;

import coop.bancocredicoop.common.exception.ServiceException;

/**
* Interface in charge of managing the Aerolineas Plus miles
* 
* 
*/
public interface SistemaAerolineasPlusServiceLocal {

	/**
	 * Invoca: al Servidor eLoyalty para obtener las millas de una
	 * persona.
	 */
	public ConsultaMillasResponseDTO consultaDeMillas(ConsultaMillasRequestDTO requestDTO) throws ServiceException;

	/**
	 * Invoca: al Servidor eLoyalty para realizar la baja de un socio en el
	 * sistema.
	 */
	public void bajaSocio(ConsultaMillasRequestDTO cRequestDTO) throws ServiceException;

	
	
	

}

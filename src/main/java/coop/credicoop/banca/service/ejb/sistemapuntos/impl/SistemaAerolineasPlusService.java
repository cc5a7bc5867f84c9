package coop.credicoop.banca.service.ejb.sistemapuntos.impl;

import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.AltaAerolineasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.PersonaAptaAerolineasResponseDTO;

import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
* Interface in charge of managing the Aerolineas Plus miles
* 
* 
*/
public interface SistemaAerolineasPlusService {

	/**
	 * Invoca: al eLoyalty para obtener las millas de una persona
	 */
	public ConsultaMillasResponseDTO consultaDeMillas(ConsultaMillasRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para realizar la baja de un socio en el sistema.
	 */
	public void bajaSocio(ConsultaMillasRequestDTO cRequestDTO) throws ServiceException;

	/**
	 * Invoca: al eLoyalty para consultar si la persona esta apta para Aerolineas Plus
	 */
	public PersonaAptaAerolineasResponseDTO consultaEstado(ConsultaMillasRequestDTO requestDTO) throws ServiceException, RemoteException;

	/**
	 * Invoca: al eLoyalty para realizar el alta de afinidad y altas de socio.
	 */
	public void adhesionAerolineasPlus(AltaAerolineasRequestDTO request, Map loggerMap) throws ServiceException, RemoteException;

	
	
	

}

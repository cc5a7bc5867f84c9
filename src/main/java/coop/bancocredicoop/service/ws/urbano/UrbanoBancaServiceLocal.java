/*
 * Local form of the Urbano contract, with the same two operations and DTOs but without
 * RemoteException: buscarPiezaPostal may throw ServiceException and enviarRepactado
 * BusinessException.
 */
package coop.bancocredicoop.service.ws.urbano;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.urbano.ConfirmacionRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.PiezaPostalUrbanoDTO;

public interface UrbanoBancaServiceLocal {

	PiezaPostalUrbanoDTO buscarPiezaPostal(String codigoPiezaPostal) throws ServiceException;
	
	ConfirmacionRepactadoUrbanoDTO enviarRepactado(DatosRepactadoUrbanoDTO datosRepactado) throws BusinessException;
	
}

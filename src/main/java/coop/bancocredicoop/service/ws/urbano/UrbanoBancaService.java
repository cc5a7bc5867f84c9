/*
 * Remote Urbano contract with two operations: looking up a pieza postal by its code, and sending
 * repactado data to get a confirmation back. The lookup declares ServiceException while the send
 * declares BusinessException, each beside RemoteException.
 */
package coop.bancocredicoop.service.ws.urbano;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.urbano.ConfirmacionRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.PiezaPostalUrbanoDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface UrbanoBancaService extends Remote {

	PiezaPostalUrbanoDTO buscarPiezaPostal(String codigoPiezaPostal) throws RemoteException, ServiceException;
	
	ConfirmacionRepactadoUrbanoDTO enviarRepactado(DatosRepactadoUrbanoDTO datosRepactado) throws RemoteException, BusinessException;
	
}

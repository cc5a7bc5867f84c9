/*
 * Forwards every DepositoRemotoService call for remote-deposit operators to a service instance
 * obtained once, in the constructor, from the ServiceLocator singleton. Each method passes its
 * arguments through unchanged and returns or throws whatever that instance does, so this class
 * adds no checks, caching or translation of its own.
 */
package coop.credicoop.banca.service.delegates.fiserv;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.fiserv.DepositoRemotoOperDTO;
import coop.credicoop.banca.service.ws.fiserv.impl.DepositoRemotoService;

import java.rmi.RemoteException;

public class DepositoRemotoDelegate implements DepositoRemotoService
{
	 /**
	  * Set only by the constructor; it is package-private and not final, so code in the same
	  * package could replace it.
	  */
	 DepositoRemotoService service;
	/**
	 * @throws ServiceException
	 */
	public DepositoRemotoDelegate() throws ServiceException
	{
        // Unlike the other delegates here, a failed lookup is not caught: the ServiceException
        // goes straight to the caller, and an object of the wrong type fails the cast with
        // ClassCastException.
        this.service = (DepositoRemotoService) ServiceLocator.getInstance().getEJBInstance(DepositoRemotoService.class);
    }

	@Override
	public void storeOperador(DepositoRemotoOperDTO operadorDTO)
			throws RemoteException, Exception
	{
		service.storeOperador(operadorDTO);
		
	}

	@Override
	public void deleteOperador(Long idOperador) throws RemoteException, Exception
	{
		service.deleteOperador(idOperador);
	}

	@Override
	public DepositoRemotoOperDTO getOperadorRemotoById(Long idOperador)	throws RemoteException, Exception
	{
		return service.getOperadorRemotoById(idOperador);
	}

	@Override
	public Boolean existeOperadorRemoto(Long idOperador) throws BusinessException, Exception
	{
		return service.existeOperadorRemoto(idOperador);
	}

	@Override
	public Boolean esAdministrador(Long idOperador) throws BusinessException, Exception
	{
		return service.esAdministrador(idOperador);
	}

	@Override
	public Boolean esOperadorDeCuentasRemotas(Long idOperador) throws BusinessException, Exception
	{
		return service.esOperadorDeCuentasRemotas(idOperador);
	}

	@Override
	public String getLocalizacion(Long idOperador) throws RemoteException,	Exception
	{
		return service.getLocalizacion(idOperador);
	}

	@Override
	public void guardarLogAdminDepositosRemotos(
			DepositoRemotoOperDTO depositoRemotoOperDTO, Long idAdherente, Long idOperador) throws RemoteException, Exception 
	{
		// Arguments keep their order: DTO, adherent id, then operator id; swapping the two Long
		// ids would still compile.
		service.guardarLogAdminDepositosRemotos(depositoRemotoOperDTO, idAdherente, idOperador);
	}

	

}

/*
 * Declares the remote contract for querying ChequerasSinUtilizar and ChequesSinUtilizar. Each
 * method takes a query DTO and returns a DTO of the same type, and may throw ServiceException,
 * BusinessException or RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.cheques.ConsultaChequerasSinUtilizarDTO;
import coop.bancocredicoop.dto.cheques.ConsultaChequesSinUtilizarDTO;

import java.rmi.RemoteException;

public interface ChequesSinUtilizarService {

	public ConsultaChequerasSinUtilizarDTO getChequeras(ConsultaChequerasSinUtilizarDTO consultaChequerasSinUtilizarDTO) throws ServiceException, BusinessException, RemoteException;

	public ConsultaChequesSinUtilizarDTO getCheques(ConsultaChequesSinUtilizarDTO consultaChequesSinUtilizarDTO) throws ServiceException, BusinessException, RemoteException;

}

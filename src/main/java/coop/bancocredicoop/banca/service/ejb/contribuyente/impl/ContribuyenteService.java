/*
 * Remote interface, since it extends Remote, for listing, removing and adhering contributors under
 * an adherent CUIT. Each call takes the adherent CUIT, the CUIT type and number and the
 * contributor type. Each returns a LinkResultDTO and declares RemoteException, BusinessException
 * and IOException.
 */
package coop.bancocredicoop.banca.service.ejb.contribuyente.impl;

import com.dorberio.cbank.domain.dto.afip.ContribuyenteDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ContribuyenteService extends Remote {
	
	public LinkResultDTO obtenerContribuyentes( String cuitAdherente, String tipoCuit, String nroCuit, String tipoContribuyente )
		throws RemoteException, BusinessException, IOException;
	
	/**
	 * Removal and adhesion also take the ContribuyenteDTO to act on.
	 */
	public LinkResultDTO eliminarContribuyente( String cuitAdherente, String tipoCuit, String nroCuit, String tipoContribuyente, ContribuyenteDTO contribuyenteDto )
		throws RemoteException, BusinessException, IOException;
	
	public LinkResultDTO adherirContribuyentes( String cuitAdherente, String tipoCuit, String nroCuit, String tipoContribuyente, ContribuyenteDTO contribuyenteDto )
		throws RemoteException, BusinessException, IOException;
}

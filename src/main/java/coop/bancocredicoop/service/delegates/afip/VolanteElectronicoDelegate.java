/*
 * Forwards the store call for an identificadorVep to the remote VolanteElectronicoService resolved
 * when the delegate is built.
 */
package coop.bancocredicoop.service.delegates.afip;

import com.dorberio.cbank.framework.exceptions.BusinessException;

import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class VolanteElectronicoDelegate implements VolanteElectronicoService {
	
	/**
	 * Protected, so subclasses can read or replace the resolved service.
	 */
	protected VolanteElectronicoService volanteElectronicoService ;
	static Logger logger = Logger.getLogger(VolanteElectronicoDelegate.class);
	
	/**
	 * Lookup failures are not wrapped here as they are in the other delegates. The constructor
	 * declares throws Exception and lets them reach the caller directly.
	 */
	public VolanteElectronicoDelegate() throws Exception {
			volanteElectronicoService = (VolanteElectronicoService) ServiceLocator.getInstance().getEJBInstance( VolanteElectronicoService.class );
	}


	public void finalize() throws Throwable {

	}
	
	public void store(Long identificadorVep, Map data) throws BusinessException, RemoteException {
		volanteElectronicoService.store(identificadorVep, data);
	}

}

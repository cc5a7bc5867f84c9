/*
 * Looks up the Cabal statements EJB through ServiceLocator when constructed and forwards each of
 * the three interface methods to it with unchanged arguments, returning the bean's result. A
 * failed lookup throws a program exception naming the service, so construction does not complete
 * when the lookup throws.
 */
package coop.bancocredicoop.banca.service.delegates.tarjetas.cabal;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl.ResumenesCabalService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalResultDTO;
import coop.bancocredicoop.domain.tarjeta.cabal.ResumenElectronico;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;

/**
 * Delegate de ResumenesCabal
 *
 */
public class ResumenesCabalDelegate implements ResumenesCabalService{

	/** Servicio de resúmenes Cabal */
	private ResumenesCabalService resumenesCabalService;

	/**
	 * Constructor
	 */
	public ResumenesCabalDelegate() {
		try {
			resumenesCabalService = (ResumenesCabalService)ServiceLocator.getInstance().getEJBInstance(ResumenesCabalService.class);
		} catch (ServiceException excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "
					+ ClassUtils.getShortName(ResumenesCabalService.class), excep);
		}
	}

	@Override
	public DocumentoCabalResultDTO getCabalPorClaveBup(String claveBUP,	Calendar fechaInicio, Calendar fechaFinal) throws RemoteException,BusinessException {
		// The caller's Calendar objects are passed on as given; nothing here validates or orders
		// fechaInicio and fechaFinal.
		return resumenesCabalService.getCabalPorClaveBup(claveBUP, fechaInicio, fechaFinal);
	}

	@Override
	public byte[] getPDF(String claveBUP, Long codigo, boolean ordinario)throws BusinessException, IOException {
		// RemoteException is not declared, but since it extends IOException a remote failure still
		// reaches the caller as an IOException.
		return resumenesCabalService.getPDF(claveBUP, codigo, ordinario);
	}

	@Override
	public List<ResumenElectronico> getResumenesElectronicosByBanca(
			String claveBup) throws BusinessException {
		return resumenesCabalService.getResumenesElectronicosByBanca(claveBup);
	}
}

/*
 * Forwards every ContratoService call, with its arguments and result unchanged, to an EJB looked
 * up once when the delegate is built, so callers can use the contract service without a lookup of
 * their own. No method adds logic, checks or exception handling: whatever the EJB returns or
 * throws reaches the caller as it is. If the lookup fails, construction fails too, so a delegate
 * is only ever built after a successful lookup.
 */
package coop.bancocredicoop.banca.service.contrato;

import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.comision.ComisionDTO;
import coop.bancocredicoop.dto.limites.LimitesBancoContratoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The Class ContratoDelegate.
 */
public class ContratoDelegate implements ContratoService {

	/**
	 * Set only by the constructor and read by every forwarding method; it is package-private and
	 * not final, so code in the same package could replace it.
	 */
	ContratoService contratoEJB;

	/**
	 * Instantiates a new contrato delegate.
	 */
	public ContratoDelegate() {
		try {
			// The looked-up instance is cast to ContratoService; only ServiceException is caught,
			// so a failed cast propagates as a ClassCastException.
			this.contratoEJB = (ContratoService) ServiceLocator.getInstance().getEJBInstance(ContratoService.class);
		}
		catch (ServiceException excep) {
			// The constructor declares no checked exceptions, so the program exception thrown here
			// is unchecked; the message names the service by its short class name.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(ContratoService.class), excep);
		}
    }

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService#eliminarCampania(java.lang.Long)
	 */
	@Override
	public void eliminarCampania(Long id) throws Exception, RemoteException {
    	this.contratoEJB.eliminarCampania(id);		
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService#buscarComisiones(coop.bancocredicoop.dto.comision.ComisionDTO)
	 */
	@Override
	public List buscarComisiones(ComisionDTO comision) throws Exception, RemoteException {
    	return this.contratoEJB.buscarComisiones(comision);		
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService#crearComision(coop.bancocredicoop.dto.comision.ComisionDTO)
	 */
	@Override
	public ComisionDTO crearComision(ComisionDTO comision) throws Exception, RemoteException {
    	return this.contratoEJB.crearComision(comision);				
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService#obtenerComisionesDelContrato(java.lang.String)
	 */
	@Override
	public List obtenerComisionesDelContrato(String XML) throws Exception, RemoteException {
    	// The XML string is handed over with no parsing or validation in this class.
    	return this.contratoEJB.obtenerComisionesDelContrato(XML);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService#getContractCommissionSection(java.lang.String, java.lang.Long)
	 */
	@Override
	public ComisionDTO getContractCommissionSection(String XML, Long id) throws Exception, RemoteException {
    	return this.contratoEJB.getContractCommissionSection(XML, id);
	}

	@Override
	public List<LimitesBancoContratoDTO> getLimitesBanco(Long idAdherente,
			Map loggerMap) throws Exception, RemoteException {
		return this.contratoEJB.getLimitesBanco(idAdherente, loggerMap);
	}

	@Override
	public LimitesBancoContratoDTO getLimiteComponenteBanco(Long adherenteId,
			String codComponente, String nombrePaquete, String codMoneda,
			Map loggerMap) throws Exception, RemoteException {
		// All five arguments keep their order, and loggerMap is passed along as in the other limit
		// methods.
		return this.contratoEJB.getLimiteComponenteBanco(adherenteId, codComponente, nombrePaquete, codMoneda, loggerMap);
	}

	@Override
	public void setLimiteDiario(String limiteId, String limiteDiario, Boolean modLimConSegundoFactorActivo, Map loggerMap)
			throws Exception, RemoteException {
		// The limit id and daily amount stay strings here, with no conversion or range check
		// before the call.
		this.contratoEJB.setLimiteDiario(limiteId, limiteDiario, modLimConSegundoFactorActivo, loggerMap);
	}
}

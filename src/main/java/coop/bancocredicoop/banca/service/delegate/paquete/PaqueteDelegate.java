/*
 * Forwards each PaqueteService call unchanged to an EJB looked up once in the constructor,
 * following the same pattern as ContratoDelegate: no method adds logic, and the EJB's results and
 * exceptions reach the caller as they are. A failed lookup makes construction throw, so every
 * built instance holds the looked-up reference.
 */
package coop.bancocredicoop.banca.service.delegate.paquete;

import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.OperationException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.adherente.ModificacionPaqueteAdherenteDTO;
import coop.bancocredicoop.dto.contrato.ModoTrabajoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The Class PaqueteDelegate.
 */
public class PaqueteDelegate implements PaqueteService {

	/**
	 * Assigned only in the constructor and used by all five forwarding methods; it is
	 * package-private and not final.
	 */
	PaqueteService paqueteEJB;

	/**
	 * Instantiates a new paquete delegate.
	 */
	public PaqueteDelegate() {
		try {
			this.paqueteEJB = (PaqueteService) ServiceLocator.getInstance().getEJBInstance(PaqueteService.class);
		}
		catch (ServiceException excep) {
			// ServiceException is rethrown as an unchecked program exception, since the
			// constructor declares none; the message includes the service's short class name.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(PaqueteService.class), excep);
		}
    }

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService#generarListaPaquetesParaAdherenteFiltradosPorPrioridad(java.lang.Long)
	 */
	public List generarListaPaquetesParaAdherenteFiltradosPorPrioridad(Long idAdn) throws ServiceException, Exception {
		// idAdn is passed as given, with no null check in this class.
		return this.paqueteEJB.generarListaPaquetesParaAdherenteFiltradosPorPrioridad(idAdn);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService#generarListaPaquetesParaAdherenteExceptoActual(java.lang.Long)
	 */
	public List generarListaPaquetesParaAdherenteExceptoActual(Long idAdn) throws RemoteException, ProgramException, Exception {
		return this.paqueteEJB.generarListaPaquetesParaAdherenteExceptoActual(idAdn);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService#modificarPaqueteAdherente(coop.bancocredicoop.dto.adherente.ModificacionPaqueteAdherenteDTO, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
	 */
	public void modificarPaqueteAdherente(ModificacionPaqueteAdherenteDTO mPAdh, String sessionId, String operadorInvolucrado, String sucursalOperadorInvolucrado, Map loggerMap) throws RemoteException, OperationException, Exception {
		// The session id, operator and operator branch are forwarded only for this call; the
		// delegate keeps none of them.
		this.paqueteEJB.modificarPaqueteAdherente(mPAdh, sessionId, operadorInvolucrado, sucursalOperadorInvolucrado, loggerMap);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService#generarDTOparaMostrarDatosAdherente(java.lang.Long)
	 */
	public ModificacionPaqueteAdherenteDTO generarDTOparaMostrarDatosAdherente(Long idAdn) throws RemoteException, ProgramException, Exception {
		return this.paqueteEJB.generarDTOparaMostrarDatosAdherente(idAdn);
	}

	//Agrega los componentes a nivel de adherente
	public void agregarComponentesNuevos(List componentesNuevos,List adherentesAProcesar,ModoTrabajoDTO mtDTO) throws Exception,RemoteException {
		// Both lists and the work-mode DTO are forwarded in the same order, with no copying or
		// filtering here.
		this.paqueteEJB.agregarComponentesNuevos(componentesNuevos, adherentesAProcesar, mtDTO);
	}
}

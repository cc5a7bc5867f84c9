/*
 * Credit document and operation queries, and credit PDF generation, pass through this delegate to
 * a CreditosService. The constructor looks that service up once through the ServiceLocator
 * singleton. A failed lookup is logged and turned into an unchecked program exception, so no
 * delegate is built without the lookup succeeding.
 */
package coop.credicoop.banca.service.delegates.creditos;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosResultDTO;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;
import coop.credicoop.banca.service.ws.creditos.impl.CreditosService;

import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Delegate for the credits service. Failures of the service reach the caller; getComrobantesCreditos
 * logs them before passing them on.
 */
public class CreditosDelegate implements CreditosService {

	private static Logger logger = Logger.getLogger(CreditosDelegate.class);
	private CreditosService creditosService;

	public CreditosDelegate() {
			try {
				// Only ServiceException is caught, so a ClassCastException from this cast leaves
				// the constructor without being logged.
				creditosService = (CreditosService) ServiceLocator.getInstance().getEJBInstance(CreditosService.class);
			} catch (ServiceException excep) {
				logger.error("", excep);
				throw ExceptionFactory.createProgramException(
						"Se produjo una falla al intentar obtener el EJB "
								+ "asociado al servicio: " + ClassUtils.getShortName(CreditosService.class), excep);
			}
	}

	/**
	 * A failure of the service is logged and then rethrown as it is.
	 */
	@Override
	public DocumentoCreditosResultDTO getComrobantesCreditos(Long adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		// The null start value is replaced on success and never returned on failure, so a null
		// result means the service itself returned null.
		DocumentoCreditosResultDTO resultado = null;
		// any failure is logged and rethrown
		try {
			resultado = creditosService.getComrobantesCreditos(adherenteId, fechaDesde, fechaHasta);
		}catch(Exception e){
			logger.error("", e);
			// Rethrowing a variable typed Exception compiles only through Java's precise rethrow,
			// since the try block can throw just RemoteException, BusinessException or unchecked
			// exceptions. A call throwing another checked exception would break this line.
			throw e;
		}
		return resultado;
	}

	/**
	 * The remaining methods do not catch anything; their failures reach the caller without a log.
	 */
	@Override
	public byte[] generarPDFCreditos(Long adherenteId, Long docId, boolean imprimible) throws RemoteException, BusinessException {
		return creditosService.generarPDFCreditos(adherenteId, docId, imprimible);
	}

	@Override
	public OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup(String tipoDoc, String emisor, String nroDocumento,
																	 Long adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		// Several parameters share the types String and Calendar, so swapping two of them here
		// would still compile and would silently send wrong values.
		return creditosService.getOperacionesCreditosPorClaveBup(tipoDoc,emisor,nroDocumento,adherenteId,fechaDesde,fechaHasta);
	}

	@Override
	public DocumentoCreditosResultDTO getCreditosPorNroOperacion(String tipoDoc, String emisor, String nroDocumento, String nroOperacion,
																 Long adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		return creditosService.getCreditosPorNroOperacion(tipoDoc,emisor,nroDocumento,nroOperacion,adherenteId,fechaDesde,fechaHasta);
	}
}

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
 * Delegate for the credits service. Unlike the other methods, getComrobantesCreditos swallows
 * every failure, so its callers must handle a null result.
 */
public class CreditosDelegate implements CreditosService {

	private static Logger logger = Logger.getLogger(CreditosDelegate.class);
	private CreditosService creditosService;

	/**
	 * Lookup happens at construction time; a ServiceException becomes a program exception after
	 * being logged, so a delegate is never built without an EJB reference.
	 */
	public CreditosDelegate() {
			try {
				creditosService = (CreditosService) ServiceLocator.getInstance().getEJBInstance(CreditosService.class);
			} catch (ServiceException excep) {
				logger.error("", excep);
				throw ExceptionFactory.createProgramException(
						"Se produjo una falla al intentar obtener el EJB "
								+ "asociado al servicio: " + ClassUtils.getShortName(CreditosService.class), excep);
			}
	}

	/**
	 * Although RemoteException and BusinessException are declared, this method never throws them:
	 * the catch below takes every Exception.
	 */
	@Override
	public DocumentoCreditosResultDTO getComrobantesCreditos(Long adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		// Stays null when the call fails, which is what the caller gets back.
		DocumentoCreditosResultDTO resultado = null;
		// any failure is logged and null is returned
		try {
			resultado = creditosService.getComrobantesCreditos(adherenteId, fechaDesde, fechaHasta);
		}catch(Exception e){
			// The empty message leaves only the stack trace in the log, with no adherent or date
			// range recorded.
			logger.error("", e);
		}
		return resultado;
	}

	/**
	 * The remaining methods do not catch anything, so their failures reach the caller, unlike the
	 * statement query above.
	 */
	@Override
	public byte[] generarPDFCreditos(Long adherenteId, Long docId, boolean imprimible) throws RemoteException, BusinessException {
		return creditosService.generarPDFCreditos(adherenteId, docId, imprimible);
	}

	@Override
	public OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup(String tipoDoc, String emisor, String nroDocumento,
																	 Long adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		return creditosService.getOperacionesCreditosPorClaveBup(tipoDoc,emisor,nroDocumento,adherenteId,fechaDesde,fechaHasta);
	}

	@Override
	public DocumentoCreditosResultDTO getCreditosPorNroOperacion(String tipoDoc, String emisor, String nroDocumento, String nroOperacion,
																 Long adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		return creditosService.getCreditosPorNroOperacion(tipoDoc,emisor,nroDocumento,nroOperacion,adherenteId,fechaDesde,fechaHasta);
	}
}

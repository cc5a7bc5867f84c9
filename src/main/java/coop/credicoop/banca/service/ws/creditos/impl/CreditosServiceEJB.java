/*
 * A stateless session bean that fetches credit-operation documents and their PDFs through a
 * web-service proxy, which it creates once and keeps in an instance field. Methods that take an
 * adherenteId load the Adherente first, through a locally looked-up AdherenteService, to derive
 * the document type, the zero-padded number and the province. The other methods receive those
 * values from the caller. Each method logs its inputs, and any exception from the lookup or the
 * remote call is logged and wrapped in a BusinessException that carries the original message.
 */
package coop.credicoop.banca.service.ws.creditos.impl;

import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosResultDTO;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;
import coop.bancocredicoop.service.integration.buzon.CreditosWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * SessionBean
 * implementación del servicio que consultará via web service
 * el buzón electrónico de una operación crediticia de un adherente
 * 
 *
 */
@Stateless
@Remote(CreditosService.class)
@Local(CreditosServiceLocal.class)
@RemoteBinding(jndiBinding="CreditosServiceEJB/remote")
@LocalBinding(jndiBinding="CreditosServiceEJB/local")
public class CreditosServiceEJB extends PersistenceService implements CreditosService, CreditosServiceLocal {

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	/**
	 * Created lazily by getService and reused by later calls on the same bean instance.
	 */
	private CreditosWSService creditosWSService = null;
	
	private Logger logger = Logger.getLogger(CreditosServiceEJB.class);
	
	@Override	
	public DocumentoCreditosResultDTO getComrobantesCreditos(final Long adherenteId, final Calendar fechaDesde, final Calendar fechaHasta) 
				throws BusinessException {
		logger.info(new StringBuilder().append("adherenteId [").append(adherenteId)
				.append("]").append("]").append(", fechaDesde [")
				.append(fechaDesde).append("], fechaDesde [").append(fechaHasta)
				.append("]").toString());

		DocumentoCreditosResultDTO creditosPorCuenta = null;
		
		try {
			Adherente adherente = getAdherenteService().retrieve(adherenteId);
			// Document numbers are left-padded with zeros to 11 characters before sending; for
			// example, "12345678" becomes "00012345678".
			String nroDoc = StringUtils.leftPad(adherente.getNroDoc(), 11, '0');
			
			// The type is sent as the string form of the document type's business key, and the
			// issuer as the province's business key.
			creditosPorCuenta = getService().getCreditosPorClaveBup(
					adherente.getTipoDoc().getBusinessPK().toString(), nroDoc,
					adherente.getProvDoc().getBusinessPK(), fechaDesde, fechaHasta);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Catching Exception also wraps RemoteException and runtime errors from the lookup, so
			// callers only ever see a BusinessException.
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		return creditosPorCuenta;
	}
	
	@Override
	public byte[] generarPDFCreditos(Long adherenteId, Long docId, boolean imprimible) throws BusinessException {
		logger.info(new StringBuilder().append("adherenteId [").append(adherenteId)
				.append("]").append(", imprimible [").append(imprimible)
				.append("]").toString());

		byte[] pdf = null;
		try {
			Adherente adherente = getAdherenteService().retrieve(adherenteId);
			String nroDoc = StringUtils.leftPad(adherente.getNroDoc(), 11, '0');

			// Identifies the person the same way as getComrobantesCreditos, and adds the document
			// id and the printable flag.
			pdf = getService().getPDF(
					adherente.getTipoDoc().getBusinessPK().toString(), nroDoc,
					adherente.getProvDoc().getBusinessPK(), docId, imprimible);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		return pdf;
	}

	public CreditosWSService getService() throws ServiceException {
		// There is no synchronization; the container runs one call at a time on a stateless bean
		// instance, so this per-instance cache is filled once.
		if (creditosWSService == null) {
			creditosWSService = (CreditosWSService) ProxyFactory.createProxy(CreditosWSService.class, "buzonInvocationHandler", false);
		}
		return creditosWSService;
	}

	private AdherenteServiceLocal getAdherenteService() throws ServiceException {
		// Looked up through ServiceLocator on every call rather than injected.
		return (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
	}

	@Override
	public OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup(
			String tipoDoc, String emisor, String nroDocumento,
			Long adherenteId, Calendar fechaDesde, Calendar fechaHasta)
			throws RemoteException, BusinessException {
		logger.info(new StringBuilder().append("adherenteId [").append(adherenteId)
				.append("]").append("]").append(", fechaDesde [")
				.append(fechaDesde).append("], fechaDesde [").append(fechaHasta)
				.append("]").toString());
		OperacionCreditoResultDTO operacionesCreditos = null;
	
		try {
			// Arguments go in the order type, number, issuer; the number is not padded here, and
			// adherenteId appears only in the log line.
			operacionesCreditos = getService().getOperacionesCreditosPorClaveBup(tipoDoc, nroDocumento, emisor, fechaDesde, fechaHasta);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
		return operacionesCreditos;
	}


	@Override
	public DocumentoCreditosResultDTO getCreditosPorNroOperacion(String tipoDoc,
			String emisor, String nroDocumento, String nroOperacion,
			Long adherenteId, Calendar fechaDesde, Calendar fechaHasta)
			throws RemoteException, BusinessException {
		
		logger.info(new StringBuilder().append("adherenteId [").append(adherenteId)
				.append("]").append("]").append(", fechaDesde [")
				.append(fechaDesde).append("], fechaDesde [").append(fechaHasta)
				.append("]").toString());

		DocumentoCreditosResultDTO creditosPorCuenta = null;
		
		try {
			// Here the caller's number is padded to 11 digits before sending, and adherenteId is
			// used only for logging.
			String nroDoc = StringUtils.leftPad(nroDocumento, 11, '0');
			creditosPorCuenta = getService().getCreditosPorNroOperacion(
					tipoDoc, nroDoc, emisor, nroOperacion, fechaDesde, fechaHasta);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

		return creditosPorCuenta;
	
	}

}

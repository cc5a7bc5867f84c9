/*
 * Stateless session bean that fetches collection settlement data for an adherent from a remote web
 * service. Each public call first resolves the adherent's key through the adherent service, then
 * passes its string form to a lazily created service proxy. The proxy is cached in a field for the
 * bean instance's lifetime. Any failure is logged and rethrown as a BusinessException.
 */
package coop.credicoop.banca.service.ws.recaudaciones.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesResultDTO;
import coop.bancocredicoop.service.integration.buzon.RecaudacionesWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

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
 * Session Bean implementation class ReporteRecaudacionesServiceEJB
 */
@Stateless
@Remote(ReporteRecaudacionesService.class)
@Local(ReporteRecaudacionesServiceLocal.class)
@RemoteBinding(jndiBinding = "ReporteRecaudacionesServiceEJB/remote")
@LocalBinding(jndiBinding = "ReporteRecaudacionesServiceEJB/local")
public class ReporteRecaudacionesServiceEJB extends PersistenceService implements
		ReporteRecaudacionesService, ReporteRecaudacionesServiceLocal {

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Stays null until the first getService call and is then reused by later calls on the same
	 * bean instance.
	 */
	private RecaudacionesWSService recaudacionesWSService = null;

	private Logger logger = Logger.getLogger(ReporteRecaudacionesServiceEJB.class);
	
	/**
	 * The date range and type are forwarded unchanged, so nothing here checks that fechaDesde
	 * precedes fechaHasta or that either is non-null.
	 */
	@Override
	public DocumentoRecaudacionesResultDTO getRecaudacionesPorCuenta(Long adherenteId,String tipoLiquidacion, Calendar fechaDesde, Calendar fechaHasta) 
		throws BusinessException {

		// The Calendar values are appended through their toString, so the log shows the full field
		// dump rather than a formatted date.
		logger.info(new StringBuilder()
		        .append("adherenteId [")
		        .append(adherenteId)
		        .append("], tipoLiquidacion")
		        .append(" [")
		        .append(tipoLiquidacion)
		        .append("]")
		        .append(", fechaDesde [")
		        .append(fechaDesde)
		        .append("], fechaHasta [")
		        .append(fechaHasta)
		        .append("]").toString());
		
		try {						
			ClaveBupDTO claveBup = getAdherenteService().getClaveBup(adherenteId, null);
			return getService().getDocumentosPorCuit(claveBup.toString(),tipoLiquidacion, fechaDesde, fechaHasta);
		}
		catch (Exception ex) {
			// Catching Exception also wraps the BusinessException from getService and the
			// NullPointerException raised if claveBup is null, so callers always see the same
			// exception type.
			logger.error(ex, ex);
			throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
		}		
	}

	@Override
	public byte[] generarPDFLiquidacionRecaudacion(Long adherenteId, Long idDoc,boolean imprimible) 
		throws BusinessException {
		// Null adherenteId or idDoc are logged as "null" by string concatenation rather than
		// rejected.
		logger.info("adherenteId [" + adherenteId + "], idDoc [" + idDoc + "], imprimible [" + imprimible + "]");

		try {
			ClaveBupDTO claveBup = getAdherenteService().getClaveBup(adherenteId, null);
			return getService().getPDF(claveBup.toString(), idDoc,imprimible);
		} catch (Exception ex) {
			logger.error(ex, ex);
			throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
		}
	}


	public RecaudacionesWSService getService() throws BusinessException {

		// The field is assigned only after createProxy succeeds, so a failed creation leaves it
		// null and the next call retries.
		if (recaudacionesWSService == null) {

			try {
				recaudacionesWSService = (RecaudacionesWSService)ProxyFactory.createProxy(RecaudacionesWSService.class,
							"buzonInvocationHandler", false); 
			} catch (Exception ex) {
				logger.error("", ex);
				throw ExceptionFactory.createBusinessException(ex.getMessage(), ex);
			}
		}

		return recaudacionesWSService;

	}

	/**
	 * Looked up through ServiceLocator on every call and never cached, unlike the web service
	 * proxy.
	 */
	private AdherenteServiceLocal getAdherenteService() throws ServiceException {
		return (AdherenteServiceLocal) ServiceLocator.getInstance()
	            .getLocalEJBInstance(AdherenteService.class);

	}
}

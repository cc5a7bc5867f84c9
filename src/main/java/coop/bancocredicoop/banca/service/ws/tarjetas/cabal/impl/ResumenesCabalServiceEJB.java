/*
 * Serves card statement queries as a stateless bean. For the statement list and the PDF, it
 * resolves an adherent by numeric id through the local AdherenteService, then passes the
 * adherent's document type key, document number and province key to a web-service proxy. That
 * proxy is created lazily by getService and kept in an instance field. A third operation reads
 * ResumenElectronico entities through the inherited select on the injected entity manager. Every
 * failure is logged and rethrown as a BusinessException.
 */
package coop.bancocredicoop.banca.service.ws.tarjetas.cabal.impl;

import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DocumentoCabalResultDTO;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.domain.tarjeta.cabal.ResumenElectronico;
import coop.bancocredicoop.service.integration.buzon.ResumenesCabalWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Bean que implementa la interfaz de operaciones ResumenesCabalService.
 * 
 * @see ResumenesCabalService
 */
@Stateless
@Remote(ResumenesCabalService.class)
@Local(ResumenesCabalServiceLocal.class)
@RemoteBinding(jndiBinding = "ResumenesCabalServiceEJB/remote")
@LocalBinding(jndiBinding = "ResumenesCabalServiceEJB/local")
public class ResumenesCabalServiceEJB extends PersistenceService implements ResumenesCabalService, ResumenesCabalServiceLocal 
{
	/**
	 * The container injects the entity manager for persistence unit A0;
	 * getResumenesElectronicosByBanca hands it to the inherited select.
	 */
	@PersistenceContext(unitName="A0")
	EntityManager entityManager;
	
	/**
	 * Null until the first getService call on this bean instance, then reused by later calls that
	 * the container routes to the same pooled instance.
	 */
	private ResumenesCabalWSService resumenesCabalWSService = null;

	private Logger logger = Logger.getLogger(ResumenesCabalServiceEJB.class);

	/**
	 * Obtiene el stub de consulta de Resumenes Cabal asociado al EJB.
	 * 
	 * @return el stub de consulta de Resumenes Cabal asociado al EJB.
	 */
	public ResumenesCabalWSService getService() throws BusinessException 
	{
		if (resumenesCabalWSService == null) 
		{
			try 
			{
				// The proxy is built for the ResumenesCabalWSService interface using the handler
				// named "buzonInvocationHandler"; a creation failure leaves the field null, so the
				// next call tries again.
				resumenesCabalWSService = 	(ResumenesCabalWSService)ProxyFactory.createProxy(
												ResumenesCabalWSService.class, "buzonInvocationHandler",false);
			} catch (Exception e) 
			{
			
				logger.error("",e);
				
				// The BusinessException carries the underlying exception's own message.
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			}
		}

		return resumenesCabalWSService;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DocumentoCabalResultDTO getCabalPorClaveBup(String adherenteId, Calendar fechaDesde, Calendar fechaHasta) throws BusinessException 
	{
		Adherente adherente = null;

		try 
		{
			// new Long throws NumberFormatException for a null or non-numeric id; that is caught
			// below and reported as the same connection error as a service failure.
			adherente = ((AdherenteServiceLocal)ServiceLocator.getInstance()
						.getLocalEJBInstance(AdherenteService.class))
						.retrieve(new Long(adherenteId));

			// Logs the adherent's three key values and the range; Calendar values are appended
			// through their full toString, not as formatted dates.
			logger.info(new StringBuilder().append("TipoDoc [").append(adherente.getTipoDoc().getBusinessPK()).append("]")
					.append(", NroDoc [").append(adherente.getNroDoc()).append("], ").append("ProvCod [")
					.append(adherente.getProvDoc().getBusinessPK()).append("]")
					.append(", fechaDesde [").append(fechaDesde).append("]")
					.append(", fechaHasta [").append(fechaHasta).append("]")
					.toString());
			
			// A null adherent from retrieve would fail with a NullPointerException at the log line
			// above, which also ends up as the connection-error BusinessException.
			return getService().getCabalPorClaveBup(adherente.getTipoDoc().getBusinessPK(),
					adherente.getNroDoc(),
					adherente.getProvDoc().getBusinessPK(),
					fechaDesde,
					fechaHasta);

		} catch (Exception e) {
			
			logger.error(e, e);
			
			// Unlike the other methods, this one passes a message key rather than the raw
			// exception message.
			throw ExceptionFactory.createBusinessException("errors.consulta.resumen.cabal.connectionError", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getPDF(String adherenteId, Long docId, boolean imprimible) throws BusinessException 
	{
		
		Adherente adherente = null;

		try 
		{
			adherente = ((AdherenteServiceLocal)ServiceLocator.getInstance()
					.getLocalEJBInstance(AdherenteService.class))
					.retrieve(new Long(adherenteId));

			logger.info(new StringBuilder().append("TipoDoc [").append(adherente.getTipoDoc().getBusinessPK()).append("]")
					.append(", NroDoc [").append(adherente.getNroDoc()).append("], ").append("ProvCod [")
					.append(adherente.getProvDoc().getBusinessPK()).append("]")
					.toString());

			// The document id and printable flag are passed through unchanged with the adherent's
			// document keys.
			return getService().getPDF(adherente.getTipoDoc().getBusinessPK(),
					adherente.getNroDoc(),
					adherente.getProvDoc().getBusinessPK(),
					docId,
					imprimible);

		} catch (Exception e) {
			
			logger.error(e,e);
			
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}

	
	}

	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ResumenElectronico> getResumenesElectronicosByBanca(String banca) throws BusinessException 
	{
		// The single filter parameter is keyed "banca"; a null banca is still put into the map and
		// passed to the query.
		Map parameters = new HashMap();
		parameters.put("banca", banca);
		try 
		{
			// Query combines the entity class and parameters; the inherited select runs it against
			// this bean's injected entity manager.
			return select(entityManager, new Query(ResumenElectronico.class, parameters));
		} catch (Exception e) {
			
			logger.error(e,e);
			
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}
}

/*
 * Creates and updates card-replacement requests (TarjetaReposicion) through PersistenceService
 * helpers on one injected EntityManager. store dates a new request with the business date that
 * OperationUtilitiesService returns for the replacement operation type, persists it and returns
 * its id. addOperationIdToTarjetaReposicion then links a request to an operation by primary key,
 * and updateActivationDate stamps the request found by adhId and operation id with the current
 * time. Every method logs and rethrows any exception.
 */
package coop.bancocredicoop.banca.service.tarjeta.impl;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.SolicitudReposicionTarjetaDTO;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.tarjetas.solicitudes.TarjetaReposicion;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.proxy.DTO2PersistibleProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implementacion del EJB Service para el modelo de TarjetaReposicion.
 * 
 */
@Stateless
@Remote(TarjetaSolicitudReposicionService.class)
@Local(TarjetaSolicitudReposicionServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetaSolicitudReposicionServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetaSolicitudReposicionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TarjetaSolicitudReposicionServiceEJB extends PersistenceService implements TarjetaSolicitudReposicionServiceLocal {
	static Logger logger = Logger.getLogger(TarjetaSolicitudReposicionServiceEJB.class);

	/**
	 * Injected for persistence unit "A0" and passed to every PersistenceService call in this
	 * class.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * REQUIRES_NEW commits the new request apart from any caller transaction. A null DTO throws at
	 * the log line, before the try, so it is not logged as an error.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Long store(SolicitudReposicionTarjetaDTO tarjeta) throws Exception {
		String executorName = "TarjetaAdicionalEJB.store";
		logger.info(executorName + tarjeta.toString());
		try {
			
			// The utility bean is obtained through ServiceLocator on every call rather than
			// injected.
			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance()
			.getLocalEJBInstance(OperationUtilitiesService.class);
			
			// The operation type is loaded by its business key, and the request date comes from
			// the utility bean for that type and the current instant, not from the raw clock.
			TipoOperacion tipoOperacion = retrieveByBusinessPK(this.manager, TipoOperacion.class,
					PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA.toString());
			Date fechaSolicitud = operationUtilitiesEJB.getOperationBusinessDate4NewOperations(tipoOperacion, Calendar.getInstance().getTime());
			
			// The business date is stored as a java.sql.Date carrying the same millisecond value.
			tarjeta.setFechaSolicitud(new java.sql.Date(fechaSolicitud.getTime()));

			TarjetaReposicion tarjetaSerializable = (TarjetaReposicion) DTO2PersistibleProxy.createProxy(tarjeta, new TarjetaReposicion());
			this.persist(this.manager, tarjetaSerializable);

			logger.info(executorName + ".............[ OK ]\n");
			return tarjetaSerializable.getId();
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw (e);

		}
	}

	/**
	 * No transaction attribute, so the container default REQUIRED applies and the change joins the
	 * caller's transaction.
	 */
	@Override
	public void addOperationIdToTarjetaReposicion(Long idTarjetaReposicion, Long idOperacion) throws Exception {

		String executorName = "TarjetaAdicionalEJB.addOperationIdToTarjetaReposicion";
		try {
			// A missing idTarjetaReposicion yields a null entity, and setIdOperacion then throws; the error is
			// logged and rethrown.
			TarjetaReposicion tarjetaReposicion = (TarjetaReposicion) this.get(this.manager, TarjetaReposicion.class, idTarjetaReposicion);
			tarjetaReposicion.setIdOperacion(idOperacion);

			this.persist(this.manager, tarjetaReposicion);
			logger.info("Se agrega ID de Operacion a la Tarjeta Reposicion.. [OK]");
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw (e);

		}

	}

	
	/**
	 * The activation date is not passed in but taken from the server clock, and the update runs in
	 * its own transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateActivationDate(Long adhId, Long idOperacion) throws Exception {
		String executorName = "TarjetaAdicionalEJB.updateActivationDate";
		logger.info(executorName + " adhId: " + adhId + "- idOperacion: " + idOperacion);
		try {
				Map<String, Object> parameters = CollectionFactory.createMap();
				parameters.put("adhId", adhId);
				parameters.put("idOperacion", idOperacion);
				List<TarjetaReposicion> select = this.select(this.manager, "tarjetaReposicion.getTarjeta", parameters);
				// Only the first match is updated; no match throws NoSuchElementException, which
				// is logged and rethrown.
				TarjetaReposicion tarjeta=select.iterator().next();
				tarjeta.setFechaActivacion(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
				
				this.persist(this.manager, tarjeta);
				
				logger.info(executorName + ".............[ OK ]\n");
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw (e);

		}
	}

}

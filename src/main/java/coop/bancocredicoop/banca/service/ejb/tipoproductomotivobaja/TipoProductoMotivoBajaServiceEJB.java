/*
 * Lists the closure reasons set up for one product type. Both public entry points pass their type
 * code and the caller's map to a single private method. That method builds a transaction log event
 * from the map through the local logger bean and records what is being searched. It then runs the
 * named query with the type as its only parameter and saves the event in the finally block, so a
 * log row is written whether the query succeeds or fails.
 */
package coop.bancocredicoop.banca.service.ejb.tipoproductomotivobaja;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Closure reasons by product type (accounts, cards), read through the named query
 * "tipoProductoMotivoBaja.search.by.tipoProducto".
 */
@Stateless
@Remote(TipoProductoMotivoBajaService.class)
@Local(TipoProductoMotivoBajaServiceLocal.class)
@RemoteBinding(jndiBinding = "TipoProductoMotivoBajaServiceEJB/remote")
@LocalBinding(jndiBinding = "TipoProductoMotivoBajaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TipoProductoMotivoBajaServiceEJB extends PersistenceService implements TipoProductoMotivoBajaService,
		TipoProductoMotivoBajaServiceLocal {

	private static Logger logger = Logger.getLogger(TipoProductoMotivoBajaServiceEJB.class);

	/**
	 * These literals are passed as the query's "tipoProducto" parameter and also go into the
	 * logged description, e.g. "Busqueda de motivos de baja de CUENTA".
	 */
	public static final String TIPO_PRODUCTO_CUENTA = "CUENTA";
	public static final String TIPO_PRODUCTO_TARJETA = "TARJETA";

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * datos does not filter the reasons; it is only the logger map from which the log event takes
	 * its session, operator and channel keys.
	 */
	public List getMotivoBajaCuentas(Map datos) throws Exception {
		return getMotivosBaja(TIPO_PRODUCTO_CUENTA, datos);
	}

	public List getMotivoBajaTarjetas(Map datos) throws Exception {
		return getMotivosBaja(TIPO_PRODUCTO_TARJETA, datos);
	}

	/**
	 * The event comes from the logger bean unsaved and filled from loggerMap, so this method owns
	 * saving it.
	 */
	private List getMotivosBaja(String tipoProducto, Map loggerMap) throws Exception {
		TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class))
				.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Busqueda de motivos de baja de " + tipoProducto);
		try {
			Map<String, Object> parameters = CollectionFactory.createMap();
			parameters.put("tipoProducto", tipoProducto);
			return select(entityManager, "tipoProductoMotivoBaja.search.by.tipoProducto", parameters);
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());
			throw e;
		} finally {
			// The event is saved with this bean's own entity manager, inside this call's
			// container-managed transaction, after either the return value or the exception has
			// been set.
			event.save(entityManager);
		}
	}
}

/*
 * Creates and updates additional-card requests (TarjetaAdicional) through the inherited
 * PersistenceService helpers, all sharing one injected EntityManager. store stamps the request
 * date and returns the saved request's id, and addOperationIdToTarjetaAdicional later links a
 * request to an operation by primary key. Activation is recorded either on one request found by
 * holder and additional document data plus brand, or in bulk for all requests of an operation.
 * existeSolicitud runs the same lookup as the single-request update. Every method logs and
 * rethrows any exception.
 */
package coop.bancocredicoop.banca.service.tarjeta.impl;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaAdicionalDTO;
import com.dorberio.cbank.domain.tarjetas.solicitudes.TarjetaAdicional;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.proxy.DTO2PersistibleProxy;

import java.rmi.RemoteException;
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

@Stateless
@Remote(TarjetaAdicionalService.class)
@Local(TarjetaAdicionalServiceLocal.class)
@RemoteBinding(jndiBinding = "TarjetaAdicionalServiceEJB/remote")
@LocalBinding(jndiBinding = "TarjetaAdicionalServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TarjetaAdicionalServiceEJB extends PersistenceService implements TarjetaAdicionalServiceLocal {

	/**
	 * Prefix used only by store, the document-based updateActivationDate and existeSolicitud; the
	 * other two methods log without it.
	 */
	private static String LOG_HEAD = "bcclbiservices - ";
	static Logger logger = Logger.getLogger(TarjetaAdicionalServiceEJB.class);

	/**
	 * Container-injected for persistence unit "A0" and passed to every PersistenceService call, so
	 * all reads and writes use the transaction the container opens for the method.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * REQUIRES_NEW suspends any caller transaction, so the insert commits or rolls back on its
	 * own. A null DTO throws at the log line, before the try, so it is not logged as an error.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Long store(TarjetaAdicionalDTO tarjeta) throws Exception, RemoteException {
		String executorName = "TarjetaAdicionalEJB.store";
		logger.info(LOG_HEAD + executorName + tarjeta.toString());
		try {

			// The request date always comes from the server clock at call time, overwriting any
			// value in the DTO.
			tarjeta.setFechaSolicitud(Calendar.getInstance().getTime());

			TarjetaAdicional tarjetaSerializable = (TarjetaAdicional) DTO2PersistibleProxy.createProxy(tarjeta,
					new TarjetaAdicional());

			this.store(entityManager, tarjetaSerializable);

			logger.info(LOG_HEAD + executorName + ".............[ OK ]\n");
			// The id is read from the persisted object only after store has run.
			return tarjetaSerializable.getId();
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;

		}
	}

	/**
	 * No transaction attribute, so the container default REQUIRED joins the caller's transaction.
	 * Argument order differs from existeSolicitud: the holder's number comes before its type, and
	 * so does the additional's.
	 */
	@Override
	public void updateActivationDate(Date fechaActivacion, String nroDocTitular, String tipoDocTitular,
			String nroDocAdicional, String tipoDocAdicional, String marca) throws Exception, RemoteException {
		String executorName = "TarjetaAdicionalEJB.store";
		logger.info(LOG_HEAD + executorName + " TipoDoc: " + tipoDocAdicional + "- NroDoc: " + nroDocAdicional
				+ "- Marca: " + " TipoDocTitular: " + tipoDocTitular + "- NroDocTitular: " + nroDocTitular
				+ "- Marca: " + marca);
		try {
			Map<String, Object> parameters = CollectionFactory.createMap();
			parameters.put("tipoDoc", tipoDocAdicional);
			parameters.put("nroDoc", nroDocAdicional);
			parameters.put("tipoDocTitular", tipoDocTitular);
			parameters.put("nroDocTitular", nroDocTitular);
			// The brand is upper-cased before matching, e.g. "visa" becomes "VISA"; a null marca
			// throws here and is logged and rethrown.
			parameters.put("marca", marca.toUpperCase());
			List<TarjetaAdicional> select = this.select(entityManager, "tarjetaAdicional.getTarjeta", parameters);
			// Only the first match is updated; an empty result throws NoSuchElementException.
			TarjetaAdicional tarjeta = select.iterator().next();
			tarjeta.setFechaActivacion(fechaActivacion);
			this.store(entityManager, tarjeta);
			logger.info(LOG_HEAD + executorName + ".............[ OK ]\n");

		}

		catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;

		}
	}

	/**
	 * Uses the same named query and parameter keys as the document-based updateActivationDate, so
	 * true means that method would find a row for the same values; one or several matches both
	 * give true.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean existeSolicitud(String tipoDocAdicional, String nroDocAdicional, String tipoDocTitular,
			String nroDocTitular, String marca) throws Exception, RemoteException {
		String executorName = "TarjetaAdicionalEJB.existeSolicitud";
		try {
			Map<String, Object> parameters = CollectionFactory.createMap();
			parameters.put("tipoDoc", tipoDocAdicional);
			parameters.put("nroDoc", nroDocAdicional);
			parameters.put("tipoDocTitular", tipoDocTitular);
			parameters.put("nroDocTitular", nroDocTitular);
			parameters.put("marca", marca.toUpperCase());
			logger.info(LOG_HEAD + executorName + " TipoDoc: " + tipoDocAdicional + "- NroDoc: " + nroDocAdicional
					+ "- Marca: " + " TipoDocTitular: " + tipoDocTitular + "- NroDocTitular: " + nroDocTitular
					+ "- Marca: " + marca);
			List<TarjetaAdicional> select = this.select(entityManager, "tarjetaAdicional.getTarjeta", parameters);

			if (select.isEmpty()) {
				return false;
			} else {
				return true;
			}
		}

		catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;

		}
	}

	/**
	 * Loads by primary key idSta in a new transaction; an unknown id gives a null entity and
	 * setIdOperacion then throws.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void addOperationIdToTarjetaAdicional(Long idSta, Long idOperacion) throws Exception {

		try {
			TarjetaAdicional tarjetaAdicional = (TarjetaAdicional) this.get(entityManager, TarjetaAdicional.class,
					idSta);
			tarjetaAdicional.setIdOperacion(idOperacion);
			this.persist(entityManager, tarjetaAdicional);
			logger.info("Se agrega ID de Operacion a la Tarjeta Adicional.. [OK]");
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw (e);

		}

	}

	/**
	 * One named bulk update covers every request tied to nroOperacion, in the caller's
	 * transaction; the date is bound to the parameter "fechaActual". Zero matching rows is not an
	 * error, only logged as 0.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updateActivationDate(Long nroOperacion, Date fechaActivacion) throws RemoteException, Exception {
		int cantidadActualizaciones = 0;
		try {
			logger.info("Actualizando fecha de activacion de la solicitudes de tarjetas adicionales correspondientes a la operacion: "
					+ nroOperacion);

			Map<String, Object> parameters = CollectionFactory.createMap();
			parameters.put("fechaActual", fechaActivacion);
			parameters.put("nroOperacion", nroOperacion);

			cantidadActualizaciones = executeUpdate(entityManager,
					"tarjetaAdicional.update.fechaActivacion", parameters);

			logger.info("Se actualizaron" + cantidadActualizaciones + "registros en la tabla SOLICITUD_TARJETAS_ADICIONAL");
			logger.info("FINALIZA LA CANCELACION DE SOLICITUDES HISTORICAS EN EL PROCESO DE ALTA AUTOMATICA DE ADHERENTES INDIVIDUO");
		} catch (Exception e) {
			logger.error("Excepcion en metodo cancelarSolicitudes()", e);
			throw (e);
		}

	}
}

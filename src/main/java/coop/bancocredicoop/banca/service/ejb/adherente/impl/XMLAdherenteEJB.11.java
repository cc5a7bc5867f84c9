package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.MotivoRechazoAutorizacionAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.Certificate;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationFrequencyService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationFrequencyServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.XMLAdherenteService
 * 
 */
@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
		XMLAdherenteService, XMLAdherenteServiceLocal {

	private static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "XMLAdherenteSettingsServiceEJB/local")
	private XMLAdherenteSettingsServiceLocal settings;

	@EJB(mappedName = "FullObjectRetrieverServiceEJB/local")
	private FullObjectRetrieverServiceLocal retriever;

	@EJB(mappedName = "AdherenteServiceEJB/local")
	private AdherenteServiceLocal adhEJB;

	@EJB(mappedName = "AnularOperationServiceEJB/local")
	private AnularOperationServiceLocal cancelEJB;

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@EJB(mappedName = "SequenceServiceEJB/local")
	private SequenceServiceLocal sequencer;

	@Override
	public void activar(String idXml, String operadorInvolucrado,
			String operadorFirmante, String sessionId, Map loggerMap)
			throws Exception {
		logger.info("Activando Adherente [" + idXml + "]..........");

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Activando Adherente");
		event.log("xml-adherente-id", idXml);
		event.log("operador-firmante", operadorFirmante);

		Set tempWizardItems = null;
		Map tempSelectedItemsToAdd = CollectionFactory.createMap();
		Map tempSelectedItemsToDelete = CollectionFactory.createMap();
		Map tempSelectedItemsInList = CollectionFactory.createMap();
		Set accounts = null;
		Set accountsToSaveInDB = null;

		String executorName = "XMLAdherenteEJB.activar";
		boolean wasClosedTransaction = false;
		try {
			logger.info("Activando Adherente [" + idXml
					+ "]..........Buscando Adherente en XML");
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, new Long(idXml));

			logger.info("Activando Adherente [" + idXml
					+ "]..........Inflando Adhenrente");
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			xmlAdherente.setRazonSocial(adherente.getRazonSocial());

			event.log("operacion", xmlAdherente.getOperacion());
			// Every operation other than "BAJA LOGICA" and "REHABILITACION" takes this branch, so
			// any unrecognised operation string is stored as a full alta/modificacion of the
			// inflated adherente.
			if (!xmlAdherente.getOperacion().equals("BAJA LOGICA")
					&& !xmlAdherente.getOperacion().equals("REHABILITACION")) {
				// ****************************ALTA, MODIFICACION******************************************
				if (adherente.getStatus() == null) {
					adherente.setStatus(settings
							.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR)));
					adherente.setCreationDate(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));
					adherente
							.setIdMainframe(String.valueOf(sequencer
									.getNextSequenceNumber("adherent_sequence")));
				}

				logger.info("Activando Adherente ["
						+ idXml
						+ "]..........Buscando cuentas de tercero que ya tenia guardadas");
				// The XML does not carry third-party accounts or certificates, so they are
				// reloaded from the database by adherente id before the store. Otherwise the
				// stored adherente would replace them with what the XML holds. For a new adherente
				// (null id) both loaders return an empty set.
				adherente
						.setThirdPartyAccounts(getThirdPartyAccountFromDb(adherente
								.getId()));

				logger.info("Activando Adherente ["
						+ idXml
						+ "]..........Buscando certificados que ya tenia guardados");
				adherente.setCertificates(getCertificatesFromDb(adherente));

				logger.info("Activando Adherente ["
						+ idXml
						+ "]..........Actualizando estado de los operadores");
				// Operator status is read from the database for the same reason, so the XML
				// snapshot does not overwrite the current state of each operator.
				actualizarEstadosOperadores(adherente);

				store(manager, adherente);
				logger.info("Activando Adherente [" + idXml
						+ "]..........Guardando adherente");

			} else {
				// ****************************BAJA LOGICA, REHABILITACION
				// BUSCO EL ADHERENTE QUE PUDO EXISTIR PREVIAMENTE
				Adherente adherenteDB = (Adherente) retrieveByPK(manager,
						Adherente.class, adherente.getId());
				if (xmlAdherente.getOperacion().equals("BAJA LOGICA")) {
					logger.info("Activando Adherente [" + idXml
							+ "]..........Dando de Baja");
					adherenteDB
							.setStatus(settings
									.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR)));
					// Cancelling pending operations and frequencies is part of the baja. A failure
					// on a single item is logged and skipped, so the baja still completes.
					cancelAllOperation(adherenteDB.getId(), loggerMap);
				} else {
					// A certificated adherente is rehabilitated to a different status than one
					// without certificates.
					if (adhEJB.isCertificated(adherenteDB.getId(), loggerMap)) {
						logger.info("Activando Adherente [" + idXml
								+ "]..........Rehabilitando Adherente Certificado");
						adherenteDB
								.setStatus(settings
										.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO)));
					} else {
						logger.info("Activando Adherente [" + idXml
								+ "]..........Rehabilitando Adherente");
						adherenteDB
								.setStatus(settings
										.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR)));
					}
				}
				store(manager, adherenteDB);
				logger.info("Activando Adherente [" + idXml
						+ "]..........[OK]");
			}
			// On the baja/rehabilitacion path this copies the idMainframe from the XML, not from
			// the stored adherente.
			xmlAdherente.setNroAdherente(adherente.getIdMainframe());
			// The XML record always gets the authorised status, whichever operation was applied.
			xmlAdherente
					.addStatus(settings
							.obtenerEstado(
									getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR),
									operadorInvolucrado));
			store(manager, xmlAdherente);
			// From here on, the pending work counts as stored: a failure after this point, for
			// example while requesting PINs, does not report an unclosed session. The exception is
			// still rethrown.
			wasClosedTransaction = true;
			logger.info("Activando Adherente [" + idXml
					+ "]..........Guardando xml adherente con nuevo estado");

			if (adherente.getAdherentType().getBusinessPK().equals(
					PKConstants.TIPO_ADHERENTE_EMPRESA)) {
				// New PINs are requested only when a company adherente is first created, never on
				// a modificacion, baja or rehabilitacion.
				if (xmlAdherente.getOperacion().equals("ALTA")) {
					// En caso de ser Empresa solicito un nuevo PIN para cada
					// operador
					Set operadores = adherente.getOperadores();
					logger
							.info("Activando Adherente ["
									+ idXml
									+ "]..........Solicitando nuevo PIN para los operadores del adherente");
					if (operadores != null && !operadores.isEmpty()) {
						Iterator iter = operadores.iterator();
						while (iter.hasNext()) {
							Operador operador = (Operador) iter.next();
							// An empty string is passed as the requesting PC. Each operator gets
							// its own PedidoPIN and its own sequence number.
							solicitarNuevoPIN(operador.getId(), adherente
									.getId(), sessionId, "", operadorInvolucrado);
						}
					}
				}
			}
			logger.info("Activando Adherente [" + idXml + "]..........[OK]");
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("Activando Adherente [" + idXml
					+ "]..........[FAIL] ERROR: " + ex.getMessage(), ex);
			// Setting the flag here stops the finally block from also reporting an unclosed
			// session for a failure already logged above.
			if (wasClosedTransaction == false) {
				wasClosedTransaction = true;

			}
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
			// The transaction log event is saved on both success and failure.
			event.save(manager);
		}
	}

	/**
	 * Cancels every cancellable operation of the adherente and then deletes its scheduled
	 * frequencies. Errors on individual items are logged and never rethrown. An empty or null list
	 * skips that loop.
	 */
	private void cancelAllOperation(Long id, Map loggerMap) throws Exception {

		List operationsThatCanBeCanceled = cancelEJB
				.getOperationsToCancelByAdherent(id, loggerMap);
		if (!CollectionUtils.isEmpty(operationsThatCanBeCanceled)) {
			Long operationId = null;
			Long operatorId = null;
			String messageCodeForOperation = "Cancelada por baja de adherente";
			Iterator iter = operationsThatCanBeCanceled.iterator();
			while (iter.hasNext()) {
				Map item = (Map) iter.next();
				operationId = (Long) item.get("nroOperacion");
				operatorId = (Long) item.get("operatorId");
				try {
					cancelEJB.setOperationStatusCancelled(operationId,
							operatorId, messageCodeForOperation, loggerMap);
				} catch (Exception e) {
					logger.info(LOG_HEAD + "La operacion " + operationId
							+ " no ha podido ser cancelada.");
				}

			}

		}

		// Eliminacion de frecuencias
		OperationFrequencyServiceLocal frequency = (OperationFrequencyServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						OperationFrequencyService.class);
		Set operationsFrequencyThatCanBeCanceled = frequency.getListadoFrecuencias(id, loggerMap);
		if (!CollectionUtils.isEmpty(operationsFrequencyThatCanBeCanceled)) {
			Long idOperacionFrequency = null;
			Iterator iter = operationsFrequencyThatCanBeCanceled.iterator();
			while (iter.hasNext()) {
				Map item = (Map) iter.next();
				idOperacionFrequency = (Long) item.get("idFrecuencia");
				try {
					frequency.deleteFrequency(idOperacionFrequency, loggerMap);
				} catch (Exception e) {
					logger.error(LOG_HEAD + "La frecuencia de la operacion  "
							+ idOperacionFrequency + " no ha podido ser cancelada.", e);
				}

			}

		}

	}

	/**
	 * Marks the operator as having requested a new key and records a PedidoPIN with the same
	 * timestamp. The operator and the request are stored together.
	 */
	private void solicitarNuevoPIN(Long operadorId, Long adherenteId,
			String sessionId, String pcSolicitante, String opInvol)
			throws Exception {

		String executorName = "XMLAdherenteEJB.solicitarNuevoPIN";
		try {
			Date currentDate = new java.util.Date();
			Operador operador = (Operador) retrieveByPK(manager,
					Operador.class, operadorId);
			operador.setPedidoGeneracionClave(currentDate);

			PedidoPIN pedido = new PedidoPIN();
			pedido.setAdherenteId(adherenteId);
			pedido.setDate(currentDate);
			pedido.setOperadorId(operadorId);
			pedido.setSessionId(sessionId);
			// The sequence comes from "mainframe_sequence", which is separate from the adherent
			// sequence used for idMainframe.
			long sequencia = sequencer
					.getNextSequenceNumber("mainframe_sequence");

			pedido.setSequence(new Long(sequencia));

			if (opInvol != null) {
				pedido.setOpInvol(opInvol);
			}

			store(manager, operador);
			store(manager, pedido);
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Replaces each persisted operator's status with the row found by the "estado.por.operador"
	 * query. Operators with a null id are new and are skipped. If no row is found, the operator
	 * keeps its XML status.
	 */
	private void actualizarEstadosOperadores(Adherente adherente)
			throws Exception {
		// Acutalizo los Estados de los operadores...
		BancaPreparedStatement bancaPreparedStatement = null;
		boolean wasClosedConexion = false;
		try {
			Set operadores = adherente.getOperadores();
			if (operadores != null) {
				String query = ((Session) manager.getDelegate())
						.getNamedQuery("estado.por.operador").getQueryString();

				Iterator iter = operadores.iterator();
				while (iter.hasNext()) {
					Operador operador = (Operador) iter.next();
					if (operador.getId() != null) {
						// A new statement is opened for each operator and closed in the loop. The
						// flag lets the finally block close only the last statement left open by
						// an exception.
						bancaPreparedStatement = new BancaPreparedStatement(
								query);
						wasClosedConexion = false;
						bancaPreparedStatement.setLong(1, operador.getId()
								.longValue());
						ResultSet rs = bancaPreparedStatement.executeQuery();
						if (rs.next()) {
							EstadoOperador newEstado = new EstadoOperador();
							// A zero id stands for SQL NULL, so the status id is left null in that
							// case.
							if (rs.getLong("id") != 0) {
								newEstado.setId(new Long(rs.getLong("id")));
							}
							newEstado.setFechaCreacion(rs
									.getDate("fechaCreacion"));
							TipoAccion accion = (TipoAccion) retrieveByPK(
									manager, TipoAccion.class, new Long(rs
											.getLong("tipoAccion")));
							newEstado.setTipoAccion((TipoAccion) retriever
									.retrieveFullObject(accion));
							newEstado.setMsg(rs.getString("msg"));
							TipoEstado tipoEstado = null;
							tipoEstado = (TipoEstado) retrieveByPK(manager,
									TipoEstado.class, new Long(rs
											.getLong("tipoEstado")));
							newEstado.setTipoEstado(tipoEstado);
							operador.setStatus(newEstado);
						}
						rs.close();
						bancaPreparedStatement.close();
						wasClosedConexion = true;
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				if (!wasClosedConexion) {
					bancaPreparedStatement.close();
				}
			}
		}
	}

	/**
	 * Rebuilds the adherente's certificates from the "certificate.por.adherente" query. Each
	 * certificate is linked back to the given adherente.
	 */
	private Set getCertificatesFromDb(Adherente adherente) throws Exception {
		Set certificates = CollectionFactory.createSet();

		if (adherente.getId() == null) {
			return certificates;
		}

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			String query = ((Session) manager.getDelegate())
					.getNamedQuery("certificate.por.adherente")
					.getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, adherente.getId().longValue());
			ResultSet rs = bancaPreparedStatement.executeQuery();
			// Iterar el Resultado del SQL
			while (rs.next()) {
				Certificate certificate = new Certificate();
				certificate.setId(new Long(rs.getLong("id")));
				certificate.setAdherente(adherente);
				certificate.setCaPassword(rs.getString("caPassword"));
				certificate.setCaUser(rs.getString("caUser"));
				certificate.setEmailUsed(rs.getString("emailUsed"));
				// Null numeric columns come back as 0 from getLong/getInt, so they become 0 values
				// here, not nulls.
				certificate.setIdConnectionInstall(new Long(rs
						.getLong("idConnectionInstall")));
				certificate.setIdConnectionRevoked(new Long(rs
						.getLong("idConnectionRevoked")));
				certificate.setEmissionDate(rs.getDate("emissionDate"));
				certificate.setExpirationDate(rs.getDate("expirationDate"));
				certificate.setRequestedDate(rs.getDate("requestedDate"));
				certificate.setRevokedDate(rs.getDate("revokedDate"));
				certificate.setCause(rs.getString("cause"));
				certificate.setName(rs.getString("name"));
				certificate.setMigrado(rs.getBoolean("migrado"));
				certificate.setActiveOrden(new Integer(rs.getInt("activeOrden")));
				certificate.setHistoricOrden(new Integer(rs
						.getInt("historicOrden")));
				// Install and revoke operators are resolved from the adherente's own operator set,
				// not from the database.
				certificate.setOperadorInstall(adherente
						.searchOperador(new Long(rs.getLong("operadorInstall"))));
				certificate.setOperadorRevoked(adherente
						.searchOperador(new Long(rs.getLong("operadorRevoked"))));
				certificates.add(certificate);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}

		}

		return certificates;
	}

	/**
	 * Rebuilds third-party accounts from the "cuentas.de.tercero.por.adherente" query. A null id
	 * returns an empty set without a query.
	 */
	private Set getThirdPartyAccountFromDb(Long id) throws Exception {
		Set cuentas = CollectionFactory.createSet();

		if (id == null) {
			return cuentas;
		}
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			String query = ((Session) manager.getDelegate())
					.getNamedQuery("cuentas.de.tercero.por.adherente")
					.getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, id.longValue());
			ResultSet rs = bancaPreparedStatement.executeQuery();
			// Iterar el Resultado del SQL
			while (rs.next()) {
				ThirdPartyAccount cuenta = new ThirdPartyAccount();
				cuenta.setId(new Long(rs.getLong("id")));
				cuenta.setBenficiary(rs.getString("beneficiary"));
				cuenta.setCbu(rs.getString("cbu"));
				cuenta.setSucursal(rs.getString("sucursal"));
				cuenta.setBanck(rs.getString("bank"));
				cuenta.setNumber(rs.getString("number"));
				cuenta.setCuitcuil(rs.getString("cuitcuil"));
				cuenta.setLegajo(rs.getString("legajo"));
				cuenta.setMail(rs.getString("mail"));
				cuenta.setAccountType(new Short(rs.getShort("accountType")));
				cuenta.setTransferType(new Short(rs.getShort("transferType")));
				cuenta.setDocumentNumber(rs.getString("documentNumber"));
				// A null document type maps to a null TipoDocumento. A non-numeric value throws
				// NumberFormatException and aborts the whole load.
				TipoDocumento tipoDoc = (rs.getString("documentType") != null) ? (TipoDocumento) retrieveByPK(
						manager, TipoDocumento.class, new Long(rs
								.getString("documentType")))
						: null;
				cuenta.setDocumentType(tipoDoc);
				cuentas.add(cuenta);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
		return cuentas;
	}

	@Override
	public void rechazar(String idXml, String motivo,
			String operadorInvolucrado, String operadorFirmante, Map loggerMap)
			throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		event.log("descripcion-proceso", "Rechazando adherente en xml");

		String executorName = "XMLAdherenteEJB.rechazar";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));
			xmlAdherente
					.addStatus(settings
							.obtenerEstado(
									getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_RECHAZAR),
									operadorInvolucrado));

			// The motivo is treated as a business key. If no reason matches, the raw motivo text
			// becomes the status message instead. A non-numeric motivo throws before that fallback
			// is reached.
			MotivoRechazoAutorizacionAdherente motivoRechazoAutorizacionAdherente = (MotivoRechazoAutorizacionAdherente) retrieveByBusinessPK(
					manager, MotivoRechazoAutorizacionAdherente.class,
					new Long(motivo));

			if (motivoRechazoAutorizacionAdherente != null) {
				xmlAdherente.getStatus().setMsg(
						motivoRechazoAutorizacionAdherente.getDescription());
				event.log("motivo-rechazo",
						motivoRechazoAutorizacionAdherente.getDescription());
			} else {
				xmlAdherente.getStatus().setMsg(motivo);
			}
			store(manager, xmlAdherente);
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		} finally {
			event.save(manager);
		}

	}

	@Override
	public void reactivarPendienteDeAltaRechazado(String idXML,
			String operadorInvolucrado, String operadorFirmante, Map loggerMap)
			throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXML);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		// The event is saved before the work runs, so a later failure is not recorded in it.
		event.save(manager);

		String executorName = "XMLAdherenteEJB.reactivarPendienteDeAltaRechazado";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXML));
			// Adds the reactivation status to the XML record. No explicit store follows, so
			// persisting the change relies on the managed entity.
			xmlAdherente
					.addStatus(settings
							.obtenerEstado(
									getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO),
									operadorInvolucrado));
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}

	}

	@Override
	public boolean esEmpresa(String idXml, Map loggerMap) throws Exception {
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esEmpresa";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			// Inflates the stored XML only to read the adherent type. A missing record or
			// unparsable XML propagates as an exception rather than returning false.
			if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
				flag = true;
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}

		return flag;
	}

}

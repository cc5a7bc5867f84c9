package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.Utils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements
		OperacionService, OperacionServiceLocal {

	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);

	// //////////////////////////////////////////////////
	// ATTRIBUTES
	// //////////////////////////////////////////////////

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Returns the VALUE column of the first row matching the operation id and attribute name, or
	 * "" when no row exists; the prepared statement is closed in finally on every path.
	 */
	private String getUniqueTefAttributeValueFor(Operacion operacion,
			String beanField) throws Exception {

		logger.debug("Searching attribute for Operation id="
				+ operacion.getId() + ", beanFeild=" + beanField);

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery nQuery = new NamedQuery(TefAtributoValue.class,
					"unique.atributovalue.operacion.tipoatributo");
			String query = getQueryString(manager, nQuery);
			// Newlines and tabs in the named query text are turned into spaces before the
			// statement is prepared.
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');

			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operacion.getId());
			bancaPreparedStatement.setString(2, beanField);

			ResultSet rs = bancaPreparedStatement.executeQuery();
			String value = "";

			if (rs.next()) {
				value = rs.getString("VALUE");
			}
			rs.close();

			return value;

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
	}

	/**
	 * Method to get operation currency
	 * 
	 * @param operacion
	 *            Operation.
	 * @return currency <String>.
	 * @throws Exception
	 */
	@Override
	public String getOperationCurrencyCode(Operacion operacion)
			throws Exception {

		logger.debug("Obteniendo el codigo de moneda de la operacion...");
		Account sourceAccount = operacion.getSourceAccount();

		// Returns "" when the operation has no source account.
		String monedaCode = "";
		if (sourceAccount != null) {

			monedaCode = sourceAccount.getCurrency().getCode();
		}
		logger.debug("Moneda: " + monedaCode);
		return monedaCode;
	}

	@Override
	public String getConstitutionDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha constitucion de la operacion...");
		String constitutionDateString = getUniqueTefAttributeValueFor(operacion,
				"fechaDeConstitucion");

		logger.debug("Fecha constitucion: " + constitutionDateString);
		return constitutionDateString;
	}

	/**
	 * Method to get the operation constitution date
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return constitution date <String>.
	 */
	@Override
	public String getConstitutionDate(Long idOperacion) {
		// Lookup failures are logged and swallowed, so callers get "" instead of an exception; the
		// same holds for the other id-based getters.
		Operacion operacion = null;
		String constitutionDate = "";

		operacion = (Operacion) retrieveByPK(manager, Operacion.class,
				idOperacion);

		try {
			constitutionDate = getConstitutionDate(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return constitutionDate;
	}

	@Override
	public String getExpirationDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha vencimiento de la operacion...");
		String expirationDateString = getUniqueTefAttributeValueFor(operacion,
				"fechaDeVencimiento");

		logger.debug("Fecha vencimiento: " + expirationDateString);
		return expirationDateString;
	}

	/**
	 * Method to get the operation expiration date
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return expiration date <String>.
	 */
	@Override
	public String getExpirationDate(Long idOperacion) {
		Operacion operacion = null;
		String expirationDate = "";

		operacion = (Operacion) retrieveByPK(manager, Operacion.class,
				idOperacion);
		try {
			expirationDate = getExpirationDate(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return expirationDate;
	}

	/**
	 * DEPRECATED
	 * 
	 * @param operacion
	 * @return
	 * @throws Exception
	 */
	@Override
	@Deprecated
	public Long getPeriod(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha vencimiento de la operacion...");
		// The period attribute must hold a decimal number; a missing attribute yields "" and
		// Long.valueOf throws NumberFormatException.
		String periodString = getUniqueTefAttributeValueFor(operacion, "period");

		logger.debug("Fecha vencimiento: " + periodString);
		return Long.valueOf(periodString).longValue();
	}

	/**
	 * Method to get the operation period.
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return period <Long>.
	 */
	@Override
	public Long getPeriod(Long idOperacion) {
		// Returns null when the period cannot be read or parsed, since the exception is only
		// logged.
		Operacion operacion = null;
		Long period = null;

		operacion = (Operacion) retrieveByPK(manager, Operacion.class,
				idOperacion);
		try {
			period = getPeriod(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return period;
	}

	/**
	 * Method to get the operation payment date.
	 * 
	 * @param operacion
	 *            Operation.
	 * @return paymentDateString <String>.
	 * @throws Exception
	 */
	@Override
	public String getPaymentDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha pago de la operacion...");
		// The date comes from the entity itself, not from the attribute table used for the
		// constitution and expiration dates.
		Date paymentDate = operacion.getPaymentDate();

		String paymentDateString = Utils.formatDate(paymentDate);

		logger.debug("Fecha pago: " + paymentDateString);
		return paymentDateString;
	}

	/**
	 * Method to get the operation payment date.
	 * 
	 * @param idOperacion
	 *            operation id.
	 * @return payment date <String>.
	 */
	@Override
	public String getPaymentDate(Long idOperacion) {
		Operacion operacion = null;
		String paymentDate = "";

		operacion = (Operacion) retrieveByPK(manager, Operacion.class,
				idOperacion);
		try {
			paymentDate = getPaymentDate(operacion);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return paymentDate;
	}

	private String getActivationDate(Operacion operacion) throws Exception {
		logger.debug("Obteniendo fecha activacion de la operacion...");
		String activationDate = getUniqueTefAttributeValueFor(operacion,
				"activationDate");
		logger.debug("Fecha activacion: " + activationDate);
		return activationDate;
	}

	@Override
	public List obtenerOperadoresFirmantes(List operations,
			String idOperatorLogueado, Map loggerMap)
			throws RemoteException, Exception {

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		// Set on both normal exit and exception; it stays false only if something escapes the
		// catch, and then the finally block reports the logger session as not closed under
		// executorName.
		boolean wasClosedTransaction = false;

		List viewResult = null; // returned value

		try {
			TransactionLogEvent event = ((LoggerServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(LoggerService.class))
					.getTransactionLogEvent(loggerMap);
			event.log("operador-id", idOperatorLogueado);
			event.log("descripcion-proceso", "OBTENIENDO_OPERADORES_FIRMANTES");

			logger
					.info("Obteniendo operadores que comparten esquema de firmas con el Operador id="
							+ idOperatorLogueado);

			// Operador Logueado
			Operador operadorLogueado = (Operador) retrieveByPK(manager,
					Operador.class, new Long(idOperatorLogueado));

			// Identify possible signatories for all operations
			Map signatoryOperatorsCanSignOperationsMap = CollectionFactory
					.createMap();

			String operationID;
			Operacion operation;
			String sourceAccountId;
			double operationAmount = 0;
			Map signatoryOperatorsAlreadySignedOperationMap;
			Iterator operationIterator = operations.iterator();

			while (operationIterator.hasNext()) {

				operationID = (String) operationIterator.next();
				event.log("operacion-id", operationID);
				operation = (Operacion) retrieveByPK(manager, Operacion.class,
						new Long(operationID));

				// Get the source account and amount of operation
				sourceAccountId = getSourceAccount(operation);
				operationAmount = getImporteOperacion(operation);

				// Get the operation signatories that already signed
				signatoryOperatorsAlreadySignedOperationMap = getSignatoryOperatorsAlreadySignedOperations(operation
						.getId());

				// Get possible signature schemes
				Set signatureSchemesValidSet = null;

				// These card and checkbook request types are not tied to a single source account,
				// so schemes are gathered from every account of the logged-in operator's adherente
				// instead of from the source account.
				if (operation
						.getTipoOperacion()
						.getBusinessPK()
						.equals(
								PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_TARJETA_TITULAR)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_REPOSICION_TARJETA)
						|| operation
								.getTipoOperacion()
								.getBusinessPK()
								.equals(
										PKConstants.TIPO_OPER_SOLICITUD_EMISION_CHEQUES)) {
					signatureSchemesValidSet = getAllValidSignatureSchemes(
							operadorLogueado, operationAmount, loggerMap);
				} else {
					signatureSchemesValidSet = getValidSignatureSchemes(
							operationAmount, sourceAccountId, loggerMap);
				}

				boolean operationNeverWasSigned = false;

				// The operation was signed alteast once ?
				if ((signatoryOperatorsAlreadySignedOperationMap == null)
						|| ((signatoryOperatorsAlreadySignedOperationMap != null) && signatoryOperatorsAlreadySignedOperationMap
								.isEmpty())) {

					operationNeverWasSigned = true;
					signatoryOperatorsAlreadySignedOperationMap = CollectionFactory
							.createMap();
					signatoryOperatorsAlreadySignedOperationMap.put(
							operadorLogueado.getId().toString(),
							operadorLogueado);

					logger.info("La operacion id=" + operation.getId()
							+ ", aun no fue firmanda por algun operador.");
				}

				Iterator signatureSchemesValidIterator = signatureSchemesValidSet
						.iterator();

				while (signatureSchemesValidIterator.hasNext()) {

					// Schemes are pruned in place through this iterator; a scheme survives only if
					// every operator in the already-signed map is one of its signatories, and the
					// first non-signatory ends the inner loop and drops the scheme.
					SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
							.next();
					boolean isvalidSignatureScheme = true;

					// Is this signatory a valid signatory in this signature
					// scheme ?
					Iterator signatoryOperatorsAlreadySignedOperationMapIterator = signatoryOperatorsAlreadySignedOperationMap
							.values().iterator();
					while (isvalidSignatureScheme
							&& signatoryOperatorsAlreadySignedOperationMapIterator
									.hasNext()) {
						Operador signatoryOperatorsAlreadySignedOperation = (Operador) signatoryOperatorsAlreadySignedOperationMapIterator
								.next();
						if (!signatureScheme
								.isSignatory(signatoryOperatorsAlreadySignedOperation)) {

							// remove this ss

							signatureSchemesValidIterator.remove();

							isvalidSignatureScheme = false;
							logger
									.info("Para operacion id="
											+ operation.getId()
											+ ", se descarta el ESQUEMA DE FIRMA id="
											+ signatureScheme.getId()
											+ " porque el Operador id="
											+ signatoryOperatorsAlreadySignedOperation
													.getId()
											+ " NO es firmate.");
						} else {

							logger
									.info("Operador id="
											+ signatoryOperatorsAlreadySignedOperation
													.getId()
											+ ", SI es FIRMANTE en el ESQUEMA DE FIRMA id="
											+ signatureScheme.getId());
						}

					}

					// Si el esquema es valido
					if (isvalidSignatureScheme) {

						if (operationNeverWasSigned) {

							Set signatoryOperatorsValids = signatureScheme
									.getSignatoryOperators();

							Iterator signatoryOperatorsValidsIterator = signatoryOperatorsValids
									.iterator();
							while (signatoryOperatorsValidsIterator.hasNext()) {

								Operador signatoryOperatorsValid = (Operador) signatoryOperatorsValidsIterator
										.next();

								signatoryOperatorsCanSignOperationsMap
										.put(signatoryOperatorsValid.getId()
												.toString(),
												signatoryOperatorsValid);

							}
						} else {

							Set signatoryOperatorsValids = signatureScheme
									.getSignatoryOperators();

							Iterator signatoryOperatorsValidsIterator = signatoryOperatorsValids
									.iterator();
							while (signatoryOperatorsValidsIterator.hasNext()) {

								Operador signatoryOperatorsValid = (Operador) signatoryOperatorsValidsIterator
										.next();

								if (signatoryOperatorsAlreadySignedOperationMap
										.get(signatoryOperatorsValid.getId()
												.toString()) == null) {

									signatoryOperatorsCanSignOperationsMap
											.put(signatoryOperatorsValid
													.getId().toString(),
													signatoryOperatorsValid);
								}

							}

						}
					} else {
						logger.info("El ESQUEMA DE FIRMA id="
								+ signatureScheme.getId() + ", NO es valido.");
					}

				}

			}

			//
			// Organizar los operators
			//
			viewResult = new LinkedList<Map>();

			Iterator signatoryOperatorsIterator = signatoryOperatorsCanSignOperationsMap
					.values().iterator();

			while (signatoryOperatorsIterator.hasNext()) {

				Operador signatoryOperator = (Operador) signatoryOperatorsIterator
						.next();
				Map map = CollectionFactory.createMap();

				// Name and last name are joined with a space only when the last name is present,
				// e.g. "Ana" and "Diaz" give "Ana Diaz", a null last name gives "Ana", and both
				// null give "".
				StringBuffer stringBuffer = new StringBuffer();
				if (signatoryOperator.getName() != null)
					stringBuffer.append(signatoryOperator.getName());
				if (signatoryOperator.getLastName() != null) {
					stringBuffer.append(" ");
					stringBuffer.append(signatoryOperator.getLastName());
				}

				map.put("firmantesDisponibles", stringBuffer.toString());
				map.put("operadorID", signatoryOperator.getId().toString());
				viewResult.add(map);

			}

			// The transaction log event is saved only after the whole result is built; a failure
			// on any operation throws before saving.
			event.save(manager);
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		return viewResult;
	}

	@Override
	public Boolean hasValidSignatureSchemes(double operationAmount,
			String sourceAccountId, Map loggerMap) throws Exception {

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		boolean wasClosedTransaction = false;

		Boolean rv = null; // returned value

		try {
			// True when at least one active scheme of the account has a limit not exceeded by the
			// amount in the account's currency.
			Boolean returnVal = new Boolean(!getValidSignatureSchemes(
					operationAmount, sourceAccountId, loggerMap).isEmpty());
			rv = returnVal;
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		return rv;
	}

	@Override
	public String getErrorsValidSignatureSchemes(double operationAmount,
			String sourceAccountId, Map loggerMap)
			throws RemoteException, Exception {

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		boolean wasClosedTransaction = false;

		Account account = (Account) retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		try {
			// Returns a message key: "errors.transfer.schemes.noSchema" when the account has no
			// active scheme, "warning.transfer.schemes.noneValid" when a scheme limit is exceeded,
			// otherwise "ok".
			Set listaEsquemas = getListaEsquema(sourceAccountId);
			if (listaEsquemas.isEmpty())
				return ("errors.transfer.schemes.noSchema");
			{

				String result = validarLimisteEsquema(listaEsquemas,
						operationAmount, account);
				if (!result.equals("ok"))
					return ("warning.transfer.schemes.noneValid");

			}
			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		return ("ok");
	}

	/**
	 * Stops at the first scheme whose limit the amount exceeds and returns the warning key, so one
	 * over-limit scheme is enough for the warning even if others would allow the amount; "ok"
	 * means no active scheme is exceeded.
	 */
	private String validarLimisteEsquema(Set listaEsquemas,
			double operationAmount, Account account) {

		Iterator signatureSchemesValidIterator = listaEsquemas.iterator();

		while (signatureSchemesValidIterator.hasNext()) {

			SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
					.next();

			if (operationExceedSchemeLimit(signatureScheme, new Double(
					operationAmount), account.getCurrency().getCode())) {
				logger.info("El ESQUEMA id=" + signatureScheme.getId()
						+ " tiene un LIMITE que es superado por el Importe de la Operacion: "
						+ operationAmount);
				signatureSchemesValidIterator.remove();
				return "warning.transfer.schemes.noneValid";
			}
		}
		return "ok";
	}

	/**
	 * Active schemes are copied into a new set, so later removals do not touch the account's own
	 * collection.
	 */
	private Set getListaEsquema(String sourceAccountId) {

		Account account = (Account) retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		Set signatureSchemes = account
				.findSignatureSchemes(AccountPredicateFactory
						.makeHasActiveSignatureSchemes());
		return CollectionFactory.createSet(signatureSchemes);
	}

	@Override
	public int getSignatureSchemesSize(String sourceAccountId, Map loggerMap)
			throws Exception {

		Set signatureSchemes = null;

		String executorName = "OperacionEJB.obtenerOperadoresFirmantes";
		boolean wasClosedTransaction = false;

		try {
			Account account = (Account) retrieveByPK(manager, Account.class,
					Long.valueOf(sourceAccountId));

			signatureSchemes = account
					.findSignatureSchemes(AccountPredicateFactory
							.makeHasActiveSignatureSchemes());

			wasClosedTransaction = true;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				((LoggerServiceLocal) ServiceLocator.getInstance()
						.getLocalEJBInstance(LoggerService.class))
						.loggerSessionNotClosed(executorName);
			}
		}

		// Counts all active schemes of the account, with no check of any amount limit.
		return signatureSchemes.size();
	}

	/**
	 * Union of the limit-valid schemes over every account returned for the adherente; an adherente
	 * with no accounts gives an empty set, so no signatories are offered.
	 */
	private Set getAllValidSignatureSchemes(Operador operadorLogueado,
			double operationAmount, Map loggerMap) throws Exception {
		Set signatureSchemes = null;
		signatureSchemes = CollectionFactory.createSet();

		String adherenteId = operadorLogueado.getAdherente().getId().toString();

		AdherenteServiceLocal adherentEJB = (AdherenteServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(AdherenteService.class);

		// Get cuentas de Adherente
		List cuentas = adherentEJB.getCuentas(adherenteId, null);
		if (!cuentas.isEmpty()) {
			Iterator cuentasIt = cuentas.iterator();

			while (cuentasIt.hasNext()) {
				Map cuenta = (Map) cuentasIt.next();
				// Each account map must carry an "id" entry; surrounding spaces are trimmed before
				// it is parsed as a Long.
				String cuentaId = cuenta.get("id").toString().trim();

				signatureSchemes.addAll(getValidSignatureSchemes(
						operationAmount, cuentaId, loggerMap));
			}

		}

		return signatureSchemes; // valid sc
	}

	/**
	 * The amount is checked against each scheme's limit using the source account's currency code,
	 * and over-limit schemes are removed from a copy of the account's active schemes.
	 */
	private Set getValidSignatureSchemes(double operationAmount,
			String sourceAccountId, Map loggerMap) {

		Account account = (Account) retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		Set signatureSchemes = account
				.findSignatureSchemes(AccountPredicateFactory
						.makeHasActiveSignatureSchemes());

		// Si la operacion exede el limite elminar ese esquema de firma valido.

		Set signatureSchemesValidSet = CollectionFactory
				.createSet(signatureSchemes);

		Iterator signatureSchemesValidIterator = signatureSchemesValidSet
				.iterator();

		while (signatureSchemesValidIterator.hasNext()) {

			SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
					.next();

			if (operationExceedSchemeLimit(signatureScheme, new Double(
					operationAmount), account.getCurrency().getCode())) {
				logger.info("El ESQUEMA id=" + signatureScheme.getId()
						+ " tiene un LIMITE que es superado por el Importe de la Operacion: "
						+ operationAmount);
				signatureSchemesValidIterator.remove();
			}
		}

		return signatureSchemesValidSet; // valid sc
	}

	/**
	 * Same filtering as getValidSignatureSchemes, returning the schemes whose limits the amount
	 * does not exceed.
	 */
	private Set getValidSignatureSchemesWithErrors(double operationAmount,
			String sourceAccountId, Map loggerMap) {

		Account account = (Account) retrieveByPK(manager, Account.class, Long
				.valueOf(sourceAccountId));

		Set signatureSchemes = account
				.findSignatureSchemes(AccountPredicateFactory
						.makeHasActiveSignatureSchemes());

		// Si la operacion exede el limite elminar ese esquema de firma valido.

		Set signatureSchemesValidSet = CollectionFactory
				.createSet(signatureSchemes);

		Iterator signatureSchemesValidIterator = signatureSchemesValidSet
				.iterator();

		while (signatureSchemesValidIterator.hasNext()) {

			SignatureScheme signatureScheme = (SignatureScheme) signatureSchemesValidIterator
					.next();

			if (operationExceedSchemeLimit(signatureScheme, new Double(
					operationAmount), account.getCurrency().getCode())) {
				logger.info("El ESQUEMA id=" + signatureScheme.getId()
						+ " tiene un LIMITE que es superado por el Importe de la Operacion: "
						+ operationAmount);
				signatureSchemesValidIterator.remove();
			}
		}

		return signatureSchemesValidSet; // valid sc
	}

}

package com.dorberio.cbank.common;

import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/*
 * Builds the mainframe messages: singleton setup and the builders that assemble
 * message heads for operation activation, transfers and account listings.
 */
public class MessageConstructor {

	static Logger logger = Logger.getLogger(MessageConstructor.class);

	private OperacionServiceLocal operacionEJB;
	private CommonQueriesServiceLocal commonQueriesEJB;
	private OperationUtilitiesServiceLocal operationUtilitiesEJB;
	private DataBaseHelperServiceLocal dbhsl;

	/**
	 * singleton object
	 */
	private static MessageConstructor messageConstructor;

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds in one day.
	 */
	static final long ONE_DAY_MILLIS = 86400000L;
	private static final int MAX_NUMBER_OF_ONLINE_TEF = 50;
	private static final int MAX_NUMBER_OF_BATCH_TEF_FOR_THIS_BANK = 113;
	private static final int MAX_NUMERO_OPERADORES_FIRMANTES = 7;

	/**
	 * *************************************************************
	 * EJB initialization
	 * *************************************************************
	 */
	private MessageConstructor(boolean inicializarEJB) throws ServiceException {

		logger.info("Inicializando clase: " + inicializarEJB);

		if (inicializarEJB) {

			try {
				ServiceLocator serviceLocator = ServiceLocator.getInstance();
				operacionEJB = (OperacionServiceLocal) serviceLocator.getLocalEJBInstance(OperacionService.class);
				commonQueriesEJB = (CommonQueriesServiceLocal) serviceLocator.getLocalEJBInstance(CommonQueriesService.class);
				operationUtilitiesEJB = (OperationUtilitiesServiceLocal) serviceLocator.getLocalEJBInstance(OperationUtilitiesService.class);
				dbhsl = (DataBaseHelperServiceLocal) serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");
			} catch (ServiceException e) {
				logger.error("", e);
				throw e;
			} catch (Exception e) {
				logger.error("", e);
				throw ExceptionFactory.createServiceException("", e);
			}
		}

		logger.info("Inicializando OperacionServiceLocal" + (operacionEJB == null ? ".............[ FAIL ]\n" : ".............[ OK ]\n"));
		logger.info("Inicializando CommonQueriesServiceLocal" + (commonQueriesEJB == null ? ".............[ FAIL ]\n" : ".............[ OK ]\n"));
		logger.info("Inicializando OperationUtilitiesServiceLocal" + (operationUtilitiesEJB == null ? ".............[ FAIL ]\n" : ".............[ OK ]\n"));
		logger.info("Inicializando DataBaseHelperServiceLocal" + (dbhsl == null ? ".............[ FAIL ]\n" : ".............[ OK ]\n"));
	}

	/**
	 * Retrieves a single instance of this factory.
	 * 
	 * @return the single factory instance
	 * @throws ServiceException
	 */
	public static synchronized MessageConstructor getInstance(boolean inicializarEJB) throws ServiceException {
		// The flag is honoured only on the first call. Once an instance exists, later calls return
		// it whatever flag they pass, so an instance first created with false keeps null services
		// for the life of the class.
		if (messageConstructor == null) {
			messageConstructor = new MessageConstructor(inicializarEJB);
		}
		// Logs a failure but still returns the instance, so callers can receive an object with
		// null service references. The check only fails when both CommonQueriesServiceLocal and
		// OperationUtilitiesServiceLocal are null; one of them missing alone passes.
		if ((messageConstructor == null) || (messageConstructor.operacionEJB == null) || ((messageConstructor.commonQueriesEJB == null) && (messageConstructor.operationUtilitiesEJB == null)) || (messageConstructor.dbhsl == null)) {
			logger.error("EJB Inicializado.............[ FAIL ]\n");
		}
		return messageConstructor;
	}

	/**
	 * Retrieves a single instance of this factory.
	 * 
	 * @return the single factory instance
	 * @throws ServiceException
	 */
	public static MessageConstructor getInstance() throws ServiceException {
		return getInstance(true);
	}

	/**
	 * Shared head for the BEQ* host messages. Date and time are both taken from the single "today"
	 * argument, so they are consistent. The operator document is written both as BEQOTITX/BEQONITX
	 * and as BEQOPTDOC/BEQOPNDOC.
	 */
	private MessageToHost createCommonPart(String adherente, String operacion, String opTipoDoc, String opDoc, String messageHandler, String secuencia, Date today) {

		MessageToHost mensaje = new MessageToHost(messageHandler);
		String yymmdd = DateUtils.getDateTimeFormat(today, "yyMMdd");
		String hhmmss = DateUtils.getDateTimeFormat(today, "HHmmss");

		mensaje.put("BEQDTRCV", yymmdd); // Fecha Proceso em formato yymmdd
		mensaje.put("BEQTMRCV", hhmmss); // Hora Proceso em formato hhmmss
		mensaje.put("BEQTRMSQ", secuencia); // Numero de secuencia
		mensaje.put("BEQTK2", adherente);
		mensaje.put("BEQFILLER", " ");

		mensaje.put("BEQTEST", operacion);
		mensaje.put("BEQOPTX", "0"); // Indicador operador
		mensaje.put("BEQOTITX", opTipoDoc); // Tipo documento
		mensaje.put("BEQONITX", opDoc); // Numero documento
		mensaje.put("BEQOPE", "0");
		mensaje.put("BEQOPTDOC", opTipoDoc);
		mensaje.put("BEQOPNDOC", opDoc);
		mensaje.put("BEQTA", " ");
		mensaje.put("BEQDUMMY", " ");
		return mensaje;
	}

	/**
	 * Picks the transaction code pair by adherent type: company adherents get A381/A387, all
	 * others get A380/A386. A null map is replaced by a new one. The adherent type must not be
	 * null.
	 */
	private Map setCommonFieldHead4Message(AdherentType adherentType, Map message) {
		if (message == null) {
			message = CollectionFactory.createMap();
		}
		if (adherentType.getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
			message.put("BIQCOD", "A381"); // Codigo de transaccion
			message.put("TOBCOD", "A387"); // Codigo de transaccion
		} else {
			message.put("BIQCOD", "A380"); // Codigo de transaccion
			message.put("TOBCOD", "A386"); // Codigo de transaccion
		}
		return message;
	}

	/**
	 * @param operacion
	 * @param operador
	 * @param activationDate
	 * @param sourceAccount
	 * @return Map built
	 */
	private Map getOperationActivationMessageHead(Operacion operacion, Operador operador, Date activationDate, Account sourceAccount,
			boolean generateNewSequenceNumber) throws Exception {
		// The try/catch only logs and rethrows; exceptions still reach the caller unchanged.
		String executorName = "MessageConstructor.getOperationActivationMessageHead";

		try {
			Adherente adherente = operador.getAdherente();
			Map messageHead = CollectionFactory.createMap();
			// Puts both BIQCOD and TOBCOD codes. This builder only uses the BIQ* fields, so TOBCOD
			// also travels in the map.
			messageHead = setCommonFieldHead4Message(adherente.getAdherentType(), messageHead);

			// The date comes from the activation date, but the time comes from the current clock.
			// The two can describe different days.
			String dateString = DateUtils.getDateTimeFormat(activationDate, "yyMMdd");
			messageHead.put("BIQDTRCV", dateString);

			String timeString = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HHmmss");
			messageHead.put("BIQTMRCV", timeString);

			// Every call draws a new number from the "mainframe_sequence" sequencer and persists
			// it on the operation before the head is built. Calling this twice for one operation
			// therefore overwrites the earlier number.
			Long sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));

			operacion.setSequenceNumber(sequenceNumber);
			dbhsl.persist(operacion);

			logger.info("Setting operation id=" + operacion.getId() + " sequence number: " + sequenceNumber + ".............[ OK ]\n");
			messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));
			messageHead.put("BIQTK2", adherente.getIdMainframe());
			// BIQFA is left out for prepaid-card transfer operations, so the source account is not
			// used for that operation type.
			if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)) {
				messageHead.put("BIQFA", getMainfraimeAccountType(sourceAccount));
			}
			messageHead.put("BIQFILLER", " ");
			messageHead.put("BIQTEST", "N");
			messageHead.put("BIQOPTX", "00");
			messageHead.put("BIQOPITX", operador.getProvinciaEmisora().getBusinessPK());
			// For company adherents, the originator document fields come from the adherent itself;
			// otherwise they come from the acting operator. BIQOPITX, put earlier from the
			// operator, is overwritten here in both branches.
			if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
				messageHead.put("BIQOTITX", adherente.getTipoDoc().getBusinessPK());
				messageHead.put("BIQONITX", formatField(adherente.getNroDoc(), 11, "0"));
				messageHead.put("BIQOPITX", adherente.getProvDoc().getBusinessPK());
			} else {
				messageHead.put("BIQOTITX", operador.getTipoDoc().getBusinessPK());
				messageHead.put("BIQONITX", formatField(operador.getNroDoc(), 11, "0"));
				messageHead.put("BIQOPITX", operador.getProvinciaEmisora().getBusinessPK());
			}
			messageHead.put("BIQDUMMY", " ");

			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator signatureSchemesIterator = completeSignatureSchemesList.iterator();

			// Only the first scheme returned by getCompleteSignatureSchemes is used. When the list
			// is empty, no BIQOPE* fields are put at all, rather than zero-filled ones.
			if (signatureSchemesIterator.hasNext()) {
				SignatureScheme scheme = (SignatureScheme) signatureSchemesIterator.next();
				Set signatoryOperatorsSet = scheme.getSignatoryOperators();
				Iterator signatoryOperatorsIterator = signatoryOperatorsSet.iterator();
				Operador signatoryOperator;

				// Fills every signatory slot; unused slots are padded with zeros
				for (int nroOperador = 1; nroOperador <= MAX_NUMERO_OPERADORES_FIRMANTES; nroOperador++) {
					if (signatoryOperatorsIterator.hasNext()) {
						signatoryOperator = (Operador) signatoryOperatorsIterator.next();

						messageHead.put("BIQOPE" + nroOperador, "0" + nroOperador);
						messageHead.put("BIQOPTDOC" + nroOperador, signatoryOperator.getTipoDoc().getBusinessPK());
						messageHead.put("BIQOPNDOC" + nroOperador, formatField(signatoryOperator.getNroDoc(), 11, "0"));
						messageHead.put("BIQOPPDOC" + nroOperador, signatoryOperator.getProvinciaEmisora().getBusinessPK());
						messageHead.put("BIQOPFILLER" + nroOperador, " ");

					} else {
						messageHead.put("BIQOPE" + nroOperador, "00");
						messageHead.put("BIQOPTDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("BIQOPNDOC" + nroOperador, formatField("0", 11, "0"));
						messageHead.put("BIQOPPDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("BIQOPFILLER" + nroOperador, " ");
					}
				}

			}

			return messageHead;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @param operacion
	 * @param operador
	 * @param activationDate
	 * @param sourceAccount
	 * @return Map built
	 */
	private Map getOperationActivationMessageHead4TransferOtherBanks(Operacion operacion, Operador operador, Date activationDate, Account sourceAccount)
			throws Exception {

		Adherente adherente = operador.getAdherente();
		Map messageHead = CollectionFactory.createMap();
		String dateString = DateUtils.getDateTimeFormat(activationDate, "yyMMdd");

		// Also adds BIQCOD alongside TOBCOD, because the common helper always sets both codes.
		messageHead = setCommonFieldHead4Message(adherente.getAdherentType(), messageHead);

		messageHead.put("TOBDTRCV", dateString);

		String timeString = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HHmmss");

		messageHead.put("TOBTMRCV", timeString);

		Long sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));

		// Unlike the other activation builders, the new sequence number is set on the operation
		// here but not persisted. Saving it is left to whoever holds the operation afterwards.
		operacion.setSequenceNumber(sequenceNumber);

		messageHead.put("TOBTRMSQ", String.valueOf(sequenceNumber));
		messageHead.put("TOBTK2", adherente.getIdMainframe());
		messageHead.put("TOBFA", getMainfraimeAccountType(sourceAccount));
		messageHead.put("TOBFILLER", " ");
		messageHead.put("TOBTEST", "N");
		messageHead.put("TOBOPTX", "00");

		if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
			messageHead.put("TOBOTITX", adherente.getTipoDoc().getBusinessPK());
			messageHead.put("TOBONITX", formatField(adherente.getNroDoc(), 11, "0"));
			messageHead.put("TOBOPITX", adherente.getProvDoc().getBusinessPK());
		} else {
			messageHead.put("TOBOTITX", operador.getTipoDoc().getBusinessPK());
			messageHead.put("TOBONITX", formatField(operador.getNroDoc(), 11, "0"));
			messageHead.put("TOBOPITX", operador.getProvinciaEmisora().getBusinessPK());
		}

		messageHead.put("TOBDUMMY", " ");

		try {
			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator signatureSchemesIterator = completeSignatureSchemesList.iterator();

			// Only the first complete signature scheme is used. When there is none, the TOBOPE*
			// slot fields are absent from the head.
			if (signatureSchemesIterator.hasNext()) {
				SignatureScheme scheme = (SignatureScheme) signatureSchemesIterator.next();
				Set signatoryOperatorsSet = scheme.getSignatoryOperators();
				Iterator signatoryOperatorsIterator = signatoryOperatorsSet.iterator();
				Operador signatoryOperator;

				// Fills every signatory slot; unused slots are padded with zeros
				for (int nroOperador = 1; nroOperador <= MAX_NUMERO_OPERADORES_FIRMANTES; nroOperador++) {
					if (signatoryOperatorsIterator.hasNext()) {
						signatoryOperator = (Operador) signatoryOperatorsIterator.next();

						messageHead.put("TOBOPE" + nroOperador, "0" + nroOperador);
						messageHead.put("TOBOPTDOC" + nroOperador, signatoryOperator.getTipoDoc().getBusinessPK());
						messageHead.put("TOBOPNDOC" + nroOperador, formatField(signatoryOperator.getNroDoc(), 11, "0"));
						messageHead.put("TOBOPPDOC" + nroOperador, signatoryOperator.getProvinciaEmisora().getBusinessPK());
						messageHead.put("TOBOPFILLER" + nroOperador, " ");

					} else {
						messageHead.put("TOBOPE" + nroOperador, "00");
						messageHead.put("TOBOPTDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("TOBOPNDOC" + nroOperador, formatField("0", 11, "0"));
						messageHead.put("TOBOPPDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("TOBOPFILLER" + nroOperador, " ");
					}
				}
			}

			return messageHead;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * @param operacion
	 * @param operador
	 * @param activationDate
	 * @param sourceAccount
	 * @return Map built
	 */
	private Map getOperationActivationMessageHead4BigTransfer(Operacion operacion, Operador operador, Date activationDate, Account sourceAccount)
			throws Exception {

		// This head never calls setCommonFieldHead4Message, so it carries no BIQCOD or TOBCOD
		// transaction codes.
		Adherente adherente = operador.getAdherente();
		Map messageHead = CollectionFactory.createMap();
		String dateString = DateUtils.getDateTimeFormat(activationDate, "yyMMdd");

		messageHead.put("RPHDTRCV", dateString);

		String timeString = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HHmmss");

		messageHead.put("RPHTMRCV", timeString);

		// Reuses the operation's sequence number, generating one only if it has none yet
		Long sequenceNumber = operacion.getSequenceNumber();
		// Zero is treated the same as null, so an operation whose stored sequence number is 0 gets
		// a fresh number. Any other stored value is reused, and the persist only happens when a
		// new number was drawn.
		if (sequenceNumber == null || (sequenceNumber != null && sequenceNumber.longValue() == 0L)) {
			sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
			operacion.setSequenceNumber(sequenceNumber);
			dbhsl.persist(operacion);
		}

		messageHead.put("RPHTRMSQ", String.valueOf(sequenceNumber));
		messageHead.put("RPHTK2", adherente.getIdMainframe());
		messageHead.put("RPHFS", "69");
		messageHead.put("RPHFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("RPHTA", "72");
		// A new empty string padded with spaces gives a 16-character blank filler.
		messageHead.put("RPHFILLER", formatField(new String(), 16, " "));
		messageHead.put("RPHTEST", "N");
		messageHead.put("RPHOPTX", "00");

		if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
			messageHead.put("RPHOTITX", adherente.getTipoDoc().getBusinessPK());
			messageHead.put("RPHONITX", formatField(adherente.getNroDoc(), 11, "0"));
			messageHead.put("RPHOPITX", adherente.getProvDoc().getBusinessPK());
		} else {
			messageHead.put("RPHOTITX", operador.getTipoDoc().getBusinessPK());
			messageHead.put("RPHONITX", formatField(operador.getNroDoc(), 11, "0"));
			messageHead.put("RPHOPITX", operador.getProvinciaEmisora().getBusinessPK());
		}

		messageHead.put("RPHDUMMY", " ");

		try {
			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator signatureSchemesIterator = completeSignatureSchemesList.iterator();

			// Only the first complete signature scheme is used. When there is none, the RPHOPE*
			// slot fields are absent from the head.
			if (signatureSchemesIterator.hasNext()) {
				SignatureScheme scheme = (SignatureScheme) signatureSchemesIterator.next();
				Set signatoryOperatorsSet = scheme.getSignatoryOperators();
				Iterator signatoryOperatorsIterator = signatoryOperatorsSet.iterator();
				Operador signatoryOperator;

				// Fills every signatory slot; unused slots are padded with zeros
				for (int nroOperador = 1; nroOperador <= MAX_NUMERO_OPERADORES_FIRMANTES; nroOperador++) {
					if (signatoryOperatorsIterator.hasNext()) {
						signatoryOperator = (Operador) signatoryOperatorsIterator.next();

						messageHead.put("RPHOPE" + nroOperador, "0" + nroOperador);
						messageHead.put("RPHOPTDOC" + nroOperador, signatoryOperator.getTipoDoc().getBusinessPK());
						messageHead.put("RPHOPNDOC" + nroOperador, formatField(signatoryOperator.getNroDoc(), 11, "0"));
						messageHead.put("RPHOPPDOC" + nroOperador, signatoryOperator.getProvinciaEmisora().getBusinessPK());
						messageHead.put("RPHOPFILLER" + nroOperador, " ");

					} else {
						messageHead.put("RPHOPE" + nroOperador, "00");
						messageHead.put("RPHOPTDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("RPHOPNDOC" + nroOperador, formatField("0", 11, "0"));
						messageHead.put("RPHOPPDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("RPHOPFILLER" + nroOperador, " ");
					}
				}
			}

			return messageHead;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Copies the query parameters by key. A key that is absent puts null, and a value that is not
	 * a String fails on the cast.
	 */
	protected MessageToHost buildConsultasHastable(Account account, Map params, String messageHandler) throws Exception {
		MessageToHost message = new MessageToHost(messageHandler);
		message.put("BANCO", account.getBank());
		message.put("SUCURSAL", account.getSucursal());
		message.put("TIPOCTA", getResuAccountType(account));
		message.put("CUENTA", account.getNumber());
		message.put("FECHAFR", (String) params.get("fechaDesde"));
		message.put("FECHATO", (String) params.get("fechaHasta"));
		message.put("CODPED", (String) params.get("codPed"));
		message.put("CODMSG", (String) params.get("codMsg"));
		message.put("NROITEM", (String) params.get("nroItem"));
		message.put("NOMBRETS", (String) params.get("nombreTs"));
		return message;
	}

	/**
	 * Draws a fresh mainframe sequence number and uses the current date on every call.
	 * commonQueriesEJB acts as the account-type strategy, so it must be initialised.
	 */
	public MessageToHost createCuentasMultiplesMessage(String adherente, List cuentas, String tipoDoc, String opDoc) throws Exception {
		return createCuentasMultiplesMessage(adherente, cuentas, tipoDoc, opDoc, commonQueriesEJB, String.valueOf(Sequencer.nextValue("mainframe_sequence")), DateUtils
				.getToday());
	}

	/**
	 * Each map in cuentas must contain "type", "banco", "sucursal" and "number" with non-null
	 * values, or toString throws. Account fields are numbered from 1 in iteration order, for
	 * example BEQCTANRO.1 and BEQCTANRO.2. An empty list yields only the common part.
	 */
	public MessageToHost createCuentasMultiplesMessage(String adherente, List cuentas, String tipoDoc, String opDoc, TipoCuentaStrategy tipoCuentaStrategy,
			String secuencia, Date today) throws Exception {
		String messageHandler = "cuentasmultiples";
		MessageToHost mensaje = createCommonPart(adherente, "N", tipoDoc, opDoc, messageHandler, secuencia, today);
		Iterator i = cuentas.iterator();
		int j = 1;
		Map cuenta;
		while (i.hasNext()) {
			cuenta = (Map) i.next();
			mensaje.put("BEQCTAT." + j, tipoCuentaStrategy.getAccountTypeCodeForSystem("ASSET", cuenta.get("type").toString()));
			mensaje.put("BEQCTABK." + j, cuenta.get("banco").toString());
			mensaje.put("BEQCTASC." + j, cuenta.get("sucursal").toString());
			mensaje.put("BEQCTANRO." + j, cuenta.get("number").toString());
			j++;
		}

		return mensaje;
	}

}

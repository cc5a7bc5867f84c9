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
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import java.util.LinkedList;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.web.utils.AccountUtils;
import coop.bancocredicoop.common.text.StringUtils;
import java.util.TreeSet;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import coop.bancocredicoop.common.exception.BusinessException;
import java.util.Calendar;

/*
 * Builds the mainframe messages: singleton setup and the builders that assemble
 * message heads for operation activation, transfers and account listings.
 *
 * Builds the maps of host message fields for cancellation and activation operations, from the
 * operation, its source account and the requesting operator or adherent.
 *
 * Builds the host messages for the different operation types (PAS activations,
 * fixed-term deposits, monex trades and other-bank transfers).
 *
 * Builds the messages sent to host for transfers, payments and activations.
 *
 * Esta clase tiene la funcionalidad de crear el mensaje 
 * a enviar al host segun los datos de la operacion.
 */
public class MessageConstructor {

	/**
	 * One static logger serves both the instance builders and the static formatting helpers such
	 * as formatDouble.
	 */
	static Logger logger = Logger.getLogger(MessageConstructor.class);

	/**
	 * Used for signature schemes, TEF field reads, operation totals and account lookups.
	 * getInstance also tests this field for null to decide whether to build the instance again
	 * with services.
	 */
	private OperacionServiceLocal operacionEJB;
	/**
	 * Code-table lookups that translate account types into host codes for the "SBL" and "ASSET-
	 * Cod. Sistema" systems. It is also passed as the TipoCuentaStrategy of
	 * createCuentasMultiplesMessage.
	 */
	private CommonQueriesServiceLocal commonQueriesEJB;
	/**
	 * Supplies the first-workable-day and dollar payment-date calculations that
	 * activarTransferenciaOtrosBancos uses for the compensation date.
	 */
	private OperationUtilitiesServiceLocal operationUtilitiesEJB;
	/**
	 * Loads entities by primary key and persists operations and TEFs after their sequence or order
	 * numbers change. Unlike the other three services, it is looked up by name rather than by
	 * class.
	 */
	private DataBaseHelperServiceLocal dbhsl;

	/**
	 * singleton object
	 */
	private static MessageConstructor messageConstructor;

	/**
	 * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 milliseconds.
	 */
	static final long ONE_DAY_MILLIS = 86400000L;
	/**
	 * 50 is the same threshold that activarOperacion writes as a literal: a same-bank third-party
	 * transfer with more than 50 TEFs goes through the batch builder.
	 */
	private static final int MAX_NUMBER_OF_ONLINE_TEF = 50;
	/**
	 * 113 is the per-package record count that both batch builders set as their local bufferSize.
	 */
	private static final int MAX_NUMBER_OF_BATCH_TEF_FOR_THIS_BANK = 113;
	/**
	 * Number of signatory slots in every head: slot keys run from suffix 1 to 7, and a scheme with
	 * more signatories has only its first seven included.
	 */
	private static final int MAX_NUMERO_OPERADORES_FIRMANTES = 7;

	/**
	 * *************************************************************
	 * EJB initialization
	 * *************************************************************
	 */
	private MessageConstructor(boolean inicializarEJB) throws ServiceException {

		// The flag decides whether any service lookup happens. With false, all four service fields
		// keep their default null.
		logger.info("Inicializando clase: " + inicializarEJB);

		// When this branch is skipped, the four status lines below each log FAIL, but the
		// constructor still completes and returns an instance without services.
		if (inicializarEJB) {

			try {
				// The three class-based lookups run in order. If one throws, the fields assigned
				// before it keep their values, but the exception leaves the constructor, so
				// getInstance does not store the object.
				ServiceLocator serviceLocator = ServiceLocator.getInstance();
				operacionEJB = (OperacionServiceLocal) serviceLocator.getLocalEJBInstance(OperacionService.class);
				commonQueriesEJB = (CommonQueriesServiceLocal) serviceLocator.getLocalEJBInstance(CommonQueriesService.class);
				operationUtilitiesEJB = (OperationUtilitiesServiceLocal) serviceLocator.getLocalEJBInstance(OperationUtilitiesService.class);
				// This service is resolved by its registered name instead of its class.
				dbhsl = (DataBaseHelperServiceLocal) serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");
			} catch (ServiceException e) {
				logger.error("", e);
				// A ServiceException is rethrown unchanged so that its original message survives.
				throw e;
			} catch (Exception e) {
				logger.error("", e);
				// Any other failure is wrapped in a ServiceException with an empty message, so
				// callers of getInstance only ever see that one checked type.
				throw ExceptionFactory.createServiceException("", e);
			}
		}

		// These status lines only log; a missing service does not stop construction.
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
		// An instance first created without services is created again, with them, for the first
		// caller that asks for them.
		if (messageConstructor == null || (inicializarEJB && messageConstructor.operacionEJB == null)) {
			// Replacing the static reference discards the earlier service-less instance. Callers
			// that still hold it keep an object whose service fields are null.
			messageConstructor = new MessageConstructor(inicializarEJB);
		}
		// The health check logs an error if operacionEJB or dbhsl is null, or if both the query
		// and utilities services are null. It never throws, so the caller still receives the
		// instance.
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
		// Shortcut that always asks for the services, so the first call builds the instance with
		// all four lookups.
		return getInstance(true);
	}

	/**
	 * Builds the common BEQ-prefixed part shared by the query messages. The adherent's mainframe
	 * id goes into BEQTK2, and the same document pair fills both the operator identification and
	 * the single operator slot.
	 */
	private MessageToHost createCommonPart(String adherente, String operacion, String opTipoDoc, String opDoc, String messageHandler, String secuencia, Date today) {

		MessageToHost mensaje = new MessageToHost(messageHandler);
		// Date and time are taken from the same Date, so they always describe one instant. A time
		// of 09:05:07 gives BEQTMRCV "090507".
		String yymmdd = DateUtils.getDateTimeFormat(today, "yyMMdd");
		String hhmmss = DateUtils.getDateTimeFormat(today, "HHmmss");

		mensaje.put("BEQDTRCV", yymmdd); // Fecha Proceso em formato yymmdd
		mensaje.put("BEQTMRCV", hhmmss); // Hora Proceso em formato hhmmss
		mensaje.put("BEQTRMSQ", secuencia); // Numero de secuencia
		mensaje.put("BEQTK2", adherente);
		mensaje.put("BEQFILLER", " ");

		// Every caller in this class passes "N" here.
		mensaje.put("BEQTEST", operacion);
		// Default operator indicator. createTasasPlazoFijoMessage replaces it with its sendMessage
		// argument and createMonexMessage replaces it with "99".
		mensaje.put("BEQOPTX", "0"); // Indicador operador
		mensaje.put("BEQOTITX", opTipoDoc); // Tipo documento
		mensaje.put("BEQONITX", opDoc); // Numero documento
		mensaje.put("BEQOPE", "0");
		// The operator document is repeated in the operator-slot fields, so the message always
		// carries exactly one signatory, the requesting operator.
		mensaje.put("BEQOPTDOC", opTipoDoc);
		mensaje.put("BEQOPNDOC", opDoc);
		mensaje.put("BEQTA", " ");
		mensaje.put("BEQDUMMY", " ");
		return mensaje;
	}

	/**
	 * Sets the transaction code for both head families at once, BIQCOD for the BIQ head and TOBCOD
	 * for the TOB head. A company adherent gets A381/A387 and any other type gets A380/A386.
	 */
	private Map setCommonFieldHead4Message(AdherentType adherentType, Map message) {
		if (message == null) {
			// A null map is replaced by a new one, so the method can start a head as well as add
			// to one.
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
		// Builds the BIQ-prefixed activation head: host codes, receive date and time, a sequence
		// number, ordering party identification and the seven signatory slots. activarOperacion
		// uses it for every type without its own head, and the status query builders also use it.
		String executorName = "MessageConstructor.getOperationActivationMessageHead";

		try {
			Adherente adherente = operador.getAdherente();
			Map messageHead = CollectionFactory.createMap();
			// The map returned is the same one passed in, now holding BIQCOD and TOBCOD.
			messageHead = setCommonFieldHead4Message(adherente.getAdherentType(), messageHead);

			// The receive date comes from the activation date argument, while the receive time
			// below is read from the clock at this moment.
			String dateString = DateUtils.getDateTimeFormat(activationDate, "yyMMdd");
			messageHead.put("BIQDTRCV", dateString);

			String timeString = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HHmmss");
			messageHead.put("BIQTMRCV", timeString);

			// Every call draws a new number from the "mainframe_sequence" sequencer. When
			// generateNewSequenceNumber is set, it is persisted on the operation before the head
			// is built, so calling this twice with the flag set overwrites the earlier number.
			Long sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));

			// When the flag is false, as in activarConsultaEstadoTXOperacion, the new number only
			// goes into BIQTRMSQ and the operation keeps whatever number it had before.
			if (generateNewSequenceNumber) {
				operacion.setSequenceNumber(sequenceNumber);
				dbhsl.persist(operacion);
			}

			logger.info("Setting operation id=" + operacion.getId() + " sequence number: " + sequenceNumber + ".............[ OK ]\n");
			// BIQTRMSQ always holds the number just drawn, even when it was not stored on the
			// operation.
			messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));
			messageHead.put("BIQTK2", adherente.getIdMainframe());
			// Prepaid-card transfers get no source account type here. Their builders later set
			// BIQFA themselves, to blanks between cards or to "66" into an account.
			if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)) {
				messageHead.put("BIQFA", getMainfraimeAccountType(sourceAccount));
			}
			messageHead.put("BIQFILLER", " ");
			messageHead.put("BIQTEST", "N");
			messageHead.put("BIQOPTX", "00");
			// This value is overwritten in both branches below, so the final BIQOPITX always comes
			// from the branch taken.
			messageHead.put("BIQOPITX", operador.getProvinciaEmisora().getBusinessPK());
			// A company is identified by the adherent's own document, and a person by the
			// operator's document. Numbers are left-padded to 11 digits: "12345678" becomes
			// "00012345678".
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

			// Only the first complete signature scheme is used. If the list is empty, the head
			// gets no BIQOPE* keys at all rather than zero-filled ones.
			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator signatureSchemesIterator = completeSignatureSchemesList.iterator();

			if (signatureSchemesIterator.hasNext()) {
				SignatureScheme scheme = (SignatureScheme) signatureSchemesIterator.next();
				// Signatories fill slots in the set's iteration order. A scheme with three
				// signatories fills slots 1 to 3 and pads slots 4 to 7.
				Set signatoryOperatorsSet = scheme.getSignatoryOperators();
				Iterator signatoryOperatorsIterator = signatoryOperatorsSet.iterator();
				Operador signatoryOperator;

				// Fills every signatory slot; unused slots are padded with zeros
				for (int nroOperador = 1; nroOperador <= MAX_NUMERO_OPERADORES_FIRMANTES; nroOperador++) {
					if (signatoryOperatorsIterator.hasNext()) {
						signatoryOperator = (Operador) signatoryOperatorsIterator.next();

						// The slot marker is "0" followed by the slot number, giving "01" to "07";
						// an empty slot uses "00".
						messageHead.put("BIQOPE" + nroOperador, "0" + nroOperador);
						messageHead.put("BIQOPTDOC" + nroOperador, signatoryOperator.getTipoDoc().getBusinessPK());
						messageHead.put("BIQOPNDOC" + nroOperador, formatField(signatoryOperator.getNroDoc(), 11, "0"));
						messageHead.put("BIQOPPDOC" + nroOperador, signatoryOperator.getProvinciaEmisora().getBusinessPK());
						messageHead.put("BIQOPFILLER" + nroOperador, " ");

					} else {
						messageHead.put("BIQOPE" + nroOperador, "00");
						// formatField("0", 2, "0") gives "00", and with length 11 it gives eleven
						// zeros, so padded slots keep the same width as filled ones.
						messageHead.put("BIQOPTDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("BIQOPNDOC" + nroOperador, formatField("0", 11, "0"));
						messageHead.put("BIQOPPDOC" + nroOperador, formatField("0", 2, "0"));
						messageHead.put("BIQOPFILLER" + nroOperador, " ");
					}
				}

			}

			return messageHead;
		} catch (Exception e) {
			// The failure is logged here and rethrown unchanged, so the caller still sees the
			// original exception type.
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

		// Builds the TOB-prefixed head for the three other-bank transfer types. The layout is the
		// same as the BIQ head, but the sequence number is set on the operation without a persist
		// call in this method.
		Adherente adherente = operador.getAdherente();
		Map messageHead = CollectionFactory.createMap();
		String dateString = DateUtils.getDateTimeFormat(activationDate, "yyMMdd");

		// Of the two codes set here, this message family carries TOBCOD (A386 or A387).
		messageHead = setCommonFieldHead4Message(adherente.getAdherentType(), messageHead);

		messageHead.put("TOBDTRCV", dateString);

		String timeString = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HHmmss");

		messageHead.put("TOBTMRCV", timeString);

		// A new number is drawn every time, replacing any number the operation already had, and
		// the persist is left to whatever saves the operation afterwards.
		Long sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));

		operacion.setSequenceNumber(sequenceNumber);

		messageHead.put("TOBTRMSQ", String.valueOf(sequenceNumber));
		messageHead.put("TOBTK2", adherente.getIdMainframe());
		// The source account type is translated with getMainfraimeAccountType (0→21, 1→22, 5→43,
		// 9→20).
		messageHead.put("TOBFA", getMainfraimeAccountType(sourceAccount));
		messageHead.put("TOBFILLER", " ");
		messageHead.put("TOBTEST", "N");
		messageHead.put("TOBOPTX", "00");

		// Same identification rule as the BIQ head: a company sends the adherent's document and
		// province, a person sends the operator's.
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

		// Only the signature part is inside the try. Failures while building the fields above
		// propagate without being logged here.
		try {
			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator signatureSchemesIterator = completeSignatureSchemesList.iterator();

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

		// Builds the RPH-prefixed head for the batch salary and supplier payments. It does not
		// call setCommonFieldHead4Message, so this head has neither BIQCOD nor TOBCOD.
		Adherente adherente = operador.getAdherente();
		Map messageHead = CollectionFactory.createMap();
		String dateString = DateUtils.getDateTimeFormat(activationDate, "yyMMdd");

		messageHead.put("RPHDTRCV", dateString);

		String timeString = DateUtils.getDateTimeFormat(DateUtils.getToday(), "HHmmss");

		messageHead.put("RPHTMRCV", timeString);

		// Reuses the operation's sequence number, generating one only if it has none yet
		Long sequenceNumber = operacion.getSequenceNumber();
		// A null or zero number counts as missing. Otherwise the operation's number is reused, so
		// this head does not consume a sequence value when one already exists.
		if (sequenceNumber == null || (sequenceNumber != null && sequenceNumber.longValue() == 0L)) {
			sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
			operacion.setSequenceNumber(sequenceNumber);
			dbhsl.persist(operacion);
		}

		messageHead.put("RPHTRMSQ", String.valueOf(sequenceNumber));
		messageHead.put("RPHTK2", adherente.getIdMainframe());
		// RPHFS and RPHTA start as 69 and 72. The batch builders set RPHFS to 69 again and RPHTA
		// to 68 for salaries or 72 for suppliers.
		messageHead.put("RPHFS", "69");
		// Uses the big-transfer mapping, where type 2 becomes "20" and type 5 becomes "43".
		messageHead.put("RPHFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("RPHTA", "72");
		// formatField on an empty string with length 16 and filler " " gives sixteen spaces.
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
	 * Builds the statement and cheque queries from a parameter map. The keys fechaDesde,
	 * fechaHasta, codPed, codMsg, nroItem and nombreTs are copied as they are, so a missing key
	 * puts a null value.
	 */
	protected MessageToHost buildConsultasHastable(Account account, Map params, String messageHandler) throws Exception {
		MessageToHost message = new MessageToHost(messageHandler);
		message.put("BANCO", account.getBank());
		message.put("SUCURSAL", account.getSucursal());
		// The account type code comes from the "SBL" code system, not the ASSET one used by the
		// BEQ queries.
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
	 * Draws a sequence number and today's date and passes the query service as the account-type
	 * strategy. The overload below can instead take a fixed sequence and date.
	 */
	public MessageToHost createCuentasMultiplesMessage(String adherente, List cuentas, String tipoDoc, String opDoc) throws Exception {
		return createCuentasMultiplesMessage(adherente, cuentas, tipoDoc, opDoc, commonQueriesEJB, String.valueOf(Sequencer.nextValue("mainframe_sequence")), DateUtils
				.getToday());
	}

	/**
	 * Each account is a map with keys type, banco, sucursal and number. Their values fill fields
	 * numbered from 1, such as "BEQCTAT.1" and "BEQCTABK.1". An empty list yields only the common
	 * part.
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
			// The account type code is resolved through the strategy with the "ASSET" system. A
			// missing key in the account map throws NullPointerException from toString.
			mensaje.put("BEQCTAT." + j, tipoCuentaStrategy.getAccountTypeCodeForSystem("ASSET", cuenta.get("type").toString()));
			mensaje.put("BEQCTABK." + j, cuenta.get("banco").toString());
			mensaje.put("BEQCTASC." + j, cuenta.get("sucursal").toString());
			mensaje.put("BEQCTANRO." + j, cuenta.get("number").toString());
			j++;
		}

		return mensaje;
	}

	/**
	 * Rate query for fixed-term deposits. The caller's sendMessage replaces the default "0" in
	 * BEQOPTX, and the account type is translated through the ASSET code system.
	 */
	public MessageToHost createTasasPlazoFijoMessage(String adherente,
													 String tipoCuenta,
													 String tipoDoc,
													 String opDoc,
													 String sendMessage) throws Exception
	{

		String tipoMensaje = "PLAZO.FIJO.PARAMETROS";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQOPTX", sendMessage);
		h.put("BEQFA", commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta));
		// The five BEQFILLER fields are always "0".
		h.put("BEQFILLER1", "0");
		h.put("BEQFILLER2", "0");
		h.put("BEQFILLER3", "0");
		h.put("BEQFILLER4", "0");
		h.put("BEQFILLER5", "0");
		return h;
	}

	/**
	 * Account query. createConsultaBeneficiosMessage builds the same fields and differs only in
	 * the handler name.
	 */
	public MessageToHost createConsultaCuentaMessage(String adherente,
													 String banco,
													 String sucursal,
													 String cuenta,
													 String tipoDoc,
													 String opDoc,
													 String tipoCuenta) throws Exception
	{

		String tipoMensaje = "consultacuenta";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		// The account type code comes from commonQueriesEJB, so this builder needs an instance
		// created with services.
		h.put("BEQFA", commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta));

		h.put("BEQTA", " ");

		h.put("FILLER", "0");

		h.put("BEQBANCO", banco);

		h.put("BEQSUCURSAL", sucursal);

		h.put("BEQNUMERO", cuenta);
		return h;
	}

	/**
	 * Same field set as createConsultaCuentaMessage, with the handler "consultabeneficios".
	 */
	public MessageToHost createConsultaBeneficiosMessage(String adherente,
														 String banco,
														 String sucursal,
														 String cuenta,
														 String tipoDoc,
														 String opDoc,
														 String tipoCuenta) throws Exception
	{

		String tipoMensaje = "consultabeneficios";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost xml = createCommonPart(adherente, "N",
											 tipoDoc, opDoc, tipoMensaje,
											 sequencia, DateUtils.getToday());

		xml.put("BEQFA", commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta));
		xml.put("BEQTA", " ");
		xml.put("FILLER", "0");

		xml.put("BEQBANCO", banco);
		xml.put("BEQSUCURSAL", sucursal);
		xml.put("BEQNUMERO", cuenta);
		return xml;
	}

	/**
	 * Rate query. The caller's tipoTasa goes as is into BEQFA, and BEQFS is fixed at "02".
	 */
	public MessageToHost createConsultaTasasMessage(String adherente, String tipoTasa, String tipoDoc, String opDoc) {

		String tipoMensaje = "consultatasas";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc,
										   opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "02");

		h.put("BEQFA", tipoTasa);
		// The key "BEQ" holds two spaces.
		h.put("BEQ", "  ");
		h.put("BEQDUMMY2", "0");

		return h;
	}

	/**
	 * Quote query with the same fields as createConsultaTasasMessage; only the handler name
	 * differs.
	 */
	public MessageToHost createConsultaCotizacionesMessage(String adherente, String tipoTasa, String tipoDoc, String opDoc) {

		String tipoMensaje = "consultacotiz";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));
		MessageToHost h = createCommonPart(adherente, "N", tipoDoc,
										   opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "02");
		h.put("BEQFA", tipoTasa);
		h.put("BEQ", "  ");
		h.put("BEQDUMMY2", "0");

		return h;
	}

	/**
	 * Cabal 24 consumption query for one account. Its fields match the account query, with the
	 * account type translated through the ASSET code system.
	 */
	public MessageToHost createConsultaConsumosCabal24Message
	(String adherente, String tipoDoc, String opDoc, String banco,
	 String sucursal, String tipoCuenta, String cuenta, String nroItem) throws Exception {

		String tipoMensaje = "consumoscabal24";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc,
										   opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFA", commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta));

		h.put("BEQTA", " ");

		h.put("FILLER", "0");

		h.put("BEQBANCO", banco);

		h.put("BEQSUCURSAL", sucursal);

		h.put("BEQNUMERO", cuenta);

		return h;

	}

	/**
	 * The adherent's own document stands in for the operator document in the common part.
	 */
	public MessageToHost createConsultaPlazosFijosVigentesMessage(String adherente, String adTipoDoc, String adNroDoc, String adProv) {
		//Armamos el campo NRO DE IDENTIFICACION
		String adhIdent = adTipoDoc + adNroDoc + adProv;

		String tipoMensaje = "plazosfijosvigentes";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", adTipoDoc, adNroDoc,
										   tipoMensaje, sequencia, DateUtils.getToday());

		// BEQFA is fixed at "59" and BEQTA at two spaces.
		h.put("BEQFA", "59");
		h.put("BEQTA", "  ");

		h.put("FILLER", "0");

		h.put("BIQNIDENT", adhIdent);

		return h;
	}

	/**
	 * Balances and movements query, request code "08". Slashes are stripped from the dates, so
	 * input in dd/MM/yyyy becomes ddMMyyyy.
	 */
	public MessageToHost createSaldosMovimientosMessage
	(Account account, String desde, String hasta,
	 String nroItem, String codigoMensaje, String TSName) throws Exception
	{

		String tipoMensaje = "saldosmovs";

		Map h = CollectionFactory.createMap();

		String aux = desde.replaceAll("/", "");
		String aux2 = hasta.replaceAll("/", "");

		h.put("fechaDesde", aux);
		h.put("fechaHasta", aux2);
		h.put("codPed", "08");
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		return buildConsultasHastable(account, h, tipoMensaje);

	}

	/**
	 * Latest movements, request code "02", for today only: from and to are the same ddMMyyyy
	 * string.
	 */
	public MessageToHost createUltimosMovimientosMessage
	(Account account, String nroItem, String codigoMensaje, String TSName) throws Exception {

		String tipoMensaje = "ultimosmovs";

		Map h = CollectionFactory.createMap();

		String ddmmyyyy = DateUtils.getDateTimeFormat(DateUtils.getToday(), "ddMMyyyy");

		h.put("fechaDesde", ddmmyyyy);
		h.put("fechaHasta", ddmmyyyy);

		h.put("codPed", "02");
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		return buildConsultasHastable(account, h, tipoMensaje);

	}

	/**
	 * Builds the fields directly instead of through buildConsultasHastable, so there is no BANCO
	 * field. Request code "03" and message code "G" are fixed.
	 */
	public MessageToHost createValoresAcreditarMessage
	(String sucursal, String tipoCuenta, String cuenta, String desde, String hasta)
		throws Exception
	{
		String tipoMensaje = "valoresacreditar";
		MessageToHost h = new MessageToHost(tipoMensaje);
		String[] desdeaux = desde.split("/");
		String[] hastaaux = hasta.split("/");
		String aux = "";
		String aux2 = "";
		// Joining the pieces split on "/" removes the slashes, the same result as the replaceAll
		// used by the other builders.
		for (int i = 0; i < desdeaux.length; i++) {
			aux = aux + desdeaux[i];
		}
		for (int i = 0; i < hastaaux.length; i++) {
			aux2 = aux2 + hastaaux[i];
		}

		h.put("SUCURSAL", sucursal);
		h.put("TIPOCTA", commonQueriesEJB.getAccountTypeCodeForSystem("SBL", tipoCuenta));
		h.put("CUENTA", cuenta);
		h.put("FECHAFR", aux);
		h.put("FECHATO", aux2);
		h.put("CODPED", "03");
		h.put("CODMSG", "G");
		h.put("NROITEM", "0");
		return h;
	}

	/**
	 * PAS pre-adhesion query, also used for the debt query. BEQFS is "30" and BEQTA "65", and the
	 * amount, account and installment fields are zero.
	 */
	public MessageToHost createConsultaPreviaAdhesionMessage
	(String adherente, String ente, String codigo, String tipoDoc, String opDoc)
	{

		String tipoMensaje = "pas";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc,
										   tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "30");
		h.put("BEQFA", "");

		h.put("BEQTA", "65");

		// A one-character entity code takes the first two characters of codigo: ente "5" and
		// codigo "1234567" give BIQCDENT "512" and BIQNRO "34567". With a codigo shorter than two
		// characters, substring throws.
		if (ente.trim().length() == 1) {
			h.put("BIQCDENT", ente
				  + codigo.toString().substring(0, 2));
			h.put("BIQNRO", codigo.toString().substring(2));
		} else {
			h.put("BIQCDENT", ente);
			h.put("BIQNRO", codigo);
		}

		h.put("BIQDBT", "0");

		h.put("BEQBANCO", "0");

		h.put("BEQSUCURSAL", "0");

		h.put("BEQNUMERO", "0");

		h.put("BIQCUOTA", "0");

		return h;
	}

	/**
	 * The debt query sends exactly the pre-adhesion message.
	 */
	public MessageToHost createConsultaDeudaPASMessage
	(String adherente, String ente, String codigo, String tipoDoc, String opDoc)
	{
		return createConsultaPreviaAdhesionMessage(adherente, ente, codigo, tipoDoc, opDoc);
	}

	/**
	 * PAS payment with base. The handler name is empty, BEQFS is "31", and the amount is sent as
	 * digits only.
	 */
	public MessageToHost createPagoPASConBaseMessage
	(String adherente, String ente, String codigo, String tipoDoc,
	 String opDoc, String tipoCuenta, String importe, String banco,
	 String sucursal, String cuenta, String cuota)
	{
		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc,
										   "", String.valueOf(Sequencer.nextValue("mainframe_sequence")), DateUtils.getToday());
		h.put("BEQFS", "31");

		String noPointsAmmount = "";
		// Every '.' and ',' is removed, whichever is the decimal separator: "1.234,56" becomes
		// "123456".
		for (int i = 0; i < importe.length(); i++) {
			if (importe.charAt(i) != '.' && importe.charAt(i) != ',') {
				noPointsAmmount += importe.charAt(i);
			}
		}

		// Account types "5" and "1" are sent as BEQFA "22" and every other type as "21".
		if (tipoCuenta.equals("5") || tipoCuenta.equals("1")) {
			h.put("BEQFA", "22");
		} else {
			h.put("BEQFA", "21");
		}
		h.put("BEQTA", "65");

		h.put("BIQDBT", noPointsAmmount);
		h.put("BEQBANCO", banco);
		h.put("BEQSUCURSAL", sucursal);
		h.put("BEQNUMERO", cuenta);
		h.put("BIQCDENT", ente);
		h.put("BIQNRO", codigo);
		h.put("BIQCUOTA", cuota);

		return h;
	}

	/**
	 * PAS payment without base, BEQFS "38". It returns a plain Map without the common part, date
	 * or sequence number, so the caller has to add the head.
	 */
	public Map createPagoPASSinBaseMessage(String adherente,
										   String ente,
										   String codigo,
										   String tipoDoc,
										   String opDoc,
										   String tipoCuenta,
										   String importe,
										   String banco,
										   String sucursal,
										   String cuenta)
	{

		Map h = CollectionFactory.createMap();

		h.put("BEQFS", "38");

		String noPointsAmmount = "";
		for (int i = 0; i < importe.length(); i++) {
			if (importe.charAt(i) != '.' && importe.charAt(i) != ',') {
				noPointsAmmount += importe.charAt(i);
			}
		}

		if (tipoCuenta.equals("5") || tipoCuenta.equals("1")) {
			h.put("BEQFA", "22");
		} else {
			h.put("BEQFA", "21");
		}
		h.put("BEQTA", "65");

		h.put("BIQDBT", noPointsAmmount);

		h.put("BEQBANCO", banco);
		h.put("BEQSUCURSAL", sucursal);
		h.put("BEQNUMERO", cuenta);
		h.put("BIQCDENT", ente);
		h.put("BIQNRO", codigo);

		return h;
	}

	public Map createPagosEfectuadosPASMessage(String adherente, String codigo_corto, String tipoDoc, String opDoc) {
		return null;
	}

	/**
	 * Cancels a PAS service. A one-character short code is padded with a leading zero, "7" becomes
	 * "07", and longer codes are sent trimmed.
	 */
	public MessageToHost createBajaServicioPASMessage
	(String adherente, String codigo_corto, String tipoDoc, String opDoc) {

		String tipoMensaje = "pas";

		String sequencia;
		sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));


		MessageToHost h = createCommonPart(adherente, "N", tipoDoc,
										   opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "35");
		h.put("BEQFA", "65");

		codigo_corto = codigo_corto.trim();

		if (codigo_corto.length()==1)
			codigo_corto = "0" + codigo_corto;

		h.put("BIQCDENT", codigo_corto);

		h.put("BIQDBT", "0");
		h.put("BEQBANCO", "0");
		h.put("BEQSUCURSAL", "0");
		h.put("BEQNUMERO", "0");
		h.put("BIQCUOTA", "0");
		return h;
	}

	/**
	 * Card number query for PAS, with BEQFS "02" and BEQFA "66" fixed.
	 */
	public MessageToHost createConsultaPasTarjetaNumeroMessage(String adherente, String tipoDoc, String opDoc) {

		String tipoMensaje = "PAS.CONSULTA.TARJETA.NUMERO";

		String sequencia;
		sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc,
										   tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "02");
		h.put("BEQFA", "66");

		return h;
	}

	/**
	 * Builds the base debit message (BEQFS "05") that createConsultaDebito, createDebitar and
	 * createReversarDebito then adjust. It loads the operation from operacionId to fill the BEQ
	 * signatory slots.
	 */
	private MessageToHost createDebitoMessage
	(Operador operador, String importeTotal, String nroCuenta, String operacionId)
		throws Exception
	{

		final String executorName = "MessageConstructor.createDebitoMessage";

		MessageToHost mensaje = null;

		try {
			Adherente adherente = operador.getAdherente();
			String tipoMensaje = "ASSET.DEBITO";

			String sequencia;
			sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

			// The adherent's mainframe id and the operator's own document fill the common part.
			mensaje = createCommonPart(adherente.getIdMainframe(), "N", operador.getTipoDoc().getBusinessPK(),
									   operador.getNroDoc(), tipoMensaje, sequencia, DateUtils.getToday());

			mensaje.put("BEQDBT", importeTotal); // importe que se va a descontar
			mensaje.put("BEQCTAPR", nroCuenta);
			mensaje.put("OPERACIONBANCA", operacionId);

			mensaje.put("BEQFS", "05"); // debito en cuenta
			// operacionId must be numeric: new Long throws NumberFormatException otherwise, and
			// the catch below logs and rethrows it.
			Operacion operacion = operacionEJB.retrieve(new Long(operacionId));
			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator<SignatureScheme> signatureSchemesIterator = completeSignatureSchemesList.iterator();

			// Only the first signature scheme is sent; unused operator slots (up to 7) are zero-filled
			if (signatureSchemesIterator.hasNext()) {
				SignatureScheme scheme = signatureSchemesIterator.next();
				Set signatoryOperatorsSet = scheme.getSignatoryOperators();
				Iterator<Operador> signatoryOperatorsIterator = signatoryOperatorsSet.iterator();
				Integer nroOperador = 1;
				// The loop runs for slot numbers 1 to 7, the same seven slots as the BIQ heads.
				while (nroOperador.intValue() < 8) {
					if (signatoryOperatorsIterator.hasNext()) {
						Operador signatoryOperator = signatoryOperatorsIterator.next();

						mensaje.put("BEQOPE" + nroOperador, "0"+ nroOperador.toString());
						mensaje.put("BEQOPTDOC" + nroOperador, signatoryOperator.getTipoDoc().getBusinessPK());
						mensaje.put("BEQOPNDOC" + nroOperador, formatField(signatoryOperator.getNroDoc(), 11, "0"));
						mensaje.put("BEQOPPDOC" + nroOperador, signatoryOperator.getProvinciaEmisora().getBusinessPK());
						mensaje.put("BEQOPFILLER" + nroOperador, " ");
					} else {
						mensaje.put("BEQOPE" + nroOperador, "00");
						mensaje.put("BEQOPTDOC" + nroOperador, formatField("0", 2,"0"));
						mensaje.put("BEQOPNDOC" + nroOperador, formatField("0", 11,"0"));
						mensaje.put("BEQOPPDOC" + nroOperador, formatField("0", 2,"0"));
						mensaje.put("BEQOPFILLER" + nroOperador, " ");
					}
					nroOperador++;
				}
			}
		} catch (Exception e) {
			// Any failure, including a failed lookup, is logged and rethrown, so no half-built
			// message is returned.
			logger.error(e.getMessage(), e);
			throw e;
		}

		return mensaje;
	}

	/**
	 * Debit query: BEQFS is switched from "05" to "02", BEQFA is "54" and BEQTA empty. The amount,
	 * account and operation id are put again with the same values as the base.
	 */
	public MessageToHost createConsultaDebito
	(Operador operador, String importeTotal, String nroCuenta,
	 String operacionId, boolean isBancaEmpresa) throws Exception {

		MessageToHost mensaje = createDebitoMessage(operador, importeTotal, nroCuenta, operacionId);

		mensaje.put("BEQDBT", importeTotal);
		mensaje.put("BEQCTAPR", nroCuenta);
		mensaje.put("OPERACIONBANCA", operacionId);
		mensaje.put("BEQFS", "02");
		mensaje.put("BEQFA", "54");
		mensaje.put("BEQTA", "");
		// BEQCOD is A381 for corporate banking and A380 otherwise, the same codes
		// setCommonFieldHead4Message uses for company and other adherents.
		if (isBancaEmpresa) {
			mensaje.put("BEQCOD", "A381");
		} else {
			mensaje.put("BEQCOD", "A380");
		}

		return mensaje;
	}

	/**
	 * Debit: BEQFS stays at the base value "05" and BEQTA is "54". BEQFA is "21" for a current
	 * account and "22" otherwise.
	 */
	public MessageToHost createDebitar
	(Operador operador, String importeTotal, String nroCuenta, String operacionId,
	 boolean isBancaEmpresa, boolean isCuentaCorriente) throws Exception
	{
		MessageToHost mensaje = createDebitoMessage(operador, importeTotal, nroCuenta, operacionId);
		if (isCuentaCorriente) {
			mensaje.put("BEQFA", "21");
		} else {
			mensaje.put("BEQFA", "22");
		}
		if (isBancaEmpresa) {
			mensaje.put("BEQCOD", "A381");
		} else {
			mensaje.put("BEQCOD", "A380");
		}
		mensaje.put("BEQTA", "54");

		return mensaje;
	}

	/**
	 * Reversal: same fields as createDebitar, but the transaction code is R381 or R380 instead of
	 * A381 or A380.
	 */
	public MessageToHost createReversarDebito
	(Operador operador, String importeTotal, String nroCuenta, String operacionId,
	 boolean isBancaEmpresa, boolean isCuentaCorriente) throws Exception
	{
		MessageToHost mensaje = createDebitoMessage(operador, importeTotal, nroCuenta, operacionId);

		if (isCuentaCorriente) {
			mensaje.put("BEQFA", "21");
		} else {
			mensaje.put("BEQFA", "22");
		}
		if (isBancaEmpresa) {
			mensaje.put("BEQCOD", "R381");
		} else {
			mensaje.put("BEQCOD", "R380");
		}
		mensaje.put("BEQTA", "54");

		return mensaje;
	}

	/**
	 * Cheque and value movements. The caller's filtro is used as the request code, and the dates
	 * are stripped of slashes.
	 */
	public MessageToHost createMovimientosValoresMessage
	(Account account, String desde, String hasta,
	 String filtro, String nroItem, String codigoMensaje, String TSName)
		throws Exception
	{

		String tipoMensaje = "valoresmovs";

		Map h = CollectionFactory.createMap();

		String aux = desde.replaceAll("/", "");
		String aux2 = hasta.replaceAll("/", "");

		h.put("fechaDesde", aux);
		h.put("fechaHasta", aux2);
		h.put("codPed", filtro);
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		return buildConsultasHastable(account, h, tipoMensaje);

	}

	/**
	 * Pending cheques for today, request code "03". It shares the handler name "valoresacreditar"
	 * with createValoresAcreditarMessage but builds the longer field set of
	 * buildConsultasHastable.
	 */
	public MessageToHost createChequesPendientesMessage
	(Account account, String nroItem, String codigoMensaje, String TSName) throws Exception {

		String tipoMensaje = "valoresacreditar";

		Map h = CollectionFactory.createMap();

		String today = DateUtils.getDateTimeFormat(DateUtils.getToday(), "ddMMyyyy");

		h.put("fechaDesde", today);
		h.put("fechaHasta", today);
		h.put("codPed", "03");
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		return buildConsultasHastable(account, h, tipoMensaje);

	}

	/**
	 * Cheques by clearing house, request code "06". The Date arguments are formatted as ddMMyyyy.
	 */
	public MessageToHost createChequesxCamaraMessage(Account account,
													 String nroItem,
													 String codigoMensaje,
													 String TSName,
													 Date fechaDesde,
													 Date fechaHasta)
		throws Exception
	{

		String tipoMensaje = "chequesxcamara";

		Map h = CollectionFactory.createMap();

		String desde = DateUtils.getDateTimeFormat(fechaDesde, "ddMMyyyy");
		String hasta = DateUtils.getDateTimeFormat(fechaHasta, "ddMMyyyy");

		h.put("fechaDesde", desde);
		h.put("fechaHasta", hasta);
		h.put("codPed", "06");
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		return buildConsultasHastable(account, h, tipoMensaje);

	}

	/**
	 * Own rejected cheques, request code "04". Dates given as dd/MM/yyyy are parsed and formatted
	 * again as ddMMyyyy.
	 */
	public MessageToHost createChequesPropiosRechazadosMessage(Account account,
			String nroItem, String codigoMensaje, String TSName,
			String fechaDesde, String fechaHasta) throws Exception {
		String messageHandler = "chequesPropiosRechazados";

		Map h = CollectionFactory.createMap();
		String desde = DateUtils.getDateTimeFormat(DateUtils
				.getDateFromString(fechaDesde, "dd/MM/yyyy"), "ddMMyyyy");
		String hasta = DateUtils.getDateTimeFormat(DateUtils
				.getDateFromString(fechaHasta, "dd/MM/yyyy"), "ddMMyyyy");
		h.put("fechaDesde", desde);
		h.put("fechaHasta", hasta);
		h.put("codPed", "04");
		h.put("nroItem", nroItem);
		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		MessageToHost message = buildConsultasHastable(account, h,
				messageHandler);

		return message;
	}

	/**
	 * Third-party rejected cheques for today, request code "05".
	 */
	public MessageToHost createChequesTercerosRechazadosMessage(
			Account account, String nroItem, String codigoMensaje, String TSName)
			throws Exception {
		String messageHandler = "chequesTercerosRechazados";

		Map h = CollectionFactory.createMap();
		String today = DateUtils.getDateTimeFormat(DateUtils.getToday(),
				"ddMMyyyy");
		h.put("fechaDesde", today);
		h.put("fechaHasta", today);
		h.put("codPed", "05");
		h.put("nroItem", nroItem);
		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		MessageToHost message = buildConsultasHastable(account, h,
				messageHandler);

		return message;
	}

	/**
	 * @param opDoc
	 *            numero de documento del operador
	 */
	public MessageToHost createConsultaCbuMessage(String adherente,
			String banco, String sucursal, String cuenta, String tipoDoc,
			String opDoc, String tipoCuenta) {

		// CBU query. The account type is translated inline with the same table as
		// getMainfraimeAccountType.
		String messageHandler = "consultacbu";
		MessageToHost message = createCommonPart(adherente, "N", tipoDoc,
				opDoc,
				messageHandler, String.valueOf(Sequencer
						.nextValue("mainframe_sequence")), DateUtils.getToday());

		// Account type translated to its mainframe code
		if (tipoCuenta.equals("0")) {
			message.put("BEQFA", "21");
			message.put("BEQTA", " ");
		}
		if (tipoCuenta.equals("1")) {
			message.put("BEQFA", "22");
			message.put("BEQTA", " ");
		}
		if (tipoCuenta.equals("5")) {
			message.put("BEQFA", "43");
			message.put("BEQTA", " ");
		}
		if (tipoCuenta.equals("9")) {
			message.put("BEQFA", "20");
			message.put("BEQTA", " ");
		}

		message.put("FILLER", "0");
		message.put("BEQBANCO", banco);
		message.put("BEQSUCURSAL", sucursal);
		message.put("BEQNUMERO", cuenta);
		return message;
	}

	/**
	 * Loan query with an empty handler name and only the three document fields, with no common
	 * part or sequence number.
	 */
	public MessageToHost createPrestamos(String tipoDoc, String nroDoc,
			String codProv) {
		MessageToHost h = new MessageToHost("");
		h.put("TIPO-DOC", tipoDoc);
		h.put("NRO-DOC", nroDoc);
		h.put("COD-PCIA", codProv);
		return h;
	}

	/**
	 * Credit card query. The card's bank, branch and number go into the BIQ*TC fields.
	 */
	public MessageToHost createCreditCardMessage(String adherentMainframeId,
			String tipoDoc, String operatorDocumentNumber, String bank,
			String sucursal, String number) {

		String messageHandler = "CONSULTA.TARJETA.CREDITO";
		MessageToHost message = createCommonPart(adherentMainframeId, "N",
				tipoDoc, operatorDocumentNumber,
				messageHandler, String.valueOf(Sequencer
						.nextValue("mainframe_sequence")), DateUtils.getToday());

		message.put("BEQTA", " ");
		message.put("FILLER", "0");
		message.put("BIQBCOTC", bank);
		message.put("BIQSUCTC", sucursal);
		message.put("BIQNROTC", number);

		return message;
	}

	/**
	 * This method is intended to the Operation Polling in order to perform a
	 * query to the mainframe in order to know when the Mainframe finished to
	 * process an activated operation.
	 * 
	 * @param operador
	 *            <code>Operador</code> The operator of the operation
	 * @param operacion
	 *            <code>Operacion</code> The operation to query
	 * @return A <code>List</code> whose only element is the <code>Map</code>
	 *         with the values for the keys of the message to send.
	 * @throws Exception
	 */
	public List activarConsultaEstadoTXOperacion(Operador operador,
			Operacion operacion) throws Exception {
		// Builds the status query of an activated operation. The head is built with the persist
		// flag off, so the operation keeps its own sequence number, and that number is sent in
		// BIQNRSQ2.
		logger.info("Inicializando OperacionServiceLocal"
				+ ((operacionEJB == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));
		logger.info("Inicializando CommonQueriesServiceLocal"
				+ ((commonQueriesEJB == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));
		logger.info("Inicializando OperationUtilitiesServiceLocal"
				+ ((operationUtilitiesEJB == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));
		logger.info("Inicializando DataBaseHelperServiceLocal"
				+ ((dbhsl == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));

		Date activationDate = DateUtils.getToday();
		String task = "Obteniedo cuenta origen de la operacion";
		// The service returns the source account id as a string, and new Long parses it.
		String sourceAccountID = operacionEJB.getSourceAccount(operacion);
		Account sourceAccount = (Account) dbhsl.retrieveByPK(Account.class,
				new Long(sourceAccountID));
		logger.debug(task + ".............[ OK ]\n");
		logger.info("operacion.getSequenceNumber() = "+operacion.getSequenceNumber());
		// With false, the head draws a number for BIQTRMSQ without storing it, so both logs around
		// this call print the same operation number.
		Map messageHead = getOperationActivationMessageHead(operacion,
				operador, activationDate, sourceAccount,false);
		
		logger.info("operacion.getSequenceNumber() = "+operacion.getSequenceNumber());
		messageHead.put("BIQTA", "  ");
		messageHead.put("BIQDBT", "0");
		messageHead.put("BIQCTADB", "0");
		messageHead.put("BIQTIPOPROD", "1");
		Long sequenceNumber = operacion.getSequenceNumber();
		// An operation without a number is reported as "0" rather than the text "null".
		if (sequenceNumber == null)
			sequenceNumber = new Long(0);
		messageHead.put("BIQNRSQ2", String.valueOf(sequenceNumber));
		
		List messageList = CollectionFactory.createList();
		// The result is always a single message in a list, to match the list-returning activation
		// builders.
		messageList.add(0, messageHead);

		return messageList;
	}

	/**
	 * Dispatches the activation of an operation by its type: it first chooses and builds a head,
	 * then calls the type's builder. Single-message types are wrapped in a list, and multi-message
	 * builders return their own list.
	 */
	public List activarOperacion(Operador operador, Operacion operacion)
			throws Exception {
		logger.info("Inicializando OperacionServiceLocal"
				+ ((operacionEJB == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));
		logger.info("Inicializando CommonQueriesServiceLocal"
				+ ((commonQueriesEJB == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));
		logger.info("Inicializando OperationUtilitiesServiceLocal"
				+ ((operationUtilitiesEJB == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));
		logger.info("Inicializando DataBaseHelperServiceLocal"
				+ ((dbhsl == null) ? ".............[ FAIL ]\n"
						: ".............[ OK ]\n"));

		Date activationDate = DateUtils.getToday();
		String task = "Obteniedo cuenta origen de la operacion";
		// The source account is loaded once here and passed to both the head and the type builder.
		String sourceAccountID = operacionEJB.getSourceAccount(operacion);
		Account sourceAccount = (Account) dbhsl.retrieveByPK(Account.class,
				new Long(sourceAccountID));
		logger.debug(task + ".............[ OK ]\n");
		TipoOperacion tipoOperacion = operacion.getTipoOperacion();
		Map messageHead;
		// The three other-bank types use the TOB head. It sets a fresh sequence number on the
		// operation without persisting it.
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
				|| tipoOperacion
						.getBusinessPK()
						.equals(
								PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
				|| (tipoOperacion.getBusinessPK()
						.equals(
								PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS))) {
			messageHead = getOperationActivationMessageHead4TransferOtherBanks(
					operacion, operador, activationDate, sourceAccount);
		} else {
			// Batch salary and supplier payments use the RPH head, which reuses the operation's
			// sequence number when it has one.
			if (tipoOperacion.getBusinessPK().equals(
					PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
					|| tipoOperacion
							.getBusinessPK()
							.equals(
									PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
				messageHead = getOperationActivationMessageHead4BigTransfer(
						operacion, operador, activationDate, sourceAccount);
			} else {
				// Every other type gets the BIQ head, which draws and persists a new sequence
				// number. This happens before the type check, so even a type rejected at the end
				// consumes a number.
				messageHead = getOperationActivationMessageHead(operacion,
						operador, activationDate, sourceAccount, true);
			}
		}

		List hostMessageList = new LinkedList();

		// Own-account transfer: one message. Only the first target account id is read, and its
		// type becomes BIQTA.
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS)) {
			task = "Obteniedo cuenta(s) destino de la operacion";
			Set targetAccountsSet = operacionEJB.getTargetAccountIds(operacion);
			logger.debug(task + ".............[ OK ]\n");
			Iterator targetAccountIDsIterator = targetAccountsSet.iterator();
			Account targetAccount = null;

			if (targetAccountIDsIterator.hasNext()) {
				String targetAccountID = (String) targetAccountIDsIterator
						.next();
				targetAccount = (Account) dbhsl.retrieveByPK(Account.class,
						Long.valueOf(targetAccountID));
				/*******************************************************************************************************
				 * Obtener el Tipo de Cuenta Destino para el Mainframe
				 ******************************************************************************************************/
				messageHead.put("BIQTA", getMainfraimeAccountType(targetAccount));
			}

			hostMessageList.add(activarTransferenciaEntreCtasPropias(
					messageHead, operacion, sourceAccount, targetAccount));
			return hostMessageList;
		}
		if (tipoOperacion
				.getBusinessPK()
				.equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)) {
			task = "Obteniedo cuenta(s) destino de la operacion";
			Set targetAccountsSet = operacionEJB.getTargetAccountIds(operacion);
			logger.info("CANTIDAD DE CTAS. DESTINO: "
					+ targetAccountsSet.size() + "\nTarget Account Set: "
					+ targetAccountsSet.toString());
			logger.debug(task + ".............[ OK ]\n");

			// More than 50 transfers are sent through the batch flow
			if (operacion.getTefs().size() > 50) {
				Map messageHead4BigTransfer = getOperationActivationMessageHead4BigTransfer(
						operacion, operador, activationDate, sourceAccount);
				return activarTransferenciaPagoHaberesBatch(
						messageHead4BigTransfer, operacion, sourceAccount,
						operador);
			}

			// With 50 or fewer TEFs the same-bank builder is used with the BIQ head. The target
			// set is passed but that builder reads the targets from the TEFs.
			return activarTransferenciaEntreCtasTercerosMismoBanco(
					messageHead, operacion, sourceAccount, targetAccountsSet);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_SOLICITUD)) {
			hostMessageList
					.add(activarSolicitud(messageHead, operacion, sourceAccount));
			return hostMessageList;
		}

		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_PAS_CON_BASE)) {
			hostMessageList.add(activarPASConBase(messageHead, operacion,
					sourceAccount));
			return hostMessageList;
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_PAS_SIN_BASE)) {
			hostMessageList.add(activarPASSinBase(messageHead, operacion,
					sourceAccount));
			return hostMessageList;
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_PAGO_TARJETAS)) {
			// A card payment is sent on the Cabal path when the first TEF's "entity" attribute is
			// "927", and on the generic PAS card path otherwise.
			if (isCardPaymentForCabal(operacion)) {
				hostMessageList.add(activarPASTarjetasCabal(messageHead,
						operacion, sourceAccount));
			} else {
				hostMessageList.add(activarPASTarjetas(messageHead, operacion,
						sourceAccount));
			}
			return hostMessageList;
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX)) {
			// Monex ignores the head built above and builds its own message with the BEQ common
			// part.
			hostMessageList.add(activarOperacionMonex(operacion, operador));
			return hostMessageList;
		}
		if (tipoOperacion
				.getBusinessPK()
				.equals(PKConstants.TIPO_OPER_CONSTITUCION_PLAZO_FIJO)) {
			hostMessageList.add(activarConstitucionPlazoFijo(messageHead,
					operacion, sourceAccount));
			return hostMessageList;
		}
		if (tipoOperacion
				.getBusinessPK()
				.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
				|| tipoOperacion
						.getBusinessPK()
						.equals(
								PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
				|| tipoOperacion
						.getBusinessPK()
						.equals(
								PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {

			// TOBTA is "70". TOBECUIT carries the adherent's CUIT, or eleven zeros when it has
			// none.
			messageHead.put("TOBTA", "70");
			String cuit = operador.getAdherente().getCuit();
			messageHead.put("TOBECUIT", (cuit == null) ? formatField("0", 11,
					"0") : cuit);

			int maxFieldLenght = 16;

			// The business name is cut to 16 characters and upper-cased: an 18-character name
			// keeps its first 16 characters.
			messageHead
					.put(
							"TOBEMP",
							operador.getAdherente()
									.getRazonSocial()
									.length() > 16 ? operador.getAdherente()
									.getRazonSocial()
									.substring(0, 16).toUpperCase() : operador
									.getAdherente().getRazonSocial()
									.toUpperCase());

			String transferTypeIdentification = new String();
			// The transfer identification is "3" for a plain other-bank transfer, "1" for salaries
			// and "2" for suppliers. activarTransferenciaOtrosBancos uses it to choose the handler
			// and may replace it with "4".
			if (tipoOperacion.getBusinessPK().equals(
					PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
				transferTypeIdentification = "3";
			} else if (tipoOperacion
					.getBusinessPK()
					.equals(
							PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)) {
				transferTypeIdentification = "1";
			} else {
				transferTypeIdentification = "2";
			}
			return activarTransferenciaOtrosBancos(messageHead, operacion,
					sourceAccount, operador, transferTypeIdentification);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)) {
			return activarTransferenciaPagoHaberes(messageHead, operacion,
					sourceAccount, operador);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
			return activarTransferenciaPagoHaberesBatch(messageHead, operacion,
					sourceAccount, operador);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)) {
			return createActivationMessageForPaymentProviders(messageHead,
					operacion, sourceAccount, operador);
		}
		if (tipoOperacion
				.getBusinessPK()
				.equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
			return activarTransferenciaPagoProveedoresBatch(messageHead,
					operacion, sourceAccount, operador);

		}
		if (tipoOperacion
				.getBusinessPK()
				.equals(
						PKConstants.TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO)) {
			return createActivationMessageForUnemployeesFoundPayment(
					messageHead, operacion, sourceAccount, operador);

		}
		// Loan payments return null instead of a list, so callers must accept a null result for
		// this type.
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_PAGO_PRESTAMO)) {
			return null;
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_ANULAR_OPERACION)) {
			// The cancellation is built from the activation operation's head. The builder reads
			// the id of the operation to cancel from its first TEF.
			return activarOperacionAnulacionTransferencias(messageHead,
					operacion, sourceAccount);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)) {
			return activarTransferenciaPorCaja(messageHead, operacion,
					sourceAccount);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
			return activarTarjetaPrecargadaDeposito(messageHead, operacion,
					sourceAccount);
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)) {
			return activarTarjetaPrecargadaTraspaso(messageHead, operacion);

		}
		
		// Reached by any type not matched above. By then the head has been built and, for the BIQ
		// head, a sequence number persisted.
		throw new Exception(
				"No hay un metodo definido para construccion del mensaje de activacion de una Operacion del Tipo: "
						+ operacion.getTipoOperacion().getShortDescription());
	}

	/**
	 * Own-account transfer, BIQFS "04". Both accounts are sent as bank, branch and number, and the
	 * amount is the operation total.
	 */
	private MessageToHost activarTransferenciaEntreCtasPropias(Map messageHead,
			Operacion operacion, Account from, Account to) throws Exception {
		MessageToHost message = new MessageToHost(
				"ACTIVAR.TRANSFER.CTAS.PROPIAS");
		message.putAll(messageHead);

		message.put("BIQFS", "04");

		// formatNumber turns 1234.5 into a two-decimal string and strips the separators, giving
		// "123450", so amounts always carry two implied decimals.
		String importe = formatNumber(new Double(operacionEJB
				.getImporteOperacion(operacion)));

		message.put("BIQDBT", importe);

		message.put("BIQNROFRBANCO", from.getBank());
		message.put("BIQNROFRSUCURSAL", from.getSucursal());
		message.put("BIQNROFRCUENTA", from.getNumber());

		message.put("BIQNROTOBANCO", to.getBank());
		message.put("BIQNROTOSUCURSAL", to.getSucursal());
		message.put("BIQNROTOCUENTA", to.getNumber());

		return message;
	}

    private List activarTransferenciaEntreCtasTercerosMismoBanco(
            Map messageHead, Operacion operacion, Account account,
            Set cuentaDestinoId) throws Exception {

        // auxDB is the same service as dbhsl, used to persist each TEF.
        DataBaseHelperServiceLocal auxDB = dbhsl;

        List messages = null;

        // A single TEF is sent as one message with BIQFS "11" and an explicit target account. Two
        // or more TEFs go to the packaged layout in the else branch.
        if (operacion.getTefs().size() == 1) {
            messages = CollectionFactory.createList();
            MessageToHost message = new MessageToHost("ACTIVAR.TRANSFER.CTAS.PROPIAS");
            message.putAll(messageHead);

            message.put("BIQFS", "11");
            // get tipo de cuenta origen
            // realizar el mapeo con la tabla de tipo de cuentas
            message.put("BIQFA", getMainfraimeAccountType(account));
            // se Obtiene el importe total de la operacion
            String importe = formatNumber(new Double(operacionEJB
                .getImporteOperacion(operacion)));
            message.put("BIQDBT", importe);
            message.put("BIQNROFRBANCO", account.getBank());
            message.put("BIQNROFRSUCURSAL", account.getSucursal());
            message.put("BIQNROFRCUENTA", account.getNumber());

            // The target comes from the TEF's formatted account string, which AccountUtils splits
            // into bank, branch and number, not from the target account set argument.
            Tef tefItem = (Tef) operacion.getTefs().iterator().next();

            String targetAccount = operacionEJB.getTefField(tefItem,
                "targetAccountNumberWithFormat");

            message.put("BIQNROTOBANCO", AccountUtils.getBank(targetAccount));
            message.put("BIQNROTOSUCURSAL", AccountUtils.getSucursal(targetAccount));
            message.put("BIQNROTOCUENTA", AccountUtils.getNumber(targetAccount));

            String targetAccountType = operacionEJB.getTefField(tefItem,
                "targetAccountTypeBusinesPK");

            // Target types use the transfer mapping, where 2 becomes "43" and 5 becomes "20",
            // unlike the source-account mapping.
            message.put("BIQTA", getMainfraimeAccountType4Transfer(targetAccountType));

            messages.add(message);
        } else {

            // These puts change the caller's head map in place, so the caller sees BIQFS "45" and
            // BIQTA "66" after this call.
            messageHead.put("BIQFS", "45");
            messageHead.put("BIQTA", "66");

            // se Obtiene el importe total de la operacion
            String importe = formatNumber(new Double(operacionEJB
                .getImporteOperacion(operacion)));
            messageHead.put("BIQTIMPT", importe);
            messageHead.put("BIQTNRODBANCO", account.getBank());
            messageHead.put("BIQTNRODSUCURSAL", account.getSucursal());
            messageHead.put("BIQTNRODCUENTA", account.getNumber());

            Set tefsSet = operacion.getTefs();
            List messageList = new LinkedList();

            int numberOfTEFs = tefsSet.size();
            int bufferSize = 10;

            TreeSet tefTreeSet = new TreeSet(new TefComparator());
            tefTreeSet.addAll(tefsSet);
            Iterator tefIterator = tefTreeSet.iterator();
            // The message count is the number of 10-slot packages, rounded up: 23 TEFs give 2 + 1
            // = 3 messages.
            int messageCount = (numberOfTEFs / 10) + ((numberOfTEFs % 10 > 0) ? 1 : 0);
            int remainingTefs = tefsSet.size();
            int sentTefs = 0;

            for (int i = 0; i < messageCount; i++) {
                MessageToHost messageItems = new MessageToHost("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO");

                // Message 0 uses the operation's number, storing one if it has none, and each
                // later message draws a fresh number.
                Long sequenceNumber = getNextMessageSequenceNumber(operacion, i);

                // Slots are numbered 0 to 9. Once the TEFs run out, the remaining slots are filled
                // with "0".
                for (int j = 0; j < bufferSize; j++) {
                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();
                        // Each TEF stores the number of the message it travels in and is persisted
                        // at once. getOperationSequenceNumbers later groups TEFs by that stored
                        // value.
                        setTefSequenceNumber(tefItem, sequenceNumber);
                        auxDB.persist(tefItem);

                        String targetAccount = operacionEJB.getTefField(tefItem,
                            "targetAccountNumberWithFormat");
                        operacionEJB.getTefField(tefItem,
                            "hostSequence");

                        String targetAccountTypeBusinessPK = operacionEJB
                            .getTefField(tefItem,
                                "targetAccountTypeBusinesPK");

                        messageItems
                            .put("BIQAPL" + j,
                                getMainfraimeAccountType4Transfer(targetAccountTypeBusinessPK));
                        messageItems
                            .put("BIQNUMBANCO" + j, AccountUtils.getBank(targetAccount));
                        messageItems.put("BIQNUMSUCURSAL" + j, AccountUtils.getSucursal(targetAccount));
                        messageItems
                            .put("BIQNUMCUENTA" + j, AccountUtils.getNumber(targetAccount));
                        messageItems
                            .put("BIQIMP" + j, formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount"))));

                    } else {
                        messageItems.put("BIQAPL" + j, "0");
                        messageItems.put("BIQNUMBANCO" + j, "0");
                        messageItems.put("BIQNUMSUCURSAL" + j, "0");
                        messageItems.put("BIQNUMCUENTA" + j, "0");
                        messageItems.put("BIQIMP" + j, "0");
                    }
                }
                // Trace for 23 TEFs: after message 0, remainingTefs is 13 and BIQTRANU "10"; after
                // message 1 it is 3 and "10"; after message 2 it stays 3, and since 23 − 30 is not
                // positive, BIQTRANU is "3".
                sentTefs += 10;
                remainingTefs = (remainingTefs > 10) ? remainingTefs - 10
                        : remainingTefs;

                if (tefsSet.size() - sentTefs > 0) {
                    messageItems.put("BIQTRANU", String.valueOf(10));
                } else {
                    messageItems.put("BIQTRANU", String.valueOf(remainingTefs));
                }

                // The head's BIQTRMSQ is replaced before the copy, so each message carries its own
                // number. The head is left holding the last message's number.
                messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

                // Head keys are copied after the item keys, so any item key that matches a head
                // key is overwritten by the head value.
                messageItems.putAll(messageHead);

                messageList.add(i, messageItems);

            }

            messages = messageList;
        }
        return messages;
    }

    /** ******************************************* */
    /** GROUP DE MESSAGE CONSTRUCTURS */
    /** ******************************************* */

    @Deprecated
    private List activarTarjetaPrecargadaDeposito(Map messageHead,
            Operacion operacion, Account account) throws Exception {

        // Prepaid-card deposit: one debit from the source account split over card credits,
        // packaged by the operation type's buffer size. Slots here are numbered from 1.
        DataBaseHelperServiceLocal auxDB = dbhsl;

        // Obtener la sumatoria de los importes de los tef's
        String importe = formatField(formatNumber(new Double(operacionEJB
            .getImporteOperacion(operacion))), 9, "0");

        // Montar el mensaje de cabecera que sera igual para todas las tefs
        // involucradas
        messageHead.put("BIQFS", "73");
        // The source account type goes in BIQFA, replacing the head's value, and BIQTA is "66".
        messageHead.put("BIQFA", getMainfraimeAccountType(account));
        messageHead.put("BIQTA", "66");
        messageHead.put("BIQTEST", "N");
        messageHead.put("BIQOPTX", "99");

        // The total is padded to 9 digits: 1234.5 becomes "123450" and then "000123450".
        messageHead.put("BIQDBT", importe);

        messageHead.put("BIQTCTABANCO", account.getBank());
        messageHead.put("BIQTCTASUCURSAL", account.getSucursal());
        messageHead.put("BIQTCTANRO", account.getNumber());

        // The buffer size comes from the operation type. A size of zero would make the package
        // count below divide by zero.
        int bufferSize = operacion.getTipoOperacion()
            .getMessageBufferSize().intValue();
        int tefSize = operacion.getTefs().size();

        // BIQTTREG carries the TEF count when all TEFs fit in one package, and "99" otherwise.
        if (tefSize <= bufferSize)
            messageHead.put("BIQTTREG", String.valueOf(operacion.getTefs()
                .size()));
        else
            messageHead.put("BIQTTREG", "99");

        // "FFF" marks a package without a trailer. It is reset to blanks as soon as a trailer slot
        // is written.
        messageHead.put("BIQFIN", "FFF");

        Set tefsSet = operacion.getTefs();

        List messageList = new LinkedList();

        int numberOfTEFs = tefsSet.size();

        TreeSet tefTreeSet = new TreeSet(new TefComparator());
        tefTreeSet.addAll(tefsSet);
        Iterator tefIterator = tefTreeSet.iterator();
        int messageCount = (numberOfTEFs / bufferSize)
                + ((numberOfTEFs % bufferSize > 0) ? 1 : 0);
        // Mensajes a enviar
        int remainingTefs = tefsSet.size();
        int sentTefs = 0;

        for (int i = 0; i < messageCount; i++) {
            MessageToHost messageItems = new MessageToHost("ACTIVAR.TARJETA.PRECARGADA.DEPOSITO");

            // With "99", no TEF data is written: every message carries only the trailer marker in
            // slot 1 and blanks after it.
            if (!messageHead.get("BIQTTREG").equals("99")) {
                for (int j = 1; j <= bufferSize; j++) {

                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();
                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem, "nroTarjeta")));
                    } else {
                        if (!tefIterator.hasNext())
                            messageItems.put("BIQIMPCR" + j, "         ");
                        // The first slot without a TEF gets a blank 9-character amount and the
                        // "FFF" account marker, and later slots get single spaces. Setting j past
                        // bufferSize ends the loop.
                        messageItems.put("BIQCTACR" + j, "FFF             ");

                        for (int l = j + 1; l <= bufferSize; l++) {
                            messageItems.put("BIQIMPCR" + l, " ");
                            messageItems.put("BIQCTACR" + l, " ");
                        }
                        messageHead.put("BIQFIN", "   ");
                        j = bufferSize + 1;

                    }

                }
            } else {
                messageItems.put("BIQIMPCR" + 1, "         ");
                messageItems.put("BIQCTACR" + 1, "FFF             ");
                for (int l = 2; l <= bufferSize; l++) {
                    messageItems.put("BIQIMPCR" + l, " ");
                    messageItems.put("BIQCTACR" + l, " ");
                }

                messageHead.put("BIQFIN", "   ");
            }

            Long sequenceNumber = null;

            // Example with a buffer of 5 and exactly 5 TEFs: all slots are filled, no trailer is
            // written and BIQFIN stays "FFF".
            if (i == 0) {
                // Only null counts as missing here, unlike the RPH head, which also treats zero as
                // missing.
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);

                    auxDB.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
            }

            // The number is put into the head before the copy, so each message gets its own value
            // and the head keeps the last one.
            messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

            messageItems.putAll(messageHead);

            messageList.add(i, messageItems);

        }
        return messageList;
    }

    @Deprecated
    private List activarTarjetaPrecargadaTraspaso(Map messageHead, Operacion op)
            throws Exception {
        // The first target account id decides the layout: an empty id means a card-to-card
        // transfer, and any other id loads the account and sends it as the credit account.
        Set cuentaDestinoId = operacionEJB.getTargetAccountIds(op);
        String cuentaOri = "";
        Iterator it = cuentaDestinoId.iterator();
        // With no target accounts, next() throws NoSuchElementException before any message is
        // built.
        cuentaOri = it.next().toString();

        Account cuentaDestinoEntidad = null;
        if (!cuentaOri.equals("")) {
            cuentaDestinoEntidad = (Account) dbhsl.retrieveByPK(Account.class, new Long(cuentaOri));
            messageHead.put("BIQTA", getMainfraimeAccountType(cuentaDestinoEntidad));
            messageHead.put("BIQTCTABANCO", cuentaDestinoEntidad.getBank());
            messageHead.put("BIQTCTASUCURSAL", cuentaDestinoEntidad.getSucursal());
            messageHead.put("BIQTCTANRO", cuentaDestinoEntidad.getNumber());
        }
        int bufferSize = op.getTipoOperacion()
            .getMessageBufferSize().intValue();
        int tefSize = op.getTefs().size();

        messageHead.put("BIQFIN", "FFF");
        Set tefsSet = op.getTefs();
        List messageList;

        int numberOfTEFs = tefsSet.size();

        TreeSet tefTreeSet = new TreeSet(new TefComparator());
        tefTreeSet.addAll(tefsSet);

        Iterator tefIterator = tefTreeSet.iterator();
        // Number of packages by the operation type's buffer size, rounded up, for example 12 TEFs
        // with a buffer of 5 give 3.
        int messageCount = (numberOfTEFs / bufferSize)
                + ((numberOfTEFs % bufferSize > 0) ? 1 : 0);

        // Card-to-card transfers use two slots per TEF, and transfers into an account use one.
        if (cuentaOri.equals(""))
            messageList = agregarSecuenciaEntrePlasticos(op, bufferSize,
                messageCount, messageHead, tefIterator);
        else
            messageList = agregarSecuencia(op, bufferSize, messageCount,
                messageHead, tefIterator);

        return messageList;
    }

    private List agregarSecuenciaEntrePlasticos(Operacion operacion,
            int bufferSize, int messageCount, Map messageHead, Iterator tefIterator)
            throws NumberFormatException, Exception {
        // Card to card: no debit account and no amount in the head. BIQDBT is nine zeros and BIQTA
        // is "66".
        messageHead.put("BIQTA", "66");
        messageHead.put("BIQFA", "  ");
        messageHead.put("BIQTCTABANCO", "   ");
        messageHead.put("BIQTCTASUCURSAL", "   ");
        messageHead.put("BIQTCTANRO", "      ");

        messageHead.put("BIQDBT", "000000000");

        messageHead.put("BIQFS", "73");
        messageHead.put("BIQTEST", "N");
        messageHead.put("BIQOPTX", "99");

        List messageList = new LinkedList();

        int tefSize = operacion.getTefs().size();
        // Each TEF counts twice in BIQTTREG, left-padded to two characters: 3 TEFs give "06". More
        // TEFs than the buffer size send "99".
        if (tefSize <= bufferSize)
            messageHead.put("BIQTTREG", StringUtils
                .leftPad(
                    String.valueOf(operacion.getTefs().size() * 2), 2, '0'));
        else
            messageHead.put("BIQTTREG", "99");

        for (int i = 0; i < messageCount; i++) {
            MessageToHost messageItems = new MessageToHost("ACTIVAR.TARJETA.PRECARGADA.TRASPASO");

            if (!messageHead.get("BIQTTREG").equals("99")) {
                // Slots run up to twice the buffer size because each TEF fills one slot for the
                // source card and the next for the target card.
                for (int j = 1; j <= bufferSize * 2; j++) {

                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();

                        // cada tef ocupa dos posiciones: tarjeta origen y tarjeta destino
                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem,
                                    "sourceCreditNumberWithFormat")));
                        // Advancing j inside the body makes the TEF's target card land in the slot
                        // right after its source card. The for-loop increment then moves on to the
                        // next pair.
                        j++;
                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem, "targetCreditNumber")));

                    } else {
                        if (!tefIterator.hasNext()) {
                            messageItems.put("BIQIMPCR" + j, "         ");
                            messageItems.put("BIQCTACR" + j, "FFF             ");
                        }

                        int lastTEF;
                        for (lastTEF = j + 1; lastTEF <= bufferSize; lastTEF++) {
                            messageItems.put("BIQIMPCR" + lastTEF, " ");
                            messageItems.put("BIQCTACR" + lastTEF, " ");
                        }
                        // Writing a trailer clears the "FFF" end marker in the head.
                        messageHead.put("BIQFIN", "   ");
                        j = lastTEF;

                    }

                }
            } else {
                messageItems.put("BIQIMPCR" + 1, "         ");
                messageItems.put("BIQCTACR" + 1, "FFF             ");
                for (int l = 2; l <= bufferSize; l++) {
                    messageItems.put("BIQIMPCR" + l, " ");
                    messageItems.put("BIQCTACR" + l, " ");
                }

                messageHead.put("BIQFIN", "   ");
            }

            Long sequenceNumber = null;

            // Same rule as the other packaged builders: the first message uses the operation's
            // number, storing one if it is null, and the others draw fresh numbers.
            if (i == 0) {
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);

                    dbhsl.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
            }

            messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

            messageItems.putAll(messageHead);

            messageList.add(i, messageItems);

        }
        return messageList;
    }

    /**
     * Card transfer into an account: one slot per TEF with the TEF's amount and its source card
     * number. The total amount goes in BIQDBT, padded to 9.
     */
    private List agregarSecuencia(Operacion operacion, int bufferSize,
            int messageCount, Map messageHead, Iterator tefIterator)
            throws NumberFormatException, Exception {

        // Obtener la sumatoria de los importes de los tef's
        String importe = formatField(formatNumber(new Double(operacionEJB
            .getImporteOperacion(operacion))), 9, "0");
        messageHead.put("BIQFS", "73");
        // BIQFA is "66" here, replacing the head value that was skipped for this operation type.
        messageHead.put("BIQFA", "66");
        messageHead.put("BIQTEST", "N");
        messageHead.put("BIQOPTX", "99");

        List messageList = new LinkedList();
        messageHead.put("BIQDBT", importe);

        int tefSize = operacion.getTefs().size();

        // One slot per TEF, so BIQTTREG is the plain TEF count, or "99" when there are more TEFs
        // than the buffer size.
        if (tefSize <= bufferSize)
            messageHead.put("BIQTTREG", String.valueOf(operacion.getTefs()
                .size()));
        else
            messageHead.put("BIQTTREG", "99");

        for (int i = 0; i < messageCount; i++) {
            MessageToHost messageItems = new MessageToHost("ACTIVAR.TARJETA.PRECARGADA.TRASPASO");

            if (!messageHead.get("BIQTTREG").equals("99")) {
                for (int j = 1; j <= bufferSize; j++) {

                    if (tefIterator.hasNext()) {
                        Tef tefItem = (Tef) tefIterator.next();

                        messageItems
                            .put("BIQIMPCR" + j, formatField(formatNumber(new Double(
                                operacionEJB
                                    .getTefField(tefItem, "amount"))), 9, "0"));
                        messageItems
                            .put("BIQCTACR" + j, new String(operacionEJB
                                .getTefField(tefItem,
                                    "sourceCreditNumberWithFormat")));

                    } else {
                        if (!tefIterator.hasNext())
                            messageItems.put("BIQIMPCR" + j, "         ");
                        messageItems.put("BIQCTACR" + j, "FFF             ");

                        for (int l = j + 1; l <= bufferSize; l++) {
                            messageItems.put("BIQIMPCR" + l, " ");
                            messageItems.put("BIQCTACR" + l, " ");
                        }
                        messageHead.put("BIQFIN", "   ");
                        // Setting j to bufferSize + 1 ends the slot loop after the trailer and
                        // padding have been written.
                        j = bufferSize + 1;

                    }

                }
            } else {
                messageItems.put("BIQIMPCR" + 1, "         ");
                messageItems.put("BIQCTACR" + 1, "FFF             ");
                for (int l = 2; l <= bufferSize; l++) {
                    messageItems.put("BIQIMPCR" + l, " ");
                    messageItems.put("BIQCTACR" + l, " ");
                }

                messageHead.put("BIQFIN", "   ");
            }

            Long sequenceNumber = null;

            if (i == 0) {
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);

                    dbhsl.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"));
            }

            messageHead.put("BIQTRMSQ", String.valueOf(sequenceNumber));

            messageItems.putAll(messageHead);

            messageList.add(i, messageItems);

        }
        return messageList;
    }

    /**
     * Checkbook request: a single message. The host function code, checkbook type and quantity are
     * read from the first TEF, and the source account is sent with BEQ-prefixed keys alongside the
     * BIQ head.
     */
    public MessageToHost activarSolicitud(Map messageHead, Operacion operacion,
        Account sourceAccount) throws Exception {

      MessageToHost message = new MessageToHost("ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA");
      message.putAll(messageHead);
      message.put("BIQTA", " "); // write blank char
      message.put("FILLER", "0"); // zeros
      message.put("BEQNROFRBANCO", sourceAccount.getBank());
      message.put("BEQNROFRSUCURSAL", sourceAccount.getSucursal());
      message.put("BEQNROFRCUENTA", sourceAccount.getNumber());

      Iterator tefIterator = operacion.getTefs().iterator();
        if (tefIterator.hasNext()) {
            Tef tef = (Tef) tefIterator.next();

            String hostFS = operacionEJB.getTefField(tef, "hostFS");
            // BIQFS is not fixed by code; it comes from the TEF's "hostFS" value. With no TEFs,
            // the head's message has no BIQFS at all.
            message.put("BIQFS", hostFS);

            String tipoChequera = operacionEJB.getTefField(tef, "tipoChequera");
            message.put("BEQTICHQ", tipoChequera);

            String itemCantidad = operacionEJB.getTefField(tef, "itemCantidad");
            message.put("BEQCANT", itemCantidad);
        }
        
        return message;
    }

    /**
     * ARMAR EL MENSAJE DE ACTIVAR OPERACION DE CANCELACION DE TRANSFERENCIAS
     *
     * @param operacionACancelar Operacion a cancelar.
     * @param operador Operador que solicita la cancelacion.
     * @return Lista de mensajes a enviar.
     * @throws Exception
     */
    public List armarMensajeAnulacionTransferencias(
            Operacion operacionACancelar, Operador operador) throws Exception {

        // Builds the cancellation of a transfer operation from the operation itself. It does not
        // use getOperationActivationMessageHead: it builds the BIQ head here and reuses the
        // cancelled operation's existing sequence number instead of drawing a new one.
        Account cuentaOrigen;
        String message = new String();

        try {

            Date fechaActivacion = DateUtils.getToday();

            // Seteo cuenta origen.
            String task = "Obteniedo cuenta origen de la operacion";


            // The account id string is parsed with new Long, so a non-numeric id fails here and is
            // logged by the outer catch.
            String idCuenta = this.operacionEJB.getSourceAccount(operacionACancelar);
            cuentaOrigen = (Account) this.dbhsl.retrieveByPK(Account.class,
                    new Long(idCuenta));

            logger.debug(task + ".............[ OK ]\n");

            //Seteo los parametros generales
            Map mapHead = CollectionFactory.createMap();

            try {

                //Adherente
                Adherente adherente = operador.getAdherente();
                mapHead = this.setCommonFieldHead4Message(adherente.getAdherentType(),
                        mapHead);

                String strDate = DateUtils.getDateTimeFormat(fechaActivacion,
                        "yyMMdd");

                mapHead.put("BIQDTRCV", strDate);

                //Seteo la hora actual
                String strTime = DateUtils.getDateTimeFormat(DateUtils.getToday(),
                        "HHmmss");
                mapHead.put("BIQTMRCV", strTime);

                logger.info("Setting operation id=" + operacionACancelar.getId() +
                    " sequence number: " + operacionACancelar.getSequenceNumber() +
                    ".............[ OK ]\n");

                // String.valueOf on a null Long gives the text "null", which is what BIQTRMSQ
                // carries for an operation without a number.
                mapHead.put("BIQTRMSQ",
                    String.valueOf(operacionACancelar.getSequenceNumber()));

                //Seteo adherente
                mapHead.put("BIQTK2",
                    adherente.getIdMainframe());

                // Same rule as the BIQ head: prepaid-card transfers get no source account type in
                // BIQFA. In this method, BIQFA is later overwritten by the cancellation code in
                // any case.
                if (!operacionACancelar.getTipoOperacion()
                                           .getBusinessPK()
                                           .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TARJETA_PRECARGADA_TRASPASO)) {
                    mapHead.put("BIQFA",
                        this.getMainfraimeAccountType(cuentaOrigen));
                }

                mapHead.put("BIQFILLER", " ");
                mapHead.put("BIQTEST", "N"); // N -> Operacion Real
                mapHead.put("BIQOPTX", "00");

                // Company adherents are identified by their own document and province, other
                // adherents by the operator's.
                if (adherente.getAdherentType().getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_ADHERENTE_EMPRESA)) {
                    mapHead.put("BIQOTITX",
                        adherente.getTipoDoc().getBusinessPK());
                    mapHead.put("BIQONITX",
                        formatField(adherente.getNroDoc(), 11, "0"));
                    mapHead.put("BIQOPITX",
                        adherente.getProvDoc().getBusinessPK());
                } else {
                    mapHead.put("BIQOTITX",
                        operador.getTipoDoc().getBusinessPK());
                    mapHead.put("BIQONITX",
                        formatField(operador.getNroDoc(), 11, "0"));
                    mapHead.put("BIQOPITX",
                        operador.getProvinciaEmisora().getBusinessPK());
                }

                mapHead.put("BIQDUMMY", " ");

                int nroOperador = 1;

                // Lleno los datos de las firmas que se aplican a la operación
                // Una sola firma completa, en otro caso esto tendria que cambiar.
                List firmas = this.operacionEJB.getCompleteSignatureSchemes(operacionACancelar);
                Iterator ifirmas = firmas.iterator();

                // Only the first complete signature scheme of the cancelled operation fills the
                // seven slots. An empty list leaves the slots out entirely.
                if (ifirmas.hasNext()) {
                    SignatureScheme sigScheme = (SignatureScheme) ifirmas.next();

                    Set operadores = sigScheme.getSignatoryOperators();
                    Iterator iterador = operadores.iterator();
                    nroOperador = 1;

                    // BIQOPE1 a BIQOPFILLER7
                    while (nroOperador < 8) {
                        if (iterador.hasNext()) {

                            Operador op = (Operador) iterador.next();

                            mapHead.put("BIQOPE".concat(
                                    String.valueOf(nroOperador)), "0" +
                                nroOperador);
                            mapHead.put("BIQOPTDOC".concat(
                                    String.valueOf(nroOperador)),
                                op.getTipoDoc().getBusinessPK());

                            mapHead.put("BIQOPNDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField(op.getNroDoc(), 11, "0"));

                            mapHead.put("BIQOPPDOC".concat(
                                    String.valueOf(nroOperador)),
                                op.getProvinciaEmisora().getBusinessPK());
                            mapHead.put("BIQOPFILLER".concat(
                                    String.valueOf(nroOperador)), " ");
                        } else {
                            mapHead.put("BIQOPE".concat(
                                    String.valueOf(nroOperador)), "00");

                            mapHead.put("BIQOPTDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField("0", 2, "0"));

                            mapHead.put("BIQOPNDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField("0", 11, "0"));

                            mapHead.put("BIQOPPDOC".concat(
                                    String.valueOf(nroOperador)),
                                formatField("0", 2, "0"));
                            mapHead.put("BIQOPFILLER".concat(
                                    String.valueOf(nroOperador)), " ");
                        }

                        nroOperador++;
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw e;
            }

            //Colección de los mensajes que se enviarán
            List colMensajes = new LinkedList();

            logger.info(message + ".............[ OK ]\n");

            // ******************* Obtengo el tipo de operacion
            TipoOperacion tipoOperacionACancelar = null;

            tipoOperacionACancelar = operacionACancelar.getTipoOperacion();

            MessageToHost mens = new MessageToHost("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS");

            // The amount sent is the cancelled operation's total, formatted with two implied
            // decimals.
            String importeTotalOperacion = this.formatNumber(new Double(
                        this.operacionEJB.getImporteOperacion(operacionACancelar)));

            mens.put("BIQDBT", importeTotalOperacion);

            // Los BATCH no llevan importe de debito
            if (tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH) ||
                    tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                // Batch types are sent with a zero debit: formatNumber(0.0) gives a two-decimal
                // zero that becomes "000" once the separators are stripped.
                mens.put("BIQDBT", this.formatNumber(new Double(0)));
            }

            mens.put("BIQTNRODBANCO",
                cuentaOrigen.getBank());
            mens.put("BIQTNRODSUCURSAL", cuentaOrigen.getSucursal());
            mens.put("BIQTNRODCUENTA", cuentaOrigen.getNumber());

            // BIQTIPOPROD
            String tipoProducto = "0";
            String fs = "00";
            String fdesde = "00";
            String fhasta = "00";

            if (tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "68";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "72";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
                tipoProducto = "3";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)) {
                tipoProducto = "4";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            }

            mens.put("BIQTIPOPROD", tipoProducto);
            message = "Getting Sequence Number of Operation to Cancel id ="+
                operacionACancelar.getId();
            // The sequence number identifies which earlier activation the host must cancel. A
            // cancelled operation without a number makes toString throw here.
            mens.put("BIQNROSEQUENCE",
                operacionACancelar.getSequenceNumber().toString());
            logger.info(message + ".............[ OK ]\n");
            // These three values replace the head's BIQFS, BIQFA and BIQTA before the head is
            // copied into the message.
            mapHead.put("BIQFS", fs);
            mapHead.put("BIQFA", fdesde);
            mapHead.put("BIQTA", fhasta);

            // Copio el resto de la operacion.
            mens.putAll(mapHead);

            // Agrego el mensaje recien armado a la lista de mensajes que se va a enviar.
            List colMens = new LinkedList();
            // The result is always a one-message list.
            colMens.add(mens);

            return colMens;
        } catch (Exception ex) {
            logger.error(message + ".............[ FAIL ]\n");
            logger.error("Message Exception :" + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Activa una operación de anulacion de transferencias.
     *
     * @param mapHead Campos comunes de la cabecera del mensaje.
     * @param regOperacionActivar Operacion de activacion de la anulacion.
     * @param cuentaOrigen Cuenta origen de la operacion.
     *
     * @return Lista de mensajes a enviar.
     *
     * @throws Exception
     */
    private List activarOperacionAnulacionTransferencias(Map mapHead,
        Operacion regOperacionActivar, Account cuentaOrigen)
        throws Exception {
        // Cancellation started from a cancellation operation: the id of the operation to cancel is
        // read from the activating operation's first TEF. The head passed in belongs to the
        // activating operation, so its BIQTRMSQ and signatures come from that operation.
        String message = new String();

        try {
            message = "Getting the first TEF of Operation id=" +
                regOperacionActivar.getId();

            Set tefs = regOperacionActivar.getTefs();

            Tef tefActivar = null;

            if (tefs != null) {
                // Only the first TEF in the set's iteration order is read. An empty set makes
                // next() throw NoSuchElementException.
                tefActivar = (Tef) tefs.iterator().next();
            }

            logger.info(message + ".............[ OK ]\n");
            message = "Getting the Value of field with beanFieldKey =\"operationIdToCancel\"";

            // The TEF field holds the id of the operation to cancel as text, parsed with new Long.
            Long operIdACancelar = new Long(this.operacionEJB.getTefField(tefActivar,
                        "operationIdToCancel").toString());
            logger.info(message + ".............[ OK ]\n");


            //Obtengo la operación que se va a anular
            message = "Searching Operation to Cancel id=" + operIdACancelar;

            Operacion operacionACancelar = (Operacion) this.dbhsl.retrieveByPK(Operacion.class,
                    operIdACancelar);

            logger.info(message + ".............[ OK ]\n");

            TipoOperacion tipoOperacionACancelar = null;

            tipoOperacionACancelar = operacionACancelar.getTipoOperacion();

            MessageToHost mens = new MessageToHost("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS");

            String importeTotalOperacion = this.formatNumber(new Double(
                        this.operacionEJB.getImporteOperacion(operacionACancelar)));

            mens.put("BIQDBT", importeTotalOperacion);

            // Los BATCH no llevan importe de debito
            if (tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH) ||
                    tipoOperacionACancelar.getBusinessPK().equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                // Batch types send a zero debit, "000" after formatting, just as
                // armarMensajeAnulacionTransferencias does.
                mens.put("BIQDBT", this.formatNumber(new Double(0)));
            }

            mens.put("BIQTNRODBANCO",
                cuentaOrigen.getBank());
            mens.put("BIQTNRODSUCURSAL", cuentaOrigen.getSucursal());
            mens.put("BIQTNRODCUENTA", cuentaOrigen.getNumber());

            // BIQTIPOPROD
            String tipoProducto = "0";
            String fs = "00";
            String fdesde = "00";
            String fhasta = "00";

            if (tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "68";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES) ||
                    tipoOperacionACancelar.getBusinessPK()
                                          .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "72";
                fhasta = "  ";
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
                // Unlike armarMensajeAnulacionTransferencias, a plain other-bank transfer takes
                // its product code from the activating operation's type identification when it has
                // one, and falls back to "3".
                tipoProducto = (regOperacionActivar.getOperationTypeIdentification() == null)
                    ? "3" : regOperacionActivar.getOperationTypeIdentification();
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO)) {
                tipoProducto = "4";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)) {
                tipoProducto = "1";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            } else if (tipoOperacionACancelar.getBusinessPK()
                                                 .equals(com.dorberio.cbank.domain.utils.PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
                tipoProducto = "2";
                fs = "70";
                fdesde = "70";
                fhasta = this.getMainfraimeAccountType(cuentaOrigen);
            }

            mens.put("BIQTIPOPROD", tipoProducto);
            message = "Getting Sequence Number of Operation to Cancel id ="+
                operacionACancelar.getId();
            // BIQNROSEQUENCE points the host at the cancelled operation's own activation number.
            mens.put("BIQNROSEQUENCE",
                operacionACancelar.getSequenceNumber().toString());
            logger.info(message + ".............[ OK ]\n");
            mapHead.put("BIQFS", fs);
            mapHead.put("BIQFA", fdesde);
            mapHead.put("BIQTA", fhasta);

            // Copio el resto de la operacion.
            mens.putAll(mapHead);


            // Agrego el mensaje recien armado a la lista de mensajes que se va a enviar.
            List colMens = new LinkedList();
            colMens.add(mens);

            return colMens;
        } catch (Exception ex) {
            logger.error(message + ".............[ FAIL ]\n");
            logger.error("Message Exception :" + ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Activa una operación de transferencia por caja
     *
     * @param mapHead Campos comunes de la cabecera del mensaje.
     * @param operacion Transferencia por caja a activar
     * @param cuentaOrigen Cuenta origen de la operacion.
     * @return Lista de mensajes a enviar.
     *
     * @throws Exception
     */
    private List activarTransferenciaPorCaja(Map mapHead, Operacion operacion,
        Account cuentaOrigen) throws Exception {

        // Cash-desk transfer: host function "42" with BIQTA "76". The total and the debit account
        // are written into the caller's head map, which is changed in place.
        mapHead.put("BIQFS", "42");
        mapHead.put("BIQTA", "76");
        String importe = this.formatNumber(new Double(
                    this.operacionEJB.getImporteOperacion(operacion)));
        mapHead.put("BIQDBT", importe);
        mapHead.put("BIQTNRODBANCO",
            cuentaOrigen.getBank());
        mapHead.put("BIQTNRODSUCURSAL", cuentaOrigen.getSucursal());
        mapHead.put("BIQTNRODCUENTA", cuentaOrigen.getNumber());

        // Obtengo las transferencias por caja asociadas a la operacion a activar
        Set tefsSet = operacion.getTefs();

        List messageToHostL = new LinkedList();

        int totalTransferencias = tefsSet.size();
        int i = 0;
        int maxBuffer = 10;

        TreeSet ts = new TreeSet(new TefComparator());
        ts.addAll(tefsSet);

        Iterator tefsIterator = ts.iterator();

        // Number of 10-TEF packages, rounded up: 25 TEFs give 2 + 1 = 3 messages.
        int cantMsgTrans = totalTransferencias / maxBuffer +
            ((totalTransferencias % maxBuffer > 0) ? 1 : 0);
        int totalSinTransferir = tefsSet.size();
        int totalTransferido = 0;

        while (i < cantMsgTrans) {
            // Each message reads the next TEF of the sorted set for its payment branch,
            // beneficiary document and name.
            Tef tef = (Tef) tefsIterator.next();

            MessageToHost messageToHost = new MessageToHost("ACTIVAR.TRANSFERENCIA.POR.CAJA");

            //Seteo los campos de la operacion a activar
            totalTransferido = totalTransferido + maxBuffer;
            messageToHost.put("BIQSUCCOBRO",
                this.operacionEJB.getTefField(tef,
                    "paymentSucursalBusinessPK"));
            messageToHost.put("BIQTIPDOCBEN",
                this.operacionEJB.getTefField(tef,
                    "documentTypeBusinessPK"));
            messageToHost.put("BIQNUMDOCBEN",
                this.operacionEJB.getTefField(tef,
                    "documentNumber"));
            // The beneficiary's province code is always "00".
            messageToHost.put("BIQPRODOCBEN",
                "00");

            String beneficiary = this.operacionEJB.getTefField(tef,
                    "targetBeneficiary");

            // A missing name becomes empty. Names longer than 20 characters are cut to 20, and the
            // result is upper-cased.
            if (beneficiary == null) {
                beneficiary = "";
            }

            if ((beneficiary != null) && (beneficiary.length() > 20)) {
                beneficiary = beneficiary.substring(0, 20);
            }

            beneficiary = beneficiary.toUpperCase();

            messageToHost.put("BIQBENEFIC",
                beneficiary);
            messageToHost.put("BIQIMPUESTO1", "0");
            messageToHost.put("BIQIMPUESTO2", "0");
            messageToHost.put("BIQIMPUESTO3", "0");
            messageToHost.put("BIQIMPUESTO4", "0");
            messageToHost.put("BIQIMPUESTO5", "0");
            messageToHost.put("BIQIMPUESTO6", "0");

            totalSinTransferir = (totalSinTransferir > 10)
                ? (totalSinTransferir - 10) : totalSinTransferir;

            // Same counting as the other 10-slot builders: with 25 TEFs, BIQTRANU is "10", "10"
            // and then "5".
            if ((tefsSet.size() - totalTransferido) > 0) {
                messageToHost.put("BIQTRANU",
                    String.valueOf(10));
            } else {
                messageToHost.put("BIQTRANU",
                    String.valueOf(totalSinTransferir));
            }

            //Settear entradas adecuadas para el mensaje
            messageToHost.putAll(mapHead);

            Long sequenceNumber = null;

            // El primer mensaje usa el numero de secuencia de la operacion
            if (i == 0) {
                // The first message reuses the operation's number or stores a new one, and later
                // messages draw fresh numbers.
                if (operacion.getSequenceNumber() == null) {
                    sequenceNumber = new Long(Sequencer.nextValue(
                                "mainframe_sequence"));
                    operacion.setSequenceNumber(sequenceNumber);
                    this.dbhsl.persist(operacion);
                } else {
                    sequenceNumber = operacion.getSequenceNumber();
                }
            } else {
                sequenceNumber = new Long(Sequencer.nextValue(
                            "mainframe_sequence"));
            }

            // The sequence number is written into mapHead after mapHead has already been copied
            // into this message, so it is also put directly into this message.
            mapHead.put("BIQTRMSQ",
                String.valueOf(sequenceNumber));
            messageToHost.put("BIQTRMSQ",
                String.valueOf(sequenceNumber));

            messageToHostL.add(i, messageToHost);

            i++;
        }

        return messageToHostL;
    }

    /**
     * ACTIVAR PAS CON BASE
     * @param mapHead Campos comunes de la cabecera del mensaje.
     * @param operacion Operacion a activar.
     * @param cuentaOrigen Cuenta origen de la operacion.
     * @return Mensaje a enviar.
     * @throws Exception
     */
    @Deprecated
    private MessageToHost activarPASConBase(Map mapHead, Operacion operacion,
        Account cuentaOrigen) throws Exception {
        // PAS payment with base, BIQFS "31" and BIQTA "65". The amount is the operation total
        // formatted by NumberFormaterCBK with separators removed, and the PAS code comes from the
        // first TEF's idCode.
        MessageToHost messageActivarPas = new MessageToHost("ACTIVAR.PAS");
        messageActivarPas.putAll(mapHead);
        messageActivarPas.put("BIQTA", "65");
        messageActivarPas.put("BIQFS", "31");
        messageActivarPas.put("BIQDBT",
            this.getNumberForMessage(NumberFormaterCBK.format(
                    new Double(this.operacionEJB.getImporteOperacion(
                            operacion)))));
        messageActivarPas.put("BIQCTAFRBANCO",
            cuentaOrigen.getBank());
        messageActivarPas.put("BIQCTAFRSUCURSAL",
            cuentaOrigen.getSucursal());
        messageActivarPas.put("BIQCTAFRCUENTA",
            cuentaOrigen.getNumber());

        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();

        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();

            this.operacionEJB.getTefField(tef, "entity");
            String idCode = this.operacionEJB.getTefField(tef, "idCode");
            // idCode is split after the third character: "1234567" gives BIQCDENT "123" and BIQNRO
            // "4567".
            messageActivarPas.put("BIQNRO",
                idCode.substring(3));
            messageActivarPas.put("BIQCDENT",
                idCode.substring(0, 3));

            String cuota = this.operacionEJB.getTefField(tef,
                    "cuota");
            // Slashes are removed from the installment, so "3/12" is sent as "312".
            messageActivarPas.put("BIQCUOTA",
                cuota.replaceAll("/", ""));
        }

        // BIQOPC is always "0" for PAS activations.
        messageActivarPas.put("BIQOPC", "0");

        return messageActivarPas;
    }

    /**
     * PAS payment without base, BIQFS "38". idCode is split like the with-base case, and the
     * installment is always "0".
     */
    private MessageToHost activarPASSinBase(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.PAS");
        message.putAll(messageHead);
        message.put("BIQTA", "65");
        message.put("BIQFS", "38");
        message.put("BIQDBT", getNumberForMessage(NumberFormaterCBK.format(new Double(operacionEJB
                .getImporteOperacion(operacion)))));
        message.put("BIQCTAFRBANCO", sourceAccount.getBank());
        message.put("BIQCTAFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQCTAFRCUENTA", sourceAccount.getNumber());
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        String cuota = "0";
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            operacionEJB.getTefField(tef, "entity");
            String nroPartida = operacionEJB.getTefField(tef, "idCode");
            message.put("BIQNRO", nroPartida.substring(3));
            message.put("BIQCDENT", nroPartida.substring(0, 3));
            message.put("BIQCUOTA", cuota);
        }
        message.put("BIQOPC", "0");
        return message;
    }

    /**
     * PAS card payment, BIQFS "38". Unlike the without-base case, the entity and idCode are sent
     * whole instead of splitting idCode.
     */
    private MessageToHost activarPASTarjetas(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.PAS");
        message.putAll(messageHead);
        message.put("BIQTA", "65");
        message.put("BIQFS", "38");
        message.put("BIQDBT", getNumberForMessage(NumberFormaterCBK.format(new Double(operacionEJB
                .getImporteOperacion(operacion)))));

        message.put("BIQCTAFRBANCO", sourceAccount.getBank());
        message.put("BIQCTAFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQCTAFRCUENTA", sourceAccount.getNumber());
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        String cuota = "0";
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            String entityCode = operacionEJB.getTefField(tef, "entity");
            String nroPartida = operacionEJB.getTefField(tef, "idCode");
            message.put("BIQNRO", nroPartida);
            message.put("BIQCDENT", entityCode);
            message.put("BIQCUOTA", cuota);
        }

        message.put("BIQOPC", "0");
        return message;
    }

    /**
     * Cabal card payment, BIQFS "05" and BIQTA "26". The debit account is sent as one string of
     * bank, branch and number joined with no separator.
     */
    private MessageToHost activarPASTarjetasCabal(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.PAS.TARJETA.CABAL");
        message.putAll(messageHead);
        message.put("BIQTA", "26");
        message.put("BIQFS", "05");
        message.put("BIQDBT", getNumberForMessage(NumberFormaterCBK.format(new Double(operacionEJB
                .getImporteOperacion(operacion)))));

        message.put("BIQNRODB", sourceAccount.getBank() + sourceAccount.getSucursal() + sourceAccount.getNumber());
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            String nroTarjeta = operacionEJB.getTefField(tef, "idCode");
            message.put("BIQNROTC", nroTarjeta);
        }
        return message;
    }

    /**
     * Monex purchase or sale with explicit accounts. BIQFS is "12" when the first TEF's
     * operationMonex equals the purchase constant and "13" otherwise. With no TEFs, BIQFS is not
     * set.
     */
    private MessageToHost activarCompraVentaMonex(Map messageHead, Operacion operacion, Account sourceAccount,
                                                  Account targetAccount) throws Exception {

        MessageToHost message = new MessageToHost("ACTIVAR.COMPRA.VENTA.MONEX");
        message.putAll(messageHead);
        Set tefsSet = operacion.getTefs();

        Iterator tefsIterator = tefsSet.iterator();
        if (tefsIterator.hasNext()) {
            Tef tef = (Tef) tefsIterator.next();
            String operationFlag = operacionEJB.getTefField(tef, "operationMonex");
            if (operationFlag.equals(PKConstants.TIPO_MONEX_COMPRA.toString())) {
                message.put("BIQFS", "12");
            } else
                message.put("BIQFS", "13");
        }

        String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
        message.put("BIQDBT", importe);
        message.put("BIQNROFRBANCO", sourceAccount.getBank());
        message.put("BIQNROFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQNROFRCUENTA", sourceAccount.getNumber());

        message.put("BIQNROTOBANCO", targetAccount.getBank());
        message.put("BIQNROTOSUCURSAL", targetAccount.getSucursal());
        message.put("BIQNROTOCUENTA", targetAccount.getNumber());

        return message;
    }

    /**
     * Fixed-term deposit, BIQFS "25" and BIQTA "59". The amount goes in BIQIMPORTE, and the first
     * TEF supplies the term, the tramo code and the tax fields.
     */
    private MessageToHost activarConstitucionPlazoFijo(Map messageHead, Operacion operacion, Account sourceAccount)
            throws Exception {
        MessageToHost message = new MessageToHost("ACTIVAR.CONSTITUCION.PLAZO.FIJO");
        message.putAll(messageHead);

        message.put("BIQFS", "25");
        message.put("BIQTA", "59");
        String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
        message.put("BIQIMPORTE", importe);

        message.put("BIQCTAFRBANCO", sourceAccount.getBank());
        message.put("BIQCTAFRSUCURSAL", sourceAccount.getSucursal());
        message.put("BIQCTAFRCUENTA", sourceAccount.getNumber());

        Iterator tefIterator = operacion.getTefs().iterator();
        if (tefIterator.hasNext()) {
            Tef tef = (Tef) tefIterator.next();
            // The tramo code replaces the head's "00" in BIQOPTX.
            message.put("BIQOPTX", operacionEJB.getTefField(tef, "codigoTramo"));

            String plazo = operacionEJB.getTefField(tef, "period");
            message.put("BIQPLAZO", plazo);

            String sellos = operacionEJB.getTefField(tef, "sellos");
            String ganancias = operacionEJB.getTefField(tef, "ganancias");
            // formatNumber on a String adds a "0" when the second-to-last character is '.', so
            // "12.5" becomes "12.50" and is sent as "1250".
            message.put("BIQIMPUESTO2", formatNumber(ganancias));

            String circular = operacionEJB.getTefField(tef, "instrucction");
            // segun codigo de circular la posicion de sellos varia
            if ("26".equals(circular)) {
                message.put("BIQIMPUESTO3", "0");
                message.put("BIQIMPUESTO4", formatNumber(sellos));
            } else {
                message.put("BIQIMPUESTO3", formatNumber(sellos));
                message.put("BIQIMPUESTO4", "0");
            }

        }

        message.put("BIQIMPUESTO1", "0");
        message.put("BIQIMPUESTO5", "0");
        return message;
    }

    /**
     * mensajes de transferencia a otros bancos, en paquetes de hasta el
     * tamano de buffer del tipo de operacion
     */
    private List activarTransferenciaOtrosBancos(Map messageHead, Operacion operacion, Account sourceAccount,
                                                 Operador operador, String transferIdentification) throws Exception {

        // Other-bank transfer: fills the TOB head with the debit account, total, record count and
        // dates, then splits the sorted TEFs into packages of the operation type's buffer size,
        // with a trailer in the last package.
        messageHead.put("TOBFS", "69");
        messageHead.put("TOBCTADBBANCO", sourceAccount.getBank());
        messageHead.put("TOBCTADBSUCURSAL", sourceAccount.getSucursal());
        messageHead.put("TOBCTADBCUENTA", sourceAccount.getNumber());
        String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
        messageHead.put("TOBIMPTT", importe);

        // TOBTTREG is the total number of TEFs in the operation, repeated in every package.
        messageHead.put("TOBTTREG", String.valueOf(operacion.getTefs().size()));
        messageHead.put("TOBREFUN", "VAR");
        messageHead.put("TOBDREFUN", "VARIOS");
        messageHead.put("FILLER", " ");

        // Both dates are sent in yyMMdd form.
        DateFormat formatter = new SimpleDateFormat("yyMMdd");
        String fechaCompensacion = null;
        // obteniendo fecha originante de la operacion
        logger.info("Obteniendo fecha originante de la operacion");
        // The originating date is the creation date of the last state of the first TEF in the
        // set's iteration order.
        Tef tef = (Tef) operacion.getTefs().iterator().next();
        EstadoTef estadoTef = (EstadoTef) dbhsl.retrieveByPK(EstadoTef.class, tef.getUltimoEstadoId());
        Date sourceDate = estadoTef.getFechaCreacion();

        logger.info("Fecha originante: " + sourceDate);

        // se envia el codigo de mensaje segun la operacion
        // que represente alta de Haberes o Proveedores

        String messageHandlerName;

        // "1" and "2" choose the salary and supplier handlers. Any other value, including "4" for
        // own accounts, uses the plain transfer handler.
        if ("1".equals(transferIdentification)) {
            messageHandlerName = "ACTIVAR.PAGO.HABERES.OTROS.BANCOS";
        } else if ("2".equals(transferIdentification)) {
            messageHandlerName = "ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS";
        } else {
            // por defecto se activa el mensaje de transferencia a otros bancos
            messageHandlerName = "ACTIVAR.TRANSFERENCIA.OTROS.BANCO";
        }

        // si es transferencia entre cuentas propias, la identificacion
        // debe ser 4, asi como tambien el numero de cuit del beneficiario
        // que es el cuit del adherente del operador
        boolean esEntreCuentasPropias = operacion.getOperationTypeIdentification() == null ? false : operacion
                .getOperationTypeIdentification().equals("4");

        String cuit = null;
        // An own-account transfer always sends identification "4" and uses the adherent's CUIT, or
        // eleven zeros, as the fallback beneficiary CUIT.
        if (esEntreCuentasPropias) {
            transferIdentification = "4";
            logger.info("La transferencia a otros bancos es entre cuentas propias");
            cuit = operador.getAdherente().getCuit();
            cuit = cuit == null ? formatField("0", 11, "0") : cuit;
            logger.debug("BENEFICIARIO - CUIT: " + cuit);
        }
        messageHead.put("TOBIDEN", transferIdentification);

        // validateOperationBusinessDate can throw BusinessDateExpiredException, which switches to
        // the date calculation in the catch block.
        try {
            // se valida la fecha de negocio de la operacion
            operacionEJB.validateOperationBusinessDate(operacion.getTipoOperacion().getBusinessPK());

            // Si la cuenta origen es en dolares y es transferencia a otros bancos, se calcula la
            // fecha de compensacion con la fecha de pago
            if ((operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS))
                    && (operacion.getSourceAccount().getShortDescription().equals("CAU$S") || operacion
                    .getSourceAccount().getShortDescription().equals("CCU$S"))) {
                // A plain other-bank transfer from an account whose short description is "CAU$S"
                // or "CCU$S" clears on the first workable day from the operation's payment date.
                fechaCompensacion = formatter.format(operationUtilitiesEJB.getFirstWorkableDay(operacion
                        .getPaymentDate()));
            } else {
                // All other cases clear on the first workable day counted from the originating
                // date.
                fechaCompensacion = formatter.format(operationUtilitiesEJB
                        .getFirstWorkableDay(new Date(sourceDate.getTime())));
            }
        } catch (BusinessDateExpiredException e) {
            // The business date has passed: dollar accounts take the first dollar payment date
            // counted from now. The others first move the originating date itself to a workable
            // day, so TOBFECH1 also changes in this case.
            logger.error("La fecha de activacion supera a la fecha de negocio de la operacion.");
            // Si la cuenta origen es en dolares y es transferencia a otros bancos, se calcula la
            // fecha de compensacion con la primera fecha de pago para cuenta en dolares
            if ((operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS))
                    && (operacion.getSourceAccount().getShortDescription().equals("CAU$S") || operacion
                    .getSourceAccount().getShortDescription().equals("CCU$S"))) {
                fechaCompensacion = formatter.format(operationUtilitiesEJB.getFirstPaymentDateCtaDolar(operacion
                        .getTipoOperacion(), new Date()));
            } else {
                // se corre la fecha originante al primer dia habil
                sourceDate = operationUtilitiesEJB.getFirstWorkableDay(new Date(sourceDate.getTime()));
                fechaCompensacion = formatter.format(operationUtilitiesEJB
                        .getFirstWorkableDay(new Date(sourceDate.getTime())));
            }
        }

        // se formatea la fecha originante al formato especificado
        String fechaOriginante = formatter.format(new Date(sourceDate.getTime()));

        // The originating date is formatted after the catch, so it reflects any shift made there.
        logger.info("Fecha Originante: " + fechaOriginante);
        logger.info("Fecha de Compensacion: " + fechaCompensacion);

        messageHead.put("TOBFECH1", fechaOriginante);
        messageHead.put("TOBFECH2", fechaCompensacion);

        Set tefsSet = operacion.getTefs();
        List messageList = new LinkedList();
        int numberOfTEFs = tefsSet.size();
        int bufferSize = operacion.getTipoOperacion().getMessageBufferSize().intValue();

        // ordeno los tefs de la operacion
        TreeSet tefTreeSet = new TreeSet(new TefComparator());
        // The TEFs are sorted with TefComparator so that order numbers and packages follow a
        // stable sequence.
        tefTreeSet.addAll(tefsSet);

        int tefNumber = 0;
        int packageNumber = 0;

        Iterator tefIterator = tefTreeSet.iterator();
        int messageCount = numberOfTEFs / bufferSize + (((numberOfTEFs % bufferSize) > 0) ? 1 : 0);

        // concepto de la transferencia
        String codConcepto = "";
        String motConcepto = "";
        // Each pass builds one package and takes up to bufferSize TEFs from the shared iterator.
        for (int i = 0; i < messageCount; i++) {

            MessageToHost messageItems = new MessageToHost(messageHandlerName);

            int tefCount = 0;
            while (tefIterator.hasNext() && (tefCount < bufferSize)) {

                Tef tefItem = (Tef) tefIterator.next();

                // Order numbers run across packages and start at 1. TEF 12 gets "00012" after
                // padding to 5.
                String tefOrderNumber = String.valueOf(tefNumber + 1);
                messageItems.put("TOBORDEN" + tefCount, StringUtils
                        .leftPad(tefOrderNumber, 5, "0"));


                // se guarda el numero de orden en el atributo hostOrderNumber del tef
                Iterator tefAtrIt = tefItem.getAtributos().iterator();
                // The order number is written into the TEF's "hostOrderNumber" attribute in memory
                // only; this method does not persist it.
                while (tefAtrIt.hasNext()) {
                    TefAtributoValue tefAtributoValue = (TefAtributoValue)tefAtrIt.next();
                    if (("hostOrderNumber".equals(tefAtributoValue.getTipoAtributo().getBeanField()))) {
                        tefAtributoValue.setValue(tefOrderNumber);
                    }
                }


                // cbu de LA TEF
                String cbu = operacionEJB.getTefField(tefItem, "targetAccountCbu");
                // le quito los guiones
                cbu = cbu.replaceAll("-", "");

                // codigo del banco del TEF: se completa con 0 a la izquierda
                String entityId = "0" + cbu.substring(0, 7);
                // After the dashes are removed, entity is "0" plus CBU characters 0 to 6, 8
                // characters in all.
                messageItems.put("TOBENTID" + tefCount, formatField(entityId, 8, "0"));

                // a la cuenta se le agrega por delante 000 y se completa
                // a 17 digitos
                String ctaAcred = "000" + cbu.substring(8);
                // The account part is "000" plus the CBU from index 8 onward. For a 22-digit CBU
                // that is 3 + 14 = 17 characters, so no further padding is added.
                messageItems.put("TOBCBU" + tefCount, formatField(ctaAcred, 17, "0"));
                // The per-TEF amount has two implied decimals and is left-padded with zeros to 10.
                messageItems.put("TOBIMPCR" + tefCount, formatField(formatNumber(new Double(operacionEJB.getTefField(
                        tefItem, "amount"))), 10, "0"));

                // nombre del beneficiario
                String TOBBENEF = "";
                String beneficiary = operacionEJB.getTefField(tefItem, "targetBeneficiary").toUpperCase();
                String cuitCuil = operacionEJB.getTefField(tefItem, "cuitCuil");
                String cuitTipo = operacionEJB.getTefField(tefItem, "tipoCUIT");
                // A missing CUIT becomes empty. Otherwise it is trimmed and its dashes removed, so
                // only the digits remain.
                cuitCuil = cuitCuil == null ? "" : cuitCuil.trim().replaceAll("-", "");

                // sin tipo de cuit se usa el tipo nulo
                cuitTipo = cuitTipo == null ? Constants.TIPO_CUIT_CUIL_CDI_NULO.toString() : cuitTipo;
                // Salaries with a CUIT always report type "2", replacing whatever type the TEF
                // had.
                if ("1".equals(transferIdentification) && (!"".equals(cuitCuil))) {
                    // transferencia a otro bancos HABERES - se informa tipo
                    // cuit 2 si viene con cuit
                    cuitTipo = "2";
                }
                if ("2".equals(transferIdentification) && (!"".equals(cuitCuil))) {
                    // transferencia a otro bancos PAGO PROVEEDORES - se informa
                    // tipo cuit 1 si viene con cuit y sin tipo
                    if (cuitTipo.equals(Constants.TIPO_CUIT_CUIL_CDI_NULO.toString())) {
                        // Suppliers with a CUIT but no type, meaning the null type constant,
                        // report type "1".
                        cuitTipo = "1";
                    }
                }

                // entre cuentas propias sin cuit, o sin tipo de cuit, se informa
                // el cuit del ordenante con tipo 1
                if (esEntreCuentasPropias && "".equals(cuitCuil) || "".equals(cuitTipo)) {
                    // Reached when an own-account transfer has no CUIT, or, since && binds tighter
                    // than ||, whenever the CUIT type is empty. The beneficiary then becomes the
                    // ordering party's CUIT with type "1".
                    cuitCuil = cuit;
                    cuitTipo = "1";
                }

                // trunca el beneficiario a 10 digitos si es necesario
                if (beneficiary.length() > 10) {
                    // The beneficiary name is cut to 10 characters.
                    beneficiary = beneficiary.substring(0, 10);
                }
                // si no tengo CUIL pongo blancos
                cuitCuil = (!"".equals(cuitCuil)) ? cuitCuil : "           ";
                // con tipo de cuit nulo se informa un blanco
                TOBBENEF = ((cuitTipo.equals(Constants.TIPO_CUIT_CUIL_CDI_NULO.toString())) ? " " : cuitTipo) + cuitCuil
                        + beneficiary;
                // TOBBENEF is the type, or a blank for the null type, followed by the CUIT (11
                // digits or 11 blanks) and up to 10 name characters. For example, type "2", an
                // 11-digit CUIT and "ABC" give 1 + 11 + 3 characters.
                messageItems.put("TOBBENEF" + tefCount, TOBBENEF);

                // codigo de concepto de la transferencia
                codConcepto = operacionEJB.getTefField(tefItem, "transferConceptCode");
                messageItems.put("TOBCDCON" + tefCount, codConcepto);

                // motivo del concepto de la transferencia, maximo 12 posiciones
                motConcepto = operacionEJB.getTefField(tefItem, "transferConceptObservation");
                // The observation is cut to 12 characters.
                if (motConcepto.length() > 12) {
                    motConcepto = motConcepto.substring(0, 12);
                }
                messageItems.put("TOBMOTIV" + tefCount, motConcepto);

                // cantidad de registros del paquete
                messageItems.put("TOBQPAQ", String.valueOf(tefCount + 1));

                // TOBQPAQ is overwritten for every TEF, so it ends holding the number of records
                // in this package.
                tefCount++;
                tefNumber++;
            }

            // en el ultimo paquete se marca el fin de registros y se
            // completan con blancos los campos restantes
            if (!tefIterator.hasNext()) {
                // The trailer slot holds "FFFFF" and "FFFFFFFF", and the slots after it are
                // blanked up to bufferSize. When the last package is full, the trailer index
                // equals bufferSize.
                int lastTEF = tefCount++;
                messageItems.put("TOBORDEN" + lastTEF, "FFFFF");
                messageItems.put("TOBENTID" + lastTEF, "FFFFFFFF");
                messageItems.put("TOBIMPCR" + lastTEF, " ");
                messageItems.put("TOBBENEF" + lastTEF, " ");
                for (lastTEF = tefCount; lastTEF < bufferSize; lastTEF++) {
                    messageItems.put("TOBORDEN" + lastTEF, " ");
                    messageItems.put("TOBENTID" + lastTEF, " ");
                    messageItems.put("TOBIMPCR" + lastTEF, " ");
                    messageItems.put("TOBBENEF" + lastTEF, " ");
                }
            }

            // Head keys are copied after the slot keys; their names do not overlap with the
            // indexed slot keys.
            messageItems.putAll(messageHead);

            // TOBNRPAQ counts packages from 1 and TOBCORR from 0, both advancing once per package.
            messageItems.put("TOBNRPAQ", String.valueOf(i + 1));
            messageItems.put("TOBCORR", String.valueOf(packageNumber++));

            int indexRealValue = i + 1;
            // tipo de transmision: I inicial, C intermedio, F final,
            // H paquete unico
            String transmissionType = "";
            // Three packages are marked I, C and F; a single package is marked H.
            if (indexRealValue < messageCount) {

                if (i == 0) {
                    transmissionType = "I";
                } else {
                    transmissionType = "C";
                }

            } else {

                if (i == 0) {
                    transmissionType = "H";
                } else {
                    transmissionType = "F";
                }

            }

            messageItems.put("TOBTPTRA", transmissionType);
            // TOBFINAL is the same fixed marker in every package.
            messageItems.put("TOBFINAL", "FFFFFFF");

            messageList.add(i, messageItems);
        }
        return messageList;
    }

	// Activacion de transferencia Pago Haberes
	private List activarTransferenciaPagoHaberes(Map messageHead, Operacion operacion, Account sourceAccount, Operador operador)
			throws Exception {
		// Message Activacion Head
		messageHead.put("BIQFS", "53"); // codigo de la app host
		// Salary payment: host function "53" with the source type from the big-transfer mapping
		// and BIQTA "66". The total and the debit account are written into the caller's head map.
		messageHead.put("BIQFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("BIQTA", "66"); // Tipo de operacion Host
		String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
		messageHead.put("BIQTIMPT", importe); // Importe total de las transferencias
		messageHead.put("BIQTNRODBANCO", sourceAccount.getBank()); // Debitar cuenta banco
		messageHead.put("BIQTNRODSUCURSAL", sourceAccount.getSucursal());
		messageHead.put("BIQTNRODCUENTA", sourceAccount.getNumber());
		// fin del Message Activacion Head

		Set tefsSet = operacion.getTefs();
		List messageList = new LinkedList();
		int numberOfTEFs = tefsSet.size();
		int bufferSize = 10;

		// Ordenando los TEF
		TreeSet tefTreeSet = new TreeSet(new TefComparator());
		tefTreeSet.addAll(tefsSet);

		Iterator tefIterator = tefTreeSet.iterator();
		// Number of 10-slot packages, rounded up: 10 TEFs give exactly 1 and 11 give 2.
		int messageCount = numberOfTEFs / 10 + (numberOfTEFs % 10 > 0 ? 1 : 0);
		int remainingTefs = tefsSet.size();
		int sentTefs = 0;

		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost("ACTIVAR.PAGO.HABERES");
			// Message 0 uses or stores the operation's number, and later messages draw fresh
			// numbers. Each TEF then records the number of its message.
			Long sequenceNumber = getNextMessageSequenceNumber(operacion, i);
			for (int j = 0; j < bufferSize; j++) {
				if (tefIterator.hasNext()) {
					Tef tefItem = (Tef)tefIterator.next();
					setTefSequenceNumber(tefItem, sequenceNumber); // le asocio la secuencia acumulada de este TEF a este
					// TEF
					dbhsl.persist(tefItem);
					String targetAccountTypeBusinessPK = operacionEJB.getTefField(tefItem, "targetAccountTypeBusinesPK");
					// Targets use the transfer mapping: 0→21, 1→22, 2→43, 5→20.
					messageItems.put("BIQAPL" + j, getMainfraimeAccountType4Transfer(targetAccountTypeBusinessPK)); // cuenta
																													// Accreedor
																													// tipo
																													// de
																													// cuenta

					String targetAccountFormat = operacionEJB.getTefField(tefItem, "targetAccountNumberWithFormat");
					messageItems.put("BIQNUMBANCO" + j, AccountUtils.getBank(targetAccountFormat)); // cuenta Accreedor
																									// banco
					messageItems.put("BIQNUMSUCURSAL" + j, AccountUtils.getSucursal(targetAccountFormat)); // cuenta
																											// Accreedor
																											// sucursal
					messageItems.put("BIQNUMCUENTA" + j, AccountUtils.getNumber(targetAccountFormat)); // cuenta Accreedor
																										// numero de
																										// cuenta

					messageItems.put("BIQIMP" + j, formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount")))); // cuenta
																													// Accreedor
																													// importe
				} else { // cargo datos por default.
					// Slots without a TEF are filled with "0" so that each message always has ten
					// entries.
					messageItems.put("BIQAPL" + j, "0");
					messageItems.put("BIQNUMBANCO" + j, "0");
					messageItems.put("BIQNUMSUCURSAL" + j, "0");
					messageItems.put("BIQNUMCUENTA" + j, "0");
					messageItems.put("BIQIMP" + j, "0");
				}
			}

			sentTefs = sentTefs + bufferSize;
			remainingTefs = remainingTefs > bufferSize ? remainingTefs - bufferSize : remainingTefs;
			// BIQTRANU is "10" for every full package and the leftover count for the last one: 13
			// TEFs give "10" and then "3".
			if ((tefsSet.size() - sentTefs) > 0) { // esto es lo que se manda si tienen todos los registros

				messageItems.put("BIQTRANU", String.valueOf(bufferSize));
			} else { // es el ultimo paquete entonces tengo que mandar los remanentes
				messageItems.put("BIQTRANU", String.valueOf(remainingTefs));
			}

			messageItems.putAll(messageHead);
			// BIQTRMSQ is put after the head copy, so each message's own number replaces the
			// head's value. The head keeps the number from its builder.
			messageItems.put("BIQTRMSQ", String.valueOf(sequenceNumber)); // Message Recorrido Sequencia Number
			messageList.add(i, messageItems);
		}

		return messageList;
	}

	private List activarTransferenciaPagoHaberesBatch(Map messageHead, Operacion operacion, Account sourceAccount, Operador operador)
			throws Exception {
		// Message Activacion Head
		messageHead.put("RPHFS", "69"); // codigo de la app host
		// Salary batch: RPHFS "69" and RPHTA "68", with the source type from the big-transfer
		// mapping.
		messageHead.put("RPHFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("RPHTA", "68"); // Tipo de operacion Host

		// The activation date is the "paymentDate" of the first TEF in the set's iteration order.
		// A value not in dd/MM/yyyy makes parse throw ParseException.
		String paymentDateString = operacionEJB.getTefField((Tef)operacion.getTefs().iterator().next(),
				"paymentDate");
		DateFormat paymentDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		Date activationDate = paymentDateFormatter.parse(paymentDateString);
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		// RPHFECAC is in yyyyMMdd form, eight digits, unlike the yyMMdd receive date of the head.
		messageHead.put("RPHFECAC", formatter.format(activationDate)); // Fecha activacion, Fecha en la que se van a
																		// ejecutar

		messageHead.put("RPHCTADBBANCO", sourceAccount.getBank()); // Debitar cuenta banco
		messageHead.put("RPHCTADBSUCURSAL", sourceAccount.getSucursal());
		messageHead.put("RPHCTADBCUENTA", sourceAccount.getNumber());

		// The total is left-padded with zeros to 10 digits.
		String importe = formatField(formatNumber(new Double(operacionEJB.getImporteOperacion(operacion))), 10, "0");
		messageHead.put("RPHIMPTT", importe); // Importe total de las transferencias
		// fin del Message Activacion Head

		Set tefsSet = operacion.getTefs();
		List messageList = new LinkedList();
		int numberOfTEFs = tefsSet.size();
		int bufferSize = 113;

		// Ordenando los TEF
		TreeSet tefTreeSet = new TreeSet(new TefComparator());
		tefTreeSet.addAll(tefsSet);

		int tefNumber = 0;
		Iterator tefIterator = tefTreeSet.iterator();
		// Packages of 113 records: 250 TEFs give 2 + 1 = 3 messages holding 113, 113 and 24
		// records.
		int messageCount = numberOfTEFs / bufferSize + (numberOfTEFs % bufferSize > 0 ? 1 : 0);
		messageHead.put("RPHTTREG", String.valueOf(operacion.getTefs().size())); // Recorrido Total Number
		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost("ACTIVAR.PAGO.HABERES.BATCH");
			// RPHNRPAQ numbers the packages from 1.
			messageItems.put("RPHNRPAQ", String.valueOf(i + 1)); // Recorrido Packete Number, Starting with 1

			int tefCount = 0;
			Tef tefItem = null;
			for (tefCount = 0; tefIterator.hasNext() && tefCount < bufferSize; tefCount++) {
				tefItem = (Tef)tefIterator.next();
				// The order number runs across packages and is padded to 5. It is stored on the
				// TEF through actualizarTEF and persisted straight after.
				String hostOrderNumber = formatField(String.valueOf(tefNumber + 1), 5, "0"); // Batch Serial Number
				messageItems.put("RPHORDEN" + tefCount, hostOrderNumber); // Batch Serial Number
				operacionEJB.actualizarTEF(tefItem, "hostOrderNumber", hostOrderNumber);

				String executorName = "MessageConstructor.activarTransferenciaPagoHaberesBatch";

				dbhsl.persist(tefItem);
				// Batch target types use their own mapping: 0→1, 1→2, 2→4, 5→3, and any other type
				// gives an empty string.
				messageItems.put("RPHTCTAC" + tefCount,
						getMainframeAccountType4PagoHaberes(operacionEJB.getTefField(tefItem,
								"targetAccountTypeBusinesPK"))); // Accreedor-Account-Tipo (Traduzco a los
																				// tipos del Host)

				messageItems.put("RPHCTACRBANCO" + tefCount, operacionEJB.getTefField(tefItem,
						"targetAccountBank")); // Accreedor-Account-Bank
				messageItems.put("RPHCTACRSUCURSAL" + tefCount, operacionEJB.getTefField(tefItem,
						"targetAccountSucursal")); // Accreedor-Account-Sucursal
				messageItems.put("RPHCTACRCUENTA" + tefCount, operacionEJB.getTefField(tefItem,
						"targetAccountNumber")); // Accreedor-Account-Number

				messageItems.put("RPHIMPCR" + tefCount, formatField(formatNumber(new Double(operacionEJB.getTefField(
								tefItem, "amount"))), 15, "0")); // Accreedor-Account-Amount
				// RPHQPAQ is overwritten for every record, so it ends holding the number of
				// records in this package.
				messageItems.put("RPHQPAQ", String.valueOf(tefCount + 1)); // cantidad de registros de este paquete

				tefNumber++;
			}

			// indico si el mensaje ya fue enviado a host, segun el ultimo TEF del paquete
			String wasSendTefToHost = operacionEJB.getTefField(tefItem, "sentToHost");
			// A missing, blank or "null" sentToHost value counts as false. new Boolean gives true
			// only for the text "true", ignoring case.
			if ((wasSendTefToHost == null) || (wasSendTefToHost.trim().equals("")) || (wasSendTefToHost.trim().equals("null"))) {
				wasSendTefToHost = "false";
			}
			Boolean wasSendMessageToHost = new Boolean(wasSendTefToHost);

			logger.info("El mensaje mensaje \"" + (i + 1) + "\" de la operacion id=" + operacion.getId()
					+ " fue enviado a Host? =" + wasSendMessageToHost);
			// The flag is stored as a Boolean object, not as text, and it reflects only the last
			// TEF of the package.
			messageItems.put("MENSAJE_ENVIADO_A_HOST", wasSendMessageToHost);

			// en el ultimo paquete marco el fin y completo los registros que faltan con blancos
			if (!tefIterator.hasNext()) {
				// With 250 TEFs, the trailer goes into slot 24 of the third package and slots 25
				// to 112 are blanked. A full last package puts the trailer at index 113.
				int lastTEF = tefCount++;

				messageItems.put("RPHORDEN" + lastTEF, "FFFFF"); // Host force to fill the control field
				// The account type field of the trailer holds "F" and its bank field holds "F ".
				messageItems.put("RPHTCTAC" + lastTEF, "F"); // Host force to fill the header control field, Value: 'F'
				// (end of company)
				messageItems.put("RPHCTACRBANCO" + lastTEF, "F "); // The same if last accounts
				messageItems.put("RPHCTACRSUCURSAL" + lastTEF, " "); // The same if last accounts
				messageItems.put("RPHCTACRCUENTA" + lastTEF, " "); // The same if last accounts
				messageItems.put("RPHIMPCR" + lastTEF, " "); // The same if last accounts

				for (lastTEF = tefCount; lastTEF < bufferSize; lastTEF++) {
					messageItems.put("RPHORDEN" + lastTEF, " "); // Host force to fill the control field
					messageItems.put("RPHTCTAC" + lastTEF, " "); // Host force to fill the header control field
					messageItems.put("RPHCTACRBANCO" + lastTEF, " "); // The same if last accounts
					messageItems.put("RPHCTACRSUCURSAL" + lastTEF, " "); // The same if last accounts
					messageItems.put("RPHCTACRCUENTA" + lastTEF, " "); // The same if last accounts
					messageItems.put("RPHIMPCR" + lastTEF, " "); // The same if last accounts
				}
			}

			// Head keys are copied last, so every package carries the same RPH head, including
			// RPHTTREG.
			messageItems.putAll(messageHead);
			int indexRealValue = i + 1;
			String transmissionType = "";
			// Three packages are marked I, C and F; a single package is marked H.
			if (indexRealValue < messageCount) { // C = Continuation message // I = Start of the file
				if (i == 0) {
					transmissionType = "I";
				} else {
					transmissionType = "C";
				}
			} else { // F = end of file // H = Only on message
				if (i == 0) {
					transmissionType = "H";
				} else {
					transmissionType = "F";
				}
			}
			messageItems.put("RPHTPTRA", transmissionType); // Tipo de transmision "External Field"
			messageItems.put("RPHFINAL", "FFFFFFF"); // External Field

			messageList.add(i, messageItems);
		}
		return messageList;
	}

	// activacion de transferencia de pago a proveedores
	private List createActivationMessageForPaymentProviders(Map messageHead, Operacion operacion, Account sourceAccount,
			Operador operador) throws Exception {
		// Supplier payments use the shared 10-slot builder, differing from the unemployment fund
		// payments only by handler name.
		List messageList = createActivationMessageForProvidersOrUnemploymentFoundPayment(messageHead,
				"ACTIVAR.PAGO.PROVEEDORES", operacion, sourceAccount);
		return messageList;
	}

	// activacion de transferencia de pago a fondo de desempleo
	private List createActivationMessageForUnemployeesFoundPayment(Map messageHead, Operacion operacion, Account sourceAccount,
			Operador operador) throws Exception {
		// Unemployment fund payments use the same builder with the "ACTIVAR.PAGO.FONDO.DESEMPLEO"
		// handler.
		List messageList = createActivationMessageForProvidersOrUnemploymentFoundPayment(messageHead,
				"ACTIVAR.PAGO.FONDO.DESEMPLEO", operacion, sourceAccount);
		return messageList;
	}

	/**
	 * Shared 10-slot builder for supplier and unemployment fund payments: host function "45" with
	 * BIQTA "66". Its sequence and packaging rules are the same as
	 * activarTransferenciaPagoHaberes.
	 */
	private List createActivationMessageForProvidersOrUnemploymentFoundPayment(Map messageHead, String messageToHost,
			Operacion operacion, Account sourceAccount) throws Exception {
		// Message Activacion Head
		messageHead.put("BIQFS", "45"); // codigo de la app host
		messageHead.put("BIQFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("BIQTA", "66"); // Tipo de operacion Host
		String importe = formatNumber(new Double(operacionEJB.getImporteOperacion(operacion)));
		messageHead.put("BIQTIMPT", importe); // Importe total de las transferencias
		messageHead.put("BIQTNRODBANCO", sourceAccount.getBank()); // Debitar cuenta banco
		messageHead.put("BIQTNRODSUCURSAL", sourceAccount.getSucursal());
		messageHead.put("BIQTNRODCUENTA", sourceAccount.getNumber());
		// fin del Message Activacion Head

		Set tefsSet = operacion.getTefs();
		List messageList = new LinkedList();
		int numberOfTEFs = tefsSet.size();
		int bufferSize = 10;

		// Ordenando los TEF
		TreeSet tefTreeSet = new TreeSet(new TefComparator());
		tefTreeSet.addAll(tefsSet);

		Iterator tefIterator = tefTreeSet.iterator();
		int messageCount = numberOfTEFs / 10 + (numberOfTEFs % 10 > 0 ? 1 : 0);
		int remainingTefs = tefsSet.size();
		int sentTefs = 0;

		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost(messageToHost);
			// Message 0 reuses or stores the operation's number, and each later message draws a
			// new one. Every TEF in the package stores that number and is persisted.
			Long sequenceNumber = getNextMessageSequenceNumber(operacion, i);
			for (int j = 0; j < bufferSize; j++) {
				if (tefIterator.hasNext()) {
					Tef tefItem = (Tef)tefIterator.next();
					setTefSequenceNumber(tefItem, sequenceNumber); // le asocio la secuencia acumulada de este TEF a este
					// TEF
					dbhsl.persist(tefItem);
					String targetAccountTypeBusinessPK = operacionEJB.getTefField(tefItem, "targetAccountTypeBusinesPK");
					messageItems.put("BIQAPL" + j, getMainfraimeAccountType4Transfer(targetAccountTypeBusinessPK)); // cuenta
																													// Accreedor
																													// tipo
																													// de
																													// cuenta

					String targetAccountFormat = operacionEJB.getTefField(tefItem, "targetAccountNumberWithFormat");
					messageItems.put("BIQNUMBANCO" + j, AccountUtils.getBank(targetAccountFormat)); // cuenta Accreedor
																									// banco
					messageItems.put("BIQNUMSUCURSAL" + j, AccountUtils.getSucursal(targetAccountFormat)); // cuenta
																											// Accreedor
																											// sucursal
					messageItems.put("BIQNUMCUENTA" + j, AccountUtils.getNumber(targetAccountFormat)); // cuenta Accreedor
																										// numero de
																										// cuenta

					messageItems.put("BIQIMP" + j, formatNumber(new Double(operacionEJB.getTefField(tefItem, "amount")))); // cuenta
																													// Accreedor
																													// importe
				} else { // cargo datos por default.
					messageItems.put("BIQAPL" + j, "0");
					messageItems.put("BIQNUMBANCO" + j, "0");
					messageItems.put("BIQNUMSUCURSAL" + j, "0");
					messageItems.put("BIQNUMCUENTA" + j, "0");
					messageItems.put("BIQIMP" + j, "0");
				}
			}

			sentTefs = sentTefs + bufferSize;
			remainingTefs = remainingTefs > bufferSize ? remainingTefs - bufferSize : remainingTefs;
			// BIQTRANU is "10" for every full package and the remainder for the last: 21 TEFs give
			// "10", "10" and "1".
			if ((tefsSet.size() - sentTefs) > 0) { // esto es lo que se manda si tienen todos los registros

				messageItems.put("BIQTRANU", String.valueOf(bufferSize));
			} else { // es el ultimo paquete entonces tengo que mandar los remanentes
				messageItems.put("BIQTRANU", String.valueOf(remainingTefs));
			}

			messageItems.putAll(messageHead);
			// The message's own number replaces the head's BIQTRMSQ after the copy.
			messageItems.put("BIQTRMSQ", String.valueOf(sequenceNumber)); // Message Recorrido Sequencia Number
			messageList.add(i, messageItems);
		}

		return messageList;
	}

	/**
	 * Supplier batch: same layout as the salary batch, but with RPHTA "72" and the supplier batch
	 * handler.
	 */
	private List activarTransferenciaPagoProveedoresBatch(Map messageHead, Operacion operacion, Account sourceAccount,
			Operador operador) throws Exception {
		// Message Activacion Head
		messageHead.put("RPHFS", "69"); // codigo de la app host
		// The source type comes from the big-transfer mapping, where 2 becomes "20".
		messageHead.put("RPHFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("RPHTA", "72"); // Tipo de operacion Host

		String paymentDateString = operacionEJB.getTefField((Tef)operacion.getTefs().iterator().next(),
				"paymentDate");
		DateFormat paymentDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		Date activationDate = paymentDateFormatter.parse(paymentDateString);
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		messageHead.put("RPHFECAC", formatter.format(activationDate)); // Fecha activacion, Fecha en la que se van a
																		// ejecutar

		messageHead.put("RPHCTADBBANCO", sourceAccount.getBank()); // Debitar cuenta banco
		messageHead.put("RPHCTADBSUCURSAL", sourceAccount.getSucursal());
		messageHead.put("RPHCTADBCUENTA", sourceAccount.getNumber());

		String importe = formatField(formatNumber(new Double(operacionEJB.getImporteOperacion(operacion))), 10, "0");
		messageHead.put("RPHIMPTT", importe); // Importe total de las transferencias
		// fin del Message Activacion Head

		Set tefsSet = operacion.getTefs();
		List messageList = new LinkedList();
		int numberOfTEFs = tefsSet.size();
		int bufferSize = 113;

		// Ordenando los TEF
		TreeSet tefTreeSet = new TreeSet(new TefComparator());
		tefTreeSet.addAll(tefsSet);

		int tefNumber = 0;
		Iterator tefIterator = tefTreeSet.iterator();
		// Packages of 113 records: 113 TEFs give exactly one package, marked H, with the trailer
		// at index 113.
		int messageCount = numberOfTEFs / bufferSize + (numberOfTEFs % bufferSize > 0 ? 1 : 0);
		messageHead.put("RPHTTREG", String.valueOf(operacion.getTefs().size())); // Recorrido Total Number
		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost("ACTIVAR.PAGO.PROVEEDORES.BATCH");
			messageItems.put("RPHNRPAQ", String.valueOf(i + 1)); // Recorrido Packete Number, Starting with 1

			int tefCount = 0;
			Tef tefItem = null;
			for (tefCount = 0; tefIterator.hasNext() && tefCount < bufferSize; tefCount++) {
				tefItem = (Tef)tefIterator.next();
				String hostOrderNumber = formatField(String.valueOf(tefNumber + 1), 5, "0");
				messageItems.put("RPHORDEN" + tefCount, hostOrderNumber); // Batch Serial Number
				// The order number is stored on the TEF and the TEF persisted at once, so the
				// batch and its TEFs carry the same numbering.
				operacionEJB.actualizarTEF(tefItem, "hostOrderNumber", hostOrderNumber);

				String executorName = "MessageConstructor.activarTransferenciaPagoProveedoresBatch";

				dbhsl.persist(tefItem);

				messageItems.put("RPHTCTAC" + tefCount,
						getMainframeAccountType4PagoHaberes(operacionEJB.getTefField(tefItem,
								"targetAccountTypeBusinesPK"))); // Accreedor-Account-Tipo (Traduzco a los
																				// tipos del Host)

				messageItems.put("RPHCTACRBANCO" + tefCount, operacionEJB.getTefField(tefItem,
						"targetAccountBank")); // Accreedor-Account-Bank
				messageItems.put("RPHCTACRSUCURSAL" + tefCount, operacionEJB.getTefField(tefItem,
						"targetAccountSucursal")); // Accreedor-Account-Sucursal
				messageItems.put("RPHCTACRCUENTA" + tefCount, operacionEJB.getTefField(tefItem,
						"targetAccountNumber")); // Accreedor-Account-Number

				messageItems.put("RPHIMPCR" + tefCount, formatField(formatNumber(new Double(operacionEJB.getTefField(
								tefItem, "amount"))), 15, "0")); // Accreedor-Account-Amount
				messageItems.put("RPHQPAQ", String.valueOf(tefCount + 1)); // cantidad de registros de este paquete

				tefNumber++;
			}

			// indico si el mensaje ya fue enviado a host, segun el ultimo TEF del paquete
			String wasSendTefToHost = operacionEJB.getTefField(tefItem, "sentToHost");
			if ((wasSendTefToHost == null) || (wasSendTefToHost.trim().equals("")) || (wasSendTefToHost.trim().equals("null"))) {
				wasSendTefToHost = "false";
			}
			Boolean wasSendMessageToHost = new Boolean(wasSendTefToHost);

			logger.info("El mensaje mensaje \"" + (i + 1) + "\" de la operacion id=" + operacion.getId()
					+ " fue enviado a Host? =" + wasSendMessageToHost);
			messageItems.put("MENSAJE_ENVIADO_A_HOST", wasSendMessageToHost);

			// en el ultimo paquete marco el fin y completo los registros que faltan con blancos
			if (!tefIterator.hasNext()) {
				int lastTEF = tefCount++;

				messageItems.put("RPHORDEN" + lastTEF, "FFFFF"); // Host force to fill the control field
				messageItems.put("RPHTCTAC" + lastTEF, "F"); // Host force to fill the header control field, Value: 'F'
				// (end of company)
				messageItems.put("RPHCTACRBANCO" + lastTEF, "F "); // The same if last accounts
				messageItems.put("RPHCTACRSUCURSAL" + lastTEF, " "); // The same if last accounts
				messageItems.put("RPHCTACRCUENTA" + lastTEF, " "); // The same if last accounts
				messageItems.put("RPHIMPCR" + lastTEF, " "); // The same if last accounts

				for (lastTEF = tefCount; lastTEF < bufferSize; lastTEF++) {
					messageItems.put("RPHORDEN" + lastTEF, " "); // Host force to fill the control field
					messageItems.put("RPHTCTAC" + lastTEF, " "); // Host force to fill the header control field
					messageItems.put("RPHCTACRBANCO" + lastTEF, " "); // The same if last accounts
					messageItems.put("RPHCTACRSUCURSAL" + lastTEF, " "); // The same if last accounts
					messageItems.put("RPHCTACRCUENTA" + lastTEF, " "); // The same if last accounts
					messageItems.put("RPHIMPCR" + lastTEF, " "); // The same if last accounts
				}
			}

			messageItems.putAll(messageHead);
			int indexRealValue = i + 1;
			String transmissionType = "";
			if (indexRealValue < messageCount) { // C = Continuation message // I = Start of the file
				if (i == 0) {
					transmissionType = "I";
				} else {
					transmissionType = "C";
				}
			} else { // F = end of file // H = Only on message
				if (i == 0) {
					transmissionType = "H";
				} else {
					transmissionType = "F";
				}
			}
			messageItems.put("RPHTPTRA", transmissionType); // Tipo de transmision "External Field"
			messageItems.put("RPHFINAL", "FFFFFFF"); // External Field

			messageList.add(i, messageItems);
		}
		return messageList;
	}

	/**
	 * Turns payment-history lines into maps. Each input map must hold partida1 to partida7, and a
	 * missing key throws NullPointerException from toString.
	 */
	public Collection parseLineaPagoPAS(Collection collection) {
		ArrayList result = new ArrayList();

		for (Iterator i = collection.iterator(); i.hasNext();) {
			Map h = (Map)i.next();

			String[] fields = null;

			for (int j = 1; j < 8; j++) { // for of 7 positions
				// '*', '(' and ')' are replaced with spaces before splitting, so they never appear
				// in a field.
				String l = h.get("partida" + j).toString().replace('*', ' ').replace('(', ' ').replace(')', ' ');
				fields = StringUtils.split(l);

				// Only lines that split into exactly six fields are kept, mapped in order to
				// fechapago, moneda, monto, cajero, cuota and codigo_seguridad. Other lines are
				// dropped.
				if (fields.length == 6) {
					Map line = CollectionFactory.createMap();
					line.put("fechapago", fields[0]);
					line.put("moneda", fields[1]);
					line.put("monto", fields[2]);
					line.put("cajero", fields[3]);
					line.put("cuota", fields[4]);
					line.put("codigo_seguridad", fields[5]);
					result.add(line);
				}
			}
		}

		return result;
	}

	
	/**
	 * Parsea las partidas de la consulta de deuda PAS en lineas con cuota,
	 * fecha de vencimiento y monto.
	 * @param collection
	 * @return
	 */
	public Collection parseLineaConsultaDeudaPAS(Collection collection) {
		ArrayList result = new ArrayList();
		Iterator i = collection.iterator();
		while (i.hasNext()) {
			Map h = (Map) i.next();
			String fields[] = null;
			for (int j = 1; j < 8; j++) {
				String l = h.get("partida" + j).toString();
				fields = StringUtils.split(l);
				if (fields.length == 5) {
					Map line = CollectionFactory.createMap();
					line.put("cuota", fields[2]);
					line.put("fechavto", fields[3]);
					line.put("monto", fields[4]);
					result.add(line);
				}
				if (fields.length == 4) {
					Map line = CollectionFactory.createMap();
					line.put("cuota", fields[1]);
					line.put("fechavto", fields[2]);
					line.put("monto", fields[3]);
					result.add(line);
				}
			}
		}
		return result;
	}

	private String getResuAccountType(Account account) throws Exception {
		String accountType = "";
		// Account codes for the "SBL" system, used by the statement and cheque queries.
		accountType = this.commonQueriesEJB.getAccountTypeCodeForSystem("SBL", account.getType());
		return accountType;
	}

	
	private String getAssetMsgAccountType(String biAccountType) throws Exception {
		String accountType = "";
		// Account codes for the "ASSET- Cod. Sistema" system, used by the monex message for the
		// debit and credit types.
		accountType = this.commonQueriesEJB.getAccountTypeCodeForSystem(
										"ASSET- Cod. Sistema", biAccountType);
		return accountType;
	}

	
	private String getMainfraimeAccountType(Account account) {
		return getMainfraimeAccountType(account.getType());
	}

	private String getMainfraimeAccountType(String accountType) {
		// Integer.parseInt throws NumberFormatException on a non-numeric type. Mapping 0→21, 1→22,
		// 5→43, 9→20, and any other number gives an empty string.
		switch (Integer.parseInt(accountType)) {
			case 0:
				accountType = "21";
				break;
			case 1:
				accountType = "22";
				break;
			case 5:
				accountType = "43";
				break;
			case 9:
				accountType = "20";
				break;
			default:
				accountType = "";
		}
		return accountType;
	}
	/**
	 * @param accountType
	 * @return
	 */
	private String getMainframeAccountType4PagoHaberes(String accountType) {
		// es el valor a devuelver
		String accountTypeCode = "";  
		// Batch record mapping 0→1, 1→2, 2→4, 5→3, with an empty string for any other number.
		switch (Integer.parseInt(accountType)) {
		case 0:
			accountTypeCode = "1";
			break;
		case 1:
			accountTypeCode = "2";
			break;
		case 2:
			accountTypeCode = "4";
			break;
		case 5:
			accountTypeCode = "3";
			break;
		default:
			accountTypeCode = "";
		}

		return accountTypeCode;
	}
	
	/**
	 * 
	 * @param account
	 * @return
	 */
	private String getMainfraimeAccountType4BigTransfer(Account account) {
		// es el valor a devuelver
		String accountType = "";  
		// Big-transfer mapping 0→21, 1→22, 2→20, 5→43. It differs from getMainfraimeAccountType,
		// which maps 9 rather than 2 to "20".
		switch (Integer.parseInt(account.getType())) {
		case 0:
			accountType = "21";
			break;
		case 1:
			accountType = "22";
			break;
		case 2:
			accountType = "20";
			break;
		case 5:
			accountType = "43";
			break;
			default:
				accountType = "";
		}
		return accountType;
	}
	/**
	 * 
	 * @param accountType
	 * @return
	 */
	private String getMainfraimeAccountType4Transfer(String accountType) {
		
		String accountTypeCode = "";
		// Transfer-target mapping 0→21, 1→22, 2→43, 5→20, the reverse of the big-transfer mapping
		// for types 2 and 5.
		switch (Integer.parseInt(accountType)) {
		case 0:
			accountTypeCode = "21";
			break;
		case 1:
			accountTypeCode = "22";
			break;
		case 2:
			accountTypeCode = "43";
			break;
		case 5:
			accountTypeCode = "20";
			break;
		default:
			accountTypeCode = "";
		}
		return accountTypeCode;
	}

	/**
	 * Formats a host amount that carries a separate sign. "D" makes it negative, and unparseable
	 * text is formatted as zero instead of failing.
	 */
	public static String formatDouble(String sign, String number)
											throws NumberFormaterCBKException {
		double aux;
		try {
			if (sign.equals("D"))
				number = "-" + number;
			// Double.parseDouble accepts "." as the decimal point, so the host value must use that
			// form to be read.
			aux = Double.parseDouble(number);
		} catch (NumberFormatException nfe) {
			logger.error("", nfe);
			aux = Double.parseDouble("0.00");
		}
		return NumberFormaterCBK.format(new Double(aux),
											Constants.APPLICATION_LOCALE, 2, 2);
	}

	/**
	 * Same as formatDouble but for an amount with two implied decimals: "12345" becomes 123.45
	 * before formatting.
	 */
	public static String formatDouble100(String sign, String number)
											throws NumberFormaterCBKException {
		double aux;
		try {
			if (sign.equals("D"))
				number = "-" + number;
			aux = Double.parseDouble(number);
			aux = aux / 100;
		} catch (NumberFormatException nfe) {
			logger.error("", nfe);
			aux = Double.parseDouble("0.00");
		}
		return NumberFormaterCBK.format(new Double(aux),
											Constants.APPLICATION_LOCALE, 2, 2);
	}

	public static String formatDate(String date) {
		// date debe tener formato DDMMAAAA
		String year, month, day;
		// A 7-character date is taken to have lost its leading zero, which is restored. The year
		// is then the last four characters, the month the two before it, and the day the first
		// two.
		if (date.length() == 7) {
			date = "0" + date;
		}
		year = date.substring(date.length() - 4);
		month = date.substring(date.length() - 6, date.length() - 4);
		day = date.substring(0, 2);

		// pongo en formato DD/MM/AAAA
		return day + "/" + month + "/" + year;
	}

	/**
	 * Metodo que compone el nro de doc de un operador para ser incluido en el
	 * mensaje.
	 * 
	 * @return String tipo doc + nro doc + provincia doc
	 */
	public String formatDocNumber(Operador operador) {
		// seteo tipodoc
		String tipoDoc = operador.getTipoDoc().getBusinessPK();

		// seteo nrodoc
		String nroDoc = formatField(operador.getNroDoc(), 11, "0");

		// seteo prov doc (somos de la provincia 00)
		String provinciaDoc = "00";

		// Example: type "01" and number "12345678" give "01" + "00012345678" + "00". The province
		// is always "00".
		String nroDocString = tipoDoc + nroDoc + provinciaDoc;
		return nroDocString;
	}

	/**
	 * Formatea un numero al formato esperado por el mensaje hacia hosts,
	 * quitando comas y puntos.
	 * @param number
	 * @return
	 */
	
	public String getNumberForMessage(String number) {
		// Removes every comma and then every dot, so "1.234,56" and "1,234.56" both give "123456".
		String result = "";
		String aux = number.replaceAll(",", "");

		for (int i = 0; i < aux.length(); i++) {
			if (aux.charAt(i) != '.') {
				result += aux.charAt(i);
			}
		}

		return result;
	}

	
	/**
	 * Formateo un numero recibido como String o Double, a un numero sin decimales, borrando punto y coma.
	 * @param number puede ser String, obj, o double
	 * @return
	 */
	public String formatNumber(Object number) throws Exception {
		// Produces digits with two implied decimals. A Double is formatted with exactly two
		// decimals before the separators are removed: 1234.5 gives "123450" and 0 gives "000".
		try {
			String numberString = null;
			if (number instanceof String) {
				numberString = (String) number;
				// A String ending in a single decimal after '.' gets a trailing zero, so "12.5" is
				// sent as "1250". Strings are not formatted further before the separators are
				// removed.
				if (numberString.charAt(numberString.length() - 2) == '.') {
					numberString = numberString + "0";
				}
			} else
			{
				numberString = NumberFormaterCBK.format(new Double(String
						.valueOf(number)),
						Constants.APPLICATION_LOCALE, 2, 2);
			}
	
			numberString = numberString.replaceAll(",", "");
			numberString = numberString.replaceAll("\\.", "");
	
			return numberString;
		} catch (NumberFormaterCBKException e) {
			// Only formatter failures are logged here before being rethrown. Other exceptions
			// leave the method unlogged.
			this.logger.error("Error al formatear el importe", e);
			throw e;
		}
	}
	
	
	/**
	 * Left-pads with the filler until the length is reached: ("123", 5, "0") gives "00123". A
	 * field already at or over the length is returned unchanged, never truncated.
	 */
	public String formatField(String field, int length, String filler) {
		String head = "";
		while (head.length() < (length - field.length()))
			head += filler;

		String returnString = head + field;
		return returnString;
	}

	
	/**
	 * Decides the card payment path from the first TEF in a list built from the set's iteration
	 * order. It is true when that TEF has an "entity" attribute whose value is "927".
	 */
	private boolean isCardPaymentForCabal(Operacion operacion ) {
		boolean isCabal = false;
		
		Iterator iter = ((Tef) new LinkedList(operacion.getTefs()).get(0))
		.getAtributos().iterator();
		while (iter.hasNext()) {
			TefAtributoValue element = (TefAtributoValue) iter.next();
			TefAtributoDef def = element.getTipoAtributo();
			// Attributes without a definition are skipped, so they can never match.
			if (def != null){
				if (element.getTipoAtributo().getBeanField()
						.equals("entity")) {
					if (element.getValue().equals("927")) {// todo agarrar el valor de la bd
						isCabal = true;
					}
				}
			}
		}
		return isCabal;
	}
	
	
	/**
	 * Inicializa con valores vacios el area de esquema de firmas del mensaje.
	 * @param message
	 */
	private void initAreaEsquemaFirmas(MessageToHost message) {
		// Fills all seven BEQ signatory slots with zero placeholders and "00" markers, so a
		// message has every slot even when no scheme is loaded.
		for (int nroOperador = 1; nroOperador < 8; nroOperador++)
		{
			//todo ver en el doc que dice de los valores posibles
			message.put("BEQOPE" + nroOperador,"00");
			
			//tipo doc 
			message.put("BEQOPTDOC" + nroOperador, StringUtils.rightPad("0", 2, '0'));
			
			//nro doc
			message.put("BEQOPNDOC" + nroOperador, StringUtils.rightPad("0", 11, '0'));
			
			//codigo provincia 
			message.put("BEQOPPDOC" + nroOperador, StringUtils.rightPad("0", 2, '0'));

			//filler
			message.put("BEQOPFILLER" + nroOperador, " ");	
		}
	}
	
	/**
	 * Carga en el mensaje los operadores firmantes del primer esquema de firmas
	 * de la operacion.
	 * @param message
	 * @param operacion
	 * @throws Exception
	 */
	private void loadAreaEsquemaFirmas(MessageToHost message, Operacion operacion)  throws Exception{
		
		// Loads the first complete signature scheme into the BEQ slots. The area is zeroed first,
		// so slots beyond the last signatory keep their placeholders.
		List esquemasDeFirmas = this.operacionEJB.getCompleteSignatureSchemes(operacion);
		Iterator iterEsqFirmas = esquemasDeFirmas.iterator();
		
		Operador operador = null;
		int nroOperador = 1;
		
		//inicializar la parte de firmas
		this.initAreaEsquemaFirmas(message);
		
		//se necesita solo un esquema de firmas para la operacion
		if (iterEsqFirmas.hasNext()) {
			SignatureScheme scheme = (SignatureScheme) iterEsqFirmas.next();
			Set operadoresFirmantes = scheme.getSignatoryOperators();
			Iterator iterOperadoresFirmantes = operadoresFirmantes.iterator();
	
			// At most seven signatories are written; any further ones in the set are ignored.
			while ( nroOperador <= 7 && iterOperadoresFirmantes.hasNext()) {
				operador = (Operador) iterOperadoresFirmantes.next();
	
//				todo ver en el doc que dice de los valores posibles
				message.put("BEQOPE" + nroOperador,"0" + nroOperador);
				
				//tipo doc 
				message.put("BEQOPTDOC" + nroOperador, operador.getTipoDoc().getBusinessPK());
				
				//nro doc
				message.put("BEQOPNDOC" + nroOperador, this.formatField(operador.getNroDoc(), 11, "0"));
				
				//codigo provincia 
				message.put("BEQOPPDOC" + nroOperador, operador.getProvinciaEmisora().getBusinessPK());
	
				//filler
				message.put("BEQOPFILLER" + nroOperador, " ");
				
				nroOperador++;
			}
		}
	}
	
	/**
	 * Compra, venta de monex
	 * @param operacion
	 * @param operador 
	 * @return
	 */
	private MessageToHost activarOperacionMonex(Operacion operacion, Operador operador)  throws Exception 
	{
		// Builds the monex activation from the first TEF: the accounts, currency, amount, trade
		// type and mode go to createCompraVentaMonexMessage, then the rate, market hours, ticket
		// number and signatures are added.
		final int LONGITUD_CAMPO_COTIZACION = 7;
		final int LONGITUD_NRO_SECUENCIA = 9;
		Account  sourceAccount = operacion.getSourceAccount();
		String cuentaDebito = sourceAccount.getNroCuentaASSET();
		String tipoCuentaDebito = sourceAccount.getType();
				
		Set tefs = operacion.getTefs();
		
		Tef tef = (Tef) tefs.iterator().next();
		// A local service reference shadows the field here, so this method reads TEF fields
		// through a new lookup rather than operacionEJB.
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal ) ServiceLocator.getInstance()
								.getLocalEJBInstance(OperacionService.class);
				
		// The credit account id, currency, amount and trade type are parsed from TEF text, and a
		// non-numeric value throws NumberFormatException.
		Long idCuentaCredito = Long.valueOf(operacionEJB.getTefField(tef, "cuentaCredito"));
		Account destAccount = (Account) this.dbhsl.retrieveByPK(Account.class, idCuentaCredito);
		String cuentaCredito = destAccount.getNroCuentaASSET();
		String tipoCuentaCredito = destAccount.getType();
		
		Long monedaOperacion  = Long.valueOf(operacionEJB.getTefField(tef, "monedaOperacion"));

		Double importeOperacion = Double.valueOf(operacionEJB.getTefField(tef, "amount"));
		Long tipoOperacionMonex  = Long.valueOf(operacionEJB.getTefField(tef, "tipoOperacionMonex"));
				
		MessageToHost result = createCompraVentaMonexMessage(operador, tipoCuentaDebito, cuentaDebito, tipoCuentaCredito
				, cuentaCredito, tipoOperacionMonex,  monedaOperacion,
				importeOperacion, operacionEJB.getTefField(tef, "modalidad"));
		
		//cotizacion:  7 enteros sin decimales 
		
		Double cotizacion = Double.valueOf(operacionEJB.getTefField(tef, "cotizacion"));		
		// The rate is sent with two implied decimals, padded with zeros to 7: 12.5 gives "1250"
		// and then "0001250".
		String strCotizacion =  StringUtils.leftPad(this.formatNumber(cotizacion),LONGITUD_CAMPO_COTIZACION,'0') ;
		
		
		result.put("COTIZACION", strCotizacion);//cotizacion
		
//		a continuacion se ingresa la hora de apertura del mercado
		String horaInicioOperatoria = operacionEJB.getTefField(tef, "horaInicioOperatoria");
		result.put("APERTURA", horaInicioOperatoria);//hora apertura
				
//		a continuacion se ingresa la hora de cierre del mercado
	
		String horaFinOperatoria = operacionEJB.getTefField(tef, "horaFinOperatoria");
		result.put("CIERRE", horaFinOperatoria);//hora cierre
		
//		el numero de secuencia es el numero de secuencia de la operacion
		Date fechaOperacion = operacion.getFechaNegocio();
		// The operation's own number replaces the fresh BEQTRMSQ that createCommonPart drew.
		result.put("BEQTRMSQ", operacion.getSequenceNumber().toString());//numero secuencia al host
		// The sequence is padded with zeros to 9 digits, 4567 becoming "000004567".
		String secuencia =  StringUtils.leftPad((String) result.get("BEQTRMSQ"), LONGITUD_NRO_SECUENCIA, '0');		
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fechaOperacion);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added. Single-digit months and days get a leading
		// zero, giving an 8-digit yyyyMMdd string.
		int month = calendar.get(Calendar.MONTH) + 1;//La cuenta de meses se inicia en 0
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuffer s = new StringBuffer();
		s.append(year);

		if (month < 10)
			s.append(0);

		s.append(month);
		
		if (day < 10)
			s.append(0);
		
		s.append(day);
		
		// The ticket number joins the branch, the 8-digit business date and the 9-digit sequence.
		String numeroBoleto = sourceAccount.getSucursal() + s.toString() + secuencia;
		
		result.put("NROBOLETO", numeroBoleto);
		
		// The signatory area is loaded last, so the operation's signature scheme is included in
		// the activation message.
		this.loadAreaEsquemaFirmas(result,operacion);
		
		return result;
	}
	
	/**
	 * Crea el mensaje que se utiliza tanto para la consulta como para compra de dolares
	 * @param operador
	 * @param tipoCtaDebito
	 * @param cuentaDebito
	 * @param tipoCtaCredito
	 * @param cuentaCredito
	 * @param tipoOperacionMonex
	 * @param monedaOperacion
	 * @param importeOperacionMonex
	 * @param modalidad
	 * @return
	 * @throws Exception
	 */
	private MessageToHost createMonexMessage(Operador operador, String tipoCtaDebito, String cuentaDebito, String
			tipoCtaCredito , String cuentaCredito, Long tipoOperacionMonex, Long monedaOperacion, Double importeOperacionMonex, String modalidad) throws Exception
	{
		// Shared monex builder: the BEQ common part with a fresh sequence, the BIQCOD/TOBCOD pair
		// and BEQCOD, the trade direction, the ASSET account codes, currency, amount and
		// documents. The query and trade variants then set ACCION.
		final int LONGITUD_CAMPO_IMPORTE = 15;
		final int LONGITUD_NRO_DOCUMENTO  = 11;
		String messageHandler = "MONEX.COMPRAVENTA";
		String opTipoDoc = operador.getTipoDoc().getBusinessPK();
		String opNroDoc = operador.getNroDoc();
		String emisorDoc = operador.getProvinciaEmisora().getBusinessPK();
		Adherente adherente = operador.getAdherente(); 
		String idMainframeAdherente = adherente.getIdMainframe();
		String tipoDocAdherente = adherente.getTipoDoc().getBusinessPK();
		String nroDocAdherente = adherente.getNroDoc();
		String emisorDocAdherente = adherente.getProvDoc().getBusinessPK();
		MessageToHost message = createCommonPart(idMainframeAdherente, "N",
				opTipoDoc, opNroDoc, messageHandler,
				String.valueOf(Sequencer.nextValue("mainframe_sequence")),
				DateUtils.getToday());

		Map header = CollectionFactory.createMap();
		header = setCommonFieldHead4Message(adherente.getAdherentType(),
				header);
		
//		en funcion de la naturaleza del adherente se setea el codigo BEQCOD
		if ( operador.getAdherente().getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)){
			header.put("BEQCOD", "A381");
		}else{
			header.put("BEQCOD", "A380");
		}	
		message.putAll(header);
//		en funcion del tipo de operacion se hace la compra o la venta
		if (tipoOperacionMonex.equals(PKConstants.TIPO_MONEX_VENTA)){
//			venta 13
			message.put("BEQFS", "13");
		} else{
//			compra 12
			message.put("BEQFS", "12");
		}
		
		 message.put("BEQFA", this.getAssetMsgAccountType(tipoCtaDebito));
		 
		 message.put("BEQTA", this.getAssetMsgAccountType(tipoCtaCredito));
		
		// Dollars are sent as "USD" and euros as "EUR". Any other currency leaves MONEDA unset.
		if (monedaOperacion.equals(PKConstants.CURRENCY_DOLAR_PK)){
			message.put("MONEDA", "USD");
		} else if ( monedaOperacion.equals(PKConstants.CURRENCY_EURO_PK)){
			message.put("MONEDA", "EUR");
		} 

		message.put("CTADESDE",cuentaDebito);//cta desde
		
		message.put("CTAHASTA", cuentaCredito);//cta hasta
		
//		Formatear el importe
		
		String strImporte  = this.formatNumber(importeOperacionMonex); 
		// The amount is sent with two implied decimals, padded with zeros to 15: 100.0 gives
		// "10000" and then "000000000010000".
		String importe =  StringUtils.leftPad(strImporte,LONGITUD_CAMPO_IMPORTE,'0') ; 
		message.put("MONTO", importe);//monto
		
		// The ordering person is the operator's type, number and province joined without padding,
		// while ADHDOC pads the adherent's number to 11.
		message.put("BIQONITX", opTipoDoc + opNroDoc + emisorDoc);//persona ordenante
		
//		se completa el nro de cuit con 0 a la izquierda
		StringUtils.leftPad(nroDocAdherente,LONGITUD_NRO_DOCUMENTO,'0');
//		para obtener el nro cuit antes tenemos que obtener el tipo de documento y la provincia
		message.put("ADHDOC", tipoDocAdherente + StringUtils.leftPad(nroDocAdherente,LONGITUD_NRO_DOCUMENTO,'0') + emisorDocAdherente);//documento adherente
		
		message.put("BEQOPTX", "99");
		
		message.put("MODALIDAD", modalidad);
		
		return message;
	}
	
	/**
	 * Crea el mensaje para la consulta de cotizacion con la union a la terminal
	 * @param operador
	 * @param cuentaDebitoShortDesc
	 * @param cuentaDebito
	 * @param cuentaCreditoShortDesc
	 * @param cuentaCredito
	 * @param tipoOperacionMonex
	 * @param monedaOperacion
	 * @param importeOperacionMonex
	 * @return
	 * @throws Exception
	 */
	public MessageToHost createConsultaCotizMonexMessage(Operador operador, String cuentaDebitoShortDesc, String cuentaDebito, String
			cuentaCreditoShortDesc , String cuentaCredito, Long tipoOperacionMonex, Long monedaOperacion, Double importeOperacionMonex) throws Exception
	{
		// Rate query: the signatory area is zeroed because a query carries no signatures. ACCION
		// is "V", and the rate, hours and ticket are zero placeholders of 7, 4, 4 and 20
		// characters.
		MessageToHost message = this.createMonexMessage(operador, cuentaDebitoShortDesc,cuentaDebito ,cuentaCreditoShortDesc
				,cuentaCredito ,tipoOperacionMonex ,monedaOperacion ,importeOperacionMonex,"P"); 
//		se anula el AREA DE ESQUEMA FIRMAS ya que no se utiliza en la consulta
		this.initAreaEsquemaFirmas(message);
	
		
		
		// TIPO DE AREA: V = CONSULTA; P = PUNTA A HOST (NO OBLIGATORIO)
		message.put("ACCION", "V");
//		cotizacion:  7 enteros sin decimales 
		message.put("COTIZACION", StringUtils.rightPad("0", 7, '0'));//cotizacion
		
//		a continuacion se ingresa la hora de apertura de la operatoria mercado
		
		message.put("APERTURA", StringUtils.rightPad("0", 4, '0'));//hora apertura
		
		
//		a continuacion se ingresa la hora de cierre de la operatoria mercado

		message.put("CIERRE", StringUtils.rightPad("0", 4, '0'));//hora cierre
		message.put("NROBOLETO", StringUtils.rightPad("0", 20, '0'));
		
		return message;
	}
	
	/**
	 * Crea el mensaje que se utiliza para la compra de dolares
	 * @param operador
	 * @param cuentaDebitoShortDescription
	 * @param cuentaDebito
	 * @param cuentaCreditoShortDescription
	 * @param cuentaCredito
	 * @param tipoOperacionMonex
	 * @param monedaOperacion
	 * @param importeOperacionMonex
	 * @param modalidad
	 * @return
	 * @throws Exception
	 */
	public MessageToHost createCompraVentaMonexMessage(Operador operador, String cuentaDebitoShortDescription, String cuentaDebito, String
			cuentaCreditoShortDescription , String cuentaCredito, Long tipoOperacionMonex,
			Long monedaOperacion, Double importeOperacionMonex, String modalidad) throws Exception
			{
		// Trade message: the same fields as the query, with ACCION "P" and the caller's mode.
		// activarOperacionMonex adds the rate, hours, ticket and signatures.
		MessageToHost message = this.createMonexMessage(operador, cuentaDebitoShortDescription, cuentaDebito
				,cuentaCreditoShortDescription ,cuentaCredito ,tipoOperacionMonex, monedaOperacion, importeOperacionMonex,modalidad);
		
	
	
		// TIPO DE AREA:  P = PUNTA A HOST (NO OBLIGATORIO)
		message.put("ACCION", "P");
			return message;
	}
	
	
	
	
	
	/**
	 * Guarda en el tef el nro de secuencia del mensaje a host.
	 * @param tef
	 * @param sequenceNumber
	 */
	private void setTefSequenceNumber(Tef tef, Long sequenceNumber) {
		// The value is written into the TEF's "hostSequence" field. The callers persist the TEF
		// straight afterwards so that getOperationSequenceNumbers can read it.
		tef.setTefField(tef, "hostSequence", sequenceNumber.toString());
	}
	
	
	/**
	 * Metodo que genera el nroSecuencia a host para el tef 
	 * (nro operador = mainfraime sequence, adh = next value)
	 * Nota: para el nro de operador se guarda en op ya que es igual
	 * para todos los tef de la op. 
	 * 
	 * Nota2: se hace o si o si luego de haber persistido ya todos
	 * los tefs, sino es atomico, habria problemas al hacer globedit 
	 * antes de persistir de los valores nros secuencia
	 * 
	 * @return
	 */
	private Long getNextMessageSequenceNumber(Operacion operacion, int messageNumber){
		// Numbering rule for packaged messages: message 0 reuses the operation's number, or draws,
		// sets and persists one when it is null. Every later message draws a fresh number that is
		// not stored on the operation.
		Long sequenceNumber=null;
		
		//para el primer mensaje de la op se usa el nro de secuencia de la op
		if (messageNumber==0){
			if (operacion.getSequenceNumber()==null){
				sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"))	;														
				operacion.setSequenceNumber(sequenceNumber);
				this.dbhsl.persist(operacion);
			} else{
				sequenceNumber = operacion.getSequenceNumber();
			}
		} else {
			sequenceNumber = new Long(Sequencer.nextValue("mainframe_sequence"))	;
		}
		return sequenceNumber;
	}
	
	/**
	 * Obtiene el conjunto de numemros de secuencia para los mensajes de operacion
	 * que hay que enviar al host, sin repetir los nros de secuencia consecutivos
	 * de los tefs ordenados.
	 * 
	 * @param operacion
	 * @return
	 * @throws BusinessException
	 */
	private List<Long> getOperationSequenceNumbers(Operacion operacion) throws BusinessException {
		// Returns the distinct message numbers of an operation, in the sort order of its TEFs. The
		// status query builds one message per number.
		List<Long> sequenceNumbers = new LinkedList<Long>();

		Set tefs = operacion.getTefs();
		
		// Los tefs se ordenan para que los que comparten nro de secuencia queden juntos
		TreeSet<Tef> tefTreeSet = new TreeSet<Tef>(new TefComparator());
		tefTreeSet.addAll(operacion.getTefs()); 

		
		Long lastSequenceNumber = null;
		Long currentSequenceNumber = null;
		for (Tef tef : tefTreeSet) {
			// obtenemos el nro de secuencia del mensaje, para saber
			// los valores que tenemos que incluir en el mensaje a host
			try {
				// A missing or non-numeric "hostSequence" becomes a BusinessException naming the
				// TEF id, so one bad TEF stops the whole query.
				currentSequenceNumber = Long.valueOf(operacionEJB.getTefField(tef, "hostSequence"));
			}  catch (NumberFormatException  e){
				logger.error("", e);
			 	throw ExceptionFactory.createBusinessException(
							"Error en formato del numero de secuencia del mensaje a " +
							"host para tef id " + tef.getId());
			} catch (Exception e){
				logger.error("", e);
				throw ExceptionFactory.createBusinessException(
							"Error recuperando numero de secuencia del mensaje a hsot " +
							"para tef id " + tef.getId());
			}
				
				
			// Only consecutive repeats are skipped: sorted values 101, 101, 102, 102, 103 give
			// [101, 102, 103]. A value that comes back after a different one would be added again.
			if (lastSequenceNumber != null && currentSequenceNumber.compareTo(lastSequenceNumber)==0) {
				continue;
			}
			
			lastSequenceNumber = currentSequenceNumber;
			sequenceNumbers.add(lastSequenceNumber);
		}
		return sequenceNumbers;
	}
	
	/**
	 * Este metodo compone los mensajes necesarios para consultar al host mainframe
	 * el estado de una operacion.
	 * Note: se puede armar mas de un mensaje, ya que si las TEFs tienen distintos numeros de secuencia
	 * se crean distintos mensajes
	 * 
	 * @param adhIdMainframe Identificador del adherente en el host mainframe
	 * @return List elementos MessageToHost con los mensajes de consulta de la operacion 
	 * @throws Exception
	 */
	public List<MessageToHost> createConsultaEstadoOperacionMessage(Operacion operacion, Operador operador, String adhIdMainframe)
						throws Exception {
		// Builds one status query per distinct message number of the operation. The head is built
		// with the persist flag on, so each call stores a new sequence number on the operation.
		Date activationDate = DateUtils.getToday();
		Account sourceAccount = operacion.getSourceAccount();
		Map messageHead = getOperationActivationMessageHead(operacion, operador, activationDate, sourceAccount, true);

		// BIQPEIMP is 1259 characters, produced by padding an empty string to that length.
		final int BIQPEIMP_LEN = 1259;
	
		List<MessageToHost> messages = new LinkedList<MessageToHost>();

		List<Long> sequenceNumbers = getOperationSequenceNumbers(operacion);
		
		// para cada numero de secuencia de mensaje generamos un mensaje
		
		//Se debe ingrersar la fecha informada a host 
		String operationActivationDate = DateUtils.getDateTimeFormat(operacion.getPaymentDate(),
					"yyyyMMdd");
		
		
		for(Long hostMessageSequenceNumber:sequenceNumbers){

			MessageToHost currentMessage = new MessageToHost("CONSULTA.ESTADO.OPERACION");
	
			currentMessage.putAll(messageHead);
	
			//Fecha de Operacion
			currentMessage.put("BIQPEFEC", operationActivationDate);
			// Each query asks about one earlier activation message, identified by the number its
			// TEFs stored.
			currentMessage.put("BIQPESEQ", String.valueOf(hostMessageSequenceNumber));
			currentMessage.put("BIQPEADH", adhIdMainframe);
			currentMessage.put("BIQFS", "02");

			// Status queries always use BIQFS "02" with BIQFA and BIQTA "66", replacing the head's
			// values.
			currentMessage.put("BIQFA", "66");
			currentMessage.put("BIQTA", "66");
			
			currentMessage.put("BIQPEIMP", StringUtils.leftPad("", BIQPEIMP_LEN));
	
			messages.add(currentMessage);
		}
		return messages;
	}

}

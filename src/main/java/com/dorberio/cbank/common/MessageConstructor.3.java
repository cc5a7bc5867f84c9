package com.dorberio.cbank.common;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MessageConstructor {

	static Logger logger = Logger.getLogger(MessageConstructor.class);

	private OperacionServiceLocal operacionEJB;
	private CommonQueriesServiceLocal commonQueriesEJB;
	private OperationUtilitiesServiceLocal operationUtilitiesEJB;
	private DataBaseHelperServiceLocal dbhsl;

	public MessageToHost createChequesPropiosRechazadosMessage(Account account,
			String nroItem, String codigoMensaje, String TSName,
			String fechaDesde, String fechaHasta) throws Exception {
		String messageHandler = "chequesPropiosRechazados";

		Map h = CollectionFactory.createMap();
		// Both dates arrive as dd/MM/yyyy and go to the host as ddMMyyyy, for example 05/03/2024
		// becomes 05032024.
		String desde = DateUtils.getDateTimeFormat(DateUtils
				.getDateFromString(fechaDesde, "dd/MM/yyyy"), "ddMMyyyy");
		String hasta = DateUtils.getDateTimeFormat(DateUtils
				.getDateFromString(fechaHasta, "dd/MM/yyyy"), "ddMMyyyy");
		h.put("fechaDesde", desde);
		h.put("fechaHasta", hasta);
		// The request code sets the query kind: "04" for the account's own rejected cheques and
		// "05" for third-party ones.
		h.put("codPed", "04");
		h.put("nroItem", nroItem);
		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		MessageToHost message = buildConsultasHastable(account, h,
				messageHandler);

		return message;
	}

	public MessageToHost createChequesTercerosRechazadosMessage(
			Account account, String nroItem, String codigoMensaje, String TSName)
			throws Exception {
		String messageHandler = "chequesTercerosRechazados";

		Map h = CollectionFactory.createMap();
		// Third-party rejected cheques are always asked for today only, so the start and end dates
		// are the same.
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

		String messageHandler = "consultacbu";
		// The message sequence number is the next value of mainframe_sequence, so every message
		// built here uses up one value.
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

	public MessageToHost createPrestamos(String tipoDoc, String nroDoc,
			String codProv) {
		// This message is created with an empty handler name and gets none of the common header
		// fields.
		MessageToHost h = new MessageToHost("");
		h.put("TIPO-DOC", tipoDoc);
		h.put("NRO-DOC", nroDoc);
		h.put("COD-PCIA", codProv);
		return h;
	}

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
		// These lines only log whether each service is present. They do not stop the method, so a
		// missing operacionEJB or dbhsl shows up later as a NullPointerException.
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

		// The activation date is taken once and used for the whole header. The source account ID
		// is a String from the operation service and is turned into a Long key, so a value that is
		// not a number throws NumberFormatException.
		Date activationDate = DateUtils.getToday();
		String task = "Obteniedo cuenta origen de la operacion";
		String sourceAccountID = operacionEJB.getSourceAccount(operacion);
		Account sourceAccount = (Account) dbhsl.retrieveByPK(Account.class,
				new Long(sourceAccountID));
		logger.debug(task + ".............[ OK ]\n");
		logger.info("operacion.getSequenceNumber() = "+operacion.getSequenceNumber());
		// The generic header is built with false here, while activarOperacion passes true for the
		// same builder.
		Map messageHead = getOperationActivationMessageHead(operacion,
				operador, activationDate, sourceAccount,false);
		
		logger.info("operacion.getSequenceNumber() = "+operacion.getSequenceNumber());
		messageHead.put("BIQTA", "  ");
		messageHead.put("BIQDBT", "0");
		messageHead.put("BIQCTADB", "0");
		messageHead.put("BIQTIPOPROD", "1");
		// A status query on an operation without a sequence number sends 0 in BIQNRSQ2.
		Long sequenceNumber = operacion.getSequenceNumber();
		if (sequenceNumber == null)
			sequenceNumber = new Long(0);
		messageHead.put("BIQNRSQ2", String.valueOf(sequenceNumber));
		
		List messageList = CollectionFactory.createList();
		// The caller gets a list with a single element, the header map, which is the whole query
		// message.
		messageList.add(0, messageHead);

		return messageList;
	}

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
		String sourceAccountID = operacionEJB.getSourceAccount(operacion);
		Account sourceAccount = (Account) dbhsl.retrieveByPK(Account.class,
				new Long(sourceAccountID));
		logger.debug(task + ".............[ OK ]\n");
		TipoOperacion tipoOperacion = operacion.getTipoOperacion();
		Map messageHead;
		// The header builder is picked by operation type before any body is built. Other-bank
		// transfers, including salary and supplier payments, and the two batch types each get
		// their own header. Every other type uses the generic header with its last argument set to
		// true.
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
			if (tipoOperacion.getBusinessPK().equals(
					PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
					|| tipoOperacion
							.getBusinessPK()
							.equals(
									PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)) {
				messageHead = getOperationActivationMessageHead4BigTransfer(
						operacion, operador, activationDate, sourceAccount);
			} else {
				messageHead = getOperationActivationMessageHead(operacion,
						operador, activationDate, sourceAccount, true);
			}
		}

		List hostMessageList = new LinkedList();

		// Each branch below returns, so the first matching type decides the message list. The
		// header has to be built already, since most body builders copy it.
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS)) {
			task = "Obteniedo cuenta(s) destino de la operacion";
			Set targetAccountsSet = operacionEJB.getTargetAccountIds(operacion);
			logger.debug(task + ".............[ OK ]\n");
			Iterator targetAccountIDsIterator = targetAccountsSet.iterator();
			Account targetAccount = null;

			// Only the first ID in the target set is read. When the set is empty, targetAccount
			// stays null and BIQTA keeps the value the header gave it. The own-accounts builder
			// then reads the target account, so a null account fails there.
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

			// The other-bank header fields are set only here. They are added to the head built by
			// the other-bank header builder above, and then the transfer builder receives that
			// head.
			messageHead.put("TOBTA", "70");
			String cuit = operador.getAdherente().getCuit();
			// A missing CUIT is sent as an 11-character field filled with "0" rather than left
			// out.
			messageHead.put("TOBECUIT", (cuit == null) ? formatField("0", 11,
					"0") : cuit);

			int maxFieldLenght = 16;

			// The company name is cut to its first 16 characters and put in upper case. The
			// maxFieldLenght variable above is never read; the limit of 16 is written out
			// directly.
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
			// Transfer kind code for the host: plain other-bank is "3", salary payment is "1", and
			// supplier payment, the only case left, is "2".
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
		// A loan payment yields null instead of a list, so callers have to check for null.
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_PAGO_PRESTAMO)) {
			return null;
		}
		if (tipoOperacion.getBusinessPK().equals(
				PKConstants.TIPO_OPER_ANULAR_OPERACION)) {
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
		
		// Types that match no branch end here. Adding a type needs a new branch above this throw.
		throw new Exception(
				"No hay un metodo definido para construccion del mensaje de activacion de una Operacion del Tipo: "
						+ operacion.getTipoOperacion().getShortDescription());
	}

	private MessageToHost activarTransferenciaEntreCtasPropias(Map messageHead,
			Operacion operacion, Account from, Account to) throws Exception {
		MessageToHost message = new MessageToHost(
				"ACTIVAR.TRANSFER.CTAS.PROPIAS");
		// The header goes in first so the fields set after it replace header entries with the same
		// key, such as BIQDBT.
		message.putAll(messageHead);

		message.put("BIQFS", "04");

		// The operation total becomes the debit amount, formatted for the host by formatNumber.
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

}

package com.dorberio.cbank.common;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Builds the messages sent to host for transfers, payments and activations.
 */
public class MessageConstructor {

	static Logger logger = Logger.getLogger(MessageConstructor.class);

	private OperacionServiceLocal operacionEJB;
	private DataBaseHelperServiceLocal dbhsl;

	// Activacion de transferencia Pago Haberes
	private List activarTransferenciaPagoHaberes(Map messageHead, Operacion operacion, Account sourceAccount, Operador operador)
			throws Exception {
		// Message Activacion Head
		messageHead.put("BIQFS", "53"); // codigo de la app host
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
		// This is a ceiling division into packets of 10 TEFs, so 23 TEFs give 3 messages. With no
		// TEFs the count is zero and the method returns an empty list.
		int messageCount = numberOfTEFs / 10 + (numberOfTEFs % 10 > 0 ? 1 : 0);
		int remainingTefs = tefsSet.size();
		int sentTefs = 0;

		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost("ACTIVAR.PAGO.HABERES");
			Long sequenceNumber = getNextMessageSequenceNumber(operacion, i);
			// Every message always has 10 slots. Slots with no remaining TEF are filled with "0"
			// in each field, so the host receives fixed-size records.
			for (int j = 0; j < bufferSize; j++) {
				if (tefIterator.hasNext()) {
					Tef tefItem = (Tef)tefIterator.next();
					// Each TEF is stamped with the sequence number of the message that carries it
					// and persisted before its fields are read. All TEFs in one message share the
					// same number.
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

			// sentTefs grows by a full 10 even for a partial last packet. For 23 TEFs,
			// remainingTefs goes 23 → 13 → 3, and BIQTRANU is 10, 10, 3. When the total is an
			// exact multiple, such as 20, the last packet reports 10.
			sentTefs = sentTefs + bufferSize;
			remainingTefs = remainingTefs > bufferSize ? remainingTefs - bufferSize : remainingTefs;
			if ((tefsSet.size() - sentTefs) > 0) { // esto es lo que se manda si tienen todos los registros

				messageItems.put("BIQTRANU", String.valueOf(bufferSize));
			} else { // es el ultimo paquete entonces tengo que mandar los remanentes
				messageItems.put("BIQTRANU", String.valueOf(remainingTefs));
			}

			// The head is merged last, so head keys overwrite any item key of the same name. The
			// head map is changed by this method, and the same head values go into every message.
			messageItems.putAll(messageHead);
			messageItems.put("BIQTRMSQ", String.valueOf(sequenceNumber)); // Message Recorrido Sequencia Number
			messageList.add(i, messageItems);
		}

		return messageList;
	}

	private List activarTransferenciaPagoHaberesBatch(Map messageHead, Operacion operacion, Account sourceAccount, Operador operador)
			throws Exception {
		// Message Activacion Head
		messageHead.put("RPHFS", "69"); // codigo de la app host
		messageHead.put("RPHFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("RPHTA", "68"); // Tipo de operacion Host

		// The payment date is taken from an arbitrary first TEF of the unordered set and assumed
		// to be the same for all of them. The operation must have at least one TEF, and the date
		// must match dd/MM/yyyy. It is then sent as yyyyMMdd, so 05/03/2024 becomes 20240305.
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

		// The total amount is left-padded with "0" to 10 characters. Each record amount uses 15
		// characters.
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
		int messageCount = numberOfTEFs / bufferSize + (numberOfTEFs % bufferSize > 0 ? 1 : 0);
		messageHead.put("RPHTTREG", String.valueOf(operacion.getTefs().size())); // Recorrido Total Number
		// Each batch packet carries up to 113 records; 250 TEFs give 3 packets (113, 113, 24).
		// RPHTTREG holds the total record count of the operation, not of the packet.
		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost("ACTIVAR.PAGO.HABERES.BATCH");
			messageItems.put("RPHNRPAQ", String.valueOf(i + 1)); // Recorrido Packete Number, Starting with 1

			int tefCount = 0;
			Tef tefItem = null;
			// tefCount ends as the number of records placed in this packet. The host order number
			// runs on across packets (1..250 for 250 TEFs), padded to 5 digits, and is stored back
			// on the TEF before it is persisted.
			for (tefCount = 0; tefIterator.hasNext() && tefCount < bufferSize; tefCount++) {
				tefItem = (Tef)tefIterator.next();
				String hostOrderNumber = formatField(String.valueOf(tefNumber + 1), 5, "0"); // Batch Serial Number
				messageItems.put("RPHORDEN" + tefCount, hostOrderNumber); // Batch Serial Number
				operacionEJB.actualizarTEF(tefItem, "hostOrderNumber", hostOrderNumber);

				String executorName = "MessageConstructor.activarTransferenciaPagoHaberesBatch";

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
				// This is overwritten on every record, so the packet keeps only the last value,
				// which equals the number of records in the packet.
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
				// The end marker takes the slot right after the last real record, and tefCount
				// moves past it so blank filling starts one slot later. With 24 records, slot 24
				// gets the "FFFFF"/"F" marker and slots 25 to 112 are blanks.
				int lastTEF = tefCount++;

				messageItems.put("RPHORDEN" + lastTEF, "FFFFF"); // Host force to fill the control field
				messageItems.put("RPHTCTAC" + lastTEF, "F"); // Host force to fill the header control field, Value: 'F'
				// (end of company)
				messageItems.put("RPHCTACRBANCO" + lastTEF, "F "); // The same if last accounts
				messageItems.put("RPHCTACRSUCURSAL" + lastTEF, " "); // The same if last accounts
				messageItems.put("RPHCTACRCUENTA" + lastTEF, " "); // The same if last accounts
				messageItems.put("RPHIMPCR" + lastTEF, " "); // The same if last accounts

				// Blank filling stops at bufferSize. If the last packet is completely full, the
				// marker sits at index 113 with no blanks after it.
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

	// activacion de transferencia de pago a proveedores
	private List createActivationMessageForPaymentProviders(Map messageHead, Operacion operacion, Account sourceAccount,
			Operador operador) throws Exception {
		List messageList = createActivationMessageForProvidersOrUnemploymentFoundPayment(messageHead,
				"ACTIVAR.PAGO.PROVEEDORES", operacion, sourceAccount);
		return messageList;
	}

	// activacion de transferencia de pago a fondo de desempleo
	private List createActivationMessageForUnemployeesFoundPayment(Map messageHead, Operacion operacion, Account sourceAccount,
			Operador operador) throws Exception {
		List messageList = createActivationMessageForProvidersOrUnemploymentFoundPayment(messageHead,
				"ACTIVAR.PAGO.FONDO.DESEMPLEO", operacion, sourceAccount);
		return messageList;
	}

	/**
	 * This is shared by the provider and unemployment-fund activations. Only the message name
	 * differs; the host codes 45 and 66 and the 10-record layout are the same.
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
		// This uses the same ceiling split into packets of 10 as the salary activation. For
		// example, 23 TEFs give 3 messages.
		int messageCount = numberOfTEFs / 10 + (numberOfTEFs % 10 > 0 ? 1 : 0);
		int remainingTefs = tefsSet.size();
		int sentTefs = 0;

		for (int i = 0; i < messageCount; i++) {
			MessageToHost messageItems = new MessageToHost(messageToHost);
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

			// BIQTRANU counts records per packet. For 23 TEFs it is 10, 10, 3; for an exact
			// multiple of 10, the last packet reports 10.
			sentTefs = sentTefs + bufferSize;
			remainingTefs = remainingTefs > bufferSize ? remainingTefs - bufferSize : remainingTefs;
			if ((tefsSet.size() - sentTefs) > 0) { // esto es lo que se manda si tienen todos los registros

				messageItems.put("BIQTRANU", String.valueOf(bufferSize));
			} else { // es el ultimo paquete entonces tengo que mandar los remanentes
				messageItems.put("BIQTRANU", String.valueOf(remainingTefs));
			}

			// Head keys are merged after the items and overwrite any item key of the same name.
			// The caller's head map is modified by this method.
			messageItems.putAll(messageHead);
			messageItems.put("BIQTRMSQ", String.valueOf(sequenceNumber)); // Message Recorrido Sequencia Number
			messageList.add(i, messageItems);
		}

		return messageList;
	}

	private List activarTransferenciaPagoProveedoresBatch(Map messageHead, Operacion operacion, Account sourceAccount,
			Operador operador) throws Exception {
		// Message Activacion Head
		messageHead.put("RPHFS", "69"); // codigo de la app host
		messageHead.put("RPHFA", getMainfraimeAccountType4BigTransfer(sourceAccount));
		messageHead.put("RPHTA", "72"); // Tipo de operacion Host

		// The activation date comes from the first TEF in set order. This needs at least one TEF
		// and a dd/MM/yyyy date, and it is sent to the host as yyyyMMdd.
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
		// Packets hold up to 113 records, rounded up, so 114 TEFs give 2 packets. RPHTTREG is the
		// total for the whole operation.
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
				// The end marker goes in the slot after the last real record, and the remaining
				// slots up to 113 are padded with blanks.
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
	 * This reads fields partida1 to partida7 from each map. Each field must be present and
	 * non-null, or toString throws.
	 */
	public Collection parseLineaPagoPAS(Collection collection) {
		ArrayList result = new ArrayList();

		for (Iterator i = collection.iterator(); i.hasNext();) {
			Map h = (Map)i.next();

			String[] fields = null;

			for (int j = 1; j < 8; j++) { // for of 7 positions
				// Asterisks and parentheses are turned into spaces before the split, so only
				// whitespace separates tokens.
				String l = h.get("partida" + j).toString().replace('*', ' ').replace('(', ' ').replace(')', ' ');
				fields = StringUtils.split(l);

				// Only lines that split into exactly six tokens become entries, in the order date,
				// currency, amount, teller, installment and security code. All other lines are
				// skipped without notice.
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

}

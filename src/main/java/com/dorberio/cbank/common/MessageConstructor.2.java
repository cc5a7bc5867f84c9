package com.dorberio.cbank.common;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.web.utils.Sequencer;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MessageConstructor {

	static Logger logger = Logger.getLogger(MessageConstructor.class);

	private OperacionServiceLocal operacionEJB;

	private CommonQueriesServiceLocal commonQueriesEJB;

	public MessageToHost createTasasPlazoFijoMessage(String adherente,
													 String tipoCuenta,
													 String tipoDoc,
													 String opDoc,
													 String sendMessage) throws Exception
	{

		String tipoMensaje = "PLAZO.FIJO.PARAMETROS";

		// Every builder that calls Sequencer consumes one "mainframe_sequence" value per call,
		// even if the message is never sent.
		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQOPTX", sendMessage);
		// The account type is translated through the "ASSET- Cod. Sistema" code table, so the
		// value sent is the host code rather than the caller's type.
		h.put("BEQFA", commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta));
		h.put("BEQFILLER1", "0");
		h.put("BEQFILLER2", "0");
		h.put("BEQFILLER3", "0");
		h.put("BEQFILLER4", "0");
		h.put("BEQFILLER5", "0");
		return h;
	}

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

		h.put("BEQFA", commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", tipoCuenta));

		h.put("BEQTA", " ");

		h.put("FILLER", "0");

		h.put("BEQBANCO", banco);

		h.put("BEQSUCURSAL", sucursal);

		h.put("BEQNUMERO", cuenta);
		return h;
	}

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

	public MessageToHost createConsultaTasasMessage(String adherente, String tipoTasa, String tipoDoc, String opDoc) {

		String tipoMensaje = "consultatasas";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", tipoDoc,
										   opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "02");

		h.put("BEQFA", tipoTasa);
		h.put("BEQ", "  ");
		h.put("BEQDUMMY2", "0");

		return h;
	}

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

	public MessageToHost createConsultaPlazosFijosVigentesMessage(String adherente, String adTipoDoc, String adNroDoc, String adProv) {
		//Armamos el campo NRO DE IDENTIFICACION
		String adhIdent = adTipoDoc + adNroDoc + adProv;

		String tipoMensaje = "plazosfijosvigentes";

		String sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));

		MessageToHost h = createCommonPart(adherente, "N", adTipoDoc, adNroDoc,
										   tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFA", "59");
		h.put("BEQTA", "  ");

		h.put("FILLER", "0");

		h.put("BIQNIDENT", adhIdent);

		return h;
	}

	public MessageToHost createSaldosMovimientosMessage
	(Account account, String desde, String hasta,
	 String nroItem, String codigoMensaje, String TSName) throws Exception
	{

		String tipoMensaje = "saldosmovs";

		Map h = CollectionFactory.createMap();

		// Removes the slashes, so a "dd/MM/yyyy" input becomes "ddMMyyyy", the same format the
		// other query builders produce with getDateTimeFormat.
		String aux = desde.replaceAll("/", "");
		String aux2 = hasta.replaceAll("/", "");

		h.put("fechaDesde", aux);
		h.put("fechaHasta", aux2);
		h.put("codPed", "08");
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		// Only the query-specific fields are collected here. buildConsultasHastable combines them
		// with the account data into the host message.
		return buildConsultasHastable(account, h, tipoMensaje);

	}

	public MessageToHost createUltimosMovimientosMessage
	(Account account, String nroItem, String codigoMensaje, String TSName) throws Exception {

		String tipoMensaje = "ultimosmovs";

		Map h = CollectionFactory.createMap();

		// The start and end dates are both today, so only the current day's movements are
		// requested.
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
	 * This builds the message directly, with no common header or sequence number. The account type
	 * is translated through the "SBL" code table instead of the ASSET one.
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
		// Joins the parts split on "/", which gives the same result as removing the slashes.
		for (int i = 0; i < desdeaux.length; i++) {
			aux = aux + desdeaux[i];
		}
		for (int i = 0; i < hastaaux.length; i++) {
			aux2 = aux2 + hastaaux[i];
		}

		h.put("SUCURSAL", sucursal);
		// The page fields are fixed: request code "03", message code "G", and item "0", which is
		// always the first item.
		h.put("TIPOCTA", commonQueriesEJB.getAccountTypeCodeForSystem("SBL", tipoCuenta));
		h.put("CUENTA", cuenta);
		h.put("FECHAFR", aux);
		h.put("FECHATO", aux2);
		h.put("CODPED", "03");
		h.put("CODMSG", "G");
		h.put("NROITEM", "0");
		return h;
	}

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

		// A one-character entity code borrows the first two characters of codigo. For example,
		// ente "7" with codigo "12345" gives BIQCDENT "712" and BIQNRO "345". In that case codigo
		// must have at least two characters, or substring throws. ente must not be null.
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

	public MessageToHost createConsultaDeudaPASMessage
	(String adherente, String ente, String codigo, String tipoDoc, String opDoc)
	{
		// Same message as the pre-adhesion query, including the "pas" type and a new sequence
		// number.
		return createConsultaPreviaAdhesionMessage(adherente, ente, codigo, tipoDoc, opDoc);
	}

	public MessageToHost createPagoPASConBaseMessage
	(String adherente, String ente, String codigo, String tipoDoc,
	 String opDoc, String tipoCuenta, String importe, String banco,
	 String sucursal, String cuenta, String cuota)
	{
		// The message type is passed as an empty string, unlike the other PAS builders.
		MessageToHost h = createCommonPart(adherente, "N", tipoDoc, opDoc,
										   "", String.valueOf(Sequencer.nextValue("mainframe_sequence")), DateUtils.getToday());
		h.put("BEQFS", "31");

		// Removes every '.' and ',' character, so "1.234,50" becomes "123450". The decimals become
		// implicit, and the amount must always arrive with two decimal digits for the value to
		// scale consistently.
		String noPointsAmmount = "";
		for (int i = 0; i < importe.length(); i++) {
			if (importe.charAt(i) != '.' && importe.charAt(i) != ',') {
				noPointsAmmount += importe.charAt(i);
			}
		}

		// Account types "5" and "1" map to BEQFA "22"; every other value, including an unknown
		// one, maps to "21".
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

		// This returns a plain Map, not a MessageToHost. No common header and no sequence number
		// are added, and adherente, tipoDoc and opDoc are not used.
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

	/**
	 * Always returns null; callers must handle a null message.
	 */
	public Map createPagosEfectuadosPASMessage(String adherente, String codigo_corto, String tipoDoc, String opDoc) {
		return null;
	}

	public MessageToHost createBajaServicioPASMessage
	(String adherente, String codigo_corto, String tipoDoc, String opDoc) {

		String tipoMensaje = "pas";

		String sequencia;
		sequencia = String.valueOf(Sequencer.nextValue("mainframe_sequence"));


		MessageToHost h = createCommonPart(adherente, "N", tipoDoc,
										   opDoc, tipoMensaje, sequencia, DateUtils.getToday());

		h.put("BEQFS", "35");
		h.put("BEQFA", "65");

		// Trimmed, then a one-character code is left-padded to two characters, so "7" becomes
		// "07". Codes of other lengths are sent as they are.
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
	 * Builds the fields shared by the debit, debit query and reversal messages; callers then
	 * overwrite or add the fields that tell them apart. Any exception is logged and rethrown
	 * unchanged.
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

			mensaje = createCommonPart(adherente.getIdMainframe(), "N", operador.getTipoDoc().getBusinessPK(),
									   operador.getNroDoc(), tipoMensaje, sequencia, DateUtils.getToday());

			mensaje.put("BEQDBT", importeTotal); // importe que se va a descontar
			mensaje.put("BEQCTAPR", nroCuenta);
			mensaje.put("OPERACIONBANCA", operacionId);

			mensaje.put("BEQFS", "05"); // debito en cuenta
			Operacion operacion = operacionEJB.retrieve(new Long(operacionId));
			List completeSignatureSchemesList = operacionEJB.getCompleteSignatureSchemes(operacion);
			Iterator<SignatureScheme> signatureSchemesIterator = completeSignatureSchemesList.iterator();

			// Only the first signature scheme is sent; unused operator slots (up to 7) are zero-filled
			if (signatureSchemesIterator.hasNext()) {
				SignatureScheme scheme = signatureSchemesIterator.next();
				Set signatoryOperatorsSet = scheme.getSignatoryOperators();
				Iterator<Operador> signatoryOperatorsIterator = signatoryOperatorsSet.iterator();
				Integer nroOperador = 1;
				// Always writes exactly seven slots. Signatories beyond the seventh are not sent,
				// and set iteration order decides which seven are sent.
				while (nroOperador.intValue() < 8) {
					if (signatoryOperatorsIterator.hasNext()) {
						Operador signatoryOperator = signatoryOperatorsIterator.next();

						mensaje.put("BEQOPE" + nroOperador, "0"+ nroOperador.toString());
						mensaje.put("BEQOPTDOC" + nroOperador, signatoryOperator.getTipoDoc().getBusinessPK());
						// The document number is padded to 11 characters with "0" to fill the
						// fixed-width field.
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
			logger.error(e.getMessage(), e);
			throw e;
		}

		return mensaje;
	}

	public MessageToHost createConsultaDebito
	(Operador operador, String importeTotal, String nroCuenta,
	 String operacionId, boolean isBancaEmpresa) throws Exception {

		// The shared builder sets BEQFS to "05". This query replaces it with "02", so the order
		// matters: these puts must come after the builder call.
		MessageToHost mensaje = createDebitoMessage(operador, importeTotal, nroCuenta, operacionId);

		mensaje.put("BEQDBT", importeTotal);
		mensaje.put("BEQCTAPR", nroCuenta);
		mensaje.put("OPERACIONBANCA", operacionId);
		mensaje.put("BEQFS", "02");
		mensaje.put("BEQFA", "54");
		mensaje.put("BEQTA", "");
		if (isBancaEmpresa) {
			// "A381" is used for the business channel and "A380" otherwise. The reversal uses the
			// matching "R" codes.
			mensaje.put("BEQCOD", "A381");
		} else {
			mensaje.put("BEQCOD", "A380");
		}

		return mensaje;
	}

	public MessageToHost createDebitar
	(Operador operador, String importeTotal, String nroCuenta, String operacionId,
	 boolean isBancaEmpresa, boolean isCuentaCorriente) throws Exception
	{
		// BEQFA is "21" for a checking account and "22" otherwise. BEQFS keeps the "05" set by the
		// shared builder.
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

	public MessageToHost createReversarDebito
	(Operador operador, String importeTotal, String nroCuenta, String operacionId,
	 boolean isBancaEmpresa, boolean isCuentaCorriente) throws Exception
	{
		// Built exactly like createDebitar. Only the BEQCOD prefix differs: "R" here, "A" there.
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

	public MessageToHost createMovimientosValoresMessage
	(Account account, String desde, String hasta,
	 String filtro, String nroItem, String codigoMensaje, String TSName)
		throws Exception
	{

		String tipoMensaje = "valoresmovs";

		Map h = CollectionFactory.createMap();

		String aux = desde.replaceAll("/", "");
		String aux2 = hasta.replaceAll("/", "");

		// Unlike the other query builders, the request code comes from the caller's filter.
		h.put("fechaDesde", aux);
		h.put("fechaHasta", aux2);
		h.put("codPed", filtro);
		h.put("nroItem", nroItem);

		h.put("nombreTs", TSName);
		h.put("codMsg", codigoMensaje);

		return buildConsultasHastable(account, h, tipoMensaje);

	}

	public MessageToHost createChequesPendientesMessage
	(Account account, String nroItem, String codigoMensaje, String TSName) throws Exception {

		// Uses the same "valoresacreditar" type as createValoresAcreditarMessage, but is built
		// through buildConsultasHastable, with today as both dates.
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

		// The dates are formatted as "ddMMyyyy" to match the slash-free format of the other query
		// builders.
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
}

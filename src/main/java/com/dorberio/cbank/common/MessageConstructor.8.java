package com.dorberio.cbank.common;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Esta clase tiene la funcionalidad de crear el mensaje 
 * a enviar al host segun los datos de la operacion.
 */
public class MessageConstructor {

	static Logger logger = Logger.getLogger(MessageConstructor.class);
	
	private OperacionServiceLocal operacionEJB;

	private CommonQueriesServiceLocal commonQueriesEJB;

	private DataBaseHelperServiceLocal dbhsl;

	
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
			// Only fields partida1 to partida7 are read; each must be present, since a missing one
			// makes toString throw.
			for (int j = 1; j < 8; j++) {
				String l = h.get("partida" + j).toString();
				fields = StringUtils.split(l);
				// Lines that split into five fields skip a leading field; lines with four fields
				// start the installment at index 1; any other count is ignored.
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
		accountType = this.commonQueriesEJB.getAccountTypeCodeForSystem("SBL", account.getType());
		return accountType;
	}

	
	private String getAssetMsgAccountType(String biAccountType) throws Exception {
		String accountType = "";
		accountType = this.commonQueriesEJB.getAccountTypeCodeForSystem(
										"ASSET- Cod. Sistema", biAccountType);
		return accountType;
	}

	
	private String getMainfraimeAccountType(Account account) {
		return getMainfraimeAccountType(account.getType());
	}

	private String getMainfraimeAccountType(String accountType) {
		// The account type must be numeric text or parseInt throws; an unknown type maps to the
		// empty string.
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
		// This mapping differs from the transfer ones: type 2 maps to "4" and type 5 to "3".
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
		// Here type 2 maps to "20" and type 5 to "43", while getMainfraimeAccountType4Transfer
		// uses the reverse; the two tables are kept separate on purpose.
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

	public static String formatDouble(String sign, String number)
											throws NumberFormaterCBKException {
		double aux;
		try {
			// A sign of "D" makes the amount negative; any text that does not parse is logged and
			// formatted as zero instead of failing.
			if (sign.equals("D"))
				number = "-" + number;
			aux = Double.parseDouble(number);
		} catch (NumberFormatException nfe) {
			logger.error("", nfe);
			aux = Double.parseDouble("0.00");
		}
		return NumberFormaterCBK.format(new Double(aux),
											Constants.APPLICATION_LOCALE, 2, 2);
	}

	public static String formatDouble100(String sign, String number)
											throws NumberFormaterCBKException {
		double aux;
		try {
			if (sign.equals("D"))
				number = "-" + number;
			aux = Double.parseDouble(number);
			// The input is taken as hundredths, e.g. "12345" with sign "D" is formatted as
			// -123.45.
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
		// A seven-character date is taken to have lost its leading zero, e.g. "5032024" becomes
		// "05032024" and is returned as "05/03/2024".
		if (date.length() == 7) {
			date = "0" + date;
		}
		// Year and month are read from the end and the day from the start, so the input must be
		// DDMMYYYY in eight characters after padding.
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
		try {
			String numberString = null;
			if (number instanceof String) {
				numberString = (String) number;
				// A String with a single decimal digit gets a trailing zero so both decimals are
				// present before the separators are dropped; "12.5" becomes "12.50" and then
				// "1250". Strings shorter than two characters make charAt throw.
				if (numberString.charAt(numberString.length() - 2) == '.') {
					numberString = numberString + "0";
				}
			} else
			{
				numberString = NumberFormaterCBK.format(new Double(String
						.valueOf(number)),
						Constants.APPLICATION_LOCALE, 2, 2);
			}
	
			// Both comma and dot are removed, so the result is the amount in hundredths with no
			// separator, e.g. "1,234.50" becomes "123450".
			numberString = numberString.replaceAll(",", "");
			numberString = numberString.replaceAll("\\.", "");
	
			return numberString;
		} catch (NumberFormaterCBKException e) {
			this.logger.error("Error al formatear el importe", e);
			throw e;
		}
	}
	
	
	public String formatField(String field, int length, String filler) {
		String head = "";
		// Filler is added whole until the head reaches the missing length; a field already at or
		// over the length is returned unchanged and never cut. With a filler longer than one
		// character the result can overshoot the length.
		while (head.length() < (length - field.length()))
			head += filler;

		String returnString = head + field;
		return returnString;
	}

	
	private boolean isCardPaymentForCabal(Operacion operacion ) {
		boolean isCabal = false;
		
		// Only the first tef in the set's iteration order is checked, and the set must not be
		// empty or get(0) throws.
		Iterator iter = ((Tef) new LinkedList(operacion.getTefs()).get(0))
		.getAtributos().iterator();
		while (iter.hasNext()) {
			TefAtributoValue element = (TefAtributoValue) iter.next();
			TefAtributoDef def = element.getTipoAtributo();
			if (def != null){
				if (element.getTipoAtributo().getBeanField()
						.equals("entity")) {
					// Attributes without a definition are skipped; the flag stays set once any
					// entity attribute equals "927".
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
		// Slots are numbered 1 to 7, matching the field suffixes BEQOPE1 to BEQOPE7 written by
		// loadAreaEsquemaFirmas.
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
	
			// The message holds at most seven signer slots; signers beyond the seventh are left
			// out without notice, and only the first signature scheme is read.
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
		final int LONGITUD_CAMPO_COTIZACION = 7;
		final int LONGITUD_NRO_SECUENCIA = 9;
		Account  sourceAccount = operacion.getSourceAccount();
		String cuentaDebito = sourceAccount.getNroCuentaASSET();
		String tipoCuentaDebito = sourceAccount.getType();
				
		Set tefs = operacion.getTefs();
		
		Tef tef = (Tef) tefs.iterator().next();
		// This local lookup shadows the operacionEJB field, so this method works even if the field
		// was never set.
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal ) ServiceLocator.getInstance()
								.getLocalEJBInstance(OperacionService.class);
				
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
		// The quote is sent as digits only, left-padded with zeros to seven places; for example
		// 3.5 formats as "350" and is sent as "0000350".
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
		result.put("BEQTRMSQ", operacion.getSequenceNumber().toString());//numero secuencia al host
		// Padding only adds zeros on the left; a sequence longer than nine digits is kept whole
		// and makes the ticket number longer.
		String secuencia =  StringUtils.leftPad((String) result.get("BEQTRMSQ"), LONGITUD_NRO_SECUENCIA, '0');		
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fechaOperacion);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so one is added to get 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;//La cuenta de meses se inicia en 0
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuffer s = new StringBuffer();
		s.append(year);

		// Month and day are zero-padded by hand so the date part is always eight characters, e.g.
		// March gives "03".
		if (month < 10)
			s.append(0);

		s.append(month);
		
		if (day < 10)
			s.append(0);
		
		s.append(day);
		
		// The ticket number is branch + yyyyMMdd + the sequence padded to nine digits; for example
		// branch "012", date 2024-03-05 and sequence 4711 give "01220240305000004711".
		String numeroBoleto = sourceAccount.getSucursal() + s.toString() + secuencia;
		
		result.put("NROBOLETO", numeroBoleto);
		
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
		
		// Only dollar and euro set MONEDA; for any other currency the field is not written.
		if (monedaOperacion.equals(PKConstants.CURRENCY_DOLAR_PK)){
			message.put("MONEDA", "USD");
		} else if ( monedaOperacion.equals(PKConstants.CURRENCY_EURO_PK)){
			message.put("MONEDA", "EUR");
		} 

		message.put("CTADESDE",cuentaDebito);//cta desde
		
		message.put("CTAHASTA", cuentaCredito);//cta hasta
		
//		Formatear el importe
		
		String strImporte  = this.formatNumber(importeOperacionMonex); 
		// The amount is zero-padded on the left to fifteen digits, in hundredths as produced by
		// formatNumber.
		String importe =  StringUtils.leftPad(strImporte,LONGITUD_CAMPO_IMPORTE,'0') ; 
		message.put("MONTO", importe);//monto
		
		// The ordering person is doc type + number + issuing province, with the number not padded,
		// unlike ADHDOC.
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
		Long sequenceNumber=null;
		
		//para el primer mensaje de la op se usa el nro de secuencia de la op
		if (messageNumber==0){
			// The operation's number is generated at most once and persisted right away, so later
			// calls with messageNumber 0 return the same value.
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
		List<Long> sequenceNumbers = new LinkedList<Long>();

		Set tefs = operacion.getTefs();
		
		// Los tefs se ordenan para que los que comparten nro de secuencia queden juntos
		TreeSet<Tef> tefTreeSet = new TreeSet<Tef>(new TefComparator());
		// The comparator decides equality inside the TreeSet, so two tefs it ranks as equal keep
		// only one entry.
		tefTreeSet.addAll(operacion.getTefs()); 

		
		Long lastSequenceNumber = null;
		Long currentSequenceNumber = null;
		for (Tef tef : tefTreeSet) {
			// obtenemos el nro de secuencia del mensaje, para saber
			// los valores que tenemos que incluir en el mensaje a host
			try {
				// A missing or non-numeric hostSequence stops the whole lookup with a
				// BusinessException naming the tef id, instead of skipping that tef.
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
				
				
			// Because the tefs are sorted so that equal sequence numbers sit together, comparing
			// against the previous one is enough to skip repeats; the same number appearing again
			// after a different one would be added twice.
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
		Date activationDate = DateUtils.getToday();
		Account sourceAccount = operacion.getSourceAccount();
		Map messageHead = getOperationActivationMessageHead(operacion, operador, activationDate, sourceAccount, true);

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
			currentMessage.put("BIQPESEQ", String.valueOf(hostMessageSequenceNumber));
			currentMessage.put("BIQPEADH", adhIdMainframe);
			currentMessage.put("BIQFS", "02");

			currentMessage.put("BIQFA", "66");
			currentMessage.put("BIQTA", "66");
			
			// BIQPEIMP is sent as 1259 spaces.
			currentMessage.put("BIQPEIMP", StringUtils.leftPad("", BIQPEIMP_LEN));
	
			messages.add(currentMessage);
		}
		return messages;
	}
	
}

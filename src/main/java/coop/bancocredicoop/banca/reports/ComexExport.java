/*
 * Turns foreign-trade operation DTOs into report data. Each public load method copies one DTO's
 * fields into a String-keyed parameter map, formats amounts, dates and account numbers as display
 * text, and returns a list whose only element is one HashMap holding those parameters. Detail
 * sections such as payments, DJAI and dispatch entries, loans, permits, invoices and proformas go
 * into that map as lists of small maps. Static tables turn concept and communication codes into
 * fixed legends. The payment-order and foreign-transfer methods also ask delegates for currency,
 * country, document-type, operation-class, concept and tax-regime catalogues, and private helpers
 * do the country lookups, number formatting and requester assembly.
 */
package coop.bancocredicoop.banca.reports;
import com.dorberio.cbank.common.NumberFormaterCBK;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.despachos.PmePagosDTO;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.despachos.DespachoCertificacionPagoDTO;
import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import java.util.Locale;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import com.dorberio.cbank.web.utils.delegates.ComexDelegate;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.PermisoEmbarqueTesinDTO;
import coop.bancocredicoop.dto.comex.PrestamoFinanciacionTesinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDetalleProformaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoLiqConjuntaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoSolicitanteDTO;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import org.apache.commons.collections.Predicate;
import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.dto.connector.t24.MailDTO;
import com.dorberio.cbank.domain.dto.connector.t24.TelefonoDTO;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;
import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import com.dorberio.cbank.web.utils.delegates.TransferenciasAlExteriorDelegate;
import coop.bancocredicoop.dto.comex.tae.AlicuotaTesinDTO;
import coop.bancocredicoop.dto.comex.tae.ClaseDeOperacionTesinDTO;
import coop.bancocredicoop.dto.comex.tae.ConceptoDeBoletoTesinDTO;
import coop.bancocredicoop.dto.comex.tae.IngresoDeDivisaTesinDTO;
import coop.bancocredicoop.dto.comex.tae.RegimenTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;

/**
 * Constants and message texts used for foreign trade exports, together with the
 * report parameters for an advance payment activation.
 *
 * Builds the single-row data source for the shipped-goods payment (PME) activation report.
 * PME_ADJ_DOC_CONCEPTO and PME_ADJ_DOC_COM3602 are static, mutable and shared by every instance,
 * so their contents are whatever has been put into them when the method runs.
 *
 * Builds the parameter rows for the foreign-trade payment-order liquidation report.
 *
 * Builds report parameters for a foreign transfer.
 */
public class ComexExport {

	/** Valor vacío */
	public static final String TEXTO_VACIO = "";

	/** Persona Física */
	public static final String PERSNA_FISICA = "1";



	/**
	 * Opening words of the taxed-at-rate sentence. In the shipped-goods payment report the same
	 * wording is followed by a space, the formatted rate, a percent sign and a period, and then by
	 * one of the follow-up sentences below.
	 */
	public static final String PME_BENEF_COND_IMPOSITIVAS_1 =
			"Está gravado con la alícuota del";
	
	/** Texto - Detalle del beneficiario */
	public static final String PME_BENEF_COND_IMPOSITIVAS_2 =
			"Por lo tanto, estimaremos:";
	
	/** Débitos por el pago de impuesto de ganancias... */
	public static final String PME_BENEF_COND_IMPOSITIVAS_GANANCIAS_DEBITAN =
		"Debiten el importe correspondiente de la cuenta ya mencionada.";

	/** Deduzcan del pago el impuesto de ganancias... */
	public static final String PME_BENEF_COND_IMPOSITIVAS_GANANCIAS_DEBUZCAN =
		"Deduzcan de la suma a remitir el importe correspondiente por estar "
		+ "el impuesto a cargo del beneficiario del exterior, cuyo Número de "
		+ "Identificación Tributaria es el siguiente:";

	/** Pago de ganancias previo... */
	public static final String PME_BENEF_COND_IMPOSITIVAS_GANANCIAS_COMPROB =
		"Fue abonado previamente y se adjunta comprobante";

	/** ...convenio para la evitar doble imposición... */
	public static final String TEBI_BENEF_COND_IMPOSITIVAS_GANANCIAS_CONV_PRESENTA =
		"Presenta convenio para evitar doble imposición.";

	/** No está gravado el IVA */
	public static final String PME_BENEF_COND_IMPOSITIVAS_GANANCIAS_IVA_NO_GRAVADO =
		"No esta gravado.";

	/** Tipo de Persona - Persona Física */
	public static final String PME_BENEF_PERSONA_FISICA = "Física";
	
	/** Tipo de Persona - Persona Jurídica */
	public static final String PME_BENEF_PERSONA_JURIDICA = "Jurídica";

	/** Gastos del corresponsal compartidos */
	public static final String PME_BENEF_GASTOS_CORRESPONSAL_SUB =
			"Los gastos del corresponsal (campo71 mensaje SWIFT) son compartidos (SHA).";

	/** Caso contrario, desmarcar esta opción */
	public static final String PME_BENEF_GASTOS_CASO_CONTRARIO =
		"Caso contrario desmarque esta opción";

	 /**Conceptos - Id 154 Pagos a la vista por importaciones de bienes con registro de ingreso aduanero.*/
	public static final String PME_ADJ_DOC_CONCEPTO_154 =
		"154 - Pagos a la vista por importaciones de bienes con registro de ingreso aduanero.";

	 /**Conceptos - Id 157 Pagos de deudas comerciales por importaciones de bienes con registro de ingreso aduanero.*/
	public static final String PME_ADJ_DOC_CONCEPTO_157 =
		"157 - Pagos de deudas comerciales por importaciones de bienes con registro de ingreso aduanero.";

	 /**Conceptos - Id 155 Pagos a la vista por importaciones de bienes sin registro de ingreso aduanero.*/
	public static final String PME_ADJ_DOC_CONCEPTO_155 =
		"155 - Pagos a la vista por importaciones de bienes sin registro de ingreso aduanero.";

	 /**Conceptos - Id 153 Pagos de deudas comerciales por importaciones de bienes sin registro de ingreso aduanero.*/
	public static final String PME_ADJ_DOC_CONCEPTO_153 =
		"153 - Pagos de deudas comerciales por importaciones de bienes sin registro de ingreso aduanero.";

	 /**Conceptos - Id 1006 Pagos diferidos de importación de bienes*/
	public static final String PME_ADJ_DOC_CONCEPTO_1006 =
		"1006 - Pagos Diferidos de importación de bienes (Código concepto B06).";

	 /**Conceptos - Id 1007 Pagos Vista de importaciones de bienes*/
	public static final String PME_ADJ_DOC_CONCEPTO_1007 =
		"1007 - Pagos Vista de importaciones de bienes (Código de concepto B07).";

	 /**Conceptos - Id 1009 Compraventa de bienes sin paso por el país y vendidos en terceros países*/
	public static final String PME_ADJ_DOC_CONCEPTO_1009 =
		"1009 - Compraventa de bienes sin paso por el país y vendidos en terceros países (Código de concepto B09).";

	/** Tabla que mapea conceptos y leyendas */
	public static Map<String, String> PME_ADJ_DOC_CONCEPTO = new HashMap<String, String>();

	static {
		// Keys are the concept ids as text, and each key is the number that opens its own legend,
		// so "154" maps to the legend that starts with "154 - ". The PME method looks a concept up
		// here with Map.get, so an id that is not one of these seven keys yields null.
		PME_ADJ_DOC_CONCEPTO.put("153", PME_ADJ_DOC_CONCEPTO_153);
		PME_ADJ_DOC_CONCEPTO.put("154", PME_ADJ_DOC_CONCEPTO_154);
		PME_ADJ_DOC_CONCEPTO.put("155", PME_ADJ_DOC_CONCEPTO_155);
		PME_ADJ_DOC_CONCEPTO.put("157", PME_ADJ_DOC_CONCEPTO_157);
		PME_ADJ_DOC_CONCEPTO.put("1006", PME_ADJ_DOC_CONCEPTO_1006);
		PME_ADJ_DOC_CONCEPTO.put("1007", PME_ADJ_DOC_CONCEPTO_1007);
		PME_ADJ_DOC_CONCEPTO.put("1009", PME_ADJ_DOC_CONCEPTO_1009);
	}

	/**
	 * Option 1 of the communication 3602 texts has two sentences, and neither part is put into
	 * PME_ADJ_DOC_COM3602. The PME method builds option 1 itself and joins both sentences with a
	 * newline.
	 */
	public static final String PME_ADJ_DOC_COM3602_1_1 =
			"Fue informada por nosotros y validada por el BCRA en el período en el cual se originó la misma y en los sucesivos períodos que se encuentran vencidos a la fecha de la presente.";

	/**
	 * Second sentence of option 1. It follows the first after a line break in the PME report's
	 * textoComunicacion3602.
	 */
	public static final String PME_ADJ_DOC_COM3602_1_2 =
			"Se adjunta copia del certificado de validación correspondiente al último período vencido.";

	/**
	 * Legend for option 2, found through PME_ADJ_DOC_COM3602 under the key "2".
	 */
	public static final String PME_ADJ_DOC_COM3602_2 =
			"Será informada por nosotros en el período en el cual se originó la misma (el cual no se encuentra vencido) y nos comprometemos a obtener la posterior validación por el B.C.R.A.";

	/**
	 * Legend for option 3, registered under the key "3".
	 */
	public static final String PME_ADJ_DOC_COM3602_3 =
			"Fue presentada la declaración de deuda comprometiéndonos a obtener la validación por el B.C.R.A.";

	/**
	 * Legend for option 4, registered under the key "4".
	 */
	public static final String PME_ADJ_DOC_COM3602_4 =
			"No será presentada por haberse cancelado dentro del mismo período que se originó.";

	/** Tabla que mapea opciones y leyendas de la Com. 3602 */
	public static Map<String, String> PME_ADJ_DOC_COM3602;

	static {
		// Only options 2, 3 and 4 are registered. Option 1 is assembled inline from two sentences,
		// and any other option code looks up to null. Because the map is public, static and
		// mutable, entries added or removed elsewhere change what every later report prints.
		PME_ADJ_DOC_COM3602 = new HashMap<String, String>();
		PME_ADJ_DOC_COM3602.put("2", PME_ADJ_DOC_COM3602_2);
		PME_ADJ_DOC_COM3602.put("3", PME_ADJ_DOC_COM3602_3);
		PME_ADJ_DOC_COM3602.put("4", PME_ADJ_DOC_COM3602_4);
	}

	/** Textos caso Con SHA */
	private static final String GASTOS_CORRESPONSAL_CON_SHA = "Son compartidos (SHA)";

	/** Textos caso sin SHA */
	private static final String GASTOS_CORRESPONSAL_SIN_SHA = "Son nuestro (OUR)";

	/** Mensaje para Oportunidad de Operación */
	private static final String PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_1 =
			"Se liquidará la divisa a la cotización fijada por vuestra Mesa de Cambios";
	
	/** Mensaje para Oportunidad de Operación */
	private static final String PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_2 =
			"Se liquidará la divisa una vez nosotros concertemos la venta con v/Mesa de Cambios";
	
	/** Mensaje para Oportunidad de Operación */
	private static final String PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_3 =
			"Se liquidará la divisa una vez nosotros concertemos la venta con mi/nuestro corredor: ";
	
	/** Mensaje para Regimen Courrier */
	private static final String PAGO_ANTICIPADO_TEXTO_REG_COURRIER =
			"Importe bajo régimen de courrier";

	/** Códigos para consulta por Origen de Fondos  */
	public static final String ORIGEN_FONDOS_ANTICIPOS = "1";
	/**
	 * Funds-origin codes are compared through new Short(...) against the order's origin in
	 * loadSolicitudOrdenDePagoActivacion, so each value must stay a text that Short can parse. A
	 * code that matches none of the four branches gets no origin-specific section.
	 */
	public static final String ORIGEN_FONDOS_BIENES = "2";
	public static final String ORIGEN_FONDOS_SERVICIOS = "3";
	public static final String ORIGEN_FONDOS_PREFINANCIACIONES = "4";

	/**
	 * Printed as envioDocumentacion when the delivery code is 0. These order-liquidation labels
	 * are public and non-final, so an assignment anywhere in the program changes the text of every
	 * later report.
	 */
	public static String ORDEN_LIQUIDACION_COMERCIO_EXTERIOR = "Por Comercio Exterior";
	
	/**
	 * Printed as envioDocumentacion when the delivery code is 1.
	 */
	public static String ORDEN_LIQUIDACION_ENVIO_FAX = "Envio Vía Fax";
	
	/**
	 * Printed as envioDocumentacion when the delivery code is 2.
	 */
	public static String ORDEN_LIQUIDACION_ADJUNTAR_IMAGEN = "Adjuntar Imagen";
	
	/**
	 * Used in two places: as billeteEnFilial when the order's billete flag is TRUE, and as the
	 * start of oportCursoOperacion when the opportunity code is 2, followed there by the exchange
	 * code in parentheses and its description.
	 */
	public static String ORDEN_LIQUIDACION_BILLETE_FILIAL = "Compra billete en filial";
	
	/**
	 * Printed as oportCursoOperacion when the opportunity code is 0.
	 */
	public static String ORDEN_LIQUIDACION_LIQUIDA_COTIZACION =
			"Se liquidará la divisa a la cotización fijada por vuestra Mesa de Cambios";
	
	/**
	 * Printed as oportCursoOperacion when the opportunity code is 1.
	 */
	public static String ORDEN_LIQUIDACION_LIQUIDA_COMPRA_VUESTRA =
			"Se liquidará la divisa una vez nosotros concertemos la compra con vuestra Mesa de Cambios";
	
	public static String ORDEN_LIQUIDACION_LIQUIDA_COMPRA_CORREDOR =
			"Se liquidará la divisa una vez concertada la compra con el corredor de cambio";

	/** Texto para préstamo de pre/financiación */
	private static final String PRESTAMO_PREFINANCIACION =
			"pre/financiación";

	/** Código instrumento vendido */
	private static final String CODIGO_INSTRUMENTO_VENDIDO =
			"Código de Instrumento Vendido:";

	/** Código instrumento comprado */
	private static final String CODIGO_INSTRUMENTO_COMPRADO =
			"Código de Instrumento Comprado:";

	/** Código instrumento recibido */
	private static final String CODIGO_INSTRUMENTO_RECIBIDO =
			"Código de Instrumento Recibido:";

	
	/** Los gastos del corresponsal son nuestros (OUR). */
	private static final String GASTOS_CORRESPONSAL_OUR = "OUR";

	/** Los gastos del corresponsal son compartidos (SHA). */
	private static final String GASTOS_CORRESPONSAL_SHA = "SHA";

	/** SI */
	private static final String SI = "SI";
	/** NO */
	private static final String NO = "NO";

	/** Id de concepto impositivo para impuesto ganancias */
	private static final long TAE_ID_IMPUESTO_GANANCIAS = 218;



	/**
	 * Builds the advance-payment activation row. The method fills the parameters map region by
	 * region from the DTO, stamps the current date, copies the map into one HashMap and returns a
	 * list with that map as its only element. Most optional texts become empty strings when they
	 * are null, so the keys below are put even when the DTO lacks them. operacionId,
	 * getGastosCorresponsal, getCorredorDivisa (for the broker option) and the five tariff
	 * positions must be non-null, because methods are called on them directly.
	 */
	public List loadPagoAnticipadoActivacion(PagoAnticipadoDTO pagoAnticipadoDTO,
			   								 Long operacionId)
			   								 throws RemoteException, Exception {

		List table = new ArrayList();
		// mapa is the row that is actually returned. parameters is filled first and copied into
		// mapa with putAll at the end, so the returned row holds the final value of each key.
		HashMap mapa = new HashMap();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// toString is called on the id, so a null operacionId throws NullPointerException before
		// anything is built.
		parameters.put("nroOperacion", operacionId.toString());
		// The operation date is the moment the report is built, not a date from the DTO, formatted
		// with the DATE_FORMAT_KEY pattern from DateUtils.
		parameters.put("fechaOperacion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));
		
		// Region A - Datos del importador
		parameters.put("denominacionImportador", pagoAnticipadoDTO.getAdherenteRazonSocial());
		parameters.put("tipoDocImportador",pagoAnticipadoDTO.getAdherenteTipoDoc());
		parameters.put("nroDocImportador",pagoAnticipadoDTO.getAdherenteNroDoc());
		
		//Region B - Datos de la operación
		parameters.put("tipoCuentaOperacion", pagoAnticipadoDTO.getTipoCuenta());
		parameters.put("tipoMonedaOperacion", pagoAnticipadoDTO.getMonedaOperacion());
		parameters.put("cuentaOperacion", pagoAnticipadoDTO.getNroCuenta());
		// Amounts become display text through NumberFormaterCBK.format. Unlike the PME method,
		// these two amounts have no null check before formatting.
		parameters.put("montoTransferirOperacion", NumberFormaterCBK.format(pagoAnticipadoDTO.getMontoMonedaOrigen()));
		parameters.put("importeEquivalentePesos", NumberFormaterCBK.format(pagoAnticipadoDTO.getImporteEquivalente()));
		// Starts false and becomes true only when an exception specification is present below, so
		// the flag key always exists in the row.
		parameters.put("mostrarTextoRegCourrier", false);
		// A null shipment date prints as an empty string instead of reaching the date formatter.
		if (pagoAnticipadoDTO.getFechaEmbarque() != null)
			parameters.put("fechaEntregaMercaderia", DateUtils.getStringFromPattern(pagoAnticipadoDTO.getFechaEmbarque(), DateUtils.DATE_FORMAT_KEY));
		else
			parameters.put("fechaEntregaMercaderia", "");

		// Only the presence of a non-empty excepción-no-DJAI specification matters. Its content is
		// not printed; the fixed courier text is printed in its place and the courier flag is
		// turned on.
		if (StringUtils.isNotEmpty(pagoAnticipadoDTO.getEspecificarExcepcionNoDJAI())){
			parameters.put("textoRegimenCourrier", "Importe bajo régimen de courrier");
			parameters.put("mostrarTextoRegCourrier", true);
		}
		
		// Despacho (dape)
		parameters.put("mostarNroDape", false);
		// mostarNroDape starts false. nroDape is put, and the flag set true, only for a non-empty
		// DAPE number, so for a null or empty number the row has no nroDape key at all.
		if(StringUtils.isNotEmpty(pagoAnticipadoDTO.getNroDape())){
			parameters.put("nroDape", pagoAnticipadoDTO.getNroDape());
			parameters.put("mostarNroDape", true);
		}

		// Payments become a list of maps with four keys. A null or empty payment list still yields
		// one row of empty strings, so listaDetallePago is never an empty list.
		List listaPagos = CollectionFactory.createList();
		if (pagoAnticipadoDTO.getListaPagos() != null && !pagoAnticipadoDTO.getListaPagos().isEmpty()){
			for (PmePagosDTO pago:pagoAnticipadoDTO.getListaPagos()){
				Map<String, Object> listaPagosMap = new HashMap<String, Object>();
				listaPagosMap.put("nroOperacionPago", pago.getNroOperacion());
				listaPagosMap.put("clasePago", pago.getClase());
				listaPagosMap.put("monedaPago", pago.getMoneda());
				// montoPago is put as the DTO returns it, without the NumberFormaterCBK formatting
				// that the header amounts get.
				listaPagosMap.put("montoPago", pago.getMonto());
				listaPagos.add(listaPagosMap);
			}
		} else {
			Map<String, Object> listaPagosMap = new HashMap<String, Object>();
			listaPagosMap.put("nroOperacionPago", "");
			listaPagosMap.put("clasePago", "");
			listaPagosMap.put("monedaPago", "");
			listaPagosMap.put("montoPago", "");
			listaPagos.add(listaPagosMap);
		}
		// The whole payment list goes into the row under one key, as a nested data set for the
		// detail section.
		parameters.put("listaDetallePago", listaPagos);
		
		// Region C - Datos del beneficiario
		if(pagoAnticipadoDTO.getNombreCuentaDestino() != null){
			// Every beneficiary and beneficiary-bank field below follows the same rule: a null
			// getter value is replaced by an empty string, while an empty string passes through
			// unchanged. No trimming or formatting is applied.
			parameters.put("denominacionBeneficiario", pagoAnticipadoDTO.getNombreCuentaDestino());
		} else {
			parameters.put("denominacionBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getNumCuentaDestino() != null){
			parameters.put("cuentaAcreditarBeneficiario", pagoAnticipadoDTO.getNumCuentaDestino());
		} else {
			parameters.put("cuentaAcreditarBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getPaisDescCuentaDestino() != null){
			parameters.put("paisBeneficiario", pagoAnticipadoDTO.getPaisDescCuentaDestino());
		} else {
			parameters.put("paisBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getCiudCuentaDestino() != null){
			parameters.put("ciudadBeneficiario", pagoAnticipadoDTO.getCiudCuentaDestino());
		} else {
			parameters.put("ciudadBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getDomicCuentaDestino() != null){
			parameters.put("domicilioBeneficiario", pagoAnticipadoDTO.getDomicCuentaDestino());
		} else {
			parameters.put("domicilioBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getSwiftBancoDestino() != null){
			parameters.put("codigoSwiftBancoBeneficiario", pagoAnticipadoDTO.getSwiftBancoDestino());
		} else {
			parameters.put("codigoSwiftBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getSucCuentaIntermed() != null){
			parameters.put("branchSucursalBancoBeneficiario", pagoAnticipadoDTO.getSucCuentaIntermed());
		} else {
			parameters.put("branchSucursalBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getAbaBancoDestino() != null){
			parameters.put("abaRoutingBancoBeneficiario", pagoAnticipadoDTO.getAbaBancoDestino());
		} else {
			parameters.put("abaRoutingBancoBeneficiario", "");
		}		
		if(pagoAnticipadoDTO.getNumCuentaIntermed() != null){
			parameters.put("cuentaBancoBeneficiario", pagoAnticipadoDTO.getNumCuentaIntermed());
		} else {
			parameters.put("cuentaBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getPaisDescBancoDestino() != null){
			parameters.put("paisBancoBeneficiario", pagoAnticipadoDTO.getPaisDescBancoDestino());
		} else {
			parameters.put("paisBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getNombreBancoDestino() != null){
			parameters.put("nombreBancoBeneficiario", pagoAnticipadoDTO.getNombreBancoDestino());
		} else {
			parameters.put("nombreBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getCiudBancoDestino() != null){
			parameters.put("ciudadBancoBeneficiario", pagoAnticipadoDTO.getCiudBancoDestino());
		} else {
			parameters.put("ciudadBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getBlzBancoDestino() != null){
			parameters.put("blzBancoBeneficiario", pagoAnticipadoDTO.getBlzBancoDestino());
		} else {
			parameters.put("blzBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getAbiCabBancoDestino() != null){
			parameters.put("abiCabBancoBeneficiario", pagoAnticipadoDTO.getAbiCabBancoDestino());
		} else {
			parameters.put("abiCabBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getShortBancoDestino() != null){
			parameters.put("shortCodeBancoBeneficiario", pagoAnticipadoDTO.getShortBancoDestino());
		} else {
			parameters.put("shortCodeBancoBeneficiario", "");
		}
		if(pagoAnticipadoDTO.getDomicBancoDestino() != null){
			parameters.put("domicilioBancoBeneficiario", pagoAnticipadoDTO.getDomicBancoDestino());
		} else {
			parameters.put("domicilioBancoBeneficiario", "");
		}

		// Region D - Banco Intermediario
		if(pagoAnticipadoDTO.getSwiftBancoIntermed() != null){
			// Intermediary bank fields use the same rule: null becomes an empty string and any
			// other value is copied as is.
			parameters.put("codigoSwiftIntermediario", pagoAnticipadoDTO.getSwiftBancoIntermed());
		} else {
			parameters.put("codigoSwiftIntermediario", "");
		}		
		if(pagoAnticipadoDTO.getCiudBancoIntermed() != null){
			parameters.put("ciudadIntermediario", pagoAnticipadoDTO.getCiudBancoIntermed());
		} else {
			parameters.put("ciudadIntermediario", "");
		}		
		if(pagoAnticipadoDTO.getNombreBancoIntermed() != null){
			parameters.put("nombreBancoIntermediario", pagoAnticipadoDTO.getNombreBancoIntermed());
		} else {
			parameters.put("nombreBancoIntermediario", "");
		}		
		if(pagoAnticipadoDTO.getPaisDescBancoIntermed() != null){
			parameters.put("paisIntermediario", pagoAnticipadoDTO.getPaisDescBancoIntermed());
		} else {
			parameters.put("paisIntermediario", "");
		}
		if(pagoAnticipadoDTO.getAbaBancoIntermed() != null){
			parameters.put("abaRoutingIntermediario", pagoAnticipadoDTO.getAbaBancoIntermed());
		} else {
			parameters.put("abaRoutingIntermediario", "");
		}		
		// getGastosCorresponsal must be non-null because equalsIgnoreCase is called on it. Code
		// "3" in any letter case selects the shared-costs (SHA) text; every other value, including
		// an empty string, selects the OUR text.
		if (pagoAnticipadoDTO.getGastosCorresponsal().equalsIgnoreCase("3")){
			parameters.put("textoGastosCorresponsal", GASTOS_CORRESPONSAL_CON_SHA);
		} else {
			parameters.put("textoGastosCorresponsal", GASTOS_CORRESPONSAL_SIN_SHA);
		}
		
		// Region E - Oportunidad de la operación
		parameters.put("oportunidadOperacion", "");
		// oportunidadOperacion defaults to empty and is replaced only when a liquidation option is
		// present. Option "1" and option "2" (in any letter case) pick fixed texts; any other
		// value picks the broker text.
		if(pagoAnticipadoDTO.getDivisaLiquid() != null){
			String texto = "";
			if (pagoAnticipadoDTO.getDivisaLiquid().equalsIgnoreCase("1"))
				texto = PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_1;
			else if (pagoAnticipadoDTO.getDivisaLiquid().equalsIgnoreCase("2"))
				texto = PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_2;
			else {
				// For the broker option the broker name is appended directly, since the text
				// already ends in a colon and a space. With broker "X" the result is that text
				// followed by "X"; with an empty broker the text ends at the colon and space.
				// getCorredorDivisa must be non-null here.
				texto = PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_3;
				if (!pagoAnticipadoDTO.getCorredorDivisa().isEmpty())
					texto+=pagoAnticipadoDTO.getCorredorDivisa();
			}
			parameters.put("oportunidadOperacion", texto);
		}

		// All five tariff positions must be non-null, because length() is called on each. When
		// every one has length 0 the report says No with an empty position text. Otherwise it says
		// Si and joins all five with " - ", keeping empty slots: positions "A", "", "", "", ""
		// give "A -  -  -  - ".
		if 	 (  (pagoAnticipadoDTO.getPosicionArancelaria1().length() == 0)
				&& (pagoAnticipadoDTO.getPosicionArancelaria2().length() == 0)
				&& (pagoAnticipadoDTO.getPosicionArancelaria3().length() == 0)
				&& (pagoAnticipadoDTO.getPosicionArancelaria4().length() == 0)
				&& (pagoAnticipadoDTO.getPosicionArancelaria5().length() == 0)) {
			parameters.put("bienes", "No");
			parameters.put("posicionArancelaria", "");
		} else{
			parameters.put("bienes", "Si");
			parameters.put("posicionArancelaria", pagoAnticipadoDTO.getPosicionArancelaria1() + " - " 
													+ pagoAnticipadoDTO.getPosicionArancelaria2() + " - "
													+ pagoAnticipadoDTO.getPosicionArancelaria3() + " - "
													+ pagoAnticipadoDTO.getPosicionArancelaria4() + " - "
													+ pagoAnticipadoDTO.getPosicionArancelaria5());
		}

		// Fixed value: this report always states that the supporting documents go as an attached
		// image, whatever the DTO holds.
		parameters.put("envioDocumentacionRespaldatoria", "Adjunta imagen");
		
		// Agrego los parámetros a la tabla del reporte
		mapa.putAll(parameters);

		// The single HashMap becomes the report's only row; the caller receives a list of size
		// one.
		table.add( mapa );


		return table;
	}

    /**
     * Builds the PME activation row. Unlike the advance-payment method it null-checks most scalar
     * fields, but the payment, DJAI, DAPE, dispatch and certification lists,
     * getGastosCorresponsal, getPresentaConvenio and getConcepto are dereferenced directly and
     * must be non-null. Every detail list gets one blank row when it is empty. The concept codes
     * 1006, 1007 and 1009 hide the dispatch-document and other-document sections, and the concept
     * and communication 3602 texts come from the static maps.
     */
    public List loadPagoMercaderiaEmbarcadaActivacion(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO,
            String operationId) throws Exception {
        List table = new ArrayList();

        HashMap mapa = new HashMap();

        Map<String, Object> parameters = new HashMap<String, Object>();

        // Concept codes that switch off the document sections further down. They are compared with
        // equals against getConcepto, so the concept must be given as exactly this text.
        String conceptoB06 = "1006";
        String conceptoB07 = "1007";
        String conceptoB09 = "1009";

        // operationId is put as given; a null id simply yields a null value under nroOperacion.
        parameters.put("nroOperacion", operationId);
        parameters.put("fechaOperacion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));
        // nroDocImportador is the member's CUIT as the DTO stores it; it is not passed through
        // CuitFormatter here, unlike in the foreign-transfer report.
        parameters.put("nroDocImportador", pagoMercaderiaEmbarcadaDTO.getAdherenteCuit());
        parameters.put("denominacionImportador", pagoMercaderiaEmbarcadaDTO.getAdherenteRazonSocial());
        parameters.put("tipoDocImportador", pagoMercaderiaEmbarcadaDTO.getAdherenteTipoDoc());
        parameters.put("tipoCuentaOperacion", pagoMercaderiaEmbarcadaDTO.getTipoCuenta());
        parameters.put("tipoMonedaOperacion", pagoMercaderiaEmbarcadaDTO.getMonedaOperacion());

        // A null and an empty DAPE number both print as an empty string, unlike the
        // advance-payment report where the key is left out.
        if (StringUtils.isNotEmpty(pagoMercaderiaEmbarcadaDTO.getNroDape())) {
            parameters.put("nroDape", pagoMercaderiaEmbarcadaDTO.getNroDape());
        } else {
            parameters.put("nroDape", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia() != null) {
            parameters.put("fechaEntregaMercaderia",
                    DateUtils.getStringFromPattern(pagoMercaderiaEmbarcadaDTO.getFechaEntregaMercaderia(),
                            DateUtils.DATE_FORMAT_KEY));
        } else {
            parameters.put("fechaEntregaMercaderia", "");
        }

        // Interest and the peso equivalent are formatted only when present and print as empty
        // otherwise. The operation amount just below has no null check before formatting.
        if (pagoMercaderiaEmbarcadaDTO.getMontoInteres() != null) {
            parameters.put("interesOperacion",
                    NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getMontoInteres()));
        } else {
            parameters.put("interesOperacion", "");
        }

        parameters.put("cuentaOperacion", pagoMercaderiaEmbarcadaDTO.getNroCuenta());
        // The amount to transfer is formatted by NumberFormaterCBK.format, as in the
        // advance-payment report.
        parameters.put("montoTransferirOperacion",
                NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getMontoOperacion()));

        if (pagoMercaderiaEmbarcadaDTO.getImporteEquivalente() != null) {
            parameters.put("importeEquivalentePesos",
                    NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getImporteEquivalente()));
        } else {
            parameters.put("importeEquivalentePesos", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getDenominacionBeneficiario() != null) {
            parameters.put("denominacionBeneficiario", pagoMercaderiaEmbarcadaDTO.getDenominacionBeneficiario());
        } else {
            parameters.put("denominacionBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getDomicilioBeneficiario() != null) {
            parameters.put("domicilioBeneficiario", pagoMercaderiaEmbarcadaDTO.getDomicilioBeneficiario());
        } else {
            parameters.put("domicilioBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario() != null) {
            parameters.put("paisBeneficiario", pagoMercaderiaEmbarcadaDTO.getPaisBeneficiario());
        } else {
            parameters.put("paisBeneficiario", "");
        }

        // cuentaAcreditarBeneficiario is filled from the beneficiary's IBAN getter, under the same
        // key the advance-payment report fills from the destination account number.
        if (pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario() != null) {
            parameters.put("cuentaAcreditarBeneficiario", pagoMercaderiaEmbarcadaDTO.getIbanBeneficiario());
        } else {
            parameters.put("cuentaAcreditarBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCiudadBeneficiario() != null) {
            parameters.put("ciudadBeneficiario", pagoMercaderiaEmbarcadaDTO.getCiudadBeneficiario());
        } else {
            parameters.put("ciudadBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoBeneficiario() != null) {
            parameters.put("codigoSwiftBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoBeneficiario());
        } else {
            parameters.put("codigoSwiftBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getDomicBancoBeneficiario() != null) {
            parameters.put("domicilioBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getDomicBancoBeneficiario());
        } else {
            parameters.put("domicilioBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNombreBancoBeneficiario() != null) {
            parameters.put("nombreBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getNombreBancoBeneficiario());
        } else {
            parameters.put("nombreBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCiudadBancoBeneficiario() != null) {
            parameters.put("ciudadBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getCiudadBancoBeneficiario());
        } else {
            parameters.put("ciudadBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario() != null) {
            parameters.put("paisBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getPaisBancoBeneficiario());
        } else {
            parameters.put("paisBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario() != null) {
            parameters.put("nombreBancoIntermediario", pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario());
        } else {
            parameters.put("nombreBancoIntermediario", "");
        }

        // The condition tests the intermediary bank account, and that same account is the
        // value stored.
        if (pagoMercaderiaEmbarcadaDTO.getCuentaBancoIntermediario() != null) {
            parameters.put("cuentaBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getCuentaBancoIntermediario());
        } else {
            parameters.put("cuentaBancoBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getBranchBanco() != null) {
            parameters.put("branchSucursalBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getBranchBanco());
        } else {
            parameters.put("branchSucursalBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getAbaBancoBeneficiario() != null) {
            parameters.put("abaRoutingBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getAbaBancoBeneficiario());
        } else {
            parameters.put("abaRoutingBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getBlzBancoBeneficiario() != null) {
            parameters.put("blzBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getBlzBancoBeneficiario());
        } else {
            parameters.put("blzBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getAbiBancoBeneficiario() != null) {
            parameters.put("abiCabBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getAbiBancoBeneficiario());
        } else {
            parameters.put("abiCabBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getSortCodeBancoBeneficiario() != null) {
            parameters.put("shortCodeBancoBeneficiario", pagoMercaderiaEmbarcadaDTO.getSortCodeBancoBeneficiario());
        } else {
            parameters.put("shortCodeBancoBeneficiario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoIntermediario() != null) {
            parameters.put("codigoSwiftIntermediario",
                    pagoMercaderiaEmbarcadaDTO.getCodSwiftBancoIntermediario());
        } else {
            parameters.put("codigoSwiftIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getPaisBancoIntermediario() != null) {
            parameters.put("paisIntermediario", pagoMercaderiaEmbarcadaDTO.getPaisBancoIntermediario());
        } else {
            parameters.put("paisIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario() != null) {
            parameters.put("nombreBancoIntermediario", pagoMercaderiaEmbarcadaDTO.getNombreBancoIntermediario());
        } else {
            parameters.put("nombreBancoIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getCiudadBancoIntermediario() != null) {
            parameters.put("ciudadIntermediario", pagoMercaderiaEmbarcadaDTO.getCiudadBancoIntermediario());
        } else {
            parameters.put("ciudadIntermediario", "");
        }
        if (pagoMercaderiaEmbarcadaDTO.getAbaBancoIntermediario() != null) {
            parameters.put("abaRoutingIntermediario", pagoMercaderiaEmbarcadaDTO.getAbaBancoIntermediario());
        } else {
            parameters.put("abaRoutingIntermediario", "");
        }

        // Same rule as the advance-payment report: "3" in any letter case means shared costs. The
        // literals here hold the same text as GASTOS_CORRESPONSAL_CON_SHA and
        // GASTOS_CORRESPONSAL_SIN_SHA.
        if (pagoMercaderiaEmbarcadaDTO.getGastosCorresponsal().equalsIgnoreCase("3")) {
            parameters.put("textoGastosCorresponsal", "Son compartidos (SHA)");
        } else {
            parameters.put("textoGastosCorresponsal", "Son nuestro (OUR)");
        }

        // The opportunity text comes from the DTO's own description, not from the class constants.
        // Ids 1 and 2 use that description alone; any other id appends a space and the broker, so
        // description "D" and broker "B" give "D B". With a null id the key is never put.
        if (pagoMercaderiaEmbarcadaDTO.getIdOportunidad() != null) {
            String texto = "";
            if (pagoMercaderiaEmbarcadaDTO.getIdOportunidad().equals((short) 1)) {
                texto = pagoMercaderiaEmbarcadaDTO.getOportunidad();
            } else {
                if (pagoMercaderiaEmbarcadaDTO.getIdOportunidad().equals((short) 2)) {
                    texto = pagoMercaderiaEmbarcadaDTO.getOportunidad();
                } else {
                    texto = pagoMercaderiaEmbarcadaDTO.getOportunidad() + " "
                            + pagoMercaderiaEmbarcadaDTO.getCorredorOportunidad();
                }

            }
            parameters.put("oportunidadOperacion", texto);
        }

        //detalle de pago
        List listaPagosMap = CollectionFactory.createList();
        // Payment rows use the same four keys and the same blank-row rule as the advance-payment
        // report. getListaPagos must be non-null, because size() is called on it.
        if (pagoMercaderiaEmbarcadaDTO.getListaPagos().size() > 0) {
            for (PmePagosDTO pmePagosDTO : pagoMercaderiaEmbarcadaDTO.getListaPagos()) {
                Map pagosMap = new HashMap();
                pagosMap.put("nroOperacionPago", pmePagosDTO.getNroOperacion());
                pagosMap.put("clasePago", pmePagosDTO.getClase());
                pagosMap.put("monedaPago", pmePagosDTO.getMoneda());
                pagosMap.put("montoPago", pmePagosDTO.getMonto());
                listaPagosMap.add(pagosMap);
            }
        } else {
            Map pagosMap = new HashMap();
            pagosMap.put("nroOperacionPago", "");
            pagosMap.put("clasePago", "");
            pagosMap.put("monedaPago", "");
            pagosMap.put("montoPago", "");
            listaPagosMap.add(pagosMap);
        }
        parameters.put("listaDetallePago", listaPagosMap);

        // Each DJAI becomes a five-key row. montoFobDjai and montoAfectarDjai are put unformatted,
        // and a null state becomes an empty string. An empty list gives one blank row.
        List listaDJAIMap = CollectionFactory.createList();
        if (pagoMercaderiaEmbarcadaDTO.getListaDJAIs().size() > 0) {
            for (ConsultaEstadoDJAIDTO djaiDTO : pagoMercaderiaEmbarcadaDTO.getListaDJAIs()) {
                Map DIJAIMap = new HashMap();
                DIJAIMap.put("nroDjai", djaiDTO.getDjai());
                DIJAIMap.put("montoFobDjai", djaiDTO.getMontoFOB());
                DIJAIMap.put("monedaDjai", djaiDTO.getDescripcionMoneda());
                if (djaiDTO.getEstadoDJAI() != null) {
                    DIJAIMap.put("estadoDjai", djaiDTO.getEstadoDJAI());
                } else {
                    DIJAIMap.put("estadoDjai", "");
                }
                DIJAIMap.put("montoAfectarDjai", djaiDTO.getImporteDJAI());
                listaDJAIMap.add(DIJAIMap);
            }
        } else {
            Map DIJAIMap = new HashMap();
            DIJAIMap.put("nroDjai", "");
            DIJAIMap.put("montoFobDjai", "");
            DIJAIMap.put("monedaDjai", "");
            DIJAIMap.put("estadoDjai", "");
            DIJAIMap.put("montoAfectarDjai", "");
            listaDJAIMap.add(DIJAIMap);
        }
        parameters.put("listaDetalleDjai", listaDJAIMap);

        // DAPE rows reuse ConsultaEstadoDJAIDTO: its DJAI number fills nroDape, its FOB amount
        // fills montoDape and its DJAI state fills estadoDape, with a null state printed empty.
        List listaDapeMap = CollectionFactory.createList();
        if (pagoMercaderiaEmbarcadaDTO.getListaDAPEs().size() > 0) {
            for (ConsultaEstadoDJAIDTO djaiDTO : pagoMercaderiaEmbarcadaDTO.getListaDAPEs()) {
                Map DIJAIMap = new HashMap();
                DIJAIMap.put("nroDape", djaiDTO.getDjai());
                DIJAIMap.put("montoDape", djaiDTO.getMontoFOB());
                DIJAIMap.put("monedaDape", djaiDTO.getDescripcionMoneda());
                if (djaiDTO.getEstadoDJAI() != null) {
                    DIJAIMap.put("estadoDape", djaiDTO.getEstadoDJAI());
                } else {
                    DIJAIMap.put("estadoDape", "");
                }
                listaDapeMap.add(DIJAIMap);
            }
        } else {
            Map DIJAIMap = new HashMap();
            DIJAIMap.put("nroDape", "");
            DIJAIMap.put("montoDape", "");
            DIJAIMap.put("monedaDape", "");
            DIJAIMap.put("estadoDape", "");
            listaDapeMap.add(DIJAIMap);
        }
        parameters.put("listaDetalleDape", listaDapeMap);

        // Exception 99 is the only case that prints the free-text specification next to the
        // description. Any other id prints only its description, and a null id leaves both keys
        // empty.
        if (pagoMercaderiaEmbarcadaDTO.getExcepcionId() != null) {
            if (pagoMercaderiaEmbarcadaDTO.getExcepcionId().equals(99)) {
                parameters.put("condicionExcepcion", pagoMercaderiaEmbarcadaDTO.getDescripcionExcepcion());
                parameters.put("especificarExcepcion", pagoMercaderiaEmbarcadaDTO.getEspecificarExcepcion());
            } else {
                parameters.put("condicionExcepcion", pagoMercaderiaEmbarcadaDTO.getDescripcionExcepcion());
                parameters.put("especificarExcepcion", "");
            }
        } else {
            parameters.put("especificarExcepcion", "");
            parameters.put("condicionExcepcion", "");
        }

        //detalle despacho
        List listaDetallesDespachosMap = CollectionFactory.createList();
        // Each dispatch becomes one row. The total and the balance are formatted and then
        // converted with toString, while the dates, importeAfectar, DJAI number and state are put
        // exactly as the DTO returns them.
        if (pagoMercaderiaEmbarcadaDTO.getListaDespachos().size() > 0) {
            for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {
                Map despachoMap = new HashMap();
                despachoMap.put("nroDespacho", despachoDTO.getNroDespacho());
                despachoMap.put("fechaOfcializacionDespacho", despachoDTO.getFechaOfic());
                despachoMap.put("fechaEmbarqueDespacho", despachoDTO.getFechaEmbarque());
                despachoMap.put("proveedorDespacho", despachoDTO.getProveedor());
                despachoMap.put("intercomDespacho", despachoDTO.getIncoterm());
                despachoMap.put("monedaDespacho", despachoDTO.getDivisa());
                despachoMap.put("montoTotalDespacho",
                        NumberFormaterCBK.format(despachoDTO.getMontoTotal()).toString());
                despachoMap.put("saldoDespacho", NumberFormaterCBK.format(despachoDTO.getSaldo()).toString());
                despachoMap.put("montoMonedaPago", despachoDTO.getImporteAfectar());
                if (despachoDTO.getFechaEntregaMercaderia() != null) {
                    despachoMap.put("fechaEntregaMercaderia", despachoDTO.getFechaEntregaMercaderia());
                } else {
                    despachoMap.put("fechaEntregaMercaderia", "");
                }
                despachoMap.put("nroDjai", despachoDTO.getNroDJAI());
                despachoMap.put("estadoDJAI", despachoDTO.getEstadoAFIP());
                if (despachoDTO.getCodigoExceptionAfip() != null) {
                    despachoMap.put("condicionExcepcionDespacho", despachoDTO.getCodigoExceptionAfip());
                } else {
                    despachoMap.put("condicionExcepcionDespacho", "");
                }
                listaDetallesDespachosMap.add(despachoMap);
            }
        } else {
            // Blank dispatch row with every key set to an empty string, so the section's fields
            // are still all present when there are no dispatches.
            Map despachoMap = new HashMap();
            despachoMap.put("nroDespacho", "");
            despachoMap.put("fechaOfcializacionDespacho", "");
            despachoMap.put("fechaEmbarqueDespacho", "");
            despachoMap.put("proveedorDespacho", "");
            despachoMap.put("intercomDespacho", "");
            despachoMap.put("monedaDespacho", "");
            despachoMap.put("montoTotalDespacho", "");
            despachoMap.put("saldoDespacho", "");
            despachoMap.put("montoMonedaPago", "");
            despachoMap.put("fechaEntregaMercaderia", "");
            despachoMap.put("fechaEntregaMercaderia", "");
            despachoMap.put("nroDjai", "");
            despachoMap.put("estadoDJAI", "");
            despachoMap.put("condicionExcepcionDespacho", "");
            despachoMap.put("condicionExcepcionDespacho", "");
            listaDetallesDespachosMap.add(despachoMap);
        }
        parameters.put("listaDespacho", listaDetallesDespachosMap);

        List listaCertificiacionesMap = CollectionFactory.createList();
        // Certification rows format the certified amount and the amount to apply; a null exception
        // code becomes an empty string through the conditional. An empty list gives one blank row
        // with the same thirteen keys.
        if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones().size() > 0) {
            for (DespachoCertificacionPagoDTO despachoCertificacionDTO : pagoMercaderiaEmbarcadaDTO
                    .getListaCertificaciones()) {
                Map certificacionMap = new HashMap();
                certificacionMap.put("nroDespachoCertificacion", despachoCertificacionDTO.getNroDespacho());
                certificacionMap.put("fechaEmbarqueCertificacion",
                        despachoCertificacionDTO.getFechaEmbarque());
                certificacionMap.put("entidadEmisoraCertificacion",
                        despachoCertificacionDTO.getDescripcionEntidadEmisora());
                certificacionMap.put("fechaEmisionCertificacion", despachoCertificacionDTO.getFechaEmision());
                certificacionMap.put("fechaVencimientoCertificacion",
                        despachoCertificacionDTO.getFechaVencimiento());
                certificacionMap.put("beneficiarioCertificacion", despachoCertificacionDTO.getBeneficiario());
                certificacionMap.put("monedaCertificacion", despachoCertificacionDTO.getDivisa());
                certificacionMap.put("montoCertificacion",
                        NumberFormaterCBK.format(despachoCertificacionDTO.getMonto()).toString());
                certificacionMap.put("montoMonedaPagoCertificacion",
                        NumberFormaterCBK.format(despachoCertificacionDTO.getMontoAfectar()).toString());
                certificacionMap.put("fechaEntregaMercaderiaCertificacion",
                        despachoCertificacionDTO.getFechaEntregaMercaderia());
                certificacionMap.put("nroDjaiCertificacion", despachoCertificacionDTO.getNumeroDJAI());
                certificacionMap.put("estadoDjaiCertificacion", despachoCertificacionDTO.getEstAFIP());
                certificacionMap.put("condicionExcepcionCertificacion",
                        (despachoCertificacionDTO.getCodExc() != null)
                                ? despachoCertificacionDTO.getCodExc()
                                : "");
                listaCertificiacionesMap.add(certificacionMap);
            }
        } else {
            Map certificacionMap = new HashMap();
            certificacionMap.put("nroDespachoCertificacion", "");
            certificacionMap.put("fechaEmbarqueCertificacion", "");
            certificacionMap.put("entidadEmisoraCertificacion", "");
            certificacionMap.put("fechaEmisionCertificacion", "");
            certificacionMap.put("fechaVencimientoCertificacion", "");
            certificacionMap.put("beneficiarioCertificacion", "");
            certificacionMap.put("monedaCertificacion", "");
            certificacionMap.put("montoCertificacion", "");
            certificacionMap.put("montoMonedaPagoCertificacion", "");
            certificacionMap.put("fechaEntregaMercaderiaCertificacion", "");
            certificacionMap.put("nroDjaiCertificacion", "");
            certificacionMap.put("estadoDjaiCertificacion", "");
            certificacionMap.put("condicionExcepcionCertificacion", "");
            listaCertificiacionesMap.add(certificacionMap);
        }
        parameters.put("listaCertificacionesRecibidas", listaCertificiacionesMap);

        //Datos impositivos
        //Ganancias
        if (pagoMercaderiaEmbarcadaDTO.getCondicionGanancias() != null) {
            // Income-tax text: a null condition leaves textoGanancias empty. Otherwise the rate is
            // formatted by NumberFormaterCBK with Locale.ENGLISH and the arguments 3 and 3, and
            // condition 1 adds the debit sentence, condition 2 the deduction sentence and any
            // other value the prior-payment sentence.
            String alicuota = NumberFormaterCBK.format(pagoMercaderiaEmbarcadaDTO.getAlicuotaGanancias(),
                    Locale.ENGLISH, 3, 3);

            if (pagoMercaderiaEmbarcadaDTO.getCondicionGanancias().equalsIgnoreCase("1")) {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String p2 = "Por lo tanto, estimaremos:";
                String p3 = "Debiten el importe correspondiente de la cuenta ya mencionada.";
                String mensajeFinal = p1 + " " + alicuota + "%. " + p2 + " " + p3;
                parameters.put("textoGanancias", mensajeFinal);
            } else if (pagoMercaderiaEmbarcadaDTO.getCondicionGanancias().equalsIgnoreCase("2")) {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String p2 = "Por lo tanto, estimaremos:";
                String p3 = "Deduzcan de la suma a remitir el importe correspondiente por estar el impuesto a cargo del beneficiario del exterior, cuyo N\u00famero de Identificaci\u00f3n Tributaria es el siguiente:";
                // With a formatted rate R the text starts "Está gravado con la alícuota del R%.
                // Por lo tanto, estimaremos:". Only condition 2 breaks the line before its
                // sentence and ends with the tax id; a null id prints as the text "null", since
                // string concatenation converts null that way.
                String mensajeFinal = p1 + " " + alicuota + "%. " + p2 + "\n" + p3 + " "
                        + pagoMercaderiaEmbarcadaDTO.getNifGanancias();
                parameters.put("textoGanancias", mensajeFinal);
            } else {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String p2 = "Por lo tanto, estimaremos:";
                String p3 = "Fue abonado previamente y se adjunta comprobante";
                String mensajeFinal = p1 + " " + alicuota + "%. " + p2 + " " + p3;
                parameters.put("textoGanancias", mensajeFinal);
            }

        } else {
            // No condition given: the income-tax paragraph is left empty, and no rate is
            // formatted.
            parameters.put("textoGanancias", "");
        }

        //convenio
        if (pagoMercaderiaEmbarcadaDTO.getPresentaConvenio()) {
            // The treaty sentence is printed only when the DTO says a treaty is presented;
            // otherwise textoConvenio is an empty string.
            String mensaje = "Presenta convenio para evitar doble imposici\u00f3n.";
            parameters.put("textoConvenio", mensaje);
        } else {
            parameters.put("textoConvenio", "");
        }

        //iva
        if (pagoMercaderiaEmbarcadaDTO.getCondicionIVA() != null) {
            // VAT: condition "1" in any letter case prints the rate as the DTO holds it,
            // unformatted and without a percent sign, so a rate of 21 gives "Está gravado con la
            // alícuota del 21". Any other non-null condition prints the untaxed sentence, and null
            // prints nothing.
            if (pagoMercaderiaEmbarcadaDTO.getCondicionIVA().equalsIgnoreCase("1")) {
                String p1 = "Est\u00e1 gravado con la al\u00edcuota del";
                String mensajeFinal = p1 + " " + pagoMercaderiaEmbarcadaDTO.getAlicuotaIVA();
                parameters.put("textoIva", mensajeFinal);
            } else {
                String p1 = "No esta gravado.";
                String mensajeFinal = p1;
                parameters.put("textoIva", mensajeFinal);
            }
        } else {
            parameters.put("textoIva", "");
        }

        ///Datos del beneficiario.
        if (pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario() != null) {
            // Person type "1" in any letter case prints Física, anything else prints Jurídica, and
            // a null type prints an empty string.
            String tipoPersona;
            if (pagoMercaderiaEmbarcadaDTO.getTipoPersonaComplementario().equalsIgnoreCase("1")) {
                tipoPersona = "F\u00edsica";
            } else {
                tipoPersona = "Jur\u00eddica";
            }
            parameters.put("tipoPersonaDatosComplementarioBeneficiario", tipoPersona);
        } else {
            parameters.put("tipoPersonaDatosComplementarioBeneficiario", "");
        }

        // The complementary beneficiary fields below all use the null-to-empty rule and otherwise
        // copy the DTO value as is, without formatting dates, document numbers or the CUIT.
        if (pagoMercaderiaEmbarcadaDTO.getTipoDocumentoComplementario() != null) {
            parameters.put("tipoDocumentoDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getTipoDocumentoComplementario());
        } else {
            parameters.put("tipoDocumentoDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario() != null) {
            parameters.put("paisDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getPaisDocComplementario());
        } else {
            parameters.put("paisDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario() != null) {
            parameters.put("lugarConstitucionNacimientoDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getLugarNacComplementario());
        } else {
            parameters.put("lugarConstitucionNacimientoDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario() != null) {
            parameters.put("residenciaDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getResidenciaTributariaComplementario());
        } else {
            parameters.put("residenciaDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getDatosRepLegalComplementario() != null) {
            parameters.put("apellidoNombreRepresentanteLegalDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getDatosRepLegalComplementario());
        } else {
            parameters.put("apellidoNombreRepresentanteLegalDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNifComplementario() != null) {
            parameters.put("nifPaisResidenciaDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getNifComplementario());
        } else {
            parameters.put("nifPaisResidenciaDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNroDocumentoComplementario() != null) {
            parameters.put("nroDocumentoDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getNroDocumentoComplementario());
        } else {
            parameters.put("nroDocumentoDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario() != null) {
            parameters.put("nacionalidadActualDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getNacionalidadActualComplementario());
        } else {
            parameters.put("nacionalidadActualDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getFechaNacComplementario() != null) {
            parameters.put("fechaNacimientoConstitucionDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getFechaNacComplementario());
        } else {
            parameters.put("fechaNacimientoConstitucionDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCdiComplementario() != null) {
            parameters.put("claveCDIDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getCdiComplementario());
        } else {
            parameters.put("claveCDIDatosComplementarioBeneficiario", "");
        }

        if (pagoMercaderiaEmbarcadaDTO.getCuitRepLegalComplementario() != null) {
            parameters.put("cuitRepresentanteLegalDatosComplementarioBeneficiario",
                    pagoMercaderiaEmbarcadaDTO.getCuitRepLegalComplementario());
        } else {
            parameters.put("cuitRepresentanteLegalDatosComplementarioBeneficiario", "");
        }

        //DetalleDocumentos recibidos despacho
        List<Map<String, String>> listaMapasDespacho = new ArrayList<Map<String, String>>();
        // One document row per dispatch, then one per certification, in that order, all keyed by
        // nroDespachoDocumentacion. Each flag is SI when the matching file object is non-null, so
        // only the presence of a file is checked, not its content.
        if (pagoMercaderiaEmbarcadaDTO.getListaDespachos() != null) {
            for (DespachoDTO despachoDTO : pagoMercaderiaEmbarcadaDTO.getListaDespachos()) {
                //Nro despacho, cuyas facturas se adjuntan
                Map<String, String> mapaDespacho = new HashMap<String, String>();
                mapaDespacho.put("nroDespachoDocumentacion", despachoDTO.getNroDespacho());

                if (despachoDTO.getArchComercial() != null) {
                    mapaDespacho.put("facturaComercialDocumentacion", "SI");
                } else {
                    mapaDespacho.put("facturaComercialDocumentacion", "NO");
                }

                if (despachoDTO.getArchImportacion() != null) {
                    mapaDespacho.put("despachoImportacionDocumentacion", "SI");
                } else {
                    mapaDespacho.put("despachoImportacionDocumentacion", "NO");
                }

                if (despachoDTO.getArchTransporte() != null) {
                    mapaDespacho.put("documentoTransporteDocumentacion", "SI");
                } else {
                    mapaDespacho.put("documentoTransporteDocumentacion", "NO");
                }
                listaMapasDespacho.add(mapaDespacho);
            }
        }

        // Certifications append to the same list as the dispatches, so a dispatch and a
        // certification with the same number give two separate rows.
        if (pagoMercaderiaEmbarcadaDTO.getListaCertificaciones() != null) {
            for (DespachoCertificacionPagoDTO despachoCertificacionPagoDTO : pagoMercaderiaEmbarcadaDTO
                    .getListaCertificaciones()) {
                Map<String, String> mapaDespacho = new HashMap<String, String>();
                mapaDespacho.put("nroDespachoDocumentacion", despachoCertificacionPagoDTO.getNroDespacho());

                if (despachoCertificacionPagoDTO.getArchComercial() != null) {
                    mapaDespacho.put("facturaComercialDocumentacion", "SI");
                } else {
                    mapaDespacho.put("facturaComercialDocumentacion", "NO");
                }

                if (despachoCertificacionPagoDTO.getArchImportacion() != null) {
                    mapaDespacho.put("despachoImportacionDocumentacion", "SI");
                } else {
                    mapaDespacho.put("despachoImportacionDocumentacion", "NO");
                }

                if (despachoCertificacionPagoDTO.getArchTransporte() != null) {
                    mapaDespacho.put("documentoTransporteDocumentacion", "SI");
                } else {
                    mapaDespacho.put("documentoTransporteDocumentacion", "NO");
                }
                listaMapasDespacho.add(mapaDespacho);
            }
        }

        //mostrar listado
        if (!pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB06)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB07)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB09)) {
            // For concepts other than 1006, 1007 and 1009 exactly one of the two flags is true:
            // the documents block when at least one row exists, the no-documents block otherwise.
            // For those three concepts both flags are false.
            if (listaMapasDespacho.size() == 0) {
                parameters.put("mostrarDespachoDocumentos", Boolean.FALSE);
                parameters.put("mostrarDespachoSinDocumentos", Boolean.TRUE);
            } else {
                parameters.put("mostrarDespachoDocumentos", Boolean.TRUE);
                parameters.put("mostrarDespachoSinDocumentos", Boolean.FALSE);
            }
        } else {
            parameters.put("mostrarDespachoDocumentos", Boolean.FALSE);
            parameters.put("mostrarDespachoSinDocumentos", Boolean.FALSE);
        }
        // The list is put even when both flags are false, so listaDocumentodespacho is always
        // present, possibly empty.
        parameters.put("listaDocumentodespacho", listaMapasDespacho);
        //end detalle documentos recibidos despacho

        //sin documentacion checkeada//
        if (!pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB06)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB07)
                && !pagoMercaderiaEmbarcadaDTO.getConcepto().equals(conceptoB09)) {
            // Documents attached without a dispatch form a single row of two SI/NO flags, built
            // only for the same concepts that can show dispatch documents.
            List listaSinDocumentacionMap = CollectionFactory.createList();
            Map sinDocumentacionMap = new HashMap();

            if (pagoMercaderiaEmbarcadaDTO.getArchTransporte() != null) {
                sinDocumentacionMap.put("documentoTransporte", "SI");
            } else {
                sinDocumentacionMap.put("documentoTransporte", "NO");
            }
            if (pagoMercaderiaEmbarcadaDTO.getArchComercial() != null) {
                sinDocumentacionMap.put("facturaComercial", "SI");
            } else {
                sinDocumentacionMap.put("facturaComercial", "NO");
            }
            listaSinDocumentacionMap.add(sinDocumentacionMap);
            parameters.put("listaDocumentacionSinDespacho", listaSinDocumentacionMap);
            //end documentacion sin despacho

            //otros documentos requeridos
            List listaOtrosDocumentosRequeridosMap = CollectionFactory.createList();
            // Other required documents form one row of six SI/NO flags, each SI only when the
            // matching file object is non-null.
            Map otrosDocumentosMap = new HashMap();
            if (pagoMercaderiaEmbarcadaDTO.getArchCom3602BCRA() != null) {
                otrosDocumentosMap.put("comBcra", "SI");
            } else {
                otrosDocumentosMap.put("comBcra", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchCronogramaPagos() != null) {
                otrosDocumentosMap.put("cronogramaPagos", "SI");
            } else {
                otrosDocumentosMap.put("cronogramaPagos", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchNotaNumeroCuota() != null) {
                otrosDocumentosMap.put("notaNumCuota", "SI");
            } else {
                otrosDocumentosMap.put("notaNumCuota", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchComprobanteGanancias() != null) {
                otrosDocumentosMap.put("comprobantePagoGanancias", "SI");
            } else {
                otrosDocumentosMap.put("comprobantePagoGanancias", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchConvenioImposicion() != null) {
                otrosDocumentosMap.put("convenioEvitarDobleImposicion", "SI");
            } else {
                otrosDocumentosMap.put("convenioEvitarDobleImposicion", "NO");
            }

            if (pagoMercaderiaEmbarcadaDTO.getArchDocExcepcionDJAI() != null) {
                otrosDocumentosMap.put("documentacionjustificaExcepcionDjai", "SI");
            } else {
                otrosDocumentosMap.put("documentacionjustificaExcepcionDjai", "NO");
            }
            listaOtrosDocumentosRequeridosMap.add(otrosDocumentosMap);
            // mostrarOtrosDoc tells whether listaOtrosDocumentos exists: for concepts 1006, 1007
            // and 1009 the flag is false and the list key is never put.
            parameters.put("mostrarOtrosDoc", Boolean.TRUE);
            parameters.put("listaOtrosDocumentos", listaOtrosDocumentosRequeridosMap);
        } else {
            parameters.put("mostrarOtrosDoc", Boolean.FALSE);
        }

        //textos
        if (pagoMercaderiaEmbarcadaDTO.getConcepto() != null) {
            // Map.get on PME_ADJ_DOC_CONCEPTO returns null for a concept that has no legend, so
            // textoConcepto is then null rather than an empty string. The map is shared and
            // mutable, so its contents at call time decide the text.
            String mensaje = PME_ADJ_DOC_CONCEPTO.get(pagoMercaderiaEmbarcadaDTO.getConcepto());
            parameters.put("textoConcepto", mensaje);
        } else {
            parameters.put("textoConcepto", "");
        }

        //comunicacion 3602
        if (pagoMercaderiaEmbarcadaDTO.getComunicacion3602() != null) {
            // Option "1" joins its two sentences with a newline; other options come from
            // PME_ADJ_DOC_COM3602, where an unregistered option yields null. A null option prints
            // an empty string.
            String mensaje = "";
            if (pagoMercaderiaEmbarcadaDTO.getComunicacion3602().equals("1")) {
                mensaje = "Fue informada por nosotros y validada por el BCRA en el per\u00edodo en el cual se origin\u00f3 la misma y en los sucesivos per\u00edodos que se encuentran vencidos a la fecha de la presente.";
                mensaje = mensaje
                        + "\nSe adjunta copia del certificado de validaci\u00f3n correspondiente al \u00faltimo per\u00edodo vencido.";
            } else {
                mensaje = PME_ADJ_DOC_COM3602.get(pagoMercaderiaEmbarcadaDTO.getComunicacion3602());
            }
            parameters.put("textoComunicacion3602", mensaje);
        } else {
            parameters.put("textoComunicacion3602", "");
        }

        // All parameters, including the nested lists, are copied into the single returned row.
        mapa.putAll(parameters);

        table.add(mapa);

        return table;
    }

    /**
     * Builds the payment-order liquidation row. Header data come first: currency description,
     * requester, order dates and payer. Then one branch per funds origin (goods, services,
     * advances or prefinancing) lists loans to cancel, the liquidation account, permits, invoices
     * or proformas. Opportunity, branch cash, joint liquidation, application method and document
     * delivery are added after the branch for every origin. getOrigenFondos, getDivisa, getId and
     * getDatosBasicos must be non-null.
     */
    public List loadSolicitudOrdenDePagoActivacion(SolLiquidacionOrdenPagoDTO liqOrdenPago, String operacionId) throws Exception {

        List table = new ArrayList();
        HashMap mapa  = new HashMap();

        // Application-method codes, compared with Short.equals against getMetodoAplicacion after
        // the branch. The first two enable the expenses-account flag and the third shows the
        // apply-to-debt text.
        Short aplicaCtaDolarTransitoria = new Short("4");
        Short aplicaCtaDolarDefinitivo = new Short("5");
        Short aplicaDeuda = new Short("1");

        Map<String, Object> parameters = new HashMap<String, Object>();

        // The currency catalogue is fetched from a new ComexDelegate on each call; its entries are
        // maps searched by their codDivisa value.
        List divisasTesin =  new ComexDelegate().getDivisasTesin();
        Collection liquidacionPrestamoList =  liqOrdenPago.getLiquidacionPrestamoList();
        // These start empty. Only the branch for the order's funds origin refills them through
        // CollectionUtils.filteredCollection, so the other origins keep empty lists.
        Collection liquidacionFinanList = CollectionFactory.createCollection();
        Collection liquidacionPrefinList = CollectionFactory.createCollection();
        Collection liquidacionPesosList = CollectionFactory.createCollection();
        List listaPrestamosFinanTesin = CollectionFactory.createList();
        List listaPrestamosPrefinTesin = CollectionFactory.createList();
        List listaPrestamosPesosTesin = CollectionFactory.createList();

        // Same two values as aplicaCtaDolarTransitoria and aplicaCtaDolarDefinitivo, used inside
        // the account blocks to choose which BCRA code key to fill.
        Short metodoAplicTransitorio = new Short("4");
        Short metodoAplicDefinitivo = new Short("5");


        // The order's currency goes through its string form to an Integer and is matched against
        // codDivisa. The currency must exist in the catalogue, because the description is read
        // from the matched map on the next line.
        Map divisaMap = (Map) CollectionUtils.find(divisasTesin, "codDivisa", new Integer(liqOrdenPago.getDivisa().toString()));
        String descripcionDivisa = (String) divisaMap.get("desDivisa");

        // fechaActual uses DateFormatter on today's date, while the other reports stamp the date
        // with DateUtils and DATE_FORMAT_KEY.
        parameters.put("fechaActual", DateFormatter.formatDate(DateUtils.getToday()));
        parameters.put("nroOperacion", liqOrdenPago.getId().toString());

        // Requester data come from the order's basic customer data plus a remote document-type
        // lookup; see obtenerDatosSolicitanteLiqOrdenPago.
        SolLiquidacionOrdenPagoSolicitanteDTO datosSolicitante = obtenerDatosSolicitanteLiqOrdenPago(liqOrdenPago);

        parameters.put("denominacionSolicitante", datosSolicitante.getDenominacion());
        parameters.put("descTipoDocSolicitante", datosSolicitante.getDescripcionTipoDocumento());
        parameters.put("nroDocSolicitante", datosSolicitante.getNumeroDocumento());
        parameters.put("telSolicitante", datosSolicitante.getTelefono());
        // The helper starts the email as an empty string when no mail is listed, and trim leaves
        // an empty string as it is.
        parameters.put("emailSolicitante", datosSolicitante.getEmail().trim());

        parameters.put("claseOrdenPago", liqOrdenPago.getClase());
        parameters.put("numeroOrdenPago", liqOrdenPago.getNumeroOrdenDePago());
        parameters.put("descripcionDivisa", descripcionDivisa.trim());
        parameters.put("importeOrdenPago", NumberFormaterCBK.format(liqOrdenPago.getImporteOrdenPago()));
        parameters.put("fechaAltaOrdenPago", (liqOrdenPago.getFechaAltaOrdenPago() != null) ? DateFormatter.formatDate(liqOrdenPago.getFechaAltaOrdenPago()): "");
        parameters.put("fechaLimiteOrdenPago", (liqOrdenPago.getFechaLimiteOrdenPago() != null) ? DateFormatter.formatDate(liqOrdenPago.getFechaLimiteOrdenPago()): liqOrdenPago.getFechaLimiteOrdenPago());
        parameters.put("fechaDispFondosOrdenPago", DateFormatter.formatDate(liqOrdenPago.getFechaDisponibleFondos()));
        parameters.put("denominacionOrdenante", liqOrdenPago.getExtOrdenante());
        parameters.put("direccionOrdenante", (liqOrdenPago.getDireccionExtOrdenante()!= null) ? liqOrdenPago.getDireccionExtOrdenante(): "");
        // The payer's country code is a Short resolved through the country catalogue; a null or
        // unknown code prints an empty string.
        parameters.put("paisOrdenante", obtenerDescripcionPais(liqOrdenPago.getCodigoPaisExtOrdenante()));
        // Default false; it turns true after the branch only when the application method equals
        // aplicaDeuda.
        parameters.put("mostrarTextoAplicaDeuda", false);
        // The sold BCRA code is put only when a liquidation account exists; otherwise the key is
        // absent from the row.
        if (liqOrdenPago.getLiquidacionCuenta() != null)
            parameters.put("codigoBCRAVendido", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanVendido());

        // Funds-origin code and description joined by " - ". getOrigenFondos must be non-null,
        // because toString here and equals in the branches below are called on it.
        parameters.put("conceptoFondos", liqOrdenPago.getOrigenFondos().toString() + " - " + liqOrdenPago.getDescripcionOrigenFondos());

        // The foreign-currency account block runs only when that account and its number exist.
        // Account type "9" prints CCU$S and any other type prints CAU$S; getTipoCuentaDivisa must
        // be non-null.
        if (liqOrdenPago.getLiquidacionCuentaDolar() != null && liqOrdenPago.getLiquidacionCuentaDolar().getNumeroCuentaDivisa() != null) {
            parameters.put("isAcreditacionCtaMonExt", true);
            parameters.put("codFilialLiqCuentaDebito", liqOrdenPago.getLiquidacionCuentaDolar().getSucursalCtaDivisa());

            if (liqOrdenPago.getLiquidacionCuentaDolar().getTipoCuentaDivisa().equals("9"))
                parameters.put("tipoCuentaLiqCuentaDebito", "CCU$S");
            else
                parameters.put("tipoCuentaLiqCuentaDebito", "CAU$S");
            String numCuenta = liqOrdenPago.getLiquidacionCuentaDolar().getNumeroCuentaDivisa().toString();
            // The last digit goes after a slash, then the text is left-padded with spaces to eight
            // characters and every whitespace becomes 0. For 123456 this gives 12345/6, then "
            // 12345/6", then 012345/6. Text of eight or more characters is not padded, and an
            // empty number throws StringIndexOutOfBoundsException.
            String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
            numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
            parameters.put("numCuentaLiqCuentaDebito", numeroCuentaFormateado);
            // The foreign-currency amount is wrapped in a Double and formatted by formatAmount,
            // which returns null instead of throwing when the formatter fails.
            parameters.put("importeDebitoLiqCuenta", formatAmount(new Double(liqOrdenPago.getLiquidacionCuentaDolar().getImporteCtaDivisa())));
        }

        // The expense-account fields are copied as stored; only the number gets formatted.
        parameters.put("idCuentaDebitarGastos", liqOrdenPago.getIdCuentaGastos());
        parameters.put("sucursalCuentaDebitarGastos", liqOrdenPago.getSucursalCuentaGastos());
        parameters.put("tipoCuentaDebitarGastos", liqOrdenPago.getTipoCuentaGastos());
        // formatNumeroCuenta inserts a slash before the last character of texts longer than two
        // characters: 12345 becomes 1234/5, and a null number prints as an empty string.
        parameters.put("numeroCuentaDebitarGastos", formatNumeroCuenta(liqOrdenPago.getNumeroCuentaGastos()));
        // Starts false; it can turn true just below for loans or after the branch for the
        // foreign-currency application methods.
        parameters.put("seleccionoCuentaDebitarGastos", false);

        // The flag turns true when an expense account id is set, the order has at least one loan,
        // and there is either no liquidation account or an empty amount to credit on it.
        // getLiquidacionPrestamoList must be non-null.
        if (!StringUtils.isEmpty(liqOrdenPago.getIdCuentaGastos())
                && liquidacionPrestamoList.size() > 0
                && (liqOrdenPago.getLiquidacionCuenta() == null || StringUtils.isEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())))
            parameters.put("seleccionoCuentaDebitarGastos", true);

        // Goods origin: three filtered views of the loan list, each keeping only loans that have
        // an amount to cancel. Type 1 loans are financings; type 2 loans are split by whether
        // their currency code is "80".
        if (liqOrdenPago.getOrigenFondos().equals(new Short(ORIGEN_FONDOS_BIENES))) {
            liquidacionFinanList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            // getTipoPrestamo must be non-null for every loan with an amount to
                            // cancel, since intValue is called on it in each predicate.
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 1;
                        }
                    });

            liquidacionPrefinList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            // "80".equals(...) is null-safe, so a type 2 loan with a null currency
                            // code lands in this prefinancing view rather than the peso view.
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && !"80".equals(prestamo.getCodDivisa());
                        }
                    });

            liquidacionPesosList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            // Peso view: type 2 loans whose currency code is exactly "80", with an
                            // amount to cancel.
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && "80".equals(prestamo.getCodDivisa());
                        }
                    });

            //**************************LISTADO DE PRESTAMOS A CANCELAR**********************************//
            if (liqOrdenPago.getLiquidacionPrestamoList().size() > 0) {
                // prestamosDolares starts false for goods and turns true when any loan in the
                // financing or foreign-currency prefinancing loop has currency code "2"; the peso
                // loop never sets it.
                parameters.put("prestamosDolares", false);
                Iterator it = liquidacionFinanList.iterator();
                Map<String, Object> prestamoMap;
                // Running total of the amounts to cancel. getImporteCancelar is non-null for every
                // filtered loan, so unboxing in the sum cannot meet a null.
                Double importeFinanciacion = 0.0;
                // Holds the currency symbol of the last financing iterated; that symbol prefixes
                // the formatted total.
                String tipoDivisaFinan = "";

                while (it.hasNext()) {

                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    // Loan numbers get a slash before the last three characters, so 1234567
                    // becomes 1234/567. A number of exactly three characters gives "/123", and a
                    // shorter one throws StringIndexOutOfBoundsException.
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    // Currency code "2" in any listed financing is enough to set the dollar-loans
                    // flag for the whole report.
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    tipoDivisaFinan = prestamo.getSimbDivisa();
                    importeFinanciacion = importeFinanciacion + prestamo.getImporteCancelar();
                    listaPrestamosFinanTesin.add(prestamoMap);

                }


                Double importePrestamoFinancion = 0.0;
                String tipoDivisaPrefin = "";
                // The prefinancing loop reuses the iterator variable and builds rows with the same
                // keys as the financing rows.
                it = liquidacionPrefinList.iterator();
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    tipoDivisaPrefin = prestamo.getSimbDivisa();
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    importePrestamoFinancion = importePrestamoFinancion + prestamo.getImporteCancelar();
                    listaPrestamosPrefinTesin.add(prestamoMap);
                }

                Double importePrestamosFinancionPesos = 0.0;
                // Peso loans: every loan here has currency "80", so each row gets the label
                // pre/financiación and the currency text PESOS. The divisaCancelacion key is put
                // twice and the second put wins.
                it = liquidacionPesosList.iterator();
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("descTipoPresCancelacion", "pre/financiación");
                    else
                        prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("divisaCancelacion", "PESOS");
                    else
                        prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");
                    importePrestamosFinancionPesos = importePrestamosFinancionPesos + prestamo.getImporteCancelar();
                    listaPrestamosPesosTesin.add(prestamoMap);
                }

                // Each list and its total are put only when the list is non-empty, while the tiene
                // flag is put either way. Financings of 100 and 50.5 in one currency give that
                // currency's symbol, a space and the formatted 150.5.
                if (!listaPrestamosFinanTesin.isEmpty()) {
                    parameters.put("listaPrestamosFinan", listaPrestamosFinanTesin);
                    parameters.put("tienePrestamoFinan", true);
                    parameters.put("importeAplicarFinanciaciones", tipoDivisaFinan + " " + NumberFormaterCBK.format(importeFinanciacion));
                } else
                    parameters.put("tienePrestamoFinan", false);

                if (!listaPrestamosPrefinTesin.isEmpty()) {
                    parameters.put("listaPrestamosPrefin", listaPrestamosPrefinTesin);
                    parameters.put("tienePrestamoPrefin", true);
                    parameters.put("importeAplicarPrefinanciaciones", tipoDivisaPrefin + " " + NumberFormaterCBK.format(importePrestamoFinancion));
                } else
                    parameters.put("tienePrestamoPrefin", false);

                if (!listaPrestamosPesosTesin.isEmpty()) {
                    parameters.put("listaPrestamosPesos", listaPrestamosPesosTesin);
                    parameters.put("tienePrestamoPesos", true);
                    // The peso total always uses "$ " as its prefix instead of a loan's symbol.
                    parameters.put("importeAplicarPrestamo", "$ " + NumberFormaterCBK.format(importePrestamosFinancionPesos));
                } else
                    parameters.put("tienePrestamoPesos", false);

            } else {
                // With no loans at all only the three flags are put, all false, and no list or
                // total keys exist.
                parameters.put("tienePrestamoFinan", false);
                parameters.put("tienePrestamoPrefin", false);
                parameters.put("tienePrestamoPesos", false);
            }

            // Liquidation account block for goods. When no account exists,
            // seleccionoCuentaAcreditaFondo is not put at all in this branch.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    // Account type text: "1" gives CA$, "0" gives CC$, "9" gives CCU$S and any
                    // other value gives CAU$S. getTipoCuenta must be non-null.
                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                // Methods 4 and 5 put the bought BCRA code under codigoBCRAAtesoramiento. Any
                // other non-null method puts it under codigoBCRACuenta, and only when the account
                // has a non-empty BCRA code. A null method puts neither.
                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                // Same slash and zero padding as the foreign-currency account number above,
                // applied to the liquidation account number.
                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                // getImporteAcreditar is parsed with new Double only when it is not empty. An
                // empty amount, which the expense-account check above treats as a valid state,
                // prints as "".
                parameters.put("importeAcredLiqCuenta", StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar()) ? formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())) : "");

                // Instrument codes are copied as stored. Only the received code is trimmed, and it
                // is put only when non-empty.
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }

            }

            // Three permit groups, filled from the permit list by its relation text;
            // getLiquidacionPermisoEmbarqueList must be non-null.
            List listaPermisosEmbarqueCredicoop = CollectionFactory.createList();
            List listaPermisosEmbarqueOtrosBancos = CollectionFactory.createList();
            List listaPermisosEmbarqueOtrosConceptos = CollectionFactory.createList();

            // Permits are grouped by relation text into three lists. The two named bank relations
            // print the bare BCRA code, and every other relation prints the code with its
            // description.
            for (Iterator p = liqOrdenPago.getLiquidacionPermisoEmbarqueList().iterator(); p.hasNext();) {
                PermisoEmbarqueTesinDTO permiso = (PermisoEmbarqueTesinDTO) p.next();
                Map<String, Object> permisosMap = new HashMap<String, Object>();

                permisosMap.put("numeroPermiso", permiso.getNumeroPermiso());
                permisosMap.put("bancoPermiso", permiso.getBanco());

                // getRelacion must be non-null, since equals is called on it both here and when
                // choosing the group.
                if (permiso.getRelacion().equals("Banco Credicoop") || permiso.getRelacion().equals("Otros Bancos"))
                    permisosMap.put("codBCRAPermiso", permiso.getCodBCRA());
                else
                    permisosMap.put("codBCRAPermiso", permiso.getCodBCRAConDescripcion());

                permisosMap.put("divisaPermiso", permiso.getDescDivisa());
                permisosMap.put("saldoFOBPermiso", permiso.getSaldoFOBDisponible());
                permisosMap.put("condicionPermiso", permiso.getCond());
                permisosMap.put("fletePermiso", permiso.getFlete());
                permisosMap.put("facturaPermiso", permiso.getFactura());

                // Permit amounts arrive as strings. Blank ones print empty; others are parsed with
                // new Double and formatted, so a non-numeric string throws NumberFormatException.
                permisosMap.put("impCuentaPermiso",  (StringUtils.isNotBlank(permiso.getImporteAplicarCuenta()))? NumberFormaterCBK.format(new Double(permiso.getImporteAplicarCuenta())):"" );
                permisosMap.put("impFinanPermiso",  (StringUtils.isNotBlank(permiso.getImporteAplicarFinan()))? NumberFormaterCBK.format(new Double(permiso.getImporteAplicarFinan())):"" );
                permisosMap.put("impPrefinPermiso",  (StringUtils.isNotBlank(permiso.getImporteAplicarPrefin()))? NumberFormaterCBK.format(new Double(permiso.getImporteAplicarPrefin())):"" );
                permisosMap.put("gtosBancariosCtaPermiso", (StringUtils.isNotBlank(permiso.getGastosBancariosCuenta()))? NumberFormaterCBK.format(new Double(permiso.getGastosBancariosCuenta())):"" );
                permisosMap.put("gtosBancariosDeudaPermiso",  (StringUtils.isNotBlank(permiso.getGastosBancariosDeuda()))? NumberFormaterCBK.format(new Double(permiso.getGastosBancariosDeuda())):"" );

                // The first relation string sends the permit to the first list, the second to the
                // other-banks list, and any other text to the other-concepts list.
                if (permiso.getRelacion().equals("Banco Credicoop"))
                    listaPermisosEmbarqueCredicoop.add(permisosMap);
                else if (permiso.getRelacion().equals("Otros Bancos"))
                    listaPermisosEmbarqueOtrosBancos.add(permisosMap);
                else
                    listaPermisosEmbarqueOtrosConceptos.add(permisosMap);

            }

            // Each permit list is put only when it has rows, with a Seteado flag that is put
            // either way.
            if (!listaPermisosEmbarqueCredicoop.isEmpty()) {
                parameters.put("listaPermisosCredicoop", listaPermisosEmbarqueCredicoop);
                parameters.put("listaPermisosCredicoopSeteado", true);
            }
            else
                parameters.put("listaPermisosCredicoopSeteado", false);

            if (!listaPermisosEmbarqueOtrosBancos.isEmpty()) {
                parameters.put("listaPermisosOtrosBcos", listaPermisosEmbarqueOtrosBancos);
                parameters.put("listaPermisosOtrosBcosSeteado", true);
            } else
                parameters.put("listaPermisosOtrosBcosSeteado", false);

            if (!listaPermisosEmbarqueOtrosConceptos.isEmpty()) {
                parameters.put("listaPermisosOtrosConceptos", listaPermisosEmbarqueOtrosConceptos);
                parameters.put("listaPermisosOtrosConceptosSeteado", true);
            } else
                parameters.put("listaPermisosOtrosConceptosSeteado", false);

        } else if (liqOrdenPago.getOrigenFondos().equals(new Short(ORIGEN_FONDOS_SERVICIOS))) {
            // Services origin lists only type 1 financings with an amount to cancel. The
            // prefinancing and peso flags are set to false further down.
            liquidacionFinanList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 1;
                        }
                    });

            //**************************LISTADO DE PRESTAMOS A CANCELAR**********************************//
            if (liqOrdenPago.getLiquidacionPrestamoList().size() > 0) {
                // Same financing rows, dollar flag and total as for goods; only the symbol
                // variable has another name.
                parameters.put("prestamosDolares", false);
                Iterator it = liquidacionFinanList.iterator();
                Map<String, Object> prestamoMap;
                Double importeFinanciacion = 0.0;
                String divisaFinan = "";

                while (it.hasNext()) {

                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    divisaFinan = prestamo.getSimbDivisa();
                    importeFinanciacion = importeFinanciacion + prestamo.getImporteCancelar();
                    listaPrestamosFinanTesin.add(prestamoMap);

                }

                if (!listaPrestamosFinanTesin.isEmpty()) {
                    parameters.put("listaPrestamosFinan", listaPrestamosFinanTesin);
                    parameters.put("tienePrestamoFinan", true);
                    parameters.put("importeAplicarFinanciaciones", divisaFinan + " " + NumberFormaterCBK.format(importeFinanciacion));
                } else
                    parameters.put("tienePrestamoFinan", false);

            } else
                parameters.put("tienePrestamoFinan", false);

            // Services never list prefinancing or peso loans, so both flags are always false for
            // this origin.
            parameters.put("tienePrestamoPrefin", false);
            parameters.put("tienePrestamoPesos", false);

            // Instrument codes for services are set before the account block, with the same trim
            // rule for the received code.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }
            }

            // Account block for services, with the same type text, BCRA code rules, padding and
            // amount handling as for goods.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar()) ? formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())) : "");
            } else {
                // Unlike the goods branch, services put seleccionoCuentaAcreditaFondo false when
                // no liquidation account exists.
                parameters.put("seleccionoCuentaAcreditaFondo", false);
            }

            // Services invoices are read from the permit list: each row prints the code with
            // description, the invoice and two amounts.
            if (!liqOrdenPago.getLiquidacionPermisoEmbarqueList().isEmpty()) {
                List listaFacturasServivios = CollectionFactory.createList();
                for (Iterator p = liqOrdenPago.getLiquidacionPermisoEmbarqueList().iterator(); p.hasNext();) {
                    PermisoEmbarqueTesinDTO permiso = (PermisoEmbarqueTesinDTO) p.next();
                    Map<String, Object> permisosMap = new HashMap<String, Object>();
                    permisosMap.put("codBCRAServicios", permiso.getCodBCRAConDescripcion());
                    permisosMap.put("facturaServicios", permiso.getFactura());
                    // The amounts are parsed with new Double and no blank check, so these strings
                    // must hold numbers. formatAmount's text gets a trailing space here.
                    permisosMap.put("importeAplicarCuentaServicios", formatAmount(new Double(permiso.getImporteAplicarCuenta())) + " ");
                    permisosMap.put("importeAplicarDeudaServicios", formatAmount(new Double(permiso.getImporteAplicarFinan())) + " ");
                    listaFacturasServivios.add(permisosMap);
                }
                parameters.put("listaFacturasServicios", listaFacturasServivios);
            }


            if (liquidacionFinanList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
                else
                    parameters.put("gtosBancariosPrestamo", "");
                parameters.put("codigoBCRAPrestamos", prestamo.getCodigoBCRA());
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                // Bank expenses print only when the stored string is neither empty nor exactly
                // "0.0"; other text such as "0" is parsed and printed. getGastosBancarios must be
                // non-null.
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            // The first loan of the unfiltered list supplies gtosBancariosPrestamo. toArray()[0]
            // takes whatever element the collection yields first.
            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
            }

            // The operation description is put only when non-empty, so the key may be missing from
            // the row.
            if (liqOrdenPago.getDescripcion() != null && !liqOrdenPago.getDescripcion().equals(""))
                parameters.put("descripcionOperacion", liqOrdenPago.getDescripcion());

        } else if (liqOrdenPago.getOrigenFondos().equals(new Short(ORIGEN_FONDOS_ANTICIPOS))) {
            // Advances origin builds the same three views as goods but lists foreign-currency
            // prefinancings first, then peso prefinancings, then financings.
            liquidacionPrefinList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && !"80".equals(prestamo.getCodDivisa());
                        }
                    });

            liquidacionPesosList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 2 && "80".equals(prestamo.getCodDivisa());
                        }
                    });

            liquidacionFinanList = CollectionUtils.filteredCollection(liquidacionPrestamoList,
                    new Predicate() {
                        public boolean evaluate(Object input) {
                            PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) input;
                            return prestamo.getImporteCancelar() != null && prestamo.getTipoPrestamo().intValue() == 1;
                        }
                    });

            //**************************LISTADO DE PRESTAMOS A CANCELAR**********************************//
            if (liqOrdenPago.getLiquidacionPrestamoList().size() > 0) {
                // prestamosDolares is never set to false in this branch, so the key is present
                // only when some listed loan has currency "2".
                Iterator it = liquidacionPrefinList.iterator();
                Map<String, Object> prestamoMap;
                Double importePrestamoPreFinancion = 0.0;
                // codigoBCRA keeps the BCRA code of the last prefinancing iterated. It is printed
                // as codigoBCRAAnticipoExp, and only when that list is non-empty.
                String codigoBCRA = "";
                String divisaPrefin = "";

                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    divisaPrefin = prestamo.getSimbDivisa();
                    codigoBCRA = prestamo.getCodigoBCRA();
                    importePrestamoPreFinancion = importePrestamoPreFinancion + prestamo.getImporteCancelar();
                    listaPrestamosPrefinTesin.add(prestamoMap);
                }

                // Peso prefinancings for advances, with the same PESOS and pre/financiación labels
                // and "$ " total prefix as for goods.
                Double importePrestamosFinancionPesos = 0.0;
                it = liquidacionPesosList.iterator();
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("descTipoPresCancelacion", "pre/financiación");
                    else
                        prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if (prestamo.getCodDivisa().equals("80"))
                        prestamoMap.put("divisaCancelacion", "PESOS");
                    else
                        prestamoMap.put("divisaCancelacion", (prestamo.getDescDivisa() != null) ? prestamo.getDescDivisa() : "");

                    importePrestamosFinancionPesos = importePrestamosFinancionPesos + prestamo.getImporteCancelar();
                    listaPrestamosPesosTesin.add(prestamoMap);
                }

                // Lists, totals and flags are put under the same rules as for goods: a list and
                // its total only when it has rows, and its flag either way.
                if (!listaPrestamosPrefinTesin.isEmpty()) {
                    parameters.put("listaPrestamosPrefin", listaPrestamosPrefinTesin);
                    parameters.put("tienePrestamoPrefin", true);
                    parameters.put("importeAplicarPrefinanciaciones", divisaPrefin + " " + NumberFormaterCBK.format(importePrestamoPreFinancion));
                    parameters.put("codigoBCRAAnticipoExp", codigoBCRA);
                } else
                    parameters.put("tienePrestamoPrefin", false);

                if (!listaPrestamosPesosTesin.isEmpty()) {
                    parameters.put("listaPrestamosPesos", listaPrestamosPesosTesin);
                    parameters.put("tienePrestamoPesos", true);
                    parameters.put("importeAplicarPrestamo", "$ " + NumberFormaterCBK.format(importePrestamosFinancionPesos));
                } else
                    parameters.put("tienePrestamoPesos", false);


                //FINANCIACIONES

                it = liquidacionFinanList.iterator();
                // Financings for advances are listed last, with the same keys, dollar flag and
                // symbol-prefixed total as for goods.
                String tipoDivisaFinan = "";
                Double importeFinanciacion = 0.0;
                while (it.hasNext()) {
                    PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) it.next();
                    prestamoMap = new HashMap<String, Object>();
                    prestamoMap.put("claseCancelacion", prestamo.getClase().toString());
                    String numOp = prestamo.getNumero().toString();
                    prestamoMap.put("numOpCancelacion", numOp.substring(0, numOp.length() - 3) + "/" + numOp.substring(numOp.length() - 3));
                    prestamoMap.put("fechaAlta", (prestamo.getFechaAlta() != null) ? DateFormatter.formatDate(prestamo.getFechaAlta()) : "");
                    prestamoMap.put("fechaVencimiento", (prestamo.getFechaVto() != null) ? DateFormatter.formatDate(prestamo.getFechaVto()) : "");
                    prestamoMap.put("descTipoPresCancelacion", prestamo.getDescTipoPrestamo());
                    prestamoMap.put("divisaCancelacion", prestamo.getDescDivisa());
                    prestamoMap.put("impDeudaCancelacion", (prestamo.getImporteDeuda() != null) ? NumberFormaterCBK.format(prestamo.getImporteDeuda()) : "");
                    prestamoMap.put("impCancelarCancelacion", (prestamo.getImporteCancelar() != null) ? NumberFormaterCBK.format(prestamo.getImporteCancelar()) : "");
                    if ("2".equals(prestamo.getCodDivisa()))
                        parameters.put("prestamosDolares", true);
                    tipoDivisaFinan = prestamo.getSimbDivisa();
                    importeFinanciacion = importeFinanciacion + prestamo.getImporteCancelar();
                    listaPrestamosFinanTesin.add(prestamoMap);
                }

                if (!listaPrestamosFinanTesin.isEmpty()) {
                    parameters.put("listaPrestamosFinan", listaPrestamosFinanTesin);
                    parameters.put("tienePrestamoFinan", true);
                    parameters.put("importeAplicarFinanciaciones", tipoDivisaFinan + " " + NumberFormaterCBK.format(importeFinanciacion));
                } else
                    parameters.put("tienePrestamoFinan", false);

            } else {
                parameters.put("tienePrestamoPrefinan", false);
                parameters.put("tienePrestamoPesos", false);
            }

            // Estimated shipment date and shipment term are put only when present; the term gets
            // the suffix " dias", so 30 gives "30 dias".
            if (liqOrdenPago.getFechaEstimadaEmbarque() != null) {
                parameters.put("fechaEstimadaEmbarque", DateFormatter.formatDate(liqOrdenPago.getFechaEstimadaEmbarque()));
            }

            if (liqOrdenPago.getPlazoEmbarque() != null) {
                parameters.put("plazoEmbarque", liqOrdenPago.getPlazoEmbarque().toString() + " dias");
            }

            //para la solicitud imprimo las posiciones arancelarias por separado
            List listaPosArancelarias = CollectionFactory.createList();
            // Tariff positions are stored separated by semicolons and shown separated by two
            // spaces, so "A;B" becomes "A  B".
            if (liqOrdenPago.getPosicionArancelaria() != null) {
                listaPosArancelarias = Arrays.asList(liqOrdenPago.getPosicionArancelaria().split(";"));
                parameters.put("posArancelarias", liqOrdenPago.getPosicionArancelaria().replace(";", "  "));
            }

            // Same bank-expense rule as for services: printed unless the string is empty or
            // exactly "0.0".
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
                else
                    parameters.put("gtosBancariosPrestamo", "");
                parameters.put("codigoBCRAPrestamos", prestamo.getCodigoBCRA());
            }

            // Instrument codes for advances, with the received code trimmed and put only when
            // non-empty.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }
            }


            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar()) ? formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())) : "");
            } else {
                parameters.put("seleccionoCuentaAcreditaFondo", false);
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar()) ? formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())) : "");
            }


            // Invoices for advances use the same keys as for services, but the amounts get no
            // trailing space.
            if (!liqOrdenPago.getLiquidacionPermisoEmbarqueList().isEmpty()) {
                List listaFacturasServivios = CollectionFactory.createList();
                for (Iterator p = liqOrdenPago.getLiquidacionPermisoEmbarqueList().iterator(); p.hasNext();) {
                    PermisoEmbarqueTesinDTO permiso = (PermisoEmbarqueTesinDTO) p.next();
                    Map<String, Object> permisosMap = new HashMap<String, Object>();
                    permisosMap.put("codBCRAServicios", permiso.getCodBCRAConDescripcion());
                    permisosMap.put("facturaServicios", permiso.getFactura());
                    permisosMap.put("importeAplicarCuentaServicios", formatAmount(new Double(permiso.getImporteAplicarCuenta())));
                    permisosMap.put("importeAplicarDeudaServicios", formatAmount(new Double(permiso.getImporteAplicarFinan())));
                    listaFacturasServivios.add(permisosMap);
                }
                parameters.put("listaFacturasServicios", listaFacturasServivios);
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liqOrdenPago.getDescripcion() != null && !liqOrdenPago.getDescripcion().equals(""))
                parameters.put("descripcionOperacion", liqOrdenPago.getDescripcion());

            // Proformas are stored as entries separated by semicolons. Each entry holds a date and
            // a number split by a comma, with one wrapper character before the date and one after
            // the number.
            if (liqOrdenPago.getProforma() != null && !liqOrdenPago.getProforma().equals("")) {
                List listaProformas = CollectionFactory.createList();

                String[] proformasArray = liqOrdenPago.getProforma().split(";");
                for (String proforma : proformasArray) {
                    SolLiquidacionOrdenPagoDetalleProformaDTO solLiquidacionOrdenPagoDetalleProformaDTO = new SolLiquidacionOrdenPagoDetalleProformaDTO();
                    // Example: "(D1,N1);(D2,null)" gives D1 with N1, and D2 with an empty number,
                    // since the literal text null becomes empty. An entry without a comma throws
                    // ArrayIndexOutOfBoundsException.
                    String[] proformaSplit = proforma.split(",");
                    Map<String, Object> proformaMap = new HashMap<String, Object>();
                    proformaMap.put("fechaProforma", (proformaSplit[0].substring(1).equals("null")) ? "" : proformaSplit[0].substring(1));
                    proformaMap.put("numeroProforma", (proformaSplit[1].substring(0, proformaSplit[1].length() -1 ).equals("null")) ? "" : proformaSplit[1].substring(0, proformaSplit[1].length() -1));
                    listaProformas.add(proformaMap);
                }


                parameters.put("listaProformas", listaProformas);
            }

            // Communication A3609 payer data: name and address as stored, with the country
            // resolved from its code through the catalogue.
            parameters.put("demominacionOrdenanteCA3609", liqOrdenPago.getExtOrdenanteComA3609());
            parameters.put("direccionOrdenanteCA3609", liqOrdenPago.getDireccionExtOrdenanteComA3609());
            parameters.put("codigoPaisOrdenanteCA3609", obtenerDescripcionPais(liqOrdenPago.getCodigoPaisExtOrdenanteComA3609()));
            parameters.put("tipoAcreedor", liqOrdenPago.getTipoAcreedor());

            if (liqOrdenPago.getOrigenFondos().equals(new Short(ORIGEN_FONDOS_PREFINANCIACIONES))) {

                parameters.put("tasa", NumberFormaterCBK.format(liqOrdenPago.getTasa()));
                parameters.put("fechaVtoAfectPrefin", DateFormatter.formatDate(liqOrdenPago.getFechaVtoAfectacionPrefinanciacion()));
            }

        } else if (liqOrdenPago.getOrigenFondos().equals(new Short(ORIGEN_FONDOS_PREFINANCIACIONES))) {
            // Prefinancing origin: no loan lists are built, so none of the loan flags are put for
            // this origin.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codInstrCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumento());
                parameters.put("codInstrCierreCambioVendido", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoVendido());
                parameters.put("codInstrEntregadoCierreCambio", liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoEntregado());
                if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido())){
                    parameters.put("codInstrRecibidoCierreCambio",liqOrdenPago.getLiquidacionCuenta().getCodigoInstrumentoRecibido().trim());
                }
            }

            // Account block for prefinancing, with the same type text, padding and amount handling
            // as the other origins.
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar()) ? formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())) : "");
            }


            if (liqOrdenPago.getFechaEstimadaEmbarque() != null) {
                parameters.put("fechaEstimadaEmbarque", DateFormatter.formatDate(liqOrdenPago.getFechaEstimadaEmbarque()));
            }

            if (liqOrdenPago.getPlazoEmbarque() != null) {
                parameters.put("plazoEmbarque", liqOrdenPago.getPlazoEmbarque().toString() + " dias");
            }

            //para la solicitud imprimo las posiciones arancelarias por separado

            List listaPosArancelarias = CollectionFactory.createList();
            if (liqOrdenPago.getPosicionArancelaria() != null) {
                listaPosArancelarias = Arrays.asList(liqOrdenPago.getPosicionArancelaria().split(";"));
                parameters.put("posArancelarias", liqOrdenPago.getPosicionArancelaria().replace(";", "  "));
            }

            // Agreement numbers are separated by semicolons. The first is always printed and the
            // second only if present, so "A1" gives A1 and an empty second number.
            if (liqOrdenPago.getNumeroAcuerdo() != null) {
                String[] numAcuerdoArray = liqOrdenPago.getNumeroAcuerdo().split(";");
                parameters.put("numeroAcuerdo1", numAcuerdoArray[0]);

                parameters.put("numeroAcuerdo2", (numAcuerdoArray.length > 1) ? numAcuerdoArray[1]:"");
            }


            // Same bank-expense rule: printed unless the string is empty or exactly "0.0".
            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
                else
                    parameters.put("gtosBancariosPrestamo", "");
                parameters.put("codigoBCRAPrestamos", prestamo.getCodigoBCRA());
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                parameters.put("seleccionoCuentaAcreditaFondo", true);
                parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                if (liqOrdenPago.getLiquidacionCuenta() != null) {
                    parameters.put("seleccionoCuentaAcreditaFondo", true);
                    parameters.put("codFilialLiqCuenta", liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoFilial());

                    if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("1"))
                        parameters.put("tipoCuentaLiqCuenta", "CA$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("0"))
                        parameters.put("tipoCuentaLiqCuenta", "CC$");
                    else if (liqOrdenPago.getLiquidacionCuenta().getCuenta().getTipoCuenta().equals("9"))
                        parameters.put("tipoCuentaLiqCuenta", "CCU$S");
                    else
                        parameters.put("tipoCuentaLiqCuenta", "CAU$S");

                }

                if (liqOrdenPago.getMetodoAplicacion() != null) {
                    if (liqOrdenPago.getMetodoAplicacion().equals(metodoAplicTransitorio) || liqOrdenPago.getMetodoAplicacion().equals(metodoAplicDefinitivo)) {
                        parameters.put("codigoBCRAAtesoramiento", liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado());
                    }
                    else {
                        if (StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getCodigoBCRA()))
                            parameters.put("codigoBCRACuenta", (liqOrdenPago.getLiquidacionCuenta().getCuenta().obtenerCodigoBcraAlfanComprado()));
                    }
                }

                String numCuenta = liqOrdenPago.getLiquidacionCuenta().getCuenta().getNumeroCuenta();
                String numeroCuentaFormateado = numCuenta.substring(0, numCuenta.length() -1) + "/" + numCuenta.substring(numCuenta.length() -1);
                numeroCuentaFormateado = StringUtils.leftPad(numeroCuentaFormateado, 8).replaceAll("\\s","0");
                parameters.put("numCuentaLiqCuenta", numeroCuentaFormateado);

                parameters.put("importeAcredLiqCuenta", StringUtils.isNotEmpty(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar()) ? formatAmount(new Double(liqOrdenPago.getLiquidacionCuenta().getCuenta().getImporteAcreditar())) : "");
            } else {
                parameters.put("seleccionoCuentaAcreditaFondo", false);
            }


            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }

            if (liquidacionPrestamoList.size() > 0) {
                PrestamoFinanciacionTesinDTO prestamo = (PrestamoFinanciacionTesinDTO) liquidacionPrestamoList.toArray()[0];
                if (prestamo.getGastosBancarios() != null)
                    parameters.put("gtosBancariosPrestamo", NumberFormaterCBK.format(prestamo.getGastosBancarios()));
            }

            if (liqOrdenPago.getDescripcion() != null && !liqOrdenPago.getDescripcion().equals(""))
                parameters.put("descripcionOperacion", liqOrdenPago.getDescripcion());

            if (liqOrdenPago.getProforma() != null && !liqOrdenPago.getProforma().equals("")) {
                List listaProformas = CollectionFactory.createList();

                String[] proformasArray = liqOrdenPago.getProforma().split(";");
                for (String proforma : proformasArray) {
                    SolLiquidacionOrdenPagoDetalleProformaDTO solLiquidacionOrdenPagoDetalleProformaDTO = new SolLiquidacionOrdenPagoDetalleProformaDTO();
                    String[] proformaSplit = proforma.split(",");
                    Map<String, Object> proformaMap = new HashMap<String, Object>();
                    proformaMap.put("fechaProforma", (proformaSplit[0].substring(1).equals("null")) ? "" : proformaSplit[0].substring(1));
                    proformaMap.put("numeroProforma", (proformaSplit[1].substring(0, proformaSplit[1].length() -1 ).equals("null")) ? "" : proformaSplit[1].substring(0, proformaSplit[1].length() -1));
                    listaProformas.add(proformaMap);
                }
                parameters.put("listaProformas", listaProformas);
            }

            if (liqOrdenPago.getLiquidacionCuenta() != null) {
                if (!liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("") && !liqOrdenPago.getLiquidacionCuenta().getGastosBancarios().equals("0.0")) {
                    parameters.put("gtosBancariosLiqCuenta", NumberFormaterCBK.format(Double.valueOf(Double.parseDouble(liqOrdenPago.getLiquidacionCuenta().getGastosBancarios()))));
                }
            }


            parameters.put("demominacionOrdenanteCA3609", liqOrdenPago.getExtOrdenanteComA3609());
            parameters.put("direccionOrdenanteCA3609", liqOrdenPago.getDireccionExtOrdenanteComA3609());
            parameters.put("codigoPaisOrdenanteCA3609", obtenerDescripcionPais(liqOrdenPago.getCodigoPaisExtOrdenanteComA3609()));
            parameters.put("tipoAcreedor", liqOrdenPago.getTipoAcreedor());

            // Within this branch the origin is always prefinancing, so rate and expiry date are
            // printed whenever each is non-null.
            if (liqOrdenPago.getOrigenFondos().equals(new Short(ORIGEN_FONDOS_PREFINANCIACIONES))) {
                if (liqOrdenPago.getTasa() != null)
                    parameters.put("tasa", NumberFormaterCBK.format(liqOrdenPago.getTasa()));
                if (liqOrdenPago.getFechaVtoAfectacionPrefinanciacion() != null)
                    parameters.put("fechaVtoAfectPrefin", DateFormatter.formatDate(liqOrdenPago.getFechaVtoAfectacionPrefinanciacion()));
            }

        }

        // Opportunity codes 0 and 1 give fixed texts. Code 2 gives the branch-cash label followed
        // by the exchange code in parentheses and its description. Any other code prints an empty
        // string.
        if (liqOrdenPago.getOportunidad() != null) {
            String mensaje = "";
            if (liqOrdenPago.getOportunidad().equals(new Short("0"))) { //liquidar de acuerdo a vuestro tc
                mensaje = ORDEN_LIQUIDACION_LIQUIDA_COTIZACION;
            } else if (liqOrdenPago.getOportunidad().equals(new Short("1"))) { //liquidar segun vuestra compra de divisas
                mensaje = ORDEN_LIQUIDACION_LIQUIDA_COMPRA_VUESTRA;
            } else if (liqOrdenPago.getOportunidad().equals(new Short("2"))) { //billete en filial
                // With exchange code 7 and description X the text is "Compra billete en filial
                // -(7)X", with no space after the closing parenthesis.
                mensaje = ORDEN_LIQUIDACION_BILLETE_FILIAL + " -(" + liqOrdenPago.getCorredorCambio() + 
                ")" + liqOrdenPago.getCorredorCambioDescripcion();
            }

            parameters.put("oportCursoOperacion", mensaje);
        }


        // getBillete is checked for null before unboxing, so only a TRUE value adds the label.
        if (liqOrdenPago.getBillete() != null && liqOrdenPago.getBillete()) {
            parameters.put("billeteEnFilial", ORDEN_LIQUIDACION_BILLETE_FILIAL);
        }

        // Each joint-liquidation row shows the code, " --> " and the value, or the code alone when
        // the value is null. getCodigo must be non-null.
        if (liqOrdenPago.getLiquidacionConjuntaList() != null && !liqOrdenPago.getLiquidacionConjuntaList().isEmpty()) {
            List listaLiqConjunta = CollectionFactory.createList();
            for (Iterator p = liqOrdenPago.getLiquidacionConjuntaList().iterator(); p.hasNext();) {
                SolLiquidacionOrdenPagoLiqConjuntaDTO liqConjDTO = (SolLiquidacionOrdenPagoLiqConjuntaDTO) p.next();
                Map<String, Object> liqConjMap = new HashMap<String, Object>();
                if (liqConjDTO.getValor() != null)
                    liqConjMap.put("detalleLiqConj", liqConjDTO.getCodigo().toString() + " --> " + liqConjDTO.getValor().toString());
                else
                    liqConjMap.put("detalleLiqConj", liqConjDTO.getCodigo().toString());
                listaLiqConjunta.add(liqConjMap);
            }

            parameters.put("listaLiqConjunta", listaLiqConjunta);
        }

        // The foreign-currency methods with an expense account set turn the expenses flag on even
        // when there are no loans, and the debt method shows the apply-to-debt text.
        if (liqOrdenPago.getMetodoAplicacion() != null) {
            if (!StringUtils.isEmpty(liqOrdenPago.getIdCuentaGastos())
                    && (liqOrdenPago.getMetodoAplicacion().equals(aplicaCtaDolarTransitoria) || liqOrdenPago.getMetodoAplicacion().equals(aplicaCtaDolarDefinitivo)))
                parameters.put("seleccionoCuentaDebitarGastos", true);
            if (liqOrdenPago.getMetodoAplicacion().equals(aplicaDeuda))
                parameters.put("mostrarTextoAplicaDeuda", true);
        }


        // Delivery codes 0, 1 and 2 map to the foreign-trade, fax and attached-image labels; any
        // other code prints an empty string.
        if (liqOrdenPago.getEnvioDocumentacion() != null) {

            String envDocum = "";
            if (liqOrdenPago.getEnvioDocumentacion().equals(new Short("0"))) { //envio docum comex
                envDocum = ORDEN_LIQUIDACION_COMERCIO_EXTERIOR;
            } else if (liqOrdenPago.getEnvioDocumentacion().equals(new Short("1"))) { //envio fax
                envDocum = ORDEN_LIQUIDACION_ENVIO_FAX;
            } else if (liqOrdenPago.getEnvioDocumentacion().equals(new Short("2"))) { //adjuntar imagen
                envDocum = ORDEN_LIQUIDACION_ADJUNTAR_IMAGEN;
            }

            parameters.put("envioDocumentacion", envDocum);
        }

        // Every parameter, including the nested lists, goes into the single returned row.
        mapa.putAll(parameters);
        table.add(mapa);

        return table;
    }

	/**
	 * Returns null for a null amount, or when NumberFormaterCBK throws its checked exception, so
	 * callers can end up putting null values into the report map.
	 */
	private String formatAmount (Double amount) {
		if (amount==null)
			return null;
		String result = null;
		try {
			result=NumberFormaterCBK.format(amount);
		} catch (NumberFormaterCBKException e) {
			return null;
		}
		return result;
	}
	
	/**
	 * Inserts a slash before the last character when the text has more than two characters: 12345
	 * becomes 1234/5, while 12 stays 12 and null gives an empty string.
	 */
	private String formatNumeroCuenta(String numeroOrden) {
		StringBuffer numeroOperacion = new StringBuffer();
		if (numeroOrden != null) {
			numeroOperacion.append(numeroOrden.toString());
			if (numeroOperacion.length() > 2) {
				numeroOperacion.insert(numeroOperacion.length() - 1, '/');
			}
		}
		return numeroOperacion.toString();
	}
	
	/**
	 * Finds the entry whose codSwift text equals the trimmed argument and returns its desPais. A
	 * null code or no match gives an empty string. Each call fetches the whole catalogue again.
	 */
	private Object obtenerDescripcionPais(String codSwift) throws RemoteException,
	Exception {
		if (codSwift!=null) {
			Collection paises = obtenerListaPaises();
			Iterator iterator = paises.iterator();
			while (iterator.hasNext()) {
				Map pais = (Map) iterator.next();
				// Every entry must have a non-null codSwift, since toString is called on it for
				// each comparison.
				if (codSwift.trim().equals(pais.get("codSwift").toString())) {
					return (String) pais.get("desPais");
				}
			}
		}
		return "";
	}
	
	/**
	 * Asks a new ComexDelegate for the country catalogue on each call; nothing is cached in this
	 * class.
	 */
	private Collection obtenerListaPaises() throws RemoteException,
			Exception {
		ComexDelegate comexDelegate = new ComexDelegate();
		return comexDelegate.getPaisesTesin();
	}
	
	/**
	 * Short overload: each entry's codPais text is parsed with Short.decode and compared
	 * numerically, and the first match's desPais is returned. A null code or no match gives an
	 * empty string.
	 */
	private String obtenerDescripcionPais(Short codPais) throws RemoteException, Exception {
		if (codPais!=null) {
			Collection paises =obtenerListaPaises();
			Iterator iterator = paises.iterator();
			while (iterator.hasNext()) {
				Map pais = (Map) iterator.next();
				// Short.decode reads a leading 0 as octal and a leading 0x or # as hex, so
				// catalogue codes are read under those rules before comparing.
				if (codPais.equals(Short.decode(pais.get("codPais").toString()))) {
					return (String) pais.get("desPais");
				}
			}
		}
		return "";
	}

	/**
	 * Builds the requester from the order's basic data: the first mail, surname and name, the CUIT
	 * formatted when present, a phone assembled from area code, prefix and number, and the
	 * document-type description from CommonQueriesDelegate.
	 */
	private SolLiquidacionOrdenPagoSolicitanteDTO obtenerDatosSolicitanteLiqOrdenPago(
			SolLiquidacionOrdenPagoDTO liqOrdenPago
			) throws RemoteException, Exception {
		CommonQueriesDelegate commonQueriesDelegate = new CommonQueriesDelegate();
		DatosBasicosDTO datosBasicos = liqOrdenPago.getDatosBasicos();

		// Email stays an empty string unless a first mail exists, which lets the caller trim it.
		String email = "";
		List listaMails = datosBasicos.getMails();
		if (listaMails != null && !listaMails.isEmpty()) {
			// Only the first mail in the list is used; a null first entry leaves the email empty.
			MailDTO mail = (MailDTO) listaMails.get(0);
			if (mail != null) {
				email = mail.getEmail();
			}
		}
		SolLiquidacionOrdenPagoSolicitanteDTO solicitante= new SolLiquidacionOrdenPagoSolicitanteDTO();
		// A null surname or name shows up as the text null, because string concatenation converts
		// null; trim removes only the outer spaces left by an empty part.
		solicitante.setDenominacion((datosBasicos.getApellido() + " " + datosBasicos.getNombre()).trim());
		solicitante.setEmail(email);
		// Without a CUI the document number stays unset, and the caller puts whatever the DTO then
		// returns.
		if (datosBasicos.getNumeroCUI() != null) {
			solicitante.setNumeroDocumento(CuitFormatter.format(datosBasicos.getNumeroCUI()).toString());
		}

		String telefono = "";
		TelefonoDTO telefonoDTO = datosBasicos.getTelefonoLinea();
		if (telefonoDTO != null) {
			String codigo = telefonoDTO.getCodArea();
			String prefijo = telefonoDTO.getPrefijo();
			StringBuffer numero = new StringBuffer(telefonoDTO.getNumero());
			// Area code and prefix are added with a trailing hyphen only when non-empty and
			// numerically non-zero, and non-numeric text throws NumberFormatException. Area 11,
			// prefix 4 and number 12345678 give 11-4-1234-5678.
			if (codigo != null && !codigo.equals("") && Integer.parseInt(codigo) != 0) {
				telefono += codigo + "-";
			}
			if (prefijo != null && !prefijo.equals("") && Integer.parseInt(prefijo) != 0) {
				telefono += prefijo + "-";
			}
			// A hyphen goes before the last four digits when the number has more than four
			// characters; new StringBuffer needs a non-null number.
			if (numero.length() > 4) {
				numero.insert(numero.length() - 4, '-');
			}
			telefono += numero.toString();
		}
		solicitante.setTelefono(telefono);
		// The document-type code is kept, and its description is looked up remotely from the same
		// code.
		solicitante.setTipoDocumento(liqOrdenPago.getTipoDocAdherente());
		TipoDocumentoDTO tipoDocumento = commonQueriesDelegate.getTipoDocumento(liqOrdenPago.getTipoDocAdherente());
		// A null lookup result leaves the description unset.
		if (tipoDocumento != null){
			solicitante.setDescripcionTipoDocumento(tipoDocumento.getDescription());
		}
		return solicitante;
	}
	
	/**
	 * Builds the advance and prefinancing follow-up row: header fields, then new applications
	 * split by the two bank relations, and pending (not new) applications as a third list. Each
	 * list has a show flag that is true only when it has rows.
	 */
	public List loadSeguimientoAnticipoPrefinanciacion(SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinDTO,String operationId) throws Exception
    {
        List table = new ArrayList();
        HashMap mapa = new HashMap();
        Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("nroOperacion", operationId);
		// Operation date is the build moment in DATE_FORMAT_KEY format; liquidation and
		// shipment-limit dates use DateFormatter instead.
		parameters.put("fechaOperacion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));
		parameters.put("nroDocImportador", seguimientoAnticipoPrefinDTO.getAdherenteCuit());
		parameters.put("denominacionImportador", seguimientoAnticipoPrefinDTO.getAdherenteRazonSocial());
		parameters.put("tipoDocImportador", seguimientoAnticipoPrefinDTO.getAdherenteTipoDocumento());
		parameters.put("nroOperacionSap", seguimientoAnticipoPrefinDTO.getNroOperacionSAP());
		parameters.put("importeOriginal", NumberFormaterCBK.format(seguimientoAnticipoPrefinDTO.getImporteOriginal()));
		parameters.put("acreedorExterior", seguimientoAnticipoPrefinDTO.getAcreedorExterior());
		parameters.put("fechaLiquidacion", DateFormatter.formatDate(seguimientoAnticipoPrefinDTO.getFechaLiquidacion()));
		parameters.put("divisa", seguimientoAnticipoPrefinDTO.getDivisa());
		parameters.put("saldoAplicacion", NumberFormaterCBK.format(seguimientoAnticipoPrefinDTO.getSaldoAplicacion()));
		parameters.put("pais", seguimientoAnticipoPrefinDTO.getPais());
		parameters.put("fechaLimiteEmbarque", DateFormatter.formatDate(seguimientoAnticipoPrefinDTO.getFechaLimiteEmbarque()));
		// The three flags start false and are set true when their list has rows, so every flag key
		// is present.
		parameters.put("mostrarListPermisosEmbarque", false);
		parameters.put("mostrarListPermisosOtrosBcos", false);
		parameters.put("mostrarListAfectacionesPendientes", false);
		// Both relation lists and the pending list are built from the same permit list, which must
		// be non-null.
		List<Map<String, String>> permisosEmbarqueCredicoop = cargarPermisosEmbarque(seguimientoAnticipoPrefinDTO.getListPermisosEmbarque(),"Banco Credicoop");
		if (permisosEmbarqueCredicoop.size()>0){
			parameters.put("mostrarListPermisosEmbarque", true);
		}
		List<Map<String, String>> permisosEmbarqueOtrosBcos = cargarPermisosEmbarque(seguimientoAnticipoPrefinDTO.getListPermisosEmbarque(),"Otros Bancos");
		if (permisosEmbarqueOtrosBcos.size()>0){
			parameters.put("mostrarListPermisosOtrosBcos", true);
		}
		List<Map<String, String>> afectacionesPendientes = cargarAfectacionesPendientes(seguimientoAnticipoPrefinDTO.getListPermisosEmbarque());
		if (afectacionesPendientes.size()>0){
			parameters.put("mostrarListAfectacionesPendientes", true);
		}
		parameters.put("listPermisosEmbarqueCredicoop", permisosEmbarqueCredicoop);
		parameters.put("listPermisosEmbarqueOtrosBcos", permisosEmbarqueOtrosBcos);
		parameters.put("listAfectacionesPendientes", afectacionesPendientes);
		if (seguimientoAnticipoPrefinDTO.getArchPrimerOtrosArchivos()==null &&
				seguimientoAnticipoPrefinDTO.getArchPrimerOtrosArchivos()==null){
			parameters.put("adjuntaOtrosArchivos", "NO");
		}
		else{
			parameters.put("adjuntaOtrosArchivos", "SI");
		}
		mapa.putAll(parameters);
        table.add(mapa);
        return table;
    }

	/**
	 * Pending applications are the permits whose new-application flag is false. Unlike
	 * cargarPermisosEmbarque, the balance is formatted without a null check and no invoice or
	 * permit file flags are added.
	 */
	private List<Map<String, String>> cargarAfectacionesPendientes(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque
			) throws Exception {
		List<Map<String, String>> listMapAfectacionesPendientes = new ArrayList<Map<String, String>>();
		for (PermisoEmbarqueSAPTesinDTO permisoEmbarque:listPermisosEmbarque){
			if (!(permisoEmbarque.getEsNuevaAplicacion())){
				Map<String, String> mapa = new HashMap<String, String>();
				mapa.put("nroPermisoEmbarque", permisoEmbarque.getNumeroPermiso());
				mapa.put("banco", permisoEmbarque.getBancoDescripcion());
				// The available balance is formatted directly here, so it must be present for
				// every pending permit.
				mapa.put("saldoDisponible", NumberFormaterCBK.format(permisoEmbarque.getSaldoDisponible()));
				mapa.put("fechaEmbarque", DateFormatter.formatDate(permisoEmbarque.getFechaEmbarque()));
				if (permisoEmbarque.getGastosBancariosCuenta()!=null){
					mapa.put("gastosBancarios", NumberFormaterCBK.format(permisoEmbarque.getGastosBancariosCuenta()));
				}
				else{
					// A missing bank expense prints as a formatted zero rather than an empty
					// string.
					mapa.put("gastosBancarios", NumberFormaterCBK.format(new Double(0)));
				}
				mapa.put("importeAplicado", NumberFormaterCBK.format(permisoEmbarque.getImporteAplicar()));
				if (permisoEmbarque.getArchivoCom3602()!=null){
					mapa.put("archCOM3602", "SI");
				}
				else{
					mapa.put("archCOM3602", "NO");
				}
				listMapAfectacionesPendientes.add(mapa);
			}
		}
		return listMapAfectacionesPendientes;
	}

	/**
	 * Lists the permits that are new applications and whose bank relation equals relacionBco
	 * exactly. getRelacionBco must be non-null. A null available balance leaves that key out of
	 * the row.
	 */
	private List<Map<String, String>> cargarPermisosEmbarque(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque,
			String relacionBco
			) throws Exception {
		List<Map<String, String>> listMapPermisosEmbarque = new ArrayList<Map<String, String>>();
		for (PermisoEmbarqueSAPTesinDTO permisoEmbarque:listPermisosEmbarque){
			// Both conditions must hold, so permits that are not new go only to
			// cargarAfectacionesPendientes.
			if (permisoEmbarque.getRelacionBco().equals(relacionBco) && permisoEmbarque.getEsNuevaAplicacion()){
				Map<String, String> mapa = new HashMap<String, String>();
				mapa.put("nroPermisoEmbarque", permisoEmbarque.getNumeroPermiso());
				mapa.put("banco", permisoEmbarque.getBancoDescripcion());
				if (permisoEmbarque.getSaldoDisponible()!=null){
					mapa.put("saldoDisponible", NumberFormaterCBK.format(permisoEmbarque.getSaldoDisponible()));
				}
				mapa.put("fechaEmbarque", DateFormatter.formatDate(permisoEmbarque.getFechaEmbarque()));
				if (permisoEmbarque.getGastosBancariosCuenta()!=null){
					mapa.put("gastosBancarios", NumberFormaterCBK.format(permisoEmbarque.getGastosBancariosCuenta()));
				}
				else{
					mapa.put("gastosBancarios", NumberFormaterCBK.format(new Double(0)));
				}
				mapa.put("importeAplicado", NumberFormaterCBK.format(permisoEmbarque.getImporteAplicar()));
				if (permisoEmbarque.getArchivoCom3602()!=null){
					mapa.put("archCOM3602", "SI");
				}
				else{
					mapa.put("archCOM3602", "NO");
				}
				if (permisoEmbarque.getArchivoFactura()!=null){
					mapa.put("archFactura", "SI");
				}
				else{
					mapa.put("archFactura", "NO");
				}
				if (permisoEmbarque.getArchivoPermisoEmbarque()!=null){
					mapa.put("archPermisoEmbarque", "SI");
				}
				else{
					mapa.put("archPermisoEmbarque", "NO");
				}
				listMapPermisosEmbarque.add(mapa);
			}
		}
		return listMapPermisosEmbarque;
	}

    /**
     * Builds the parameter map for the foreign transfer report from a transfer DTO
     * and returns it as the single row of a table.
     */
    public List loadTransferenciaAlExteriorActivacion(TransferenciaAlExteriorDTO transferenciaAlExteriorDTO, String operationId, Map loggerMap) throws Exception
    {
                // The foreign-transfer row also uses CommonQueriesDelegate and
                // TransferenciasAlExteriorDelegate for document type, operation class, concept and
                // tax-regime catalogues; loggerMap is passed to each call on
                // TransferenciasAlExteriorDelegate.
                List table = new ArrayList();

                HashMap mapa = new HashMap();
                CommonQueriesDelegate commonQueriesDelegate = new CommonQueriesDelegate();

                Map<String, Object> parameters = new HashMap<String, Object>();
                // This report uses nroTransaccion and fechaTransaccion as its keys, where the
                // others use nroOperacion and fechaOperacion.
                parameters.put("nroTransaccion", operationId);
                parameters.put("fechaTransaccion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));

                // When both are present the document number wins, since it is put after the CUIT
                // under the same key; both go through CuitFormatter.
                if (transferenciaAlExteriorDTO.getAdherenteCuit() != null) {
                        parameters.put("nroDocImportador", CuitFormatter.format(transferenciaAlExteriorDTO.getAdherenteCuit()));
                }
                if (transferenciaAlExteriorDTO.getNumeroDocumento() != null) {
                        parameters.put("nroDocImportador", CuitFormatter.format(transferenciaAlExteriorDTO.getNumeroDocumento()));
                }

                // tipoDocImportador is put only when the lookup returns a type, so the key may be
                // missing.
                TipoDocumentoDTO tipoDocumento = commonQueriesDelegate.getTipoDocumento(transferenciaAlExteriorDTO.getAdherenteTipoDoc());
                if (tipoDocumento != null) {
                        parameters.put("tipoDocImportador", tipoDocumento.getDescription());
                }
                parameters.put("denominacionImportador", transferenciaAlExteriorDTO.getDenominacion());
                parameters.put("tipoCuentaOperacion", transferenciaAlExteriorDTO.getTipoCuenta());
                parameters.put("tipoMonedaOperacion", transferenciaAlExteriorDTO.getMonedaOperacion());
                parameters.put("cuentaOperacion", transferenciaAlExteriorDTO.getNroCuenta());
                parameters.put("montoTransferirOperacion", NumberFormaterCBK.format(transferenciaAlExteriorDTO.getMontoOperacion()));

                if (transferenciaAlExteriorDTO.getFechaEmbarque() != null) {
                        parameters.put("fechaEntregaMercaderia", DateUtils.getStringFromPattern(transferenciaAlExteriorDTO.getFechaEmbarque(), DateUtils.DATE_FORMAT_KEY));
                } else {
                        parameters.put("fechaEntregaMercaderia", "");
                }



                // When interest applies, the interest amount is formatted and aplicaInteres is
                // true; otherwise the amount is empty and the flag false.
                if (transferenciaAlExteriorDTO.getInteres()) {
                        parameters.put("interesOperacion", NumberFormaterCBK.format(transferenciaAlExteriorDTO.getMontoInteres()));
                        parameters.put("aplicaInteres", (Boolean) true);
                } else {
                        parameters.put("interesOperacion", "");
                        parameters.put("aplicaInteres", (Boolean) false);
                }


                TransferenciasAlExteriorDelegate transferenciasAlExteriorDelegate = new TransferenciasAlExteriorDelegate();

                // destinoTransferencia starts empty and takes the description of the first class
                // whose id string equals the transfer's class as text, so class 3 matches the id
                // "3".
                List destinosTransferencias = transferenciasAlExteriorDelegate.getClasesDeOperacionesTesin(loggerMap);

                parameters.put("destinoTransferencia", "");
                for (Iterator it = destinosTransferencias.iterator(); it.hasNext();) {
                        ClaseDeOperacionTesinDTO claseDto = (ClaseDeOperacionTesinDTO) it.next();
                        if (transferenciaAlExteriorDTO.getClaseOperacion() != null
                                && claseDto.getId().equals(transferenciaAlExteriorDTO.getClaseOperacion().toString())) {

                                parameters.put("destinoTransferencia", claseDto.getDescripcion());
                                break;
                        }
                }

                // getClaseOperacion must be non-null here, because toString is called to fetch the
                // concepts for that class.
                List conceptos = transferenciasAlExteriorDelegate.getConceptosPorDestinoTransferenciaTesin(transferenciaAlExteriorDTO.getClaseOperacion().toString(), loggerMap);

                parameters.put("concepto", "");
                for (Iterator it = conceptos.iterator(); it.hasNext();) {
                        ConceptoDeBoletoTesinDTO concepto = (ConceptoDeBoletoTesinDTO) it.next();
                        // The first concept whose id equals getCodigoConcepto is printed as its
                        // BCRA code, " - " and its name; if none matches, the concept stays empty.
                        if (concepto.getId().equals(transferenciaAlExteriorDTO.getCodigoConcepto())) {
                                parameters.put("concepto", concepto.getCodBCRA() + " - " + concepto.getNombre());
                                break;
                        }
                }

                // With a foreign-currency account id, the expense-account fields repeat the
                // operation account's type and number; without one they are empty.
                if (transferenciaAlExteriorDTO.getIdCuentaDivisa() != null) {
                        parameters.put("tipoCuentaGastos", transferenciaAlExteriorDTO.getTipoCuenta());
                        parameters.put("cuentaGastos", transferenciaAlExteriorDTO.getNroCuenta());
                } else {
                        parameters.put("tipoCuentaGastos", "");
                        parameters.put("cuentaGastos", "");
                }

                //SECCION DECLARACION JURADA
                if (transferenciaAlExteriorDTO.getNumeroDeclaracionJuradaAFIP() != null) {
                        // The AFIP sworn statement number is copied as is, with null printed as
                        // empty.
                        parameters.put("nroDeclaracionJurada", transferenciaAlExteriorDTO.getNumeroDeclaracionJuradaAFIP());
                } else {
                        parameters.put("nroDeclaracionJurada", "");
                }

                // Foreign collections are listed only when the flag is true. listaDetallePago is
                // then a list, and otherwise an empty string, so the value's type depends on this
                // flag.
                if (transferenciaAlExteriorDTO.getTieneCobroExterior() == true) {

                        Map<String, Object> pagosMap = null;
                        List listaPagosMap = CollectionFactory.createList();
                        // getCobrosAlExterior must be non-null when the flag is true; the amounts
                        // are put unformatted.
                        for (IngresoDeDivisaTesinDTO taePagosDTO : transferenciaAlExteriorDTO.getCobrosAlExterior()) {
                                pagosMap = new HashMap<String, Object>();
                                pagosMap.put("nroOperacionPago", taePagosDTO.getNroOperacion());
                                pagosMap.put("clasePago", taePagosDTO.getClase());
                                pagosMap.put("monedaPago", taePagosDTO.getMoneda());
                                pagosMap.put("montoPago", taePagosDTO.getImporte());
                                listaPagosMap.add(pagosMap);
                        }
                        parameters.put("listaDetallePago", listaPagosMap);
                        // An empty collection list hides the payment section even when the flag is
                        // true.
                        if (listaPagosMap.size() == 0) {
                                parameters.put("mostrarPagos", Boolean.FALSE);
                        } else {
                                parameters.put("mostrarPagos", Boolean.TRUE);
                        }
                } else {
                        parameters.put("mostrarPagos", Boolean.FALSE);
                        parameters.put("listaDetallePago", "");
                }


                if (transferenciaAlExteriorDTO.getDenominacionBeneficiario() != null) {
                        parameters.put("denominacionBeneficiario", transferenciaAlExteriorDTO.getDenominacionBeneficiario());
                } else {
                        parameters.put("denominacionBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getNumeroCuentaIbanBeneficiario() != null) {
                        parameters.put("cuentaAcreditarBeneficiario", transferenciaAlExteriorDTO.getNumeroCuentaIbanBeneficiario());
                } else {
                        parameters.put("cuentaAcreditarBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getCiudadBeneficiario() != null) {
                        parameters.put("ciudadBeneficiario", transferenciaAlExteriorDTO.getCiudadBeneficiario());
                } else {
                        parameters.put("ciudadBeneficiario", "");
                }

                // Country ids go through obtenerDescripcionPais, so a code that is not in the
                // catalogue prints as an empty string.
                if (transferenciaAlExteriorDTO.getPaisBeneficiario() != null) {
                        parameters.put("paisBeneficiario", obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBeneficiario()));
                } else {
                        parameters.put("paisBeneficiario", "");
                }


                if (transferenciaAlExteriorDTO.getCodigoSwiftBancoBeneficiario() != null) {
                        parameters.put("codigoSwiftBancoBeneficiario", transferenciaAlExteriorDTO.getCodigoSwiftBancoBeneficiario());
                } else {
                        parameters.put("codigoSwiftBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getCiudadBancoBeneficiario() != null) {
                        parameters.put("ciudadBancoBeneficiario", transferenciaAlExteriorDTO.getCiudadBancoBeneficiario());
                } else {
                        parameters.put("ciudadBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getNombreBancoBeneficiario() != null) {
                        parameters.put("nombreBancoBeneficiario", transferenciaAlExteriorDTO.getNombreBancoBeneficiario());
                } else {
                        parameters.put("nombreBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getPaisBancoBeneficiario() != null) {
                        parameters.put("paisBancoBeneficiario", obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBancoBeneficiario()));
                } else {
                        parameters.put("paisBancoBeneficiario", "");
                }

                if (transferenciaAlExteriorDTO.getCodigoSwiftBancoIntermediario() != null) {
                        parameters.put("codigoSwiftIntermediario", transferenciaAlExteriorDTO.getCodigoSwiftBancoIntermediario());
                } else {
                        parameters.put("codigoSwiftIntermediario", "");
                }

                if (transferenciaAlExteriorDTO.getCiudadBancoIntermediario() != null) {
                        parameters.put("ciudadIntermediario", transferenciaAlExteriorDTO.getCiudadBancoIntermediario());
                } else {
                        parameters.put("ciudadIntermediario", "");
                }

                if (transferenciaAlExteriorDTO.getNombreBancoIntermediario() != null) {
                        parameters.put("nombreBancoIntermediario", transferenciaAlExteriorDTO.getNombreBancoIntermediario());
                } else {
                        parameters.put("nombreBancoIntermediario", "");
                }

                if (transferenciaAlExteriorDTO.getPaisBancoIntermediario() != null) {
                        parameters.put("paisIntermediario", obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBancoIntermediario()));
                } else {
                        parameters.put("paisIntermediario", "");
                }


                // Cost bearer 1 prints OUR and sets gastoOUR. Any other value prints SHA, and a
                // null value prints empty with gastoOUR false.
                if (transferenciaAlExteriorDTO.getGastosACargoDe() != null) {

                        if (transferenciaAlExteriorDTO.getGastosACargoDe().shortValue() == 1) {
                                parameters.put("gastoCorresponsal", "OUR");
                                parameters.put("gastoOUR", true);
                        } else {
                                parameters.put("gastoCorresponsal", "SHA");
                                parameters.put("gastoOUR", false);
                        }
                } else {
                        parameters.put("gastoCorresponsal", "");
                        parameters.put("gastoOUR", false);
                }

                //SECCION OPORTUNIDAD DE LIQUIDACION
                if (transferenciaAlExteriorDTO.getOpcionElegida() != null) {

                        // Options 0 and 1 print fixed texts with an empty broker. Any other value
                        // prints the broker text and puts the broker under its own key. With a
                        // null option neither key is put.
                        if (transferenciaAlExteriorDTO.getOpcionElegida().equals((short) 0)) {
                                parameters.put("oportunidadOperacion", "Se liquidar\u00e1 la divisa a la cotizaci\u00f3n fijada por vuestra Mesa de Cambios");
                                parameters.put("corredorOportunidadOperacion", "");
                        } else if (transferenciaAlExteriorDTO.getOpcionElegida().equals((short) 1)) {
                                parameters.put("oportunidadOperacion", "Se liquidar\u00e1 la divisa una vez nosotros concertemos la venta con v/Mesa de Cambios");
                                parameters.put("corredorOportunidadOperacion", "");
                        } else {
                                parameters.put("oportunidadOperacion", "Se liquidar\u00e1 la divisa una vez nosotros concertemos la venta con mi/nuestro corredor: ");
                                parameters.put("corredorOportunidadOperacion", transferenciaAlExteriorDTO.getCorredor());
                        }


                }


                //IMPUESTO A LAS GANANCIAS


                if (transferenciaAlExteriorDTO.getTributaImpuestoGanancias() != null) {
                        // mostrarGanancias holds the DTO flag itself, or false when it is absent.
                        parameters.put("mostrarGanancias", transferenciaAlExteriorDTO.getTributaImpuestoGanancias());
                } else {
                        parameters.put("mostrarGanancias", false);
                }


                if (transferenciaAlExteriorDTO.getDeduceDebita() != null) {

                        // DEDUCE in any letter case selects the without-gross-up text; any other
                        // value selects the with-gross-up text.
                        parameters.put("aplicacionGanancias",
                                (transferenciaAlExteriorDTO.getDeduceDebita().toUpperCase().equals("DEDUCE") ? "Deduce sin acrecentamiento" : "Debita con acrecentamiento"));
                } else {
                        parameters.put("aplicacionGanancias", "");
                }

                // Treaty flag: true gives SI, false gives NO and null gives an empty string.
                if (transferenciaAlExteriorDTO.getConvenioDobleImposicion() != null && transferenciaAlExteriorDTO.getConvenioDobleImposicion() == true) {
                        parameters.put("convenioGanancias", "SI");
                } else if (transferenciaAlExteriorDTO.getConvenioDobleImposicion() != null && transferenciaAlExteriorDTO.getConvenioDobleImposicion() == false) {
                        parameters.put("convenioGanancias", "NO");
                } else {
                        parameters.put("convenioGanancias", "");
                }

                if (transferenciaAlExteriorDTO.getNroIdentificacionFiscal() != null) {
                        parameters.put("nroIdentificacionFiscal", transferenciaAlExteriorDTO.getNroIdentificacionFiscal());
                } else {
                        parameters.put("nroIdentificacionFiscal", "");
                }

                // Income-tax beneficiary fields: null values print empty, the base is formatted,
                // country ids are resolved through the catalogue and the date uses
                // DATE_FORMAT_KEY.
                parameters.put("baseImponibleGanancias", (transferenciaAlExteriorDTO.getBaseImponibleGanancias() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getBaseImponibleGanancias()) : "");
                parameters.put("nombreBenefGanancias", (transferenciaAlExteriorDTO.getDenominacionBeneficiarioGanancias() != null) ? transferenciaAlExteriorDTO.getDenominacionBeneficiarioGanancias() : "");
                parameters.put("domicilioBenefGanancias", (transferenciaAlExteriorDTO.getDomicilioBeneficiarioGanancias() != null) ? transferenciaAlExteriorDTO.getDomicilioBeneficiarioGanancias() : "");
                parameters.put("localidadBenefGanancias", (transferenciaAlExteriorDTO.getLocalidadBeneficiarioGanancias() != null) ? transferenciaAlExteriorDTO.getLocalidadBeneficiarioGanancias() : "");
                parameters.put("paisBenefGanancias", (transferenciaAlExteriorDTO.getPaisBeneficiarioGanancias() != null) ? obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisBeneficiarioGanancias()) : "");
                parameters.put("nacimientoOConstSocGanancias", (transferenciaAlExteriorDTO.getPaisNacimientoOConsSociedad() != null) ? obtenerDescripcionPais(transferenciaAlExteriorDTO.getPaisNacimientoOConsSociedad()) : "");
                parameters.put("fechaNacOconstSocGanancias", (transferenciaAlExteriorDTO.getFechaNacimientoOConsSociedad() != null) ? DateUtils.getStringFromPattern(transferenciaAlExteriorDTO.getFechaNacimientoOConsSociedad(), DateUtils.DATE_FORMAT_KEY) : "");




                if (transferenciaAlExteriorDTO.getIdRegimen() != null) {
                        // idPais stays 0 unless a treaty is declared, and that value is passed to
                        // the regime lookup.
                        long idPais = 0;
                        // A null getConvenioDobleImposicion() is treated like false here. A true
                        // value also needs a non-null country of birth or incorporation.
                        if (Boolean.TRUE.equals(transferenciaAlExteriorDTO.getConvenioDobleImposicion())) {
                                idPais = transferenciaAlExteriorDTO.getPaisNacimientoOConsSociedad().longValue();
                        }
                        String regimenTributarioGanancias = "";
                        List regimenes = CollectionFactory.createList();
                        List alicuotas = null;

                        // 218L has the same value as TAE_ID_IMPUESTO_GANANCIAS; the delegate
                        // returns the regimes, with their rates, for that tax and idPais.
                        regimenes = new TransferenciasAlExteriorDelegate().getRegimenesAlicuotasTesin(218L, idPais, loggerMap);


                        for (Iterator regIterator = regimenes.iterator(); regIterator.hasNext();) {
                                RegimenTesinDTO regDTO = (RegimenTesinDTO) regIterator.next();
                                // Regime ids are strings, so the DTO's regime id is compared
                                // through toString; the first match supplies the name and its rate
                                // list.
                                if (regDTO.getId().equals(transferenciaAlExteriorDTO.getIdRegimen().toString())) {
                                        regimenTributarioGanancias = regDTO.getNombre();
                                        alicuotas = regDTO.getAlicuotas();
                                        break;
                                }
                        }

                        parameters.put("regimenTribGanancias", regimenTributarioGanancias);

                        String alicuotaGanancias = "";
                        // A rate is printed only when both an id and the matched regime's rate
                        // list exist; otherwise alicuotaGanancias is empty.
                        if ((transferenciaAlExteriorDTO.getIdAlicuota() != null) && (alicuotas != null)) {


                                for (Iterator alicIter = alicuotas.iterator(); alicIter.hasNext();) {
                                        AlicuotaTesinDTO alicuotaTesinDTO = (AlicuotaTesinDTO) alicIter.next();

                                        if (alicuotaTesinDTO.getId().equals(transferenciaAlExteriorDTO.getIdAlicuota().toString())) {
                                                // DEDUCE picks the rate without gross-up, and any
                                                // other value picks the rate with gross-up.
                                                // getDeduceDebita must be non-null once a rate id
                                                // matches.
                                                alicuotaGanancias = transferenciaAlExteriorDTO.getDeduceDebita().toUpperCase().equals("DEDUCE")
                                                        ? NumberFormaterCBK.format(alicuotaTesinDTO.getTasaSinAcrecentamiento())
                                                        : NumberFormaterCBK.format(alicuotaTesinDTO.getTasaConAcrecentamiento());
                                                break;
                                        }
                                }
                        }
                        parameters.put("alicuotaGanancias", alicuotaGanancias);

                } else {
                        parameters.put("regimenTribGanancias", "");
                        parameters.put("alicuotaGanancias", "");
                }


                // The income-tax amount is formatted when present, and the payment file is put as
                // the DTO holds it.
                parameters.put("importeGanancias", (transferenciaAlExteriorDTO.getImporteGanancias() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getImporteGanancias()) : "");
                parameters.put("documentacionGanancias", (transferenciaAlExteriorDTO.getArchPagoGanancias() != null) ? transferenciaAlExteriorDTO.getArchPagoGanancias() : "");

                //IVA
                if (transferenciaAlExteriorDTO.getTributaImpuestoValorAgregado()) {
                        // getTributaImpuestoValorAgregado is tested directly, so it must be
                        // non-null; true gives mostrarIva true and SI.
                        parameters.put("mostrarIva", (Boolean) true);
                        parameters.put("tributaIVA", "SI");
                } else {
                        parameters.put("mostrarIva", (Boolean) false);
                        parameters.put("tributaIVA", "NO");
                }
                // The VAT rate is formatted and suffixed with " %", so a formatted rate F prints
                // as "F %".
                if (transferenciaAlExteriorDTO.getAlicuotaIva() != null) {
                        String alicuotastr = NumberFormaterCBK.format(transferenciaAlExteriorDTO.getAlicuotaIva());
                        parameters.put("alicuotaIVA", alicuotastr + " %");
                } else {
                        parameters.put("alicuotaIVA", "");
                }
                parameters.put("baseImponibleIVA", (transferenciaAlExteriorDTO.getBaseImponibleIva() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getBaseImponibleIva()) : "");
                parameters.put("importeIVA", (transferenciaAlExteriorDTO.getImporteIva() != null) ? NumberFormaterCBK.format(transferenciaAlExteriorDTO.getImporteIva()) : "");


                // A blank foreign-currency account id means the debit comes from the peso account:
                // the peso flags are true and the peso interest flag follows getInteres. Otherwise
                // the dollar flags take those values. conceptoOUR is the same text in both cases.
                if (StringUtils.isBlank(transferenciaAlExteriorDTO.getIdCuentaDivisa())) {
                        parameters.put("debitaCtaPesos", true);
                        parameters.put("debitaCtaDolar", false);

                        parameters.put("debitaCtaPesosInteres", transferenciaAlExteriorDTO.getInteres());
                        parameters.put("debitaCtaDolarInteres", false);
                        parameters.put("conceptoOUR", "S11 - Servicios Financieros");
                } else {
                        parameters.put("debitaCtaPesos", false);
                        parameters.put("debitaCtaDolar", true);

                        parameters.put("debitaCtaPesosInteres", false);
                        parameters.put("debitaCtaDolarInteres", transferenciaAlExteriorDTO.getInteres());
                        parameters.put("conceptoOUR", "S11 - Servicios Financieros");
                }
                // Fixed instrument-code lines for each exchange slip; none of them depend on the
                // DTO.
                parameters.put("boletaVtaDebitaPesosDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaPesosDescrip2", "C\u00f3digo de Instrumento Recibido: 07");
                parameters.put("boletaCompraDebitaDolarDescrip1", "C\u00f3digo de Instrumento Comprado: 10");
                parameters.put("boletaCompraDebitaDolarDescrip2", "C\u00f3digo de Instrumento Recibido: 02");
                parameters.put("boletaVtaDebitaDolarDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaDolarDescrip2", "C\u00f3digo de Instrumento Recibido: 10");
                parameters.put("boletaVtaDebitaPesosIntDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaPesosIntDescrip2", "C\u00f3digo de Instrumento Recibido: 07");
                parameters.put("boletaCompraDebitaDolarIntDescrip1", "C\u00f3digo de Instrumento Comprado: 10");
                parameters.put("boletaCompraDebitaDolarIntDescrip2", "C\u00f3digo de Instrumento Recibido: 02");
                parameters.put("boletaVtaDebitaDolarIntDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaDebitaDolarIntDescrip2", "C\u00f3digo de Instrumento Recibido: 10");
                parameters.put("boletaVtaGastosOURDescrip1", "C\u00f3digo de Instrumento Vendido: 02");
                parameters.put("boletaVtaGastosOURDescrip2", "C\u00f3digo de Instrumento Recibido: 07");

                // All parameters go into the single returned row.
                mapa.putAll(parameters);

                table.add(mapa);
                return table;

    }

}

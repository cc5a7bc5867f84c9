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

/**
 * Constants and message texts used for foreign trade exports, together with the
 * report parameters for an advance payment activation.
 */
public class ComexExport {

	/** Valor vacío */
	public static final String TEXTO_VACIO = "";

	/** Persona Física */
	public static final String PERSNA_FISICA = "1";



	/**
	 * First half of the tax condition sentence. The rate is expected to follow this text when the
	 * report is composed.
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
		// Concept ids are keyed as strings, so lookups must use the textual id, such as "154", and
		// not a number. An id with no entry returns null from the map.
		PME_ADJ_DOC_CONCEPTO.put("153", PME_ADJ_DOC_CONCEPTO_153);
		PME_ADJ_DOC_CONCEPTO.put("154", PME_ADJ_DOC_CONCEPTO_154);
		PME_ADJ_DOC_CONCEPTO.put("155", PME_ADJ_DOC_CONCEPTO_155);
		PME_ADJ_DOC_CONCEPTO.put("157", PME_ADJ_DOC_CONCEPTO_157);
		PME_ADJ_DOC_CONCEPTO.put("1006", PME_ADJ_DOC_CONCEPTO_1006);
		PME_ADJ_DOC_CONCEPTO.put("1007", PME_ADJ_DOC_CONCEPTO_1007);
		PME_ADJ_DOC_CONCEPTO.put("1009", PME_ADJ_DOC_CONCEPTO_1009);
	}

	public static final String PME_ADJ_DOC_COM3602_1_1 =
			"Fue informada por nosotros y validada por el BCRA en el período en el cual se originó la misma y en los sucesivos períodos que se encuentran vencidos a la fecha de la presente.";

	public static final String PME_ADJ_DOC_COM3602_1_2 =
			"Se adjunta copia del certificado de validación correspondiente al último período vencido.";

	public static final String PME_ADJ_DOC_COM3602_2 =
			"Será informada por nosotros en el período en el cual se originó la misma (el cual no se encuentra vencido) y nos comprometemos a obtener la posterior validación por el B.C.R.A.";

	public static final String PME_ADJ_DOC_COM3602_3 =
			"Fue presentada la declaración de deuda comprometiéndonos a obtener la validación por el B.C.R.A.";

	public static final String PME_ADJ_DOC_COM3602_4 =
			"No será presentada por haberse cancelado dentro del mismo período que se originó.";

	/** Tabla que mapea opciones y leyendas de la Com. 3602 */
	public static Map<String, String> PME_ADJ_DOC_COM3602;

	static {
		// Only options 2, 3 and 4 are keyed here. Options 1_1 and 1_2 are separate constants that
		// do not go through this table.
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
	 * These origin-of-funds codes are compared as strings, the same way as the other codes in this
	 * class.
	 */
	public static final String ORIGEN_FONDOS_BIENES = "2";
	public static final String ORIGEN_FONDOS_SERVICIOS = "3";
	public static final String ORIGEN_FONDOS_PREFINANCIACIONES = "4";

	public static String ORDEN_LIQUIDACION_COMERCIO_EXTERIOR = "Por Comercio Exterior";
	
	public static String ORDEN_LIQUIDACION_ENVIO_FAX = "Envio Vía Fax";
	
	public static String ORDEN_LIQUIDACION_ADJUNTAR_IMAGEN = "Adjuntar Imagen";
	
	public static String ORDEN_LIQUIDACION_BILLETE_FILIAL = "Compra billete en filial";
	
	public static String ORDEN_LIQUIDACION_LIQUIDA_COTIZACION =
			"Se liquidará la divisa a la cotización fijada por vuestra Mesa de Cambios";
	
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
	 * Builds the data source for the advance payment activation report. It always returns a list
	 * with exactly one row: a map holding every report parameter. Optional DTO text fields that
	 * are null become "", so the report never receives a missing key for them.
	 */
	public List loadPagoAnticipadoActivacion(PagoAnticipadoDTO pagoAnticipadoDTO,
			   								 Long operacionId)
			   								 throws RemoteException, Exception {

		List table = new ArrayList();
		HashMap mapa = new HashMap();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// operacionId must be non-null because it is converted to text here.
		parameters.put("nroOperacion", operacionId.toString());
		// This is the date the report is generated, taken from the current clock, not a date
		// stored in the DTO.
		parameters.put("fechaOperacion", DateUtils.getStringFromPattern(new Date(), DateUtils.DATE_FORMAT_KEY));
		
		// Region A - Datos del importador
		parameters.put("denominacionImportador", pagoAnticipadoDTO.getAdherenteRazonSocial());
		parameters.put("tipoDocImportador",pagoAnticipadoDTO.getAdherenteTipoDoc());
		parameters.put("nroDocImportador",pagoAnticipadoDTO.getAdherenteNroDoc());
		
		//Region B - Datos de la operación
		parameters.put("tipoCuentaOperacion", pagoAnticipadoDTO.getTipoCuenta());
		parameters.put("tipoMonedaOperacion", pagoAnticipadoDTO.getMonedaOperacion());
		parameters.put("cuentaOperacion", pagoAnticipadoDTO.getNroCuenta());
		// Both amounts are sent as formatted strings, so the report does no number formatting of
		// its own.
		parameters.put("montoTransferirOperacion", NumberFormaterCBK.format(pagoAnticipadoDTO.getMontoMonedaOrigen()));
		parameters.put("importeEquivalentePesos", NumberFormaterCBK.format(pagoAnticipadoDTO.getImporteEquivalente()));
		// The flag defaults to false so the key is always present. It flips to true only together
		// with the courier text below.
		parameters.put("mostrarTextoRegCourrier", false);
		// A missing shipment date prints as an empty field instead of a formatted date.
		if (pagoAnticipadoDTO.getFechaEmbarque() != null)
			parameters.put("fechaEntregaMercaderia", DateUtils.getStringFromPattern(pagoAnticipadoDTO.getFechaEmbarque(), DateUtils.DATE_FORMAT_KEY));
		else
			parameters.put("fechaEntregaMercaderia", "");

		// The courier legend is driven by the presence of a non-DJAI exception description, not by
		// a dedicated courier flag.
		if (StringUtils.isNotEmpty(pagoAnticipadoDTO.getEspecificarExcepcionNoDJAI())){
			parameters.put("textoRegimenCourrier", "Importe bajo régimen de courrier");
			parameters.put("mostrarTextoRegCourrier", true);
		}
		
		// Despacho (dape)
		parameters.put("mostarNroDape", false);
		if(StringUtils.isNotEmpty(pagoAnticipadoDTO.getNroDape())){
			parameters.put("nroDape", pagoAnticipadoDTO.getNroDape());
			parameters.put("mostarNroDape", true);
		}

		List listaPagos = CollectionFactory.createList();
		// A null or empty payment list still yields one row of empty strings. The payment detail
		// table therefore always has a single blank line to render rather than no data.
		if (pagoAnticipadoDTO.getListaPagos() != null && !pagoAnticipadoDTO.getListaPagos().isEmpty()){
			for (PmePagosDTO pago:pagoAnticipadoDTO.getListaPagos()){
				Map<String, Object> listaPagosMap = new HashMap<String, Object>();
				listaPagosMap.put("nroOperacionPago", pago.getNroOperacion());
				listaPagosMap.put("clasePago", pago.getClase());
				listaPagosMap.put("monedaPago", pago.getMoneda());
				// Unlike the operation amounts above, the payment amount is passed as returned by
				// the DTO, without NumberFormaterCBK formatting.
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
		parameters.put("listaDetallePago", listaPagos);
		
		// Region C - Datos del beneficiario
		if(pagoAnticipadoDTO.getNombreCuentaDestino() != null){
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
		// The branch and account of the beneficiary bank come from the DTO's "intermediary"
		// getters. The keys on the report side are what decide where they appear.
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
		// Only the code "3" selects the shared (SHA) correspondent fees text. Every other value
		// prints the OUR text.
		if (pagoAnticipadoDTO.getGastosCorresponsal().equalsIgnoreCase("3")){
			parameters.put("textoGastosCorresponsal", GASTOS_CORRESPONSAL_CON_SHA);
		} else {
			parameters.put("textoGastosCorresponsal", GASTOS_CORRESPONSAL_SIN_SHA);
		}
		
		// Region E - Oportunidad de la operación
		parameters.put("oportunidadOperacion", "");
		if(pagoAnticipadoDTO.getDivisaLiquid() != null){
			String texto = "";
			// Code "1" settles at the exchange desk rate and "2" after agreeing the sale with the
			// desk. Any other non-null code uses the broker text.
			if (pagoAnticipadoDTO.getDivisaLiquid().equalsIgnoreCase("1"))
				texto = PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_1;
			else if (pagoAnticipadoDTO.getDivisaLiquid().equalsIgnoreCase("2"))
				texto = PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_2;
			else {
				texto = PAGO_ANTICIPADO_TEXTO_OPORTUNIDAD_OPERACION_3;
				// The broker name is appended directly after the trailing ": " of the third text,
				// and only when it is non-empty.
				if (!pagoAnticipadoDTO.getCorredorDivisa().isEmpty())
					texto+=pagoAnticipadoDTO.getCorredorDivisa();
			}
			parameters.put("oportunidadOperacion", texto);
		}

		// The "bienes" flag is "No" only when all five tariff positions are empty strings. If any
		// one is filled, all five are joined with " - ", empty ones included. For example, with
		// only the first two set to X and Y, the result is "X - Y -  -  - ".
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

		// The supporting documentation legend is fixed for every activation; no DTO field affects
		// it.
		parameters.put("envioDocumentacionRespaldatoria", "Adjunta imagen");
		
		// Agrego los parámetros a la tabla del reporte
		mapa.putAll(parameters);

		// The parameters are copied into the single row that the report iterates over.
		table.add( mapa );


		return table;
	}

}

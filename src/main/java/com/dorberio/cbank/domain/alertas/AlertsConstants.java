/*
 * Holds shared String constants: map keys for alert data, names with a QUERY_ prefix, and a few
 * message values. Every name in AlertSenderFileParser.fieldNames has a constant here with the same
 * text (for example FILIAL_KEY, CAPITAL_INICIAL_KEY, NRO_DOCUMENTO_KEY), so maps built by that
 * parser can be read with these constants. The class declares nothing but constants, and it
 * implements Persistible.
 */
package com.dorberio.cbank.domain.alertas;

import coop.bancocredicoop.common.data.Persistible;

public class AlertsConstants implements Persistible{

	/**
	 * Values are plain case-sensitive texts; changing one breaks any map or query that was filled
	 * using the old text.
	 */
	public static final String NRO_OPERACION_KEY = "nroOperacion";
	public static final String TIPO_OPERACION_KEY = "tipoOperacion";
	
	public static final String ESTADO_OPERACION_KEY = "estadoOperacion";
	public static final String MONTO_TOTAL_KEY = "montoTotal";
	public static final String TIPO_MONEDA_KEY = "tipoMoneda";
	public static final String CUENTA_ORIGEN_KEY = "cuentaOrigen";
	public static final String DESC_CORTA_CUENTA_ORIGEN_KEY = "descCortaCuentaOrigen";
	public static final String BENEFICIARIO_KEY = "nombreBeneficiario";
	public static final String OBSERVACIONES_KEY = "observaciones";
	public static final String CUENTA_DESTINO_KEY = "cuentaDestino";
	public static final String DESC_CORTA_CUENTA_DESTINO_KEY = "descCortaCuentaDestino";
	public static final String TIPO_DOCUMENTO_KEY = "tipoDocumento";
	public static final String NRO_DOCUMENTO_KEY = "nroDocumento";
	/**
	 * Its value starts with a capital letter and differs from QUERY_ID_ADHERENTE ("idAdherente"),
	 * so the two are not interchangeable as keys.
	 */
	public static final String ID_ADHERENTE_KEY = "AdherenteId";
	public static final String FILIAL_KEY = "filial";
	public static final String FECHA_PAGO_KEY = "fechaPago";
	public static final String FECHA_TRANSMISION_KEY = "fechaTransmision";
	public static final String FECHA_TRANSFERENCIA_KEY = "fechaTransferencia";
	public static final String FECHA_VENCIMIENTO_KEY = "fechaVencimiento";
	public static final String OPERADORES_FIRMANTES_KEY = "operadoresFirmantes";
	public static final String OPERADOR_CONFIRMADOR_KEY = "operadorConfirmador";
	public static final String OPERADOR_CONFECCIONADOR_KEY = "operadorConfeccionador";
	public static final String OPERADOR_ACTIVADOR_KEY = "operadorActivador";
	public static final String NRO_INVERSOR_KEY = "nroInversor";
	public static final String DIAS_DE_PLAZO_KEY = "diasDePlazo";
	public static final String FECHA_EMISION_KEY = "fechaEmision";
	public static final String CIRCULAR_KEY = "circular";
	public static final String NRO_CERTIFICADO_KEY = "nroCertificado";
	public static final String CAPITAL_INICIAL_KEY = "capitalInicial";
	public static final String PROVINCIA_EMISORA_KEY = "provinciaEmisora";
	public static final String CODIGO_PRODUCTO_KEY = "codigoProducto";
	public static final String CODIGO_OPERACION_KEY = "codigoOperacion";
	public static final String NRO_CUOTA_KEY = "nroCuota";
	public static final String MONTO_CUOTA_KEY = "montoCuota";
	public static final String TIPO_CUENTA_KEY = "tipoCuenta";
	public static final String NRO_CUENTA_KEY = "nroCuenta";
	public static final String SALDO_CAPITAL_KEY = "saldoCapital";
	
	/**
	 * The COMEX keys for operation type, operation number, document type, document number and due
	 * date reuse the texts of TIPO_OPERACION_KEY, NRO_OPERACION_KEY, TIPO_DOCUMENTO_KEY,
	 * NRO_DOCUMENTO_KEY and FECHA_VENCIMIENTO_KEY, so in a single map each such pair names the
	 * same entry.
	 */
	public static final String COMEX_TIPO_OPERACION_KEY = "tipoOperacion";
	public static final String COMEX_NRO_OPERACION_KEY = "nroOperacion";
	public static final String COMEX_TIPO_DOCUMENTO_KEY = "tipoDocumento";
	public static final String COMEX_NRO_DOCUMENTO_KEY = "nroDocumento";
	/**
	 * Unlike TIPO_MONEDA_KEY ("tipoMoneda"), this key is "moneda", so a value stored under one is
	 * not found under the other.
	 */
	public static final String COMEX_TIPO_MONEDA_KEY = "moneda";
	public static final String COMEX_IMPORTE_KEY = "importe";
	public static final String COMEX_FECHA_VENCIMIENTO_KEY = "fechaVencimiento";	
	/*
	 * Recaudador
	 */
	public static final String RO_NRO_ADHERENTE_KEY = "nroAdherente";
	/**
	 * This key, RO_NRO_ADHERENTE_KEY above and the others down to RO_RESULTADO_KEY use texts that
	 * no other constant in the class shares.
	 */
	public static final String RO_PROCESADO_KEY = "procesado";
	public static final String RO_ESTADO_KEY = "estado";
	public static final String RO_FECHA_PROCESO_KEY = "fechaProceso";
	public static final String RO_CUENTA_DEBITO_KEY = "cuentaDebito";
	public static final String RO_RESULTADO_KEY = "resultado";

	public static final String QUERY_OPERADOR_NRODOCUMENTO_ADHERENTE = "adherenteDoc";
	public static final String QUERY_OPERADOR_TIPODOC_ADHERENTE = "adherenteTipoDocBPK";
	/**
	 * Same text as QUERY_ALERT_EXEC_REG_TIPOALERTA, "tipoAlertaBPK", so either constant names the
	 * same entry.
	 */
	public static final String QUERY_OPERADOR_TIPO_ALERTA = "tipoAlertaBPK";
	public static final String QUERY_OPERADOR_SERVICIO = "servicioId";
	public static final String QUERY_OPERADOR_MENOR_PERIODICIDAD = "menorPeriodicidad";
	public static final String QUERY_OPERADOR_DIAS_PERIODICIDAD = "periodicDias";
	public static final String QUERY_OPERADOR_POR_AGENDA = "bySchedule";
	public static final String QUERY_OPERADOR_POR_MAIL = "byMail";
	
	
	public static final String QUERY_ALERT_EXEC_REG_TIPOALERTA = "tipoAlertaBPK";
	public static final String QUERY_ALERT_EXEC_REG_FIN_EJEC = "finDeEjecucion";
	public static final String QUERY_ALERT_EXEC_REG_INICIO_EJEC = "inicioDeEjecucion";
	/**
	 * A separate key from QUERY_ALERT_EXEC_REG_INICIO_EJEC; the two texts differ only by the
	 * "Cota" suffix.
	 */
	public static final String QUERY_ALERT_EXEC_REG_INICIO_EJEC_COTA = "inicioDeEjecucionCota";
	
	public static final String QUERY_FUNCTION_FUNCTIONCODE = "codigoFuncion";	
	public static final String QUERY_FUNCTION_COMPONENTCODE = "codigoComponente";	
	public static final String QUERY_FUNCTION_OPERADOR_ID = "operadorId";
	public static final String QUERY_FUNCTION_AGENDA_ID = "funcId";
	
	public static final String QUERY_FECHA_BUSQUEDA = "fechaBusqueda";
	
	public static final String QUERY_BUSINESS_ID_OPER_ACTIVA = "businessOperActiva";

	public static final String QUERY_ID = "id";
	public static final String QUERY_KEY_ATRIBUTE_VALUE = "paymentDateBeanFieldKey";
	
	public static final String QUERY_ID_ADHERENTE = "idAdherente";
	
	public static final String PERIODIC_OPERATION_CREATION_DATE = "creationDate";
	
	/**
	 * Same single '\n' that AlertSenderFileParser treats as the end of a line.
	 */
	public static final String NEW_LINE = "\n";
	public static final String SCHEDULE_MESSAGE_FROM = "Portal Ejemplo";

	
	
}

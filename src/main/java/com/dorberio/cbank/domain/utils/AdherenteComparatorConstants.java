package com.dorberio.cbank.domain.utils;

/**
 * Each key starts with a two-digit number and a dot. Keys that end in "_" look like prefixes that
 * get an index or id appended.
 */
public interface AdherenteComparatorConstants {
	
	/**
	 * The number before the dot is not unique here. "05." starts both the province and the issuer
	 * of the document.
	 */
	public static final String ADHERENTE_ID_MAINFRAME = "00.id_mainframe";
	
	public static final String ADHERENTE_RAZON_SOCIAL = "01.datos_socio_razon_social";
	
	/**
	 * This key shares the "05." prefix with ADHERENTE_EMISOR_DOCUMENTO.
	 */
	public static final String ADHERENTE_PROVINCIA_DOCUMENTO = "05.datos_socio_provincia_documento";
	
	// tipo de documento del adherente (ej: LC)
	public static final String ADHERENTE_TIPO_DOCUMENTO  = "02.datos_socio_tipo_documento";
	
	// la descripcion del tipo de documento del adherente (ej: Libreta Civica)
	public static final String ADHERENTE_TIPO_DOCUMENTO_DESCRIPCION = "03.datos_socio_tipo_documento_descripcion";
	
	// numero de documento del adherente (ej: 11223344)
	public static final String ADHERENTE_NUMERO_DOCUMENTO = "04.datos_socio_numero_documento";
	
	/**
	 * This key shares the "05." prefix with ADHERENTE_PROVINCIA_DOCUMENTO.
	 */
	public static final String ADHERENTE_EMISOR_DOCUMENTO = "05.datos_socio_emisor_documento";

	/**
	 * This key uses "06.". That matches the number the issuer would have if the province did not
	 * also use "05.".
	 */
	public static final String ADHERENTE_EMISOR_DOCUMENTO_DESCRIPCION = "06.datos_socio_emisor_documento_descripcion";
	
	// mail origen
	public static final String ADHERENTE_MAIL = "43.informacion_adicional_mail";
	
	// cantidad maxima de PCsCertificables
	public static final String ADHERENTE_PCs_CERTIFICABLES = "44.informacion_adicional_pcs_certificables";
	
	// sucursal del adherente
	public static final String ADHERENTE_SUCURSAL = "13.datos_socio_sucursal";
	
	// cuit del adherente
	public static final String ADHERENTE_CUIT = "07.datos_socios_cuit";
	
	// calle de donde vive el adherente (ej: Corrientes)
	public static final String DOMICILIO_CALLE = "08.datos_socios_calle";
	
	// codigo postal del adherente (ej: 5000)
	public static final String DOMICILIO_CODIGO_POSTAL = "09.datos_socios_codigo_postal";
	
	// localidad donde vive el adherente (ej: Cordoba)
	public static final String DOMICILIO_LOCALIDAD = "10.datos_socios_localidad";
	
	// telefono del domicilio del adherente
	public static final String DOMICILIO_TELEFONO = "11.datos_socios_telefono"; 
	
	// provincia donde vive el adherente (ej: Cordoba)
	public static final String DOMICILIO_PROVINCIA = "12.datos_socios_provincia_domicilio";
	
	// tipo adherente. (ej: F - Fisico).
	public static final String ADHERENTE_TIPO = "14.contrato_tipo_adherente";
	
	// tipo de documento del operador
	public static final String OPERADOR_TIPO_DOCUMENTO = "36.operadores_tipo_documento_operador_";
	
	// numero de documento del operador
	public static final String OPERADOR_NUMERO_DOCUMENTO = "37.operadores_numero_documento_operador_";
	
	// nombre del operador
	public static final String OPERADOR_NOMBRE = "35.operadores_nombre_operador_";
	
	// si el operador es firmante
	public static final String OPERADOR_ES_FIRMANTE = "38.operadores_es_firmante_operador_";
	
	// PERFIL PADRE
	public static final String OPERADOR_PERFIL = "42.perfiles_operador_";
	
	// ATRIBUTOS DE PERFILES HIJO DE CADA OPERADOR	
	public static final String OPERADOR_FUNCION = "42.atributos_funcion_operador_";			
	
	// CUENTAS_OPERADOR
	public static final String OPERADOR_CUENTA = "40.cuenta_operadores_cuenta_operador_";
	
	/**
	 * This is numbered 39, between the signer flag (38) and the account (40).
	 */
	public final static String OPERADOR_LIMITE_DIARIO = "39.operadores_limite_diario_operador_";
	
	// ATRIBUTOS DE COMPONENTES HIJO DE CADA OPERADOR	
	public static final String OPERADOR_COMPONENTE_ = "41.atributos_componente_operador_";
	
	// LIMITE POR SERVICIO DE LOS COMPONENTES DE CADA OPERADOR	
	public static final String OPERADOR_COMPONENTE_LIMITE_POR_SERVICIO = "42.atributos_limite_servicio_componente_operador_";
	
	// numero de cuenta
	public static final String CUENTA_NUMERO = "34.cuentas_numero_cuenta_";
	
	// cuenta vinculada
	public static final String CUENTA_VINCULADA = "32.cuentas_cuenta_vinculada_";	
	
	// orden de cuenta
	public static final String CUENTA_ORDEN = "33.cuentas_orden_cuenta_";

	// COMPONENTES HIJOS
	public final static String CUENTA_COMPONENTE = "45.componentes_exclusivos_cuenta_componente_";
	
	// ESQUEMAS HIJOS
	public final static String CUENTA_ESQUEMA = "46.esquemas_cuenta_esquema_";
	
	// estado adherente
	public static final String ADHERENTE_ESTADO = "47.estado_adherente";
	
	// Target del adherente
	public static final String ADHERENTE_TARGET = "48.informacion_adicional_target_";
	
	/* Segmento del Adherente */
	public static final String ADHERENTE_SEGMENTO				= "49.informacion_adicional_segmento";
	
	/* Canal de Venta del Adherente*/
	public static final String ADHERENTE_CANAL_VENTA			= "50.informacion_adicional_canal_venta";
	
	/**
	 * "15." starts both the package and the package price.
	 */
	public static final String CONTRATO_PAQUETE					= "15.contrato_paquete"; 
	
	/**
	 * This key shares the "15." prefix with CONTRATO_PAQUETE.
	 */
	public static final String CONTRATO_PAQUETE_PRECIO			= "15.contrato_precio_paquete"; 
			
	/* Vencimiento de la bonificación */
	public static final String CONTRATO_VENCIMIENTO_BONIFICACION = "25.contrato_vencimiento_bonificacion_contrato"; 
	
	/* Fecha de expiración del contrato */
	public static final String CONTRATO_EXPIRACION_BONIFICACION	=  "26.contrato_fecha_expiracion_contrato";
	
	/* Porcentaje */
	public static final String CONTRATO_PAQUETE_PORCENTAJE		=  "24.contrato_porcentaje_bonificacion";
	
	/* Bonificación de Costos Adicionales */
	public static final String CONTRATO_PAQUETE_BONIFICA_OPCIONAL  	=  "23.contrato_bonifica_opcionales";
	
	/* Vendedor */
	public final static String CONTRATO_VENDEDOR					=	 "22.contrato_vendedor";
	
	/* Costo de Adhesión */
	public final static String CONTRATO_COSTO_ADHESION				= "16.contrato_costo_adhesion";
	
	/* Porcentaje */
	public final static String CONTRATO_PORCENTAJE_ADHESION		= "17.contrato_porcentaje_adhesion";
	
	/* Tipo de Adhesión*/
	public final static String CONTRATO_TIPO_ADHESION				= "18.contrato_tipo_adhesion";
	
	/* Bonificación de Campaña */
	public final static String CONTRATO_CAMPANIA_BONIFICACION		= "19.contrato_bonificacion_campania";
	
	/* Fecha Vigencia de la Bonificación */
	public final static String CONTRATO_CAMPANIA_FECHA_VIGENCIA	= "20.contrato_fecha_vigencia_campania";
	
	/* Campaña*/
	public final static String CONTRATO_CAMPANIA					= "21.contrato_campania";
	
	/* Componentes Adicionales*/
	/* Componente Adicional */	
	public static final String CONTRATO_PAQUETE_COMPONENTE_OPCIONAL_CONTRATADO	= "29.contrato_componente_opcional_";
	
	/* Costo Adicional */
	public static final String CONTRATO_PAQUETE_COMPONENTE_OPCIONAL_PRECIO 	= "30.contrato_precio_componente_opcional_";

	/* Limite Adicional*/
	public static final String CONTRATO_PAQUETE_COMPONENTE_LIMITE


			= "31.contrato_limite_componente_";
	
	/* Componentes Basicos */
	/* Costo Basico */
	public static final String CONTRATO_PAQUETE_COMPONENTE_BASICO_PRECIO		= "28.contrato_precio_componente_basico_";
	
	/* Componente Basico */
	public static final String CONTRATO_PAQUETE_COMPONENTE_BASICO_CONTRATADO 	= "27.contrato_basico_componente_";
	
	/* TRAMO */
	public static final String CONTRATO_TRAMO 										= "51.contrato_tramo_";

}

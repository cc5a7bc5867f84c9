/*
 * Central table of codes used across the banking domain: numeric codes for operation, member,
 * operator, phone and alert actions and states, operation and transfer types, limits, currencies,
 * agenda settings, report entries and IVR key-change responses, plus text keys, labels and
 * data-directory paths. There are no methods; other code reads these static fields and compares
 * them with stored or received values. Every field is set once, when the class is first
 * initialized, and the path fields read a system property at that moment. Numbers repeat across
 * groups, so a value only has meaning together with the group its field belongs to.
 */
package com.dorberio.cbank.domain.utils;

/**
 * Holds only static fields and one nested enum, so using any field triggers the static
 * initializers below in the order they are written, including the System.getProperty reads and the
 * Short parse.
 */
public class PKConstants {

	 /**
	  * Operation action codes cover 1 to 17 with no gap, but are not listed in numeric order (9
	  * comes first). Each is built with new Long, which always makes a distinct object, so compare
	  * with equals: ACCION_OPERACION_CONFECCIONAR.equals(1L) is true while
	  * ACCION_OPERACION_CONFECCIONAR == Long.valueOf(1) is false.
	  */
	 public static final Long ACCION_OPERACION_AUTO_CONFECCIONAR = new Long ( 9 );
	 public static final Long ACCION_OPERACION_CONFECCIONAR = new Long ( 1 );
     public static final Long ACCION_OPERACION_ENVIAR_A_FIRMA = new Long (2);
     public static final Long ACCION_OPERACION_CONFIRMAR = new Long (3);
     public static final Long ACCION_OPERACION_RECHAZAR = new Long (4);
     public static final Long ACCION_OPERACION_ACEPTAR = new Long (5);
     public static final Long ACCION_OPERACION_FIRMAR = new Long (6);
     public static final Long ACCION_OPERACION_ACTIVAR = new Long (7);
     public static final Long ACCION_OPERACION_CANCELAR = new Long (8);
     public static final Long ACCION_OPERACION_RETENER = new Long (10);
     public static final Long ACCION_OPERACION_TRANSMITIR_A_HOST = new Long (11);
     public static final Long ACCION_OPERACION_ANULAR = new Long (12);
     public static final Long ACCION_OPERACION_CURSAR_TRANSMISION = new Long ( 13 );
     public static final Long ACCION_OPERACION_ENVIAR_A_FILIAL = new Long ( 14 );
     public static final Long ACCION_OPERACION_ENVIAR_A_CAMARA = new Long ( 15 );
     public static final Long ACCION_OPERACION_ACEPTAR_PARCIALMENTE = new Long ( 16 );
     public static final Long ACCION_OPERACION_ENVIAR_A_BCO_DESTINO = new Long(17);    
    
     /**
      * Actions for the ALTA_ADHERENTE flow run 100 to 107, so they do not collide with the
      * operation actions 1 to 17 above.
      */
     public static final Long ACCION_ALTA_ADHERENTE_SIGUIENTE = new Long (100);
     public static final Long ACCION_ALTA_ADHERENTE_FINALIZAR = new Long (101);
     public static final Long ACCION_ALTA_ADHERENTE_AUTORIZAR = new Long (102);
     public static final Long ACCION_ALTA_ADHERENTE_ELIMINAR = new Long (103);
     public static final Long ACCION_ALTA_ADHERENTE_RECHAZAR = new Long (104);
     public static final Long ACCION_ALTA_ADHERENTE_REHABILITAR = new Long (105);
     public static final Long ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO = new Long (106);
     public static final Long ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO = new Long (107);
    
     /**
      * Operator actions use 200, 201, 202, 203 and 205; these numbers are shared with the
      * ESTADO_OPERADOR states further down, where for example 202 means BLOQ_CLAVE, so an action
      * code must not be compared against a state field.
      */
     public static final Long ACCION_BLOQUEAR_OPERADOR = new Long (200);
     public static final Long ACCION_DESBLOQUEAR_OPERADOR = new Long (201);
     public static final Long ACCION_LOGIN_CAMBIO_STATUS = new Long (202);
     public static final Long ACCION_NUEVO_NIP_CAMBIO_STATUS = new Long (203);
     public static final Long ACCION_GENERACION_NIP = new Long ( 205 );
 
     /**
      * Operation states run 1 to 20, listed out of order. Action and state codes line up only in
      * part: ACCION_OPERACION_CONFIRMAR and ESTADO_OPERACION_CONFIRMADA are both 3, but
      * ACCION_OPERACION_RECHAZAR is 4 while ESTADO_OPERACION_RECHAZADA is 11, and 4 is
      * ESTADO_OPERACION_CANCELADA, so never reuse an action value as a state.
      */
     public static final Long ESTADO_OPERACION_AUTO_CONFECCIONADA = new Long(12);
     public static final Long ESTADO_OPERACION_CONFECCIONADA = new Long(1);
     public static final Long ESTADO_OPERACION_ENVIADA_A_FIRMA = new Long(2);
     public static final Long ESTADO_OPERACION_CONFIRMADA = new Long(3);
     public static final Long ESTADO_OPERACION_CANCELADA = new Long(4);
     public static final Long ESTADO_OPERACION_EN_PROCESO_DE_FIRMA = new Long(5);
     public static final Long ESTADO_OPERACION_FIRMADA = new Long(6);
     public static final Long ESTADO_OPERACION_ACTIVADA = new Long(7);
     public static final Long ESTADO_OPERACION_ENVIADA_A_PROCESO = new Long ( 13 );
     public static final Long ESTADO_OPERACION_RETENIDA = new Long(8);
     public static final Long ESTADO_OPERACION_ACEPTADA_PARCIALMENTE = new Long(9);
     public static final Long ESTADO_OPERACION_ACEPTADA = new Long(10);
     public static final Long ESTADO_OPERACION_RECHAZADA = new Long(11);
     public static final Long ESTADO_OPERACION_EN_TRANSMISION_A_HOST = new Long(13);
     public static final Long ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST = new Long(14);
     public static final Long ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION = new Long(15);
     public static final Long ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA = new Long(16);
     public static final Long ESTADO_OPERACION_ANULADA = new Long( 17 );
     public static final Long ESTADO_OPERACION_BATCH_EN_PROCESAMIENTO_POR_HOST = new Long ( 18 );
     public static final Long ESTADO_OPERACION_POSTDATADA = new Long ( 19 );
     public static final Long ESTADO_OPERACION_EN_BANCO_DESTINO = new Long(20);    
    
     /**
      * Member states run 100 to 108 and reuse the numbers of the ALTA_ADHERENTE actions with
      * different meanings: 104 is the action ACCION_ALTA_ADHERENTE_RECHAZAR but the state
      * ESTADO_ADHERENTE_EN_CONFECCION.
      */
     public static final Long ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO = new Long ( 100 );
     public static final Long ESTADO_ADHERENTE_NORMAL = new Long ( 101 );
     public static final Long ESTADO_ADHERENTE_CERTIFICADO = new Long ( 102 );
     public static final Long ESTADO_ADHERENTE_BAJA_LOGICA = new Long ( 103 );
     public static final Long ESTADO_ADHERENTE_EN_CONFECCION = new Long ( 104 );
     public static final Long ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION = new Long ( 105 );
     public static final Long ESTADO_ADHERENTE_ELIMINADO = new Long ( 106 );
     public static final Long ESTADO_ADHERENTE_RECHAZADO = new Long ( 107 );
     public static final Long ESTADO_ADHERENTE_AUTORIZADO = new Long ( 108 );
    
     /*
      *  ESTADOS DE LA ALERTA
      */
      
     public static final Long ESTADO_ALERTA_CREADA = new Long ( 0 );
     /**
      * Alert states run 0 to 3, starting with ESTADO_ALERTA_CREADA at 0 just above; 1 here is also
      * ESTADO_OPERACION_CONFECCIONADA, so alert and operation states can only be told apart by
      * which field they are checked against.
      */
     public static final Long ESTADO_ALERTA_ENVIADA = new Long ( 1 );        
     public static final Long ESTADO_ALERTA_ELIMINADA = new Long ( 2 );
     public static final Long ESTADO_ALERTA_ERROR = new Long ( 3 );
     
     /*
      * ESTADOS DE OPERADOR  
      */
    
     public static final Long ESTADO_OPERADOR_BLOQUEADO = new Long ( 200 );
     /**
      * Operator states run 200 to 205, beginning with ESTADO_OPERADOR_BLOQUEADO at 200 above.
      */
     public static final Long ESTADO_OPERADOR_NORMAL = new Long ( 201 );
     public static final Long ESTADO_OPERADOR_BLOQ_CLAVE = new Long ( 202 );
     public static final Long ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO = new Long ( 203 );
     public static final Long ESTADO_OPERADOR_BLOQ_AUTO = new Long ( 204 );
     public static final Long ESTADO_OPERADOR_PENDIENTE_HABILITACION = new Long ( 205 );
    
     /*
      * ESTADOS DE CELULAR  
      */
    
     public static final Long ESTADO_CELULAR_ALTA = new Long ( 300 );
     /**
      * Phone states run 300 to 303, beginning with ESTADO_CELULAR_ALTA at 300 above.
      */
     public static final Long ESTADO_CELULAR_MODIFICACION = new Long ( 301 );
     public static final Long ESTADO_CELULAR_BAJA = new Long ( 302 );
     public static final Long ESTADO_CELULAR_CERTIFICACION = new Long ( 303 );
    
     /*
      * Tipos para las Alertas.
      */
     public static final Long TIPO_ALERTA_VENCIMIENTO_CUOTA_PRESTAMO = new Long ( 1 );
     /**
      * Alert types use 1, 4, 5, 6, 7, 9 and 10; 2, 3 and 8 have no field in this group, and
      * FIRMAR_OPERACION (10) is listed before REJECTED_OPERATION (9).
      */
     public static final Long TIPO_ALERTA_VENCIMIENTO_PLAZO_FIJO = new Long ( 4 );
     public static final Long TIPO_ALERTA_VENCIMIENTO_OPERACION_COMERCIO_EXTERIOR = new Long ( 5 );
     public static final Long TIPO_ALERTA_VENCIMIENTO_TRANSFERENCIAS_POSTDATADAS = new Long ( 6 );
     public static final Long TIPO_ALERTA_VENCIMIENTO_TRANSFERENCIAS_PERIODICAS = new Long ( 7 );
     public static final Long TIPO_ALERTA_FIRMAR_OPERACION = new Long ( 10 );
     public static final Long TIPO_ALERTA_REJECTED_OPERATION = new Long ( 9 );
    
     /*
      * Tipos de Operacion
      */
     public static final Long TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS = new Long ( 1 );
     /**
      * TIPO_OPER codes identify operation kinds and start at 1 with
      * TIPO_OPER_TRANSFERENCIA_CTAS_PROPIAS above. They share many numbers with the TIPO_TEF group
      * below, but not all, so each group must be matched against its own fields.
      */
     public static final Long TIPO_OPER_SOLICITUD = new Long(2);
     /**
      * The deprecated codes still compile and keep their values; using them only raises a
      * deprecation warning from the compiler.
      */
     @Deprecated
     public static final Long TIPO_OPER_PAS_CON_BASE = new Long(3);
     @Deprecated
     public static final Long TIPO_OPER_PAS_SIN_BASE = new Long(4);
     /**
      * PAGO_SERVICIOS is 28 although it sits among the low codes; the list is not in numeric
      * order, so check every TIPO_OPER value before picking a number for a new type.
      */
     public static final Long TIPO_OPER_PAGO_SERVICIOS = new Long(28);
     public static final Long TIPO_OPER_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO = new Long(5);
     public static final Long TIPO_OPER_COMPRA_VENTA_MONEX = new Long(6);
     @Deprecated
     public static final Long TIPO_OPER_CONSTITUCION_PLAZO_FIJO = new Long(7);
     /**
      * TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS is 8, whereas TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS is
      * 6, and 6 here is COMPRA_VENTA_MONEX; a TIPO_OPER value passed where a TIPO_TEF value is
      * expected can therefore select a different kind.
      */
     public static final Long TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS = new Long(8);
     public static final Long TIPO_OPER_PAGO_PRESTAMO = new Long(9);
     public static final Long TIPO_OPER_TRANSFERENCIA_PAGO_HABERES = new Long(10);
     public static final Long TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS = new Long(11);
     public static final Long TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES = new Long(12);
     public static final Long TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS = new Long(13);
     @Deprecated
     public static final Long TIPO_OPER_PAGO_TARJETAS = new Long(14);
     public static final Long TIPO_OPER_ANULAR_OPERACION = new Long(15);
     public static final Long TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH = new Long(16);
     public static final Long TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH = new Long(17);
     public static final Long TIPO_OPER_TRANSFERENCIA_POR_CAJA = new Long(18);
     public static final Long TIPO_OPER_SOLICITUD_TARJETA_TITULAR = new Long(25);
     public static final Long TIPO_OPER_SOLICITUD_TARJETA_ADICIONAL = new Long(26);
     public static final Long TIPO_OPER_PAGO_FACTURAS = new Long(19);
     public static final Long TIPO_OPER_PAGO_ANTICIPADO = new Long (21);
     public static final Long TIPO_OPER_SOL_PRESTAMO_ONLINE = new Long(22);
     public static final Long TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO = new Long(20);
     public static final Long TIPO_OPER_TARJETA_PRECARGADA_TRASPASO = new Long(23);
     public static final Long TIPO_OPER_BAJA_TARJETAS = new Long(40);
     public static final Long TIPO_OPER_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO = new Long(24);
     public static final Long TIPO_OPER_SOLICITUD_SEGURO_COMBINADO_FAMILIAR = new Long(27);
     public static final Long TIPO_OPER_SOLICITUD_SEGURO_AUTOMOTOR = new Long(30);
     public static final Long TIPO_OPER_SOLICITUD_SEGURO_INTEGRAL_COMERCIO = new Long(29);
    
     /**
      * Debit adhesion uses 31 and its BAJA counterpart 39, matching the TIPO_TEF values for the
      * same names.
      */
     public static final Long TIPO_OPER_ADHESION_DEBITO_AUTOMATICO = new Long(31);
     public static final Long TIPO_OPER_ADHESION_DEBITO_AUTOMATICO_BAJA = new Long(39);
     public static final Long TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24 = new Long(33);
     public static final Long TIPO_OPER_PAGO_CUOTA_PRESTAMO = new Long(32);
     public static final Long TIPO_OPER_MODIFICACION_BAJA_SEGUROS=new Long(38);
     public static final Long TIPO_OPER_PAGO_VEP = new Long(41);
     public static final Long TIPO_OPER_COMISION_REPOSICION_TARJETA = new Long(42);
     
     public static final Long TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO = new Long(43);
     public static final Long TIPO_OPER_NOMINA_VIVA = new Long(44);
     public static final Long TIPO_OPER_CAMBIO_CLASE_TARJETA_DEBITO = new Long(45);
     //bolsa y mercado de valores
     public static final Long TIPO_OPER_SUSCRIPCION_FCI = new Long(46);
     public static final Long TIPO_OPER_MOVIMIENTO_ACCIONES = new Long(47);
     public static final Long TIPO_OPER_MOVIMIENTO_TITULOS = new Long(48);
     public static final Long TIPO_OPER_RESCATAR_FCI = new Long(49);
     
     public static final Long TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS_ONLINE = new Long(50);
     
     public static final Long TIPO_OPER_SOLICITUD_REPOSICION_TARJETA = new Long(51);
     public static final Long TIPO_OPER_PRESENTACION_COM_BCRA = new Long(52);
     
     /**
      * 53 has no TIPO_TEF field with the same number in this class; the same holds for 32 and 62.
      */
     public static final Long TIPO_OPER_SOLICITUD_APERTURA_CUENTA_DOLAR = new Long(53);
     
     public static final Long TIPO_OPER_ADHESION_CARGA_CREDITO = new Long(54);
     
     public static final Long TIPO_OPER_COMPRA_CHEQUES_CUSTODIA = new Long(55);  
     
     public static final Long TIPO_OPER_SOLICITUD_CUENTA_COMITENTE= new Long(56);
     public static final Long TIPO_OPER_ADMINISTRACION_MSD= new Long(57);
     public static final Long TIPO_OPER_SOLICITUD_EMISION_CHEQUES= new Long(58);
     public static final Long TIPO_OPER_PUNTO_EFECTIVO= new Long(59);
     public static final Long TIPO_OPER_PAGO_MERCADERIA_EMBARCADA= new Long(60);
     public static final Long TIPO_OPER_ADHESION_DEBITO_AUTO_CABAL= new Long(61);
     public static final Long TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION= new Long(62);
     public static final Long TIPO_OPER_TODOPAGO_BOTON_PAGO_ALTA = new Long(63);
     public static final Long TIPO_OPER_SOLICITUD_BAJA_CUENTA = new Long(64);
     public static final Long TIPO_OPER_TRANSFERENCIA_AL_EXTERIOR = new Long(65);
     public static final Long TIPO_OPER_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA= new Long(66);
     public static final Long TIPO_OPER_MODALIDAD_ACREDITACION_FDOS_EXTERIOR= new Long(67);
     /**
      * 68 is the highest TIPO_OPER value present, and TIPO_TEF_DEBITO_INMEDIATO uses the same
      * number.
      */
     public static final Long TIPO_OPER_DEBITO_INMEDIATO= new Long(68);
     
 
   
     
     /*
      * Indicadores para el tipo de una transferencia
      */
     public static final Long TIPO_TEF_SOLICITUD = new Long ( 2 );
     @Deprecated
     public static final Long TIPO_TEF_PAS_CON_BASE = new Long ( 3  );
     @Deprecated
     public static final Long TIPO_TEF_PAS_SIN_BASE = new Long ( 4 );
     public static final Long TIPO_TEF_PAGO_SERVICIOS = new Long ( 28 );
     /**
      * TIPO_TEF codes agree with TIPO_OPER for 1, 2 and 5, then diverge: here 6 is transfer to
      * other banks and 7 to 13 are shifted compared with TIPO_OPER, while from 14 onward most
      * numbers match again.
      */
     public static final Long TIPO_TEF_TRANSFERENCIA_CTAS_PROPIAS = new Long ( 1 );
     public static final Long TIPO_TEF_TRANSFERENCIA_CTAS_TERCEROS_MISMO_BANCO = new Long ( 5 );
     public static final Long TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS = new Long ( 6 );
     public static final Long TIPO_TEF_PRESTAMOS = new Long (7);
     public static final Long TIPO_TEF_TRANSFERENCIA_PAGO_HABERES = new Long (8);
     public static final Long TIPO_TEF_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS = new Long (9);
     public static final Long TIPO_TEF_TRANSFERENCIA_PAGO_PROVEEDORES = new Long (10);
     public static final Long TIPO_TEF_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS = new Long (11);
     /**
      * MONEX is 12 here but 6 in TIPO_OPER; a conversion between the two groups has to go through
      * the names, not the numbers.
      */
     public static final Long TIPO_TEF_COMPRA_VENTA_MONEX = new Long (12);
     @Deprecated
     public static final Long TIPO_TEF_PAGO_TARJETAS = new Long (13);
     /**
      * PLAZOS_FIJOS is 14, the same number as the deprecated TIPO_OPER_PAGO_TARJETAS, which shows
      * the two groups are separate code spaces.
      */
     public static final Long TIPO_TEF_PLAZOS_FIJOS = new Long (14);
     public static final Long TIPO_TEF_ANULAR_OPERACION = new Long (15);
     public static final Long TIPO_TEF_TRANSFERENCIA_PAGO_HABERES_BATCH = new Long (16);
     public static final Long TIPO_TEF_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH = new Long (17);
     public static final Long TIPO_TEF_TRANSFERENCIA_POR_CAJA = new Long (18);
     public static final Long TIPO_TEF_SOLICITUD_TARJETA_TITULAR = new Long (25);
     public static final Long TIPO_TEF_SOLICITUD_TARJETA_ADICIONAL = new Long (26);
     public static final Long TIPO_TEF_PAGO_FACTURAS = new Long(19);
     public static final Long TIPO_TEF_PAGO_ANTICIPADO = new Long (21);
     public static final Long TIPO_TEF_SOL_PRESTAMO_ONLINE = new Long (22);
     public static final Long TIPO_TEF_TARJETA_PRECARGADA_DEPOSITO = new Long (20);
     public static final Long TIPO_TEF_TARJETA_PRECARGADA_TRASPASO = new Long (23);
     public static final Long TIPO_TEF_PAGO_FONDO_DESEMPLEO_A_CTAS_DEL_BANCO = new Long (24);
     public static final Long TIPO_TEF_PAGO_SEGURO_COMBINADO_FAMILIAR = new Long(27);
     public static final Long TIPO_TEF_PAGO_SEGURO_AUTOMOTOR = new Long(30);
     public static final Long TIPO_TEF_PAGO_SEGURO_INTEGRAL_COMERCIO = new Long(29);
    
     public static final Long TIPO_TEF_ADHESION_DEBITO_AUTOMATICO = new Long(31);
     /**
      * PLAZO_FIJO_T24 is 33, equal to TIPO_OPER_CONSTITUCION_PLAZO_FIJO_T24.
      */
     public static final Long TIPO_TEF_PLAZO_FIJO_T24 = new Long(33);
     public static final Long TIPO_TEF_MODIFICACION_BAJA_SEGUROS=new Long(38);
     public static final Long TIPO_TEF_ADHESION_DEBITO_AUTOMATICO_BAJA = new Long(39);
     public static final Long TIPO_TEF_BAJA_TARJETAS = new Long (40);
     public static final Long TIPO_TEF_PAGO_VEP = new Long (41);
     public static final Long TIPO_TEF_COMISION_REPOSICION_TARJETA = new Long (42);
     public static final Long TIPO_TEF_SOLICITUD_LIQUIDACION_PAGO = new Long(43);
     public static final Long TIPO_TEF_NOMINA_VIVA = new Long(44);
     public static final Long TIPO_TEF_CAMBIO_CLASE_TARJETA_DEBITO = new Long(45);
     //bolsa y mercados de valores
     public static final Long TIPO_TEF_SUSCRIPCION_FCI = new Long(46);
     public static final Long TIPO_TEF_MOVIMIENTO_ACCIONES = new Long(47);
     public static final Long TIPO_TEF_MOVIMIENTO_TITULOS = new Long(48);
     public static final Long TIPO_TEF_RESCATAR_FCI = new Long(49);
    
     /**
      * From 50 up to 68 the TIPO_TEF numbers follow the TIPO_OPER numbers, skipping 53 and 62,
      * which have no TIPO_TEF field.
      */
     public static final Long TIPO_TEF_TRANSFERENCIA_OTROS_BANCOS_ONLINE = new Long (50);
     public static final Long TIPO_TEF_SOLICITUD_REPOSICION_TARJETA= new Long (51);
     public static final Long TIPO_TEF_PRESENTACION_COM_BCRA= new Long (52);
    
     public static final Long TIPO_TEF_ADHESION_CARGA_CREDITO= new Long (54);
     public static final Long TIPO_TEF_COMPRA_CHEQUES_CUSTODIA= new Long (55);
     public static final Long TIPO_TEF_SOLICITUD_CUENTA_COMITENTE= new Long (56);
     public static final Long TIPO_TEF_AFECTACION_DESPACHO= new Long (57);
     public static final Long TIPO_TEF_SOLICITUD_EMISION_CHEQUES= new Long (58);
     public static final Long TIPO_TEF_PUNTO_EFECTIVO= new Long (59);
     public static final Long TIPO_TEF_PAGO_MERCADERIA_EMBARCADA= new Long (60);
     public static final Long TIPO_TEF_ADHESION_DEBITO_AUTO_CABAL= new Long (61);
     public static final Long TIPO_TEF_TODOPAGO_BOTON_PAGO_ALTA = new Long (63);
     public static final Long TIPO_TEF_SOLICITUD_BAJA_CUENTA = new Long (64);
     public static final Long TIPO_TEF_TRANSFERENCIA_AL_EXTERIOR= new Long(65); 
     public static final Long TIPO_TEF_SOLICITUD_AUTORIZAR_RETIRO_CHEQUERA = new Long(66);
     public static final Long TIPO_TEF_MODALIDAD_ACREDITACION_FDOS_EXTERIOR = new Long(67);
     public static final Long TIPO_TEF_DEBITO_INMEDIATO = new Long(68);
     
/*
 * 
 * Tipos de transferencias
 */
     public static final Long TIPO_TRANSFERENCIA_EN_EL_DIA = new Long ( 1 );
     /**
      * Transfer timing codes start with EN_EL_DIA at 1 above; EN_48 is 2 and EN_24 is 3, so the
      * code order does not follow the number of hours.
      */
     public static final Long TIPO_TRANSFERENCIA_EN_48 = new Long ( 2 );
     public static final Long TIPO_TRANSFERENCIA_EN_24 = new Long ( 3 );
     

     /*
      * Tipos de operacion MONEX
      */
     public static final Long TIPO_MONEX_COMPRA = new Long ( 1 );
     /**
      * MONEX operation kinds: 1 buy, listed above, and 2 sell.
      */
     public static final Long TIPO_MONEX_VENTA = new Long ( 2 );
    
     /*
      * Limites definidos
      */
     public static final Long LIMITE_DIARIO_POR_OPERADOR = new Long (1);
     /**
      * Limit kinds run 1 to 4, starting with LIMITE_DIARIO_POR_OPERADOR above.
      */
     public static final Long LIMITE_POR_OPERADOR_SERVICIO = new Long (2);
     public static final Long LIMITE_POR_ESQUEMA_DE_FIRMAS = new Long (3);
     public static final Long LIMITE_BANCO_POR_SERVICIO = new Long (4);
    
     /*
      * Tipos de Adherente
     */
     
     public static final Long TIPO_ADHERENTE_INDIVIDUO = new Long(1);          
     /**
      * Member types run 1 to 3, starting with TIPO_ADHERENTE_INDIVIDUO above.
      */
     public static final Long TIPO_ADHERENTE_EMPRESA =  new Long(2);
     public static final Long TIPO_ADHERENTE_EMPLEADO = new Long(3);
    
     /*
      * Tipos de Paquete
      */
    
 
    
     public static final Long PAQUETE_BANCA_INDIVIDUO = new Long (1);
     /**
      * Package codes are 1, 61, 41 and 21, not consecutive, so compare by value and do not iterate
      * a numeric range to enumerate packages.
      */
     public static final Long PAQUETE_BANCA_EMPRESA_BASICA = new Long (61);
     public static final Long PAQUETE_BANCA_EMPRESA_BIPYME = new Long (41);
     public static final Long PAQUETE_BANCA_EMPRESA_BIEMPRESA = new Long (21);
    
     /*
      * Tipos de Funcion
      */
    
 
    
     public static final Long TIPO_FUNCION_DEFAULT = new Long(1);
     /**
      * Function types run 1 to 5, starting with TIPO_FUNCION_DEFAULT above.
      */
     public static final Long TIPO_FUNCION_FIRMA = new Long(2);
     public static final Long TIPO_FUNCION_IMPORTAR_TRANSFERENCIA = new Long(3);
     public static final Long TIPO_FUNCION_CONFECCION = new Long(4);
     public static final Long TIPO_FUNCION_CONFIRMACION = new Long(5);
    
     //componentes agregado para el control de las funciones restringidas
     public final static String[] COMPONENTES_ADMINISTRACION_RESTRICTIVO = new String [] {"adminCuentasTerceros"};
    
     /**
      * Holds the same Long object as TIPO_FUNCION_IMPORTAR_TRANSFERENCIA, which must stay declared
      * before this line because a static initializer cannot read a field declared later by its
      * simple name. final only fixes the array reference: its elements, and those of
      * COMPONENTES_ADMINISTRACION_RESTRICTIVO above, can still be overwritten, and every reader
      * shares the same array.
      */
     public final static Long[] FUNCIONES_RESTRINGIDAS = new Long[] {TIPO_FUNCION_IMPORTAR_TRANSFERENCIA};
         
   //Tipos de Moneda
      public static final Long CURRENCY_PESO_PK = new Long(1);
      /**
       * Currency keys 1, 2 and 3 hold the same numbers as MONEDA_*_BUSINESS_ID further down, but
       * are separate Long objects, so == between the two groups is false while equals is true.
       */
      public static final Long CURRENCY_DOLAR_PK = new Long(2);
      public static final Long CURRENCY_EURO_PK = new Long(3);
      
      /**
       * Both default limits are the same amount, 99000000, held as Double; the value is exactly
       * representable, and Double.equals compares it exactly.
       */
      public static final Double LIMITE_PESOS_DEFAULT = new Double(99000000);
      public static final Double LIMITE_DOLARES_DEFAULT = new Double(99000000);
    
    
     /* Convensiones */
     
     public static final String CAJA_AHORRO_DESCRIPCION ="Caja Ahorro ";
     /**
      * The savings and current account labels end with a space while the credit card label does
      * not, so appending a number works without a separator for the first two: "Caja Ahorro " +
      * "123" gives "Caja Ahorro 123".
      */
     public static final String CUENTA_CORRIENTE_DESCRIPCION ="Cuenta Corriente ";      
     public static final String TARJETA_CREDITO_DESCRIPCION ="Tarjeta de Credito";
    
     // descripciones cortas de tipos de cuenta
     public static final String CAJA_AHORRO_DESC_CORTA ="CA";
     /**
      * Two-letter short forms for the same three account kinds as the long labels above.
      */
     public static final String CUENTA_CORRIENTE_DESC_CORTA ="CC";
     public static final String TARJETA_CREDITO_DESC_CORTA ="TC";
    
     /**
      * Card kinds as upper-case text; String.equals is case sensitive, so "debito" would not
      * match.
      */
     public static final String TARJETA_DEBITO = "DEBITO";
     public static final String TARJETA_CREDITO = "CREDITO";
    
     /**
      * Mode names are compared as exact text, including spaces and case, as in "Administracion
      * Banca".
      */
     public static final String MODO_ADMINISTRACION = "Administracion";
     public static final String MODO_CONSULTA = "Consulta";
     public static final String MODO_OPERACION = "OperacionServiceRemote";
     public static final String MODO_ADMINISTRACION_BANCA = "Administracion Banca";
    
     public static final String PERFIL_ADMINISTRACION = "Banca.Internet.Administration.Profile";
    
     /**
      * Document type codes are kept as text so the leading zero survives: "04" is not equal to
      * "4".
      */
     public static final String TIPO_DOC_ID_LEGAJO = "00"; 
     public static final String TIPO_DOC_CEDULA_IDENTIDAD= "04";
    
     public static final String PROV_EMISORA_DEFAULT= "00";
    
    
/**
 * Message types use 0, 1, 2, 3, 5, 6 and 8; 4 and 7 have no field here.
 */
public static final Long TIPO_MENSAJE_GENERICO = new Long( 0 );
public static final Long TIPO_MENSAJE_AVISO_TRANSF_POSTDAT = new Long( 1 );
public static final Long TIPO_MENSAJE_FIRMAR_OPERACION = new Long ( 2 );
public static final Long TIPO_MENSAJE_PREAVISO_TRANSF_PERIODICA = new Long ( 6 );
public static final Long TIPO_MENSAJE_AVISO_CAMBIO_FECHA_ACTIVACION = new Long ( 3 );
public static final Long TIPO_MENSAJE_VENCIMIENTO_CUOTA_PRESTAMO = new Long ( 5 );
public static final Long TIPO_MENSAJE_TRANSACCIONES_RETENIDAS = new Long ( 8 );

public static final Long TIPO_CAMPO_MENSAJE_IMPORTE = new Long ( 0 );

/**
 * Rejection reasons for member authorization run 0 to 7 with no gap.
 */
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_DOC_INCONSIST = new Long ( 0 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_FALTAN_FIRMAS = new Long ( 1 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_FALTA_CERTIFIC = new Long ( 2 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_FALTA_MAIL = new Long ( 3 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_FALTA_ANEXO = new Long ( 4 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_ENMIENDA_NO_SALVADA = new Long ( 5 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_ERROR_ATRIBUTOS = new Long ( 6 );
public static final Long MOTIVO_RECHAZO_AUTORIZ_ADH_ERROR_SOLICITUD = new Long ( 7 );

//Perfil para operadores

public static final String OPERATOR_PROFILE_ADP = "ADP";
/**
 * Operator profile codes are three upper-case letters each.
 */
public static final String OPERATOR_PROFILE_ACO = "ACO";
public static final String OPERATOR_PROFILE_CAJA = "CAJ";
public final static String OPERATOR_PROFILE_FIRMAR = "FIR";

//Constantes de Agenda

public static final Long AGENDA_MEDIO_INFORMACION_SMS = new Long ( 1 );
public static final Long AGENDA_MEDIO_INFORMACION_MAIL = new Long ( 2 );
public static final Long AGENDA_MEDIO_INFORMACION_BANCA = new Long ( 3 );
public static final Long AGENDA_MEDIO_INFORMACION_TELEFONO = new Long ( 4 );
public static final Long AGENDA_MEDIO_SIN_ENVIO_POSTAL = new Long ( 9 );

/**
 * Periodicity codes are not day counts: TRES_DIAS_ANTES is 4, not 3.
 */
public static final Long AGENDA_PERIODICIDAD_MISMO_DIA = new Long ( 1 );
public static final Long AGENDA_PERIODICIDAD_UN_DIA_ANTES = new Long ( 2 );
public static final Long AGENDA_PERIODICIDAD_DOS_DIAS_ANTES = new Long ( 3 );
public static final Long AGENDA_PERIODICIDAD_TRES_DIAS_ANTES = new Long ( 4 );

/**
 * Belongs to a separate group from AGENDA_PERIODICIDAD_*; there 3 means DOS_DIAS_ANTES, here 3 is
 * DIARIA.
 */
public static final Long AGENDA_TIPO_PERIODICIDAD_DIARIA = new Long ( 3 );

/**
 * Agenda services use 14 to 17, 24, 25 and 29 to 32.
 */
public static final Long AGENDA_SERVICIO_TRANSF_POSDAT_PEND_FIRMA = new Long ( 14 );
public static final Long AGENDA_SERVICIO_TRANSF_POSDAT_FIRMADA = new Long ( 15 );
public static final Long AGENDA_SERVICIO_TRANSF_PERIOD_PEND_FIRMA = new Long ( 16 );
public static final Long AGENDA_SERVICIO_TRANSF_PERIOD_FIRMADA = new Long ( 17 );
public static final Long AGENDA_SERVICIO_VENCIM_PLAZO_FIJO = new Long ( 24 );
public static final Long AGENDA_SERVICIO_VENCIM_CUOTA_PREST = new Long ( 25 );
public static final Long AGENDA_SERVICIO_RESUMEN_TARJETA = new Long ( 29 );
public static final Long AGENDA_SERVICIO_RESUMEN_CUENTA = new Long ( 30 );
public static final Long AGENDA_SERVICIO_RESUMEN_TARJETA_VISA = new Long ( 31 );
public static final Long AGENDA_SERVICIO_RESUMEN_TARJETA_MASTERCARD = new Long ( 32 );

//Limites inferior y superior para identificar el rango de credicuentas
public static final Long LIMITE_INFERIOR_RANGO_CREDICUENTA = new Long ( 5000000 );
/**
 * Range 5000000 to 6000000; whether the bounds are inclusive is decided by the code that reads
 * them.
 */
public static final Long LIMITE_SUPERIOR_RANGO_CREDICUENTA = new Long ( 6000000 );

//Limites inferior y superior para construir la parte del PaqueteBanca que se deriva
//del segmento de cuenta
public static final Long LIMITE_INFERIOR_SEGMENTO_CUENTA = new Long(5970000);
/**
 * The segment range 5970000 to 5979999 spans 5979999 − 5970000 + 1 = 10000 values and lies inside
 * the credicuenta range above.
 */
public static final Long LIMITE_SUPERIOR_SEGMENTO_CUENTA = new Long(5979999);
    
//Constante para la cantidad de administradores de un adherente
public final static int CANTIDAD_ADMINISTRADORES_ADHERENTE = 3;

//Constante para origen de clave operadores por default
public final static String ORIGEN_CLAVE_OPERADOR_DEFAULT = "bancaInternet";
/**
 * Stored as Integer: Integer.valueOf(19).equals(19L) is false, so convert before comparing with a
 * Long.
 */
public final static Integer LIMITE_INFERIOR_TIPO_DOCUMENTO_EMPRESA = new Integer ( 19 );

/**
 * new Short("10") parses the text during class initialization, giving 10.
 */
public final static Short CANTIDAD_CERTIFICADOS_EMPRESA_DEFAULT = new Short ("10");
    
    /**
     * Page size of 60 rows for rejection listings.
     */
    public final static int CANTIDAD_RECHAZOS_POR_PAGINA = 60;

    /**
     * Seven digits; the segment bounds above are themselves seven-digit numbers.
     */
    public final static int CANTIDAD_DIGITOS_SEGMENTO = 7;
    public final static int CANTIDAD_ELEMENTOS_GRUPO = 4;
    /**
     * This text, OPERADOR_INVOLUCRADO_INDIVIDUO and OPERADOR_INVOLUCRADO_BANCA share the leading
     * "00000400 - " and differ only after it.
     */
    public static final String OPERADOR_INVOLUCRADO = "00000400 - BancaAutomaticaEmpresa";
    public static final String NOMBRE_PROCESO = "CRBIXD32 - Alta Automatica Empresa";
    public static final String SUCURSAL_BANCA_DEFAULT = "400";
    public static final String BANCO_CREDICOOP_ENTITY_CODE = "191";
    
    //Codigo de habilitacion por default del BCRA para las altas automaticas
    public static final String CODIGO_HABILITACION_BCRA = "00";
    
    /**
     * The directory is fixed when the class initializes: the bi.datos.dir property is read once,
     * and setting it later has no effect. With the property unset the value is
     * "/BI_DATOS/RECHAZOS_ALTAS_AUTOMATICA/"; the trailing slash lets callers append a file name
     * directly.
     */
    public static final String ARCHIVO_RECHAZO_PATH = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/RECHAZOS_ALTAS_AUTOMATICA/";
    public static final String OPERADOR_INVOLUCRADO_INDIVIDUO = "00000400 - BancaAutomaticaIndividuo";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000. The field is long, so n *
     * DIA_EN_MILIS_UNIT with an int n is done in long arithmetic; 30 days gives 2592000000, beyond
     * the int maximum of 2147483647, without overflow.
     */
    public final static long DIA_EN_MILIS_UNIT = 86400000;
    
    //Tipos de CUENTA 
    public static String TIPO_CUENTA_CUENTA_CORRIENTE = "0";
	 /**
	  * Account type codes are single-character text "0", "1", "2", "3" and "5", starting with
	  * CUENTA_CORRIENTE at "0" above; "4" has no field.
	  */
	 public static String TIPO_CUENTA_CAJA_AHORRO = "1";
     public static String TIPO_CUENTA_CAJA_AHORRO_US = "2";
     public static String TIPO_CUENTA_TC_CABAL = "3";
     public static String TIPO_CUENTA_CUENTA_CORRIENTE_US = "5";
	
    /**
     * Same numbers as CURRENCY_*_PK above, 1 for peso, 2 for dollar and 3 for euro, but distinct
     * Long objects.
     */
    public static Long MONEDA_DOLAR_BUSINESS_ID = new Long ( 2 );
    public static Long MONEDA_PESO_BUSINESS_ID = new Long ( 1 );
    public static Long MONEDA_EURO_BUSINESS_ID = new Long ( 3 );
    
    public static String ACTIVE_DIRECTORY_RESOURCE_BUNDLE = "activeDirectory";
    /**
     * These are Integer, while the operation states with the same numbers (9 aceptada
     * parcialmente, 11 rechazada) are Long; Integer.valueOf(9).equals(9L) is false, so convert one
     * side before comparing.
     */
    public static Integer PROCESADO_ENVIOS_PENDIENTE =  new Integer(1);
    public static Integer ESTADO_ENVIOS_ACEPTADA_PARCIALMENTE =  new Integer(9);
    public static Integer ESTADO_ENVIOS_RECHAZADA =  new Integer(11);
    /**
     * Short values 1 and 2 mirror TRANSFERS_TYPE_PAYROLL and TRANSFERS_TYPE_OTHERS below, which
     * are int; a Short and an Integer holding 1 are not equal under equals.
     */
    public static final Short TIPO_TRANSFERENCIA_CUENTAS_TERCERO_HABERES = (short) 1;
    public static final Short TIPO_TRANSFERENCIA_CUENTAS_TERCERO_OTRAS = (short) 2;
    public static final String NACIONALIDAD_ARGENTINA = "AR";    
	
    /**
     * Currency codes as three-character text, with the leading zero kept in "032".
     */
    public static final String MONEDA_PESOS_LINK = "032";
	public static final String MONEDA_DOLAR_LINK = "840";   
    /**
     * int and String constants with constant initializers are copied into the classes that use
     * them at compile time, so changing one of these values needs the using classes to be
     * recompiled too.
     */
    public static final int TRANSFERS_TYPE_PAYROLL = 1;
    public static final int TRANSFERS_TYPE_OTHERS = 2;
    public static final int TRANSFERS_TYPE_OTHERS_ONLINE_DOLAR = 3;
	
    public static final String OPERADOR_INVOLUCRADO_BANCA = "00000400 - BancaInternet";    

	//Reportes     
   	public static final Long ACCION_ALTA = new Long(1); 
   	/**
   	 * Report action codes run 1 to 5, starting with ACCION_ALTA at 1 above, and reuse the numbers
   	 * of the operation actions: ACCION_BAJA and ACCION_OPERACION_ENVIAR_A_FIRMA are both 2.
   	 */
   	public static final Long ACCION_BAJA = new Long(2); 
   	public static final Long ACCION_MODIFICACION = new Long(3); 
    public static final Long ACCION_REHABILITACION = new Long(4);
    public static final Long ACCION_AUTORIZACION = new Long(5);
   	/**
   	 * Report description codes run 1 to 11 but are listed out of order, with 7 before 6 and 10
   	 * before 8 and 9.
   	 */
   	public static final Long DESCRIPCION_HABILITAR_CLAVE = new Long(1);
   	public static final Long DESCRIPCION_DESBLOQUEO_OPERADOR = new Long(2);
   	public static final Long DESCRIPCION_BLOQUEO_OPERADOR = new Long(3);
   	public static final Long DESCRIPCION_GENERACION_CLAVE = new Long(4);
   	public static final Long DESCRIPCION_CAMBIO_CLAVE = new Long(5);
   	public static final Long DESCRIPCION_OPERADORES = new Long(7);
   	public static final Long DESCRIPCION_DIRECCION_CORREO_SEGURA = new Long(6);
   	public static final Long DESCRIPCION_ESTADO_ADHERENTE = new Long(10);
   	public static final Long DESCRIPCION_ESQUEMA_FIRMA = new Long(8);
   	public static final Long DESCRIPCION_COMPONENTE_CONTRATO = new Long(9);
     public static final Long DESCRIPCION_AUTORIZAR_OPERACION_RETENIDA = new Long(11);
   	
   	/**
   	 * Functionality codes use 1 to 15, 19, 20, 22 and 23.
   	 */
   	public static final Long FUNCIONALIDAD_PROCESO_LOGIN = new Long( 1 );
   	public static final Long FUNCIONALIDAD_HABILITACION_CLAVE_BANCA_WEB = new Long ( 2 );
   	public static final Long FUNCIONALIDAD_HABILITACION_CLAVE_BANCA_ADMIN = new Long ( 3 );
   	public static final Long FUNCIONALIDAD_BLOQUEO_OPERADOR_BANCA_WEB = new Long ( 4 );
   	public static final Long FUNCIONALIDAD_BLOQUEO_OPERADOR_BANCA_ADMIN = new Long ( 5 );
   	public static final Long FUNCIONALIDAD_DESBLOQUEO_OPERADOR_BANCA_WEB = new Long ( 6 );
   	public static final Long FUNCIONALIDAD_DESBLOQUEO_OPERADOR_BANCA_ADMIN = new Long ( 7 );
   	public static final Long FUNCIONALIDAD_PROCESO_ALTA_AUTOMATICA = new Long ( 8 );
   	public static final Long FUNCIONALIDAD_AUTORIZACION_BANCA_ADMIN = new Long ( 9 );
   	public static final Long FUNCIONALIDAD_GENERACION_CLAVE_BANCA = new Long ( 10 );
   	public static final Long FUNCIONALIDAD_GENERACION_CLAVE_BANCA_ADMIN = new Long ( 11 );
   	public static final Long FUNCIONALIDAD_ALTA_ADHERENTE_BANCA_ADMIN = new Long ( 12 );
   	public static final Long FUNCIONALIDAD_MODIFICACION_ADHERENTE_BANCA_ADMIN = new Long ( 13 );
   	public static final Long FUNCIONALIDAD_CONSULTA_PC_CERTIFICADA_BANCA_ADMIN = new Long ( 14 );
     public static final Long FUNCIONALIDAD_AUTORIZACION_OPERACIONES_RETENIDAS_BANCA_ADMIN = new Long ( 15 );
     public static final Long FUNCIONALIDAD_BAJA_ADHERENTE_BANCA_ADMIN = new Long ( 19 );
     public static final Long FUNCIONALIDAD_REHABILITACION_ADHERENTE_BANCA_ADMIN = new Long ( 20 );
     public static final Long FUNCIONALIDAD_OTORGAR_CLAVE_SEGURA = new Long( 22 );
   	public static final Long FUNCIONALIDAD_DESBLOQUEO_OPERADOR_BANCA_TELEFONICA = new Long(23);
   	/**
   	 * Like ARCHIVO_RECHAZO_PATH, these three directories read bi.datos.dir once at class
   	 * initialization, fall back to "/BI_DATOS", and end with a slash.
   	 */
   	public static final String DIRECTORIO_PAGO_ANTICIPADO_PROFORMA = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PAGANTIC/";
   	public static final String DIRECTORIO_SOLICITUD_LIQUIDACION_ORDEN_PAGO = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/LIQORDPAGO/";
    public static final String DIRECTORIO_SEGUIMIENTO_ANTICIPO_PREFIN = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/SAP/";
     
   	/**
   	 * Channel names; BANCA_INTERNET holds the same text as ORIGEN_CLAVE_OPERADOR_DEFAULT.
   	 */
   	public static final String BANCA_INTERNET = "bancaInternet";
   	public static final String BANCA_MOVIL = "bancaMovil";	
   	public static final String BANCA_TELEFONICA = "bancaTelefonica";	
   	public static final String BANCA_ADMIN = "bancaAdmin";	
   	public static final String BANCA_BATCH = "bancaBatch";	
   	
   	/**
   	 * Component identifiers, matched as exact text; COMP_CONSTITUCION_PLAZO_FIJO is all lower
   	 * case, unlike the others.
   	 */
   	public static final String COMP_TRANSF_PAGO_HABERES_OTROS_BANCOS = "payrollOtherBanks";
   	public static final String COMP_TRANSF_OTROS_BANCOS_DIFERIDA = "trfOtrosBancos";
    public static final String COMP_TRANSF_PAGO_HABERES_BCCL = "payroll";
    public static final String COMP_TRANSF_TERCEROS_BCCL = "trfCtasTercerosMismoBanco";
   	public static final String COMP_ADHERIR_PAS = "adherirPAS";
   	public static final String COMP_COMPRA_VENTA_DOLAR = "monex";
   	public static final String COMP_CONSTITUCION_PLAZO_FIJO = "constituirplazosfijos";
   	public static final String COMP_TARJETA_PRECARGADA_DEPOSITO = "tarjetasPrecargadasDeposito";
   	public static final String COMP_TRANSF_CUENTAS_PROPIAS_BCCL = "trfCtasPropias";
   	public static final String COMP_TRANSF_INMEDIATAS_OTROS_BANCOS = "transferenciaOnlineOtrosBancos";    
       
   	/**
   	 * Keys for administered content entries.
   	 */
   	public static final String ADM_CONTENIDOS_PF_PUNTOS = "preguntasFrecuentesPuntos";
   	public static final String ADM_CONTENIDOS_PF_MILLAS = "preguntasFrecuentesMillas";
    public static final String ADM_CONTENIDOS_PARAMETROS_PF = "parametrosPlazoFijo";
	
    /**
     * Keys for terms-and-conditions entries, one per program.
     */
    public static final String BASES_Y_CONDICIONES_MILLAS = "basesCondicionesMillas";
    public static final String BASES_Y_CONDICIONES_PUNTOS = "basesCondicionesPuntos";
    public static final String BASES_Y_CONDICIONES_SF = "basesCondicionesSF";
   	
   	/**
   	 * Second-factor codes 1 to 3. Written as 1L, these are boxed through Long.valueOf, which
   	 * returns cached objects from -128 to 127, so == may hold between them and other boxed longs
   	 * but not with the new Long fields; equals works for all of them.
   	 */
   	public static final Long SF_SIN_SEGUNDO_FACTOR = 1L;
   	public static final Long SF_CLAVE_MOVIL = 2L; 
   	public static final Long SF_TARJETA_COORDENADAS= 3L;
   	
   	/**
   	 * Request kinds run 1 to 4.
   	 */
   	public static final Long SOLICITUD_RESUMEN = 1L;
   	public static final Long SOLICITUD_CHEQUERA_COMUN = 2L;
   	public static final Long SOLICITUD_CHEQUERA_DIFERIDA = 3L;
    public static final Long SOLICITUD_BOLETERA = 4L;
   	
    /**
     * Check capture states as upper-case text; CAPTURA_CHEQUE_ANULADA holds "ANULADO", so matching
     * must use that exact value.
     */
    public final static String CAPTURA_CHEQUE_PENDIENTE = "PENDIENTE";
    public final static String CAPTURA_CHEQUE_AUTORIZADO = "AUTORIZADO";
    public final static String CAPTURA_CHEQUE_RECHAZADO = "RECHAZADO";
    public final static String CAPTURA_CHEQUE_VENCIDO = "VENCIDO";
    public final static String CAPTURA_CHEQUE_ANULADA = "ANULADO";
    public final static String CAPTURA_CHEQUE_OTROS = "OTROS";
    
    /**
     * IVR key-change codes are split into two blocks: 15 and 20 to 24 here, 1 and 10 to 14 further
     * down; 16 to 19 have no field.
     */
    public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_USUARIO = 15L;
    
    
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_GENERAL = 20L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_OPERADOR = 21L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_OPERADOR_BLOQUEADO = 22L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_PASSWORD_REPETIDO = 23L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_OPERADOR_NO_BLOQUEADO = 24L;
	
	/**
	 * Each description pairs with the code whose name carries the same ending, e.g. ERROR_GENERAL
	 * with code 20; success is "OK" for code 1.
	 */
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_EXITOSO = "OK";
	public final static String CAMBIO_CLAVE_IVR_CODIGO_DESCRIPCION_ERROR_CLAVE_BUP = "ERROR-CLAVE BUP  NO PUEDE SER NULA O VACIA";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_USER_APP = "ERROR-USER O CLAVE DE APLICACION INVALIDO";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_USER_APP_NULL = "ERROR-USER O CLAVE DE APLICACION NULO O VACIO";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_SESSION_ID_NULL = "ERROR-SESSION ID  NO PUEDE SER NULA O VACIA";
	/**
	 * Text returned with code 14 when the new key is not six digits.
	 */
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_NUEVACLAVE = "ERROR-LA NUEVA CLAVE TIENE QUE SER NUMERICA DE 6 NUMEROS";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_USUARIO = "ERROR-EL USUARIO NO PUEDE SER NULO O VACIO";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_GENERAL = "ERROR-GENERAL";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_OPERADOR = "ERROR-NO EXISTE EL OPERADOR";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_OPERADOR_BLOQUEADO = "ERROR-EL OPERADOR SE ECUENTRA EN BLOQUEO TOTAL";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_PASSWORD_REPETIDO = "ERROR-PASSWORD REPETIDO";
	public final static String CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_OPERADOR_NO_BLOQUEADO = "ERROR-EL ESTADO DEL OPERADOR NO ES BLOQUEADO";
	
	public static final String CAMBIO_CLAVE_IVR_USER_APP = "USERBANCATELEFONICA";
	public static final String CAMBIO_CLAVE_IVR_PASS_APP = "<IVR_APP_PASSWORD>";

	//Constantes para tarjetas Cabal
	public static final String TARJETA_CABAL_CUOTIFICACION = "Cuotificacion";
	/**
	 * Operation names for the card group; the undo variants append "_Cancelar" or "_Eliminar" to
	 * the base name.
	 */
	public static final String TARJETA_CABAL_CUOTIFICACION_CANCELAR = "Cuotificacion_Cancelar";
	public static final String TARJETA_CABAL_TARJETA_VIRTUAL = "Tarjeta_Virtual";
	public static final String TARJETA_CABAL_TARJETA_VIRTUAL_ELIMINAR = "Tarjeta_Virtual_Eliminar";
	public static final String TARJETA_CABAL_LIMITES_RUBRO = "Limites_Rubro";
	public static final String TARJETA_CABAL_AVISO_VIAJE = "Aviso_Viaje";
	public static final String TARJETA_CABAL_AVISO_VIAJE_ELIMINAR = "Aviso_Viaje_Eliminar";
	public static final String TARJETA_CABAL_BLOQ_DESBLOQ_RUBRO = "Bloq_Desbloq_Rubro";
	
	//Codigos de Respuestas de cambio de clave IVR
	
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_EXITOSO = 1L;
	/**
	 * Together with 15 and 20 to 24 above, these make up the IVR key-change response codes; 1 is
	 * success and 10 to 14 are input errors.
	 */
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_CLAVE_BUP = 10L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_USER_APP = 11L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_USER_APP_NULL = 12L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_SESSION_ID_NULL = 13L;
	public final static Long CAMBIO_CLAVE_IVR_CODIGO_ERROR_NUEVA_CLAVE = 14L;
	
	//Iconos de los tipos de estado: el iconoBusinessPK de un tipo de estado es el ordinal de su icono
	public enum TIPOS_ESTADOS_ICONOS {
		/**
		 * Ordinals follow declaration order: PENDIENTE 0, EN_PROCESO 1, EXITOSO 2, RECHAZADO 3,
		 * CANCELADO 4. Inserting or reordering constants shifts these numbers and changes which
		 * icon a stored key selects, so add new ones only at the end.
		 */
		PENDIENTE, EN_PROCESO, EXITOSO, RECHAZADO, CANCELADO
	}

}

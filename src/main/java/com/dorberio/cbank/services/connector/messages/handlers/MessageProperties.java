/*
 * Holds the string keys that name each kind of message this connector exchanges. As interface
 * fields they are implicitly public static final compile-time constants, so callers get the values
 * inlined and must be recompiled when a value changes. Two naming styles sit side by side: short
 * lowercase keys and dotted uppercase keys. The values are plain strings, so matching them with
 * equals is case-sensitive.
 */
package com.dorberio.cbank.services.connector.messages.handlers;

public interface MessageProperties
{
    String DEFAULT_MESSAGE = "Default Message";

    String TEST_MESSAGE = "Test Message";

    /**
     * Keys in this lowercase group have no separators. The value, not the constant name, is the
     * key, so a constant can be renamed freely but editing a value changes what is matched.
     */
    String ULTIMOS_MOVIMIENTOS = "ultimosmovs";

    String SALDOS_MOVIMIENTOS = "saldosmovs";

    String VALORES_ACREDITAR = "valoresacreditar";

    String CUENTAS_MULTIPLES = "cuentasmultiples";

    String CONSULTA_CUENTA = "consultacuenta";
    
    String PAS = "pas";

    String CONSULTA_BENEFICIOS = "consultabeneficios";
    
    String CONSULTA_CONSUMOSCABAL24 = "consumoscabal24";

    //plazos fijos
    String CONSULTA_PLAZOSFIJOS_VIGENTES = "plazosfijosvigentes";
    
    String CHEQUESXCAMARA="chequesxcamara";
    
    String GESTION_VALORES = "valoresmovs";

    /**
     * Unlike its lowercase neighbours this value is camel-cased, so a case-sensitive comparison
     * with lowercase input such as chequespropiosrechazados would not match it.
     * CHEQUES_TERCEROS_RECHAZADOS below is written the same way.
     */
    String CHEQUES_PROPIOS_RECHAZADOS = "chequesPropiosRechazados";

    String CONSULTA_CBU = "consultacbu";

    String CONSULTA_TASAS = "consultatasas";

    String CONSULTA_COTIZ = "consultacotiz";
    
    String CHEQUES_TERCEROS_RECHAZADOS = "chequesTercerosRechazados";

    /**
     * From here on keys are uppercase words joined by dots. Some values extend others:
     * ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE starts with ARCO.PRESTAMOS.CUOTAS.PAGADAS, so any
     * matching by prefix would hit both.
     */
    String ARCO_DATOS_SOCIO = "ARCO.DATOS.SOCIO";

    String ARCO_DATOS_CUENTAS = "ARCO.DATOS.CUENTAS";

    String ARCO_DATOS_SALDOS = "ARCO.DATOS.SALDOS";

    String ARCO_INHAB_OPER_CAMBIO = "ARCO.INHAB.OPER.CAMBIO";

    String ARCO_DATOS_FIRMANTES = "ARCO.DATOS.FIRMANTES";

    String ARCO_PRESTAMOS_VIGENTES = "ARCO.PRESTAMOS.VIGENTES";

    String ARCO_PRESTAMOS_DATOS_GENERALES = "ARCO.PRESTAMOS.DATOS.GENERALES";

    String ARCO_PRESTAMOS_CUOTAS_PAGADAS = "ARCO.PRESTAMOS.CUOTAS.PAGADAS";

    String ARCO_PRESTAMOS_CUOTAS_PAGADAS_DETALLE = "ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE";

    String ARCO_PRESTAMOS_CUOTAS_PENDIENTES = "ARCO.PRESTAMOS.CUOTAS.PENDIENTES";

    String ARCO_VALIDACION_IDENTIFICADOR_DEBITO = "ARCO.VALIDACION.IDENTIFICADOR.DEBITO";
    
    String CONSULTA_TARJETA_CREDITO = "CONSULTA.TARJETA.CREDITO";
    
    /**
     * The value differs from the constant name; the key itself is PLAZO.FIJO.PARAMETROS.
     */
    String CONSULTA_TASAS_PLAZO_FIJO = "PLAZO.FIJO.PARAMETROS";
    
    String ASSET_DEBITO = "ASSET.DEBITO";
    
    String CREDITOS_DETALLE_CUOTA = "CREDITOS.DETALLE.CUOTA";
    
    String ACTIVAR_TRANSFERENCIA_ENTRE_CUENTAS_PROPIAS = "ACTIVAR.TRANSFER.CTAS.PROPIAS";
    
    String ACTIVAR_OPERACION = "ACTIVAR.OPERACION";

    String ACTIVAR_TRANSFERENCIA_TERCEROS_MISMO_BANCO = "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO";
    
    String ACTIVAR_BIGTRANSFERTERCEROS_MISMO_BANCO = "ACTIVAR.BIGTRANSFERTERCEROS.MISMOBANCO";
    
    String ACTIVAR_SOLICITUD_PEDIDO_CHEQUERA = "ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA";
    
    /**
     * ACTIVAR_PAS_CON_BASE and ACTIVAR_PAS_SIN_BASE hold the same value, ACTIVAR.PAS, so anything
     * keyed by the string treats them as one key. ACTIVAR.PAS.TARJETAS and
     * ACTIVAR.PAS.TARJETA.CABAL below are separate keys.
     */
    String ACTIVAR_PAS_CON_BASE = "ACTIVAR.PAS";
    
    String ACTIVAR_PAS_SIN_BASE = "ACTIVAR.PAS";
    
    String ACTIVAR_PAS_TARJETA = "ACTIVAR.PAS.TARJETAS";
    
    String ACTIVAR_PAS_TARJETA_CABAL = "ACTIVAR.PAS.TARJETA.CABAL";
    
    String PAS_CONSULTA_TARJETA_NUMERO = "PAS.CONSULTA.TARJETA.NUMERO";
    
    String ACTIVAR_COMPRA_VENTA_MONEX = "ACTIVAR.COMPRA.VENTA.MONEX";
    
    String ACTIVAR_CONSTITUCION_PLAZO_FIJO = "ACTIVAR.CONSTITUCION.PLAZO.FIJO";
    
    String ACTIVAR_TRANSFERENCIA_OTROS_BANCO = "ACTIVAR.TRANSFERENCIA.OTROS.BANCO";
    
    String ACTIVAR_TRANSFERENCIA_POR_CAJA = "ACTIVAR.TRANSFERENCIA.POR.CAJA";
       
    String ACTIVAR_TARJETA_PRECARGADA_DEPOSITO = "ACTIVAR.TARJETA.PRECARGADA.DEPOSITO";
    
    String ACTIVAR_TARJETA_PRECARGADA_TRASPASO = "ACTIVAR.TARJETA.PRECARGADA.TRASPASO";
    
    String ACTIVAR_PAGO_HABERES = "ACTIVAR.PAGO.HABERES";
    
    String ACTIVAR_PAGO_HABERES_OTROS_BANCOS = "ACTIVAR.PAGO.HABERES.OTROS.BANCOS";
    
    String ACTIVAR_PAGO_HABERES_BATCH = "ACTIVAR.PAGO.HABERES.BATCH";
    
    String ACTIVAR_PAGO_HABERES_OTROS_BANCOS_BATCH ="ACTIVAR.PAGO.HABERES.OTROS.BANCOS.BATCH";
    
    String ACTIVAR_CONSULTA_ESTADO_TX_PAGO_HABERES_BATCH = "ACTIVAR.CONSULTA.ESTADO.TX.PAGO.HABERES.BATCH";
    
    String ACTIVAR_PAGO_PROVEEDORES = "ACTIVAR.PAGO.PROVEEDORES";
    
    String ACTIVAR_PAGO_PROVEEDORES_OTROS_BANCOS = "ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS";
    
    String ACTIVAR_PAGO_PROVEEDORES_BATCH = "ACTIVAR.PAGO.PROVEEDORES.BATCH";
    
    String ACTIVAR_PAGO_PROVEEDORES_OTROS_BANCOS_BATCH = "ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS.BATCH";
    
    String ACTIVAR_PAGO_FONDO_DESEMPLEO="ACTIVAR.PAGO.FONDO.DESEMPLEO";
    
    //cancelacion de transferencias
    String ACTIVAR_OPERACION_CANCELACION_TRANSFERENCIAS = "ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS";
    
    /**
     * The value leaves out the MIV part of the name and is the plain VENCIMIENTOS.PRESTAMOS. The
     * TS variant adds .TS to the end of it.
     */
    String VENCIMIENTO_PRESTAMOS_MIV = "VENCIMIENTOS.PRESTAMOS";
    
    String VENCIMIENTO_PRESTAMOS_TS = "VENCIMIENTOS.PRESTAMOS.TS";
    
    /**
     * The value puts the words in the reverse order of the name, MONEX.COMPRAVENTA. It is a
     * different key from ACTIVAR.COMPRA.VENTA.MONEX declared above.
     */
    String COMPRA_VENTA_MONEX = "MONEX.COMPRAVENTA";
    
    String CONSULTA_ESTADO_OPERACION = "CONSULTA.ESTADO.OPERACION";
}

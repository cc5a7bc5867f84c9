/*
 * Holds a lazily built registry from transaction names to the handlers that know each one's host
 * request layout and reply layout. getInstance creates the single shared HandlerMap on first use,
 * and its constructor fills the static map; getHandlerFor then looks a name up and returns the
 * stored handler or null. The returned handlers are the same objects for every caller, so state
 * set on one, such as its cache expiration, is seen by all later callers. Every entry is built
 * with DEFAULT, so each handler starts with a cache expiration of zero.
 */
package com.dorberio.cbank.services.connector.messages.handlers;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

import org.apache.log4j.Logger;

public class HandlerMap {
    /**
     * Builds a new map and assigns it to the static field. Any further construction, including the
     * one getHandlerFor makes when instance is still null, replaces the table seen by every
     * HandlerMap with a freshly built one holding new handler objects.
     */
    protected HandlerMap() {
        map = CollectionFactory.createMap();

        // "codigo de mensaje" ->
        // (mensaje de entrada de host-Mensaje de respuesta de host,
        // tiempo de cache)
        map.put("ultimosmovs", new BCCLMessageHandler("RESU", "RESU.02", DEFAULT));
        // The RESU request layout serves several transactions and only the reply layout differs,
        // so ultimosmovs, saldosmovs, valoresacreditar, chequesxcamara, valoresmovs,
        // chequesPropiosRechazados and chequesTercerosRechazados all send the same request shape
        // but parse the answer differently.
        map.put("saldosmovs", new BCCLMessageHandler("RESU", "RESU.08", DEFAULT));
        map.put("valoresacreditar", new BCCLMessageHandler("RESU", "RESU.03", DEFAULT));
        // Where in and out carry the same code, the host request and its reply share one layout
        // name.
        map.put("cuentasmultiples",
                new BCCLMessageHandler("MULTIPLES.CUENTAS", "MULTIPLES.CUENTAS", DEFAULT));
        map.put("consultacuenta", new BCCLMessageHandler("CONSULTA.CUENTA", "CONSULTA.CUENTA", DEFAULT));
        map.put("pas", new BCCLMessageHandler("PAS", "PAS", DEFAULT));
        map.put("consultabeneficios", new BCCLMessageHandler("CONSULTA.BENEFICIOS.DEVIVA",
                        "CONSULTA.BENEFICIOS.DEVIVA", DEFAULT));
        map.put("consumoscabal24", new BCCLMessageHandler("CONSULTA.CABAL24.CONSUMOS",
                        "CONSULTA.CABAL24.CONSUMOS", DEFAULT));
        map.put("plazosfijosvigentes", new BCCLMessageHandler("CONSULTA.PLAZOSFIJOS.VIGENTES",
                        "CONSULTA.PLAZOSFIJOS.VIGENTES", DEFAULT));
        // This out code is written in mixed case, unlike most others, and is handed to
        // OutputMessage as it stands.
        map.put("chequesxcamara", new BCCLMessageHandler("RESU", "ChequesxCamara", DEFAULT));
        map.put("valoresmovs", new BCCLMessageHandler("RESU", "RESU.GESVAL", DEFAULT));
        map.put("consultatasas", new BCCLMessageHandler("CONSULTA.TASAS", "CONSULTA.TASAS", DEFAULT));
        map.put("consultacotiz", new BCCLMessageHandler("CONSULTA.COTIZ", "CONSULTA.COTIZ", DEFAULT));
        map.put("chequesPropiosRechazados", new BCCLMessageHandler("RESU",
                        "ChequesPropiosRechazados", DEFAULT));
        map.put("consultacbu", new BCCLMessageHandler("CONSULTA.CBU", "CONSULTA.CBU", DEFAULT));
        map.put("chequesTercerosRechazados", new BCCLMessageHandler("RESU",
                        "ChequesTercerosRechazados", DEFAULT));

        // metodos ARCO
        // **********************************
        // CONSULTAS
        map.put("ARCO.PRESTAMOS.VIGENTES", new BCCLMessageHandler(
                        "ARCO.PRESTAMOS.VIGENTES", "ARCO.PRESTAMOS.VIGENTES", DEFAULT));
        map.put("ARCO.PRESTAMOS.DATOS.GENERALES", new BCCLMessageHandler(
                        "ARCO.PRESTAMOS.DATOS.GENERALES", "ARCO.PRESTAMOS.DATOS.GENERALES",
                        DEFAULT));
        map.put("ARCO.PRESTAMOS.CUOTAS.PAGADAS", new BCCLMessageHandler(
                        "ARCO.PRESTAMOS.CUOTAS.PAGADAS",
                        "ARCO.PRESTAMOS.CUOTAS.PAGADAS", DEFAULT));
        map.put("ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE", new BCCLMessageHandler(
                        "ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE",
                        "ARCO.PRESTAMOS.CUOTAS.PAGADAS.DETALLE", DEFAULT));
        map.put("ARCO.PRESTAMOS.CUOTAS.PENDIENTES", new BCCLMessageHandler(
                        "ARCO.PRESTAMOS.CUOTAS.PENDIENTES",
                        "ARCO.PRESTAMOS.CUOTAS.PENDIENTES", DEFAULT));

        // RUTAS DE LAS OPERACIONES DE TRANSACCIONES
        map.put("ACTIVAR.TRANSFER.CTAS.PROPIAS", new BCCLMessageHandler(
                        "ACTIVAR.TRANSFER.CTAS.PROPIAS", "ACTIVAR.OPERACION", DEFAULT));
        map.put("ACTIVAR.TRANSFERTERCEROS.MISMOBANCO", new BCCLMessageHandler(
                        "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO",
                        "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO", DEFAULT));
        map.put("ACTIVAR.BIGTRANSFERTERCEROS.MISMOBANCO", new BCCLMessageHandler(
                        "ACTIVAR.BIGTRANSFERTERCEROS.MISMOBANCO",
                        "ACTIVAR.BIGTRANSFERTERCEROS.MISMOBANCO",
                        DEFAULT));
        // ACTIVAR.OPERACION is the reply layout for this entry and for
        // ACTIVAR.TRANSFER.CTAS.PROPIAS, ACTIVAR.COMPRA.VENTA.MONEX,
        // ACTIVAR.TRANSFERENCIA.OTROS.BANCO and the OTROS.BANCOS and BATCH payment entries further
        // down, so a change to that one layout alters how all of their replies are parsed.
        map.put("ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA", new BCCLMessageHandler(
                        "ACTIVAR.SOLICITUD.PEDIDO.CHEQUERA", "ACTIVAR.OPERACION", DEFAULT));
        map.put("ACTIVAR.PAS", new BCCLMessageHandler(
                        "ACTIVAR.PAS", "ACTIVAR.PAS", DEFAULT));
        // Same key as the entry just above, so this put replaces that handler with an equal one;
        // lookups of ACTIVAR.PAS get the object created here.
        map.put("ACTIVAR.PAS", new BCCLMessageHandler(
                        "ACTIVAR.PAS", "ACTIVAR.PAS", DEFAULT));
        map.put("PAS.CONSULTA.TARJETA.NUMERO", new BCCLMessageHandler(
                        "PAS.CONSULTA.TARJETA.NUMERO", "PAS.CONSULTA.TARJETA.NUMERO", DEFAULT));
        map.put("ACTIVAR.PAS.TARJETA.CABAL", new BCCLMessageHandler(
                        "ACTIVAR.PAS.TARJETA.CABAL", "ACTIVAR.PAS.TARJETA.CABAL", DEFAULT));
        map.put("ACTIVAR.COMPRA.VENTA.MONEX", new BCCLMessageHandler(
                        "ACTIVAR.COMPRA.VENTA.MONEX", "ACTIVAR.OPERACION", DEFAULT));
        map.put("ACTIVAR.CONSTITUCION.PLAZO.FIJO", new BCCLMessageHandler(
                        "ACTIVAR.CONSTITUCION.PLAZO.FIJO",
                        "ACTIVAR.CONSTITUCION.PLAZO.FIJO", DEFAULT));
        map.put("ACTIVAR.TRANSFERENCIA.OTROS.BANCO", new BCCLMessageHandler(
                        "ACTIVAR.TRANSFERENCIA.OTROS.BANCO", "ACTIVAR.OPERACION", DEFAULT));
        map.put("CONSULTA.TARJETA.CREDITO", new BCCLMessageHandler(
                        "CONSULTA.TARJETA.CREDITO", "CONSULTA.TARJETA.CREDITO", DEFAULT));
        map.put("ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS",
                        new BCCLMessageHandler(
                                        "ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS",
                                        "ACTIVAR.OPERACION.CANCELACION.TRANSFERENCIAS",
                                        DEFAULT));
        map.put("PLAZO.FIJO.PARAMETROS", new BCCLMessageHandler(
                        "PLAZO.FIJO.PARAMETROS", "PLAZO.FIJO.PARAMETROS", DEFAULT));
        map.put("ACTIVAR.TRANSFERENCIA.POR.CAJA", new BCCLMessageHandler(
                        "ACTIVAR.TRANSFERENCIA.POR.CAJA",
                        "ACTIVAR.TRANSFERENCIA.POR.CAJA", DEFAULT));
        map.put("VENCIMIENTOS.PRESTAMOS", new BCCLMessageHandler(
                        "VENCIMIENTOS.PRESTAMOS", "VENCIMIENTOS.PRESTAMOS", DEFAULT));
        map.put("VENCIMIENTOS.PRESTAMOS.TS", new BCCLMessageHandler(
                        "VENCIMIENTOS.PRESTAMOS.TS", "VENCIMIENTOS.PRESTAMOS.TS", DEFAULT));
        map.put("ARCO.DATOS.SOCIO", new BCCLMessageHandler(
                        "ARCO.DATOS.SOCIO", "ARCO.DATOS.SOCIO", DEFAULT));
        map.put("ARCO.DATOS.CUENTAS", new BCCLMessageHandler(
                        "ARCO.DATOS.CUENTAS", "ARCO.DATOS.CUENTAS", DEFAULT));
        map.put("ARCO.DATOS.FIRMANTES", new BCCLMessageHandler(
                        "ARCO.DATOS.FIRMANTES", "ARCO.DATOS.FIRMANTES", DEFAULT));

        // Interfases de Pago de Sueldos y Prestaciones Asistenciales

        // PAGO DE HABERES (SUELDOS)
        map.put("ACTIVAR.PAGO.HABERES", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.HABERES", "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO",
                        DEFAULT));
        // ACTIVAR.PAGO.HABERES above, ACTIVAR.PAGO.PROVEEDORES and ACTIVAR.PAGO.FONDO.DESEMPLEO
        // below, and CONSULTA.ESTADO.OPERACION at the end each send their own request layout but
        // read the reply with the ACTIVAR.TRANSFERTERCEROS.MISMOBANCO layout, while the
        // OTROS.BANCOS and BATCH variants read it with ACTIVAR.OPERACION.
        map.put("ACTIVAR.PAGO.HABERES.OTROS.BANCOS", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.HABERES.OTROS.BANCOS",
                        "ACTIVAR.OPERACION", DEFAULT));
        map.put("ACTIVAR.PAGO.HABERES.BATCH", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.HABERES.BATCH",
                        "ACTIVAR.OPERACION",
                        DEFAULT));
        map.put("ACTIVAR.PAGO.HABERES.OTROS.BANCOS.BATCH",
                        new BCCLMessageHandler(
                                        "ACTIVAR.PAGO.HABERES.OTROS.BANCOS.BATCH",
                                        "ACTIVAR.OPERACION",
                                        DEFAULT));
        // This entry uses one layout for both directions, unlike the BATCH entries above, which
        // reply with ACTIVAR.OPERACION.
        map.put("ACTIVAR.CONSULTA.ESTADO.TX.PAGO.HABERES.BATCH",
                        new BCCLMessageHandler(
                                        "ACTIVAR.CONSULTA.ESTADO.TX.PAGO.HABERES.BATCH",
                                        "ACTIVAR.CONSULTA.ESTADO.TX.PAGO.HABERES.BATCH",
                                        DEFAULT));

        // PAGO A PROVEEDORES Y PRESTACIONES ASISTENCIALES
        map.put("ACTIVAR.PAGO.PROVEEDORES", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.PROVEEDORES", "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO",
                        DEFAULT));
        map.put("ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS",
                        "ACTIVAR.OPERACION",
                        DEFAULT));
        map.put("ACTIVAR.PAGO.PROVEEDORES.BATCH", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.PROVEEDORES.BATCH",
                        "ACTIVAR.OPERACION",
                        DEFAULT));
        map.put("ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS.BATCH",
                        new BCCLMessageHandler(
                                        "ACTIVAR.PAGO.PROVEEDORES.OTROS.BANCOS.BATCH",
                                        "ACTIVAR.OPERACION",
                                        DEFAULT));

        // PAGO FONDO DE DESEMPLEO
        map.put("ACTIVAR.PAGO.FONDO.DESEMPLEO", new BCCLMessageHandler(
                        "ACTIVAR.PAGO.FONDO.DESEMPLEO", "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO",
                        DEFAULT));

        map.put("ARCO.INHAB.OPER.CAMBIO", new BCCLMessageHandler(
                        "ARCO.INHAB.OPER.CAMBIO", "ARCO.INHAB.OPER.CAMBIO", DEFAULT));

        map.put("ARCO.DATOS.SALDOS", new BCCLMessageHandler(
                        "ARCO.DATOS.SALDOS", "ARCO.DATOS.SALDOS", DEFAULT));

        // TARJETA PRECARGADA
        map.put("ACTIVAR.TARJETA.PRECARGADA.DEPOSITO", new BCCLMessageHandler(
                        "ACTIVAR.TARJETA.PRECARGADA.DEPOSITO",
                        "ACTIVAR.TARJETA.PRECARGADA.DEPOSITO", DEFAULT));

        map.put("ACTIVAR.TARJETA.PRECARGADA.TRASPASO", new BCCLMessageHandler(
                        "ACTIVAR.TARJETA.PRECARGADA.TRASPASO",
                        "ACTIVAR.TARJETA.PRECARGADA.TRASPASO",
                        DEFAULT));
        map.put("ARCO.VALIDACION.IDENTIFICADOR.DEBITO", new BCCLMessageHandler(
                        "ARCO.VALIDACION.IDENTIFICADOR.DEBITO",
                        "ARCO.VALIDACION.IDENTIFICADOR.DEBITO",
                        DEFAULT));
        map.put("CREDITOS.DETALLE.CUOTA", new BCCLMessageHandler(
                        "CREDITOS.DETALLE.CUOTA",
                        "CREDITOS.DETALLE.CUOTA",
                        DEFAULT));

        map.put("ASSET.DEBITO", new BCCLMessageHandler(
                        "ASSET.DEBITO",
                        "ASSET.DEBITO",
                        DEFAULT));

        // Compra Venta MONEX
        map.put("MONEX.COMPRAVENTA", new BCCLMessageHandler(
                        "MONEX.COMPRAVENTA",
                        "MONEX.COMPRAVENTA",
                        DEFAULT));

        // Consulta Estado Operación
        map.put("CONSULTA.ESTADO.OPERACION", new BCCLMessageHandler(
                        "CONSULTA.ESTADO.OPERACION",
                        "ACTIVAR.TRANSFERTERCEROS.MISMOBANCO",
                        DEFAULT));
    }

    /**
     * A name with no entry returns null, so callers must check before asking the handler for a
     * message. If no singleton has been stored yet, as when this object came from the protected
     * constructor rather than getInstance, the method builds one first, which rebuilds the static
     * map before the lookup; when reached through getInstance the instance already exists and
     * nothing is rebuilt.
     */
    public MessageHandler getHandlerFor(String transactionName) {

        if (instance == null) {
            instance = new HandlerMap();
        }

        // The map is raw, so the entry comes back as Object and is cast to MessageHandler; every
        // value put in the constructor is a BCCLMessageHandler, so the cast holds for all stored
        // names.
        Object h = map.get(transactionName);

        if (h != null) {
            logger.debug("In " + ((MessageHandler) h).getIn() + ", Out "
                            + ((MessageHandler) h).getOut());

            return (MessageHandler) h;
        } else {
            return null;
        }
    }

    /**
     * Returns the one HandlerMap held in the static field, building it and its table on the first
     * call; later calls return the same object without rebuilding.
     */
    public static HandlerMap getInstance() {
        if (instance == null) {
            instance = new HandlerMap();
        }

        return instance;
    }

    private static Logger logger = Logger.getLogger(HandlerMap.class);
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds; the product is computed in int arithmetic and
     * then widened to long, which fits because it is below Integer.MAX_VALUE.
     */
    private static long ONE_DAY = 24 * 60 * 60 * 1000;
    private static long NONE_CACHE = 0;
    /**
     * Cache expiration passed to every handler in the constructor, equal to NONE_CACHE. Static
     * fields are initialized when the class loads, before getInstance can run the constructor, so
     * DEFAULT is already 0 there even though it is declared after the constructor.
     */
    private static long DEFAULT = 0;
    /**
     * Singleton slot filled by getInstance or getHandlerFor; null until the first of them runs.
     */
    private static HandlerMap instance = null;

    /**
     * Static table shared by all HandlerMap objects and replaced as a whole on each construction;
     * keys are transaction names and values are MessageHandler objects.
     */
    private static Map map;
}

/*
 * Translates host field names into the keys used in the row maps built by
 * MessageHandler.getCollection, using a static table filled by the constructor. getInstance
 * creates the shared object on first use; getCodeFor then looks a host name up and falls back to
 * the name itself when there is no entry. getCollection strips the first two characters from each
 * field name before asking, so H.CODMSG is looked up as CODMSG and comes back as mensaje.
 */
package com.dorberio.cbank.services.connector.messages.handlers;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class MessageCodeMap {
    /**
     * Several host names share one target key: SALDO, WEBSLD and BINSLD-style pairs such as
     * BINSALDD and BINSADDF give saldo or saldoActualDolares. When two such fields arrive in one
     * reply, whichever getCollection stores last overwrites the earlier value in the row map.
     */
    protected MessageCodeMap() {
        map = CollectionFactory.createMap();

        // nombres identificatorios a partir de sus equivalentes en el host
        map.put("CODPED", "pedido");
        map.put("CODMSG", "mensaje");
        map.put("NROITEM", "item");
        map.put("MOV-FECHA", "fecha");
        map.put("LEYENDA", "leyenda");
        map.put("DEBITO", "debito");
        map.put("CREDITO", "credito");
        map.put("IMPORTE", "importe");
        map.put("SALDO", "saldo");
        map.put("COMPROBANTE", "comprobante");
        map.put("COD-OPER", "operacion");
        map.put("FILLER", "filler");
        map.put("SIGNO-IMPORTE", "simporte");
        map.put("SIGNO-SALDO", "ssaldo");
        map.put("REMIT-BCO", "origen");
        map.put("SERIAL", "cheque");
        map.put("FECHA", "acreditacion");
        map.put("LOCALIDAD", "localidad");
        map.put("FECHA-DEP", "deposito");
        map.put("CLEARING", "clearing");
        map.put("WEBTPCTA", "tipocuenta");
        map.put("WEBBCO", "banco");
        map.put("WEBSUC", "sucursal");
        map.put("WEBCTA", "nrocuenta");
        map.put("WEBSGN", "ssaldo");
        map.put("WEBSLD", "saldo");
        map.put("WEBRET", "retorno");
        map.put("WEBDEP24", "dep24");
        map.put("WEBDEP48", "dep48");
        map.put("WEBDEP72", "dep72");
        map.put("WEBDEPEF", "depEfectivo");
        map.put("WEBINTER", "intereses");
        map.put("WEBNROCH", "nroChequesR");
        map.put("WEBIMPCH", "importeChequesR");
        map.put("WEBLIMCR", "limiteCredito");
        map.put("BINTITU", "titulo");
        map.put("BINNRCLI", "cliente");
        map.put("BINCDABR", "codigo_corto");
        map.put("BINLEYEN", "leyenda");
        map.put("BINFECHA", "vencimiento");
        map.put("BINCUOTA", "cuota");
        map.put("BINLINEA", "linea");
        map.put("BINFILL", "filler");
        map.put("BINNOPE", "secuencia");
        map.put("BINIMPO", "importe");
        map.put("BINMASDE", "flag");
        map.put("BINENTE", "ente");
        map.put("BINOCUR", "ocurrencias");
        map.put("BINMONE", "moneda");
        map.put("BIN3INE1", "partida1");
        map.put("BIN3INE2", "partida2");
        map.put("BIN3INE3", "partida3");
        map.put("BIN3INE4", "partida4");
        map.put("BIN3INE5", "partida5");
        map.put("BIN3INE6", "partida6");
        map.put("BIN3INE7", "partida7");
        map.put("SUCURSAL", "sucursal");
        map.put("CUENTA", "cuenta");
        map.put("MONEDA", "moneda");
        map.put("TIPO-CHEQUE", "tipoCheque");
        map.put("NRO-CHEQUE", "nroCheque");
        map.put("CAUSA", "causa");
        map.put("SUB-CAUSA", "subCausa");
        map.put("ORIGEN", "origen");
        map.put("FECHA-DEBITO", "fechaDebito");
        map.put("RESCATE", "rescate");
        // FILLER is already in the table with the same value, so this put leaves the mapping
        // unchanged.
        map.put("FILLER", "filler");
        map.put("FIRMANTE-1", "firmante1");
        map.put("FIRMANTE-2", "firmante2");
        map.put("FIRMANTE-3", "firmante3");
        map.put("WEBGENU", "alicuotaGralUltMes");
        map.put("WEBGENA", "alicuotaGralAcum");
        map.put("WEBREDU", "alicuotaReducidaUltMes");
        map.put("WEBREDA", "alicuotaReducidaAcum");
        map.put("WEBPROU", "promoUltMes");
        map.put("WEBPROA", "promoAcum");
        map.put("WEBBINCBU1", "bloque1cbu");
        map.put("WEBBINCBU2", "bloque2cbu");
        map.put("IN2CFNEG", "fechaneg");
        map.put("IN2CTIPO", "tipo");
        map.put("IN2CCOMP", "comprobante");
        map.put("IN2CIMPO", "importe");
        map.put("IN2CSIG", "signo");
        map.put("IN2CTRJ", "tarjeta");
        map.put("IN2CFANT", "nomcomercio");
        map.put("BINFVTO", "fechavto");
        map.put("BINMONF", "moneda");
        map.put("BINIMPF", "importe");
        map.put("BINFCLA", "clave");
        map.put("BINSALDP", "saldoProximoPesos");
        map.put("BINSALDD", "saldoActualDolares");
        map.put("BINDISCT", "compraDisponible");
        map.put("BINLIMIC", "limiteCompra");
        map.put("BINIMPMI", "pagoMinimoPesosActual");
        map.put("BINFEVTO", "fechaVencimientoActual");
        map.put("BINSALDF", "saldoActualPesos");
        map.put("BINVTOUR", "fechaCierreActual");
        map.put("BINSADDF", "saldoActualDolares");
    }

    /**
     * Lazily creates the single instance; constructing it also rebuilds the static table.
     */
    public static MessageCodeMap getInstance() {
        if (instance == null) {
            instance = new MessageCodeMap();
        }

        return instance;
    }

    /**
     * An unknown name passes through as given, so a host field MISC with no entry comes back as
     * MISC, and a row map still gets a key for every copied field. As in HandlerMap, the null
     * check builds the singleton when this object was made through the protected constructor
     * without getInstance, which rebuilds the table first.
     */
    public String getCodeFor(String nombreHost) {

        if (instance == null) {
            instance = new MessageCodeMap();
        }

        Object code = map.get(nombreHost);

        if (code != null) {
            return (String) code;
        } else {
            // sin equivalente: se devuelve el nombre del host
            return nombreHost;
        }
    }

    private static MessageCodeMap instance = null;
    /**
     * Static table from host field name to logical key, shared by every instance and replaced on
     * each construction.
     */
    private static Map map;
}

/*
 * Holds a fixed list of three report-type pairs with codes "0" to "2", built once in the static
 * block and shared with every caller; lookups go through the base-class exact-code search.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TipoInformeWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List  tipoInforme          = CollectionFactory.createList();

    static {
        tipoInforme.add(new KeyValue("0", "Ambos"));
        tipoInforme.add(new KeyValue("1", "Certificado de Retenciones"));
        tipoInforme.add(new KeyValue("2", "Resumen Mensual de Liquidaciones"));
    }
    
    
    public static List findAllTipoInforme() {
        return tipoInforme;
    }

    /**
     * Only "0", "1" or "2" match; any other string, including " 1" with a space, finds nothing.
     */
    public static KeyValue findTipoInformeByCode(String code) {
        return findWellKnownInstanceByCode(tipoInforme, code);
    }

}

/*
 * Holds a fixed list of three insurance-type pairs whose code and description are the same text,
 * built once in the static block and shared with every caller.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TipoSeguroWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List  tipoSeguro          = CollectionFactory.createList();

    static {
        tipoSeguro.add(new KeyValue("Automotor", "Automotor"));
        tipoSeguro.add(new KeyValue("Combinado Familiar", "Combinado Familiar"));
        tipoSeguro.add(new KeyValue("Integral de Comercio", "Integral de Comercio"));
        
    }
    
    public static List findAllTipoSeguro() {
        return tipoSeguro;
    }

    /**
     * Because the codes are full names, a lookup needs the exact text with its spaces and letter
     * case, such as "Combinado Familiar".
     */
    public static KeyValue findTipoSeguroByCode(String code) {
        return findWellKnownInstanceByCode(tipoSeguro, code);
    }

}

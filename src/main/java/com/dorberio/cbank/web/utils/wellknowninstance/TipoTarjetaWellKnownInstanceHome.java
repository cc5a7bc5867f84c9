/*
 * Holds two card-holder pairs, "Titular" and "Adicional", each with the same code and description,
 * in a shared list built once when the class loads.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TipoTarjetaWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List  tipoTarjeta          = CollectionFactory.createList();

    static {
        tipoTarjeta.add(new KeyValue("Titular", "Titular"));
        tipoTarjeta.add(new KeyValue("Adicional", "Adicional"));
    }
    
    
    public static List findAllTipoTarjeta() {
        return tipoTarjeta;
    }

    /**
     * The whole word is compared exactly, so "titular" finds nothing.
     */
    public static KeyValue findTipoTarjetaByCode(String code) {
        return findWellKnownInstanceByCode(tipoTarjeta, code);
    }

}

/*
 * Fixed catalogue of card brands.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class MarcaTarjetaWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List marcaTarjeta = CollectionFactory.createList();
    static {
        // Each code is identical to its description, so either form of the brand name is the same
        // string.
        marcaTarjeta.add(new KeyValue("Cabal", "Cabal"));
        marcaTarjeta.add(new KeyValue("Visa", "Visa"));
        marcaTarjeta.add(new KeyValue("MasterCard", "MasterCard"));
    }

    public static List findAllMarcaTarjeta() {
        return marcaTarjeta;
    }

    /**
     * The code must match a brand exactly as registered above, for example "MasterCard".
     */
    public static KeyValue findMarcaTarjetaByCode(String code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(marcaTarjeta, code);
    }

}

/*
 * Holds a fixed list of three settlement-type pairs with codes "1" to "3", built once in the
 * static block and shared by every caller, with lookups by exact code through the base class.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TiposLiquidacionWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List  tiposLiquidacion          = CollectionFactory.createList();

    static {
        tiposLiquidacion.add(new KeyValue("1", "Recaudaciones"));
        // Accented letters are written as Unicode escapes, so the text does not depend on the
        // source file's encoding.
        tiposLiquidacion.add(new KeyValue("2", "D\u00e8bito Autom\u00e0tico"));
        tiposLiquidacion.add(new KeyValue("3", "Liquidaci\u00f3n de Link"));
    }
    
    
    public static List findAllTiposLiquidacion() {
        return tiposLiquidacion;
    }

    public static KeyValue findTiposLiquidacionByCode(String code) {
        return findWellKnownInstanceByCode(tiposLiquidacion, code);
    }

}

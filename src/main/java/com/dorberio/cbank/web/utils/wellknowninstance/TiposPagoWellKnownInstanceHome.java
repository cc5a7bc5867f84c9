/*
 * Holds the two payment-type pairs, codes "4" and "5", in a shared list built when the class
 * loads.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TiposPagoWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List  tiposPago          = CollectionFactory.createList();

    static {
        tiposPago.add(new KeyValue("4", "Pago Total"));
        tiposPago.add(new KeyValue("5", "Pago M\u00ednimo"));
    }
    
    
    public static List findAllTiposPago() {
        return tiposPago;
    }

    /**
     * Searches tiposPago only, so any code other than "4" or "5", such as "1", finds nothing.
     */
    public static KeyValue findTiposLiquidacionByCode(String code) {
        return findWellKnownInstanceByCode(tiposPago, code);
    }

}

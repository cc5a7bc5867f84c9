/*
 * Fixed catalogue of sales channels, each keyed by a two-digit code. Its description begins with
 * that same code, so a "04" entry is shown as "04 - Planta".
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class CanalesVentaWellKnownInstanceHome extends WellKnownInstanceHome {

    /**
     * Filled once in the static block. findAllCanalesVenta hands out this same list instance, so a
     * caller that changes it changes it for every other caller.
     */
    private static final List canalesVenta = CollectionFactory.createList();
    static {
        canalesVenta.add(new KeyValue("01", "01 - Ejecutivo de Empresa Zonal"));
        canalesVenta.add(new KeyValue("02", "02 - Oficial de Negocios Pyme"));
        canalesVenta.add(new KeyValue("03", "03 - Activador Comercial"));
        canalesVenta.add(new KeyValue("04", "04 - Planta"));
        canalesVenta.add(new KeyValue("05", "05 - Gerencia de Finanzas"));
        canalesVenta.add(new KeyValue("06", "06 - Telemarketing"));
        canalesVenta.add(new KeyValue("07", "07 - Fuerza de Venta GEDECO"));
        canalesVenta.add(new KeyValue("99", "99 - Gerente de Filial"));
    }

    public static List findAllCanalesVenta() {
        return canalesVenta;
    }

    /**
     * Looks up the entry whose key equals the given code, for example "99", through the shared
     * parent helper.
     */
    public static KeyValue findCanalVentaByCode(String code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(canalesVenta,code);
    }
}

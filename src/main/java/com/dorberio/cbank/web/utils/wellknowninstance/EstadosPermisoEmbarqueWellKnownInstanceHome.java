/*
 * Fixed catalogue of shipment-permit states keyed by short codes. The lookup method returns only
 * the description text.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class EstadosPermisoEmbarqueWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List estados = CollectionFactory.createList();
    static {
        // The current state is keyed by a single space, not an empty string, so callers must pass
        // " " to find it.
        estados.add(new KeyValue(" ", "Estado Vigente"));
        estados.add(new KeyValue("REA", "Permisos reasignados"));
        estados.add(new KeyValue("INC", "Incumplidos"));
        estados.add(new KeyValue("ICC", "Incumplidos/Cumplidos"));
        estados.add(new KeyValue("CUM", "Cumplidos"));
    }

    public static List findAllEstadosPermisoEmbarque() {
        return estados;
    }

    /**
     * Unlike most sibling catalogues, this returns the description directly, and it dereferences
     * the lookup result without checking it.
     */
    public static String findEstadoPermisoEmbarqueByCode(String code) {
        KeyValue kv= WellKnownInstanceHome.findWellKnownInstanceByCode(estados, code);
        return kv.getDescription();
    }
}

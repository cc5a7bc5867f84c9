/*
 * Holds six phone types in a shared list built once when the class loads. Each entry is a
 * TiposTelefonoT24KeyValue carrying a code letter, a description and a priority.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TiposTelefonoT24WellKnownInstanceHome extends WellKnownInstanceHome {
    private static final List tiposTelefono        = CollectionFactory.createList();

    static {
        // Priorities: "K", "M" and "P" share 1, then "Y" has 2, "S" 3 and "E" 4; the list order
        // follows these calls.
        tiposTelefono.add(new TiposTelefonoT24KeyValue("K", "CELULAR CLARO", 1));
        tiposTelefono.add(new TiposTelefonoT24KeyValue("M", "CELULAR MOVISTAR", 1));
        tiposTelefono.add(new TiposTelefonoT24KeyValue("P", "CELULAR PERSONAL", 1));
        tiposTelefono.add(new TiposTelefonoT24KeyValue("Y", "CELULAR GESTION", 2));
        tiposTelefono.add(new TiposTelefonoT24KeyValue("S", "NEXTEL", 3));
        tiposTelefono.add(new TiposTelefonoT24KeyValue("E", "CELULAR", 4));
    }

    public static List findAllTiposTelefono() {
        return tiposTelefono;
    }

    /**
     * The entry comes back typed as KeyValue, so callers must cast it to TiposTelefonoT24KeyValue
     * to read the priority.
     */
    public static KeyValue findTiposTelefonoByCode(String code) {
        return findWellKnownInstanceByCode(tiposTelefono, code);
    }

}

/*
 * Fixed two-entry catalogue mapping a change-type code to its label.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class ModDelWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List modDel = CollectionFactory.createList();
    static {
        // "M" is for modification and "B" for deletion; the labels are in Spanish with accents.
        modDel.add(new KeyValue("M", "Modificación"));
        modDel.add(new KeyValue("B", "Baja"));
    }

    public static List findAllModDel() {
        return modDel;
    }

    /**
     * Returns the entry whose key equals the code, through the shared parent helper.
     */
    public static KeyValue findModDelByCode(String code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(modDel, code);
    }

}

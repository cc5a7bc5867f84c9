/*
 * Fixed catalogue of period frequencies keyed by one-letter codes.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class FrecuenciasWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List frecuencias = CollectionFactory.createList();
    static {
        // Codes are single letters that do not always match the label's first letter: "S" is
        // Sub-Periodico while "E" is Semestral.
        frecuencias.add(new KeyValue("S", "Sub-Periodico"));
        frecuencias.add(new KeyValue("M", "Mensual"));
        frecuencias.add(new KeyValue("T", "Trimestral"));
        frecuencias.add(new KeyValue("C", "Cuatrimestral"));
        frecuencias.add(new KeyValue("E", "Semestral"));
    }

    public static List findAllFrecuencias() {
        return frecuencias;
    }

    /**
     * Returns the whole KeyValue entry, so callers read the key or the label as needed.
     */
    public static KeyValue findFrecuenciaByCode(String code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(frecuencias, code);
    }
}

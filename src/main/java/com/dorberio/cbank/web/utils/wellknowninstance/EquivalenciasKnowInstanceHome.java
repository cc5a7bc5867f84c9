/*
 * Holds key pairs mapped to a value and looks them up by both codes, using the composite-key
 * search of its parent.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Este contenedor se usa para mantener relaciones
 * de equivalencia entre dos claves.
 */
@Deprecated
public class EquivalenciasKnowInstanceHome extends KeyCompuestaKnowInstanceHome {

    private static Logger logger = Logger.getLogger(EquivalenciasKnowInstanceHome.class);
    
    /**
     * Nothing in this class adds entries, so findAll returns an empty list, and findByCode returns
     * the empty string the parent gives when no element matches.
     */
    private static final List<PrimaryKeyValue> equivalencias = CollectionFactory.createList();

    public static List findAll() {
        return equivalencias;
    }

    public static String findByCode(String code1, String code2) {
        return findWellKnownInstanceByCode(equivalencias, code1, code2);
    }
}

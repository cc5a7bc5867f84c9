/*
 * Keeps a fixed list of six segment code/description pairs and returns it whole or without codes
 * "5" and "6". It also finds one entry by exact code through the base-class search. The full list
 * is built once in the static block and shared by every caller.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.List;

import org.apache.commons.collections.Predicate;

public class SegmentosWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List  segmentos          = CollectionFactory.createList();

    static {
        segmentos.add(new KeyValue("1", "01 - Ejecutivo de Empresa Zonal"));
        segmentos.add(new KeyValue("2", "02 - Ejecutivo de Empresa Zonal"));
        segmentos.add(new KeyValue("3", "03 - Oficial de Negocios PyME"));
        segmentos.add(new KeyValue("4", "04 - Planta"));
        segmentos.add(new KeyValue("5", "05 - Entidades de Car\u00e1cter Social"));
        segmentos.add(new KeyValue("6", "06 - Institucionales"));
    }
    
    public static List findAllSegmentos() {
        return segmentos;
    }

    /**
     * Builds a new list on each call, so changes to the result leave segmentos untouched; with the
     * current data it holds the four entries with codes "1" to "4", in their original order.
     */
    public static List findAllSegmentosIndividuo() {
     
        final List auxList = CollectionFactory.createList();
        
        CollectionUtils.select(segmentos, new Predicate() {

            @Override
            public boolean evaluate(Object element) {
                
                KeyValue wli = (KeyValue) element;
                
                // Codes are compared as strings, so only an exact "5" or "6" is dropped.
                return (!wli.getCode().equals("5") && !wli.getCode().equals("6"));
                
            }
        }, auxList);
        
        return auxList;
    }
    
    public static KeyValue findSegmentoByCode(String code) {
        return findWellKnownInstanceByCode(segmentos, code);
    }

}

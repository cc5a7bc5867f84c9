/*
 * Gives the lookup classes one shared search that finds a KeyValue in a list whose code equals the
 * given string.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.List;

import org.apache.commons.collections.Predicate;

/**
 * WellKnownInstance Home Superclasse de instancias bem conhecidas
 */
public class WellKnownInstanceHome {

    /**
     * Each element is cast to KeyValue, so a list holding another type throws ClassCastException,
     * and an element with a null code throws NullPointerException. A null code argument matches
     * nothing, and matching is exact and case-sensitive.
     */
    protected static KeyValue findWellKnownInstanceByCode(List list, final String code) {
        
        KeyValue result = (KeyValue) CollectionUtils.find(list, new Predicate() {
            
            @Override
            public boolean evaluate(Object element) {
                KeyValue wki = (KeyValue) element;
                return wki.getCode().equals(code);
            }
        });

        // Whatever find yields is returned as it is, with no default object put in its place.
        return result;
    }

}

/*
 * Searches a list of PrimaryKeyValue elements for the one matching two codes together and returns
 * that element's value.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.List;

import org.apache.commons.collections.Predicate;

/**
 * Busqueda de valores identificados por una clave
 * compuesta de dos codigos.
 */
@Deprecated
public class KeyCompuestaKnowInstanceHome {

    /**
     * Element matching is delegated to PrimaryKeyValue's two-argument equals. Every element in the
     * list must be a PrimaryKeyValue, or the cast inside the predicate throws ClassCastException.
     */
    protected static String findWellKnownInstanceByCode(List list, final String code1, final String code2) {
        // CollectionUtils.find applies the anonymous predicate to the list's elements, and its
        // result is null-checked below.
        PrimaryKeyValue result = (PrimaryKeyValue) CollectionUtils.find(list,
                                                                       new Predicate() {
                                                                           @Override
                                                                           public boolean evaluate(Object element) {
                                                                               PrimaryKeyValue wki = (PrimaryKeyValue) element;
                                                                               return wki
                                                                                       .equals(code1, code2);
                                                                           }
                                                                       });
        // Yields the empty string rather than null when find gives null, so callers cannot tell a
        // missing pair from a pair whose value is "".
        return result != null ? result.getValue() : "";
    }
}

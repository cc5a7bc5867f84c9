/*
 * Fixed catalogue of email formats whose lookup returns the display text for a format code.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class FormatosEmailWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List formatos = CollectionFactory.createList();
    static {
        // Code and label coincide for html, but "txt" is shown as "texto".
        formatos.add(new KeyValue("html", "html"));
        formatos.add(new KeyValue("txt", "texto"));
    }

    public static List findAllFormatosEmail() {
        return formatos;
    }

    /**
     * Returns the description, so findFormatoEmailByCode("txt") gives "texto". The lookup result
     * is dereferenced without a check.
     */
    public static String findFormatoEmailByCode(String code) {
        KeyValue kv= WellKnownInstanceHome.findWellKnownInstanceByCode(formatos, code);
        return kv.getDescription();
    }
}

/*
 * Keeps two shared lists of work identification types. One holds the three codes "1" to "3"; the
 * other puts an entry with code "0" and an empty description in front of those same three.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class TiposIdentificacionLaboralWellKnownInstanceHome extends WellKnownInstanceHome {

    private static final List idLaborales          = CollectionFactory.createList();
    private static final List idLaboralesSinNulo          = CollectionFactory.createList();
    
    static {
      
        idLaboralesSinNulo.add(new KeyValue("1", "CUIT"));
        idLaboralesSinNulo.add(new KeyValue("2", "CUIL"));
        idLaboralesSinNulo.add(new KeyValue("3", "CDI"));
        
        // idLaboralesSinNulo must be filled first so that addAll has its three entries to copy;
        // both lists then hold the same KeyValue objects.
        idLaborales.add(new KeyValue("0", ""));
        idLaborales.addAll(idLaboralesSinNulo);
    }
    
    public static List findAllIdLaboral() {
        return idLaborales;
    }

    public static List findIdLaboralSinNulo() {
        return idLaboralesSinNulo;
    }
    
    /**
     * Searches the longer list, so code "0" is found and returns the entry with the empty
     * description.
     */
    public static KeyValue findIdLaboralByCode(String code) {
        return findWellKnownInstanceByCode(idLaborales, code);
    }
    
    

}

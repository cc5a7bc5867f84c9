package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * WellKnownInstanceHome (operacionComponenteWellKnownInstance)
 *
 */

public class OperacionComponenteWellKnownInstanceHome extends WellKnownInstanceHome {

    private static Logger logger = Logger.getLogger(OperacionComponenteWellKnownInstanceHome.class);
    
    private static final List componentes = CollectionFactory.createList();
    private static boolean cargado = false;

    static {
        cargarComponentes();
    }

    private static synchronized void cargarComponentes() {
        if (cargado) {
            return;
        }
        CommonQueriesService commonsEJB = null;

        try {
            //Buscar el EJB
            commonsEJB = (CommonQueriesService) ServiceLocator.getInstance().getEJBInstance(CommonQueriesService.class);

            List result = commonsEJB.getTiposOperacion();

            componentes.clear();
            if (result != null) {
                Map tipoOperacion = null;
                for (Iterator it = result.iterator(); it.hasNext();) {
                    tipoOperacion = (Map) it.next();
              
                    // The code is the operation type key and the description is the component key.
                    // Both are cast to String, so a map value of another type throws
                    // ClassCastException, which the catch below logs; the list is loaded again on
                    // the next lookup.
                    componentes.add(new KeyValue((String) tipoOperacion.get("tipoOperacionBusinessPk"), 
                                                 (String) tipoOperacion.get("componentBusinessPK")));
                }
            }
            cargado = true;
        } catch (Exception e) {
            logger.error("", e);
        }
        
    }

    public static List findAllOperacionComponente() {
        cargarComponentes();
        return componentes;
    }

    /**
     * A null code becomes "", so the lookup does not throw. It matches only an entry whose code is
     * "".
     */
    public static KeyValue findOperacionComponenteByCode(Long code) {
        return findOperacionComponenteByCode(code != null ? code.toString() : "");
    }

    public static KeyValue findOperacionComponenteByCode(String code) {
        cargarComponentes();
        return findWellKnownInstanceByCode(componentes, code);
    }

}

package com.dorberio.cbank.web.utils.wellknowninstance;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.cbank.domain.dto.comercios.TipoResumenComerciosDTO;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * WellKnownInstanceHome (tarjeta)
 *
 */
public class TarjetaWellKnownInstanceHome extends WellKnownInstanceHome {

    private static Logger logger = Logger.getLogger(TarjetaWellKnownInstanceHome.class);

    private static final List tarjeta = CollectionFactory.createList();

    static {

        CommonQueriesService commonsEJB = null;

        try {
            //Buscar el EJB
            commonsEJB =
                (CommonQueriesService) ServiceLocator.getInstance().getEJBInstance(
                                                                                   CommonQueriesService.class);

            // Loaded once, when the class is loaded. Any failure is only logged and leaves the
            // list empty, or partly filled, for the life of the class, and later lookups then
            // return null.
            List result = commonsEJB.getTiposResumenesComercios();

            if (result != null) {

                for (Iterator it = result.iterator(); it.hasNext();) {

                    TipoResumenComerciosDTO resumen = (TipoResumenComerciosDTO) it.next();

                    tarjeta.add(new KeyValue(resumen.getBusinessPk(), resumen.getDescription()));
                }
            }

        } catch (Exception e) {
            logger.error("", e);
        }
    }

    public static List findAllTarjeta() {
        return tarjeta;
    }

    public static KeyValue findTarjetaByCode(String code) {
        return findWellKnownInstanceByCode(tarjeta, code);
    }
    

}

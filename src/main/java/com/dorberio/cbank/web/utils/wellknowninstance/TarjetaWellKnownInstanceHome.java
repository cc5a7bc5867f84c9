/*
 * Loads card summary types from the CommonQueriesService EJB into a shared list of
 * code/description pairs and serves that list whole or looked up by code. The synchronized loader
 * runs from the static block and again at the start of each find method. Once a load has finished,
 * the cargado flag turns those later calls into no-ops, so the remote query normally runs once.
 */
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
    private static boolean cargado = false;

    static {
        cargarTarjetas();
    }

    /**
     * Synchronized on the class so that two threads cannot fill the list at the same time.
     */
    private static synchronized void cargarTarjetas() {
        if (cargado) {
            return;
        }
        CommonQueriesService commonsEJB = null;

        try {
            //Buscar el EJB
            commonsEJB =
                (CommonQueriesService) ServiceLocator.getInstance().getEJBInstance(
                                                                                   CommonQueriesService.class);

            // Loaded when the class is loaded. A failure is logged and the list is loaded again
            // on the next lookup.
            List result = commonsEJB.getTiposResumenesComercios();

            // Clearing first drops any entries left by an earlier attempt that threw partway
            // through, so a retry does not duplicate them.
            tarjeta.clear();
            // A null result leaves the list empty but still sets cargado, so no reload is tried
            // afterwards.
            if (result != null) {

                for (Iterator it = result.iterator(); it.hasNext();) {

                    TipoResumenComerciosDTO resumen = (TipoResumenComerciosDTO) it.next();

                    // Each DTO's business key becomes the code, and its description becomes the
                    // description.
                    tarjeta.add(new KeyValue(resumen.getBusinessPk(), resumen.getDescription()));
                }
            }
            cargado = true;
        } catch (Exception e) {
            logger.error("", e);
        }
    }

    public static List findAllTarjeta() {
        cargarTarjetas();
        return tarjeta;
    }

    public static KeyValue findTarjetaByCode(String code) {
        cargarTarjetas();
        return findWellKnownInstanceByCode(tarjeta, code);
    }
    

}

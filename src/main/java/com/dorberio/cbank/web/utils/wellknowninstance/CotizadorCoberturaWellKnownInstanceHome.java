package com.dorberio.cbank.web.utils.wellknowninstance;

import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The catalogue is filled once from a remote query, when the class is first loaded or,
 * if that fails, on a later lookup.
 */
public class CotizadorCoberturaWellKnownInstanceHome extends WellKnownInstanceHome {

    private static Logger logger = Logger.getLogger(CotizadorCoberturaWellKnownInstanceHome.class);

    private static final List coberturas = CollectionFactory.createList();
    private static boolean cargado = false;
    static {
        cargarCoberturas();
    }

    private static synchronized void cargarCoberturas() {
        if (cargado) {
            return;
        }
        CommonQueriesService commonsEJB = null;
        // Any failure is logged, and the list stays empty until a later lookup loads it.
        // It is retried on the next lookup.
        try {
            commonsEJB =
                    (CommonQueriesService) ServiceLocator.getInstance().getEJBInstance(
                            CommonQueriesService.class);
            List result = commonsEJB.getTipoCoberturaCombinadoFamiliar();
            // A null result leaves the list empty rather than failing.
            coberturas.clear();
            if (result != null) {

                for (Iterator it = result.iterator(); it.hasNext();) {
                    CoberturaDTO cobertura = (CoberturaDTO) it.next();
                    coberturas.add(new CotizadorCoberturaKeyValue(cobertura.getCodigo(), cobertura
                            .getDescripcion(), cobertura.getImporte()));
                }
            }
            cargado = true;
        } catch (Exception e) {
            logger.error("",e);
        }
    }

    public static List findAllCoberturas() {
        cargarCoberturas();
        return coberturas;
    }

    /**
     * Searches the cobertura list, despite the method name.
     */
    public static KeyValue findTarjetaByCode(String code) {
        cargarCoberturas();
        return WellKnownInstanceHome.findWellKnownInstanceByCode(coberturas, code);
    }
}

package com.dorberio.cbank.web.utils.wellknowninstance;

import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The catalogue is filled once, when the class is first loaded, from a remote query.
 */
public class CotizadorCoberturaWellKnownInstanceHome extends WellKnownInstanceHome {

    private static Logger logger = Logger.getLogger(CotizadorCoberturaWellKnownInstanceHome.class);

    private static final List coberturas = CollectionFactory.createList();
    static {
        CommonQueriesService commonsEJB = null;
        // Any failure is only logged, and the list stays empty for the life of the class loader.
        // It is never retried.
        try {
            commonsEJB =
                    (CommonQueriesService) ServiceLocator.getInstance().getEJBInstance(
                            CommonQueriesService.class);
            List result = commonsEJB.getTipoCoberturaCombinadoFamiliar();
            // A null result leaves the list empty rather than failing.
            if (result != null) {

                for (Iterator it = result.iterator(); it.hasNext();) {
                    CoberturaDTO cobertura = (CoberturaDTO) it.next();
                    coberturas.add(new CotizadorCoberturaKeyValue(cobertura.getCodigo(), cobertura
                            .getDescripcion(), cobertura.getImporte()));
                }
            }
        } catch (Exception e) {
            logger.error("",e);
        }
    }

    public static List findAllCoberturas() {
        return coberturas;
    }

    /**
     * Searches the cobertura list, despite the method name.
     */
    public static KeyValue findTarjetaByCode(String code) {
        return (KeyValue) WellKnownInstanceHome.findWellKnownInstanceByCode(coberturas, code);
    }
}

/*
 * Fixed catalogue of thirteen operation states, each keyed by the toString of its PKConstants
 * value and paired with a display label. The list is built once when the class loads and is shared
 * by all callers.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class EstadosRegOperWellKnownInstanceHome extends WellKnownInstanceHome {

    /**
     * Insertion order in the static block below is the order findAllestados returns, so reordering
     * these lines changes that order.
     */
    private static final List estados = CollectionFactory.createList();
    static {
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_ACTIVADA.toString(), "Activada"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_ACEPTADA.toString(), "Aceptada"));
        // Partially accepted is registered here as well as in the catalogue of states with a
        // reason, each with its own label casing.
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE
                .toString(),"Aceptada Parcialmente"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_RECHAZADA.toString(), "Rechazada"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_RETENIDA.toString(), "Retenida"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_EN_TRANSMISION_A_HOST.toString(),
                "En Transmision a Host"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST.toString(),
                "En Procesamiento por Host"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_PENDIENTE_DE_AUTORIZACION.toString(),
                "Pendiente de Autorizacion"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_ENVIADA_A_CAMARA_COMPENSADORA
                .toString(),"Enviada a Camara Compensadora"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_ANULADA.toString(), "Anulada"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_CANCELADA.toString(), "Cancelada"));
        // The batch-processing state is kept separate from the ordinary processing-by-host state
        // above, so the two have distinct codes.
        estados
                .add(new KeyValue(PKConstants.ESTADO_OPERACION_BATCH_EN_PROCESAMIENTO_POR_HOST
                        .toString(), "Batch en Procesamiento por Host"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_EN_BANCO_DESTINO.toString(),
                "En Banco Destino"));
    }

    /**
     * Returns the shared static list itself rather than a copy.
     */
    public static List findAllestados() {
        return estados;
    }

    /**
     * Expects the string form of a PKConstants value; a Long must be converted by the caller,
     * since there is no Long overload here.
     */
    public static KeyValue findEstadoByCode(String code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(estados, code);
    }
}

/*
 * Fixed catalogue of four operation states. Each state is keyed by the string form of its
 * PKConstants value, so lookups take either that string or the Long itself.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class EstadosOperConMotivoWellKnownInstanceHome extends WellKnownInstanceHome {

    /**
     * Entry order is rejected, partially accepted, processing by host, cancelled; any list built
     * from findAllestados follows this order.
     */
    private static final List estados = CollectionFactory.createList();
    static {
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_RECHAZADA.toString(), "Rechazada"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_ACEPTADA_PARCIALMENTE
                .toString(), "Aceptada parcialmente"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST.toString(),
                "En procesamiento por host"));
        estados.add(new KeyValue(PKConstants.ESTADO_OPERACION_CANCELADA.toString(), "Cancelada"));
    }

    public static List findAllestados() {
        return estados;
    }

    /**
     * The code must be the textual form of the constant. For example, passing
     * ESTADO_OPERACION_CANCELADA.toString() finds "Cancelada".
     */
    public static KeyValue findEstadoByCode(String code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(estados, code);
    }
    
    /**
     * Converts the Long with toString before searching, so a null argument throws
     * NullPointerException here.
     */
    public static KeyValue findEstadoByCode(Long code) {
        return WellKnownInstanceHome.findWellKnownInstanceByCode(estados, code.toString());
    }
}

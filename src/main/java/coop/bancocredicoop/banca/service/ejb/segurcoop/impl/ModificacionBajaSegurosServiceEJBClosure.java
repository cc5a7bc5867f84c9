/*
 * Orders TiposAseguradorasProductosDTO values ascending by the natural ordering of
 * getBusinessPK().
 */
package coop.bancocredicoop.banca.service.ejb.segurcoop.impl;

import coop.bancocredicoop.dto.seguros.TiposAseguradorasProductosDTO;

import java.util.Comparator;

/**
 * Comparator para los productos de Aseguradoras
 * Compara businesPK de TiposAseguradorasProductosDTO
 *
 */
class ModificacionBajaSegurosServiceEJBClosure implements Comparator<TiposAseguradorasProductosDTO> {
    final ModificacionBajaSegurosServiceEJB ejb;

    ModificacionBajaSegurosServiceEJBClosure(ModificacionBajaSegurosServiceEJB ejb) {
        this.ejb = ejb;
    }

    /**
     * Delegates to compareTo on the first key, so a null businessPK on prod1 throws
     * NullPointerException; equal keys return 0 and tie in a sort.
     */
    @Override public int compare(TiposAseguradorasProductosDTO prod1, TiposAseguradorasProductosDTO prod2) {
        return prod1.getBusinessPK().compareTo(prod2.getBusinessPK());
        
    }
}

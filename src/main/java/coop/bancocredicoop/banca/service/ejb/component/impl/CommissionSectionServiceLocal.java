package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.Map;

/**
 * Servicio de tramos de comisión
 */
public interface CommissionSectionServiceLocal extends CRUDServiceLocal{

    /**
     * Indica si un tramo puede eliminarse o no.
     * Un tramo puede eliminarse si no está contenido en ninguna COMISION con que un convenio puede adherirse
     * @param searchResult
     * @return
     */
    public boolean canBeDeleted(Map searchResult, Map otrosParametros) throws Exception ;
}

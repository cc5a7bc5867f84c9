package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Servicio de tramos de comisión
 */
public interface CommissionSectionService extends CRUDService{

    /**
     * Indica si un tramo puede eliminarse o no.
     * Un tramo puede eliminarse si no está contenido en ninguna COMISION con que un convenio puede adherirse
     * @param searchResult
     * @return
     */
    public boolean canBeDeleted(Map searchResult, Map otrosParametros) throws Exception , RemoteException;
}

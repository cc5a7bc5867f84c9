/*
 * Forwards a filtered query for one account to a remote RecaudacionService, which is looked up
 * through the ServiceLocator when the delegate is created. Every filter arrives as a string and is
 * passed on with no parsing.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.recaudacion.impl.RecaudacionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class RecaudacionDelegate implements RecaudacionService {

    private RecaudacionService recaudacion;

    public RecaudacionDelegate() throws ServiceException {
        init();
    }

    /**
     * Called only from the constructor; a ServiceException raised by the lookup leaves the caller
     * of new without a delegate.
     */
    private void init() throws ServiceException {
        recaudacion = (RecaudacionService)ServiceLocator.getInstance().getEJBInstance(RecaudacionService.class);
    }

    @Override
    public List getRecaudacionInstantanea(String tipoCuenta, String banco, String sucursal, String cuenta, String desde, String hasta, String depositante,
            String depositanteHasta, String importe, String importeHasta, Map hashLogger) throws SQLException, RemoteException, Exception {
        // All ten filter strings and hashLogger go to the service in declared order; no conversion
        // or validation happens here, so empty or malformed values are left to the service.
        return recaudacion.getRecaudacionInstantanea(tipoCuenta, banco, sucursal, cuenta, desde, hasta, depositante, depositanteHasta, importe,
                importeHasta, hashLogger);
    }

}

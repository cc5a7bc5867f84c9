/*
 * Forwards a card and deposit query to a remote RecaudacionTarjetasDepositosService, which is
 * looked up through the ServiceLocator when the delegate is built. Its single method passes every
 * argument through unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.recaudacion.impl.RecaudacionTarjetasDepositosService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class RecaudacionTarjetasDepositosDelegate implements RecaudacionTarjetasDepositosService {

    private RecaudacionTarjetasDepositosService recaudacion;

    public RecaudacionTarjetasDepositosDelegate() throws ServiceException {
        init();
    }

    /**
     * Runs only from the constructor, so the field is set once per instance; the cast fails with
     * ClassCastException if the locator returns another type.
     */
    private void init() throws ServiceException {
        recaudacion = (RecaudacionTarjetasDepositosService)ServiceLocator.getInstance().getEJBInstance(RecaudacionTarjetasDepositosService.class);
    }

    @Override
    public List getRecaudacionTarjetasDepositos(String banco, String grupoCuenta, String numeroSubcuenta, String clienteFranquicia, String comercioAbierto, String diaComercioAbierto,
            String secuenciaGlobal, String tarjetaCompleta, String selectionEntVto, Map hashLogger) throws SQLException, RemoteException, Exception {
        // The nine string parameters and hashLogger reach the service in declared order without
        // trimming or checks; SQLException, RemoteException or any other exception it throws
        // propagates to the caller.
        return recaudacion.getRecaudacionTarjetasDepositos(banco, grupoCuenta, numeroSubcuenta, clienteFranquicia, comercioAbierto, diaComercioAbierto, secuenciaGlobal, tarjetaCompleta,
                selectionEntVto, hashLogger);
    }
}

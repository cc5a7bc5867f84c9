/*
 * Passes VEP queries and operations to a VepService obtained from ServiceLocator in the
 * constructor. Each method hands its arguments to the VepService method of the same name and
 * returns its result unchanged, and any exception from that call reaches the caller as is, since
 * nothing here catches or wraps it.
 */
package coop.bancocredicoop.service.delegates.pagoServicios;

import coop.bancocredicoop.banca.service.ejb.pas.impl.VepService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.RemoteException;
import java.util.Map;

public class VepDelegate implements VepService {


    private VepService vepService;

    /**
     * The lookup exception is not caught here, unlike the delegates that wrap it: any failure from
     * getInstance or getEJBInstance propagates through the declared throws Exception, so callers
     * must handle a checked exception just to build the delegate.
     */
    public VepDelegate() throws Exception {

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        this.vepService = (VepService) serviceLocator
                .getEJBInstance(VepService.class);

    }


    @Override
    public LinkResultDTO generarToken(String cuit, String cuitAdhe,
            String tipoExec, String usuario) throws Exception, RemoteException, BusinessException {
        return this.vepService.generarToken(cuit, cuitAdhe, tipoExec, usuario);
    }

    @Override
    public String retrieveCuitAdherenteVEP(Long idOperador) throws Exception, RemoteException, BusinessException {
        return this.vepService.retrieveCuitAdherenteVEP(idOperador);
    }

    @Override
    public LinkResultDTO consultaContribuyentesAdh(String nTarjeta, String cuitAdh, String canal, String operador) throws Exception, RemoteException, BusinessException {
        return this.vepService.consultaContribuyentesAdh(nTarjeta, cuitAdh, canal, operador);
    }

    /**
     * The datosConsulta map is forwarded untouched; which keys it must carry is decided by the
     * VepService implementation, not by this delegate.
     */
    @Override
    public LinkResultDTO consultaVepsPendientes(String nTarjeta, String cuitAdh, String canal, String operador, Map datosConsulta) throws Exception, RemoteException, BusinessException {
        return this.vepService.consultaVepsPendientes(nTarjeta, cuitAdh, canal, operador, datosConsulta);
    }

    @Override
    public LinkResultDTO eliminarVep(String nTarjeta, String cuitAdh, String canal, String operador, String vepBarCode) throws Exception, RemoteException, BusinessException {
        return this.vepService.eliminarVep(nTarjeta, cuitAdh, canal, operador, vepBarCode);
    }

    @Override
    public LinkResultDTO consultaVepsPagados(String nTarjeta, String cuitAdh, String canal, String operador, Map datosConsulta) throws Exception, RemoteException, BusinessException {
        return this.vepService.consultaVepsPagados(nTarjeta, cuitAdh, canal, operador, datosConsulta);
    }

    @Override
    public String getOperadorAfip(Long usuarioCabal, Long operador) throws RemoteException, Exception {
        return this.vepService.getOperadorAfip(usuarioCabal, operador);
    }


}

/*
 * Gives web code access to the NavegationService EJB, whose methods declare TN3270Exception. A
 * field initializer looks the EJB up when the delegate is built. Each method forwards its
 * arguments in the same order and returns the service's Collection, Map, List, String or boolean
 * unchanged. Nothing is filtered, converted or cached here, so each call goes to the remote
 * service.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.banca.service.ejb.tn3270.impl.NavegationService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class NavegationDelegate implements NavegationService{
    /**
     * The lookup's checked ServiceException is why the otherwise empty constructor declares it.
     */
    NavegationService navegationService = (NavegationService) ServiceLocator.getInstance().getEJBInstance(NavegationService.class);
    
	public NavegationDelegate() throws ServiceException {
	}

    /**
     * An override may not declare checked exceptions beyond those of the interface method, so
     * widening a throws clause in this class also means changing NavegationService.
     */
    @Override
    public Collection getCardMovements(String accountNumber, Map loggerMap) throws TN3270Exception,
            Exception, RemoteException {
        return navegationService.getCardMovements(accountNumber, loggerMap);
    }

    /**
     * The arguments are forwarded in the same order as declared: account, logger map, then the
     * date range as two strings.
     */
    @Override
    public Collection getDebitosAutomaticos(String accountNumber,
                                            Map loggerMap,
                                            String fechaDesde,
                                            String fechaHasta)
      throws TN3270Exception, Exception, RemoteException {
        return navegationService.getDebitosAutomaticos(accountNumber, loggerMap, fechaDesde, fechaHasta);
    }

    @Override
    public Map getDatosAdherente(String accountNumber, Map loggerMap) throws TN3270Exception,
            Exception,
            RemoteException {
        return navegationService.getDatosAdherente(accountNumber, loggerMap);
    }

    /**
     * Unlike the methods before it, this one takes no logger map, and its throws clause lists only
     * RemoteException and TN3270Exception.
     */
    @Override
    public Map getDisponiblesResumen(String cuenta, Long idTipoDocAdh, String nroDocAdh)
      throws RemoteException, TN3270Exception {
        return navegationService.getDisponiblesResumen(cuenta, idTipoDocAdh, nroDocAdh);
    }

    /**
     * The key string is passed through untouched; its meaning is set by the service.
     */
    @Override
    public Map getDetalleResumen(String cuenta, String key)
      throws RemoteException, TN3270Exception {
        return navegationService.getDetalleResumen(cuenta, key);
    }

    @Override
    public Map getVisionComerciosDatos(String cuit, String nroComercio)
      throws Exception, RemoteException, TN3270Exception {
        return navegationService.getVisionComerciosDatos(cuit, nroComercio);
    }

    /**
     * All three strings go to the service as given, in the same order.
     */
    @Override
    public Map getVisionDetalles(String consulta, String detalle,
                                 String pantalla)
      throws RemoteException, TN3270Exception {
        return navegationService.getVisionDetalles(consulta, detalle, pantalla);
    }

    @Override
    public List getVisionComercios(String cadena)
      throws Exception, RemoteException, TN3270Exception {
        return navegationService.getVisionComercios(cadena);
    }

    @Override
    public Map getVisionDetalleLiquidaciones(String comercio, String liquidacion)
      throws TN3270Exception, RemoteException {
        return navegationService.getVisionDetalleLiquidaciones(comercio, liquidacion);
    }

    @Override
    public Map getEstadisticasDetail(String cuenta)
      throws RemoteException, TN3270Exception{
        return navegationService.getEstadisticasDetail(cuenta);
    }
    
    /**
     * Returns the service's primitive boolean result.
     */
    @Override
    public boolean isTitular(String cuenta, Long idTipoDocAdh, String nroDocAdh)
        throws TN3270Exception, Exception, RemoteException {
        return navegationService.isTitular(cuenta, idTipoDocAdh, nroDocAdh);
    }
    
    @Override
    public Map getSaldoTarjetaCabalMultiple(String nroTarjeta)
	  throws RemoteException, TN3270Exception {
        return navegationService.getSaldoTarjetaCabalMultiple(nroTarjeta);
    }
    
    /**
     * The logger map comes last here, after the card number and date range, unlike the
     * account-based methods above.
     */
    @Override
    public Collection getMovimientosTarjetaCabalMultiple(String nroTarjeta, 
                                                         String fechaDesde, 
                                                         String fechaHasta,
                                                         Map loggerMap) throws Exception, RemoteException,  TN3270Exception {
        return navegationService.getMovimientosTarjetaCabalMultiple(nroTarjeta, fechaDesde, fechaHasta, loggerMap);
    }
    
    /**
     * Returns the service's String result as is; the delegate does not read it.
     */
    @Override
    public String tieneTarjetaCabal(String tipoDoc,String nroDoc) throws Exception , RemoteException, TN3270Exception{
        return navegationService.tieneTarjetaCabal(tipoDoc, nroDoc);
    }
    
    @Override
    public List getTarjetasCabal(String tipoDoc, String nroDoc) throws TN3270Exception, Exception, RemoteException{
        return navegationService.getTarjetasCabal(tipoDoc, nroDoc);
    }    
    
    /**
     * The service may throw ParseException, which reaches the caller unchanged.
     */
    @Override
    public List obtenerTarjetasDebito( String tipoDoc, String numDoc ) throws TN3270Exception, ParseException, RemoteException {
        return navegationService.obtenerTarjetasDebito( tipoDoc, numDoc );
    }
    /**
     * ProgramException is listed among the declared exceptions and, like all the others, is passed
     * on unwrapped.
     */
    @Override
    public String obtenerClaseLimiteTarjetaDebito( String nroTarjetaDebito ) throws TN3270Exception, ParseException, ProgramException, RemoteException{
        return navegationService.obtenerClaseLimiteTarjetaDebito( nroTarjetaDebito );
    }
}

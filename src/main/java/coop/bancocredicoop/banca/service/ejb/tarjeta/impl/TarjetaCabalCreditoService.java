/*
 * Declares the remote queries for a Cabal credit card account: the user's cards, then account
 * information, available amounts, pending authorization movements, automatic debits and the yearly
 * consumption report for one chosen card. The Map comes first in every method. All but the card
 * lookups take a TarjetaCreditoCabalDTO of the kind getCuentasCabal returns.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.dto.tarjetas.credito.cabal.DebitoAutomaticoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.DisponibleTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformacionCuentaTarjetaCreditoCablaDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformeAnualConsumosTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.MovimientoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.TarjetaCreditoCabalDTO;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

public interface TarjetaCabalCreditoService {
    /**
     * Results come back as Sets, so entries that are equal by their equals method appear once.
     */
    public Set<TarjetaCreditoCabalDTO> getCuentasCabal(
            Map dto,String type, String code)
            throws Exception, RemoteException;
    
    public InformacionCuentaTarjetaCreditoCablaDTO cargarInformacionCuentaEnDTO(
            Map dto, TarjetaCreditoCabalDTO tarjetaCabal)
            throws Exception, RemoteException;
    
    public Set<DisponibleTarjetaCreditoCabalDTO> cargarDatosDisponiblesDeLaCuenta(Map dto, TarjetaCreditoCabalDTO tarjetaCabal) throws Exception, RemoteException;

    public MovimientoTarjetaCreditoCabalDTO cargarDatosMovimientosAutorizacionesPendientes(
            Map dto, TarjetaCreditoCabalDTO tarjetaCabal)
            throws Exception, RemoteException;

    public Set<DebitoAutomaticoTarjetaCreditoCabalDTO> cargarDebitosAutomaticos(
            Map dto, TarjetaCreditoCabalDTO tarjeta)
            throws Exception, RemoteException;
    
    public Set<InformeAnualConsumosTarjetaCreditoCabalDTO> cargarInformeAnualConsumos(
            Map dto, TarjetaCreditoCabalDTO tarjeta) throws Exception, RemoteException;
    
    /**
     * Overload adding a Boolean discriminar flag; unlike the others it declares only Exception, so
     * a remote failure surfaces through that broader type.
     */
    public Set<TarjetaCreditoCabalDTO> getCuentasCabal(
            Map dto, String type, String code, Boolean discriminar)
            throws Exception;
}

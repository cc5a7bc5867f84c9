/*
 * Declares the remote operations on Cabal cards: blocking and listing rubros; adding, removing and
 * listing travel notices; consulting, applying, cancelling and listing cuotificaciones; and
 * account information, countries, automatic debits, cards, virtual cards and limits. Every method
 * takes a trailing Map and declares both RemoteException and Exception. Most take one request DTO,
 * while a few take a card or client number string plus a Numeric id instead. The void methods
 * report failure only through their declared exceptions, so a normal return is their only sign of
 * success.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.cabal.tarjetas.AvisoViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.AvisosViajeTarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.BloqueoRubroDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CalculoCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CancelarCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ConsultaRubrosDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.CuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DebitoDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DetalleCuotificacionDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.DetalleTarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.EliminarAvisoViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.InformacionCuentaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.LimitesDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.ListarAvisosViajeDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.NuevaTarjetaVirtualDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.PaisDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.RubroDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.TarjetaDTO;
import coop.bancocredicoop.dto.cabal.tarjetas.TarjetaVirtualDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CabalAlDiaService {
    
    
    public void bloquearRubro(BloqueoRubroDTO bloqueoDTO, Map map) throws RemoteException, Exception;
    
    public List<RubroDTO> listarRubroPorTarjeta(ConsultaRubrosDTO consultaDTO, Map map) throws RemoteException, Exception;
    
    public void avisoViaje(AvisoViajeDTO avisoDTO, Map map) throws RemoteException, Exception;
    
    public void eliminarAvisoViaje(EliminarAvisoViajeDTO eliminarDTO, Map map) throws RemoteException, Exception;
    
    public List<AvisosViajeTarjetaDTO> listarAvisosViaje(ListarAvisosViajeDTO listarDTO, Map map) throws RemoteException, Exception;
    
    /**
     * Returns nothing; consultarCuotificacion is the separate call that yields a
     * CalculoCuotificacionDTO, and nothing here forces it to run first.
     */
    public void cuotificar(CuotificacionDTO cuotifacionDTO, Map map) throws RemoteException, Exception;
    
    public CalculoCuotificacionDTO consultarCuotificacion(ConsultaCuotificacionDTO consultaDTO, Map map) throws RemoteException, Exception;
    
    public void cancelarCuotificacion(CancelarCuotificacionDTO cancelarDTO, Map map) throws RemoteException, Exception;
    
    /**
     * Takes the card number as a String and the client id as a Numeric, whereas listarTarjetas
     * takes the client number as a String and the card id as a Numeric; swapping them still
     * compiles.
     */
    public List<DetalleCuotificacionDTO> listarCuotificaciones(String numeroTarjeta, Numeric idCliente, Map map) throws RemoteException, Exception;
   
    public InformacionCuentaDTO informacionDeCuenta(String numeroTarjeta, Map map) throws RemoteException, Exception;
    
    /**
     * The only method whose sole input is the trailing Map.
     */
    public List<PaisDTO> listarPaises(Map map) throws RemoteException, Exception;
    
    public List<DebitoDTO> listarDebitosAutomaticos(ConsultaDebitosAutomaticosDTO consultaDebitoDTO, Map map) throws RemoteException, Exception;
    
    public List<DetalleTarjetaDTO> listarTarjetas(String numeroCliente, Numeric idTarjeta, Map map) throws RemoteException, Exception;
    
    /**
     * Returns the created TarjetaVirtualDTO, while eliminarTarjetaVirtual takes only the virtual
     * card number string.
     */
    public TarjetaVirtualDTO altaTarjetaVirtual(NuevaTarjetaVirtualDTO tarjetaVirtualDTO, Map map) throws RemoteException, Exception;
    
    public List<TarjetaVirtualDTO> listarTarjetasVirtuales(String numeroTarjeta, Numeric idTarjeta, Map map) throws RemoteException, Exception;
    
    public void eliminarTarjetaVirtual(String numeroTarjetaVirtual, Map map) throws RemoteException, Exception;
    
    /**
     * Takes the card, a RubroDTO and the new limit as a Numeric; listarLimites returns one
     * LimitesDTO, not a List.
     */
    public void modificarLimite(TarjetaDTO tarjetadto, RubroDTO rubroTarjetaTipoConDescDTO, Numeric nuevoMontoLimite, Map map) throws RemoteException, Exception;
    
    public LimitesDTO listarLimites(TarjetaDTO tarjetaDTO, Map map) throws RemoteException, Exception;
	
}

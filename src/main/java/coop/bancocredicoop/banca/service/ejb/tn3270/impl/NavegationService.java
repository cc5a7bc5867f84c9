package coop.bancocredicoop.banca.service.ejb.tn3270.impl;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.common.exception.ProgramException;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Every lookup takes a login string first and reports host failures as TN3270Exception, so callers
 * must catch it even when no other error is possible.
 */
public interface NavegationService {  
    // Retorna movimientos de tarjetas de Credito
    public Collection getCardMovements(String loginEnTran, Map criteria) throws TN3270Exception, Exception, RemoteException;

    // Retorna los debitos automaticos de la tarjeta
    public Collection getDebitosAutomaticos(String loginEnTran, Map criteria, String nroTarjeta,String cuentaDebito) throws TN3270Exception, Exception, RemoteException;

    // Retorna en un Map los datos del adherente
    public Map getDatosAdherente(String loginEnTran, Map criteria) throws TN3270Exception, Exception, RemoteException;

    // Retorna en un Map los disponibles del resumen
    public Map getDisponiblesResumen(String loginEnTran, Long idCuenta, String nroTarjeta) throws TN3270Exception, RemoteException;
    
    // Retorna el detalle de un resumen 
    public Map getDetalleResumen(String loginEnTran, String idResumen) throws TN3270Exception, RemoteException;

    // Obtiene datos estadisticos
	public Map getEstadisticasDetail(String datetrxstr) throws TN3270Exception, RemoteException;
    
    // Retorna un listado de comercios afiliados a la tarjeta
    public List getVisionComercios(String loginEnTran) throws TN3270Exception, Exception, RemoteException;
    
    // Retorna los datos de los comercios afiliados a la tarjeta
    public Map getVisionComerciosDatos(String loginEnTran, String nroEstable) throws TN3270Exception, Exception, RemoteException;
 
    // Retorna la lista de datos de los ultimos resumenes de un comercio
    public Map getVisionDetalles(String loginEnTran, String nroEstable,String fechaResumen)throws TN3270Exception, RemoteException;
    
    // Retorna la lista de datos de liquidaciones futuras de un comercio
    public Map getVisionDetalleLiquidaciones(String loginEnTran, String nroEstable)throws TN3270Exception, RemoteException;
    
    // Indica si la tarjeta es Titular de la cuenta 
   	public boolean isTitular(String loginEnTran, Long idCuenta, String idTarjeta)throws TN3270Exception, Exception, RemoteException;
    
	// Retorna saldos de la tarjeta Cabal multiple
    public Map getSaldoTarjetaCabalMultiple(String logentran) throws TN3270Exception, RemoteException;
    
    // Retorna movimientos de una tarjeta Cabal multiple
    public Collection getMovimientosTarjetaCabalMultiple(String logentran,String nroTarjeta,String fechaDesde,Map criteria) throws TN3270Exception, RemoteException,Exception;

	// Indica si tiene tarjeta Cabal
	public String tieneTarjetaCabal(String login, String usuario) throws TN3270Exception, RemoteException,Exception;
	
	// Devuelve los datos de las tarjetas Cabal
	public List getTarjetasCabal(String login, String nroTarjeta) throws TN3270Exception, RemoteException,Exception;

	// Devuelve los datos de las tarjetas Cabal-Debito
	public List obtenerTarjetasDebito(String login,String nroTarjeta) throws TN3270Exception, ParseException, RemoteException;

	// Devuelve la clase de limite de las tarjetas Cabal-Debito
	public String obtenerClaseLimiteTarjetaDebito(String nroTarjeta) throws TN3270Exception, ParseException, ProgramException, RemoteException;
}

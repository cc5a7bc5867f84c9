/*
 * Local contract for card and merchant queries over a TN3270 connection. Results come back as
 * untyped Map, List or Collection, so callers must know the keys and element types. All fourteen
 * methods declare TN3270Exception and none declares RemoteException. Every method except
 * getEstadisticasDetail and obtenerClaseLimiteTarjetaDebito takes a login string as its first
 * argument.
 */
package coop.bancocredicoop.banca.service.ejb.tn3270.impl;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface NavegationServiceLocal
{
	/**
	 * criteria is a raw Map passed along with the login, so its keys must match what the
	 * implementation reads.
	 */
	public Collection getCardMovements(String loginEnTran, Map criteria) throws TN3270Exception, Exception;

	public Collection getDebitosAutomaticos(String loginEnTran, Map criteria, String nroTarjeta,String cuentaDebito) throws TN3270Exception, Exception;

	public Map getDatosAdherente(String loginEnTran, Map criteria) throws TN3270Exception, Exception;

	public Map getDisponiblesResumen(String loginEnTran, Long idCuenta, String nroTarjeta) throws TN3270Exception;
    
    public Map getDetalleResumen(String loginEnTran, String idResumen) throws TN3270Exception;

	/**
	 * One of the two methods here with no login argument; the date arrives as a String, not a
	 * Date.
	 */
	public Map getEstadisticasDetail(String datetrxstr) throws TN3270Exception;
	
    public List getVisionComercios(String loginEnTran) throws TN3270Exception, Exception;

    public Map getVisionComerciosDatos(String loginEnTran, String nroEstable) throws TN3270Exception, Exception;
    
    public Map getVisionDetalles(String loginEnTran, String nroEstable, String fechaResumen) throws TN3270Exception;
  
    public Map getVisionDetalleLiquidaciones(String loginEnTran, String nroEstable) throws TN3270Exception;
    
    /**
     * Answers yes or no for one account id and card id pair under the given login.
     */
    public boolean isTitular(String loginEnTran, Long idCuenta, String idTarjeta)throws TN3270Exception, Exception;
    
    public String tieneTarjetaCabal(String login, String usuario) throws TN3270Exception, Exception;

	/**
	 * This method and the next declare java.text.ParseException alongside TN3270Exception, so
	 * callers must handle both.
	 */
	public List obtenerTarjetasDebito(String login,String nroTarjeta) throws TN3270Exception, ParseException;

	public String obtenerClaseLimiteTarjetaDebito(String nroTarjeta) throws TN3270Exception, ParseException;

}

/*
 * Implements ConsultaService by forwarding each call to a remote ConsultaService stub that is
 * looked up once in the constructor. No method catches anything, so exceptions from the stub,
 * including TN3270Exception from getResumen, reach the caller unchanged. Results, maps and lists
 * included, are returned as the stub produces them.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.banca.service.ejb.consulta.impl.ConsultaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class ConsultasDelegate implements ConsultaService {	
    /**
     * Set only in the constructor; every method calls through it.
     */
    private ConsultaService consultaService;
    
	public ConsultasDelegate(){
        try{       
            // Any lookup or cast failure is caught below and rethrown as a program exception that
            // names ConsultaService and keeps the cause.
            this.consultaService = (ConsultaService) ServiceLocator.
                getInstance().getEJBInstance(ConsultaService.class); 
        
        }
        catch(Exception e){
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + 
                    ClassUtils.getShortName(ConsultaService.class),e);
        }
	}

    public Map getResumen (String posAnt, String position, String pant, String property, String suc, String tipo, String nro) throws TN3270Exception, RemoteException {
		// All seven arguments are Strings passed positionally, so a misordered call still compiles
		// and reaches the stub as given.
		return consultaService.getResumen (posAnt, position, pant, property, suc, tipo, nro); 
	}
    
    public List getPagosDirectos(String tipoDoc, String nroDoc, Map loggerMap) throws RemoteException, Exception {
		return consultaService.getPagosDirectos(tipoDoc, nroDoc, loggerMap); 
	}

    public List getTransferenciasRecibidas(String cuenta, String desde, String hasta, Map loggerMap) throws RemoteException, Exception {
		return consultaService.getTransferenciasRecibidas(cuenta, desde, hasta, loggerMap);
	}
    public List getConnectionLog( Map params, Map loggerMap)throws RemoteException, Exception{
        return consultaService.getConnectionLog(params, loggerMap);
    }
    public List getAdherentesCertificated(String id_mainframe,String RS,
               String documento,String oficina, Map loggerMap)throws RemoteException, Exception{
      return consultaService.getAdherentesCertificated(id_mainframe, RS, documento, oficina, loggerMap);
    }
    
	public void changeMail(Map parameters, String newMail) throws RemoteException, Exception{
		// Returns nothing, so success is signalled only by the absence of an exception.
		consultaService.changeMail(parameters, newMail);
	}

	public List getPedidosNip(Map params, Map loggerMap) throws RemoteException, Exception{
		// The params and loggerMap maps are forwarded without being read here.
		return consultaService.getPedidosNip(params, loggerMap);
	}

	public Map getPedidoNipByOperador(Long idOperador) throws RemoteException, Exception{
		return consultaService.getPedidoNipByOperador(idOperador);
	}
}

/*
 * Stateless session bean that fronts the electronic payment slip (VEP) operations and resolves the
 * CUIT numbers they need. Each Link-backed method builds a new LinkServiceWrapper for the call and
 * forwards its arguments unchanged. When the result reports errors, it replaces the result's
 * description with text that OperacionServiceLocal looks up by the result's code, then returns the
 * same object. Failures inside each try are logged and rethrown as BusinessException. The
 * remaining two methods use the injected entity manager: one reads an adherent's CUIT, and the
 * other picks a signatory operator and gets its CUIT from T24 basic data.
 */
package coop.bancocredicoop.banca.service.ejb.pas.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;

import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24Service;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.service.ws.pas.LinkServiceWrapper;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Container-managed transactions apply, and every business method asks for REQUIRED, so each joins
 * the caller's transaction or starts one. The remote and local JNDI names are fixed here, and
 * clients look the bean up by them.
 */
@Stateless
@Remote(VepService.class)
@Local(VepServiceLocal.class)
@RemoteBinding(jndiBinding="VepServiceEJB/remote")
@LocalBinding(jndiBinding="VepServiceEJB/local")
@TransactionManagement(value=TransactionManagementType.CONTAINER)
public class VepServiceEJB extends PersistenceService implements VepService, VepServiceLocal {

	/**
	 * Static and shared by all pooled bean instances; it is the only state besides the injected
	 * entity manager.
	 */
	private static Logger  logger = Logger.getLogger(VepServiceEJB.class);

    /**
     * The injected manager for unit "A0" is passed explicitly to the inherited get and select
     * helpers, which take it as their first argument.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager manager;

    public VepServiceEJB() {
        super();
    }
        
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public LinkResultDTO generarToken(String nroTarjeta, String cuitAdh, String canal, String cuitOp) throws java.rmi.RemoteException, BusinessException {
    	LinkResultDTO linkResultDTO = null;
    	try{
    		LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
    		// The request number is a constant of the wrapper, boxed into a Long, so callers
    		// cannot choose which Link request this sends.
    		linkResultDTO = linkServiceWrapper.generarToken(new Long(LinkServiceWrapper.NRO_REQUERIMIENTO_SOLICITUD_TOKEN_AFIP), nroTarjeta, cuitAdh, canal, cuitOp);
    		// A null result from the wrapper would make this call throw NullPointerException, and
    		// the generic catch below turns that into a BusinessException.
    		if (linkResultDTO.hasErrors()) {
				// Unlike the other Link methods, this one looks up OperacionService only when the
				// result has errors, and inside the try, so a lookup failure is logged and wrapped
				// too.
				ServiceLocator serviceLocator = ServiceLocator.getInstance();
				OperacionServiceLocal operacionService = (OperacionServiceLocal)serviceLocator.getLocalEJBInstance(OperacionService.class);
				linkResultDTO.setDescripcion(operacionService.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
			}
        } catch (RemoteException e) {
			logger.error("ERROR: Exception rise on VepEJB.generarToken. Message exception: " + e.getMessage(), e);
			// Only the remote message is carried into the BusinessException here; the other catch
			// blocks also pass the cause.
			throw ExceptionFactory.createBusinessException(e.getMessage());
		} catch (ServiceException e) {
			logger.error("ERROR: Exception rise on VepEJB.generarToken. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} catch (Exception ex) {
			// The bracket pair stays empty in this message, and the bean's short class name is
			// appended before wrapping.
			String mensaje = "Se produjo una falla al intentar generar el volante de pago electronico. [] ";
			logger.error(mensaje, ex);
			throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
		}
        return linkResultDTO;
	}
    
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String retrieveCuitAdherenteVEP(Long idAdherente) throws RemoteException, BusinessException {
		// Loads the Adherente by primary key through the inherited helper and returns its CUIT. No
		// null check is made here, so a missing entity depends on the helper's behaviour.
		return ((Adherente) super.get(manager, Adherente.class, idAdherente)).getCuit();
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public LinkResultDTO consultaContribuyentesAdh(String nroTarjeta, String cuitAdh, String canal, String cuitOp) throws RemoteException, BusinessException, java.lang.Exception {
	       LinkResultDTO linkResult = null;
			// The lookup sits outside the try, so a failure here reaches the caller unlogged and
			// unwrapped, which the throws Exception clause permits. The same holds for the next
			// three methods.
			ServiceLocator       serviceLocator = ServiceLocator.getInstance();
			OperacionServiceLocal osl = (OperacionServiceLocal)serviceLocator.getLocalEJBInstance(OperacionService.class);
	        try{
	        	LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
	        	linkResult = linkServiceWrapper.consultaContribuyentesAdh(nroTarjeta, cuitAdh, canal, cuitOp);
	        	// On success the wrapper's object is returned untouched. On error, control falls
	        	// through to the description rewrite and then to the final return, so both paths
	        	// return the same instance.
	        	if (!linkResult.hasErrors()) 
	        		return linkResult;
	        	
	        	// The error code from Link is mapped to a user-facing description held in the
	        	// external-messages table behind OperacionService.
	        	linkResult.setDescripcion(osl.getErrorLinkDeMensajesExternos(linkResult.getCodigo()));
			}catch (RemoteException e) {
				logger.error("ERROR: Exception rise on VepEJB.consultaContribuyentesAdh. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			} catch (ServiceException e) {
				logger.error("ERROR: Exception rise on VepEJB.consultaContribuyentesAdh. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			} catch (Exception ex) {
				String mensaje = "Se produjo una falla al intentar obtener la lista de contribuyentes adheridos [] ";
				logger.error(mensaje, ex);
				throw ExceptionFactory.createBusinessException(mensaje  + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
			}
	        return linkResult;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public LinkResultDTO consultaVepsPendientes(String nroTarjeta, String cuitAdh, String canal, String cuitOp, java.util.Map paramConsulta) throws RemoteException, BusinessException, java.lang.Exception {
	       LinkResultDTO linkResult = null;
			ServiceLocator       serviceLocator = ServiceLocator.getInstance();
			OperacionServiceLocal osl = (OperacionServiceLocal)serviceLocator.getLocalEJBInstance(OperacionService.class);
	        try{
	        	LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
	        	// paramConsulta is a raw Map passed through unchanged; this method neither reads
	        	// nor checks its keys.
	        	linkResult = linkServiceWrapper.consultaVepsPendientes(nroTarjeta, cuitAdh, canal, cuitOp, paramConsulta);
	        	if (!linkResult.hasErrors()) 
	        		return linkResult;
	        	
	        	linkResult.setDescripcion(osl.getErrorLinkDeMensajesExternos(linkResult.getCodigo()));
			}catch (RemoteException e) {
				logger.error("ERROR: Exception rise on VepEJB.consultaVepsPendientes. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			} catch (ServiceException e) {
				logger.error("ERROR: Exception rise on VepEJB.consultaVepsPendientes. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			} catch (Exception ex) {
				String mensaje = "Se produjo una falla al intentar obtener la lista de VepsPendientes [] ";
				logger.error(mensaje, ex);
				throw ExceptionFactory.createBusinessException(mensaje  + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
			}
	        return linkResult;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public LinkResultDTO eliminarVep(String nroTarjeta, String cuitAdh, String canal, String cuitOp, String nroVep) throws RemoteException, BusinessException, java.lang.Exception {
		LinkResultDTO linkResult = null;
		ServiceLocator       serviceLocator = ServiceLocator.getInstance();
		OperacionServiceLocal osl = (OperacionServiceLocal)serviceLocator.getLocalEJBInstance(OperacionService.class);
		try{
		  	LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
		   	linkResult = linkServiceWrapper.eliminarVep(nroTarjeta, cuitAdh, canal, cuitOp, nroVep);
		   	if (!linkResult.hasErrors()) 
		   		return linkResult;
		   	
		   	linkResult.setDescripcion(osl.getErrorLinkDeMensajesExternos(linkResult.getCodigo()));
		}catch (RemoteException e) {
			logger.error("ERROR: Exception rise on VepEJB.eliminarVep. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} catch (ServiceException e) {
			logger.error("ERROR: Exception rise on VepEJB.eliminarVep. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} catch (Exception ex) {
			// The VEP number is embedded in the failure message, for example "[123]" for nroVep
			// "123". A null nroVep prints as "[null]".
			String mensaje = "Se produjo una falla al intentar eliminar vep [" + nroVep + "] ";
			logger.error(mensaje, ex);
			throw ExceptionFactory.createBusinessException(mensaje  + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
		}
		return linkResult;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public LinkResultDTO consultaVepsPagados(String nroTarjeta, String cuitAdh, String canal, String cuitOp, java.util.Map paramConsulta) throws RemoteException, BusinessException, java.lang.Exception {
		LinkResultDTO linkResult = null;
		ServiceLocator       serviceLocator = ServiceLocator.getInstance();
		OperacionServiceLocal osl = (OperacionServiceLocal)serviceLocator.getLocalEJBInstance(OperacionService.class);
		try{
			LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
			// This method follows the same flow as consultaVepsPendientes, but calls the paid-VEP
			// query on the wrapper.
			linkResult = linkServiceWrapper.consultaVepsPagados(nroTarjeta, cuitAdh, canal, cuitOp, paramConsulta);
			if (!linkResult.hasErrors()) 
				return linkResult;
			
			linkResult.setDescripcion(osl.getErrorLinkDeMensajesExternos(linkResult.getCodigo()));
		}catch (RemoteException e) {
			logger.error("ERROR: Exception rise on VepEJB.consultaVepsPendientes. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} catch (ServiceException e) {
			logger.error("ERROR: Exception rise on VepEJB.consultaVepsPendientes. Message exception: " + e.getMessage(), e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} catch (Exception ex) {
			String mensaje = "Se produjo una falla al intentar obtener la lista de VepsPendientes [] ";
			logger.error(mensaje, ex);
			throw ExceptionFactory.createBusinessException(mensaje  + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
		}
	    return linkResult;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getOperadorAfip(Long adherentId, Long operadorId) throws java.rmi.RemoteException, java.lang.Exception {
		// The empty default is never returned as is. Either it is overwritten from the basic data,
		// possibly with null, or an exception is thrown.
		String cuitOperador = "";
		Map<String, Object> parameters = new HashMap<String, Object>();
		logger.info("Buscando firmantes del adherente " + adherentId);
		// The named query takes a single adherent id under the key "adherentesIds".
		parameters.put("adherentesIds", adherentId);
		// The query results are turned into a Set, so duplicate operator ids collapse. The
		// contains check and the cast below assume the elements are Long ids.
		Set firmantes = CollectionFactory.asSet(super.select(manager, "adherente.find.signatory.operators", parameters));
		//Se encontraron firmantes
		if(firmantes != null && !firmantes.isEmpty()){
			// An operator who is a signatory is used as is. Otherwise a signatory stands in, so
			// that a CUIT can still be sent to AFIP.
			if(!firmantes.contains(operadorId)){
				logger.info("El operador logueado no es firmante del adherente " + adherentId);
				// The first element the iterator yields is taken. For firmantes {7, 9} and a
				// logged-in operator 5, the result is 7 or 9, depending on the set's iteration
				// order, which this code does not fix.
				operadorId = (Long)firmantes.iterator().next();//se reicibe el primer firmante para obtener su cuit
			}
			logger.info("Buscabdo cuit del operador " + operadorId + " en datos basicos");
			 T24ServiceLocal t24Service =  (T24ServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(T24Service.class);
			 // The CUIT comes from T24 basic data keyed by operator id, not from the local
			 // database.
			 DatosBasicosDTO datosBasicos = t24Service.getDatosBasicos(operadorId);
			 if(datosBasicos != null){
				 // getNumeroCUI is returned as is, even if it is null or empty.
				 cuitOperador = datosBasicos.getNumeroCUI();
				 logger.info("Se obtiene cuit operador... " + cuitOperador);
			 }else
				 throw new OperatorNotFoundException("No es posible encontrar los datos del operador en Datos Basicos", new Throwable());
		}else
			throw new OperatorNotFoundException("El adherente no tiene operadores firmantes asociados", new Throwable());
		
		return cuitOperador;
	}
}

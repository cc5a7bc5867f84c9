/*
 * Exposes three contributor operations (querying, removing and adhering) as a stateless session
 * bean reachable through both remote and local JNDI bindings, each running in a container-managed
 * REQUIRED transaction. Every operation builds a fresh LinkServiceWrapper, forwards its arguments
 * unchanged and returns the LinkResultDTO it gets back. When that result reports errors, the bean
 * asks OperacionServiceLocal to translate the result code into a description before returning it,
 * so failures reported by the service come back as data rather than as exceptions. Transport,
 * request-building and unexpected failures are logged and rethrown as BusinessException.
 */
package coop.bancocredicoop.banca.service.ejb.contribuyente.impl;

import com.dorberio.cbank.domain.dto.afip.ContribuyenteDTO;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.pas.impl.VepServiceEJB;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.service.contribuyente.ContribuyenteWSService;
import coop.bancocredicoop.service.ws.pas.LinkServiceWrapper;

import java.rmi.RemoteException;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Permite realizar consultas, bajas y alta de contribuyentes
 * 
 */
@Stateless
@Remote(ContribuyenteService.class)
@Local(ContribuyenteServiceLocal.class)
@RemoteBinding(jndiBinding = "ContribuyenteServiceEJB/remote")
@LocalBinding(jndiBinding = "ContribuyenteServiceEJB/local")
@TransactionManagement(value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
public class ContribuyenteServiceEJB implements ContribuyenteService, ContribuyenteServiceLocal {
	
	
	private static final String CONTRIBUYENTE_SERVICE = "contribuyenteWSService";
    private static Logger logger = Logger.getLogger(ContribuyenteServiceEJB.class);
    
    private ContribuyenteWSService contribuyenteWSService = null;
     
    /**
     * Injected by the container and consulted only on the error path of each operation, to map a
     * result code to a description.
     */
    private
    @EJB
    OperacionServiceLocal operacionEJBLocal;


    /**
     * Queries the contributors adhered for the given card and CUITs. Callers must check hasErrors
     * on the returned DTO, because an error result is returned normally with its description
     * filled in, not thrown.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LinkResultDTO obtenerContribuyentes(String nroTarjeta, String cuitAdh, String canal, String cuitOp) throws BusinessException {

       LinkResultDTO linkResultDTO = null;
        try {
        	// A new wrapper is created on every call, so no state is carried between invocations
        	// of this stateless bean.
        	LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
        	linkResultDTO = linkServiceWrapper.consultaContribuyentesAdh(nroTarjeta, cuitAdh, canal, cuitOp);    	
            if (!linkResultDTO.hasErrors()) { // Operacion exitosa
                return linkResultDTO;
            }

            // Replaces the description that came back with the text looked up for the result code;
            // the code itself is left as returned.
            linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
            return linkResultDTO;
        } catch (RemoteException e) { //Error de IO, XML mal formado o algun error del server WS.
            logger.error("ERROR: Exception rise on VepEJB.obtenerContribuyente. Message exception: " + e.getMessage(), e);
            // The BusinessException reuses the remote exception's message and keeps it as cause,
            // so the original detail reaches the caller.
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        } catch (ServiceException e) { // Eror creando la request
            logger.error("ERROR: Exception rise on VepEJB.obtenerContribuyente. Message exception: " + e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }catch (Exception ex) {
            String mensaje = "Se produjo una falla al intentar obtener un contribuyente. [] ";
            logger.error(mensaje, ex);
            throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
        }
    }
    
    /**
     * Removes the given contributor for the card and CUITs, with the same success,
     * error-description and exception handling as the query.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LinkResultDTO eliminarContribuyente(String nroTarjeta, String cuitAdh, String canal,  String cuitOp, ContribuyenteDTO contribuyenteDTO) throws BusinessException {
        LinkResultDTO linkResultDTO = null;
         try {
         	LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
         	linkResultDTO = linkServiceWrapper.eliminarContribuyente(nroTarjeta, cuitAdh, canal,  cuitOp, contribuyenteDTO);
             if (!linkResultDTO.hasErrors()) { // Operacion exitosa
                 return linkResultDTO;
             }

             // As in the query, an error result is returned with its description replaced by the
             // text for its code.
             linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
             return linkResultDTO;
         } catch (RemoteException e) { //Error de IO, XML mal formado o algun error del server WS.
             logger.error("ERROR: Exception rise on VepEJB.eliminarContribuyente. Message exception: " + e.getMessage(), e);
             throw ExceptionFactory.createBusinessException(e.getMessage(), e);
         } catch (ServiceException e) { // Eror creando la request
             logger.error("ERROR: Exception rise on VepEJB.eliminarContribuyente. Message exception: " + e.getMessage(), e);
             throw ExceptionFactory.createBusinessException(e.getMessage(), e);
         }catch (Exception ex) {
             String mensaje = "Se produjo una falla al intentar eliminar un contribuyente. [] ";
             logger.error(mensaje, ex);
             throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
         }
     }

    
    
    /**
     * Adheres the given contributor; results and failures follow the same pattern as the other two
     * operations, so a rejected adhesion shows up only through hasErrors.
     */
    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public LinkResultDTO adherirContribuyentes(String nroTarjeta, String cuitAdh, String canal,  String cuitOp, ContribuyenteDTO contribuyente) throws BusinessException {

        LinkResultDTO linkResultDTO = null;
        
        try {
        	LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
           	linkResultDTO = linkServiceWrapper.adherirContribuyente(nroTarjeta, cuitAdh, canal,  cuitOp, contribuyente);
            if (!linkResultDTO.hasErrors()) { // Operacion exitosa
                return linkResultDTO;
            }

            linkResultDTO.setDescripcion(operacionEJBLocal.getErrorLinkDeMensajesExternos(linkResultDTO.getCodigo()));
            return linkResultDTO;
        } catch (RemoteException e) { //Error de IO, XML mal formado o algun error del server WS.
            logger.error("ERROR: Exception rise on VepEJB.adherirContribuyente. Message exception: " + e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        } catch (ServiceException e) { // Eror creando la request
            logger.error("ERROR: Exception rise on VepEJB.adherirContribuyente. Message exception: " + e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }catch (Exception ex) {
            String mensaje = "Se produjo una falla al intentar adherir un contribuyente. [] ";
            logger.error(mensaje, ex);
            throw ExceptionFactory.createBusinessException(mensaje + " " + ClassUtils.getShortName(VepServiceEJB.class), ex);
        }
    }






}

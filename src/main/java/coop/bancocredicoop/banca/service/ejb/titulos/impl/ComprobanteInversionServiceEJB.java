/*
 * Exposes, as a stateless EJB reachable through remote and local JNDI bindings, two groups of
 * operations: searching title documents and fetching their PDFs through a web-service proxy, and
 * reading the mailbox voucher-type and operation-type catalogs from the database. Web-service
 * calls all go through a getter that creates the proxy on first use and keeps it in a field of the
 * bean instance. Catalog reads run a named query through the inherited executeQuery with the
 * injected entity manager, then copy each entity into a DTO, so callers receive DTOs instead of
 * entities.
 */
package coop.bancocredicoop.banca.service.ejb.titulos.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.domain.comprobantes.TipoComprobanteBuzon;
import coop.bancocredicoop.dto.titulos.DocumentoTituloResultDTO;
import coop.bancocredicoop.domain.operaciones.TipoOperacionBuzon;
import coop.bancocredicoop.dto.comprobantes.TipoComprobanteBuzonDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionBuzonDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;
import coop.bancocredicoop.dto.titulos.ConsultaDocumentoTituloDTO;
import coop.bancocredicoop.dto.titulos.ConsultaPdfDocumentoTituloDTO;
import coop.bancocredicoop.service.integration.buzon.DocumentosTitulosWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote( { ComprobanteInversionService.class })
@Local( { ComprobanteInversionServiceLocal.class })
@RemoteBinding(jndiBinding = "ComprobanteInversionServiceEJB/remote")
@LocalBinding(jndiBinding = "ComprobanteInversionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComprobanteInversionServiceEJB extends PersistenceService 
	implements ComprobanteInversionService, ComprobanteInversionServiceLocal {

    /**
     * Variable de PersistenceContext para cada implementacion.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager manager;

    private Logger logger = Logger.getLogger(ComprobanteInversionServiceEJB.class);

    // Null until the first call to getDocumentosTitulosWSService, then reused by this bean
    // instance.
    private DocumentosTitulosWSService documentosTitulosWSService;

    // Public methods reach the proxy through this getter rather than the field, so that the proxy
    // is created before first use.
    public DocumentosTitulosWSService getDocumentosTitulosWSService() throws RemoteException, BusinessException {
	if (documentosTitulosWSService == null) {
	    initializeTitulosWSService();
	}
	logger.info("getDocumentosTitulosWSService - called");
	return documentosTitulosWSService;
    }
    
    // Any failure while building the proxy is logged and rethrown as a BusinessException; the
    // field then stays null, so the next getter call tries again.
    private void initializeTitulosWSService() throws RemoteException, BusinessException {

		try {
		    // creo un proxy dentro de mi invocation handler
		    documentosTitulosWSService = (DocumentosTitulosWSService) ProxyFactory.createProxy(DocumentosTitulosWSService.class,
			    "buzonInvocationHandler", false);
		} catch (Exception e) {
			logger.error("", e);

		    throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de documentos de titulos", e);
		}
    }

    
    // The six DTO values are passed by position as sucursal, account number, operation type,
    // voucher, date from and date to, so this order must match the proxy's signature. The result
    // is returned unchanged.
    public DocumentoTituloResultDTO buscarDocumentosTituloPorCuentaFecha(ConsultaDocumentoTituloDTO consultaDocumentoTituloDTO) throws RemoteException, BusinessException {
	logger.info("buscarDocumentosTituloPorCuentaFecha - called");        
	return getDocumentosTitulosWSService().getDocumentosPorCuenta(consultaDocumentoTituloDTO.getSucursal(), consultaDocumentoTituloDTO.getNumeroCuenta(), consultaDocumentoTituloDTO.getTipoOperacion(), consultaDocumentoTituloDTO.getComprobante(), consultaDocumentoTituloDTO.getFechaDesde(),
		consultaDocumentoTituloDTO.getFechaHasta());
    }

    // The printable flag is forwarded as is, and the bytes from getPDF are returned without
    // change.
    public byte[] buscarPDFDocumentoTituloPorIdDocumento(ConsultaPdfDocumentoTituloDTO consultaPdfDocumentoTituloDTO) throws RemoteException, BusinessException{
	logger.info("buscarPDFDocumentoTituloPorIdDocumento - called");
        return getDocumentosTitulosWSService().getPDF(consultaPdfDocumentoTituloDTO.getSucursal(), consultaPdfDocumentoTituloDTO.getNumeroCuenta(), consultaPdfDocumentoTituloDTO.getIdDocumento(), consultaPdfDocumentoTituloDTO.isImprimible());
    }

    // Builds an ArrayList of TipoComprobanteBuzonDTO in the order the query returns.
    public List buscarTodosTiposComprobantesBuzonOrdenadosPorDescripcion() throws RemoteException, BusinessException {
	List select = buscarTodoOrdenadosPorDescripcion();
	ArrayList tiposComprobantes = convertirTipoComprobanteDTO(select);
	return tiposComprobantes;
    }

    // The conversion helper casts every row to TipoComprobanteBuzon, so this query must return
    // only those entities; any other type throws ClassCastException.
    public List buscarTodoOrdenadosPorDescripcion() {
	NamedQuery query = new NamedQuery(Adherente.class, "tipoComprobanteBuzon.buscarTodosOrdenadosPorDescripcion");
	return executeQuery(manager, query, true);
    }

    // Same as the by-description variant, except that the order comes from the by-id query.
    public List buscarTodosTiposComprobantesBuzonOrdenadosPorId() throws RemoteException, BusinessException {
	List select = buscarTodoOrdenadosPorId();
	ArrayList tiposComprobantes = convertirTipoComprobanteDTO(select);
	return tiposComprobantes;
    }

    public List buscarTodoOrdenadosPorId() {
	NamedQuery query = new NamedQuery(TipoComprobanteBuzon.class, "tipoComprobanteBuzon.buscarTodosOrdenadosPorId");
	return executeQuery(manager, query, true);
    }    
    
    // Returns TipoOperacionBuzonDTO objects, one per row, in query order.
    public List buscarTodosTiposOperacionesBuzonOrdenadosPorDescripcion() throws RemoteException, BusinessException {
	List executeQuery = buscarTodosOrdenadosPorDescripcion();
	ArrayList tiposComprobantes = convertirTipoOperacionDTO(executeQuery);
	return tiposComprobantes;
    }

    // Each row must be a TipoOperacionBuzon, because convertirTipoOperacionDTO casts every element
    // to that type.
    public List buscarTodosOrdenadosPorDescripcion() {
	NamedQuery query = new NamedQuery(Adherente.class, "tipoOperacionBuzon.buscarTodosOrdenadosPorDescripcion");
	List executeQuery = executeQuery(manager, query, true);
	return executeQuery;
    }

    // The result has the same size and order as the input. A null element becomes a null entry, so
    // the rows [a, null, b] give [dtoA, null, dtoB].
    private ArrayList convertirTipoOperacionDTO(List tipoOperaciones) {
	ArrayList tiposOperacion = new ArrayList();
	for (Iterator tipos = tipoOperaciones.iterator(); tipos.hasNext();) {
	    TipoOperacionBuzon tipoOperacion = (TipoOperacionBuzon) tipos.next();
	    tiposOperacion.add(convertirTipoOperacionDTO(tipoOperacion));
	}
	return tiposOperacion;

    }

    private TipoOperacionBuzonDTO convertirTipoOperacionDTO(TipoOperacionBuzon tipoOperacion) {

	// Returns null for a null entity, and the list converter keeps that null as an entry.
	if (tipoOperacion == null)
	    return null;

	TipoOperacionBuzonDTO tipoOperacionBuzon = new TipoOperacionBuzonDTO();
	tipoOperacionBuzon.setId(tipoOperacion.getId());
	tipoOperacionBuzon.setCodigoOperacionBuzon(tipoOperacion.getCodigoOperacionBuzon());
	
	// The nested operation type is copied only when the entity has one. Otherwise the DTO's
	// tipoOperacion is never set.
	if (tipoOperacion.getTipoOperacion()!= null){
		TipoOperacionDTO tipoOperacionDTO = new TipoOperacionDTO();
		tipoOperacionDTO.setId(tipoOperacion.getTipoOperacion().getId());
		tipoOperacionDTO.setDescripcion(tipoOperacion.getTipoOperacion().getDescripcion());
		tipoOperacionBuzon.setTipoOperacion(tipoOperacionDTO);
	}
	
	return tipoOperacionBuzon;

    }

    // This overload converts a whole list. It keeps size and order, and maps null rows to null
    // entries.
    private ArrayList convertirTipoComprobanteDTO(List tipoComprobantes) {
	ArrayList tiposOperacion = new ArrayList();
	for (Iterator tipos = tipoComprobantes.iterator(); tipos.hasNext();) {
	    TipoComprobanteBuzon tipoComprobante = (TipoComprobanteBuzon) tipos.next();
	    tiposOperacion.add(convertirTipoComprobanteDTO(tipoComprobante));
	}
	return tiposOperacion;
    }

    // Copies only id, mailbox code and description.
    private TipoComprobanteBuzonDTO convertirTipoComprobanteDTO(TipoComprobanteBuzon tipoComprobante) {

	if (tipoComprobante == null) {
	    return null;
	}

	TipoComprobanteBuzonDTO tipoComprobanteBuzonDto = new TipoComprobanteBuzonDTO();
	tipoComprobanteBuzonDto.setId(tipoComprobante.getId());
	tipoComprobanteBuzonDto.setCodigoComprobanteBuzon(tipoComprobante.getCodigoComprobanteBuzon());
	tipoComprobanteBuzonDto.setDescripcion(tipoComprobante.getDescripcion());

	return tipoComprobanteBuzonDto;
    }

	// Binds the code to the named parameter "codigoComprobanteBuzon" and converts only the first
	// row. An empty result makes iterator().next() throw NoSuchElementException, and any rows
	// after the first are ignored.
	public TipoComprobanteBuzonDTO buscarPorCodigoComprobanteBuzon(
			Integer codigoTipoComprobanteBuzon) throws RemoteException,
			BusinessException 
	{
		NamedQuery query = new NamedQuery(TipoComprobanteBuzon.class,
				"tipoComprobanteBuzon.buscarPorCodigoComprobanteBuzon");
		HashMap hashMap = new HashMap();
		hashMap.put("codigoComprobanteBuzon", codigoTipoComprobanteBuzon);
		query.setParameters(hashMap);

		List list = executeQuery(manager, query, true);

		TipoComprobanteBuzon tipoComprobanteBuzon = (TipoComprobanteBuzon) list
				.iterator().next();

		return convertirTipoComprobanteDTO(tipoComprobanteBuzon);
	}
    
	// Works the same way for operation types: the parameter is "codigoOperacionBuzon", an empty
	// result throws NoSuchElementException, and only the first row is used.
	public TipoOperacionBuzonDTO buscarPorCodigoOperacionBuzon(
			Integer codigoTipoOperacionBuzon) throws RemoteException,
			BusinessException {
		NamedQuery query = new NamedQuery(TipoOperacionBuzon.class,
				"tipoOperacionBuzon.buscarPorCodigoOperacionBuzon");
		HashMap hashMap = new HashMap();
		hashMap.put("codigoOperacionBuzon", codigoTipoOperacionBuzon);
		query.setParameters(hashMap);

		List list = executeQuery(manager, query, true);

		TipoOperacionBuzon tipoOperacionBuzon = (TipoOperacionBuzon) list
				.iterator().next();

		// The nested TipoOperacionDTO is present only if the entity has an operation type.
		return convertirTipoOperacionDTO(tipoOperacionBuzon);
	}

}

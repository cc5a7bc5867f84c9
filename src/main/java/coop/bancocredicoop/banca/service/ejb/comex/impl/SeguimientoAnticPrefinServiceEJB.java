/*
 * Serves the follow-up of export advance and pre-financing operations (SAPP): it lists them from
 * SQL Server stored procedures and from remote services reached through proxies, and maps the
 * results into screen DTOs. When an operation is entered, uploaded documents are written to the
 * data folder under temporary names. The follow-up entity is then stored through JPA, and a BPM
 * instance is created through a SOAP facade, with retries and cancellation of the operation on
 * failure. Activation later checks the instance, activates it and renames the stored files. The
 * operation's first TEF carries the keys "bpmResult" and "sappID" between these steps.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.app.utilities.SQLServerStatement;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.seguimientoAnticipoPrefin.PermisoEmbarque;
import com.dorberio.cbank.domain.seguimientoAnticipoPrefin.SeguimientoAnticipoPrefinanciacion;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.BancoTesinDTO;
import coop.bancocredicoop.dto.comex.sap.ComexSapAplDTO;
import coop.bancocredicoop.dto.comex.sap.ComexSapDTO;
import coop.bancocredicoop.dto.comex.sap.PermisoEmbarqueSAPTesinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinTesinDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbDTO;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbFacade;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbFacadeImplService;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.ConsultarEstadoServiceResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.PeAfecDTO;
import coop.bancocredicoop.gdp.sapb.facade.PeAplicDTO;
import coop.bancocredicoop.gdp.sapb.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.ResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.SapbDTO;
import coop.bancocredicoop.gdp.sapb.facade.SapbFacade;
import coop.bancocredicoop.gdp.sapb.facade.SapbFacadeImplService;
import coop.bancocredicoop.gdp.sapb.facade.ServiceResponseDTO;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;
import coop.bancocredicoop.xt.dtos.exportacion.AplicacionDto;
import coop.bancocredicoop.xt.dtos.exportacion.PermisoEmbarqueDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappDto;
import coop.bancocredicoop.xt.dtos.exportacion.SappEncabezadoDto;
import coop.bancocredicoop.xt.dtos.personas.DocumentoDto;
import coop.bancocredicoop.xt.services.ServiceException;
import coop.bancocredicoop.xt.services.exportacion.PermisoEmbarqueService;
import coop.bancocredicoop.xt.services.exportacion.SappService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Servicio correspondiente a la Operacion de Pre Financiacion.
 * 
 */

@Stateless
@Remote( SeguimientoAnticPrefinService.class)
@Local( SeguimientoAnticPrefinServiceLocal.class)
@RemoteBinding( jndiBinding = "SeguimientoAnticPrefinServiceEJB/remote")
@LocalBinding( jndiBinding = "SeguimientoAnticPrefinServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SeguimientoAnticPrefinServiceEJB extends PersistenceService implements
		SeguimientoAnticPrefinServiceLocal, SeguimientoAnticPrefinService {

	/** log para debugging */
	static LoggerBI logger = LoggerBI
			.getLogger(SeguimientoAnticPrefinServiceEJB.class);
	
	/**
	 * Prefix put in front of debug and error messages so this service's log lines can be told
	 * apart.
	 */
	private static String LOG_HEAD = "banca-container-SeguimientoAnticPrefinService- ";
	
	/**
	 * Exact bank description given to permits returned by the permit service.
	 * searchSeguimientoAnticipoPrefin compares stored descriptions with this text using equals, so
	 * any other spelling is classed as another bank.
	 */
	private static String DESCRIPCION_BANCO_CREDICOOP = "191 - Banco Credicoop";
	
	/**
	 * Tipology tokens placed in the generated file names. None of them holds an underscore, which
	 * keeps the underscore-separated positions that renombrarArchivo relies on.
	 */
	private static String TIPOLOGIA_ARCHIVO_FACTURA="factura";
	private static String TIPOLOGIA_ARCHIVO_PERMISO_EMBARQUE="permisoEmbarque";
	private static String TIPOLOGIA_ARCHIVO_COM_3602="comA3602";
	private static String TIPOLOGIA_ARCHIVOS_OTROS="otros";
	/**
	 * Yes/no flags sent to BPM to say whether a given document was attached.
	 */
	private static String ADJUNTA_DOCUMENTACION="s";
	private static String NO_ADJUNTA_DOCUMENTACION="n";
	
	/**
	 * Persistence context passed to store, retrieveByPK and get for every entity this service
	 * reads or writes.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;
	
	/**
	 * Used only for the activation checks, which return numeric codes that this service maps to
	 * message keys.
	 */
	@EJB
	private PagoAnticipadoServiceLocal pagoAnticipadoEJB;
	
    SappService service = null;
	
	@EJB
	private LoggerServiceLocal loggerEvent;
	
	/**
	 * t24EJB resolves the member's person id, operacionEJB reads and writes TEF fields and cancels
	 * operations, adherenteEJB loads the member, and comexServiceLocal supplies the bank list.
	 */
	@EJB private T24ServiceLocal t24EJB;
	@EJB private OperacionServiceLocal operacionEJB;
	@EJB private AdherenteServiceLocal adherenteEJB;
	@EJB private ComexServiceLocal comexServiceLocal;
	

	
	/**
	 * @see SeguimientoAnticPrefinService#getSeguimientos(Short,
	 *      String, Short, Date, Date, String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getSeguimientos(Short tdocto, String ndocto, Short tipoOper, Date fechaIngDesde,
			Date fechaIngHasta, String Estado ) throws Exception, RemoteException {
			
		// Calls usp_bi_solisapp with the document, operation type, date range and state, and
		// returns one ComexSapDTO per returned row.
		List<ComexSapDTO> listaSeguimientos = new ArrayList<ComexSapDTO>();

		SQLServerStatement sttmt = null;

		List mapList = null;
			
		try {
			
			// The procedure receives the document number as a 15-character string, so it is
			// left-padded with zeros. For example "123" becomes twelve zeros followed by "123". A
			// null number fails here and ends in the CreateException below.
			while (ndocto.length() < 15) {
				ndocto = '0' + ndocto;
			}
			
            // Both date bounds reach the procedure as yyyyMMdd integers, made by formatting the
            // date and then parsing that text back as an Integer.
            String sFechaIngDesde = DateUtils.getDateTimeFormat(fechaIngDesde,"yyyyMMdd");
            String sFechaIngHasta = DateUtils.getDateTimeFormat(fechaIngHasta,"yyyyMMdd");
           
			sttmt = new SQLServerStatement("{call usp_bi_solisapp (?, ?, ?, ?, ?, ?)}");
			sttmt.setShort(1, tdocto);
			sttmt.setString(2, ndocto);
			sttmt.setShort(3, tipoOper);
			sttmt.setInt(4, new Integer(sFechaIngDesde) );
			sttmt.setInt(5, new Integer(sFechaIngHasta) );
			sttmt.setString(6, Estado);

		    // The two key arrays are passed as a pair and listed in the same order, one camel-case
		    // name per column. Keep them aligned when adding or removing a column, since
		    // ComexSapDTO is built from the resulting row maps.
		    String[] mapKeys = { "tipoOperacion", "tipoOperacionDesc", "nroOperacion", "fechaIngreso", "fechaLimite", 
		       	                 "moneda", "codMoneda", "montoOrig", "montoPend", "acreedor", "afectaciones",	
		   			             "aplicaciones", "tasa", "estado" } ;
		    String[] resultKeys = { "TipoOperacion", "TipoOperacionDesc", "NroOperacion", "FechaIngreso", "FechaLimite", 
		    		                 "Moneda", "CodMoneda", "MontoOrig", "MontoPend", "Acreedor", "Afectaciones", 
		    		                 "Aplicaciones", "Tasa", "Estado" } ;

		    mapList = sttmt.executeQueryToList(mapKeys, resultKeys);			
			        
		    Iterator iterMapList = mapList.iterator();
			
			// Rows become DTOs in procedure order. An empty result gives an empty list, not null.
			while (iterMapList.hasNext()) 
			{
				Map sapMap = (Map) iterMapList.next();
				
				ComexSapDTO dto = new ComexSapDTO(sapMap);				
				listaSeguimientos.add(dto);
				
			}	
		} catch (Exception e) {
			// Any failure, whether in padding, date parsing or the query itself, is logged with
			// its cause. It is then replaced by a CreateException that carries only a generic
			// message, so callers never see the original exception type.
			logger.error(LOG_HEAD + "EJB Exception: " + e.getMessage(), e);
			throw new CreateException("Error obteniendo seguimientos");
		} finally {
			// The statement is closed whether or not the query succeeded. It stays null only when
			// building it failed, and then there is nothing to close.
			if (sttmt != null) {
				sttmt.close();
			}
		}

		return listaSeguimientos;
	}

	/**
	 * Lists the applications of one operation by calling usp_bi_solisapp_apl with its number. Each
	 * returned row becomes a ComexSapAplDTO, with the same paired-key and error handling scheme as
	 * getSeguimientos.
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getAplicaciones(Integer oper) throws Exception, RemoteException {

		List dtoList = CollectionFactory.createList();

		SQLServerStatement sttmt = null;
		
		try {

			List mapList = null;

			sttmt = new SQLServerStatement("{call usp_bi_solisapp_apl (?)}");
			sttmt.setInt(1, oper);

		    // Same pairing rule as in getSeguimientos: mapKeys and resultKeys must stay in
		    // matching order.
		    String[] mapKeys = { "numero", "forma", "formaDesc", "importeFob", "importeFlete", "importeOtro", "embarque",       	                 
		                         "banco", "bancoDesc", "presC3602", "fechaAplicacion", "fechaEmbarque", "auBcra" } ;
		    String[] resultKeys = { "Numero", "Forma", "FormaDesc", "ImporteFob", "ImporteFlete", "ImporteOtro", "Embarque",       	                 
                                    "Banco", "BancoDesc", "PresC3602", "FechaAplicacion", "FechaEmbarque", "AuBcra" } ;
  		                 		    
			mapList = sttmt.executeQueryToList(mapKeys, resultKeys);

			Iterator iterMapList = mapList.iterator();

			while (iterMapList.hasNext()) 
			{
				
				Map sapMap = (Map) iterMapList.next();
				
				ComexSapAplDTO dto = new ComexSapAplDTO(sapMap);				
				dtoList.add(dto);
				
			}
		} catch (Exception e) {
			// The cause is only logged; callers receive a CreateException with a generic message.
			logger.error(LOG_HEAD + "EJB Exception: " + e.getMessage(), e);
			throw new CreateException("Error obteniendo aplicaciones");
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}
		return dtoList;
	}

	
	/*
	 * Obtener Proxy Tesin
	 */
	 public SappService getService() throws BusinessException {
			
	      // A new SAPP service proxy is created on every call through ProxyFactory with the
	      // "tesinInvocationHandler" handler. Any creation error is logged and rethrown as a
	      // BusinessException, so callers only deal with that type.
	      try	{
	    	   return (SappService) ProxyFactory.createProxy(SappService.class, "tesinInvocationHandler", false);
		   }
	       catch(Exception e)
		   {
		    	logger.error("Se produjo un error al intentar conectar Servicio de Tesin", e);
		        throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de Tesin", e);
		   }
	    
	  }
	
	/*
	 * Obtener Proxy Tesin - obtener permisos embarque.
	 */
	public PermisoEmbarqueService getServicePermisosEmbarque() throws BusinessException {
		
		// Same proxy scheme as getService, here for the shipping permit service queried by
		// getPermisosEmbarquePorSAPP.
		try {
			return (PermisoEmbarqueService) ProxyFactory.createProxy(
					PermisoEmbarqueService.class, "tesinInvocationHandler",
					false);
		} catch (Exception e) {
			logger.error(
					"Se produjo un error al intentar conectar Servicio de Tesin",
					e);
			throw ExceptionFactory.createBusinessException(
					"Error al instanciar el servicio de Tesin", e);
		}
				
	}
	
	/**
	 * Lists the SAPP operations of one document holder from the remote service, mapping each
	 * header with armarSeguimientoAnticipoPrefinDatosDTO. Every exception type ends in
	 * tratarExceptionSAP, which always throws, so the list is returned only when the whole call
	 * succeeded.
	 */
	@Override
	public List<SeguimientoAnticipoPrefinTesinDTO> getOperacionesSAPP(int tipoDocumento, String nroDocumento,
			Map loggerMap)  throws Exception, RemoteException {
		
		List<SeguimientoAnticipoPrefinTesinDTO> listSAP = new ArrayList<SeguimientoAnticipoPrefinTesinDTO>();
		
		TransactionLogEvent event = loggerEvent.getTransactionLogEvent(loggerMap);
	
		// The transaction event is optional. When loggerMap yields one, the document type, the
		// document number and the process name are recorded on it; otherwise nothing is logged to
		// it.
		if(event!=null){
			//evento informar titular
			event = loggerEvent.getTransactionLogEvent(loggerMap);
			
			event.log("tipo-documento-operador", tipoDocumento);
			event.log("numero-documento-operador", nroDocumento);
			event.log("descripcion-proceso","getOperacionesSAPP");
			
		} 
		
			try {
					
				logger.debug(LOG_HEAD + "---- Ingresando a  metodo = getOperacionesSAPP--------- ", loggerMap);
				
				// The remote lookup is keyed by document type and number only.
				DocumentoDto documentoTesinDTO = new DocumentoDto();
				
				documentoTesinDTO.setTipoDocumento(tipoDocumento);
				documentoTesinDTO.setNroDocumento(nroDocumento);
				
				List<SappEncabezadoDto> listSappEncabezado = getService().getByDocumento(documentoTesinDTO);
				
				
				// One DTO per header, in the order the service returns them; an empty remote list
				// gives an empty result.
				for (SappEncabezadoDto sappEncabezadoDto : listSappEncabezado) {
					
					SeguimientoAnticipoPrefinTesinDTO seguimientoAnticipoPrefinDatosSAP = armarSeguimientoAnticipoPrefinDatosDTO(sappEncabezadoDto);
					
					listSAP.add(seguimientoAnticipoPrefinDatosSAP);
					
				}	
				
				logger.debug("---- Se obtuvieron las Operaciones SAPP sin errores----", loggerMap);
				
			}catch (ServiceException ex) {
				// The three catch blocks behave alike. Each logs the error and rethrows it as a
				// BusinessException that keeps the original message and cause.
				logger.error("", loggerMap,ex);
				tratarExceptionSAP(ex);				
			}	
			catch (ProgramException ex) {
				logger.error("", loggerMap,ex);
				tratarExceptionSAP(ex);	
			
			}catch (Exception ex) {
				logger.error("", loggerMap,ex);
				tratarExceptionSAP(ex);	
				
			}
			
				return listSAP;
	}
	
	
	/**
	 * Lists the shipping permits available for a given SAPP. The screen DTO is turned back into a
	 * header, the permit service is queried with it, and each permit is mapped with
	 * esNuevaAplicacion TRUE. That flag later routes the permit to the new-application list sent
	 * to BPM.
	 */
	@Override
	public List<PermisoEmbarqueSAPTesinDTO> getPermisosEmbarquePorSAPP(SeguimientoAnticipoPrefinTesinDTO sapp,
			Map logguerMap) throws Exception, RemoteException {
		
		List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque = new ArrayList<PermisoEmbarqueSAPTesinDTO>();
		
		try{
			
			logger.debug(LOG_HEAD + "---- Ingresando a  metodo = getPermisosEmbarquePorSAPP--------- ", logguerMap);
			
			SappEncabezadoDto sappEncabezadoTesin = armarSappEncabezadoDTO(sapp);
			
			List<PermisoEmbarqueDto> listaPermisosEmbarqueTesin = getServicePermisosEmbarque().getBySapp(sappEncabezadoTesin);
			
			PermisoEmbarqueSAPTesinDTO permisoEmbarqueDTO = null;
			
			for (PermisoEmbarqueDto permisoEmbarqueTesinDto : listaPermisosEmbarqueTesin ) {
				
				permisoEmbarqueDTO = armarPermisoEmbarqueTesinDto(permisoEmbarqueTesinDto);
				
				listPermisosEmbarque.add(permisoEmbarqueDTO);
			
			}
			
			logger.debug("---- Se obtuvieron los Permisos de Embarque sin errores----", logguerMap);
			
		}catch (ServiceException e) {
			logger.error("", logguerMap,e);
			tratarExceptionSAP(e);				
		}	
		catch (ProgramException e) {
			logger.error("", logguerMap, e);
			tratarExceptionSAP(e);	
		
		}catch (Exception e) {
			logger.error("", logguerMap, e);
			tratarExceptionSAP(e);	
			
		}
		
		return listPermisosEmbarque;
	}

	
	
	/**
	 * Always throws, so code after the callers' catch blocks runs only on success. The
	 * BusinessException keeps the caught exception's message and cause.
	 */
	private void tratarExceptionSAP(Exception ex) throws BusinessException {
		 throw ExceptionFactory.createBusinessException( ex.getMessage(), ex);		
	}


	
	/**
	 * Returns the pending C3602 applications of one SAPP, read by id from the remote service and
	 * mapped by armarPermisoEmbarqueTesinDto(SappDto). Errors take the same BusinessException path
	 * as the other remote queries.
	 */
	@Override
	public List<PermisoEmbarqueSAPTesinDTO> getListaAfectaciones(Long idSAPP,
			Map loggerMap) throws Exception, RuntimeException {
		List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque = new ArrayList<PermisoEmbarqueSAPTesinDTO>();
		
		try{
			logger.debug(LOG_HEAD + "---- Ingresando a  metodo = getListaAfectaciones--------- ", loggerMap);
						
			SappDto operacionSAPP = getService().getById(idSAPP);
			
			listPermisosEmbarque = armarPermisoEmbarqueTesinDto(operacionSAPP);
			
			logger.debug("---- Se obtuvieron lista de Afectaciones Pendientess sin errores----", loggerMap);
			
		}catch (ServiceException e) {
			logger.error("", loggerMap,e);
			tratarExceptionSAP(e);				
		}	
		catch (ProgramException e) {
			logger.error("", loggerMap, e);
			tratarExceptionSAP(e);	
		
		}catch (Exception e) {
			logger.error("", loggerMap, e);
			tratarExceptionSAP(e);
			
		}
		return listPermisosEmbarque;
	}


	/**
	 * Turns each pending C3602 application of the SAPP into a permit DTO marked esNuevaAplicacion
	 * FALSE. getPermisosEmbarqueAfectados later picks these up as already affected permits.
	 */
	private List<PermisoEmbarqueSAPTesinDTO> armarPermisoEmbarqueTesinDto(SappDto operacionSAPP) throws Exception {
		
		
		List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque = new ArrayList<PermisoEmbarqueSAPTesinDTO>();
		
		PermisoEmbarqueSAPTesinDTO permisoEmbarque = null;
		
        for (AplicacionDto aplicacionDTO : operacionSAPP.getAplicaciconesC3602Pendientes()) {
        	
        	permisoEmbarque = new PermisoEmbarqueSAPTesinDTO();
        	
        	Double importeAplicado = new Double(0.00);
        	
        	// The applied amount is FOB plus freight, rounded to two decimals by scaling by 100,
        	// rounding with Math.rint and scaling back. For example, 100.123 + 5.456 = 105.579;
        	// times 100 that is 10557.9, which rounds to 10558, giving 105.58. Math.rint sends
        	// exact halves to the even neighbour, so 0.125 becomes 0.12.
        	importeAplicado = aplicacionDTO.getImporteFob() + aplicacionDTO.getImporteFlete();
        	
        	//Redondear importe aplicado a dos decimales.
        	importeAplicado = Math.rint((importeAplicado*100))/100;
        	
            permisoEmbarque.setIdBanco(aplicacionDTO.getBanco());
            permisoEmbarque.setNumeroPermiso(aplicacionDTO.getEmbarque());
            // The bank description is looked up in the full bank list once for every application.
            // It stays null when the bank code is not in that list.
            permisoEmbarque.setBancoDescripcion(obtenerDescripcionBanco(aplicacionDTO.getBanco()));
            permisoEmbarque.setSaldoDisponible(aplicacionDTO.getSaldoPermisoEmbarque());
            
            permisoEmbarque.setFechaEmbarque(aplicacionDTO.getFechaCumplido());            
            permisoEmbarque.setImporteAplicado(importeAplicado);
            permisoEmbarque.setEsNuevaAplicacion(Boolean.FALSE);
            permisoEmbarque.setIdPermisoEmbarque(aplicacionDTO.getId());
            
        	
        	listPermisosEmbarque.add(permisoEmbarque);
        }
		
		return listPermisosEmbarque;
	}


	/**
	 * Scans the bank list from comexServiceLocal and builds "code-description" for the matching
	 * code; for example code 191 with description X gives "191-X". If several entries match, the
	 * last one wins, and with no match the result is null. This form has no spaces around the
	 * dash, unlike DESCRIPCION_BANCO_CREDICOOP.
	 */
	private String obtenerDescripcionBanco(int banco) throws Exception {
		
		String descripcionBanco = null;
		
		List<BancoTesinDTO> listaBcosTesin = comexServiceLocal.getBancosTesin();
		
		for (BancoTesinDTO bancoTesinDTO : listaBcosTesin) {
			
			if(bancoTesinDTO.getCodigo().equals(banco)){
				descripcionBanco = bancoTesinDTO.getCodigo().toString()
						.concat("-").concat(bancoTesinDTO.getDescripcion());
			}
			
		}
		
		return descripcionBanco;
	}


	/**
	 * Maps a permit offered by the permit service into a DTO marked esNuevaAplicacion TRUE, with
	 * the fixed Credicoop description. The available balance is the FOB balance and the currency
	 * is the divisa's SWIFT code, so the divisa must be present.
	 */
	private PermisoEmbarqueSAPTesinDTO armarPermisoEmbarqueTesinDto(
			PermisoEmbarqueDto permisoEmbarqueTesinDto) {
		
		PermisoEmbarqueSAPTesinDTO permisoEmbarqueDTO = new PermisoEmbarqueSAPTesinDTO();
		
		permisoEmbarqueDTO.setIdPermisoEmbarque(permisoEmbarqueTesinDto.getId());
		permisoEmbarqueDTO.setNumeroPermiso(permisoEmbarqueTesinDto.getNumero());
		permisoEmbarqueDTO.setBancoDescripcion(DESCRIPCION_BANCO_CREDICOOP);
		permisoEmbarqueDTO.setIdBanco(permisoEmbarqueTesinDto.getBanco());
		permisoEmbarqueDTO.setCondVenta(permisoEmbarqueTesinDto.getCondVenta());
		permisoEmbarqueDTO.setDivisa(permisoEmbarqueTesinDto.getDivisa().getSwiftCode());
		 
		permisoEmbarqueDTO.setSaldoDisponible(permisoEmbarqueTesinDto.getSaldoFob());
		permisoEmbarqueDTO.setFechaEmbarque(permisoEmbarqueTesinDto.getCumplido());
		permisoEmbarqueDTO.setEsNuevaAplicacion(Boolean.TRUE);
		
		
		return permisoEmbarqueDTO;
	}


	
	/**
	 * Rebuilds only the header fields the permit lookup uses: id, operation number, creditor,
	 * original amount, due date and shipping limit date.
	 */
	private SappEncabezadoDto armarSappEncabezadoDTO(
			SeguimientoAnticipoPrefinTesinDTO sapp) {
		SappEncabezadoDto sappEncabezado = new SappEncabezadoDto();
		
		sappEncabezado.setId(sapp.getIdOperacionSap());
		sappEncabezado.setOperacion(sapp.getNumeroOperacion());
		sappEncabezado.setAcreedor(sapp.getAcreedorExterior());
		sappEncabezado.setImporteOriginal(sapp.getImporteOriginal());
		sappEncabezado.setFechaVencimiento(sapp.getFechaVencimiento());
		sappEncabezado.setFechaLimite(sapp.getFechaLimiteEmbarque());
		
		return sappEncabezado;
	}

	/**
	 * Copies a remote header into the screen DTO. The remote entry date becomes the settlement
	 * date and the affected balance becomes the application balance. The operation type, currency
	 * and country are read through directly, so they must be non-null.
	 */
	private SeguimientoAnticipoPrefinTesinDTO armarSeguimientoAnticipoPrefinDatosDTO(
			SappEncabezadoDto sappEncabezadoDto) {
		
		SeguimientoAnticipoPrefinTesinDTO seguimientoAnticipoPrefinDatosSAP = new SeguimientoAnticipoPrefinTesinDTO();
		
		seguimientoAnticipoPrefinDatosSAP.setIdOperacionSap(sappEncabezadoDto.getId());
		seguimientoAnticipoPrefinDatosSAP.setNumeroOperacion(sappEncabezadoDto.getOperacion());
		seguimientoAnticipoPrefinDatosSAP.setTipoOperacion(sappEncabezadoDto.getTipoOperacion().toString());
		seguimientoAnticipoPrefinDatosSAP.setAcreedorExterior(sappEncabezadoDto.getAcreedor());
		seguimientoAnticipoPrefinDatosSAP.setImporteOriginal(sappEncabezadoDto.getImporteOriginal());
		seguimientoAnticipoPrefinDatosSAP.setDivisa(sappEncabezadoDto.getDivisa().getNombre());
		seguimientoAnticipoPrefinDatosSAP.setIdCurrency(sappEncabezadoDto.getDivisa().getId());
		seguimientoAnticipoPrefinDatosSAP.setFechaLiquidacion( sappEncabezadoDto.getFechaIngreso());
		seguimientoAnticipoPrefinDatosSAP.setPais(sappEncabezadoDto.getPais().getNombre());
		seguimientoAnticipoPrefinDatosSAP.setSaldoAplicacion(sappEncabezadoDto.getSaldoAfectado());
		seguimientoAnticipoPrefinDatosSAP.setFechaLimiteEmbarque(sappEncabezadoDto.getFechaLimite());
		seguimientoAnticipoPrefinDatosSAP.setFechaVencimiento(sappEncabezadoDto.getFechaVencimiento());

		return seguimientoAnticipoPrefinDatosSAP;
	}


	/**
	 * Writes every attached document of the entry to disk and replaces each attachment's name with
	 * the generated one. storeSeguimientoAnticipoPrefinanciacion reads those names, so this must
	 * run first for the stored names to match the files on disk.
	 */
	@Override
	public void saveArchivos(SeguimientoAnticipoPrefinDTO dto,
			Long idOperacion, Map loggerMap) throws Exception {
		
		try {
			
			// The sequence number is 1 for every permit document. Permit file names stay distinct
			// through the permit number and the tipology; only the two 'other' files use 1 and 2.
			Integer nroArchivo = 1;
			
			if(dto.getListPermisosEmbarque() != null  && !dto.getListPermisosEmbarque().isEmpty()){
				
				for(PermisoEmbarqueSAPTesinDTO permisoEmbarque : dto.getListPermisosEmbarque()){
					guardarArchivo(dto, idOperacion, nroArchivo, permisoEmbarque.getArchivoFactura(), permisoEmbarque.getNumeroPermiso(),TIPOLOGIA_ARCHIVO_FACTURA);
					guardarArchivo(dto, idOperacion, nroArchivo, permisoEmbarque.getArchivoPermisoEmbarque(), permisoEmbarque.getNumeroPermiso(), TIPOLOGIA_ARCHIVO_PERMISO_EMBARQUE);
					guardarArchivo(dto, idOperacion, nroArchivo, permisoEmbarque.getArchivoCom3602(), permisoEmbarque.getNumeroPermiso(), TIPOLOGIA_ARCHIVO_COM_3602);
					
				}
				
			}
			
			// The two 'other' documents have no permit number, so guardarArchivo writes 0 in the
			// permit position of their names.
			guardarArchivo(dto, idOperacion, nroArchivo, dto.getArchPrimerOtrosArchivos(), null, TIPOLOGIA_ARCHIVOS_OTROS);
			guardarArchivo(dto, idOperacion, nroArchivo + 1, dto.getArchSegundoOtrosArchivos(), null, TIPOLOGIA_ARCHIVOS_OTROS);
			
			
		} catch (Exception e) {
			// The error is logged with the operation id and rethrown unchanged. Files already
			// written by earlier calls stay on disk.
			logger.error("Error al guardar los archivos para Seguimiento Anticipo Prefinanciacion" + idOperacion,loggerMap,e);
			throw e;
		}
		
		
	}

	
	/**
	 * Skips null attachments. Otherwise it builds
	 * tmp_operation_SAPnumber_permit_tipology_docType_docNumber_docIssuer_today_sequence, plus the
	 * upload's last extension. It then writes the bytes into the SAP folder and puts the generated
	 * name back on the attachment. For example, operation 15, SAP 300, no permit, tipology otros,
	 * document 1/123/0 and sequence 2 turn "a.b.pdf" into tmp_15_300_0_otros_1_123_0_D_2.pdf,
	 * where D is today's date.
	 */
	private void guardarArchivo(SeguimientoAnticipoPrefinDTO dto,
			Long idOperacion, Integer nroArchivo, ArchivoImportacionDTO archivoImportacion, String nroPermisoEmbarque, String tipologia)
			throws Exception {
		
		if (archivoImportacion != null) {

			// tmp_idOperacion_nroOperacionSAP_permisoEmbarque_tipologia_tipoDoc_nroDoc_emisorDoc_fecha_nroArchivo.extension

			String archPrefijo = "tmp_"	+ idOperacion.toString().concat("_").concat(dto.getNroOperacionSAP().toString());

			// si no hay permiso embarque => _0
			if (!StringUtils.isEmpty(nroPermisoEmbarque)) {
				archPrefijo += "_" + nroPermisoEmbarque;
			} else {
				archPrefijo += "_" + "0";
			}

			String nombreArchivo = archPrefijo + "_" + tipologia + "_" + dto.getAdherenteTipoDocumento() + "_"
					+ dto.getAdherenteNroDocumento() + "_" + dto.getAdherenteEmisorDocumento()+ "_" 
					+ DateUtils.getDateTimeFormat(DateUtils.getToday(),DateUtils.DATE_FORMAT_PLAIN_INVERSE)+ "_" +nroArchivo;

			// Only the text after the last dot is kept as the extension, so "a.b.pdf" gives "pdf".
			// A name without a dot gets no extension. The upload name must be non-null.
			String[] extension = archivoImportacion.getNombreArchivo().split(
					"\\.");

			if (extension.length > 1) {
				nombreArchivo = nombreArchivo
						+ "."
						+ extension[(extension.length - 1)];
			}

			// The folder is the bi.datos.dir system property, defaulting to /BI_DATOS, plus /SAP/;
			// renombrarArchivo uses the same folder. The attachment name changes only after the
			// write succeeds, so a failed write leaves the upload name in place.
			guardarArchivoEnDisco(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/SAP/", nombreArchivo, archivoImportacion.getArchivo());
			archivoImportacion.setNombreArchivo(nombreArchivo);

		}

		

	}

	/**
	 * Resolves the folder and the target file canonically. Any name that resolves outside the
	 * folder, such as one containing "../", is refused with an IOException. The folder must
	 * already exist, and an existing file with the same name is overwritten.
	 */
	private void guardarArchivoEnDisco(String ruta, String nombreArchivo,byte[] archivo) throws IOException {
		
		File carpeta = new File(ruta).getCanonicalFile();
		File destino = new File(carpeta, nombreArchivo).getCanonicalFile();
		if (!destino.getPath().startsWith(carpeta.getPath() + File.separator)) {
			throw new IOException("Nombre de archivo invalido: " + nombreArchivo);
		}
		
		FileOutputStream fos = new FileOutputStream(destino);
		
		fos.write(archivo);
		
		fos.close();
	}	
	
	
	/** 
	 * Persistencia de la operacion de Seguimiento Anticipo Prefinanciacion.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Long storeSeguimientoAnticipoPrefinanciacion( SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinanciacionDTO,
			Map loggerMap ) throws Exception {	
		// Runs in its own transaction (REQUIRES_NEW), separate from the caller's. The file columns
		// get whatever names the attachments hold, which are the disk names once saveArchivos has
		// run. The permit set is filled only when the list is non-empty.
		try {
			
			logger.debug(LOG_HEAD + " metodo = storeSeguimientoAnticipoPrefinanciacion " + "parametros = [" + seguimientoAnticipoPrefinanciacionDTO.toString() + "]" , loggerMap);

			SeguimientoAnticipoPrefinanciacion seguimientoAnticipoPrefinanciacion = new SeguimientoAnticipoPrefinanciacion();
			
			seguimientoAnticipoPrefinanciacion.setNroOperacionTesin(seguimientoAnticipoPrefinanciacionDTO.getNroOperacionSAP());
			seguimientoAnticipoPrefinanciacion.setImporteOriginal(seguimientoAnticipoPrefinanciacionDTO.getImporteOriginal());
			seguimientoAnticipoPrefinanciacion.setAcreedorExterior(seguimientoAnticipoPrefinanciacionDTO.getAcreedorExterior());
			seguimientoAnticipoPrefinanciacion.setFechaLiquidacion(seguimientoAnticipoPrefinanciacionDTO.getFechaLiquidacion());
			seguimientoAnticipoPrefinanciacion.setFechaLimiteEmbarque(seguimientoAnticipoPrefinanciacionDTO.getFechaLimiteEmbarque());
			seguimientoAnticipoPrefinanciacion.setDivisa(seguimientoAnticipoPrefinanciacionDTO.getDivisa());
			seguimientoAnticipoPrefinanciacion.setSaldoAplicacion(seguimientoAnticipoPrefinanciacionDTO.getSaldoAplicacion());
			seguimientoAnticipoPrefinanciacion.setPais(seguimientoAnticipoPrefinanciacionDTO.getPais());

			
			if (seguimientoAnticipoPrefinanciacionDTO.getListPermisosEmbarque() != null && !seguimientoAnticipoPrefinanciacionDTO.getListPermisosEmbarque().isEmpty())
			{
				seguimientoAnticipoPrefinanciacion.setListaPermisosEmbarque(getListaPermisosEmbarque(seguimientoAnticipoPrefinanciacionDTO.getListPermisosEmbarque()));
			}
			

			
			// Each 'other' file column is set only when its attachment exists; otherwise the new
			// entity leaves it unset.
			if(seguimientoAnticipoPrefinanciacionDTO.getArchPrimerOtrosArchivos() != null ){
				seguimientoAnticipoPrefinanciacion.setArchPrimerOtrosArchivos(seguimientoAnticipoPrefinanciacionDTO.getArchPrimerOtrosArchivos().getNombreArchivo());
			}
			
			if(seguimientoAnticipoPrefinanciacionDTO.getArchSegundoOtrosArchivos() != null ){
				seguimientoAnticipoPrefinanciacion.setArchSegundoOtrosArchivos(seguimientoAnticipoPrefinanciacionDTO.getArchSegundoOtrosArchivos().getNombreArchivo());
			}
			
			logger.debug(LOG_HEAD + "obteniendo id del registro almacenado en la tabla SEGUIMIENTO_ANTICIPO_PREFINANCIACION, sapId=  " + seguimientoAnticipoPrefinanciacion.getId(),loggerMap);
			// The id is read after store; the debug line above runs before store.
			store( entityManager, seguimientoAnticipoPrefinanciacion );
			
			return seguimientoAnticipoPrefinanciacion.getId();
		} catch (Exception e) {
			logger.error("Se ha producido un error al intentar almacenar registro en tabla SEGUIMIENTO_ANTICIPO_PREFINANCIACION " + e.getMessage(), loggerMap, e);
			throw e;
		}
		
	}

	
	/**
	 * Builds the permit entities of the follow-up, copying a document name only when its
	 * attachment is present. Already affected permits carry importeAplicado, set by
	 * armarPermisoEmbarqueTesinDto(SappDto), while new ones carry importeAplicar from the screen.
	 */
	private Set getListaPermisosEmbarque(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarqueTesin) {
		Set<PermisoEmbarque> listaPermisosEmbarque = CollectionFactory.createSet();
		
		
		for (PermisoEmbarqueSAPTesinDTO permisoEmbarqueSAPTesinDTO : listPermisosEmbarqueTesin) {
			PermisoEmbarque permisoEmbarque = new PermisoEmbarque();
		
			if(permisoEmbarqueSAPTesinDTO.getArchivoFactura() != null){
				permisoEmbarque.setArchivoFacturaComercial(permisoEmbarqueSAPTesinDTO.getArchivoFactura().getNombreArchivo());
			}
			
			if(permisoEmbarqueSAPTesinDTO.getArchivoCom3602() != null){
				permisoEmbarque.setArchivoValidaCom3602(permisoEmbarqueSAPTesinDTO.getArchivoCom3602().getNombreArchivo());
			}
			
			if(permisoEmbarqueSAPTesinDTO.getArchivoPermisoEmbarque() != null){
				permisoEmbarque.setArchivoPermisoEmbarque(permisoEmbarqueSAPTesinDTO.getArchivoPermisoEmbarque().getNombreArchivo());
			}
			
			permisoEmbarque.setNroPermisoEmbarque(permisoEmbarqueSAPTesinDTO.getNumeroPermiso());
			permisoEmbarque.setBanco(permisoEmbarqueSAPTesinDTO.getBancoDescripcion());
			permisoEmbarque.setCondicionVenta(permisoEmbarqueSAPTesinDTO.getCondVenta());
			permisoEmbarque.setSaldoDisponible(permisoEmbarqueSAPTesinDTO.getSaldoDisponible());
			permisoEmbarque.setFechaEmbarque(permisoEmbarqueSAPTesinDTO.getFechaEmbarque());
			permisoEmbarque.setGastosBancarios(permisoEmbarqueSAPTesinDTO.getGastosBancariosCuenta());
			
			// Both amounts end up in the same importeAplicar column; the applied amount wins when
			// present.
			if(permisoEmbarqueSAPTesinDTO.getImporteAplicado() != null ){
				permisoEmbarque.setImporteAplicar(permisoEmbarqueSAPTesinDTO.getImporteAplicado());
			}else{
				permisoEmbarque.setImporteAplicar(permisoEmbarqueSAPTesinDTO.getImporteAplicar());
			}
			
			permisoEmbarque.setEsNuevaAplicacion(permisoEmbarqueSAPTesinDTO.getEsNuevaAplicacion());
			
			listaPermisosEmbarque.add(permisoEmbarque);
		}
		
		return listaPermisosEmbarque;
	}

	
	
	/**
	 * Builds the BPM payload from the entry and the operation id, then creates the instance. When
	 * creation keeps failing, enviarSAPaBPM has already cancelled the operation before the
	 * exception reaches this catch.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long sendToBPM(SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinanciacionDTO, Operacion operacion, Map loggerMap ) throws Exception {
		try {

			logger.debug(LOG_HEAD + " metodo = sendToBPM " + "parametros = [" + seguimientoAnticipoPrefinanciacionDTO.toString() + "]" , loggerMap);
			
			SapbDTO  sapbDTO = convertirSAPaBPM(seguimientoAnticipoPrefinanciacionDTO, operacion.getId());
			
			Long idInstancia = enviarSAPaBPM(operacion, loggerMap, sapbDTO);
			
			return idInstancia;
			
		} catch (Exception e) {
			logger.error("Se produjo un error al intentar enviar a BPM la operacion"+operacion.getId(),loggerMap, e);
			throw e;
		}
			
	}


	/**
	 * Fills SapbDTO. The person id comes from T24 using the member's document type, number and
	 * issuer converted to numbers. Amounts are converted to float and dates to dd/MM/yyyy text.
	 * The permit list is split by esNuevaAplicacion, so it must be non-null here and every
	 * permit's flag must be set.
	 */
	private SapbDTO convertirSAPaBPM(SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinanciacionDTO, Long id) throws Exception {
		
		SapbDTO sapbDTO = new SapbDTO();
		
		DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(new Integer(seguimientoAnticipoPrefinanciacionDTO.getAdherenteTipoDocumento()), new Long(seguimientoAnticipoPrefinanciacionDTO.getAdherenteNroDocumento()), new Integer(seguimientoAnticipoPrefinanciacionDTO.getAdherenteEmisorDocumento()));
		
		sapbDTO.setIdPersona(datosBasicos.getIdPersona());
		sapbDTO.setIdOperacionSapb(seguimientoAnticipoPrefinanciacionDTO.getIdOperacionSAP().intValue());
		sapbDTO.setNumOpeOP(seguimientoAnticipoPrefinanciacionDTO.getNroOperacionSAP());
		sapbDTO.setIdOperacionBanca(id);
		sapbDTO.setAcreedor(seguimientoAnticipoPrefinanciacionDTO.getAcreedorExterior());
		sapbDTO.setImporteOriginal(seguimientoAnticipoPrefinanciacionDTO.getImporteOriginal().floatValue());
		sapbDTO.setMoneda(seguimientoAnticipoPrefinanciacionDTO.getIdCurrency().intValue());
		sapbDTO.setFechaLiquidacion(getFormatoFecha(seguimientoAnticipoPrefinanciacionDTO.getFechaLiquidacion()));
		sapbDTO.setFechaEmbarcar(getFormatoFecha(seguimientoAnticipoPrefinanciacionDTO.getFechaLimiteEmbarque()));
		sapbDTO.setPaisAcreedor(seguimientoAnticipoPrefinanciacionDTO.getPais());
		sapbDTO.setSaldoAplicacion(seguimientoAnticipoPrefinanciacionDTO.getSaldoAplicacion().floatValue());

		
		// 'Other' documentation is flagged "s" when at least one of the two files is attached, and
		// "n" only when both are missing.
		if(seguimientoAnticipoPrefinanciacionDTO.getArchPrimerOtrosArchivos() == null && seguimientoAnticipoPrefinanciacionDTO.getArchSegundoOtrosArchivos() == null){
			sapbDTO.setDocumentacionOtros(NO_ADJUNTA_DOCUMENTACION);
		}else{
			sapbDTO.setDocumentacionOtros(ADJUNTA_DOCUMENTACION);
		}
		
		
		// The same permit list feeds both lists: entries flagged as new go to the applied list,
		// and the rest go to the affected list.
		sapbDTO.setPendienteEmbarqueAplicar(getPermisosEmbarqueAplicados(seguimientoAnticipoPrefinanciacionDTO.getListPermisosEmbarque()));		
		sapbDTO.setPendienteEmbarqueAfectado(getPermisosEmbarqueAfectados(seguimientoAnticipoPrefinanciacionDTO.getListPermisosEmbarque()));		
    	
		
		
		return sapbDTO;
	}
	
	

	/**
	 * Asks the BPM facade whether the instance awaits activation. A null answer becomes a
	 * BusinessException rather than being read as not pending.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Boolean isPendienteDeActivacion(Long id)throws Exception,RemoteException {
		
		PendienteActivacionServiceResponseDTO pendienteDeActivacion = getSapbFacade().isPendienteDeActivacion(id);
		
		if(pendienteDeActivacion == null)throw ExceptionFactory.createBusinessException("Error al consultar si la instancia esta pendiente de activacion: ");
	
		return pendienteDeActivacion.isPendiente();
		
	}
	
	/**
	 * Builds BPM entries for permits with esNuevaAplicacion FALSE. Each entry takes its amount
	 * from importeAplicado, freight 0, an empty sale condition and expenses that default to zero.
	 * The C3602 flag is set only when the file exists with a non-empty name. importeAplicado,
	 * saldoDisponible and idPermisoEmbarque must be non-null.
	 */
	private List<PeAfecDTO> getPermisosEmbarqueAfectados(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque) {
		
		List<PeAfecDTO> listPermisosAfectados = new ArrayList<PeAfecDTO>();
		
		for(PermisoEmbarqueSAPTesinDTO permisoEmbarque : listPermisosEmbarque){
			if(!permisoEmbarque.getEsNuevaAplicacion()){
			
				PeAfecDTO permisoAfectadoDTO = new PeAfecDTO();
				
				permisoAfectadoDTO.setNumero(permisoEmbarque.getNumeroPermiso());
				permisoAfectadoDTO.setBanco(permisoEmbarque.getIdBanco());
				permisoAfectadoDTO.setFlete(new Integer("0"));
				permisoAfectadoDTO.setCondicion("");
				
				permisoAfectadoDTO.setFecha(getFormatoFecha(permisoEmbarque.getFechaEmbarque()));
				
				permisoAfectadoDTO.setImporteAplic(permisoEmbarque.getImporteAplicado().floatValue());
				permisoAfectadoDTO.setSaldo(permisoEmbarque.getSaldoDisponible().floatValue());
				
				if(permisoEmbarque.getGastosBancariosCuenta() != null ){
					permisoAfectadoDTO.setGastos(permisoEmbarque.getGastosBancariosCuenta().floatValue());
				}else{
					permisoAfectadoDTO.setGastos(Constants.ZERO_AMOUNT.floatValue());
				}
				
				if(permisoEmbarque.getArchivoCom3602() != null && StringUtils.isNotEmpty(permisoEmbarque.getArchivoCom3602().getNombreArchivo())){
					permisoAfectadoDTO.setDocumentacion3602(ADJUNTA_DOCUMENTACION);
				}else{
					permisoAfectadoDTO.setDocumentacion3602(NO_ADJUNTA_DOCUMENTACION);
				}
			
				
				permisoAfectadoDTO.setIdAfectaAplica(permisoEmbarque.getIdPermisoEmbarque().intValue());
				
				listPermisosAfectados.add(permisoAfectadoDTO);
								
			}
		
		}
		
		return listPermisosAfectados;
	}
	

	/**
	 * Builds BPM entries for permits with esNuevaAplicacion TRUE. Each entry takes its amount from
	 * importeAplicar, and balance and expenses default to zero. The invoice, C3602 and permit
	 * flags are "s" whenever the attachment object exists, whatever its name. importeAplicar must
	 * be non-null.
	 */
	private List<PeAplicDTO> getPermisosEmbarqueAplicados(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque) {
		
		List<PeAplicDTO> listPermisosAplicados = new ArrayList<PeAplicDTO>();
		
		for(PermisoEmbarqueSAPTesinDTO permisoEmbarque : listPermisosEmbarque){
			if(permisoEmbarque.getEsNuevaAplicacion()){
				
				PeAplicDTO permisoAplicadoDTo = new PeAplicDTO();
				
				permisoAplicadoDTo.setNumero(permisoEmbarque.getNumeroPermiso());
				permisoAplicadoDTo.setBanco(permisoEmbarque.getIdBanco());
				
			
				permisoAplicadoDTo.setFecha(getFormatoFecha(permisoEmbarque.getFechaEmbarque()));
				
				permisoAplicadoDTo.setFlete(new Integer("0"));
				permisoAplicadoDTo.setCondicion("");
				
				
				if(permisoEmbarque.getSaldoDisponible() != null ){
					permisoAplicadoDTo.setSaldo(permisoEmbarque.getSaldoDisponible().floatValue());
				}else{
					permisoAplicadoDTo.setSaldo(Constants.ZERO_AMOUNT.floatValue());
				}
				
				if(permisoEmbarque.getGastosBancariosCuenta() != null ){
					permisoAplicadoDTo.setGastos(permisoEmbarque.getGastosBancariosCuenta().floatValue());
				}else{
					permisoAplicadoDTo.setGastos(Constants.ZERO_AMOUNT.floatValue());
				}
				
				
				permisoAplicadoDTo.setImporteAplic(permisoEmbarque.getImporteAplicar().floatValue());
				
				if(permisoEmbarque.getArchivoFactura() != null){
					permisoAplicadoDTo.setDocumentacionFactura(ADJUNTA_DOCUMENTACION);
				}else{
					permisoAplicadoDTo.setDocumentacionFactura(NO_ADJUNTA_DOCUMENTACION);
				}
				
				if(permisoEmbarque.getArchivoCom3602() != null){
					permisoAplicadoDTo.setDocumentacion3602(ADJUNTA_DOCUMENTACION);
				}else{
					permisoAplicadoDTo.setDocumentacion3602(NO_ADJUNTA_DOCUMENTACION);
				}
				
				if(permisoEmbarque.getArchivoPermisoEmbarque() != null){
					permisoAplicadoDTo.setDocumentacionPE(ADJUNTA_DOCUMENTACION);
				}else{
					permisoAplicadoDTo.setDocumentacionPE(NO_ADJUNTA_DOCUMENTACION);
				}
					
			    listPermisosAplicados.add(permisoAplicadoDTo);
				 
				
				
			}
		
		}
		
		return listPermisosAplicados;
		
	}

	/**
	 * Formats a date as dd/MM/yyyy text, the form every date in the BPM payload uses.
	 */
	private String getFormatoFecha(Date fechaLiquidacion) {
		String fecha;
		
		return (fecha = DateUtils.getDateTimeFormat(fechaLiquidacion, "dd/MM/yyyy"));
	}
	
	
	/**
	 * Calls crearInstancia up to three times, waiting one second after each error answer. On the
	 * first success, a non-zero instance id is stored in the "bpmResult" field of the operation's
	 * first TEF and returned. A third error answer, or any exception along the way, ends in the
	 * catch block. That block cancels the operation in the name of the operator of its latest
	 * state and throws a service exception carrying a message key.
	 */
	private Long enviarSAPaBPM(Operacion operacion, Map loggerMap, SapbDTO sapDDTO)throws Exception{
		
		Long instancia = null;

		try{ 
			
			// retries counts error answers. At 0 and 1 the method waits one second and tries
			// again; at 2 the third failure aborts, so crearInstancia runs at most three times.
			int retries = 0;
			
			while(retries<=2){
				
				CrearInstanciaServiceResponseDTO crearInstanciaServiceResponseDTO = getSapbFacade().crearInstancia(sapDDTO);				
				
				ResponseDTO responseDTO = crearInstanciaServiceResponseDTO.getResponse();
				
				if (responseDTO.isError())
				    {
					         if (retries==2)
					          {
					    	    	String mensaje ="Se cancela la operacion de  al intentar 3 veces crearInstancia y GP responde con error";
					    	    	logger.error(mensaje,operacion.getId(), loggerMap);
									throw ExceptionFactory.createServiceException(mensaje);
					          }
					        
				    	Thread.sleep((long) 1000);
				    	retries++;
				    	
				    }
					else
					{
						instancia = crearInstanciaServiceResponseDTO.getIdInstancia();
						// A null or zero id is returned as is, without being written to the TEF
						// that activation later reads.
						if (instancia!=null && instancia!=0)
			    		{
							Tef tef = (Tef)CollectionUtils.get(operacion.getTefs(),0);
							operacionEJB.actualizarTEF(tef,"bpmResult",instancia.toString());
						}
			            return instancia;
					}
				
			}
				
		}
		catch(Exception e) //Cancelar operacion.
		{
			// Every failure lands here, including the exception thrown after the third error
			// answer. The operation's latest state must exist and name an operator for the
			// cancellation to run.
			EstadoOperacion ultimoEstadoOperacion = retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
			Operador operador = ultimoEstadoOperacion.getOperadorInvolucrado();
			operacionEJB.cancelarOperacion(operacion, operador, "Se cancela la Operacion, no se pudo conectar con Servicio GP" + operacion.getId(), loggerMap);
			throw ExceptionFactory.createServiceException("error.seguimiento.anticipo.prefinanciacion.cancela.operacion");
		}
		
		return instancia;
      
		
	}

	
	
	/**
	 * Maps the code from pagoAnticipadoEJB to a message key. Codes 1 to 4 each select one key; for
	 * example 3 returns operation.anticipatedPayment.ctasBloqError. Any other code, 0 included,
	 * gives an empty string, meaning no error.
	 */
	@Override
	public String validarDatosOperacionActivacion(Operacion operacion, Map loggerMap) throws Exception {
		
        String msgKey= "";
		
		int codigo = pagoAnticipadoEJB.validarActivacion(operacion, loggerMap);
		switch (codigo){
		case 1: 
			msgKey="errors.orden.pago.activacion.fuera.horario";
			break;
		case 2: 
			msgKey="operation.anticipatedPayment.userError";
			break;
		case 3: 
			msgKey="operation.anticipatedPayment.ctasBloqError";
			break;
		case 4: 
			msgKey="operation.anticipatedPayment.sinCtaCteError";
			break;	
		default:
			break; 
		}
		return msgKey;		

	}


	/**
	 * Returns TRUE only when the facade reports state 1. Any failure of the call is reported as a
	 * timeout service exception, and an error answer raises a service exception with its return
	 * code.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean consultarEstadoOperacionSAPP(Long idOperacionSAPP, Map loggerMap) throws Exception, RuntimeException {
		ConsultarEstadoServiceResponseDTO estadoSAPP = null;
		Boolean estaAutorizada = Boolean.TRUE;
		Integer ESTADO_SAPP_AUTORIZADO = new Integer("1"); 
		try {
			estadoSAPP = getSapbFacade().consultarEstado(idOperacionSAPP);
		} catch (Exception e) {
			logger.info("Se excedio el tiempo de respuesta",loggerMap);
			throw ExceptionFactory.createServiceException("Se excedio el tiempo de respuesta", e);	
		}
	
		if (estadoSAPP.getResponse().isError()) {
			throw ExceptionFactory.createServiceException("La respuesta de GPII retorno con error :" + estadoSAPP.getResponse().getCodigoRetorno());
		} 
			Integer estadoSAP =estadoSAPP.getEstado();
			
		  if(!estadoSAP.equals(ESTADO_SAPP_AUTORIZADO))
		   { 
			   estaAutorizada = Boolean.FALSE;
		   } 
		   
		
		return estaAutorizada;
	}
		



	
	/**
	 * Creates a new SOAP client on each call from the generated service's WSDL location and
	 * service name. It adds a SAAJ out interceptor plus pretty-printed logging of incoming and
	 * outgoing messages. No port is kept between calls.
	 */
	private SapbFacade getSapbFacade() throws coop.bancocredicoop.common.exception.ServiceException { 
		
		URL wsdlURL = SapbFacadeImplService.WSDL_LOCATION;		
	    QName SERVICE_NAME = SapbFacadeImplService.SERVICE;
	    
	      SapbFacadeImplService ss = new SapbFacadeImplService(wsdlURL, SERVICE_NAME);
	      SapbFacade port = ss.getSapbFacadeImplPort();
	      
	      Client cxfClient = ClientProxy.getClient(port);
	      cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
	      
	      LoggingInInterceptor logIn = new LoggingInInterceptor();
	      logIn.setPrettyLogging(true);
	      cxfClient.getInInterceptors().add(logIn);
			
		  BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
		  logOut.setPrettyLogging(true);
		  cxfClient.getOutInterceptors().add(logOut);
		
		return port;      
	}

	

	/**
	 * Looks up the BPM instance of a banking operation id through the monitor facade's listSort,
	 * with zero paging values and no other filters. It returns the first element's id as text. A
	 * null response, an error answer or an empty list gives null.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String getInstanceId(Long idOperacion, Map loggerMap) throws Exception {
		
		String instanceId = null;
		MonitorSapbResponseDTO responseDTO = null;

		
			logger.info("Obteniendo BPM instance name para operacion " + idOperacion.toString()+ "...", loggerMap);

			MonitorSapbDTO monitorSapbDTO = new MonitorSapbDTO();
			
			monitorSapbDTO.setIdBanca(idOperacion);
				
			responseDTO = getServiceMonitor().listSort(monitorSapbDTO, 0, 0,null, null, null, null, null, null);
	
			if (responseDTO != null && !responseDTO.getResponse().isError()) {
				List elementos = responseDTO.getElementos();
				if (elementos != null && !elementos.isEmpty()) {
					instanceId = responseDTO.getElementos().get(0).getId().toString();
					
				}
			}	
			
			logger.info("BPM instance  " +idOperacion.toString() + " " + instanceId, loggerMap);
			
			
		return instanceId;
	}

	
	
	
	// monitor sapb facade
	private MonitorSapbFacade getServiceMonitor() {
		
		// Same client setup as getSapbFacade, for the monitor facade. The client is fetched from
		// the port twice, once for the SAAJ interceptor and once for the logging interceptors.
		URL wsdlURL = MonitorSapbFacadeImplService.WSDL_LOCATION;
	    QName SERVICE_NAME = MonitorSapbFacadeImplService.SERVICE;
	    
		MonitorSapbFacadeImplService monitorSapbFacadeImplService = new MonitorSapbFacadeImplService(wsdlURL, SERVICE_NAME);
		
		MonitorSapbFacade port = monitorSapbFacadeImplService.getMonitorSapbFacadeImplPort();
		
		Client cxfClient = ClientProxy.getClient(port);
	    cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
	    
	    Client client = ClientProxy.getClient(port);
	    
	    LoggingInInterceptor logIn = new LoggingInInterceptor();
	    logIn.setPrettyLogging(true);
	    client.getInInterceptors().add(logIn);
	    
	    BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
	    logOut.setPrettyLogging(true);
		client.getOutInterceptors().add(logOut);
		
		return port;
	}


	/**
	 * Passes the instance id and the activarInstancia flag straight to the facade. Any failure is
	 * wrapped in a plain Exception with the message "Error GPII", keeping the cause.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ServiceResponseDTO activarInstanciaBPM(Long instancia, Boolean activarInstancia , Map loggerMap) throws Exception, RemoteException {
		
		
		try {
			return getSapbFacade().activarInstancia(instancia, activarInstancia);
		} catch (Exception e) {
			throw new Exception("Error GPII",e);
		}
	}
	


	
	/**
	 * Loads the operation and reads "sappID" from its first TEF as the follow-up's key. It then
	 * loads the member and delegates to searchSeguimientoAnticipoPrefin. The operation must exist
	 * and have at least one TEF; errors are logged and rethrown.
	 */
	@Override
	public SeguimientoAnticipoPrefinDTO searchSeguimAnticipoPrefinByOperationId(Long id, Map loggerMap) throws Exception, RemoteException {

		try {
			
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, id);
			
			Tef tef = (Tef) operacion.getTefs().iterator().next();
			Long sappID = Long.parseLong(operacionEJB.getTefField(tef,"sappID"));

			Adherente adherente = adherenteEJB.getAdherente(operacion.getAdherenteId());
			
			SeguimientoAnticipoPrefinDTO dto= searchSeguimientoAnticipoPrefin(sappID, adherente, loggerMap);
			
			return dto;
			
		} catch (Exception e) {
			logger.error("Error al intentar recuperar datos de Seguimiento Anticipo Prefinanciacion" + id,loggerMap,e);
			throw e;
		}
		
	}

	/**
	 * Rebuilds the screen DTO from the stored follow-up plus the member's document data, and
	 * returns null when no record has that key. Attachments come back as ArchivoImportacionDTO
	 * objects with null content and only the stored name.
	 */
	private SeguimientoAnticipoPrefinDTO searchSeguimientoAnticipoPrefin(Long sappID, Adherente adherente, Map loggerMap) throws Exception {
		
		SeguimientoAnticipoPrefinDTO seguimientoAnticipoPrefinDTO = null;
		
		String RELACION_PERMISO_BANCO_CREDICOOP="Banco Credicoop";
		String RELACION_PERMISO_OTROS_BANCOS="Otros Bancos";		
		try
		{
			logger.debug(LOG_HEAD + " metodo = searchSeguimientoAnticipoPrefin para sappID:", sappID, loggerMap);

			// sappID is used directly as the primary key of the follow-up entity, the kind of
			// value storeSeguimientoAnticipoPrefinanciacion returns.
			SeguimientoAnticipoPrefinanciacion seguimientoAnticipoPrefinanciacion = retrieveByPK(entityManager,SeguimientoAnticipoPrefinanciacion.class, sappID);
			
			if (seguimientoAnticipoPrefinanciacion != null) {

				logger.debug(LOG_HEAD + "obteniendo id del registro almacenado en la tabla , sappID=  "+ sappID, loggerMap);
				 
				seguimientoAnticipoPrefinDTO = new SeguimientoAnticipoPrefinDTO();
				
				seguimientoAnticipoPrefinDTO.setNroOperacionSAP(seguimientoAnticipoPrefinanciacion.getNroOperacionTesin());
				seguimientoAnticipoPrefinDTO.setImporteOriginal(seguimientoAnticipoPrefinanciacion.getImporteOriginal());
				seguimientoAnticipoPrefinDTO.setAcreedorExterior(seguimientoAnticipoPrefinanciacion.getAcreedorExterior());
				seguimientoAnticipoPrefinDTO.setFechaLiquidacion(seguimientoAnticipoPrefinanciacion.getFechaLiquidacion());
				seguimientoAnticipoPrefinDTO.setDivisa(seguimientoAnticipoPrefinanciacion.getDivisa());
				seguimientoAnticipoPrefinDTO.setSaldoAplicacion(seguimientoAnticipoPrefinanciacion.getSaldoAplicacion());
				seguimientoAnticipoPrefinDTO.setPais(seguimientoAnticipoPrefinanciacion.getPais());
				seguimientoAnticipoPrefinDTO.setFechaLimiteEmbarque(seguimientoAnticipoPrefinanciacion.getFechaLimiteEmbarque());
				
				// Member data is read from the current Adherente, not from the stored follow-up.
				seguimientoAnticipoPrefinDTO.setAdherenteTipoDocumento(adherente.getTipoDoc().getBusinessPK());
				seguimientoAnticipoPrefinDTO.setAdherenteNroDocumento(adherente.getNroDoc());
				seguimientoAnticipoPrefinDTO.setAdherenteEmisorDocumento(adherente.getProvDoc().getBusinessPK());
				seguimientoAnticipoPrefinDTO.setAdherenteRazonSocial(adherente.getRazonSocial());
				seguimientoAnticipoPrefinDTO.setAdherenteCuit(adherente.getCuit());
				
				PermisoEmbarqueSAPTesinDTO permisoEmbarqueDTO=null;
				
				List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque= new ArrayList<PermisoEmbarqueSAPTesinDTO>(); 
				
				// The permit list is set only when the entity has a permit set; otherwise the DTO
				// keeps its own default.
				if(seguimientoAnticipoPrefinanciacion.getListaPermisosEmbarque() != null){	
				    
					for (Object object : seguimientoAnticipoPrefinanciacion.getListaPermisosEmbarque()) {
						PermisoEmbarque permisoEmbarque = (PermisoEmbarque) object;
						permisoEmbarqueDTO = new PermisoEmbarqueSAPTesinDTO();
						permisoEmbarqueDTO.setNumeroPermiso(permisoEmbarque.getNroPermisoEmbarque());
						permisoEmbarqueDTO.setBancoDescripcion(permisoEmbarque.getBanco());
						
						// Only a description exactly equal to DESCRIPCION_BANCO_CREDICOOP is
						// labelled Banco Credicoop. Any other text gets Otros Bancos, including
						// the "191-..." form built by obtenerDescripcionBanco.
						if(permisoEmbarque.getBanco().equals(DESCRIPCION_BANCO_CREDICOOP)){
							permisoEmbarqueDTO.setRelacionBco(RELACION_PERMISO_BANCO_CREDICOOP);
						}else{
							permisoEmbarqueDTO.setRelacionBco(RELACION_PERMISO_OTROS_BANCOS);
						}
						
						permisoEmbarqueDTO.setSaldoDisponible(permisoEmbarque.getSaldoDisponible());
						permisoEmbarqueDTO.setFechaEmbarque(permisoEmbarque.getFechaEmbarque());
						permisoEmbarqueDTO.setGastosBancariosCuenta(permisoEmbarque.getGastosBancarios());
						permisoEmbarqueDTO.setImporteAplicar(permisoEmbarque.getImporteAplicar());
						permisoEmbarqueDTO.setEsNuevaAplicacion(permisoEmbarque.getEsNuevaAplicacion());
						
						if(StringUtils.isNotEmpty(permisoEmbarque.getArchivoFacturaComercial())){
							permisoEmbarqueDTO.setArchivoFactura(new ArchivoImportacionDTO(null,permisoEmbarque.getArchivoFacturaComercial()));
						}
						
						if(StringUtils.isNotEmpty(permisoEmbarque.getArchivoPermisoEmbarque())){
							permisoEmbarqueDTO.setArchivoPermisoEmbarque(new ArchivoImportacionDTO(null,permisoEmbarque.getArchivoPermisoEmbarque()));
						}
						
						if(StringUtils.isNotEmpty(permisoEmbarque.getArchivoValidaCom3602())){
							permisoEmbarqueDTO.setArchivoCom3602(new ArchivoImportacionDTO(null,permisoEmbarque.getArchivoValidaCom3602()));
						}
						
						listPermisosEmbarque.add(permisoEmbarqueDTO);
						
					}
					
					
					seguimientoAnticipoPrefinDTO.setListPermisosEmbarque(listPermisosEmbarque);
				}
				
				if(StringUtils.isNotEmpty(seguimientoAnticipoPrefinanciacion.getArchPrimerOtrosArchivos())){
					seguimientoAnticipoPrefinDTO.setArchPrimerOtrosArchivos(new ArchivoImportacionDTO(null,seguimientoAnticipoPrefinanciacion.getArchPrimerOtrosArchivos()));
				}
				
				if(StringUtils.isNotEmpty(seguimientoAnticipoPrefinanciacion.getArchSegundoOtrosArchivos())){
					seguimientoAnticipoPrefinDTO.setArchSegundoOtrosArchivos(new ArchivoImportacionDTO(null,seguimientoAnticipoPrefinanciacion.getArchSegundoOtrosArchivos()));
				}								
				
				
			}
			return seguimientoAnticipoPrefinDTO;
			
		}catch (Exception e) {
			logger.error("Error al buscar el SeguimientoAnticipoPrefinanciacion con idSAP="+ sappID , loggerMap, e);
			throw e;
		}
		
		
	}


	/**
	 * Renames on disk, through renombrarArchivo, every stored file of the follow-up, then saves
	 * the new names. This covers the three documents of each permit and the two 'other' files,
	 * skipping empty names. A follow-up must exist for sappID.
	 */
	@Override
	public void updateArchivos(Long sappID, String fechaConfeccion) throws Exception {
		
		String nombreNuevo;
		
		SeguimientoAnticipoPrefinanciacion seguimientoAnticipoPrefinanciacion = retrieveByPK(entityManager,SeguimientoAnticipoPrefinanciacion.class, sappID);
		
		Set<PermisoEmbarque> listPermisosEmbarque = seguimientoAnticipoPrefinanciacion.getListaPermisosEmbarque();
		
		for (PermisoEmbarque permisoEmbarque : listPermisosEmbarque) 
		{
			if (StringUtils.isNotEmpty(permisoEmbarque.getArchivoFacturaComercial())) {

				nombreNuevo = renombrarArchivo(fechaConfeccion, permisoEmbarque.getArchivoFacturaComercial());
				
				permisoEmbarque.setArchivoFacturaComercial(nombreNuevo);
				
				nombreNuevo = null;
			}

			if (StringUtils.isNotEmpty(permisoEmbarque.getArchivoPermisoEmbarque())) {

				nombreNuevo = renombrarArchivo(fechaConfeccion, permisoEmbarque.getArchivoPermisoEmbarque());
				
				permisoEmbarque.setArchivoPermisoEmbarque(nombreNuevo);
				
				nombreNuevo = null;
			}
			
			if (StringUtils.isNotEmpty(permisoEmbarque.getArchivoValidaCom3602())) {

				nombreNuevo = renombrarArchivo(fechaConfeccion, permisoEmbarque.getArchivoValidaCom3602());
				
				permisoEmbarque.setArchivoValidaCom3602(nombreNuevo);
				
				nombreNuevo = null;
			}

		}

		if (StringUtils.isNotEmpty(seguimientoAnticipoPrefinanciacion.getArchPrimerOtrosArchivos())) {
			
			nombreNuevo = renombrarArchivo(fechaConfeccion,seguimientoAnticipoPrefinanciacion.getArchPrimerOtrosArchivos());
			
			seguimientoAnticipoPrefinanciacion.setArchPrimerOtrosArchivos(nombreNuevo);
			
			nombreNuevo = null;
		}
		
		if (StringUtils.isNotEmpty(seguimientoAnticipoPrefinanciacion.getArchSegundoOtrosArchivos())) {

			nombreNuevo = renombrarArchivo(fechaConfeccion,seguimientoAnticipoPrefinanciacion.getArchSegundoOtrosArchivos());
			
			seguimientoAnticipoPrefinanciacion.setArchSegundoOtrosArchivos(nombreNuevo);
			
			nombreNuevo = null;
		}														
		
		// The new names are persisted in a single store call after all renames.
		store(entityManager, seguimientoAnticipoPrefinanciacion);
		
	}
	
	
	
	/**
	 * Relies on the layout written by guardarArchivo. For example, with fechaConfeccion E,
	 * tmp_15_300_0_otros_1_123_0_D_2.pdf becomes 15_300_0_otros_1_123_0_E_2.pdf, and the file in
	 * the SAP folder is renamed to match.
	 */
	private String renombrarArchivo(String fechaConfeccion, String nombreViejo) {
				
		// Quita el prefijo "tmp_" y reemplaza la fecha (posicion 8) por la fecha de confeccion.
		String[] aux = null;
		String nombreArchivo = nombreViejo;

		File archFile = new File(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/SAP/", nombreArchivo);
		// Index 9 holds the sequence and extension, such as "2.pdf". It is split on the dot so the
		// extension can be put back after the new date is inserted.
		String[] nombreSplit = nombreArchivo.split("_");
		if (nombreSplit[9] != null) {
			aux = nombreSplit[9].split("\\.");
		}

		if (aux != null && aux[0] != null) {
			nombreSplit[9] = aux[0];
		}

		String nuevoNombre = nombreSplit[1].concat("_")
				.concat(nombreSplit[2]).concat("_")
				.concat(nombreSplit[3]).concat("_")
				.concat(nombreSplit[4]).concat("_")
				.concat(nombreSplit[5]).concat("_")
				.concat(nombreSplit[6]).concat("_")
				.concat(nombreSplit[7]).concat("_")
				.concat(fechaConfeccion).concat("_")
				.concat(nombreSplit[9]);

		
		if(aux != null && aux.length > 1 && aux[1] != null){
			nuevoNombre += "."+aux[1];
		}
	
		File newFile = new File(System.getProperty("bi.datos.dir", "/BI_DATOS") + "/SAP/", nuevoNombre);

		archFile.renameTo(newFile);
		return nuevoNombre;
	}

	
	/**
	 * Reads "bpmResult" and "sappID" from the operation's first TEF and activates the BPM instance
	 * if it is still pending. It then renames the files and moves the operation to processing by
	 * host. The EJBs, this one included, are looked up by JNDI name. As a result,
	 * activarInstanciaBPM and updateArchivos run through the container proxy with their own
	 * transaction attributes, not as plain calls on this instance.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void activarOperacionSAPByIdOPeracionIdOperador(Map loggerMap, Long idOperacion, Long idOperador, String fechaConfeccion)throws Exception, RemoteException {
		
		try
		{
			OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
			OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("OperacionSettingsServiceEJB/local");
			SeguimientoAnticPrefinServiceLocal seguimientoAnticipoEJB = (SeguimientoAnticPrefinServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("SeguimientoAnticPrefinServiceEJB/local");
			
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			Operador operador= retrieveByPK(entityManager, Operador.class, idOperador);
			
			Tef uniqueTef = (Tef) operacion.getTefs().iterator().next();
			// bpmResult must hold the numeric instance id written by enviarSAPaBPM; Long.valueOf
			// fails on a missing or non-numeric value.
			String instancia = operacionEJB.getTefField(uniqueTef,"bpmResult");
			Long sappID  = new Long(operacionEJB.getTefField(uniqueTef,"sappID"));
			
			int i= 0;
			boolean isError = true;
			ServiceResponseDTO estadoInstancia=null;
			ResponseDTO response = new ResponseDTO();
			
			//preguntar a SAPb si se encuentra pendiente de activacion.
			if(isPendienteDeActivacion(Long.valueOf(instancia)))
			{
				// Up to three attempts, stopping at the first answer without error. An exception
				// sets response to null but leaves isError true, so the loop tries again. For
				// example, a failure followed by a success exits after two attempts with a good
				// response.
				while(i<3 && isError){
					try {
							estadoInstancia = seguimientoAnticipoEJB.activarInstanciaBPM(Long.valueOf(instancia), Boolean.TRUE, loggerMap);
							response = estadoInstancia.getResponse();
							isError  = response.isError();
						}
						catch (Exception e) {
							logger.error("Error al activar la instancia de BPM, activarInstanciaBPM",loggerMap, e);		
							response = null;
						}
					i++;
					
				}
				// A null response, meaning the last attempt threw, or an error answer aborts
				// activation before any file is renamed.
				if((response == null) || response.isError()){
					logger.error("La respuesta del metodo activarInstanciaBPM ha regresado con errores "+ (response != null ? response.getMensaje() : null), idOperacion, loggerMap);
		            throw ExceptionFactory.createBusinessException("La Respuesta de Bpm ha regresado con error al intentar Activar Instancia");
				} 
			}
			
			// Runs whether or not the instance was pending. Renaming comes first, so a rename
			// failure leaves the operation state unchanged.
			try {
				//Renombrar los archivos de la operacion de seguimiento anticipo prefinanciacion.
				seguimientoAnticipoEJB.updateArchivos(sappID, fechaConfeccion);
				// Poner el estado en "En Procesamiento por Host"
				operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, "", loggerMap);
				
			} catch (Exception e) {
				logger.error("Error al poner estado En procesamiento por Host " + operacion.getId(), loggerMap, e);
				throw e;
			}
			
			  
		}catch (Exception e) {
            
			 logger.error(LOG_HEAD + "No se pudo activar la operacion: " , idOperacion,loggerMap, e);
			 throw e;
		}
		
				
	}
	
	

	/**
	 * Checks the user's enablement first and the current accounts second. It returns the message
	 * key of the first failing check, or an empty string when both pass.
	 */
	@Override
	public String validarActivacionAdministrador(Long idOperacion, Map loggerMap)
			throws RemoteException, Exception {

		Operacion operacion = (Operacion) get(entityManager, Operacion.class, idOperacion);
		String SIN_ERROR = "";
		int codigo = pagoAnticipadoEJB.validarActivacionUsrHabil(operacion, loggerMap);
		if (codigo == PagoAnticipadoEJB.VALIDACION_USUARIO_NO_HABIL) {
			return "operation.anticipatedPayment.userError";
		}

		codigo = pagoAnticipadoEJB.validarCuentasCorrientes(operacion, loggerMap);
		if (codigo == PagoAnticipadoEJB.VALIDACION_CTAS_CTES_BLOQ) {
			return "operation.anticipatedPayment.ctasBloqError";
		} else if (codigo == PagoAnticipadoEJB.VALIDACION_NO_CTA_CTE) {
			return "operation.anticipatedPayment.sinCtaCteError";
		}
		return SIN_ERROR;
	}
	
}

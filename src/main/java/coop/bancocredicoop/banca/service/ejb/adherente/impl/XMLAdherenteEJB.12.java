package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.MotivoRechazoAutorizacionAdherente;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
        XMLAdherenteService, XMLAdherenteServiceLocal {

    private static String LOG_HEAD = "bcclbiservices - ";

    private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    @EJB(mappedName = "XMLAdherenteSettingsServiceEJB/local")
    private XMLAdherenteSettingsServiceLocal settings;

    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;

    @Override
    public boolean esIndividuo(String idXml, Map loggerMap) throws Exception {
        boolean esIndiv = false;

        String executorName = "XMLAdherenteEJB.esIndividuo";

        try {
            // Long.decode also accepts "0x"/"#" hex and a leading-zero octal form, so an id of
            // "010" resolves to 8, not 10.
            XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(
                    this.manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance()
                    .generateFromXML(xmlAdherente.getXml());

            // The adherent type is read from the deserialized XML snapshot, not from
            // XMLAdherente's own columns.
            if (adherente.getAdherentType().getBusinessPK().equals(
                    PKConstants.TIPO_ADHERENTE_INDIVIDUO))
                esIndiv = true;

        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

        return esIndiv;
    }

    @Override
    public List getAutorizacionesRechazadas(Map filterParams, Map loggerMap)
    	throws Exception {
    	
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("campos-en-filtro", filterParams);
		// The filter values are logged and saved before the query runs, so the audit entry exists
		// even when the search fails.
		event.save(this.manager);
	
		String message = null;
		
    	List viewResult = new LinkedList();  
        
    	String sucursalFilter 	=	(String) filterParams.get("filterSucursalFilterd");
        String sucursalOperador	=	(String) filterParams.get("filterSucursalOfUser");
        
        if (sucursalOperador!=null && !sucursalOperador.equals(String.valueOf(400))) {
            sucursalFilter  =   new String(sucursalOperador);
        }
        
        if (!String.valueOf(400).equals(sucursalOperador) && "".equals(sucursalOperador)) {
            if (sucursalOperador.equals(sucursalFilter))
                return viewResult;
        }
    	
    	// This key must be present, since toString is called on it directly. The other filter
    	// values may be null or blank, and then they add no condition.
    	String adherentIdMainframe 		= 	filterParams.get("filterPropertyAdherentIdMainframe").toString(); 
    	String adherentName 			= 	(String)filterParams.get("filterPropertyAdherentName");
    	String documentNumber			= 	(String)filterParams.get("filterPropertyAdherentDocumentNumber");
    	String operationType			= 	(String)filterParams.get("filterOperationTypeBusinessPK");
    	String fromDate             	=   (String)filterParams.get("filterFromDate");
		String toDate               	=   (String)filterParams.get("filterToDate");
    	
    	String executorName = "XMLAdherenteEJB.getAutorizacionesRechazadas";
				
		try{	
			logger.info("Obteniendo autorizaciones rechazadas");
			
    		StringBuffer querySql	=	new StringBuffer();
    		Map parametersQuery = CollectionFactory.createMap();
    		
    		querySql.append( "SELECT xmlAdh FROM com.dorberio.cbank.domain.adherente.XMLAdherente as xmlAdh, " );
    		querySql.append( "com.dorberio.cbank.domain.adherente.EstadoXMLAdherente as EA, " );
    		querySql.append( "com.dorberio.cbank.domain.operaciones.TipoEstado as TE " );
    		querySql.append( "WHERE " );
    		querySql.append( "(xmlAdh.status.tipoEstado.businessPK = TE.businessPK) " );
    		querySql.append( "AND (xmlAdh.status.id = EA.id) " );
    		// The rejected-state key is concatenated into the query text instead of being bound.
    		// Only the user-supplied filters below go in as named parameters.
    		querySql.append( "AND (TE.businessPK in ( " + PKConstants.ESTADO_ADHERENTE_RECHAZADO.toString() + " )) " );
    		
    		// Los valores del filtro se pasan como parametros de la query
    		if( ( adherentIdMainframe != null ) && 
    				( adherentIdMainframe.trim().length() > 0 ) ) {
    			querySql.append( "AND (xmlAdh.nroAdherente in (:adherentIdMainframe)) " );
    			parametersQuery.put( "adherentIdMainframe", adherentIdMainframe );
    		}
    		
    		if( ( adherentName != null ) && 
    				( adherentName.trim().length() > 0 ) ) {
    			// The name is bound as a parameter and wrapped in '%' on both sides, so it matches
    			// anywhere inside razonSocial and is case-sensitive as given.
    			querySql.append( "AND (xmlAdh.razonSocial LIKE '%' || :adherentName || '%') " );
    			parametersQuery.put( "adherentName", adherentName );
    		}
    		
    		if( ( documentNumber != null ) && 
    				( documentNumber.trim().length() > 0 ) ) {
    			querySql.append( "AND (xmlAdh.documentNumber in (:documentNumber)) " );
    			parametersQuery.put( "documentNumber", documentNumber );
    		}
    		
    		if( ( sucursalFilter != null ) && 
    				( sucursalFilter.trim().length() > 0 ) ) {
    			querySql.append( "AND (xmlAdh.numSucursal = :sucursalFilter) " );
    			parametersQuery.put( "sucursalFilter", sucursalFilter );
    		}
    		
    		if( ( operationType != null ) && 
    				( operationType.trim().length() > 0 ) ) {
    			querySql.append( "AND (xmlAdh.operacion in (:operationType)) " );
    			parametersQuery.put( "operationType", operationType );
    		}
			
			ManualQuery query		=	new ManualQuery( XMLAdherente.class, querySql.toString(), parametersQuery );

			message	= "Executing NamedQuery =" + query.getQuery(); 
			
			List result	= select(manager, query);

			logger.info(LOG_HEAD + message+ ".............[ OK ]\n");

			// No matches produce an empty list, never null.
			if( result.size() > 0 ) {
				
				Iterator iterator	=	 result.iterator();
				// SimpleDateFormat is not thread-safe. A fresh instance per call keeps concurrent
				// invocations of this stateless bean from sharing one.
				SimpleDateFormat sdf	=	 new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
				
		        while( iterator.hasNext() ) {
		        	
		        	XMLAdherente xmlAdherente	=	(XMLAdherente)iterator.next();
		        	
		        	// The creation time is formatted with the same pattern that betweenDates
		        	// parses, so the round trip keeps the comparison at whole-second precision.
		        	// Rows whose dates cannot be parsed are left out rather than failing the call.
		        	if ( betweenDates( sdf.format(xmlAdherente.getStatus().getFechaCreacion()), fromDate, toDate) )
	    			{
		        	
		        	Map row	=	CollectionFactory.createMap();
		        	
		        	row.put( "nroOperacion", xmlAdherente.getId().toString() );
		        	
		        	// The number prefix is included only when nroAdherente exists. Otherwise the
		        	// description is just the razonSocial.
		        	StringBuffer adhDescripcion = new StringBuffer( (xmlAdherente.getNroAdherente()!=null?xmlAdherente.getNroAdherente()+" - ":"") ).append(xmlAdherente.getRazonSocial());
		        	
		        	row.put( "adherente", adhDescripcion.toString() );
		        	row.put( "tipoNroDoc", xmlAdherente.getDocumentType().getBusinessPK()+" "+xmlAdherente.getDocumentNumber()
		        			+" - "+ xmlAdherente.getDocumentProvince().getBusinessPK() );
		        	row.put( "tipoOperacion", xmlAdherente.getOperacion() );
		        	row.put( "operador", xmlAdherente.getStatus().getOperador() );
		        	row.put( "sucursal", xmlAdherente.getNumSucursal() );
		        	row.put( "fechaHora", sdf.format(xmlAdherente.getStatus().getFechaCreacion()) );
		        	row.put( "estado", xmlAdherente.getStatus().getMsg() );
		        	
		        	viewResult.add(row);
		        	
		        	logger.debug("Agregando "+row.toString());
	    			}
		        }
			}
		    
		    return viewResult;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message	+ ".............[ FAIL ]\n", ex);
			message	=	message +". "+ex.getMessage();
			// The rethrown exception carries the executed query text plus the cause's message. The
			// message is still null if the failure happened before the query was built.
			throw new Exception(message, ex);
       }       
	}
    
    private boolean betweenDates(String fechaCreacion, String fromDate, String toDate)
    {
    	boolean ret = false;
    	SimpleDateFormat sdfWithTime = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
    	SimpleDateFormat sdfWithOutTime = new SimpleDateFormat("dd/MM/yyyy");
    	// The defaults mean that a missing bound always passes: -1 fails only the "from" check and
    	// 1 fails only the "to" check. They are replaced only when the matching bound is supplied.
    	int compareWithFromDate = -1;
    	int compareWithToDate = 1;
    	
    	try{
    	
    		Date dateToCompare = sdfWithTime.parse(fechaCreacion);

    		if(fromDate != null)	    	
    		{
	    		Date from = sdfWithOutTime.parse(fromDate);
	    		
	    		// fromDate parses to midnight of that day, so the lower bound is inclusive. For
	    		// example, a from of 01/03/2020 accepts 01/03/2020 - 00:00:00.
	    		compareWithFromDate = (dateToCompare.compareTo(from));
    		}
    		logger.info(LOG_HEAD +"La comparacion de la fecha de creacion respecto de la fecha desde arrojo el siguiente resultado: "
    				+ compareWithFromDate);
    		
    		if(toDate != null)
    		{
	    		Date to = sdfWithOutTime.parse(toDate);
	    		
	    		// The upper bound is stretched with DateUtils.getDateEnding, so records created
	    		// later on the "to" day still compare as within range.
	    		compareWithToDate = (dateToCompare.compareTo(DateUtils.getDateEnding(to)));
    		}
    		logger.info(LOG_HEAD +"La comparacion de la fecha de creacion respecto de la fecha hasta arrojo el siguiente resultado: "
					+ compareWithToDate);

    		if((compareWithFromDate >= 0) && (compareWithToDate <= 0))
    		{
    			ret = true;
    		}    		
    		
    	}catch(ParseException pe)
    	{
    		logger.error(LOG_HEAD +"No se puede obtener una fecha a partir del parametro recibido !!!" , pe);
    		ret = false;
    	}catch(Exception e)
    	{
    		logger.error(LOG_HEAD + "An exception was thrown. It was " + e.getMessage(), e);
    		ret = false;
    	}
    	
    	return ret;
    }
    
    private String getMotivo(String string)throws Exception{
    	// The full list of reasons is loaded from the database on every call.
    	List rechazos = getMotivosRechazo();
    	Iterator i = rechazos.iterator();
    	
    	String ret = "N/C";
    	
    	// Null or empty ids skip the lookup and return the default. Otherwise the first reason
    	// with an equal business key wins, and "N/C" is returned when none matches.
    	if(string != null && string != "" && string.length() != 0){
	    	while(i.hasNext()){
	    		HashMap tmp = (HashMap)i.next();
	    		
	    		if(tmp.get("motivoID").equals(string)){
					ret = tmp.get("motivo").toString();
	    			break;	    			
	    		}
	    		
	    	}
    	}    	
    	return ret;
    }

	@Override
	public List getAdherentesPendientesDeAutorizar( Map parameters, Map loggerMap )
    	throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", parameters);
		event.save(this.manager);
		
		String message = null;
		Long adherentId = null;
		String adherentName = null;
		Long adherentDocumentNumber = null;
		String operationTypeBusinessPK = null;
		Long sucursalFiltered = null;
		Long sucursalOfUser = null;
		
		if (parameters.get("filterPropertyAdherentId") != null && 
				parameters.get("filterPropertyAdherentId").toString().trim().length() > 0) {
			String adherentIdString = parameters.get("filterPropertyAdherentId").toString().trim();
			// A non-numeric id, document number or branch makes new Long throw
			// NumberFormatException. That happens outside the try below, so it reaches the caller
			// without the query message wrapped around it.
			adherentId = new Long(adherentIdString);
		}
		
		if (parameters.get("filterPropertyAdherentName") != null &&
				parameters.get("filterPropertyAdherentName").toString().trim().length() > 0) {
			adherentName = parameters.get("filterPropertyAdherentName").toString().trim();
		}
		
		if (parameters.get("filterPropertyAdherentDocumentNumber") != null && 
				parameters.get("filterPropertyAdherentDocumentNumber").toString().trim().length() > 0) {
			String adherentDocumentNumberString = parameters.get("filterPropertyAdherentDocumentNumber").toString().trim();
			adherentDocumentNumber = new Long (adherentDocumentNumberString);
		}
		
		if(parameters.get("filterOperationTypeBusinessPK") != null &&
				parameters.get ("filterOperationTypeBusinessPK").toString().trim().length() > 0) {
			operationTypeBusinessPK = parameters.get ("filterOperationTypeBusinessPK") 
			.toString().trim();
		}
		
		if(parameters.get ("filterSucursalFilterd") != null && parameters.get ("filterSucursalFilterd") 
			.toString().trim().length() > 0){
			String susursalFilteredString = parameters.get ("filterSucursalFilterd")
			.toString().trim();
			sucursalFiltered = new Long (susursalFilteredString);
		}
		
		if(parameters.get ("filterSucursalOfUser") != null && parameters.get ("filterSucursalOfUser") 
				.toString().trim().length() > 0){
				String sucursalOfUserString = parameters.get ("filterSucursalOfUser")
				.toString().trim();
				sucursalOfUser = new Long (sucursalOfUserString);
		}
		
		
		// The user's branch is mandatory here and the request is rejected before any query runs. A
		// blank value counts as missing, because the parsing above only fills it when the trimmed
		// text is non-empty.
		if(sucursalOfUser == null){
			String[] messageArgs = { "sucursalOfUser"};
			throw new BusinessException("eror.filter.invalid.parameter.isRequired", messageArgs,new Throwable());			
		}
		
		// Any user branch other than 400 replaces whatever branch filter was requested, so the
		// query only ever sees the user's own branch. Only 400 keeps the requested filter, which
		// may also be absent.
		if( sucursalOfUser.intValue() != 400 ){
			sucursalFiltered = new Long(sucursalOfUser.longValue()); // sin puntero
		}
		
		
		String executorName = "XMLAdherenteEJB.getAdherentesPendientesDeAutorizar";
		
		try {
			
			Map parametersQuery = CollectionFactory.createMap();
			parametersQuery.put("tipoEstadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			parametersQuery.put("tipoEstadoEliminado", PKConstants.ESTADO_ADHERENTE_ELIMINADO);
			parametersQuery.put("tipoEstadoRechazado", PKConstants.ESTADO_ADHERENTE_RECHAZADO);
			parametersQuery.put("tipoEstadoAutorizado", PKConstants.ESTADO_ADHERENTE_AUTORIZADO);
			parametersQuery.put("tipoEstadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
			
			// The text of the named query is reused as a prefix and extended with " AND (...)"
			// clauses. The named query must therefore end in a form where appending AND conditions
			// is valid.
			String namedQuery = ( ( Session ) manager.getDelegate() )
					.getNamedQuery("xml.adherente.awaiting.authorization")
					.getQueryString();
			StringBuffer clauseQuery = new StringBuffer(namedQuery);
			
			if (adherentId != null) {
				clauseQuery.append( " AND (xmlAdh.nroAdherente = :adherentId)" );
				parametersQuery.put("adherentId", adherentId.toString());
			}
			
			if (adherentName != null) {
				// The name is upper-cased before the LIKE match. A stored razonSocial only matches
				// if it is also stored in upper case.
				adherentName = adherentName.toUpperCase();
				clauseQuery.append( " AND (xmlAdh.razonSocial LIKE '%' || :adherentName || '%')" );
				parametersQuery.put("adherentName", adherentName.toString());
			}
			
			if (adherentDocumentNumber != null) {
				clauseQuery.append( " AND (xmlAdh.documentNumber = :adherentDocumentNumber)" );
				parametersQuery.put("adherentDocumentNumber", adherentDocumentNumber.toString());
			}
			
			if (operationTypeBusinessPK != null) {
				clauseQuery.append( " AND (xmlAdh.operacion = :operationTypeBusinessPK)" );
				
				parametersQuery.put("operationTypeBusinessPK", operationTypeBusinessPK.toString());
			}
			
			if(sucursalFiltered != null){
				clauseQuery.append( " AND (xmlAdh.numSucursal = :sucursalFiltered)" );
				
				String sucursalFilteredString = sucursalFiltered.toString();
				// Left-pads the branch to at least three digits, so 7 becomes "007" and 45 becomes
				// "045", because numSucursal is compared as text. Values already three or more
				// digits long pass through unchanged.
				while(sucursalFilteredString.length()<3){
					sucursalFilteredString = "0"+sucursalFilteredString;
				}
				parametersQuery.put("sucursalFiltered", sucursalFilteredString);				
			}
				
			
			ManualQuery manualQuery =	new ManualQuery( XMLAdherente.class, clauseQuery.toString(), parametersQuery );

			message	=	"Executing ManualQuery =" + manualQuery.getQuery() + 
						 "\nParameters =" + parametersQuery;

			List result =	select(manager, manualQuery);
						
			logger.info(LOG_HEAD + message+ ".............[ OK ]\n");
			
			List viewResult	=	 new LinkedList();  
			
			// A null result from select is treated as no rows, and an empty list is returned.
			if (result != null) {
				Iterator iterator	=	 result.iterator();
				SimpleDateFormat sdf	=	 new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
				
	            while (iterator.hasNext()) {
	                XMLAdherente adherente	=	(XMLAdherente)iterator.next();
	                
	                Map row	=	CollectionFactory.createMap();
	                row.put("nroOperacion", adherente.getId().toString());
	                // Here the document number and province are separated by a space, whereas the
	                // rejected listing uses " - ". Callers parsing tipoNroDoc must tell the two
	                // formats apart.
	                row.put("tipoNroDoc", adherente.getDocumentType().getBusinessPK()+ " " 
	                								+ adherente.getDocumentNumber()
	                								+ " " + adherente.getDocumentProvince().getBusinessPK());
	                row.put("tipoOperacion", adherente.getOperacion());
	                row.put("operador", adherente.getStatus().getOperador());
	                String adherenteId = "";
	                // Only BAJA operations fill adherenteId. If reading or converting it throws,
	                // the exception is dropped and the row keeps an empty string, so one bad
	                // record does not abort the listing.
	                if(adherente.getOperacion().equals("BAJA"))
	                {	                
		                try
		                {
		                	adherenteId = adherente.getAdherentId().toString();
			                logger.info("AdherenteId: "+adherenteId);
		                }catch(Exception e)
		                {
		                	
		                }
	                }
	                row.put("adherenteId", adherenteId);
	                row.put("fechaHora", sdf.format(adherente.getStatus().getFechaCreacion()));
	                row.put("estado", adherente.getStatus().getTipoEstado().getDescripcion());	                
	                row.put("razonSoc", adherente.getRazonSocial());
	                
	                viewResult.add(row);
	                
	                logger.debug("Agregando "+row.toString());
	            }
			}
	        
	        return viewResult;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message	+ ".............[ FAIL ]\n", ex);
			message	=	message +". "+ex.getMessage();
			throw new Exception(message, ex);
       }             
    }
    
    @Override
    public void eliminar(String id, String operadorInvolucrado, String operadorFirmante, Map loggerMap) throws Exception {
        		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", id);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);		
		event.log("descripcion-proceso", "Borrado Logico Adherente En XML");
        
    	String executorName = "XMLAdherenteEJB.eliminar";
        
        try {
            // Deletion is logical: a new status is pushed onto the record and nothing is removed.
            this.pushAction(id, PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR, operadorInvolucrado);
        } catch (Exception ex) {
            event.log("error", ex.getMessage());
            logger.error("", ex);
            throw ex;
		} finally {
			// The audit event is saved in finally, so it is written on success and on failure. On
			// failure it also holds the error message.
			event.save(this.manager);
		}
    }

	/**
     * Agrega al adherente el estado correspondiente a una accion.
     *
     * @param id ID del Adherente.
     * @param action Accion a realizar.
     */
    private void pushAction(String id, Long action, String operadorInvolucrado) {
        logger.debug("Push action " + action + "to adherent " + id);
        XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(this.manager,
        XMLAdherente.class, Long.decode(id));
        // The action key is mapped to a state through getTipoAccion and the settings bean. The new
        // status is appended, so the earlier status history is kept, and it is recorded with the
        // involved operator.
        xmlAdherente.addStatus(this.settings.obtenerEstado(getTipoAccion(action), 
        		operadorInvolucrado));
        // The modified entity is stored explicitly within the container-managed transaction.
        this.store(this.manager, xmlAdherente);
    }
   
    @Override
    public List getMotivosRechazo() throws Exception {
        String executorName = "XMLAdherenteEJB.getMotivosRechazo";
        try {           
            List returnList = new LinkedList();
            NamedQuery query = new NamedQuery(MotivoRechazoAutorizacionAdherente.class,
                "motivos.view.all");
            Map params = CollectionFactory.createMap();
            query.setParameters(params);
        
            List results = this.select(this.manager, query);
            
            Iterator iterator = results.iterator();
            Map map = null;
            
            MotivoRechazoAutorizacionAdherente motivo = null;
            while (iterator.hasNext()){
                map = CollectionFactory.createMap();
                
                motivo = (MotivoRechazoAutorizacionAdherente) iterator.next();
                
                map.put("motivo", motivo.getDescription());                
                // Keys are turned into strings so that callers such as getMotivo can compare them
                // with text ids using equals.
                map.put("motivoID", motivo.getBusinessPK().toString()); 
                
                returnList.add(map);
            }  
                         
            return returnList;
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }
 
    @Override
    public boolean canBeDeleted(Long xmlAdherenteId, String sessionId) throws Exception {
        String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
        XMLAdherente xmlAdherente = null;
        boolean canDelete = false;
        String executorName = "XMLAdherenteEJB.canBeDeleted";
        
        try {
            xmlAdherente = (XMLAdherente) retrieveByPK(this.manager, XMLAdherente.class, xmlAdherenteId);
            logger.info(LOG_HEAD + message+ ".............[ OK ]\n");
            
            // A missing record is reported as ElementNotFoundException rather than as "cannot be
            // deleted".
            if (xmlAdherente == null) {
                throw new ElementNotFoundException("No se puede encontrar el XMLAdherente id=" + xmlAdherenteId, new Throwable());
            }
            
            // The lock check comes before the state check. A record locked for this session id is
            // refused regardless of its state.
            if (this.isXMLAdherenteBloqued(xmlAdherente, sessionId)) {
                logger.info(LOG_HEAD + "No se puede ELIMINAR el XMLAdherente id=" + xmlAdherenteId + " por que se encuentra bloqueado.");
                canDelete = false;
                return canDelete;
            }
                    
            EstadoXMLAdherente estadoXMLAdherente = xmlAdherente.getStatus();
            Long tipoEstadoBusinessPK = estadoXMLAdherente.getTipoEstado().getBusinessPK();

            // The states are compared as primitive longs. Comparing the Long objects with == would
            // compare references and could fail for equal values.
            if ((tipoEstadoBusinessPK.longValue()) == (PKConstants.ESTADO_ADHERENTE_EN_CONFECCION.longValue()) ||
               (tipoEstadoBusinessPK.longValue()) == (PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION.longValue())) {
                canDelete = true;
            } else {
                canDelete = false;
            }         
            
            return canDelete;
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }
}

package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.MotivoRechazoAutorizacionAdherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;

/**
 * XML adherent registration EJB: queries and state checks for pending adherent
 * records (listing, deletion, authorization eligibility, rejection reasons and
 * modified-record lookup).
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB
	extends RegistroAuditoria
	implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {

	protected static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger ( AltaXMLAdherenteEJB.class );

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

    @EJB (mappedName = "LoggerServiceEJB/local")
    protected LoggerServiceLocal loggerEJB;

    @EJB( mappedName = "AltaXMLAdherenteSettingsServiceEJB/local" )
	protected AltaXMLAdherenteSettingsServiceLocal settings;


    @Override
	public List getAdherentesPendientesDeAutorizar ( Map parameters, Map loggerMap ) throws Exception
	{
		TransactionLogEvent event =  loggerEJB.getTransactionLogEvent ( loggerMap );
		event.log ( "parametros-busqueda", parameters );
		event.save( manager );

		String message = null;
		Long adherentId = null;
		String adherentName = null;
		Long adherentDocumentNumber = null;
		String operationTypeBusinessPK = null;
		Long sucursalFiltered = null;
		Long sucursalOfUser = null;
		List viewResult = new LinkedList(  );
		SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy - HH:mm:ss");

		// Numeric filters are parsed with new Long, so a non-numeric value throws
		// NumberFormatException before any query runs.
		if( parameters.get( "filterPropertyAdherentId" ) != null && parameters.get( "filterPropertyAdherentId" ).toString(  ).trim(  ).length (  ) > 0 ){

			String adherentIdString = parameters.get( "filterPropertyAdherentId" ).toString(  ).trim (  );
			adherentId = new Long ( adherentIdString );
		}

		if( parameters.get( "filterPropertyAdherentName" ) != null && parameters.get( "filterPropertyAdherentName" ).toString(  ).trim(  ).length (  ) > 0 ){

			adherentName = parameters.get( "filterPropertyAdherentName" ).toString(  ).trim (  );
		}

		if( parameters.get( "filterPropertyAdherentDocumentNumber" ) != null && parameters.get( "filterPropertyAdherentDocumentNumber" ).toString(  ).trim(  ).length (  ) > 0 ){

			String adherentDocumentNumberString = parameters.get( "filterPropertyAdherentDocumentNumber" ).toString(  ).trim (  );
			adherentDocumentNumber = new Long ( adherentDocumentNumberString );
		}

		if( parameters.get( "filterOperationTypeBusinessPK" ) != null && parameters.get( "filterOperationTypeBusinessPK" ).toString(  ).trim(  ).length (  ) > 0 ){

			operationTypeBusinessPK = parameters.get( "filterOperationTypeBusinessPK" ).toString(  ).trim(  );
		}

		if( parameters.get( "filterSucursalFilterd" ) != null && parameters.get( "filterSucursalFilterd" ).toString(  ).trim(  ).length (  ) > 0 ){

			String susursalFilteredString = parameters.get( "filterSucursalFilterd" ).toString(  ).trim (  );
			sucursalFiltered = new Long ( susursalFilteredString );
		}

		if( parameters.get( "filterSucursalOfUser" ) != null && parameters.get( "filterSucursalOfUser" ).toString(  ).trim(  ).length (  ) > 0 ){

			String sucursalOfUserString = parameters.get( "filterSucursalOfUser" ).toString(  ).trim (  );
			sucursalOfUser = new Long ( sucursalOfUserString );
		}

		// The user's branch is mandatory even when all other filters are empty, because it decides
		// which records may be seen.
		if ( sucursalOfUser == null ){

			String[] messageArgs = new String[1];
			messageArgs[0] = "sucursalOfUser";
			throw new BusinessException ( "eror.filter.invalid.parameter.isRequired", messageArgs, new Throwable (  ) );
		}

		// any branch other than 400 may only see its own records
		if ( sucursalOfUser.intValue (  ) != 400 ){

			sucursalFiltered = new Long ( sucursalOfUser.longValue (  ) );
		}


		String executorName = "XMLAdherenteEJB.getAdherentesPendientesDeAutorizar";
		try{

			Map parametersQuery = CollectionFactory.createMap(  );
			parametersQuery.put( "tipoEstadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION );

			// Only records whose current status was created in the last 30 days are listed, e.g. a
			// call today excludes anything pending since 31 days ago.
			Calendar calendar = Calendar.getInstance (  );
			calendar.add( Calendar.DATE, -30);
			parametersQuery.put("minDate", calendar.getTime( ));

			StringBuffer sb = new StringBuffer(  );
				sb.append ("SELECT XML.id, XML.adherentId, XML.documentType, XML.documentNumber, XML.documentProvince, " );
				sb.append ("XML.status, XML.operacion, XML.nroAdherente, XML.razonSocial, PAQ.description ");
				sb.append( "FROM coop.credicoop.cbank.domain.xmladherente.XMLAdherente as XML " );
				sb.append( "INNER JOIN XML.status as EAD " );
				sb.append( "INNER JOIN EAD.tipoEstado as TES, " );
				// Package is joined by theta-style cross join; the condition appended before ORDER
				// BY restricts it to the record's own package.
				sb.append("com.dorberio.cbank.domain.component.Package as PAQ " );
				sb.append( "WHERE EAD.fechaCreacion>=:minDate " );
				sb.append( "AND (TES.businessPK = :tipoEstadoPendienteAutorizacion) " );

			if ( adherentId != null ) {

				sb.append( " AND (XML.nroAdherente = :adherentId)" );
				parametersQuery.put( "adherentId", adherentId.toString (  ) );
			}

			if ( adherentName != null ) {

				// Names are upper-cased before a LIKE '%name%' match, assuming razonSocial is
				// stored in upper case.
				adherentName = adherentName.toUpperCase (  );
				sb.append( " AND (XML.razonSocial LIKE \'%\' || :adherentName || \'%\')" );
				parametersQuery.put( "adherentName", adherentName.toString (  ) );
			}

			if ( adherentDocumentNumber != null ) {

				sb.append( " AND (XML.documentNumber = :adherentDocumentNumber)" );
				parametersQuery.put( "adherentDocumentNumber", adherentDocumentNumber.toString (  ) );
			}

			if ( operationTypeBusinessPK != null ) {

				sb.append( " AND (XML.operacion = :operationTypeBusinessPK)" );
				parametersQuery.put( "operationTypeBusinessPK", operationTypeBusinessPK.toString (  ) );
			}

			if (sucursalFiltered != null){

			 sb.append( " AND (XML.numSucursal = :sucursalFiltered)" );
		     // Branch numbers are stored as three-digit text, so 7 is bound as "007".
		     parametersQuery.put( "sucursalFiltered", StringUtils.leftPad( sucursalFiltered.toString (  ), 3, "0" ) );
			}

			sb.append( " AND (XML.paqueteAdherente = PAQ.id) " );
			sb.append( " order by EAD.fechaCreacion desc" );

			// Rows come back as Object[] in the SELECT order above: id, adherentId, documentType,
			// documentNumber, documentProvince, status, operacion, nroAdherente, razonSocial,
			// package description.
			ManualQuery manualQuery = new ManualQuery ( XMLAdherente.class, sb.toString (  ), parametersQuery  );
			message = "Executing ManualQuery =" + manualQuery.getQuery (  ) + "\nParameters =" + parametersQuery;
			List xmlOperaciones = select ( manager, manualQuery );

			logger.info ( LOG_HEAD + message + ".............[ OK ]\n" );

			if ( xmlOperaciones != null ){

				for( Object xmlOperacion : xmlOperaciones )
				{
				    Map<Object, Object> row = new HashMap<Object, Object> (  );
				    Object[] array = (Object[]) xmlOperacion;
					row.put( "nroOperacion", array[0].toString (  ) );
					// Document type, number and province are joined with spaces, e.g. "DNI
					// 12345678 B". Null type, number or province throws here.
					row.put( "tipoNroDoc", ((TipoDocumento)array[2]).getBusinessPK (  ) + " " + array[3].toString (  ) + " " + ((Province)array[4]).getBusinessPK (  ) );
					row.put( "tipoOperacion", array[6].toString (  ) );
					row.put( "operador", ((EstadoXMLAdherente)array[5]).getOperador (  ) );

					if (array[7] != null){
					row.put( "nroAdherente", array[7].toString (  )  );
					}
					else{
						row.put( "nroAdherente", "" );
					}
					row.put( "description", array[9].toString (  ) );

					// The adherent id is exposed only for BAJA operations; for others it stays
					// empty.
					String adherenteId = "";
					if ("BAJA".equals( array[6].toString() )){
						adherenteId = array[1] != null ? array[1].toString (  ) : "";
					}
					row.put( "adherenteId", adherenteId );
					row.put( "fechaHora",  sdf.format( ((EstadoXMLAdherente)array[5]).getFechaCreacion (  )) );
					row.put( "estado", ((EstadoXMLAdherente)array[5]).getTipoEstado (  ).getDescripcion (  ) );
					row.put( "razonSoc", array[8].toString (  ) );
					viewResult.add( row );
					logger.debug( "Agregando " + row.toString ( ) );
				}
			}

		return viewResult;
		}
		catch ( Exception ex ) {

			logger.error (LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			message = message + ". " + ex.getMessage (  );
			throw new Exception ( message, ex );
		}
	}


	@Override
	public void eliminar ( String id, String operadorInvolucrado, String operadorFirmante, Map loggerMap ) throws Exception {

		TransactionLogEvent event =  loggerEJB.getTransactionLogEvent ( loggerMap );
		event.log ( "xml-adherente-id", id );
		event.log ( "operador-id", operadorInvolucrado );
		event.log ( "operador-firmante", operadorFirmante );
		event.log ( "descripcion-proceso", "Borrado Logico Adherente En XML" );

		String executorName ="XMLAdherenteEJB.eliminar";

	    try {
			pushAction ( id, PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR, operadorInvolucrado );
	    }
	    catch ( Exception ex ) {

			event.log ( "error", ex.getMessage (  ) );
		    logger.error ( "", ex );
		    throw ex;
	    } finally {

			// The transaction log is saved whether the deletion succeeds or fails, and failures
			// are recorded under "error" first.
			event.save( manager );
		}

	}

	private void pushAction ( String id, Long action, String operadorInvolucrado )
	{
		logger.debug ( "Push action " + action + "to adherent " + id );

		// id is parsed with Long.decode, so hex ("0x") and octal (leading zero) forms are
		// accepted. A missing record gives a NullPointerException on addStatus.
		XMLAdherente xmlAdherente = ( XMLAdherente ) retrieveByPK ( manager, XMLAdherente.class, Long.decode ( id ) );
		// Deletion is logical: a new status derived from the action is appended instead of
		// removing the row.
		xmlAdherente.addStatus ( settings.obtenerEstado ( getTipoAccion ( action ), operadorInvolucrado ) );
		store ( manager, xmlAdherente);

	}


	@Override
	public List getMotivosRechazo (  ) throws Exception {

		String executorName = "XMLAdherenteEJB.getMotivosRechazo";

		try {
			List returnList = new LinkedList(  );

			// Lists every rejection reason; the named query takes no parameters, so the map is
			// empty.
			NamedQuery query = new NamedQuery( MotivoRechazoAutorizacionAdherente.class, "motivos.view.all" );

			Map params = CollectionFactory.createMap(  );
			query.setParameters( params );

			List results = select( manager, query );

			for ( Iterator iterator = results.iterator(  ); iterator.hasNext(  ); ) {

				Map map = CollectionFactory.createMap(  );
				MotivoRechazoAutorizacionAdherente motivo = ( MotivoRechazoAutorizacionAdherente ) iterator.next(  );
				map.put( "motivo", motivo.getDescription(  ) );
				map.put( "motivoID", motivo.getBusinessPK(  ).toString(  ) );
				returnList.add( map );
			}

			return returnList;
		} catch ( Exception ex ) {
			logger.error( "", ex );

			throw ex;
		}
	}

	@Override
	public boolean canBeDeleted ( Long xmlAdherenteId, String sessionId ) throws Exception
	{

		String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
		XMLAdherente xmlAdherente = null;
		boolean flag = false;

		String executorName = "XMLAdherenteEJB.canBeDeleted";
		try{

			xmlAdherente = ( XMLAdherente ) retrieveByPK ( manager, XMLAdherente.class, xmlAdherenteId );
			logger.info ( LOG_HEAD + message + ".............[ OK ]\n" );

			// Throws rather than returning false so callers can tell a missing record from one
			// that cannot be deleted.
			if ( xmlAdherente == null )
			{
				throw new ElementNotFoundException ( "No se puede encontrar el XMLAdherente id=" + xmlAdherenteId, new Throwable (  ) );
			}

			if ( isXMLAdherenteBloqued ( xmlAdherente, sessionId ) ) {

				logger.info ( LOG_HEAD + "No se puede ELIMINAR el XMLAdherente id=" + xmlAdherenteId + " por que se encuentra bloqueado." );
				flag = false;
				return flag;
			}

			EstadoXMLAdherente estadoXMLAdherente = xmlAdherente.getStatus ( );
			Long tipoEstadoBusinessPK = estadoXMLAdherente.getTipoEstado ( ).getBusinessPK ( );

			// Deletion is allowed only while the record is being built or is pending
			// authorization, and only if it is not blocked.
			if (
					tipoEstadoBusinessPK.longValue ( )==PKConstants.ESTADO_ADHERENTE_EN_CONFECCION.longValue(  )||
					tipoEstadoBusinessPK.longValue ( )==PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION.longValue(  ) )
			{

				flag = true;
			} else {

				flag = false;
			}

			return flag;
		} catch ( Exception ex ) {

			logger.error ( "", ex );
			throw ex;
		}
	}

	@Override
	public boolean canBeAuthorized ( Long xmlAdherenteId, String sessionId ) throws Exception
	{
		String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
		XMLAdherente xmlAdherente = null;
		boolean flag = false;

		String executorName = "XMLAdherenteEJB.canBeAutorized";
		try{

			xmlAdherente = ( XMLAdherente ) retrieveByPK ( manager, XMLAdherente.class, xmlAdherenteId );
			logger.info ( LOG_HEAD + message + ".............[ OK ]\n" );

			if ( xmlAdherente == null )
			{
				throw new ElementNotFoundException ( "No se puede encontrar el XMLAdherente id=" + xmlAdherenteId, new Throwable (  ) );
			}

			if ( isXMLAdherenteBloqued ( xmlAdherente, sessionId ) ) {

				logger.info ( LOG_HEAD + "No se puede AUTORIZAR el XMLAdherente id=" + xmlAdherenteId + " por que se encuentra bloqueado." );
				flag = false;
				return flag;
			}

			EstadoXMLAdherente estadoXMLAdherente = xmlAdherente.getStatus ( );
			Long tipoEstadoBusinessPK = estadoXMLAdherente.getTipoEstado ( ).getBusinessPK ( );

			// Authorization requires the pending-authorization state; blocking is checked first,
			// so a blocked pending record returns false.
			if ( tipoEstadoBusinessPK.longValue ( ) == PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION.longValue(  ) )
			{
				flag = true;
			}
			else
			{
				flag = false;
			}

			return flag;
		} catch ( Exception ex ) {

			logger.error ( "", ex );
			throw ex;
		}
	}

	private boolean isXMLAdherenteBloqued ( XMLAdherente xmlAdherente, String sessionId ) throws Exception
	{
		boolean flag = true;
		String executorName = "XMLAdherenteEJB.isXMLAdherenteBloqued";
		try{

			if ( xmlAdherente.getBloqued (  ) ){

				// locked by another session counts only while that session is alive
				if ( sessionId.equals ( xmlAdherente.getSessionId() ) ){

					flag = false;
				}
				else if ( loggerEJB.isSessionAlive ( xmlAdherente.getSessionId() ) ) {

					flag = true;
				}
				else{

					flag = false;
				}
			}
			else{

				if ( xmlAdherente.getOperacion().equals( "MODIFICACION" ) &&
						( xmlAdherente.getStatus().getTipoEstado().getBusinessPK().equals( PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION) ) ) {

					flag = true;
				}
				else{

					flag = false;
				}
			}

			return flag;
		} catch ( Exception ex ) {

			logger.error ( "", ex );
			throw ex;
		}
	}


	@Override
	public List getXMLAdherentesModificados ( Map filterParams, Map loggerMap ) throws Exception {

		TransactionLogEvent event =  loggerEJB.getTransactionLogEvent ( loggerMap );
		event.log ( "campos-en-filtro", filterParams );
		event.save( manager );

		String executorName = "XMLAdherenteEJB.getXMLAdherentesModificados";
		String message = "";
		boolean wasClosedTransaction = false;

		try {
			String operationType = ( String )filterParams.get( "filterOperationTypeBusinessPK" );
			String adherentIdMainframe = ( String )filterParams.get( "filterPropertyAdherentIdMainframe" );
			String adherentName = ( String )filterParams.get( "filterPropertyAdherentName" );
			Date fromDate = ( Date ) filterParams.get( "filterFromDate" );
			Date toDate = ( Date ) filterParams.get( "filterToDate" );
			String nroSucursal = ( String ) filterParams.get( "sucursal" );
			String paq = ( String ) filterParams.get( "paquete" );
			String operador = ( String ) filterParams.get( "operador" );
			String authorizer = ( String ) filterParams.get( "authorizer" );

			List result = new LinkedList( );
			Map queryParameters = CollectionFactory.createMap( );

			NamedQuery namedQuery = new NamedQuery( XMLAdherente.class, "alta.xml.adherente.modifications.query" );

			// Splits the named query on the literal "WHERE" so joins can be appended to the FROM
			// part and conditions to the WHERE part. The query must contain exactly one "WHERE"; a
			// second occurrence would be dropped from queryParts[1], and none would throw
			// ArrayIndexOutOfBoundsException.
			String[] queryParts = getQueryString( manager, namedQuery ).split( "WHERE" );
			StringBuffer fromPartQuery = new StringBuffer( queryParts[ 0 ] );
			StringBuffer wherePartQuery = new StringBuffer( " \n WHERE " + queryParts[ 1 ] );	// add a space before the WHERE keyword

			// operador, nroSucursal, paq and authorizer are required: a null value throws
			// NullPointerException here or below. An empty operador skips the filter, while "0"
			// means "all" for sucursal and paquete.
			if ( operador.trim( ).length( ) > 0 ) {

				// Joining the status history can yield one row per matching history entry, so an
				// adherent finalized several times by matching operators may appear more than
				// once.
				fromPartQuery.append( " INNER JOIN xmlAdh.statusHistory AS estadoModificacion " );
				wherePartQuery.append( " AND estadoModificacion.tipoEstado.businessPK = :tipoEstadoPendienteAutorizar " );
				wherePartQuery.append( "\n AND estadoModificacion.tipoAccion.businessPK = :tipoAccionFinalizar " );
				wherePartQuery.append( "\n AND estadoModificacion.operador LIKE \'%\' || :operadorCarga || \'%\' " );
				queryParameters.put( "tipoEstadoPendienteAutorizar", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION );
				queryParameters.put( "tipoAccionFinalizar", PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR );
				queryParameters.put( "operadorCarga", operador );
			}

			if ( operationType != null && operationType.trim( ).length( ) > 0 ) {

				wherePartQuery.append( "\n AND (xmlAdh.operacion = :operationType) " );
				queryParameters.put( "operationType", operationType );

			}

			if ( adherentIdMainframe != null && adherentIdMainframe.trim( ).length( ) > 0 ) {

				wherePartQuery.append( "\n AND (xmlAdh.nroAdherente = :adherentIdMainframe) " );
				queryParameters.put( "adherentIdMainframe", adherentIdMainframe );
			}

			if ( adherentName != null && adherentName.trim( ).length( ) > 0 ) {

				wherePartQuery.append( "\n AND (xmlAdh.razonSocial LIKE \'%\' || :adherentName || \'%\') " );
				queryParameters.put( "adherentName", adherentName.toUpperCase( ) );
			}

			// A branch filter needs the Adherente entity, so it is added to the FROM list with a
			// comma and joined in the WHERE part; nroSucursal must be numeric or Long.valueOf
			// throws NumberFormatException.
			if ( !nroSucursal.trim( ).equals( "0" ) ) {

				fromPartQuery.append( ",\n com.dorberio.cbank.domain.adherente.Adherente AS Adh " );
				wherePartQuery.append( "\n AND xmlAdh.adherentId = Adh.id " );
				wherePartQuery.append( " AND Adh.sucursal.businessPK = :nroSucursal" );
				queryParameters.put( "nroSucursal", Long.valueOf( nroSucursal.trim( ) ) );
			}
			if ( !paq.trim( ).equals( "0" ) ) {

				wherePartQuery.append( "\n AND xmlAdh.paqueteAdherente = :paquete" );
				queryParameters.put( "paquete", Long.valueOf( paq.trim( ) ) );
            }
			if ( authorizer.trim( ).length( ) > 0 ) {

				wherePartQuery.append( "\n AND (xmlAdh.status.operador LIKE \'%\' || :authorizer || \'%\') " );
				queryParameters.put( "authorizer", authorizer );
            }

			StringBuffer querySql = fromPartQuery.append( wherePartQuery );
			// These four parameters are always bound, so the named query must reference
			// :tipoEstadoAutorizado, :tipoEstadoRechazado, :fechaDesde and :fechaHasta.
			queryParameters.put( "tipoEstadoAutorizado", PKConstants.ESTADO_ADHERENTE_AUTORIZADO );
			queryParameters.put( "tipoEstadoRechazado", PKConstants.ESTADO_ADHERENTE_RECHAZADO );
			queryParameters.put( "fechaDesde", fromDate );
			queryParameters.put( "fechaHasta", toDate );

			ManualQuery manualQuery = new ManualQuery( Adherente.class, querySql.toString( ), queryParameters);
			message = "Executing ManuelQuery =" + manualQuery.getQuery( ) + "\nParameters =" + queryParameters.toString( );

			List select = select( manager, manualQuery );
			logger.info( LOG_HEAD + message + ".............[ OK ]\n" );

			if ( select != null ) {

				for ( Iterator iter = select.iterator( ); iter.hasNext( ); ) {
					XMLAdherente xmlAdherente = ( XMLAdherente ) iter.next( );
					Map xmlAdherenteMap = xmlAdherente.toMap( );
					xmlAdherenteMap.put( "loaderOperator", getLoaderOperatorDescription( xmlAdherente ) );
					// "yyyyMMddHHmmss" sorts chronologically as text, e.g. 20240105093000 before
					// 20240105101500, which lets the string comparator below order by date.
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddHHmmss");
					xmlAdherenteMap.put( "creationDate", sdf.format( xmlAdherente.getStatus( ).getFechaCreacion( ) ) );

					String packageDescription = "";
					// The package is looked up per row; a packageId with no matching Package
					// throws NullPointerException on getDescription.
					if ( xmlAdherenteMap.get( "packageId" ) != null ) {

						com.dorberio.cbank.domain.component.Package paquete = ( com.dorberio.cbank.domain.component.Package ) retrieveByPK( manager, com.dorberio.cbank.domain.component.Package.class, Long.decode( xmlAdherenteMap.get( "packageId" ).toString( ) ) );
						packageDescription = paquete.getDescription( );
					}

					xmlAdherenteMap.put( "packageDescription", packageDescription );
					result.add( xmlAdherenteMap );
				}

				// newest first
				Collections.sort( result, new HashMapComparator( "creationDate", -1 ) );
			}
			// Set on both normal and failing exit, so loggerSessionNotClosed runs only if
			// something escapes without passing either path.
			wasClosedTransaction = true;
			return result;
		} catch ( Exception ex ) {

			logger.error( LOG_HEAD + message + ".............[ FAIL ]\n", ex );
			wasClosedTransaction = true;
			throw ex;
		} finally {

			if ( !wasClosedTransaction ) {

				loggerEJB.loggerSessionNotClosed( executorName );
			}
		}
	}


	/**
	 * Returns the operator of the first history entry that finalized the load into pending
	 * authorization, or an empty string if none exists. Iteration order is whatever
	 * getStatusHistory provides.
	 */
	private String getLoaderOperatorDescription ( XMLAdherente modifiedAdherent )
	{

		for ( Iterator it = modifiedAdherent.getStatusHistory( ).iterator( ); it.hasNext( ); )
		{
			EstadoXMLAdherente statusBefore = ( EstadoXMLAdherente ) it.next ( );
			Long statusType = statusBefore.getTipoEstado( ).getBusinessPK( );
			Long actionType = statusBefore.getTipoAccion( ).getBusinessPK( );
			if ( statusType.equals( PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION ) && actionType.equals( PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR ) )
			{
				return statusBefore.getOperador( );
			}
		}

		return new String (  );
	}
}

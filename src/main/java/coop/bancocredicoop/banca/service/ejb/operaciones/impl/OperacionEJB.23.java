package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.utils.formatter.DateFormatter;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.operaciones.EstadoOperacionDTO;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * EJB que maneja la persistencia de las {@link Operacion}.
 * 
 */
@Stateless
@Remote
(
	{ OperacionService.class }
)
@Local
(
	{ OperacionServiceLocal.class }
)

@RemoteBinding
(
	jndiBinding = "OperacionServiceEJB/remote"
)

@LocalBinding
(
	jndiBinding = "OperacionServiceEJB/local"
)

@TransactionManagement
(
	TransactionManagementType.CONTAINER
)

public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal{
	
	/**
	 * Referencia al logger.
	 */
	static LoggerBI logger = LoggerBI.getLogger(OperacionEJB.class);
	
	/**
	 * Referencia al contexto de persistencia.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;
	
	/**
	 * Recupera de la base de datos todas las operaciones solicitadas en una fecha determinada
	 * y de un tipo de operacion especifico.
	 * 
	 * @param fecha
	 * 			{@link Date} con la fecha de las operaciones.
	 * @param tipoOperacion
	 * 			identificador del tipo de operacion.
	 * @return
	 * 		{@link List} con las {@link Operacion} recuperadas.
	 * @throws ProgramException
	 * 		en caso de cualquier error.
	 */
	@Override
	public Collection retrieveOperacionesByDiaByTipo(Date fecha, Long tipoOperacion) throws ProgramException{
		List operaciones = null;
		// The single date is widened to a full day: from its plain date at the start to its day
		// ending, so every operation of that calendar day matches.
		Map parameters = CollectionFactory.createMap();
		try {
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fecha));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fecha));
			parameters.put("tipoOperacion", tipoOperacion);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.fecha.and.tipo", parameters);
			query.setParameters(parameters);
			operaciones = select(manager,query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para la fecha: "+ DateUtils.getStringFromPattern(fecha, DateUtils.JAVA_DATE_FORMAT) + 
					" " +
					"- y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}
	
	/**
	 * Recupera de la base de datos todas las operaciones solicitadas en una fecha determinada
	 * y de un tipo de operacion especifico y en un estado determinado.
	 * 
	 * @param fechaDesde
	 * 			{@link Date} con la fecha de inicio de las operaciones.
	 * 
	 * @param fechaHasta
	 * 			{@link Date} con la fecha de fin de las operaciones.
	 * 
	 * @param tipoOperacion
	 * 			identificador del tipo de operacion.
	 * 
	 * @param listaEstados
	 * 			identificadores de los estados de las operaciones.
	 * 
	 * @return
	 * 		{@link List} con las {@link Operacion} recuperadas.
	 * 
	 * @throws ProgramException
	 * 		en caso de cualquier error.
	 */
	@Override
	public Collection retrieveOperacionesByDiaByTipoByEstado(Date fechaDesde, Date fechaHasta, Long tipoOperacion,List listaEstados) throws ProgramException{
		
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();
		
		try {
			
			// The range runs from the start of the first day to the end of the last day, both
			// included.
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fechaDesde));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fechaHasta));
			parameters.put("tipoOperacion", tipoOperacion);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.fecha.and.tipo.and.estado", parameters);
			query.setParameters(parameters);
			// The state ids are bound as a list parameter; an empty list is passed as given.
			query.setParameterList("estadosOperacion",listaEstados);
			operaciones = select(manager,query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para las fechas proporcionadas y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}
	
	/**
	 * Recupera de la base de datos todas las operaciones solicitadas por un adherente en una fecha determinada
	 * y de un tipo de operacion especifico.
	 * 
	 * @param adherenteId
	 * 			identificador del adherente.
	 * @param fecha
	 * 			{@link Date} con la fecha de las operaciones.
	 * @param tipoOperacion
	 * 			identificador del tipo de operacion.
	 * @return
	 * 		{@link List} con las {@link Operacion} recuperadas.
	 * @throws ProgramException
	 * 		en caso de cualquier error.
	 */
	@Override
	public Collection retrieveOperacionesByDiaByTipoByAdherente(Long adherenteId, Date fecha, Long tipoOperacion) throws ProgramException{
		
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();
		
		try {
			
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fecha));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fecha));
			parameters.put("tipoOperacion", tipoOperacion);
			parameters.put("adherenteId", adherenteId);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.by.fecha.and.tipo.and.adherente", parameters);
			query.setParameters(parameters);
			operaciones = select(manager,query);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para la fecha: "+ DateUtils.getStringFromPattern(fecha, DateUtils.JAVA_DATE_FORMAT) + 
					" " +
					"- y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}
	
	// Wraps any lookup failure in a ProgramException that carries the id; an id with no row gives
	// whatever retrieveByPK returns.
	public Tef retrieveTef(Long tefId) throws ProgramException{
		Tef tef = null;
		try {
			tef = (Tef)retrieveByPK(manager,Tef.class,tefId);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la " +
					"tef con id: "+ tefId + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return tef;
	}
	
	public Long saveOrUpdate(Tef tef) throws ProgramException{
		Long tefId = null;
		try {
			store(manager,tef);
			// The id is read after store, so a new TEF returns the id assigned on saving; if store
			// fails the error message reports a null id.
			tefId = tef.getId();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar guardar la " +
					"tef con id: "+ tefId + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return tefId;
	}

	// The time window bounds are passed unchanged, without widening them to whole days.
	@Override
	public List getOperacionesEnEstadoDudoso(Date inicio, Date fin, List tiposDeOperacion) {
		List result = null;
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();
		parameters.put("t0",inicio);
		parameters.put("tf",fin);
		NamedQuery query = new NamedQuery(Operacion.class, "operaciones.en.estado.dudoso");
		query.setParameters(parameters);
		query.setParameterList("tiposOperacion",tiposDeOperacion);
		operaciones = select(manager,query);
		// Only operation ids are returned, never entities, in the order the query yields them. The
		// iterator null check never fails, so the result is an empty list rather than null when
		// nothing matches.
		Iterator iteradorOperaciones = operaciones.iterator();
		if(iteradorOperaciones != null){
			result = new LinkedList();
			while(iteradorOperaciones.hasNext()){
				Operacion operacion = (Operacion)iteradorOperaciones.next();
				result.add(operacion.getId());
			}
		}
		return result;
	}
	
	@Override
	public Collection retrieveOperacionesByDiaByTipoAndAdherente(Long adherenteId, Date fecha, Long tipoOperacion) throws ProgramException{
		List operaciones = null;
		Map parameters = CollectionFactory.createMap();

		try {
			parameters.put("fechaEstadoDesde", DateUtils.getPlainDate(fecha));
			parameters.put("fechaEstadoHasta", DateUtils.getDateEnding(fecha));
			parameters.put("tipoOperacion", tipoOperacion);
			parameters.put("adherenteId", adherenteId);
			NamedQuery query = new NamedQuery(Operacion.class, "operaciones.dia.tipo.adherente", parameters);
			query.setParameters(parameters);
			operaciones = select(manager,query);
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las " +
					"operaciones para la fecha: "+ DateUtils.getStringFromPattern(fecha, DateUtils.JAVA_DATE_FORMAT) + 
					" " +
					"- y el id de tipo de operacion "+ tipoOperacion +" - " + 
					ClassUtils.getShortName(OperacionEJB.class), e);
		}
		return operaciones;
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String preVerificarOperaciones (Long adherenteId) throws Exception{
		
		try {
			
			// The call goes through the local business interface instead of this, so the container
			// applies transaction and interceptor handling to the inner lookup.
			OperacionServiceLocal operacionEJB =(OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			// The date passed is the current instant; the lookup widens it to the whole current
			// day, from its plain date to its day ending.
			Collection operaciones = operacionEJB.retrieveOperacionesByDiaByTipoAndAdherente(adherenteId, new Date(), PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE);
			
			for (Iterator it = operaciones.iterator(); it.hasNext();) {
				
				Operacion operacion = (Operacion)it.next();
				for (Iterator its = operacion.getEstadosOperacion().iterator(); its.hasNext(); ) {
					EstadoOperacion estadoOperacion = (EstadoOperacion)its.next();
					// One activated state on any account request of the adherent made today is
					// enough to return the message code; an empty string means none was found.
					if (estadoOperacion.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_ACTIVADA))
						return "MSG1078"; 
				}
			}
			
			return "";
			
		} catch (Exception e){
			logger.error("", e);
			throw e;			
		}
	}
	
	/**
	 * Codifica el ID de la operacion utilizando el servicio de encoding provisto
	 * por parametro.
	 * 
	 * @param cipherService
	 * 		{@link CipherService} utilizado para codificar el id de operacion.
	 * @param operationId
	 * 		identificador de la operacion.
	 * @return
	 * 		el id de la operacion codificado como {@link String}.
	 * @throws ServiceException
	 * 		en caso de cualquier error.
	 */
	private String encodeOperationId(CipherService cipherService, Long operationId) throws ServiceException{
		try {
			String operationIdText = operationId.toString();
			BigInteger encoded = cipherService.encode(operationIdText);
			return encoded.toString();
			
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createServiceException("ERROR haciendo " +
					"encoding de la clave [" + e.getMessage() + "]" );
		}
	}
	
	/**
	 * Obtiene el Horario de activacion que corresponde al tipo de operacion 
	 * a la cual pertenece la operacion correspondiente al ID.
	 * 
	 * @param idOperacion
	 * @return Map con las horas de activacion
	 * @throws RemoteException
	 */	
	@Override
	public Map<String, String> getHorarioActivacionByIDOperacion(String idOperacion) throws RemoteException, Exception {

			// A non-numeric id throws NumberFormatException. When no operation is found an empty
			// map is returned, never null.
			Operacion operacion = retrieve(Long.parseLong(idOperacion));
			Map<String, String> mapaHorario = CollectionFactory.createMap();
			
			if (operacion != null) {
				
				mapaHorario.put("horaInicio",
						operacion.getTipoOperacion().getLimiteHoraInicio());
				// The end hour is filled from getFechaNegocioStr, not from an hour-limit field.
				mapaHorario.put("horaFin",
						operacion.getTipoOperacion().getFechaNegocioStr());
				mapaHorario.put("horaInicioActivacion", operacion
						.getTipoOperacion().getHoraDesdeActivacion());
				mapaHorario.put("horaFinActivacion", operacion
						.getTipoOperacion().getHoraTopeActivacion());
			}
			return mapaHorario;
	}
	
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public void updateOperacion(Long operacionId, Long sequenceNumber, java.sql.Date fechaNegocio, java.sql.Date paymentDate) throws Exception {
			try {
				// Each value is written only when it is not null, so passing null leaves that
				// field as it was; null can never be used to clear a field.
				Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operacionId);	
				if (sequenceNumber != null) operacion.setSequenceNumber(sequenceNumber);
				if (fechaNegocio != null) operacion.setFechaNegocio(fechaNegocio);	
				if (paymentDate != null) operacion.setPaymentDate(paymentDate);
				store(manager,operacion);
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public Operacion getOperacion(Long operacionId) throws Exception {	
			try {
				Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operacionId);
				return operacion;
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)	
		public Set getOperacionTefs(Long operacionId) throws Exception {	
			try { 
				Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operacionId);
				// Recorre las TEFs para forzar su carga antes de devolverlas
				for (Iterator tefsIterator = operacion.getTefs().iterator(); tefsIterator.hasNext();) {
					tefsIterator.next();
				}
				return operacion.getTefs();
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    
    	public boolean validarPlazoConfeccion(Long operacionId) {
    		
    		Operacion operacion = (Operacion)super.retrieveByPK(manager, Operacion.class, operacionId);
    		
    		Set<EstadoOperacion> estados = operacion.getEstadosOperacion();
    		Iterator it = estados.iterator();
    		EstadoOperacion estadoConfeccionada = null;
    		while(it.hasNext()) {
    			EstadoOperacion estado = (EstadoOperacion)it.next();
    			// The first matching state the set's iterator yields is taken; if several exist,
    			// which one is used depends on the set's iteration order.
    			if (estado.getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_OPERACION_CONFECCIONADA)){
    				estadoConfeccionada = estado;
    				break;
    			}
    		}

    		// The age of the state is measured against the current time, so the result can change
    		// between calls for the same operation.
    		Date today = Calendar.getInstance().getTime();
    		
    		// True only when a confeccionada state exists and DateUtils.subtract gives less than
    		// 90 between now and its creation date; with no such state the answer is always false.
    		if ((estadoConfeccionada != null) && (DateUtils.subtract(today, estadoConfeccionada.getFechaCreacion()) < 90L))
   				return true;
    			else
   				return false;
        } 
    
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public String getActivationDate(Long operacionId, Map loggerMap) throws Exception { 
			try {
				// The activated state type is looked up by its business key, not its primary key,
				// before the operation's matching state is searched.
				TipoEstado tipoEstado = (TipoEstado) retrieveByBusinessPK(manager, TipoEstado.class, PKConstants.ESTADO_OPERACION_ACTIVADA);
    			Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operacionId);    			
				OperacionSettingsServiceLocal operacionSettingsEJB =(OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
    			// Only the first element of the returned array is used; an empty array throws here
    			// and the exception is logged and rethrown.
    			EstadoOperacion estado = operacionSettingsEJB.getEstadoOperacion(operacion, tipoEstado)[0];    		
				return DateFormatter.formatLinkTime(estado.getFechaCreacion());
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}
    
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public Long getEstadoOperacion(Long estadoId) throws Exception {
			try {
				EstadoOperacion estado = (EstadoOperacion)retrieveByPK(manager,EstadoOperacion.class, estadoId);
				return estado.getTipoEstado().getBusinessPK();
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}    
		
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public List<EstadoOperacionDTO> getEstadosOperacion(Long operacionId, Map loggerMap) throws Exception {
			List<EstadoOperacionDTO> estados = new ArrayList<EstadoOperacionDTO>();
	
			try {
				Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operacionId);
				Set estadosOperacion = operacion.getEstadosOperacion();
			    Iterator iterator = estadosOperacion.iterator();
			    EstadoOperacion estadoOperacion = null;
			    
		        while(iterator.hasNext()) {
		          estadoOperacion = (EstadoOperacion)iterator.next();
		          estados.add(estadoOperacion.toDTO());
		        }
			    // States are ordered by ascending id compared as BigDecimal, which keeps numeric
			    // order regardless of the id type's own ordering.
			    Collections.sort(estados, new Comparator<EstadoOperacionDTO>(){
		            @Override
		            public int compare(EstadoOperacionDTO detalle1, EstadoOperacionDTO detalle2){
		               return detalle1.getId().asBigDecimal().compareTo(detalle2.getId().asBigDecimal());
		            }
		        });
			 	return estados;
			} catch (Exception e) {
				logger.error("",loggerMap, e);
				throw e;
			} 
		}

        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
		public Long getOperador(Long estadoId) throws Exception {
			try {
				EstadoOperacion estado = (EstadoOperacion)retrieveByPK(manager,EstadoOperacion.class, estadoId);
				return estado.getOperadorInvolucrado().getId();
			} catch (Exception e) {
				logger.error("", e);
				throw e;
			} 
		}
	
        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarTEF(Long idTef, String beanField, String value) {
		Tef tef = (Tef)retrieveByPK(manager,Tef.class,idTef);
		actualizarTEF(tef, beanField, value);
	}
	

        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void actualizarAllTEF(Long operacionId, String beanField, String value) throws Exception {
		Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, operacionId);
		// Every TEF of the operation gets the same field value, in the set's iteration order.
		Iterator iterator = operacion.getTefs().iterator();
		Tef tef = null;
		while(iterator.hasNext()) {
			tef = (Tef) iterator.next();
			actualizarTEF(tef, beanField, value);
		}
	}
        
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setOperationTefRejected(
			Long operacionId, 
			Long tefId, 
			Long operadorId, 
			String messageCodeForState, 
			Map loggerMap) throws Exception {
		// The log text shows the operation id, not the TEF id, despite its wording.
		final String message = "Actualizando el estado de la TEF " + operacionId + " a \"RECHAZADA\"";
		// Exactly one action, reject, is paired with one state message code; both arrays must keep
		// the same length and order.
		Long[] actions = { PKConstants.ACCION_OPERACION_RECHAZAR } ;
		String [] messageCodesForStates = { messageCodeForState };
		// The state change is made through the local business interface so that setTefNewEstates
		// runs as a container call, inside the transaction this method joins.
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		operacionEJB
			.setTefNewEstates(
					operacionId, 
					tefId, 
					actions, 
					messageCodesForStates, 
					operadorId, 
					loggerMap);
		logOk(message);
	}

	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setOperationTefRejected(
			Operacion operacion, 
			Tef tef, 
			Operador operador, 
			String messageCodeForState, 
			Map loggerMap) throws Exception {
		// Only the ids are passed on, so the operation, TEF and operator objects given here are
		// never stored directly.
		setOperationTefRejected(
				operacion.getId(), 
				tef.getId(), 
				operador.getId(), 
				messageCodeForState, 
				loggerMap
		);
	}
	
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long getIdAdherente(Long idOperacion, Map loggerMap) throws Exception {
		Long idAdherente = null;
		try {
			Operacion operacion = (Operacion)retrieveByPK(manager,Operacion.class, idOperacion);
			// A missing operation is logged as a warning and yields null instead of an exception.
			if(operacion != null){
				idAdherente = operacion.getAdherenteId();
			}else{
				logger.warn("No existe la operacion con id " + idOperacion, loggerMap);
			}
			return idAdherente;
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		} 
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long getCantidadTefs(Long idOperacion, Map loggerMap) throws Exception {
		Long cantidad = null;
		BancaPreparedStatement bancaPreparedStatement = null;
		
		try {
			NamedQuery namedQuery = new NamedQuery(Tef.class, "cantidad.tef.por.operacion");
			
			String query = getQueryString(manager, namedQuery);
			
			/*Se filtran los caracteres inapropiados del query*/
	        query = query.replace('\n', ' ');
	        query = query.replace('\t', ' ');
	        bancaPreparedStatement = new BancaPreparedStatement(query);
	        bancaPreparedStatement.setLong(1, idOperacion);
	        ResultSet rs = bancaPreparedStatement.executeQuery();
	        
	        // With no row the method returns null rather than zero, so callers must handle a null
	        // count.
	        if(rs.next()){
	        	cantidad = rs.getLong("CANTIDAD");
	        }
	        
	        if(rs != null){
	        	rs.close();
	        }
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		} finally{
			// A failure while closing the statement is only logged, so it never hides the result
			// or the exception from the try block.
			try{
				if(bancaPreparedStatement != null) bancaPreparedStatement.close();
			} catch(Exception e){
				logger.error("", loggerMap, e);
			}
		}
		return cantidad;
	}

}

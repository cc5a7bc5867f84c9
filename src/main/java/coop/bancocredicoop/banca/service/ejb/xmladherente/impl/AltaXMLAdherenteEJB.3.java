package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;

@TransactionManagement(value=TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal
{
	protected static String LOG_HEAD = "bcclbiservices - ";

    /** The log4j logger. */
	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);
	
	/** The application entity manager. */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	
	@EJB(mappedName="LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;

	@EJB(mappedName="AltaXMLAdherenteSettingsServiceEJB/local")
	protected AltaXMLAdherenteSettingsServiceLocal settings;


	//********************************************************************************************************
	@Override
	public String bloquearAdherente(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String operacion, 
			String sessionId, Long adherentId,String operadorInvolucrado,String sucursalOperadorInvolucrado, Map datosAdherente, Map loggerMap) throws Exception
	{
		String msg = "Bloqueando adherente [tipoDocumento="+tipoDocumento+", numeroDocumento=" +numeroDocumento+ ", provinciaDocumento="+	provinciaDocumento+ ", adherentId="+adherentId+"] in Operacion=\""+operacion+"\"";
		String message = "Buscando Adherente en Confeccion en  XMLAdherente";
		
		// The event is saved in the finally block, so the log entry with its fields is written
		// whether the lock succeeds or fails.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento", tipoDocumento);
		event.log("numero-documento", numeroDocumento);
		event.log("emisor-documento", provinciaDocumento);
		event.log("operacion", operacion);
		event.log("descripcion-proceso", "Bloqueo Adherente");
		
		try {
			// Materializo el XMLAdherente a bloquear.
			XMLAdherente xmlAdherente = buscarAdherenteEnConfeccion(tipoDocumento, numeroDocumento, provinciaDocumento, operacion, adherentId);
			
			// A draft found by buscarAdherenteEnConfeccion is reused as is: its XML and document
			// data stay untouched, and only branch, operation, lock, session and status are
			// overwritten below.
			if(xmlAdherente == null)
			{
				// NO hay un XMLAdherente para el adherente ---> Crear nuevo XMLAdherente
				logger.info(LOG_HEAD+message + " [NO encontrado]" +".............[ OK ]\n");
				
				// Necesito encontrar el tipo y provincia de documento del adherente para el bloqueo
				TipoDocumento tipoDoc = null;
				Province provDoc = null;
				
				message = "Searching TipoDocumento businessPK="+tipoDocumento;
				tipoDoc = (TipoDocumento) retrieveByBusinessPK(manager, TipoDocumento.class, tipoDocumento);
				logger.info(LOG_HEAD+message +".............[ OK ]\n");
	
				message = "Searching Province business PK="+provinciaDocumento;
				provDoc = (Province) retrieveByBusinessPK(manager, Province.class, provinciaDocumento);
				logger.info(LOG_HEAD+message +".............[ OK ]\n");
				
				boolean original  = false;
				Adherente adherente = null;
				// Any operation other than "ALTA" needs adherentId to point at an existing
				// Adherente; otherwise an Exception is thrown and nothing is stored.
				if(operacion.equals("ALTA"))
				{
					// Creo un adherente con los valores mandatorios para salvarlo en el XMLAdherente como XML
					adherente = new Adherente(true) ;
					adherente.setNroDoc(numeroDocumento);
					adherente.setTipoDoc(tipoDoc);
					adherente.setProvDoc(provDoc);
				}
				else
				{
					// Tengo que recuperar el adherente.
					message = "Searching Adherente id=" +adherentId;
					adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherentId);
					logger.info(LOG_HEAD+message + ".............[ OK ]\n");
					original = true;
					// Me aseguro de que exista el adherente.
					if(adherente == null)
					{
						message = "No se puede encontrar el Adherente id=" + adherentId;
						throw new Exception(message);
					}
				}

				// El XMLAdherente es creado por primera vez para el adherente dado.
				xmlAdherente = new XMLAdherente();
				
				// datosAdherente must not be null; a missing "name" key leaves razonSocial null.
				String razonSocial = (String)datosAdherente.get("name");
				xmlAdherente.setRazonSocial(razonSocial);
				
				xmlAdherente.setDocumentType(tipoDoc);
				xmlAdherente.setDocumentNumber(numeroDocumento);
				xmlAdherente.setDocumentProvince(provDoc);
				xmlAdherente.setAdherentId(adherentId);

				// Si existe un contrato con Adherente, entocnes obtener el tipo y el paquete del adherente.
				if (adherente.getContract()!=null)
				{
					xmlAdherente.setPaqueteAdherente(new Long (adherente.getContract().getPackage().getId()));
					xmlAdherente.setTipoAdherente(adherente.getAdherentType().getBusinessPK());
				}

				// Seteo el numeroAdherente en el XMLAdherente
				xmlAdherente.setNroAdherente(adherente.getIdMainframe());

				// Convertir el objeto Adherente a XML
				XMLConverter converter = XMLConverter.getInstance();
				String convertedAdherent = converter.convertToXML(adherente);
				// Salvarlo como XML
				xmlAdherente.setXml(convertedAdherent); 
								
				// xmlOriginal is only set when the adherent was read from the database, so a row
				// without xmlOriginal marks an ALTA whose adherent does not exist yet.
				if(original)
					// Setear el campo xmlOriginal solo si el Adherente ya existe
					xmlAdherente.setXmlOriginal(convertedAdherent);
			}
			else
			{
				logger.info(LOG_HEAD+message + " [SI encontrado] id="+xmlAdherente.getId()+".............[ OK ]\n");
			}
			
			String codSucursal = sucursalOperadorInvolucrado;
			// Branch code is trimmed and left-padded with zeros to 3 characters, e.g. "7" becomes
			// "007" and " 12 " becomes "012". Codes already 3 or more characters long are kept as
			// they are. A null branch code throws a NullPointerException, which the catch rethrows
			// wrapped.
			codSucursal = codSucursal.trim();
			// Completar con ceros a la izquierda hasta 3 digitos
			for (int i = codSucursal.length(); i < 3; i++) 
				codSucursal = "0" + codSucursal;
			xmlAdherente.setNumSucursal(codSucursal); 
			
			xmlAdherente.setOperacion(operacion);
			// Dejarlo bloqueado para el sessionId.
			xmlAdherente.setBloqued(new Boolean(true));
			xmlAdherente.setSessionId(sessionId);
			
			// SETEO EL ESTADO INICIAL.
			xmlAdherente.addStatus(settings.obtenerEstado(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), operadorInvolucrado));

			// The store happens before the session is registered. If createSessionActive fails,
			// the exception is rethrown and the container can roll back the stored draft.
			store(manager, xmlAdherente);
			logger.info(msg+".............[ OK ]\n");

			msg = "Creating the SessionActive that has been bloqued XMLAdherente with documentType="+ tipoDocumento + " documentNumber="+ numeroDocumento
			+ " documentProvince="+ provinciaDocumento;
			
			loggerEJB.createSessionActive(sessionId, MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);
			logger.info(LOG_HEAD+msg+".............[ OK ]\n");
			// The id is read after store, so the generated key is expected to be assigned by then.
			String result=xmlAdherente.getId().toString(); 
			
			event.log("xml-adherente-id", result);
			return result;				
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			// The message holds the last step that was started, so the log and the rethrown
			// exception name the step that failed.
			logger.error(	message+".............[ FAIL ]\n", ex);
			throw new Exception(message+".............[ FAIL ]\n", ex);
		}
		finally{
			// event.save uses the same entity manager as the business work, so it is written in
			// the same container transaction.
			event.save(manager);
		}
	}



	/**
	 * This overload ignores every argument and always returns an empty string.
	 */
	public String bloquearAdherente(Adherente adherente, String operadorAdmin, String operacion, String idSessionTomcat, Long idEstado, Long idAccion) {
		return "";
	}

	//********************************************************************************************************
	@Override
	public void darDeBajaRehabilitar(String adherente_id, String operacion, String sessionId, String operadorInvolucrado, 
			String operadorCodSucursal, Map loggerMap) throws Exception
	{
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("operacion", operacion);
		String message = "Searching Adherente id="+ adherente_id + ", to perform operation=\""+operacion+"\"";
		String executorName = "XMLAdherenteEJB.darDeBajaRehabilitar";
		try {
			Long adherentId = null;
			Adherente adherente = null;
			
			// Long.decode also accepts "0x" and "#" hex and leading-zero octal forms. A
			// non-numeric id throws NumberFormatException, which is reported as "adherent not
			// found".
			adherentId = Long.decode(adherente_id);
			adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherentId);
			
			logger.info(LOG_HEAD+message + ".............[ OK ]\n");
			XMLAdherente xmlAdherente = new XMLAdherente();
			
			// Asignar los campos esenciales del XMLAdherente campos de busqueda.
			xmlAdherente.setRazonSocial(adherente.getRazonSocial());
			xmlAdherente.setDocumentType(adherente.getTipoDoc());
			xmlAdherente.setDocumentNumber(adherente.getNroDoc());
			xmlAdherente.setDocumentProvince(adherente.getProvDoc());
			xmlAdherente.setAdherentId(adherentId);
			xmlAdherente.setNroAdherente(adherente.getIdMainframe());
			xmlAdherente.setNumSucursal(operadorCodSucursal);
			// Unlike bloquearAdherente, the adherent must have a contract with a package here;
			// otherwise a NullPointerException is thrown.
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());
			
			
			// Convertir el objeto Adherente a XML
			XMLConverter converter = XMLConverter.getInstance();
			// Both the XML and xmlOriginal hold the same conversion, so the draft starts with no
			// changes against the stored adherent.
			xmlAdherente.setXml(converter.convertToXML(adherente));
			xmlAdherente.setXmlOriginal(converter.convertToXML(adherente)); // El original es el mismo.
			
			xmlAdherente.setOperacion(operacion);
			// The draft is left unlocked and marked with the finalize status, so it goes straight
			// to the operator's queue instead of staying in edit for this session.
			xmlAdherente.setBloqued(new Boolean(false)); // Dejarlo disponible en Confeccion para el operador
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));
			
			message = "Storing {XMLAdherente documentNumber="+xmlAdherente.getDocumentNumber()+", adherentId="
						+xmlAdherente.getAdherentId()
						+"{TipoDocumento businessPK="+xmlAdherente.getDocumentType().getBusinessPK()+"}, {Province businessPK="+xmlAdherente.getDocumentProvince().getBusinessPK()
						+"} }, to perform operation=\""+operacion+"\"";
			store(manager, xmlAdherente);
			logger.info(LOG_HEAD+message + ".............[ OK ]\n");
			message = "Creating the SessionActive that has been bloqued {XMLAdherente documentNumber="+xmlAdherente.getDocumentNumber()+", adherentId="
						+xmlAdherente.getAdherentId()
						+"{TipoDocumento businessPK="+xmlAdherente.getDocumentType().getBusinessPK()+"}, {Province businessPK="+xmlAdherente.getDocumentProvince().getBusinessPK()
						+"} }, to perform operation=\""+operacion+"\"";
			loggerEJB.createSessionActive(sessionId, MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);		
			
			logger.info(LOG_HEAD+message+".............[ OK ]\n");
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD+message+".............[ OK ]\n");
			
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error(LOG_HEAD+message+".............[ FAIL ]\n",ex);
			// Every failure, including a failed store or session creation, is reported with the
			// same "not found" text; the real cause stays in the wrapped exception.
			throw new Exception("No se puede encontrar el Adherente id=" + adherente_id, ex);
		}
		finally{
			event.save(manager);
		}
	}

	@Override
	public void retomar(String idXML, String sessionId,String operadorInvolucrado) throws Exception 
	{
	    // Obtener el XMLAdherente para el idXML 
		String message = "Obteniendo XMLAdherente id=" + idXML;
		String executorName = "XMLAdherenteEJB.retomar";			

		try {
			// ------------------------------------
			// Obtener el XMLAdherente para el id.
			// ------------------------------------
			XMLAdherente xmlAdherente = null;
			// A null idXML or a non-numeric one throws before any lookup. A missing row makes the
			// next line throw a NullPointerException.
			xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXML));
			logger.info(message + ".............[ OK ]\n");
			
			// Resuming takes the lock for the new session and adds another "next" status; the
			// operation and XML stay unchanged.
			xmlAdherente.setBloqued(new Boolean(true)); // Dejarlo bloqueado para el sessionId.
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), operadorInvolucrado));
			
			store(manager, xmlAdherente);
			
			logger.info(LOG_HEAD+message+".............[ OK ]\n");
			message = "Doing the Commit of transaction in used DataBase";
		}
		catch (Exception ex) {
			logger.error(LOG_HEAD+message+".............[ FAIL ]\n",ex);
			throw new Exception(message, ex);
		}
	}

	//********************************************************************************************************
    @Override
    public List validarModificacion(String adherente_id,String sessionId, Map loggerMap, String sucursalUsuarioLogueado) throws Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", adherente_id);
        event.log("descripcion-proceso", "ValidandoPosibilidadDeModificarAdherente");
        String message = "Searching Adherentes id="+ adherente_id;


        try {
            List result = new LinkedList();
            Adherente adherente = null;
            // loggerMap must carry the key "operatorId" as a Long, or the cast fails.
            Long operadorId = (Long)loggerMap.get("operatorId");
    		adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(adherente_id));

            logger.info(LOG_HEAD+message + ".............[ OK ]\n");


            // A logical deletion is reported but the checks go on, so the caller can get several
            // error keys at once.
            if(adherente.getStatus()!=null){
        		if(adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
        			result.add("adherente.logically.deleted");
            }

            
            //Verifico la tabla de XMLAdherentes
      
            TipoDocumento tipoDoc= adherente.getTipoDoc();
            Province prov= adherente.getProvDoc();

            // The draft check uses the adherent's own document and mainframe id with the current
            // session, so a draft locked by this same session may still be allowed, depending on
            // esPosibleCrearAdherente.
            if(!esPosibleCrearAdherente(tipoDoc.getBusinessPK(),adherente.getNroDoc(),prov.getBusinessPK(),adherente.getIdMainframe(),sessionId))
            	result.add("error.modificacion.adherente.bloqueado");

            
            
            //Verifico que se pueda acceder a ese Adherente
            boolean esPosible=true;
            
            // The branch rule applies only when the operator is not linked to the adherent. For a
            // company adherent, a known branch other than "400" must equal the adherent's branch;
            // individuals are never blocked here.
            if (adherente.searchOperador(operadorId) == null)   
            {
            	   if (sucursalUsuarioLogueado!=null && 
            	       adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA) && 
            	       (!sucursalUsuarioLogueado.equals("400") && !sucursalUsuarioLogueado.equals(adherente.getSucursal().getCode())))
                               esPosible = false;
            	       	   
            }
            if(!esPosible)
				result.add("error.modificacion.adherente.distintasucursal");	
          
          return result;
        }
        catch (Exception ex) {
            event.log("error", ex.getMessage());
            logger.error(	LOG_HEAD+message+".............[ FAIL ]\n", ex);
            throw ex;
        }
        finally{
            event.save(manager);
        }
    }

	//**************************************************************
	// Un adherente empresa solo puede operarse desde la sucursal 400.
    private void validarSucursalUsrLogueadoYTipoAdh(List errors,Adherente adherente,String sucursalUsrLogueado){
    	  // A null branch skips the check completely. This rule is stricter than the one in
    	  // validarModificacion: every branch except "400" is rejected, even the adherent's own.
    	  if(sucursalUsrLogueado !=null){
    		  if(adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA) 
    				  && !sucursalUsrLogueado.equals("400") 
    				  	)
    			  errors.add("error.operacion.no.permitida.sucursal");
     	  	  }
    	
    }
    

	//********************************************************************************************************
	@Override
	public List validarBaja(String adherente_id, String sucursalUsrLogueado, Map loggerMap) throws Exception 
	{
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		String message = "Validando Baja Adherente id=" + adherente_id;
		String executorName = "XMLAdherenteEJB.validarBaja";
		
		try {
			List resultado = new LinkedList();
			Long adherentId = null;
			Adherente adherente = null;
			adherentId = Long.decode(adherente_id);
			adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherentId);
			
			logger.info(LOG_HEAD+message + ".............[ OK ]\n");
			if (adherente == null) 
			{
				message = "No se puede encontrar el Adherente id=" + adherentId;
				throw new ElementNotFoundException(message, new Throwable());
			}
			
            if(adherente.getStatus()!=null){
        		if(adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
        		   resultado.add("adherente.logically.deleted");
            }
			
			// Chequear que no exista ya un XMLAdherente pendiente de re/baja. De ser
			// asi emitir el mensaje correcto.
			NamedQuery namedQuery = new NamedQuery(XMLAdherente.class, "alta.xmlAdherente.documentType."
					+"documentNumber."+"documentProvince."+"adherentId."+"status");
			Map parameters = CollectionFactory.createMap();
			parameters.put("documentType", adherente.getTipoDoc().getBusinessPK());
			parameters.put("documentNumber", adherente.getNroDoc());
			parameters.put("documentProvince", adherente.getProvDoc().getBusinessPK());
			parameters.put("adherentId", adherentId);
			// Only drafts in the pending-authorization state count here, so drafts still being
			// edited do not block a deletion.
			parameters.put("tipoEstadoBusinessPK", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			namedQuery.setParameters(parameters);
			message = "Executing NamedQuery =" + namedQuery.getQueryName() +"Parameters ="+parameters;
			List list = select(manager, namedQuery);
			logger.info(LOG_HEAD+message + ".............[ OK ]\n" );
			
			if (list != null && !list.isEmpty())
				resultado.add("adherent.autorization.pending");
				
			validarSucursalUsrLogueadoYTipoAdh(resultado,adherente,sucursalUsrLogueado);
			
			return resultado;
		} catch (Exception ex) {
			logger.error(message+".............[ FAIL ]\n", ex);
			event.log("error", ex.getMessage());
			throw new Exception("No se puede encontrar el Adherente id=" + adherente_id, ex);
		}
		finally{
			event.save(manager);
		}
	}
	
	//********************************************************************************************************
	@Override
	public List validarRehabilitacion(String adherente_id, String sucursalUsrLogueado, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		String executorName = "XMLAdherenteEJB.validarRehabilitacion";
		
		try {
			List resultado = new LinkedList();
			Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(adherente_id));
			
            // A null status adds no error, so an adherent with no status passes the "must be
            // logically deleted" check.
            if(adherente.getStatus()!=null){
        		if(!adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
        			resultado.add("adherente.not.logically.deleted");
            }
			
			// Chequear que no exista ya un XMLAdherente pendiente de re/baja. De ser asi emitir
			// el mensaje correcto.
			NamedQuery query = new NamedQuery(XMLAdherente.class, "alta.xml.adherente.find.by.doc.type.and.number.and.idAdh");
			Map parameters = CollectionFactory.createMap();
			parameters.put("docType", adherente.getTipoDoc().getBusinessPK());
			parameters.put("docNumber", adherente.getNroDoc());
			parameters.put("docProv", adherente.getProvDoc().getBusinessPK());
			// Both status parameters get the same pending-authorization value, so drafts that are
			// only in edit do not match through "estadoEnConfeccion".
			parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			parameters.put("idAdh", adherente.getId());
			query.setParameters(parameters);
			List list = select(manager, query);
			if (list != null && !list.isEmpty())
				resultado.add("adherent.autorization.pending");
			
			NamedQuery querySobreAdherente = new NamedQuery(Adherente.class,"search.adherente.by.doc.and.adherentType");
			parameters = CollectionFactory.createMap();
			parameters.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
			parameters.put("nroDoc", adherente.getNroDoc());
			parameters.put("emiDoc", adherente.getProvDoc().getBusinessPK());
			parameters.put("tipoAdh", adherente.getAdherentType().getBusinessPK());
			parameters.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);
			querySobreAdherente.setParameters(parameters);
			// If another adherent with the same document and type is found, as selected by the
			// query with the logical-deletion state, rehabilitation would create a duplicate, so
			// an error key is added.
			List resultadoQuerySobreAdherente = select(manager, querySobreAdherente);
			if (resultadoQuerySobreAdherente != null && !resultadoQuerySobreAdherente.isEmpty()){
				if(adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO))
					resultado.add("adherente.individuo.ya.creado");
				else
					resultado.add("adherente.empresa.ya.creado");
			}
			
			validarSucursalUsrLogueadoYTipoAdh(resultado,adherente,sucursalUsrLogueado);
			
			return resultado;
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("",ex);
			throw ex;
		}
		finally{
			event.save(manager);
		}
	}
	
	//********************************************************************************************************
    @Override
    public void finalizar(String idXmlAdherente, String operadorInvolucrado, Map loggerMap) throws Exception
    {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		try {

			String msg = "Finalizando Proceso ["+idXmlAdherente+"]";
			event.log("descripcion-proceso", msg);
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					    XMLAdherente.class, Long.decode(idXmlAdherente));
            // The finalize status and unlock are applied before the type and package are filled
            // in, and all of it is written by the single store below.
            xmlAdherente.addStatus(settings.obtenerEstado(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));
            xmlAdherente.setBloqued(new Boolean(false));
            
            // Drafts made by ALTA or from an adherent with no contract lack type and package;
            // these are copied from the stored adherent if it exists. That adherent must have a
            // contract here, or a NullPointerException is thrown.
            if(xmlAdherente.getTipoAdherente()==null || xmlAdherente.getPaqueteAdherente()==null){
            	Adherente adherente= (Adherente) retrieveByPK(manager, Adherente.class, xmlAdherente.getAdherentId());
            	if(adherente!=null){
            		xmlAdherente.setTipoAdherente(adherente.getAdherentType().getBusinessPK());
            		xmlAdherente.setPaqueteAdherente(adherente.getContract().get_package().getId());
            	}
            }
            
            store(manager, xmlAdherente);
			logger.info(msg+".............[ OK ]\n");

		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("",ex);
			throw ex;
		}
		finally{
			event.save(manager);
		}
    }

	
}

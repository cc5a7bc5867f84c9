package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

// This file shows part of the class XMLAdherenteEJB. This part covers the listing of adherent
// transactions being prepared, the automatic enrollment of individual adherents from pending
// records, and the helpers that build their domicile, branch, adherent type, contract and adhesion.
// Members used here but declared in other parts:
//   public void finalizar(String idXmlAdherente, String operadorInvolucrado, Map loggerMap) throws Exception
//   public void desbloquearAdherente(String idXmlAdherente, Map loggerMap) throws Exception
//   public void buildCostGrid(Contract newContract)
//   private void guardarDatosIndividuo(Map datos, Adherente adherente, Map loggerMap) throws Exception
//   public void activar(String idXml, String operadorInvolucrado, String operadorFirmante, String sessionId, Map loggerMap) throws Exception
//   private boolean betweenDates(String fechaCreacion, String fromDate, String toDate)
//   private String getMotivo(String string) throws Exception
//   private void guardarComponentesPaqueteAdherenteIndividuoAltaAutomatica(Contract contract) throws Exception
//   private void agregarCuentasAdherenteIndividuoAltaAutomatica(Adherente adherente) throws Exception
//   private Map obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc) throws SQLException
//   private String obtenerMailAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc) throws SQLException
//   private void agregarTarjetaCabalAdherenteIndividuoAltaAutomatica(Adherente adherente) throws Exception
@Stateless
@Remote(value = { XMLAdherenteService.class })
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(value = { XMLAdherenteServiceLocal.class })
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService 
			implements XMLAdherenteService,XMLAdherenteServiceLocal {
	
	private static String LOG_HEAD = "bcclbiservices - ";
	
    private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);
    
    @PersistenceContext(unitName = "A0")
	private EntityManager manager;

    @EJB(mappedName = "FullObjectRetrieverServiceEJB/local")
	private FullObjectRetrieverServiceLocal retriever;

	@EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;
    
	@Override
	public List getTransaccionesEnConfeccion (Map filterParams, Map loggerMap) throws Exception {
		
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("campos-en-filtro", filterParams);
        event.save(manager);
		
        String message = null;
        List viewResult = new LinkedList();
        
        String sucursalFilter = (String) filterParams.get("filterSucursalFilterd");
        String sucursalOperador = (String) filterParams.get("filterSucursalOfUser");
        
        // An operator whose branch is not 400 is restricted to their own branch, and that branch
        // replaces whatever branch filter was requested. Operators from branch 400, or with no
        // branch given, keep the requested filter.
        if (sucursalOperador != null && !sucursalOperador.equals(String.valueOf(400) ) ){
        	sucursalFilter = new String(sucursalOperador);
        }
        
        if (!(String.valueOf(400)).equals(sucursalOperador) && (""
        		).equals(sucursalOperador)){
        	if (sucursalOperador.equals(sucursalFilter)) {
        		return viewResult;
        	}
        }
        
        // This call throws NullPointerException if the map has no
        // "filterPropertyAdherentIdMainframe" entry. The other filters are cast instead, so a
        // missing entry simply becomes null.
        String adherentIdMainframe = filterParams.get("filterPropertyAdherentIdMainframe").toString();
        String adherentName = (String) filterParams.get("filterPropertyAdherentName");
        String documentNumber = (String) filterParams.get("filterPropertyAdherentDocumentNumber");
        String operationType = (String) filterParams.get("filterOperationTypeBusinessPK");
        String executorName = "XMLAdherenteEJB.getTransaccionesEnConfeccion";
        String fromDate = (String) filterParams.get("filterFromDate");
        String toDate = (String) filterParams.get("filterToDate");
        try {
        	logger.info("Obteniendo transacciones en confeccion");
            StringBuffer querySql = new StringBuffer();            
            querySql.append("SELECT xmlAdh FROM com.dorberio.cbank.domain.adherente.XMLAdherente as xmlAdh, ");
            querySql.append("com.dorberio.cbank.domain.adherente.EstadoXMLAdherente as EA, ");
            querySql.append("com.dorberio.cbank.domain.operaciones.TipoEstado as TE ");
            querySql.append("WHERE ");
            querySql.append("(xmlAdh.status.tipoEstado.businessPK = TE.businessPK) ");
            querySql.append("AND (xmlAdh.status.id = EA.id) ");
            // Only records whose state type is among the in-preparation keys are listed. The
            // constant's text is written straight into the query, not bound as a parameter.
            querySql.append("AND (TE.businessPK in ( " + PKConstants.ESTADO_ADHERENTE_EN_CONFECCION.toString() + " )) ");
            // Filter values are passed as bound parameters
            Map parameters = CollectionFactory.createMap();
            if (adherentIdMainframe != null && adherentIdMainframe.trim().length() > 0) {
                querySql.append("AND (xmlAdh.nroAdherente in (:nroAdherente)) ");
                parameters.put("nroAdherente", adherentIdMainframe);
            }
            if (adherentName != null && adherentName.trim().length() > 0) {
                querySql.append("AND (xmlAdh.razonSocial LIKE :razonSocial) ");
                // Wrapping the name in % on both sides makes this a substring match. For example,
                // "PEREZ" matches "GOMEZ PEREZ JUAN".
                parameters.put("razonSocial", "%" + adherentName + "%");
            }
            if (documentNumber != null && documentNumber.trim().length() > 0) {
                querySql.append("AND (xmlAdh.documentNumber = :documentNumber) ");
                parameters.put("documentNumber", documentNumber);
            }
            if (sucursalFilter != null && sucursalFilter.trim().length() > 0) {
                // The value is bound as a String, so the query compares it to the numSucursal
                // column as text.
                querySql.append("AND (xmlAdh.numSucursal = :numSucursal) "); 
                parameters.put("numSucursal", sucursalFilter);
            }
            if (operationType != null && operationType.trim().length() > 0) {
                querySql.append("AND (xmlAdh.operacion in (:operacion)) ");
                parameters.put("operacion", operationType);
            } 
            // Parameters are set only after the query is created, because each parameter name must
            // already appear in the finished query text.
            javax.persistence.Query query = manager.createQuery(querySql.toString());
            Iterator paramIterator = parameters.entrySet().iterator();
            while (paramIterator.hasNext()) {
                Map.Entry param = (Map.Entry) paramIterator.next();
                query.setParameter((String) param.getKey(), param.getValue());
            }
            message = "Executing NamedQuery =" + querySql.toString();
            List result = query.getResultList();
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (result.size() > 0) {
                Iterator iterator = result.iterator();
                SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                while (iterator.hasNext()) {
                	XMLAdherente xmlAdherente = (XMLAdherente) iterator.next();
                	// Records without a status have no creation date, so they are dropped by the
                	// date check below.
                	String fechaCreacionAdherente = xmlAdherente.getStatus() != null?sdf.format(xmlAdherente.getStatus().getFechaCreacion()):null;
                	// The date range is checked in memory on the formatted string, not in the
                	// query. A wide state filter therefore loads every matching row before any
                	// dates are filtered out.
                	if (fechaCreacionAdherente != null && betweenDates(fechaCreacionAdherente,fromDate,toDate)) {
	                    Map row = CollectionFactory.createMap();
	                    row.put("nroOperacion", xmlAdherente.getId().toString());
	                    // When there is no adherent number, the description is just the company
	                    // name. Otherwise it reads as "number - name".
	                    StringBuffer adhDescripcion = new StringBuffer(
	                    		xmlAdherente.getNroAdherente() != null? xmlAdherente.getNroAdherente() + " - ": "")
	                                .append(xmlAdherente.getRazonSocial());
	                    row.put("adherente", adhDescripcion.toString());
	                    // Document type, document number and province are joined into one text,
	                    // e.g. "DNI 12345678 - 01". This needs a document type and a province on
	                    // every record.
	                    row.put("tipoNroDoc", (xmlAdherente.getDocumentType().getBusinessPK() + " "
	                                + xmlAdherente.getDocumentNumber() + " - " + xmlAdherente.getDocumentProvince().getBusinessPK()));
	                    row.put("tipoOperacion", xmlAdherente.getOperacion());
	                    row.put("operador", xmlAdherente.getStatus().getOperador());
	                    row.put("sucursal", xmlAdherente.getNumSucursal());
	                    row.put("fechaHora", sdf.format(xmlAdherente.getStatus().getFechaCreacion()));
	                    String motivo = getMotivo(xmlAdherente.getStatus().getMsg());
	                    row.put("estado", motivo);
	                    viewResult.add(row);
	                    logger.debug("Agregando " + row.toString());
                	}
                }
            }
            return viewResult;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
            // The rethrown exception carries the query text plus the cause's message. If the
            // failure happened before the query was built, message is still null and the text
            // starts with "null".
            message = message + ". " + ex.getMessage();
            throw new Exception(message, ex);
        }
    }
   
	@Override
	public void altaAutomaticaBancaPersonal() throws Exception {
        
        String executorName = "altaAutomaticaBancaPersonal";
        boolean wasClosedTransaction = false;
        
        try {

        	List datosAdherentes = null;
        	AltaAutomaticaAdherenteBPI bpi = null;
        	
        	try {
	        	// Buscar adherentes
	        	datosAdherentes = searchAdherentesIndividuosPorProcesar();
	        	// An empty or null result ends the batch quietly. No adherent is touched and
	        	// nothing is stored.
	        	if (CollectionUtils.isEmpty(datosAdherentes)) {
	        		logger.info("altaAutomaticaBancaPersonal: No se encontraron altas para procesar");
	        		return;
	        	}
        	}
        	catch (Exception ex) {
        		logger.error("", ex);
        		throw ex;
        	}
        	
        	Iterator it = datosAdherentes.iterator();
        	while (it.hasNext()) {
        		
        		try {
	        		// Each pending record is processed on its own. A failure is written into that
	        		// record's message and the loop moves on to the next one.
	        		bpi = (AltaAutomaticaAdherenteBPI)it.next();
	        		
	        		// The processing date is set before any work starts, so failed records are
	        		// also marked as processed today.
	        		bpi.setFechaProcesoAlta(DateUtils.getToday());
	
	        		bpi.getId();
	        		TipoDocumento tipoDoc = bpi.getTipoDoc();
	        		String tipoDocBPK = tipoDoc.getBusinessPK();
	        		String nroDoc = bpi.getNroDoc();
	        		Province provDoc = bpi.getProvDoc();
	        		String provDocBPK = provDoc.getBusinessPK();
	        		
	        		Map datosPersonales = obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(
	    					tipoDocBPK,
	    					nroDoc,
	    					provDocBPK);
	        		// Without personal data the adherent cannot be built. The exception is caught
	        		// below and its text is stored on the pending record.
	        		if (datosPersonales == null) {
	        			String msg = "Error en altaAutomaticaBancaPersonal: No datos para TipoDoc:"+tipoDocBPK+
	        					" - NroDoc:"+nroDoc+" - ProvDoc:"+provDocBPK;
	        			logger.info(msg);
	        			throw new Exception(msg);
	        		}
	        		
	    			// Crear mapa con info alta
		        	Map loggerMap = buildLoggerMap();
		        	
		        	String nombre = (String)datosPersonales.get("nombre");
		        	String apellido = (String)datosPersonales.get("apellido");
		        	// The company name is the surname followed by the first name, e.g. "PEREZ
		        	// JUAN". Both must be present, or trim fails.
		        	String razonSocial = apellido.trim() + " " + nombre.trim();
		        	Map datosAdh = CollectionFactory.createMap();
		        	datosAdh.put("name",razonSocial);
		        	
		    		// 1. Bloquear XML adherente
		    		String idXML = bloquearAdherenteIndividuoAltaAutomatica(
							tipoDocBPK, 
							nroDoc, 
							provDocBPK, 
							datosAdh,
							loggerMap);
		    		// The XML adherent created by the lock step is reloaded by its id. That id
		    		// must parse as a Long.
		    		XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXML));
		    																						
			        // The adherent is rebuilt from the locked XML, and then filled in step by
			        // step. The final state is serialized back into the XML before it is stored.
			        Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			        adherente.setRazonSocial(razonSocial);
			        adherente.setCuit((String)datosPersonales.get("cuit"));
					
					// 2. Guardar domicilio
			        adherente.setDomicilio(createDomicilioFromMap(datosPersonales));
			        				
			        // 3. Guardar sucursal
			        adherente.setSucursal(createSucursalFromMap(datosPersonales));
			        			
			        // 4. Guardar tipo adherente
			        AdherentType type = createAdherentType();
					adherente.setAdherentType(type);
			        // The type key is copied to the XML record as well, so the record matches the
			        // adherent inside its XML.
			        xmlAdherente.setTipoAdherente(type.getBusinessPK());
	
					// 5. Guardar contrato
			        guardarContratoAdherenteIndividuoAltaAutomatica(adherente, xmlAdherente);
			        
			        // 6. Guardar informacion adicional
			        guardarInformacionAdicionalFromMap(adherente);
			        		        		        
			        // 7. Agregar cuentas
			        agregarCuentasAdherenteIndividuoAltaAutomatica(adherente);
			        			        
			        // 8. Agregar TC CABAL
			        agregarTarjetaCabalAdherenteIndividuoAltaAutomatica(adherente);
	
			        // 9. Guardar datos individuo 
			        guardarDatosIndividuo(null, adherente, loggerMap);
			        
			        // The XML is written back only after every step has changed the adherent.
			        // Running this earlier would lose the later changes.
			        xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			        store(manager,xmlAdherente);						
					
					// 10. Finalizar
			        finalizar(xmlAdherente.getId().toString(),"operadorInvolucrado",loggerMap);        
			        
			        // 11. Desbloquearlo
			        desbloquearAdherente(xmlAdherente.getId().toString(),loggerMap);
	
			        // 12. Resguardar
			        flushAndClear(manager);
	
			        // 13. Activar
			        activar(xmlAdherente.getId().toString(),"operadorInvolucrado","operadorFirmante","sessionId",loggerMap);
			        
			        // "OK" marks success. Any other text on the record is the error message from
			        // the failed attempt.
			        bpi.setMsgProcesoAlta("OK");
        		}
	        	catch (Exception ex) {
	        		logger.error("Error en altaAutomaticaBancaPersonal causado por: "+ex.getMessage(),ex);
	        		String errorMsg = ex.getMessage() != null ? ex.getMessage() : ex.toString();
	        		if (errorMsg.length() < 1024)
	        			bpi.setMsgProcesoAlta(errorMsg.substring(0, errorMsg.length()-1));
	        		else
	        			bpi.setMsgProcesoAlta(errorMsg.substring(0,1024));
	        	}
	        	finally {
	        		// The pending record is stored whether the attempt succeeded or failed, so its
	        		// date and message are always kept.
	        		store(manager, bpi);        		
	        	}
        	}
        	
            wasClosedTransaction = true;
        }
        catch (Exception ex) {
            logger.error("", ex);
            if (!wasClosedTransaction) {
                wasClosedTransaction = true;
            }
            throw ex;
        } finally {
            if (!wasClosedTransaction) {
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
	}    
	
	@Override
	public Map buildLoggerMap() {
		Map loggerMap = CollectionFactory.createMap();		
		// Automated enrollments have no operator or session, so the logger gets zero and empty
		// placeholders.
		loggerMap.put("operatorId", "0");
		loggerMap.put("nroAdherente", "0");
		loggerMap.put("adherenteID", new Long(0L));
		loggerMap.put("sessionId", new Long(0L));
		loggerMap.put("componentCode","");
		loggerMap.put("fileName","");
		loggerMap.put("logLevel","2");
		loggerMap.put("nroDocumento","");
		loggerMap.put("legajo",null);
		loggerMap.put("tipoDocumento","");
		loggerMap.put("terminalName","");
		
		// This replaces the empty fileName set above. The log file name is today's date in the
		// plain inverse format followed by "-AltaAutomatica".
		loggerMap.put("fileName",
				DateUtils.getDateTimeFormat(DateUtils.getToday(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) + "-AltaAutomatica");
		return loggerMap;
	}

	private List searchAdherentesIndividuosPorProcesar() 
	throws Exception {
        
        String executorName = "searchAdherentesIndividuosPorProcesar";

        try {
        	// The named query takes no parameters; the empty map only meets the NamedQuery
        	// contract.
        	NamedQuery query = new NamedQuery(AltaAutomaticaAdherenteBPI.class,
                    "alta.automatica.search.no.procesados");
        	
        	Map parameters = CollectionFactory.createMap();
            query.setParameters(parameters);
        	List resultado = select(manager,query);        	
        	
            return resultado;
        } catch (Exception ex) {
            logger.error("Excepcion en metodo searchAdherentesIndividuosPorProcesar - " + ex.getMessage(), ex);
            throw ex;
        }
	}
	
	private String bloquearAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc, Map datosAdh, Map loggerMap) throws Exception {
		String sessionId = "";
		Long adherenteId = null;
		String operadorInvolucrado = "";
		String sucursalOpInvolucrado = "";
		// Bloquear
		String idXML = bloquearAdherente(tipoDoc, nroDoc, provDoc, "ALTA", sessionId,
				adherenteId, operadorInvolucrado, sucursalOpInvolucrado, datosAdh, loggerMap);
		return idXML;
	}
		
	private Domicilio createDomicilioFromMap(Map datosPersonales) throws Exception {
    	String executorName = "createDomicilioFromMap";
		 try {
	        Domicilio domicilio = new Domicilio();
	        domicilio.setCalle((String)datosPersonales.get("calle"));
	        domicilio.setNumero((String)datosPersonales.get("numero"));
	        domicilio.setPiso((String)datosPersonales.get("piso"));
	        domicilio.setDepartamento((String)datosPersonales.get("dpto"));
	        domicilio.setCodigoPostal((String)datosPersonales.get("codigoPostal"));
	        domicilio.setLocalidad((String)datosPersonales.get("localidad"));
	        domicilio.setTelefono((String)datosPersonales.get("telefono"));
	        String prov = (String)datosPersonales.get("provincia");
	        // Only the last two characters of the province text are used as its business key. For
	        // example, "BUENOS AIRES 01" becomes "01". The text must be at least two characters
	        // long.
	        Province provincia = (Province)retrieveByBusinessPK(
	        		manager,
	                Province.class,
	                prov.substring(prov.length()-2,prov.length()));
	        provincia = (Province)retriever.retrieveFullObject(provincia);
	        domicilio.setProvincia(provincia);
	        domicilio.setPais((String)datosPersonales.get("pais"));
	        // The domicile built here is always marked as the principal one.
	        domicilio.setPrincipal(new Boolean(true));
	        return domicilio;
		 }
		 catch (Exception ex) {
	        logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
	        throw ex;
		 }
	}
	
	private Sucursal createSucursalFromMap(Map datosPersonales) throws Exception {
		String executorName = "createSucursalFromMap";
		try {
	        Sucursal sucursal = (Sucursal)retrieveByBusinessPK(
		        		manager,
		                Sucursal.class,
		                Long.decode((String)datosPersonales.get("sucursal")));
	        sucursal = (Sucursal)retriever.retrieveFullObject(sucursal);
	        return sucursal;
		}
		catch (Exception ex) {
	        logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
	        throw ex;
		}		
	}
	
	private AdherentType createAdherentType() throws Exception {
		String executorName = "createAdherentType";
		try {
			// Every automatic enrollment gets the adherent type with business key 1.
			AdherentType type = (AdherentType)retrieveByBusinessPK(manager,AdherentType.class,Long.decode("1"));
			type = (AdherentType)retriever.retrieveFullObject(type);
			return type;
		}
		catch (Exception ex) {
	        logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
	        throw ex;			
		}
	}
	
	private void guardarInformacionAdicionalFromMap(Adherente adherente) throws SQLException {
		TipoDocumento tipoDoc = adherente.getTipoDoc();
		String tipoDocBPK = tipoDoc.getBusinessPK();
		Province provDoc = adherente.getProvDoc();
		String provDocBPK = provDoc.getBusinessPK();
		String mail = obtenerMailAdherenteIndividuoAltaAutomatica(
				tipoDocBPK,
				adherente.getNroDoc(),
				provDocBPK);
		
		adherente.setMail(mail);
		// Automatically enrolled adherents are given zero certifiable PCs.
		adherente.setMaxCertifiablePcs(Short.decode("0"));
		NonLocalId target = new NonLocalId();
		target.setApplicationDescription("CDCS Database");
		target.setTable("CDCS_TARGETS");
		target.setNonLocalKey("ADHERENTEBI");
		adherente.addTarget(target);
		adherente.setSegment("4");
		// This reads the salesman from the adherent's contract. The contract must already be
		// added, so this runs after the contract step, which sets "GENERICO". That salesman must
		// exist and have a channel.
		String salesmanBPK = adherente.getContract().getSalesman();
	    Salesman salesman = (Salesman)retrieveByBusinessPK(manager,Salesman.class,salesmanBPK);
	    adherente.setChannel(salesman.getChannel().getBusinessPK());

	}
	
	private void guardarContratoAdherenteIndividuoAltaAutomatica(Adherente adherente, XMLAdherente xmlAdherente) 
	throws Exception {
		String executorName = "guardarContratoAdherenteIndividuoAltaAutomatica";
		try {
	        Contract contract = new Contract();
	
	        com.dorberio.cbank.domain.component.Package paquete = (com.dorberio.cbank.domain.component.Package) retrieveByPK(manager,
	                com.dorberio.cbank.domain.component.Package.class, new Long("1"));
	        paquete = (com.dorberio.cbank.domain.component.Package) retriever.retrieveFullObject(paquete);
	
	        // le asigna el paquete
	        xmlAdherente.setPaqueteAdherente(paquete.getId());
	        contract.setPackage(paquete);
	        contract.setPrice(paquete.getPrice());
	        
	        contract.setPurchaseDate(Calendar.getInstance().getTime());
	
	        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	        String vtoBonif = "";
	        if (vtoBonif != null && !vtoBonif.trim().equals("")) {
	            Date vencimientoBonificacion = sdf.parse(vtoBonif);
	            contract.setBonusExpirationDate(vencimientoBonificacion);
	
	            Calendar calendar = Calendar.getInstance();
	            calendar.setLenient(false);
	
	            long bonusDeadlineDaysInMillis = vencimientoBonificacion.getTime() - calendar.getTimeInMillis();
	
	            // Milliseconds are turned into whole days by dividing by 86,400,000 and cutting
	            // off the remainder. For example, 1.5 days becomes 1.
	            contract.setBonusDeadline(new Long(bonusDeadlineDaysInMillis / 86400000L));
	        }
	
	        // The adhesion step reads the package's bonus adhesion, so it must come after the
	        // package is set.
	        guardarAdhesionAdherenteIndividuoAltaAutomatica(contract);	
	
	        contract.setBonusPackage(contract.getPackage().getBonusPackage());
	        contract.setBonusOptionalsComponents(new Boolean(false));
	        contract.setSalesman("GENERICO");

	        // Components and the cost grid are built only after the package, adhesion and salesman
	        // are set on the contract.
	        guardarComponentesPaqueteAdherenteIndividuoAltaAutomatica(contract);
	        
	        // Armar la grilla de costos del contrato
	        buildCostGrid(contract);

	        adherente.addContract(contract);
		}
		catch (Exception ex) {
	        logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
	        throw ex;
		}
	}
	
	private void guardarAdhesionAdherenteIndividuoAltaAutomatica(Contract contract) 
	throws Exception {
		String executorName = "guardarAdhesionAdherenteIndividuoAltaAutomatica";
		try {
		        // Always uses the adhesion with business key "S". Its cost becomes the contract's
		        // adhesion price.
		        Adhesion adhesion = (Adhesion) retrieveByBusinessPK(manager, Adhesion.class, "S");
		
		        contract.setAdhesionPrice(adhesion.getCost());
		        contract.setAdhesionType(adhesion.getBusinessPK());
		
		        contract.setBonusAdhesion(contract.getPackage().getBonusAdhesion());
		}
		catch (Exception ex) {
	        logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
	        throw ex;
		}
	}
}

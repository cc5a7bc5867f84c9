package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.banca.service.xmladherente.XMLAdherenteConstants;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.utils.AdherenteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.OperadorAsXML;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal {
	private static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

	@PersistenceContext(unitName="A0")
    private EntityManager manager;

	@EJB(mappedName="MessageManagerServiceEJB/local")
	private MessageManagerServiceLocal mfm;

	@EJB(mappedName="XMLAdherenteSettingsServiceEJB/local")
	private XMLAdherenteSettingsServiceLocal settings;

	@EJB(mappedName="FullObjectRetrieverServiceEJB/local")
	private FullObjectRetrieverServiceLocal retriever;

	@EJB(mappedName="AdherenteServiceEJB/local")
	private AdherenteServiceLocal adhEJB;

	@EJB(mappedName="AnularOperationServiceEJB/local")
	private AnularOperationServiceLocal cancelEJB;

	@EJB(mappedName="LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@EJB(mappedName="SequenceServiceEJB/local")
	private SequenceServiceLocal sequencer;

	@EJB(mappedName="CommonQueriesServiceEJB/local")
	private CommonQueriesServiceLocal commonQueries;

	@EJB(mappedName="FunctionServiceEJB/local")
	private FunctionServiceLocal fsl;


	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Adherente pupulateAdherente(AdherenteAsXML adherenteAsXML) throws Exception {
		Adherente adherente = new Adherente();
		try {
			// A null argument yields an empty Adherente rather than an exception.
			if (adherenteAsXML != null) {
				if (adherenteAsXML.getId() != null) {
					adherente.setId(adherenteAsXML.getId());
				}
				adherente.setIdMainframe(adherenteAsXML.getIdMainFrame());
				adherente.setRazonSocial(adherenteAsXML.getRazonSocial());

				// Reference entities are looked up by business PK and then evicted from the
				// persistence context, so later changes to the returned graph are not tracked
				// against them. Evicting is skipped when the lookup finds nothing.
				adherente.setProvDoc((Province) retrieveByBusinessPK(manager, Province.class, adherenteAsXML
						.getProvinciaBPK()));
				if (adherente.getProvDoc() != null) {
					evict(manager, adherente.getProvDoc());
				}
				adherente.setTipoDoc((TipoDocumento) retrieveByBusinessPK(manager, TipoDocumento.class, adherenteAsXML
						.getTipoDocumentoBPK()));
				if (adherente.getTipoDoc() != null) {
					evict(manager, adherente.getTipoDoc());
				}
				adherente.setNroDoc(adherenteAsXML.getNumeroDocumento());
				adherente.setMail(adherenteAsXML.getMailSeguro());
				adherente.setMaxCertifiablePcs(adherenteAsXML.getLimiteCertificados());

				adherente.setDomicilio(retrieveDomicilio(adherenteAsXML.getDomicilio()));
				adherente.setSucursal((Sucursal) retrieveByBusinessPK(manager, Sucursal.class, adherenteAsXML
						.getSucursalBPK()));
				if (adherente.getSucursal() != null) {
					evict(manager, adherente.getSucursal());
				}
				adherente.setAdherentType((AdherentType) retrieveByBusinessPK(manager, AdherentType.class,
						adherenteAsXML.getTipoAdherenteBPK()));
				if (adherente.getAdherentType() != null) {
					evict(manager, adherente.getAdherentType());
				}
				adherente.setSegment(adherenteAsXML.getSegmento());
				adherente.setChannel(adherenteAsXML.getCanalVenta());
				adherente.setContract(retrieveContrato(adherenteAsXML.getContrato()));
				adherente.setOperadores(retrieveOperadores(adherenteAsXML.getOperadores()));
				adherente.setAccounts(retrieveCuentas(adherenteAsXML.getCuentas(), adherente));
				adherente.setStatus(retrieveEstadoAdherente(adherenteAsXML.getStatus()));

				adherente.setWizardItems(adherenteAsXML.getWizardExclusiveAccounts());
				adherente.setFechaUltimoIngreso(adherenteAsXML.getFechaUltimoIngreso());
				adherente.setCuit(adherenteAsXML.getCuit());
				adherente.setOperacionesHistoricas(adherenteAsXML.getOperacionesHistoricas());
				adherente.setGanancias(adherenteAsXML.getGanancias());
				adherente.setTargets(adherenteAsXML.getTargets());
				if (adherenteAsXML.getCreationDate() != null) {
					adherente.setCreationDate(new Timestamp(adherenteAsXML.getCreationDate().getTime()));
				}

				// The back references from each operator to the adherente, and from each operator
				// account to its operator, are set only after all collections are built, because
				// they point at objects created above.
				Iterator it = adherente.getOperadores().iterator();
				while (it.hasNext()) {
					Operador operador = (Operador) it.next();
					operador.setAdherente(adherente);

					// Each operator's XML counterpart is matched by document type business PK and
					// document number. The accounts are rebuilt from that counterpart, using the
					// adherente whose accounts are already set.
					OperadorAsXML opAux = adherenteAsXML.obtainOperadorByDocument(operador.getTipoDoc().getBusinessPK(),
							operador.getNroDoc());

					operador.setOperatorAccounts(retrieveCuentasOperador(opAux.getCuentasOperador(), adherente));

					Iterator itOpAcc = operador.getOperatorAccounts().iterator();
					while (itOpAcc.hasNext()) {
						OperatorAccounts opAcc = (OperatorAccounts) itOpAcc.next();
						opAcc.setOperator(operador);
					}
				}
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
		return adherente;
	}

	@Override
	public ArrayList validarIngreso(
			String tipoDocumento,
			String numeroDocumento,
			String provinciaDocumento,
			String sessionId, Map loggerMap) throws Exception {
		// The transaction log event records the document data first. It is saved in the finally
		// block whether validation succeeds or throws.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento", tipoDocumento);
		event.log("numero-documento", numeroDocumento);
		event.log("emisor-documento", provinciaDocumento);
		event.log("descripcion-proceso", "Validacion Ingreso Socio");
		String executorName = "XMLAdherenteEJB.validarIngreso";

		try {
			logger.info("Validando ingreso.....");
			ArrayList errors = new ArrayList();

			// A blocked document adds the error key "error.alta.adherente.bloqueado" both to the
			// event and to the returned list. An empty list means entry is allowed.
			if (!esPosibleCrearAdherente(tipoDocumento, numeroDocumento, provinciaDocumento, null, sessionId)) {
				event.log("error", "error.alta.adherente.bloqueado");
				errors.add("error.alta.adherente.bloqueado");
			}

			logger.info("Validando ingreso.....[OK]");
			// Validation errors are returned as message keys rather than thrown.
			return errors;
		} catch (Exception ex) {
			logger.error("Validando ingreso.....[FAIL]", ex);
			event.log("error", ex.getMessage());
			throw ex;
		} finally {
			event.save(manager);
		}
	}

	private boolean esPosibleCrearAdherente(
			String tipoDocumento,
			String numeroDocumento,
			String provinciaDocumento,
			String nroAdherente,
			String sessionId) throws Exception {
		String message = null;
        Map parameters = CollectionFactory.createMap();
        boolean flag = true;

        String executorName = "XMLAdherenteEJB.esPosibleCrearAdherente";
        try {
        	logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....");
    		// The same named query is used to find records for this document that are in either
    		// the "en confeccion" or the "pendiente autorizacion" state.
    		NamedQuery query = new NamedQuery(XMLAdherente.class, "xml.adherente.find.by.doc.type.and.number");
            parameters.put("docType", tipoDocumento);
            parameters.put("docNumber", numeroDocumento);
            parameters.put("docProv", provinciaDocumento);
            parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

            query.setParameters(parameters);
            message = "Executing NamedQuery =" +query.getQueryName() + "\nParameters =" + parameters;

            logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....Ejecutando Query");
            List list = select(manager, query);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if(list!=null && list.size()>0) {
            	Iterator i = list.iterator();
            	while (i.hasNext()) {
            		XMLAdherente xml = (XMLAdherente) i.next();
            		// When nroAdherente is given, only records with that exact number are
            		// considered. With null, as passed from validarIngreso, every returned record
            		// is checked.
            		if(nroAdherente != null && (xml.getNroAdherente()==null || !xml.getNroAdherente().equals(nroAdherente)))
            			continue;

            		// Each considered record overwrites flag, so the result reflects the lock
            		// status of the last record checked. With no records, flag stays true.
            		boolean bloqued = isXMLAdherenteBloqued(xml, sessionId);
            		if(bloqued)
            			flag = false;
            		else
            			flag = true;
            	}
            }

            logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....[OK] Resultado: " + String.valueOf(flag));
            return flag;
        } catch (Exception ex) {
        	logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....[FAIL]");
            logger.info(LOG_HEAD + message + ".............[ FAIL ]\n");
            logger.error(ex.getMessage(), ex);
            // Any failure, including from the query, is wrapped with the parameter map in the
            // message. The original exception is kept as the cause.
            throw new Exception("No se puede encontrar el XMLAdherente con los parameteros=" + parameters, ex);
        }
	}

	private XMLAdherente buscarAdherenteEnConfeccion(
			String tipoDocumento,
			String numeroDocumento,
			String provinciaDocumento,
			String operacion,
			Long adherentId) throws Exception {
		String executorName = "XMLAdherenteEJB.buscarAdherenteEnConfeccion";
		String message = null;
        XMLAdherente xml = null;
        NamedQuery query = null;
        Map parameters = CollectionFactory.createMap();

        try {
        	logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........");
    		query = new NamedQuery(XMLAdherente.class, "xml.adherente.find.by.doc.type.and.number");
            parameters.put("docType", tipoDocumento);
            parameters.put("docNumber", numeroDocumento);
            parameters.put("docProv", provinciaDocumento);
            parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);

            query.setParameters(parameters);

            logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........Ejecutando query");
            List list = select(manager, query);

            logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........Buscando");
            if(list!=null && list.size()>0) {
            	Iterator i = list.iterator();
            	while (i.hasNext()) {
            		xml = (XMLAdherente) i.next();
            		EstadoXMLAdherente estadoXMLAdherente = xml.getStatus();
        			TipoEstado xmlTipoEstado = estadoXMLAdherente.getTipoEstado();
        			logger.info("{XMLAdherente id=" + xml.getId() + ", adherentId=" + xml.getAdherentId() + ", {EstadoXMLAdherente id=" + estadoXMLAdherente.getId() + ", TipoEstado id=" + xmlTipoEstado.getId() + ", " + "nombre=\"" + xmlTipoEstado.getNombre() + "\"} } }");
                	// Only records whose state business PK is "en confeccion" qualify, even though
                	// the query returns other states too.
                	if (!xmlTipoEstado.getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_EN_CONFECCION))
                		continue;
            		if (!xml.getOperacion().equals(operacion))
            			continue;
            		// For a modification the in-progress record must also belong to the same adherent
            		if (!operacion.equals("MODIFICACION") || (xml.getAdherentId() != null && xml.getAdherentId().equals(adherentId))) {
            			logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........[OK] Resultado: ENCONTRADO");
            			return xml;
            		}
            	}
            }

            logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........[OK] Resultado: NO ENCONTRADO");
            return null;
        } catch (Exception ex) {
        	logger.error("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........[FAIL]", ex);
            throw new Exception("No se puede encontrar el XMLAdherente con los parameteros=" + parameters, ex);
        }
	}


	@Override
	public Map buscarDatosPersonalesEnARCO(String tipoDocumento, String numeroDocumento,
			String provinciaDocumento, Map loggerMap) throws Exception,
			ElementNotFoundException, ApplicationException{

		// The event is saved in the finally block, so each lookup is logged even when the host or
		// the entity lookups fail.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento", tipoDocumento);
		event.log("numero-documento", numeroDocumento);
		event.log("emisor-documento", provinciaDocumento);
		event.log("descripcion-proceso", "Busqueda Datos En Arco");

		String executorName = "XMLAdherenteEJB.buscarDatosPersonalesEnARCO";
		try {
			logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento
					+ ", " + provinciaDocumento + "]......");
			Map result = CollectionFactory.createMap();
			Hashtable input = new Hashtable();
			input.put("TIPO-DOC", tipoDocumento);
			// The host expects the document number left-padded with zeros to 11 digits
			String nroDoc = numeroDocumento;
			while (nroDoc.length() < 11) {
				nroDoc = "0" + nroDoc;
			}
			input.put("NRO-DOC", nroDoc);
			input.put("COD-PCIA", provinciaDocumento);

			int intentos = 0;
			Collection output = null;
			boolean exito = false;

			logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento
					+ ", " + provinciaDocumento + "]......Enviando mensaje");
			// Up to three attempts are made to reach the host. A successful send forces the
			// counter to 3 to leave the loop, while each failure increments it and pauses 100 ms
			// before the next try.
			while (intentos < 3) {
				try {
					output = mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.SOCIO"), event);
					intentos = 3;
					exito = true;
				} catch (Exception e) {
					logger.info("Failed connection, retrying", e);
					intentos++;
					Thread.currentThread().sleep(100);
				}
			}

			// exito stays false only when all three attempts threw, so the caller sees
			// "no.connection.available" rather than a null output.
			if (!exito) {
				throw new ApplicationException("no.connection.available", new ElementNotFoundException());
			}

			logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento
					+ ", " + provinciaDocumento + "]......Revisando datos obtenidos");
			// When the host returns no collection, the result map is returned empty, without even
			// the echoed document fields.
			if (output != null) {
				HashMap out = (HashMap) output.iterator().next();

				// A non-blank MJE-ERROR from the host is raised as the application error key
				// itself. ESTADO must then be exactly "0", otherwise MSG0163 is raised.
				String error = out.get("MJE-ERROR").toString().trim();
				if (!error.equals("")) {
					throw new ApplicationException(error, new ElementNotFoundException());
				}
				if (!"0".equals(out.get("ESTADO"))) {
					throw new ApplicationException("MSG0163", new ElementNotFoundException());
				}
				// Every '#' in surname and first name is replaced with 'N' after trimming.
				String apellido = out.get("APELLIDO").toString().trim().replace('#', 'N').replace('#', 'N');
				String nombre = out.get("NOMBRE").toString().trim().replace('#', 'N').replace('#', 'N');

				// "name" joins surname and first name with one space, and the two parts are also
				// stored separately for the operator form.
				result.put("name", apellido + " " + nombre);
				result.put("operador_apellido", apellido);
				result.put("operador_nombre", nombre);
				result.put("direccion", out.get("CALLE").toString().trim() + " Nro: "
						+ out.get("NUMERO").toString().trim() + " Piso: " + out.get("PISO").toString()
						+ " Dpto: " + out.get("DEPARTAMENTO").toString().trim());
				result.put("cp", out.get("CP").toString().trim());
				result.put("CUIT", out.get("CUIT").toString().trim());
				result.put("localidad", out.get("localidad").toString().trim());
				// Parsing area and number through Long drops leading zeros before formatting. For
				// example, area "0341" and number "04123456" give "(0341) 4123456". A non-numeric
				// value throws NumberFormatException.
				result.put("telefono", "(0"+new Long(out.get("TELEFONOAREA").toString().trim())
						.toString() + ") " + new Long(out.get("TELEFONONRO").toString()).toString());
				result.put("codigo_provincia", out.get("PROVINCIA").toString());
				result.put("pais", out.get("PAIS").toString());
				// Province is resolved from the host's PROVINCIA code to fill in its description.
				// A code that finds no province throws at getDescription.
				Province provincia = (Province) retrieveByBusinessPK(manager,Province.class, out.get("PROVINCIA").toString());
				result.put("provincia", provincia.getDescription());
				// Long.decode reads a leading "0" as octal and "0x" as hex. For example, "010"
				// decodes to 8, not 10.
				Sucursal sucursal = (Sucursal) retrieveByBusinessPK(manager, Sucursal.class, Long.decode(out.get("sucursal").toString()));

				// An unknown branch code falls back to branch "001" for both the code and the
				// description shown.
				if(sucursal==null){

					sucursal= (Sucursal) retrieveByBusinessPK(manager, Sucursal.class, Long.decode("001".toString()));
					result.put("codSucursal", "001".toString());
					result.put("sucursal", "001".toString()+ " - " + sucursal.getDescription());

				}else{
					result.put("codSucursal", out.get("sucursal").toString());
					result.put("sucursal", out.get("sucursal").toString() + " - " + sucursal.getDescription());
				}


				// The request's document fields are echoed under the shared XMLAdherenteConstants
				// keys, so callers can read them back from the same map.
				result.put(XMLAdherenteConstants.ADHERENTE_NRO_DOCUMENTO, numeroDocumento);
				result.put(XMLAdherenteConstants.ADHERENTE_TIPO_DOCUMENTO, tipoDocumento);
				result.put(XMLAdherenteConstants.ADHERENTE_EMISOR_DOCUMENTO, provinciaDocumento);
			}
			logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento
					+ ", " + provinciaDocumento + "]......[OK]");
			return result;
		} catch (Exception ex) {
			logger.error("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento
					+ ", " + provinciaDocumento + "]......[FAIL] ERROR: " + ex.getMessage(), ex);
			event.log("error", ex.getMessage());
			throw ex;
		} finally {
			event.save(manager);
		}
	}

	@Override
	public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc, Map loggerMap) throws Exception {
		// This delegates with a null fourth argument to the longer overload.
		return getPerfilesOperador(idXml, tipoDoc, nroDoc, null, loggerMap);
	}
}

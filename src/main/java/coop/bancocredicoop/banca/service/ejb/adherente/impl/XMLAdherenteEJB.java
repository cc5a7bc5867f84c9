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
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import coop.bancocredicoop.common.util.application.repository.Query;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import coop.bancocredicoop.common.util.DateUtils;
import java.util.Arrays;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteCommonService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.limit.LimitType;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import org.hibernate.LazyInitializationException;
import java.util.HashSet;
import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.MotivoRechazoAutorizacionAdherente;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.services.security.Certificate;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationFrequencyService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationFrequencyServiceLocal;
import java.sql.ResultSet;
import org.hibernate.Session;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.utils.diff.AdherenteComparator;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperServiceLocal;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;
import com.dorberio.cbank.domain.adherente.Salesman;
import java.sql.SQLException;
import com.dorberio.app.utilities.DB2ServerStatement;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteContratoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.CuentaAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.EsquemaCuentaAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.EstadoOperadorAsXML;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import coop.credicoop.cbank.domain.xmladherente.utils.CampaniaAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteCortoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponentePaqueteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteTramoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ContratoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.CuentaOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.DomicilioAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.EstadoAdherenteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.FuncionOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.LimiteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.PerfilEnOperadorAsXML;

/**
 * Alta de Adherentes XML en CBK
 *
 * Stateless EJB que implementa los servicios de accesso a datos de un objeto Adherente
 *
 * Stateless bean that turns the XML view of an adherente back into domain entities. Each helper
 * looks up the stored row when the XML carries an id and otherwise builds a new instance, then
 * copies the XML values onto it.
 *
 * @see coop.bancocredicoop.banca.service.ejb.adherente.impl.XMLAdherenteService
 */
@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal {
	// Prefix added to log lines so they can be told apart in a shared log.
	private static String LOG_HEAD = "bcclbiservices - ";

	// Access to logging component
	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

	/**
	 * Every lookup and evict in this class goes through this "A0" persistence unit.
	 */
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
				adherente.setProvDoc(retrieveByBusinessPK(manager, Province.class, adherenteAsXML
						.getProvinciaBPK()));
				if (adherente.getProvDoc() != null) {
					evict(manager, adherente.getProvDoc());
				}
				adherente.setTipoDoc(retrieveByBusinessPK(manager, TipoDocumento.class, adherenteAsXML
						.getTipoDocumentoBPK()));
				if (adherente.getTipoDoc() != null) {
					evict(manager, adherente.getTipoDoc());
				}
				adherente.setNroDoc(adherenteAsXML.getNumeroDocumento());
				adherente.setMail(adherenteAsXML.getMailSeguro());
				adherente.setMaxCertifiablePcs(adherenteAsXML.getLimiteCertificados());

				adherente.setDomicilio(retrieveDomicilio(adherenteAsXML.getDomicilio()));
				adherente.setSucursal(retrieveByBusinessPK(manager, Sucursal.class, adherenteAsXML
						.getSucursalBPK()));
				if (adherente.getSucursal() != null) {
					evict(manager, adherente.getSucursal());
				}
				adherente.setAdherentType(retrieveByBusinessPK(manager, AdherentType.class,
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
				Province provincia = retrieveByBusinessPK(manager,Province.class, out.get("PROVINCIA").toString());
				result.put("provincia", provincia.getDescription());
				// Long.decode reads a leading "0" as octal and "0x" as hex. For example, "010"
				// decodes to 8, not 10.
				Sucursal sucursal = retrieveByBusinessPK(manager, Sucursal.class, Long.decode(out.get("sucursal").toString()));

				// An unknown branch code falls back to branch "001" for both the code and the
				// description shown.
				if(sucursal==null){

					sucursal= retrieveByBusinessPK(manager, Sucursal.class, Long.decode(XMLAdherenteConstants.ADHERENTE_SUCURSAL_DEFAULT.toString()));
					result.put("codSucursal", XMLAdherenteConstants.ADHERENTE_SUCURSAL_DEFAULT.toString());
					result.put("sucursal", XMLAdherenteConstants.ADHERENTE_SUCURSAL_DEFAULT.toString()+ " - " + sucursal.getDescription());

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

	@Override
	public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc,
			Boolean esAdministracion, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		logger.info("Buscando perfiles operador [" + idXml + "]........");
		String executorName = "XMLAdherenteEJB.getPerfilesOperador";

		List idsPerfiles = new LinkedList();
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			Set operadores = adherente.getOperadores();
			Operador operador = null;

			Iterator iter = operadores.iterator();

			// The whole set is scanned, so if several operators share the document, the last one
			// matched is used.
			while (iter.hasNext()) {
				Operador thisOper = (Operador) iter.next();

				if ((thisOper.getTipoDoc().getBusinessPK().toString()
						.equals(tipoDoc))
						&& (thisOper.getNroDoc().equals(nroDoc))) {
					operador = thisOper;
				}
			}

			Set perfiles = getPerfilesOperador(operador, esAdministracion);

			if (perfiles != null) {
				Iterator iter1 = perfiles.iterator();

				while (iter1.hasNext()) {
					PerfilEnOperador thisPerfil = (PerfilEnOperador) iter1
							.next();

					idsPerfiles.add(thisPerfil.getIdProfile().toString());
				}
			}

			return idsPerfiles;
		} catch (Exception ex) {
			logger.error("Buscando perfiles operador [" + idXml
					+ "]........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	private Set getPerfilesOperador(Operador operador, Boolean esAdministracion) {
		Set perfilesTipo = CollectionFactory.createSet();
		Set perfiles = operador.getPerfilesEnOperador();

		if (perfiles != null) {
			Iterator iter = perfiles.iterator();

			while (iter.hasNext()) {
				PerfilEnOperador thisPerfil = (PerfilEnOperador) iter.next();

				// A null esAdministracion keeps every profile. Otherwise only profiles whose
				// administration flag equals it are kept.
				if ((esAdministracion == null)
						|| (esAdministracion.equals(thisPerfil
								.getEsAdministracion()))) {
					perfilesTipo.add(thisPerfil);
				}
			}
		}
		return perfilesTipo;
	}

	@Override
	public List getCuentasARCO(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		logger.info("Buscando cuentas  en ARCO [" + idXml + "]........");
		String executorName = "XMLAdherenteEJB.getCuentasARCO";

		try {
			List result = new LinkedList();

			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			String tipoDocumento = xmlAdherente.getDocumentType()
					.getBusinessPK();

			String numeroDocumento = xmlAdherente.getDocumentNumber();

			String provinciaDocumento = xmlAdherente.getDocumentProvince()
					.getBusinessPK();

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			boolean individuo = adherente.getAdherentType().getBusinessPK()
					.equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO);

			Hashtable input = new Hashtable();
			input.put("TIPO-DOC", tipoDocumento);

			String nroDoc = numeroDocumento;

			// Pads the document number with leading zeros to the 11 characters the ARCO message
			// expects, e.g. "12345678" becomes "00012345678". Longer numbers are sent as they are.
			while (nroDoc.length() < 11) {
				nroDoc = "0" + nroDoc;
			}

			input.put("NRO-DOC", nroDoc);
			input.put("COD-PCIA", provinciaDocumento);

			int intentos = 0;
			Collection output = null;
			boolean exito = false;
			logger.info("Buscando cuentas  en ARCO [" + idXml
					+ "]........Enviando mensaje");

			// Makes up to three attempts, pausing 100 ms after each failure. A success sets
			// intentos to 3 so the loop ends. If all three attempts fail, the call throws
			// "no.connection.available", so a null output here only means the host returned
			// nothing.
			while (intentos < 3) {
				try {
					output = mfm.sendMessage(new MessageToHost(input,
							"ARCO.DATOS.CUENTAS"), event);

					intentos = 3;
					exito = true;
				} catch (Exception e) {
					logger.error("Failed connection, retrying", e);

					intentos++;
					Thread.currentThread();
					Thread.sleep(100L);
				}
			}

			if (!exito) {
				throw new Exception("no.connection.available");
			}

			logger.info("Buscando cuentas  en ARCO [" + idXml
					+ "]........Verificando respuesta mensaje host");

			if (output != null) {
				Iterator iter = output.iterator();

				while (iter.hasNext()) {
					HashMap ctaHost = (HashMap) iter.next();

					// Rows whose BANCO is missing or blank are skipped before any other field is
					// read, so those rows never reach the parsing below.
					if ((ctaHost.get("BANCO") == null)
							|| (ctaHost.get("BANCO").toString().trim()
									.equals(""))) {
						continue;
					}

					Map cuenta = CollectionFactory.createMap();

					String tipo = ctaHost.get("TIPO").toString().trim();
					cuenta.put("tipo_cuenta", new CommonQueriesDelegate()
							.getAccountTypeCodeForCBank("ARCO", tipo));
					// Account type codes ending in 0 are shown in pesos; every other code is shown
					// in dollars.
					cuenta.put("moneda", tipo.endsWith("0") ? "$" : "U$S");

					String desc = getAccountDescription(tipo);
					cuenta.put("descripcion", desc);

					String banco = ctaHost.get("BANCO").toString().trim();
					String sucursal = ctaHost.get("sucursal").toString().trim();

					// Parsing NUMERO as a Long drops its leading zeros. The last remaining digit
					// is split off as the check digit. E.g. "0001234567" gives "1234567", digit
					// "7", numero "123456". With banco 191 and sucursal 5 it is shown as
					// "191-005-123456/7".
					String numero = new Long(ctaHost.get("NUMERO").toString()
							.trim()).toString();
					String digito = numero.substring(numero.length() - 1);
					numero = numero.substring(0, numero.length() - 1);

					while (banco.length() < 3) {
						banco = "0" + banco;
					}

					while (sucursal.length() < 3) {
						sucursal = "0" + sucursal;
					}

					while (numero.length() < 6) {
						numero = "0" + numero;
					}
					// When FORMAOPERCTA is absent, the form of operation defaults to "0". Decoding
					// it as a number drops surrounding blanks and padding before it is compared
					// below.
					String formaOperar = ctaHost.get("FORMAOPERCTA") != null ? Long
							.decode(ctaHost.get("FORMAOPERCTA").toString()
									.trim()).toString() : "0";

					cuenta.put("forma_operar", formaOperar);

					cuenta.put("numero", banco + "-" + sucursal + "-" + numero
							+ "/" + digito);
					cuenta.put("debito_automatico", ctaHost.get("DEBAUTOM")
							.toString().trim());

					// For an individual adherent, only accounts with form of operation 0, 1, 90 or
					// 91 are listed. Other adherent types get every account that has a bank.
					if (individuo) {
						if ((formaOperar.equals("0"))
								|| (formaOperar.equals("1"))
								|| (formaOperar.equals("90"))
								|| (formaOperar.equals("91"))) {
							result.add(cuenta);
						}
					} else {
						result.add(cuenta);
					}
				}
			}

			// Sorts by the formatted "numero" string. Because every part is zero-padded, this
			// orders the list by bank, then branch, then account.
			Collections.sort(result, new HashMapComparator("numero"));
			event.save(manager);
			logger.info("Buscando cuentas  en ARCO [" + idXml
					+ "]........[OK]");

			return result;
		} catch (Exception ex) {
			logger.error("Buscando cuentas  en ARCO [" + idXml
					+ "]........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	@Override
	public Map getOperadores(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		Map operadoresMap = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getOperadores";
		try {
			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........");

			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());

			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........Buscando Operadores en ARCO");

			List operadoresFirmantes = getOperadoresARCO(
					adherente.obtainLinkedAccounts(), event);

			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........Verificando operadores que ya no estan en ARCO");

			// Must run after the ARCO lookup and before the XML is rewritten. Signatory operators
			// that ARCO no longer returns lose their signatory flag, and that change is persisted
			// below.
			revisarOperadoresQueYaNoEstanEnArco(adherente, operadoresFirmantes);

			logger
					.info("Obteniendo operadores del adherente [" + idXml
							+ "]........Obteniendo operadores no firmantes");
			List operadoresNoFirmantes = adherente.obtainOperadoresNoFirmantes();

			operadoresMap.put("operadores_firmantes", operadoresFirmantes);
			operadoresMap.put("operadores_no_firmantes", operadoresNoFirmantes);

			// The adherent was changed by the ARCO lookup and the signatory review. Its XML is
			// regenerated and stored so those changes survive the call.
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(
					adherente));
			store(manager, xmlAdherente);
			event.save(manager);
			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........[OK]");

			return operadoresMap;
		} catch (Exception ex) {
			logger.error("Obteniendo operadores del adherente [" + idXml
					+ "]........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	private void revisarOperadoresQueYaNoEstanEnArco(Adherente adherente,
			List operadoresFirmantes) {
		logger.info("Revisando operadores que ya no estan en ARCO........");
		List operadoresFirmantesEnElAdherente = adherente
				.obtainOperadoresFirmantes();

		Iterator iter = operadoresFirmantesEnElAdherente.iterator();

		while (iter.hasNext()) {
			Operador operador = (Operador) iter.next();

			if (!(estaEnLoQueVinoDeArco(operador, operadoresFirmantes))) {
				operador.setIsSignatory(new Boolean(false));
			}
		}

		logger.info("Revisando operadores que ya no estan en ARCO........[OK]");
	}

	/**
	 * An operator counts as present in ARCO when both the document number and the document type
	 * match one host row.
	 */
	private boolean estaEnLoQueVinoDeArco(Operador operador,
			List operadoresFirmantes) {
		Iterator iter = operadoresFirmantes.iterator();

		while (iter.hasNext()) {
			Map datos = (Map) iter.next();

			if ((operador.getNroDoc().equals(datos.get("numero_documento")
					.toString()))
					&& (operador.getTipoDoc().getBusinessPK().equals(datos.get(
							"tipo_documento").toString()))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(
			String idXml, Long tipoAdherente, Map loggerMap) throws Exception {
		Map adherentesExistentes = null;
		List adherentesPendientesDeAutorizacion = new LinkedList();
		List adherentesActivos = new LinkedList();
		String executorName = "XMLAdherenteEJB.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente";
		logger
				.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........");
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			String tipoDocumento = xmlAdherente.getDocumentType()
					.getBusinessPK();

			String numeroDocumento = xmlAdherente.getDocumentNumber();

			String emisorDocumento = xmlAdherente.getDocumentProvince()
					.getBusinessPK();

			NamedQuery querySobreXMLAdherente = new NamedQuery(
					XMLAdherente.class,
					"search.xml.adherente.by.doc.and.adherentType");

			Map parameters = CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento);
			parameters.put("nroDoc", numeroDocumento);
			parameters.put("emiDoc", emisorDocumento);
			parameters.put("tipoAdh", tipoAdherente);
			parameters.put("estadoPendienteAutorizacion",
					PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			querySobreXMLAdherente.setParameters(parameters);

			logger
					.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........Ejecutando query");
			List resultadoQuerySobreXMLAdherente = select(manager,
					querySobreXMLAdherente);
			if ((resultadoQuerySobreXMLAdherente != null)
					&& (!resultadoQuerySobreXMLAdherente.isEmpty())) {
				Iterator iter = resultadoQuerySobreXMLAdherente.iterator();
				while (iter.hasNext()) {
					XMLAdherente xmlAdherenteResultado = (XMLAdherente) iter
							.next();
					com.dorberio.cbank.domain.component.Package paqueteDelXmlAdherenteResultado = retrieveByPK(
							manager,
							com.dorberio.cbank.domain.component.Package.class,
							xmlAdherenteResultado.getPaqueteAdherente());

					Map adherentePendienteAutorizacion = CollectionFactory
							.createMap();
					// Pending adherents are identified by their XML record id. Active ones below
					// are identified by their mainframe id.
					adherentePendienteAutorizacion.put("id",
							xmlAdherenteResultado.getId().toString());
					adherentePendienteAutorizacion.put("paquete",
							paqueteDelXmlAdherenteResultado.getDescription());
					adherentesPendientesDeAutorizacion
							.add(adherentePendienteAutorizacion);
				}

			}

			logger
					.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........Ejecutando segundo query");
			NamedQuery querySobreAdherente = new NamedQuery(Adherente.class,
					"search.adherente.by.doc.and.adherentType");

			parameters = CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento);
			parameters.put("nroDoc", numeroDocumento);
			parameters.put("emiDoc", emisorDocumento);
			parameters.put("tipoAdh", tipoAdherente);
			parameters.put("estadoBajaLogica",
					PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

			querySobreAdherente.setParameters(parameters);

			List resultadoQuerySobreAdherente = select(manager,
					querySobreAdherente);

			if ((resultadoQuerySobreAdherente != null)
					&& (!resultadoQuerySobreAdherente.isEmpty())) {
				Iterator iter = resultadoQuerySobreAdherente.iterator();

				while (iter.hasNext()) {
					Adherente adherenteResultado = (Adherente) iter.next();

					Map adherenteActivo = CollectionFactory.createMap();
					adherenteActivo.put("id", adherenteResultado
							.getIdMainframe());
					adherenteActivo.put("paquete", adherenteResultado
							.getContract().getPackage().getDescription());
					adherentesActivos.add(adherenteActivo);
				}

			}

			// Returns null when neither query finds anything. Otherwise it returns a map holding
			// both lists, either of which may be empty.
			if ((!(adherentesActivos.isEmpty()))
					|| (!(adherentesPendientesDeAutorizacion.isEmpty()))) {
				adherentesExistentes = CollectionFactory.createMap();
				adherentesExistentes.put("activos", adherentesActivos);
				adherentesExistentes.put("pendientes",
						adherentesPendientesDeAutorizacion);
			}

			logger
					.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........[OK]");

			return adherentesExistentes;
		} catch (Exception ex) {
			logger
					.error(
							"Buscando Adherentes con Igual Documento y Tipo de Adherente........[FAIL] ERROR: "
									+ ex.getMessage(), ex);
			throw ex;
		}
	}

	@Override
	public List getOperadoresARCO(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);

		String executorName = "XMLAdherenteEJB.getOperadoresARCO";
		logger.info("Buscando Operadores en ARCO........");

		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());

			List list = getOperadoresARCO(adherente.obtainLinkedAccounts(),
					event);

			// The adherent now carries the signatory collections set per account, so its XML is
			// rewritten and stored.
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(
					adherente));
			store(manager, xmlAdherente);
			event.save(manager);
			logger.info("Buscando Operadores en ARCO........[OK]");

			return list;
		} catch (Exception ex) {
			logger.error("Buscando Operadores en ARCO........[FAIL] ERROR: "
					+ ex.getMessage(), ex);
			throw ex;
		}
	}

	private List getOperadoresARCO(Set cuentas, TransactionLogEvent event)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresARCO(Set cuentas ...)";
		try {
			CommonQueriesDelegate delegate = new CommonQueriesDelegate();

			Collection allOperators = new LinkedList();
			if (cuentas != null) {
				Iterator iter = cuentas.iterator();
				while (iter.hasNext()) {
					Account cuenta = (Account) iter.next();

					Hashtable input = new Hashtable();
					input
							.put("SISTEMA", delegate.getAccountTypeCodeForSystem("ARCO",
									cuenta.getType()).substring(0, 2));
					input.put("BANCO", new Long(cuenta.getBank()).toString());
					input.put("SUCURSAL", new Long(cuenta.getSucursal())
							.toString());
					input.put("CUENTA", new Long(cuenta.getNumber()).toString());
					input
							.put("MONEDA", delegate.getAccountTypeCodeForSystem(
									"ARCO", cuenta.getType()).substring(2));

					int intentos = 0;
					Collection output = null;
					boolean exito = false;
					logger.info("Buscando Operadores en ARCO........Enviando mensaje");
					// Same retry rule as the accounts lookup: three attempts, 100 ms apart. If all
					// fail, the whole lookup aborts with "no.connection.available", even when
					// earlier accounts succeeded.
					while (intentos < 3)
						try {
							output = mfm.sendMessage(new MessageToHost(input,
									"ARCO.DATOS.FIRMANTES"), event);

							intentos = 3;
							exito = true;
						} catch (Exception e) {
							logger.error("Failed connection, retrying", e);

							intentos++;
							Thread.currentThread();
							Thread.sleep(100L);
						}

					if (!(exito)) {
						throw new Exception("no.connection.available");
					}

					if (output != null) {
						allOperators.addAll(output);
						// Attaches the host's signatory rows to the account inside the adherent.
						// Callers re-serialize the adherent afterwards, so this data is stored
						// with the XML.
						cuenta.setSignatureOperatorsCollection(output);
					}
				}
			}

			logger
					.info("Buscando Operadores en ARCO........Procesando informacion resivida de host");
			List result = CollectionFactory.createList();
			Iterator iter = allOperators.iterator();
			while (iter.hasNext()) {
				HashMap operadorHost = (HashMap) iter.next();

				// Only rows with TPERSONA "F" become operators. All other rows are ignored.
				if (operadorHost.get("TPERSONA").toString().equals("F")) {
					Map operador = CollectionFactory.createMap();
					String apellido = operadorHost.get("APELLIDO").toString()
							.trim().replace('#', 'N').replace('#', 'N');

					String nombre = operadorHost.get("NOMBRE").toString()
							.trim().replace('#', 'N').replace('#', 'N') ;

					operador.put("tipo_documento", operadorHost.get("TDOCUMENTO")
							.toString());
					TipoDocumento tipoDoc = retrieveByBusinessPK(
							manager, TipoDocumento.class, operadorHost.get(
									"TDOCUMENTO").toString());
					operador.put("tipo_documento_descripcion", tipoDoc.getDescription());

					// Parsing as a Long removes zero padding, so the number compares equal to the
					// document numbers held by the adherent's operators.
					operador.put("numero_documento", new Long(operadorHost
							.get("NDOCUMENTO").toString()).toString());
					operador.put("apellido", apellido);
					operador.put("nombre", nombre);
					operador.put("provincia", operadorHost.get("CODPROV")
							.toString().trim());

					String formaOperar = operadorHost.get("FORMAOPERAR")
							.toString().trim();

					// Pads a single-character form of operation to two characters, e.g. "1"
					// becomes "01".
					if (formaOperar.length() == 1) {
						formaOperar = "0" + formaOperar;
					}

					operador.put("forma_operar", formaOperar);

					operador.put("cuilt", operadorHost.get("NROINSCDGI"));

					boolean dadoDeBaja = operadorDadoDeBaja(operadorHost.get(
							"FECBAJA").toString().trim());
					// Drops operators that have been deregistered. Also drops those already
					// collected from another account, so a signatory on several accounts appears
					// once.
					if ((!(dadoDeBaja) && (!(isRepeatedOperator(result,
							operador)))))
						result.add(operador);
				}
			}

			// The result is ordered by surname.
			Collections.sort(result, new HashMapComparator("apellido"));
			logger.info("Buscando Operadores en ARCO........[OK]");
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}
	
	// Returns whether the operator's deactivation date has already taken effect. The date must be
	// all digits in yyyyMMdd form, or 0 for no deactivation. Non-numeric or null text raises
	// NumberFormatException, which is caught below and reads as not deactivated. A numeric value
	// that SimpleDateFormat cannot parse throws ParseException, which is not caught and reaches
	// the caller.
	private boolean operadorDadoDeBaja(String fechaDeBaja) throws ParseException
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		boolean dadoDeBaja = true;
		try
		{
		//una fecha de baja 0 significa que no hay baja; si no, la baja rige una vez pasado el inicio de ese día.
			Long control = new Long(fechaDeBaja);
			if (control.equals(new Long("0")))
			{
				dadoDeBaja = false;
			}
			else
			{
				// The parsed date is midnight at the start of that day, local time, so
				// today.after(...) is true from the first instant of that day onward.
				Date fechaBaja = sdf.parse(fechaDeBaja);
				Date today = Calendar.getInstance().getTime();
				dadoDeBaja = today.after(fechaBaja);
			}
		}
		catch (RuntimeException e)
		{
			logger.error("", e);
			dadoDeBaja = false;
		}
		
		return dadoDeBaja;
	}
	
	
	

	// True only when the draft's operation is exactly "ALTA"; the comparison is case-sensitive. A
	// null operation throws, and the exception is logged and rethrown.
	@Override
	public boolean esAlta( String idXml, Map loggerMap)
			throws Exception
	{
		String msg = "Verificando si es alta [" + idXml + "]";
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esAlta";
		try
		{
			XMLAdherente xmlAdherente = this.retrieveByPK(
				manager, XMLAdherente.class, new Long(idXml));
			if (xmlAdherente.getOperacion().equals("ALTA"))
			{
				logger.info(msg + "............." + "[ OK ]\n" + " [true]");
				flag = true;
			}
			logger.info(msg + "............." + "[ OK ]\n" + " [false]");
			return flag;
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			
			throw ex;
		}
	}

	@Override
	public String bloquearAdherente( String tipoDocumento, String numeroDocumento, String provinciaDocumento,
		String operacion, String sessionId, Long adherentId, String operadorInvolucrado,
		String sucursalOperadorInvolucrado, Map datosAdherente, Map loggerMap)
			throws Exception
	{
		// logger event {inicio}
		String msg = "Bloqueando adherente [tipoDocumento=" + tipoDocumento
			+ ", numeroDocumento=" + numeroDocumento
			+ ", provinciaDocumento=" + provinciaDocumento
			+ ", adherentId=" + adherentId + "] in Operacion=\"" + operacion
			+ "\"";
		// logger event {fin}
		String message = "Buscando Adherente en Confeccion en "
				+ " XMLAdherente";
		XMLAdherente xmlAdherente;

		TransactionLogEvent event =
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento", tipoDocumento);
		event.log("numero-documento", numeroDocumento);
		event.log("emisor-documento", provinciaDocumento);
		event.log("operacion", operacion);
		event.log("descripcion-proceso", "Bloqueo Adherente");
		
		String executorName = "XMLAdherenteEJB.bloquearAdherente";
		try
		{
			//Primero buscamos en XMLAdherente, me fijo si ya fue confeccionado anteriormente para este adherente y operacion
			xmlAdherente = this.buscarAdherenteEnConfeccion(
				tipoDocumento, numeroDocumento, provinciaDocumento, 
				operacion, adherentId);
			
			// A draft already saved for this document and operation is reused as is. Only the
			// branch, operation, lock flag, session and status set after this block are refreshed
			// on it; its stored XML is not rebuilt.
			if (xmlAdherente == null) //Si no encuentro ninguno en la tabla XMLAdherente, buscamos en Adherente
			{ 
				logger.info(LOG_HEAD + message + " [NO encontrado]" + "............." + "[ OK ]\n");
				TipoDocumento tipoDoc = null;
				Province provDoc = null;

				// PK de tipoDocumento.
				message = "Searching TipoDocumento businessPK=" + tipoDocumento;
				tipoDoc =
					this.retrieveByBusinessPK(
						manager, TipoDocumento.class, tipoDocumento);
				logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

				// PK de provinciaDocumento.
				message =
					"Searching Province business PK=" + provinciaDocumento;
				provDoc = this.retrieveByBusinessPK(
						manager, Province.class, provinciaDocumento);
				logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

				boolean original = false;

				Adherente adherente = null;
				// For ALTA the Adherente is built in memory and never loaded, so its mainframe id
				// comes from the new object. Any other operation requires an existing adherentId.
				if (operacion.equals("ALTA"))
				{
					adherente = new Adherente(true);

					adherente.setNroDoc(numeroDocumento);
					adherente.setTipoDoc(tipoDoc);
					adherente.setProvDoc(provDoc);
				}
				else
				{
					//Busco el Adherente
					message = "Searching Adherente id=" + adherentId;

					adherente =
						this.retrieveByPK(
							manager, Adherente.class, adherentId);
					logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");
					original = true;

					if (adherente == null)
					{
						message =
							"No se puede encontrar el Adherente id="
								+ adherentId;
						throw new Exception(message);
					}
					// The full object graph is loaded before conversion so the XML reflects every
					// related entity, not only what the first lookup fetched.
					adherente =
						(Adherente) this.retriever.retrieveFullObject(adherente);
				}
				//Creo el XMLAdherente
				xmlAdherente = new XMLAdherente();
				String razonSocial = (String) datosAdherente.get("name");
				xmlAdherente.setRazonSocial(razonSocial);
				xmlAdherente.setDocumentType(tipoDoc);
				xmlAdherente.setDocumentNumber(numeroDocumento);
				xmlAdherente.setDocumentProvince(provDoc);
				xmlAdherente.setAdherentId(adherentId);
				xmlAdherente.setNroAdherente(adherente.getIdMainframe());
				
				XMLConverter converter =
					XMLConverter.getInstance();
				String convertedAdherent = converter.convertToXML(adherente);
				xmlAdherente.setXml(convertedAdherent);
				
				// xmlOriginal keeps the snapshot of the record as it stood in the database. It is
				// filled only when the Adherente was loaded, never for a new ALTA.
				if (original)
				{
					xmlAdherente.setXmlOriginal(convertedAdherent);
				}
			}
			else
			{
				logger.info(LOG_HEAD + message + " [SI encontrado]"
					+ " id=" + xmlAdherente.getId() + "............." + "[ OK ]\n");
			}
			
			String codSucursal = sucursalOperadorInvolucrado;
			codSucursal = codSucursal.trim();
			// completa con ceros a la izquierda hasta 3 dígitos
			int faltantes = 3 - codSucursal.length();
			for (int i = 0; i < faltantes; i++)
			{
				codSucursal = "0" + codSucursal;
			}
			xmlAdherente.setNumSucursal(codSucursal);
			
			xmlAdherente.setOperacion(operacion);
			// The draft is locked to this session. retomar locks it again for a new session, and
			// finalizar releases it.
			xmlAdherente.setBloqued(new Boolean(true));
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), 
				operadorInvolucrado));
			//Guardo el XMLAdherente
			this.store(manager, xmlAdherente);
			logger.info(msg + "............." + "[ OK ]\n");

			msg =
				"Creating the SessionActive that has been bloqued XMLAdherente with " +
				"documentType=" + tipoDocumento + 
				" documentNumber=" + numeroDocumento + 
				" documentProvince=" + provinciaDocumento;
			loggerEJB.createSessionActive(sessionId,
				MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);
			
			logger.info(LOG_HEAD + msg + "............." + "[ OK ]\n");
			String result = xmlAdherente.getId().toString();
			event.log("xml-adherente-id", result);
			return result;
		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());
			logger.error(message + "............." + "[ FAIL ]\n", ex);
			throw new Exception(message + "............." + "[ FAIL ]\n", ex);
		}
		finally
		{
			event.save(manager);
		}
	}


	// Builds a new draft for deactivating or reactivating an existing Adherente, starting from its
	// current database state. The draft is stored unlocked, unlike bloquearAdherente, and its
	// status comes from the FINALIZAR action.
	@Override
	public void darDeBajaRehabilitar( String adherente_id, 
		String operacion, String sessionId, String operadorInvolucrado, 
		String operadorCodSucursal, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event =
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("operacion", operacion);
		
		String message = "Searching Adherente id=" + adherente_id + ", to perform operation=\"" + operacion + "\"";

		String executorName = "XMLAdherenteEJB.darDeBajaRehabilitar";
		try
		{
			Long adherentId = null;
			Adherente adherente = null;
			// Long.decode also accepts hex and octal forms: "0x1F" gives 31, and "010" gives 8,
			// not 10. Ids with leading zeros therefore resolve to a different row.
			adherentId = Long.decode(adherente_id);
			adherente =
				this.retrieveByPK(
					manager, Adherente.class, adherentId);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");
			adherente =
				(Adherente) this.retriever.retrieveFullObject(adherente);
			
			XMLAdherente xmlAdherente = new XMLAdherente();
			xmlAdherente.setRazonSocial(adherente.getRazonSocial());
			xmlAdherente.setDocumentType(adherente.getTipoDoc());
			xmlAdherente.setDocumentNumber(adherente.getNroDoc());
			xmlAdherente.setDocumentProvince(adherente.getProvDoc());
			xmlAdherente.setAdherentId(adherentId);
			//seteo nro adherente
			xmlAdherente.setNroAdherente(adherente.getIdMainframe());
			xmlAdherente.setNumSucursal(operadorCodSucursal);
		
			//Obtengo el XML de lo que está en la DB ahora
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());
			
			XMLConverter converter =
				XMLConverter.getInstance();
			// Xml and xmlOriginal are converted from the same object, so both start out identical.
			// Later edits to the draft change only xml.
			xmlAdherente.setXml(converter.convertToXML(adherente));
			xmlAdherente.setXmlOriginal(converter.convertToXML(adherente));
			xmlAdherente.setOperacion(operacion);
			xmlAdherente.setBloqued(new Boolean(false));
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));

			message = "Storing {XMLAdherente documentNumber=" + xmlAdherente.getDocumentNumber() + 
				", adherentId=" + xmlAdherente.getAdherentId() + 
				"{TipoDocumento businessPK=" + xmlAdherente.getDocumentType().getBusinessPK() + "}, " +
				"{Province businessPK=" + xmlAdherente.getDocumentProvince().getBusinessPK() + "} " +
				"}, to perform operation=\"" + operacion + "\"";
			this.store(manager, xmlAdherente);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			message = "Creating the SessionActive that has been bloqued " +
				"{XMLAdherente documentNumber=" + xmlAdherente.getDocumentNumber() + 
				", adherentId=" + xmlAdherente.getAdherentId() + 
				"{TipoDocumento businessPK=" + xmlAdherente.getDocumentType().getBusinessPK() + "}, " +
				"{Province businessPK=" + xmlAdherente.getDocumentProvince().getBusinessPK() + "} " +
				"}, to perform operation=\"" + operacion + "\"";
			loggerEJB.createSessionActive(sessionId,
				MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			message = "Doing the Commit of transaction in used DataBase";

			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());

			logger.error(LOG_HEAD + message + "............." + "[ FAIL ]\n", ex);
			// Every failure, whatever its cause, is rethrown with the same "cannot find" text. The
			// real cause is kept as the chained exception.
			throw new Exception(
				"No se puede encontrar el Adherente id=" + adherente_id, ex);
		}
		finally
		{
			event.save(manager);
		}
	}

	// Reopens an existing draft: locks it to the new session and appends a SIGUIENTE status.
	// Unlike the other methods, it writes no transaction event.
	@Override
	public void retomar( String idXML, String sessionId, String operadorInvolucrado) throws Exception
	{

		String message = "Obteniendo XMLAdherente id=" + idXML;

		String executorName = "XMLAdherenteEJB.retomar";
		try
		{
			XMLAdherente xmlAdherente = null;
			//Compruebo que el XMLAdherente
			//que se pide para retomar existe
			xmlAdherente =
				this.retrieveByPK(
					manager, XMLAdherente.class, new Long(idXML));
			logger.info(message + "............." + "[ OK ]\n");

			xmlAdherente.setBloqued(new Boolean(true));
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), operadorInvolucrado));
			this.store(manager, xmlAdherente);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			message = "Doing the Commit of transaction in used DataBase";

		}
		catch (Exception ex)
		{
			logger.error(LOG_HEAD + message + "............." + "[ FAIL ]\n", ex);
			throw new Exception(message, ex);
		}
	}
	
	// Returns message keys that block a modification. An empty list means the change may proceed.
	// All checks run, so several keys can be returned together.
	@Override
	public List validarModificacion( String adherente_id, String sessionId, Map loggerMap, String sucursalUsuarioLogueado)
			throws Exception
	{
		TransactionLogEvent event =
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("descripcion-proceso", "ValidandoPosibilidadDeModificarAdherente");
		
		String message = "Searching Adherentes id=" + adherente_id;
		String executorName = "XMLAdherenteEJB.validarModificacion";
		try
		{
			List result = new LinkedList();
			Adherente adherente = null;
			adherente =
				this.retrieveByPK(
					manager, Adherente.class, Long.decode(adherente_id));
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");
			//Si esta dado de baja no se puede
			if (adherente.getStatus() != null
				&& adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
			{
				result.add("adherente.logically.deleted");
			}
			if (!esPosibleCrearAdherente(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(),
					adherente.getProvDoc().getBusinessPK(), adherente.getIdMainframe(), sessionId))
			{
				result.add("error.modificacion.adherente.bloqueado");
			}
			//si se solicito validaciones por sucursal para la validacion de alta de adherentes
			if (sucursalUsuarioLogueado != null)
			{
				//se valida la sucursal solo para empresas
				//(menos cuando el usuario es de la sucursal 400)
				if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA))
				{
					//si la sucursal no es la 400 y la del adherente es distinta, no se permite modificar.
					if (!sucursalUsuarioLogueado.equals("400") &&
						!sucursalUsuarioLogueado.equals(adherente.getSucursal().getCode()))
					{
						result.add("error.modificacion.adherente.distintasucursal");
					}
				}	//si es una empresa			
			}	//sucursal distinta a null (de uso.)
			
			return result;
		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());
			logger.error(LOG_HEAD + message + "............." + "[ FAIL ]\n", ex);
			throw ex;
		}
		finally
		{
			event.save(manager);
		}
	}

	// Returns message keys that block a deactivation: the record is already logically deleted, or
	// a draft for it is pending authorisation.
	@Override
	public List validarBaja( String adherente_id, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event =
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
	
		String message = "Validando Baja Adherente id=" + adherente_id;
		String executorName = "XMLAdherenteEJB.validarBaja";
		try
		{
			List result = new LinkedList();
			Long adherentId = null;

			Adherente adherente = null;
			adherentId = Long.decode(adherente_id);
			adherente =
				this.retrieveByPK(
					manager, Adherente.class, adherentId);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			// The ElementNotFoundException thrown here is caught below and rewrapped as a plain
			// Exception, so callers do not see that type.
			if (adherente == null)
			{
				message = "No se puede encontrar el Adherente id=" + adherentId;
				throw new ElementNotFoundException(message, new Throwable());
			}
			//Si esta dado de baja, no puedo bloquearlo
			if (adherente.getStatus() != null
				&& adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
			{
				result.add("adherente.logically.deleted");
			}

			NamedQuery namedQuery = new NamedQuery(
					XMLAdherente.class,
					"xmlAdherente.documentType.documentNumber.documentProvince.adherentId.status");
			Map parameters = CollectionFactory.createMap();
			//TipoDocumento businessPK=
			parameters.put(
				"documentType", adherente.getTipoDoc().getBusinessPK());
			//Numero de Documento=
			parameters.put("documentNumber", adherente.getNroDoc());
			//Provincia de Documento businessPK=
			parameters.put(
				"documentProvince", adherente.getProvDoc().getBusinessPK());
			//Adherente ID=
			parameters.put("adherentId", adherentId);
			//Estado=Pendiente de Autorizacion
			parameters.put(
				"tipoEstadoBusinessPK",
				PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			namedQuery.setParameters(parameters);

			message =
				"Executing NamedQuery ="
					+ namedQuery.getQueryName() + "Parameters ="
					+ parameters;
			List list = this.select(manager, namedQuery);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			// Any matching draft in the pending-authorisation state is enough to block the
			// deactivation. A null or empty result allows it.
			if (list != null && !list.isEmpty())
			{
				result.add("adherent.autorization.pending");
			}
			return result;
		}
		catch (Exception ex)
		{
			logger.error(message + "............." + "[ FAIL ]\n", ex);

			event.log("error", ex.getMessage());
			throw new Exception(
				"No se puede encontrar el Adherente id=" + adherente_id, ex);
		}
		finally
		{
			event.save(manager);
		}
	}

	// Returns message keys that block a reactivation. Unlike validarBaja, this method does not
	// check for null, so an unknown id fails on getStatus().
	@Override
	public List validarRehabilitacion( String adherente_id, Map loggerMap)
			throws Exception
	{
		String executorName = "XMLAdherenteEJB.validarRehabilitacion";
		
		TransactionLogEvent event =
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		
		try
		{
			List result = new LinkedList();

			Adherente adherente =
				this.retrieveByPK(
					manager, Adherente.class, Long.decode(adherente_id));
			
			//Si no esta dado de baja, una rehabilitar es inválida.
			if (adherente.getStatus() != null
				&& !adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
			{
				result.add("adherente.not.logically.deleted");
			}

			NamedQuery query =
				new NamedQuery(
					XMLAdherente.class,
					"xml.adherente.find.by.doc.type.and.number");
			Map parameters = CollectionFactory.createMap();

			parameters.put("docType", adherente.getTipoDoc().getBusinessPK());
			parameters.put("docNumber", adherente.getNroDoc());
			parameters.put("docProv", adherente.getProvDoc().getBusinessPK());
			parameters.put(
				"estadoEnConfeccion",
				PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			parameters.put(
				"estadoPendienteAutorizacion",
				PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			query.setParameters(parameters);

			List list = this.select(manager, query);

			if (list != null && !list.isEmpty())
			{
				result.add("adherent.autorization.pending");
			}
			
			//veo si ya existe creado este adherente
			NamedQuery querySobreAdherente = new NamedQuery(
					Adherente.class,
					"search.adherente.by.doc.and.adherentType");
			parameters = CollectionFactory.createMap();

			parameters.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
			parameters.put("nroDoc", adherente.getNroDoc());
			parameters.put("emiDoc", adherente.getProvDoc().getBusinessPK());					
			parameters.put("tipoAdh", adherente.getAdherentType().getBusinessPK());	
			parameters.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

			querySobreAdherente.setParameters(parameters);
			
			List resultadoQuerySobreAdherente = this.select(manager, querySobreAdherente);

			if (resultadoQuerySobreAdherente != null && !resultadoQuerySobreAdherente.isEmpty())
			{
				if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO))
				{
					result.add("adherente.individuo.ya.creado");
				} else {
					result.add("adherente.empresa.ya.creado");
				}
			}
			
			return result;
		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());
			logger.error("", ex);
			
			throw ex;
		}
		finally 
		{
			event.save(manager);
		}
	}
	
	// Closes the draft: appends a FINALIZAR status and releases the session lock that
	// bloquearAdherente and retomar set.
	@Override
	public void finalizar( String idXmlAdherente, String operadorInvolucrado, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event =
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		
		String executorName = "XMLAdherenteEJB.finalizar";
		try
		{
			String msg = "Finalizando Proceso [" + idXmlAdherente + "]";
			event.log("descripcion-proceso", msg);
			
			XMLAdherente xmlAdherente = this.retrieveByPK(
					manager, XMLAdherente.class, Long.decode(idXmlAdherente));
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));
			xmlAdherente.setBloqued(new Boolean(false));
			this.store(manager, xmlAdherente);
			logger.info(msg + "............." + "[ OK ]\n");
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			event.log("error", ex.getMessage());
			
			throw ex;
		}
		finally 
		{
			event.save(manager);
		}
	}

    /**
     * Rethrows the conversion error after logging it, so callers see the original exception.
     */
    private Adherente generateAdherentFromXmlAdherent(XMLAdherente xmlAdherente) throws Exception {
        try {
            Adherente adherente = null;
            logger.info("Inflando adherente en xml, para envio a front-end........Ejecutando: adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());");
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            logger.info("Inflando adherente en xml, para envio a front-end........Se inflo sin problemas");
            return adherente;
        } catch (Exception e) {
            logger.error("Inflando adherente en xml, para envio a front-end........Error : " + e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public Map getPreAdherente(String idXmlAdherente, Map loggerMap) throws Exception {
        String message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
        String executorName = "XMLAdherenteEJB.getPreAdherente";
        try {
            XMLAdherente xmlAdherente = null;
            // A null result from retrieveByPK reaches getPreAdherent unchanged.
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            logger.info(message + ".............[ OK ]\n");

            message = "Getting data for preAdherent from XMLAdherente id=" + idXmlAdherente;
            Map result = getPreAdherent(xmlAdherente);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");

            message = "Doing the Commit of transaction in used DataBase";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            return result;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
            // The original exception is kept as the cause, and the message names the step that
            // failed.
            throw new Exception(message, ex);
        }
    }

    @Override
    public Map getXMLAdherente(String idXmlAdherente, Map loggerMap) throws Exception {
        String message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
        String executorName = "XMLAdherenteEJB.getXMLAdherente";
        try {
            XMLAdherente xmlAdherente = null;
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            logger.info(message + ".............[ OK ]\n");
            // A missing record causes a NullPointerException here, which is wrapped with the
            // lookup message.
            Map result = xmlAdherente.toMap();

            message = "Doing the Commit of transaction in used DataBase";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            return result;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
            throw new Exception(message, ex);
        }
    }

    @Override
    public void desbloquearAdherente(String idXmlAdherente, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", idXmlAdherente);
        String message = "Desbloqueando adherente [" + idXmlAdherente + "]";
        event.log("descripcion-proceso", message);
        String executorName = "XMLAdherenteEJB.desbloquearAdherente";
        try {
            XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class,
                    Long.decode(idXmlAdherente));
            if (xmlAdherente != null) {
                // A missing record is ignored silently; the call still succeeds and logs OK.
                xmlAdherente.setBloqued(new Boolean(false));
                store(manager, xmlAdherente);
            }
            logger.info(message + ".............[ OK ]\n");

            message = "Doing the Commit of transaction in used DataBase";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            event.log("error", e.getMessage());
            message = "No se pudo hacer el commit de la transaccion";
            throw new Exception(message, e);
        } finally {
            event.save(manager);
        }
    }

    @Override
    public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", idXmlAdherente);
        event.log("informacion-a-almacenar", datos);
        String executorName = "XMLAdherenteEJB.guardarAdherente";
        try {
            XMLAdherente xmlAdherente = null;
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = null;
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

            // Common data is applied first, so a new "tipo_adherente" decides which type-specific
            // branch runs.
            guardarDatosComunes(datos, xmlAdherente, adherente);
            guardarDatosDependientesDelTipo(datos, loggerMap, event, adherente);

            // The changed Adherente is serialised back into the XML record; only the XML form is
            // stored here.
            xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
            store(manager, xmlAdherente);
        } catch (Exception ex) {
            event.log("error", ex.getMessage());
            logger.error("", ex);
            throw ex;
        } finally {
            // The log event is saved on both success and failure.
            event.save(manager);
        }
    }

    private void guardarDatosDependientesDelTipo(Map datos, Map loggerMap, TransactionLogEvent event,
            Adherente adherente) throws Exception {
        // The two type checks are independent; a type matching neither saves no type-specific
        // data.
        if (adherente.getAdherentType().getBusinessPK() != null
                && adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
            guardarDatosTipoEmpresa(datos, event, adherente);
        }
        if (adherente.getAdherentType().getBusinessPK() != null
                && adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO)) {
            guardarDatosTipoIndividuo(datos, loggerMap, adherente);
        }
    }

    private void guardarDatosTipoIndividuo(Map datos, Map loggerMap, Adherente adherente) throws Exception {
        // The order matters here: for individuals, individual data is only saved when exclusive
        // accounts are sent.
        if (datos.get("agregar_cuenta") != null && !datos.get("agregar_cuenta").toString().equals("")) {
            agregarCuentasIndividuo(datos, adherente);
        }
        if (datos.get("agregar_cuenta_exclusiva") != null
                && !datos.get("agregar_cuenta_exclusiva").toString().equals("")) {
            guardarCuentasExclusivas(datos, adherente);
            guardarDatosIndividuo(datos, adherente, loggerMap);
        }
    }

    private void guardarDatosTipoEmpresa(Map datos, TransactionLogEvent event, Adherente adherente) throws Exception {
        if (datos.get("agregar_cuenta_exclusiva") != null
                && !datos.get("agregar_cuenta_exclusiva").toString().equals("")) {
            guardarCuentasExclusivas(datos, adherente);
        }
        // Company data is always saved, whether or not exclusive accounts are sent.
        guardarDatosEmpresa(datos, adherente, event);
    }

    /**
     * The type is set before the contract and type-specific data, so
     * guardarDatosDependientesDelTipo sees the type sent in this request.
     */
    private void guardarDatosComunes(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
        guardarRazonSocial(datos, adherente);
        guardarCuit(datos, adherente);
        guardarDomicilio(datos, adherente);
        guardarSucursal(datos, adherente);
        guardarTipoDeAdherente(datos, xmlAdherente, adherente);
        guardarContrato(datos, xmlAdherente, adherente);
        guardarInformacionAdicional(datos, adherente);
    }

    private void guardarContrato(Map datos, XMLAdherente xmlAdherente,
            Adherente adherente) throws Exception {

        if (datos.get("paquete") != null && !datos.get("paquete").toString().equals("")){

            Contract newContract =
                crearNuevoContrato(datos, xmlAdherente, adherente);

            // A set, so several keys for the same component id (for example "componente_7_a" and
            // "componente_7_b") yield one id, "7".
            Set packageComponentsIds = CollectionFactory.createSet();
            Iterator keys = datos.keySet().iterator();
            while(keys.hasNext()){
                String key = keys.next().toString();
                if (key.startsWith("componente_")){
                    // The id is the text between the first and second underscore; a key of just
                    // "componente_" leaves no second element and throws
                    // ArrayIndexOutOfBoundsException.
                    String[] valores = key.split("_");
                    packageComponentsIds.add(valores[1]);
                }
            }

            Query query = new Query(Currency.class);
            List monedas = select(manager, query);

            Iterator i = packageComponentsIds.iterator();
            while (i.hasNext()){

                String packageComponentId = i.next().toString();
                // The existing component is reused when the contract already holds one for this
                // package component id, so its limits are updated instead of duplicated.
                ContractComponent contractComponent =
                    newContract.getContractComponent(new Long(packageComponentId));
                if (contractComponent == null){
                    contractComponent = new ContractComponent();
                }
                PackageComponent componente_en_paquete =
                        retrieveByPK(this.manager, PackageComponent.class,
                                new Long(packageComponentId));

                componente_en_paquete = (PackageComponent) retriever.retrieveFullObject(componente_en_paquete);
                // Mandatory components are always contracted at the package price; optional ones
                // only when a "contratar_<id>" key is present, using the price in "precio_<id>".
                boolean contratado = true;
                if (componente_en_paquete.getOptional()){
                    if (datos.get("contratar_" + packageComponentId) != null){
                        contractComponent.setOptional(Boolean.valueOf("true"));
                        // "precio_<id>" must be present whenever "contratar_<id>" is, or toString
                        // throws NullPointerException.
                        contractComponent.setPrice(NumberFormaterCBK.parse(datos.get("precio_" + packageComponentId).toString()));
                    }
                    else{
                        contratado = false;
                    }
                }
                else{
                    contractComponent.setOptional(Boolean.valueOf("false"));
                    contractComponent.setPrice(componente_en_paquete.
                                               getPrice());
                }

                contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
                contractComponent.setPackageComponent(
                        componente_en_paquete);
                Iterator currencies = monedas.iterator();
                while (currencies.hasNext()) {
                    Currency moneda = (Currency) currencies.next();
                    moneda = (Currency) retriever.retrieveFullObject(moneda);
                    // The key is "limite_<currency businessPK>_<component id>", for example
                    // "limite_1_7" for currency 1 and component 7; blank or absent values leave
                    // that currency's limit untouched.
                    String key = "limite_" + moneda.getBusinessPK().toString() + "_" + packageComponentId;
                    if (datos.get(key) != null && !datos.get(key).toString().equals("")){
                        Double amount = NumberFormaterCBK.parse(datos.get(key).toString());
                        Limit limit = retrieveLimit(
                                contractComponent.getMaxAuthorizedLimits(),
                                PKConstants.LIMITE_BANCO_POR_SERVICIO,
                                moneda.getBusinessPK());

                        // Only one bank-per-service limit is kept per currency: an existing one is
                        // updated, otherwise a new one is added.
                        if (limit == null) {
                            limit = buildLimit(PKConstants.
                                    LIMITE_BANCO_POR_SERVICIO, moneda.getBusinessPK(), amount);
                            contractComponent.addLimit(limit);
                        }
                        else
                            updateLimit(limit, amount);
                    }
                }
                // Components that are optional and not contracted are still prepared but never
                // added to the contract.
                if (contratado){
                    newContract.addContractComponent(contractComponent);
                    logger.info("Componente contratado [" + contractComponent.getPackageComponent().getComponent().getCode() + "]"  + ".............[ OK ]\n" );
                }
            }

            // The cost grid is only rebuilt when the operation is null or exactly "ALTA"; any
            // other operation keeps the commissions already on the contract.
            if(xmlAdherente.getOperacion() == null || (xmlAdherente.getOperacion()!= null && xmlAdherente.getOperacion().equals("ALTA")))
            	buildCostGrid(newContract);

            adherente.addContract(newContract);
            logger.info("Contrato [" + newContract.getPurchaseDate() + "]"  + ".............[ OK ]\n" );

        }
    }

    private Contract crearNuevoContrato(Map datos, XMLAdherente xmlAdherente,
            Adherente adherente) throws Exception {
        Contract newContract = null;
        if (adherente.getContract() == null) {
            newContract = new Contract();
        } else {
            newContract = adherente.getContract();
            // An existing contract is reused but its components are cleared, so only the
            // components sent in datos this time remain contracted.
            newContract.setContractComponents(CollectionFactory.createSet());
        }

        agregarPaqueteAContrato(datos, xmlAdherente, newContract);
        agregarInformacionContrato(datos, newContract);
        agregarCampaniaAContrato(datos,newContract);
        agregarVendedorAContrato(datos, newContract);

        return newContract;
    }

    private void agregarPaqueteAContrato(Map datos, XMLAdherente xmlAdherente,
            Contract newContract) throws Exception {
        com.dorberio.cbank.domain.component.Package paquete = retrieveByPK(manager,
                com.dorberio.cbank.domain.component.Package.class,
                new Long(datos.get("paquete").toString()));
        paquete = (com.dorberio.cbank.domain.component.Package) retriever.retrieveFullObject(paquete);

        logger.info("Paquete [" + paquete.getDescription() + "]"  + ".............[ OK ]\n");
        xmlAdherente.setPaqueteAdherente(paquete.getId());
        newContract.setPackage(paquete);
    }

    private void agregarInformacionContrato(Map datos, Contract newContract)
            throws ParseException, NumberFormaterCBKException {
        // "precio_paquete", "adhesion_costo", "adhesion_bonificacion" and "tipo_adhesion" are
        // required; a missing key throws NullPointerException.
        newContract.setPrice(NumberFormaterCBK.parse(datos.get("precio_paquete").toString()));
        newContract.setPurchaseDate(Calendar.getInstance().getTime());


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String vtoBonif = (String) datos.get("contrato_vto_bonif_date");
        Date vencimientoBonificacion = null;
        if (vtoBonif != null && !vtoBonif.trim().equals("")) {
            // Parsing with a lenient SimpleDateFormat, so an input like "32/01/2024" rolls over to
            // the next month instead of failing.
            vencimientoBonificacion = sdf.parse(vtoBonif);
            newContract.setBonusExpirationDate(vencimientoBonificacion);

            Calendar calendar = Calendar.getInstance();
            // setLenient only affects this calendar, which is used solely for the current time, so
            // it has no effect on parsing vtoBonif.
            calendar.setLenient(false);
            // The difference is from now to the expiry date, so a past date gives a negative
            // deadline.
            long bonusDeadlineDaysInMillis = vencimientoBonificacion.getTime()
                    - calendar.getTimeInMillis();
            // Integer division truncates toward zero: 36 hours left gives 1 day, and -36 hours
            // gives -1.
            newContract.setBonusDeadline(new Long(bonusDeadlineDaysInMillis
                    / (1000 * 60 * 60 * 24)));
        }

        newContract.setAdhesionPrice(NumberFormaterCBK.parse(datos.get("adhesion_costo")
                .toString()));
        newContract.setBonusAdhesion(NumberFormaterCBK.parse(datos.get("adhesion_bonificacion")
                .toString()));
        newContract.setAdhesionType(datos.get("tipo_adhesion").toString());

        String porcentajePaquete = (String) datos.get("porcentaje_paquete");
        if (porcentajePaquete != null && !porcentajePaquete.equals("")) {
            newContract.setBonusPackage(NumberFormaterCBK.parse(porcentajePaquete));
        }
        // Any value other than "true" (ignoring case), including absence, leaves optional
        // components unbonified.
        newContract.setBonusOptionalsComponents(Boolean.valueOf((datos
                .get("bonifica_opcional") != null) ? datos.get("bonifica_opcional").toString() : "false"));

    }

    private void agregarVendedorAContrato(Map datos, Contract newContract) {
        if (datos.get("vendedor") != null && !datos.get("vendedor").toString().equals(""))
		{
            newContract.setSalesman(datos.get("vendedor").toString());
            logger.info("Vendedor [" + datos.get("vendedor").toString() + "]"  + ".............[ OK ]\n");
		}
    }

    private void agregarCampaniaAContrato(Map datos, Contract newContract)
            throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (datos.get("campania") != null && !datos.get("campania").toString().equals("")){

            // Only the text before the first "-" is used as the promotion id; Long.decode also
            // accepts hex such as "0x1A".
            String[] valores = datos.get("campania").toString().split("-");
            Promotion campania = retrieveByPK(manager,
                    Promotion.class, Long.
                    decode(valores[0]));
            campania = (Promotion) retriever.retrieveFullObject(campania);
            ContractPromotion campania_en_contrato = new ContractPromotion();
            // When a campaign is given, "campania_vigencia" and "campania_bonificacion" are
            // required.
            campania_en_contrato.setExpirationDate(sdf.parse(datos.get("campania_vigencia").toString()));
            campania_en_contrato.setBonusPercentage(NumberFormaterCBK.parse(datos.get("campania_bonificacion").toString()));
            campania_en_contrato.setPromotion(campania);

            newContract.setPromotion(campania_en_contrato);
            logger.info("Campania [" + campania_en_contrato.getPromotion().getDescription() + "]"  + ".............[ OK ]\n");
        }

    }

    private void guardarTipoDeAdherente(Map datos, XMLAdherente xmlAdherente,
            Adherente adherente) throws Exception {
        if (datos.get("tipo_adherente") != null && !datos.get("tipo_adherente").
            toString().equals("")) {
            AdherentType type = retrieveByBusinessPK(manager,
                    AdherentType.class, Long.
                    decode(datos.get("tipo_adherente").toString()));
            type = (AdherentType) retriever.retrieveFullObject(type);

            adherente.setAdherentType(type);
            xmlAdherente.setTipoAdherente(type.getBusinessPK());
            logger.info("Tipo Adherente [" + type.getDescription() + "]"  + ".............[ OK ]\n");
        }
    }

    private void guardarSucursal(Map datos, Adherente adherente) throws Exception{

        // Unlike the other fields, an empty "codSucursal" is not skipped and makes Long.decode
        // throw NumberFormatException.
        if (datos.get("codSucursal") != null){
            Sucursal sucursal = retrieveByBusinessPK(manager,
                    Sucursal.class, Long.
                    decode(datos.get("codSucursal").toString()));
            sucursal = (Sucursal) retriever.retrieveFullObject(sucursal);
            adherente.setSucursal(sucursal);

            logger.info("Sucursal [" + sucursal.getDescription() + "]"  + ".............[ OK ]\n");
        }

    }

    private void guardarDomicilio(Map datos, Adherente adherente)throws Exception{

        Domicilio domicilio = getDomicilio(datos);
        if (domicilio != null){
            adherente.setDomicilio(domicilio);
            logger.info("Domicilio.............[ OK ]\n");
        }

    }

    private void guardarCuit(Map datos, Adherente adherente){
        if (datos.get("CUIT") != null){
            adherente.setCuit(datos.get("CUIT").toString());
            logger.info("CUIT [" + datos.get("CUIT").toString() + "]"  + ".............[ OK ]\n");
        }
    }

    private void guardarRazonSocial(Map datos, Adherente adherente){
        if (datos.get("name") != null){
            adherente.setRazonSocial(datos.get("name").toString());
        }
    }

    private void guardarInformacionAdicional(Map datos, Adherente adherente){
        /* datos opcionales: solo se guardan si viene el mail */
        if (datos.get("mail") != null){
            adherente.setMail(datos.get("mail").toString());
            // Once "mail" is present, "limite_certificado", "segmento" and "canal" are required;
            // the limit must fit in a short.
            adherente.setMaxCertifiablePcs(
                    Short.decode(
                            datos.get("limite_certificado").toString())
            );
            guardarTargets(datos, adherente);

            adherente.setSegment(datos.get("segmento").toString());
            adherente.setChannel(datos.get("canal").toString());
        }
    }

     /**
	 * Construye la grilla de comisiones de venta para un contrato.
	 *
	 * @param newContract
	 */
	@Override
	public void buildCostGrid(Contract newContract) {

		// Throws NullPointerException if the contract has no package; guardarContrato always sets
		// the package first through agregarPaqueteAContrato.
		Set packageComponents = newContract.getPackage().getPackageComponents();
		// The commission set is replaced, not merged, so calling this twice on the same contract
		// rebuilds the grid from the current master sections.
		newContract.setComisiones(CollectionFactory.createSet());

		if (packageComponents != null) {
			for ( Iterator iter = packageComponents.iterator(); iter.hasNext(); ) {
				PackageComponent componente = (PackageComponent) iter.next();
				Set grilla = componente.getComisiones();
				if (grilla != null) {
					for (Iterator iterator = grilla.iterator(); iterator.hasNext(); ) {
						CommissionSection tramoMaster = (CommissionSection) iterator.next();

						//Si el tramo no fue dado de baja y no tiene fecha de baja o esta no vencio,
						//se crea un tramo del adherente
						if (tramoMaster.getActive() == null && 
							(tramoMaster.getToDate() == null ||
							 tramoMaster.getToDate().after(new java.sql.Date(System.currentTimeMillis()))) ) {

							ContractCommissionSection tramoContrato = new ContractCommissionSection();

							tramoContrato.setAliquotPercentage( tramoMaster.getAliquotPercentage() );
							tramoContrato.setAmount( tramoMaster.getAmount() );
							tramoContrato.setComponent( componente.getComponent() );
							tramoContrato.setMaximaCommission( tramoMaster.getMaximaCommission() );
							tramoContrato.setMinimumCommission( tramoMaster.getMinimumCommission() );
							tramoContrato.setPackage_(newContract.getPackage() );
							tramoContrato.setPrice( tramoMaster.getPrice() );
							tramoContrato.setSection( tramoMaster.getSection() );
							tramoContrato.setFechaBaja( tramoMaster.getToDate() );

							newContract.addComision(tramoContrato);
						}
					}
				}
			}
		}

	}
	
	private void guardarDatosIndividuo(Map datos, Adherente adherente, Map loggerMap) throws Exception {
		
		String msg = "Adherente INDIVIDUO. Inicio almacenamiento de datos especificos";
		logger.info(msg);
		
		Operador operador = obtenerOperadorIndividuoActualizado(adherente, loggerMap);
		
		// Unlinked accounts are removed before linked ones are added, and components and functions
		// are reset last, after the operator is fully rebuilt.
		actualizarCuentasNoVinculadasAdherenteIndividuo(adherente, operador);
		actualizarCuentasVinculadasAdherenteIndividuo(adherente, operador);
		actualizarComponentesYFuncionesAdherenteIndividuo(adherente, operador);
		
		adherente.addOperador(operador);
		
		logger.info("Agregando operador [" + operador.getName() + "]" + ".............[ OK ]\n");
		
		msg = "Adherente INDIVIDUO. Fin almacenamiento de datos especificos";
		logger.info(msg + ".............[ OK ]\n");
	}

	/**
	 * Actualiza las funciones y componentes del operador o adherente
	 * @param adherente
	 * @param operador
	 * @throws Exception 
	 */
	private void actualizarComponentesYFuncionesAdherenteIndividuo(
			Adherente adherente, Operador operador) throws Exception {

		logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
		// Default functions replace whatever the operator had; components are then added one
		// enabled entry per package component.
		Set defaultFunctionOperators = adhEJB.createDefaultFunctionOperator(adherente);
		operador.setFunctionsOperator(defaultFunctionOperators);
		
		Set packageComponents = adherente.obtainPackageComponents();
		
		if (packageComponents != null) {
			Iterator iter = packageComponents.iterator();
			while (iter.hasNext()) {
				PackageComponent packageComponent = (PackageComponent) iter.next();
				Component component = packageComponent.getComponent(); 
										
				ComponentOperator componente_operador = new ComponentOperator();
				
				componente_operador.setComponent(component);
				componente_operador.setServiceLimits(CollectionFactory.createSet());
				componente_operador.setEnabled(new Boolean(true));
				
				operador.addComponent(componente_operador);
			}
		}
	
	}

	private void actualizarCuentasVinculadasAdherenteIndividuo(Adherente adherente, Operador operador) throws Exception {

		Set cuentasVinculadas = adherente.obtainLinkedAccounts();
		Set tarjetas = adherente.obtainCreditCards();
		// Credit cards are handled like linked accounts. addAll runs before the null test, so a
		// null linked-account set fails here.
		cuentasVinculadas.addAll(tarjetas);
		
		if (cuentasVinculadas != null) {
			Iterator iter = cuentasVinculadas.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				// Accounts the operator already has are left alone; new ones get a fresh, enabled
				// scheme with this operator as sole signatory, replacing any schemes on the
				// account.
				if (!operador.containsAccount(cuenta)) {

					cuenta.setSignatureSchemes(CollectionFactory.createSet());
					
					SignatureScheme esquema = new SignatureScheme();
					esquema.setEnabled(new Boolean(true));
					esquema.addSignatoryOperator(operador);
					esquema.setSchemeLimits(CollectionFactory.createSet());
					
					cuenta.addSignatureScheme(esquema);
					
					OperatorAccounts cuenta_operador = new OperatorAccounts();
					cuenta_operador.setAccount(cuenta);
					cuenta_operador.setEnabled(new Boolean(true));
					cuenta_operador.setIsReadable(new Boolean(true));
					cuenta_operador.setIsSignatory(new Boolean(true));
					cuenta_operador.setIsWritable(new Boolean(true));
				
					operador.addOperatorAccount(cuenta_operador);
					
					logger.info("Agregando cuenta [" + cuenta.getNumeroCuenta() + "]" + ".............[ OK ]\n");
				}
			}
		}
		
	}
	
	private void actualizarCuentasNoVinculadasAdherenteIndividuo(Adherente adherente, Operador operador) {
		Set cuentasNoVinculadas = adherente.obtainNonLinkedAccounts();
		// Non-linked accounts are removed from the operator's account set; nothing happens when
		// either set is null.
		if (cuentasNoVinculadas != null && operador.getOperatorAccounts() != null) {
			Iterator iterator = cuentasNoVinculadas.iterator();
			while (iterator.hasNext()) {
				Account account = (Account) iterator.next();
				Set operatorAccountsSet = operador.getOperatorAccounts();
				Iterator iterator1 = operatorAccountsSet.iterator();
				while (iterator1.hasNext()) {
					OperatorAccounts operatorAccounts = (OperatorAccounts) iterator1.next();
					if (operatorAccounts.getAccount().equals(account)) {
						logger.info(LOG_HEAD + "Removing OperatorAccounts id=" + operatorAccounts.getId() + ", with Account id=" + operatorAccounts.getAccount().getId());
						// Removal uses the inner iterator so the operator's account set can be
						// changed during the walk.
						iterator1.remove();
					}
				}
			}
		}
	}

	private Operador obtenerOperadorIndividuoActualizado(Adherente adherente, Map loggerMap) throws Exception,
			ElementNotFoundException, ApplicationException {
		// An operator matching the adherente's own document is reused; otherwise personal data are
		// fetched and a new operator is built.
		Operador operador = adherente.obtainOperadorByDocument(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc());
		
		if (operador == null) {
			
			Map operatorMap = buscarDatosPersonalesEnARCO(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(),
					adherente.getProvDoc().getBusinessPK(), loggerMap);
			// toString fails when the lookup result lacks either name key.
			String operatorLastName = operatorMap.get("operador_apellido").toString();
			String operatorName = operatorMap.get("operador_nombre").toString();
		
			operador = new Operador();
			operador.setAdherente(adherente);
			operador.setName(operatorName);
			operador.setLastName(operatorLastName);
			operador.setTipoDoc(adherente.getTipoDoc());
			operador.setNroDoc(adherente.getNroDoc());
			operador.setProvinciaEmisora(adherente.getProvDoc());
			operador.setCreationDate(Calendar.getInstance().getTime());
			operador.setIsSecure(new Boolean(false));
		}
		
		// Status comes from the settings for the "next adherente registration" action.
		operador.setStatus(settings.obtenerEstadoOperador(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE)));
		operador.setActive(null);
		// Components, functions and daily limits are always reset, while existing operator
		// accounts are kept and only created when null.
		operador.setComponents(CollectionFactory.createSet());
		operador.setFunctionsOperator(CollectionFactory.createSet());
		if (operador.getOperatorAccounts() == null) {
			operador.setOperatorAccounts(CollectionFactory.createSet());
		}
		operador.setIsSignatory(new Boolean(true));
		operador.setDailyAmountLimits(CollectionFactory.createSet());
		return operador;
	}
	
	private void guardarDatosEmpresa(Map datos, Adherente adherente, TransactionLogEvent event) throws Exception {
	
		String msg = "Adherente EMPRESA. Inicio almacenamiento de datos especificos";
		logger.info(msg);
			
		// Each step runs only when its flag key is present and non-empty; the order shown is the
		// order the changes are applied.
		if (datos.get("agregar_cuenta") != null && !datos.get("agregar_cuenta").toString().equals("")) {
			agregarCuentas(datos, adherente);
		} 

		if (datos.get("agregar_operadores") != null && !datos.get("agregar_operadores").toString().equals("")) {
			guardarOperadores(datos, adherente, event);
			// Schemes are refreshed right after operators are saved, so status or signatory
			// changes from that step are applied before later steps run.
			actualizarEsquemas(adherente);
		}
		
		if (datos.get("agregar_funciones_administracion") != null && !datos.get("agregar_funciones_administracion").toString().equals("")) {
			guardarFuncionesDeAdministracion(datos, adherente);
		}
			
		if (datos.get("agregar_atributos_cuentas") != null && !datos.get("agregar_atributos_cuentas").toString().equals("")) {
			guardarAtributosCuentas(datos, adherente, event);
		}

		if (datos.get("agregar_esquema") != null && ! datos.get("agregar_esquema").toString().equals("")) {
			guardarEsquemasFirma(datos, adherente);
		}
		
		if (datos.get("agregar_funciones_no_administracion") != null && !datos.get("agregar_funciones_no_administracion").toString().equals("")) {
			guardarAtributosOperador(datos, adherente);
		}
		
		msg = "Adherente EMPRESA. Fin almacenamiento de datos especificos";
		logger.info(msg + ".............[ OK ]\n");
	}

	/**
	 * Si un operador dejo de ser firmante o ya no esta activo
	 * se lo desactiva de todos los esquemas donde aparece
	 * @param adherente
	 */
	private void actualizarEsquemas(Adherente adherente) {
		
		Set operadores = adherente.getOperadores();
		if (operadores != null) {
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				// Only operators that are active (null active flag) and signatories keep their
				// schemes; all others are disabled in every active scheme of every account.
				if (operador.getActive() == null && operador.getIsSignatory()) {
					continue;
				} else {
					eliminarOperadorDeTodosLosEsquemasEnDondeAparece(adherente, operador);
				}
			}
		}

	}

	/**
	 * Se elimina al operador de los esquemas de esta cuenta
	 * @param operador
	 * @param cuenta
	 */
	private void eliminarOperadorDeTodosLosEsquemasDeLaCuenta(
			Operador operador, Account cuenta) {
		
		if (cuenta != null) {
			Set esquemas = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
			if (esquemas != null) {
				Iterator iterator = esquemas.iterator();
				while (iterator.hasNext()) {
					SignatureScheme esquema = (SignatureScheme) iterator.next();
					if (esquema.isSignatory(operador)) {
						// Schemes are disabled and given today's expiration date rather than
						// removed.
						esquema.setEnabled(new Boolean(false));
						esquema.setExpirationDate(DateUtils.getToday());
					}
				}
			}
		}
		
	}

	/**
	 * Se elimina al operador del esquema donde aparece si se desactivo o
	 * dejo de ser firmante
	 * @param adherente
	 * @param operador
	 */
	private void eliminarOperadorDeTodosLosEsquemasEnDondeAparece(
			Adherente adherente, Operador operador) {
		Set cuentas = adherente.getAccounts();
		if (cuentas != null) {
			Iterator iter = cuentas.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				eliminarOperadorDeTodosLosEsquemasDeLaCuenta(operador, cuenta);
			}
		}
	}

	private void guardarTargets(Map datos, Adherente adherente) {
		
		Set keys = datos.keySet();
		
		// Targets are replaced, not merged: every previous target is dropped before the keys are
		// read.
		adherente.setTargets(CollectionFactory.createSet());
		
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			if (key.startsWith("target_")) {
				// A key such as "target_42" stores "42" as the non-local key; any further
				// underscore parts are ignored.
				String datos_target[] = key.split("_");
				NonLocalId target = new NonLocalId();
				target.setApplicationDescription("CDCS Database");
				target.setTable("CDCS_TARGETS");
				target.setNonLocalKey(datos_target[1]);
				logger.info("Guardando Target [" + datos_target[1] + "]" + ".............[ OK ]\n");
				adherente.addTarget(target);
			}
		}
	}

	private void guardarAtributosOperador(Map datos, Adherente adherente) throws Exception {

		// toString throws NullPointerException when the entry is absent, so the null test below
		// only protects against a null toString result.
		String datosOperadorString = datos.get("operador_no_administrador_").toString();
		
		if (datosOperadorString != null && !datosOperadorString.equals("")) {
			// Expected format is "tipoDoc_nroDoc"; index 1 fails when there is no underscore.
			String datos_operador[] = datosOperadorString.split("_");
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			Set keys = datos.keySet();
			String[] perfiles = getPerfiles(datos);
			
			if (perfiles != null) {
				if (datos.get("tipoVista").equals("funciones")) {
					operador.cleanFuncionesNoAdministracion();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						agregarFuncionesNoAdministracionYLimitesAOperador(datos, operador, key, perfiles);
					}	
				}
				
				if (datos.get("tipoVista").equals("perfiles")) {
					actualizarFuncionesDePerfiles(adherente, operador, Boolean.FALSE, perfiles);
				}
				
				adherente.addOperador(operador);
			}
		}
		
	}
	
	private void guardarFuncionesDeAdministracion(Map datos, Adherente adherente) throws Exception {
		String datosOperadorString = datos.get("operador_administrador_").toString();
		
		// The value is expected as "tipoDoc_nroDoc"; fewer than two parts sends the flow to the
		// minimum-profile check instead.
		if (datosOperadorString != null && datosOperadorString.split("_").length >= 2) {
			String datos_operador[] = datosOperadorString.split("_");
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			
			// The operator needs its adherente set before validarPerfiles, which reads other
			// operators through it.
			if (operador.getAdherente() == null) {
				operador.setAdherente(adherente);
			}
			
			Set keys = datos.keySet();

			boolean validarMinimos = datos.get("validarPerfilesMinimosOperadores") != null ? true : false;
			String[] perfiles = getPerfiles(datos);
			// Validation runs before any function change, so a rejected profile selection leaves
			// the operator untouched.
			validarPerfiles(perfiles, operador, validarMinimos);

			if (perfiles != null) {
				if (datos.get("tipoVista").equals("funciones")) {
					operador.cleanFuncionesAdministracion();
					Iterator iter = keys.iterator();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						agregarFuncionesAdministracionYLimitesAOperador(datos, operador, key, perfiles);
					}
				}
				
				if (datos.get("tipoVista").equals("perfiles")) {
					actualizarFuncionesDePerfiles(adherente, operador, Boolean.TRUE, perfiles);
				}
				adherente.addOperador(operador);
			}
		} else if (!Boolean.valueOf(datos.get("isOperatorChange").toString())) {
			validateMinimumProfiles(adherente);
		}
		
	}

	private void actualizarPerfiles(Operador operador, String[] perfiles) {
		Set perfilesEnOperador = operador.getPerfilesEnOperador();
		
		if (perfilesEnOperador != null) {
			Iterator iter = perfilesEnOperador.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador)iter.next();
				boolean operadorTienePerfilSeleccionado = false;
				
				// Matched entries are nulled in the caller's array, so after this call perfiles
				// holds only profiles the operator did not already have.
				for (int i = 0; i < perfiles.length; i++) {
					if (perfiles[i] != null && perfilEnOperador.getIdProfile().toString().equals(perfiles[i])) {
						operadorTienePerfilSeleccionado = true;
						perfiles[i] = null;
					}
				}
				
				if (!operadorTienePerfilSeleccionado) {
					OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, perfilEnOperador.getIdProfile());
					
					Set funcionesDelPerfil = perfil.getFunctions();
					Iterator iterator = funcionesDelPerfil.iterator();
					while (iterator.hasNext()) {
						FunctionOperatorProfile funcionDelPerfil = (FunctionOperatorProfile) iterator.next();
						operador.removeFuncion(funcionDelPerfil.getFunction().getId());
					}
					// Removal goes through the iterator so the set can shrink while it is being
					// walked.
					iter.remove();
				}
			}
		}
	}

    private void validarPerfiles(String[] perfiles, Operador operador, boolean validarMinimos) throws ApplicationException {
        validateProfileBounds(PKConstants.OPERATOR_PROFILE_ADP, perfiles, operador, validarMinimos, 3, "operator.profile.adp.error");
        validateProfileBounds(PKConstants.OPERATOR_PROFILE_ACO, perfiles, operador, validarMinimos, 3, "operator.profile.aco.error");
    }

    private void validateProfileBounds(String profileBPK, String[] perfiles, Operador operator, boolean validarMinimos, int maxAssigned, String exceptionMessageResourceKey) throws ApplicationException {
        OperatorProfile profile = retrieveByBusinessPK(manager, OperatorProfile.class, profileBPK);
        if (profile != null) {
            Long profileId = profile.getId();
            int operatorsWithProfile = this.assignedProfilesQuantity(profileId, operator);
            if (contains(perfiles, profileId.toString())) {
                // The limit counts other active operators only, so with maxAssigned 3 a fourth
                // operator selecting the profile is rejected, while re-saving one of the three is
                // not.
                if (operatorsWithProfile == maxAssigned) {
                    throw new ApplicationException(exceptionMessageResourceKey, new Exception());
                }
            }
            if (validarMinimos) {
                // When minimums are checked, the profile must remain on at least one operator:
                // either another active operator holds it or the operator being saved selects it.
                if ((operatorsWithProfile < 1) && !contains(perfiles, profileId.toString())) {
                    throw new ApplicationException("operator.profiles.minimum.error", new Exception());
                }
            }
        }
    }

    /**
     * @param profileId: Id del Profile
     * @param operator: operador que se esta guardando
     * @return la cantidad de operadores activos que contienen al Profile elegido,
     * sin contar al operador que se esta guardando
     */
    private int assignedProfilesQuantity(Long profileId, Operador operator) {
        int result = 0;
        Adherente adherent = operator.getAdherente();
        Set operatorsWithProfile = adherent.getActiveOperatorsWithProfile(profileId);
        Iterator iter = operatorsWithProfile.iterator();
        while (iter.hasNext()) {
            Operador operatorWithProfile = (Operador) iter.next();
            // An operator is identified by document type business key plus document number, so the
            // one being saved is excluded even when it is a separate instance.
            if (!(operatorWithProfile.getTipoDoc().getBusinessPK().equals(operator.getTipoDoc().getBusinessPK()) && operatorWithProfile.getNroDoc().equals(operator.getNroDoc()))) {
                result++;
        	}
        }
        return result;
    }

	private void validateMinimumProfiles(Adherente adherent) throws ApplicationException {
        OperatorProfile profile = retrieveByBusinessPK(manager, OperatorProfile.class, PKConstants.OPERATOR_PROFILE_ADP);
        // Both ADP and ACO must each be held by at least one active operator; this check runs when
        // no administrator operator is supplied and the request is not an operator change.
        if ((adherent.getActiveOperatorsWithProfile(profile.getId()).size() < 1)) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
        }
        profile = retrieveByBusinessPK(manager, OperatorProfile.class, PKConstants.OPERATOR_PROFILE_ACO);
        if ((adherent.getActiveOperatorsWithProfile(profile.getId()).size() < 1)) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
        }
	}

    private boolean contains(final String[] array, String element) {
        for (int i = 0; i < array.length; i++) {
            if (element.equals(array[i])) {
                return true;
            }
        }
        return false;
    }

	private void actualizarFuncionesDePerfiles(Adherente adherente, Operador operador, Boolean esAdministracion, String[] perfiles) throws Exception {
		Set perfilesActuales = getPerfilesOperador(operador, esAdministracion);
		List perfilesSeleccionados = Arrays.asList(perfiles);

		List perfilesActualesIds = new LinkedList();
		List perfilesBorradosIds = new LinkedList();
		
		if (perfilesActuales != null) {
			Iterator iter = perfilesActuales.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilOper = (PerfilEnOperador) iter.next();
				perfilesActualesIds.add(perfilOper.getIdProfile());
			}
		}
		
		Iterator iter = perfilesActualesIds.iterator();
		while (iter.hasNext()) {
			Long idPerfil = (Long) iter.next();
			// Selected profiles arrive as strings and current ids as Long, so the comparison uses
			// the id's string form; a selected "7" matches stored id 7.
			if (!perfilesSeleccionados.contains(idPerfil.toString())) {
				perfilesBorradosIds.add(idPerfil);
			}
		}
		
		perfilesSeleccionados = null;
		
		for (int i = 0; i < perfiles.length; i++) {
			// new Long throws NumberFormatException on a non-numeric profile string; a null entry
			// is skipped.
			if (perfiles[i] != null && !perfilesActualesIds.contains(new Long(perfiles[i]))) {
				
				OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, new Long(perfiles[i]));
				Set funcionesDelPerfil = perfil.getFunctions();

				// An existing PerfilEnOperador with this id is reused, so a profile is never
				// duplicated on the operator.
				PerfilEnOperador perfilEnOperador = operador.getPerfilEnOperador(perfil.getId());
				if (perfilEnOperador == null) {
					perfilEnOperador = new PerfilEnOperador();
					perfilEnOperador.setIdProfile(perfil.getId());
				}
				
				perfilEnOperador.setEsAdministracion(perfil.getAdministration());
				operador.addPerfil(perfilEnOperador);
				
				Iterator iter1 = funcionesDelPerfil.iterator();
				while (iter1.hasNext()) {
					FunctionOperatorProfile funcionDelPerfil = (FunctionOperatorProfile) iter1.next();
					Long idFuncionDelPerfil = funcionDelPerfil.getFunction().getId();
					// Si la funcion del perfil existe en el contrato del adherente
					if (getAltaAdherenteServiceLocal().existFunctionOnContract(adherente.getContract(), idFuncionDelPerfil)) {
						boolean agregar = true;
						// Plain profiles always grant their functions; administration or signatory
						// profiles grant them only when the operator is a signatory, so a
						// non-signatory keeps the profile record without its functions.
						if (!perfil.getAdministration() && !perfil.getFirmantes()) {
							agregarFuncionAOperador(idFuncionDelPerfil, operador);
						}
						else {
							// El perfil es de administracion o de firmantes:
							// solo se agrega la funcion si el operador es firmante
							if (operador.esFirmante()) {
								agregarFuncionAOperador(idFuncionDelPerfil, operador);
							}
						}
					}
				}
			}
		}
		// Borrado de funciones perfiles asociadas al operador
		Iterator iter1 = perfilesBorradosIds.iterator();
		while (iter1.hasNext()) {
			Long idPerfilBorrado = (Long) iter1.next();
			// Profiles dropped from the selection are processed after new ones are added, so a
			// function shared by a kept-new profile and a dropped one is removed here; the order
			// decides the final function set.
			OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, idPerfilBorrado);
			Set funcionesDelPerfil = perfil.getFunctions();
			
			Iterator iterator = funcionesDelPerfil.iterator();
			while (iterator.hasNext()) {
				FunctionOperatorProfile funcion = (FunctionOperatorProfile) iterator.next();
				operador.removeFuncion(funcion.getFunction().getId());
			}
			
			operador.removePerfil(idPerfilBorrado);
		}
	}

    private AltaXMLAdherenteServiceLocal getAltaAdherenteServiceLocal()
            throws ServiceException {
        return (AltaXMLAdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AltaXMLAdherenteCommonService.class);
    }

    /**
     * Agregar las funciones de administracion al operador
     * @param operador
     * @param perfiles
     * @throws Exception
     */
    private void agregarFuncionesAdministracionYLimitesAOperador(Map datos, Operador operador, String key, String[] perfiles) 
    throws  Exception  {
       //- Agregar funciones de permisos de adminsitracion
       String function_key = "funcion_";//administracion
         
       this.agregarFuncionAOperador(operador,key,perfiles,function_key,1);
       // Agregar limites admin
       function_key = "limite_operacion_administradores_";
       this.agregarLimitePorOperadorServicioAOperador(datos,operador,key, function_key,4,3);
      
    }
    
    private String[] getPerfiles(Map datosForm) {
        Set keySet = datosForm.keySet();
        List perfilesList = new LinkedList();

        Iterator iter = keySet.iterator();
        
        while (iter.hasNext()) {
            String key = (String)iter.next();
            if (key.startsWith("perfil_") && datosForm.get(key) != null) {
              perfilesList.add(key.split("_")[1]);
            }
        }
        
        String[] perfiles = new String[perfilesList.size()];
        
        int i=0;
        Iterator iter1 = perfilesList.iterator();

        while (iter1.hasNext()) {
            String perfilesId = (String)iter1.next();
            perfiles[i++]=perfilesId;
        }
        return perfiles;
    }
    
    /**
     * Agrega la funcion al operador 
     * @param idFuncionDelPerfil
     * @param operador
     * @throws Exception
     */
    private void agregarFuncionAOperador(Long idFuncionDelPerfil, Operador operador) throws Exception  {
        Function funcion;
        FunctionOperator funcion_operador = operador.getFunctionOperator(idFuncionDelPerfil.toString());
        if(funcion_operador == null){
            funcion_operador = new FunctionOperator();
            funcion=
                retrieveByPK(manager,Function.class,idFuncionDelPerfil);

             funcion = (Function) retriever. retrieveFullObject(funcion);

            funcion_operador.setFunction(funcion);
        }
        else{
            funcion = fsl.getFunction(funcion_operador);
        }
        funcion_operador.setEnabled(new Boolean(true));

        // se agrega el componente al operador
        ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
        if(componente == null){
            componente = new ComponentOperator();
            componente.setComponent(funcion.getComponent());
        }
        else {
            componente.setServiceLimits(CollectionFactory.createSet());
        }
        componente.setEnabled(new Boolean(true));

        operador.addComponent(componente);
        operador.addFunctionOperator(funcion_operador);
        logger.info(new StringBuilder().append("Agregando funcion de administracion [")
             .append(funcion.getCode()).append("] a operador [")
             .append(operador.getName()).append("]")
             .append(".............[ OK ]\n")
             .toString());
    }


    /**
     * @param datos
     * @param operador
     * @param key
     * @param perfiles
     * @throws Exception
     */
    private void agregarFuncionesNoAdministracionYLimitesAOperador(Map datos, Operador operador, String key, String[] perfiles) 
    throws  Exception {

       //- Agregar funciones de permisos de operador
       String function_key = "no_funcion_";//operador
        
       this.agregarFuncionAOperador(operador,key,perfiles,function_key,2);
       //-----------------------------------------------------------------------------------
       // Agregar limites operador
       function_key = "limite_operacion_no_administradores_";
       this.agregarLimitePorOperadorServicioAOperador(datos,operador,key, function_key,5,4);
       
    }
    
    
    /**
     * Agrega los limites por operador servicio
     * @param operador
     * @param key
     */
    private void agregarLimitePorOperadorServicioAOperador(Map datos, Operador operador, String key, String limitRecognitionPattern, int componentIdIndex, int currencyPkIndex) 
    throws Exception {
          if (key.startsWith(limitRecognitionPattern)) {
                   
                  String[] datos_limite = key.split("_");
                // operador-servicio limite --- componente operador
                  Component componente =
                        retrieveByPK(manager,Component.class, Long.decode(datos_limite[componentIdIndex]));
                
                  componente = (Component) retriever. retrieveFullObject(componente);
                  
                  ComponentOperator componenteOperador = operador.getComponentOperator(componente.getId().toString());
                  if(componenteOperador == null){
                      componenteOperador = new ComponentOperator();
                      componenteOperador.setComponent(componente);
                  }
                  String limite_ammount = datos.get(key).toString().trim();
                  Double ammoutLimitDouble = null;
                  if (!limite_ammount.equals("")) {
                      ammoutLimitDouble = NumberFormaterCBK.parse(limite_ammount, Constants.APPLICATION_LOCALE, 2, 2);
                  }
                  
                  Limit limite = componenteOperador.getServiceLimit(datos_limite[currencyPkIndex]);
                  if(limite == null){
                      if (ammoutLimitDouble != null) {
                          limite = this.buildLimit(PKConstants.LIMITE_POR_OPERADOR_SERVICIO,new Long(datos_limite[currencyPkIndex]),ammoutLimitDouble);
                      }
                  }
                  else {
                      limite.setAmount(ammoutLimitDouble);
                  }
                  
                  if (limite != null) {
                      componenteOperador.addServiceLimit(limite);    
                  }
                  
                  componenteOperador.setEnabled(new Boolean(true));
                  operador.addComponent(componenteOperador);
                    
          }
        	
    }

    /**
     * Agrega el operador a la funcion.
     * @param operador
     * @param key
     * @param perfiles
     * @throws Exception
     */
    private void agregarFuncionAOperador(Operador operador, String key, String[] perfiles, String functionRecognitionPattern, int indexFuncionId) 
    throws Exception {
        if (key.startsWith(functionRecognitionPattern)) {
            
            String[] datosFuncion = key.split("_");
            
            //-- agrega funcion
            Function funcion;
	        FunctionOperator funcionOperador = operador.getFunctionOperator(datosFuncion[indexFuncionId]);

            if (funcionOperador == null) {
                funcionOperador = new FunctionOperator();
                funcion =
                    retrieveByPK(manager,Function.class,Long.decode(datosFuncion[indexFuncionId]));
                funcion = (Function) retriever. retrieveFullObject(funcion);
                funcionOperador.setFunction(funcion);
            }
            else{
                funcion = fsl.getFunction(funcionOperador);
            }
            funcionOperador.setEnabled(new Boolean(true));
            
            ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
            if (componente == null) {
                componente = new ComponentOperator();
                componente.setComponent(funcion.getComponent());
            }
            
            componente.setEnabled(new Boolean(true));
            operador.addComponent(componente);
            operador.addFunctionOperator(funcionOperador);
            
            logger.info(new StringBuilder().append("Agregando funcion [")
                         .append(funcion.getId().toString()).append("] a operador [")
                         .append(operador.getName()).append(" ").append(operador.getLastName()).append("]")
                         .append(".............[ OK ]\n")
                         .toString());
        }
    }
    
    
    /**
     * Verifica si el map contiene una clave similar a key.
     * @param keys
     * @param key
     * @return
     */
    private boolean hasKey(Set keys, String key) {
        Iterator iter = keys.iterator();

        while (iter.hasNext()) {
            String element = (String)iter.next();
            if (element.startsWith(key)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Guarda los esquemas de firma de las cuentas.
     * @param datos
     * @param adherente
     */
    private void guardarEsquemasFirma(Map datos, Adherente adherente) 
    throws Exception {
        if (datos.get("esquema_firma") != null && !datos.get("esquema_firma").toString().equals("")) {
            
            String[] datos_cuenta = datos.get("cuenta_esquema").toString().split("_");
            String accountByNumber = datos_cuenta[0];
            String[] lineas_esquema = datos.get("esquema_firma").toString().split("%");
            
            Account account = AccountBuilder.newInstance().withNumeroCuenta(accountByNumber).withType(datos_cuenta[2]).buildTransient();
            
            Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));
            
            // conserva los esquemas no activos o con fecha de expiracion
            Set esquemasNoActivos = cuenta.findSignatureSchemes(new Predicate() {
                public boolean evaluate(Object element) {
                    SignatureScheme esquema = (SignatureScheme) element;
                    return !esquema.getEnabled() || esquema.getExpirationDate() != null;
                }});
            
            cuenta.setSignatureSchemes(CollectionFactory.<SignatureScheme>createSet());
            if (!CollectionUtils.isEmpty(esquemasNoActivos)) {
                cuenta.findSignatureSchemes(null).addAll(esquemasNoActivos);
            }
            
            for (int i=0; i<lineas_esquema.length; i++) {
                String[] campos_esquema = lineas_esquema[i].split("@");
                if(campos_esquema.length > 0){
                    String accion = campos_esquema[0];
                    String limite_ammount = campos_esquema[1];
                    SignatureScheme esquema = new SignatureScheme();
                    
                    for (int j=2; j<campos_esquema.length; j++) {
                        String[] datos_operador = campos_esquema[j].split("_");
                        String operadorTipoDoc = datos_operador[0];
                        String operadorNroDoc = datos_operador[1];
                        Operador operador = adherente.obtainOperadorByDocument(operadorTipoDoc, operadorNroDoc);
                        esquema.addSignatoryOperator(operador);
                        
                        if (accion.equals("deleted")) {
                            // chequea si el operador está en las nuevas lineas de esquemas y si lo está evita borrarle su esquema
                            // buscando el operador en el resto de las lineas de esquema
                            boolean aux = true;
                            for(int k=0; k<lineas_esquema.length;k++){
                                String[] camposEsquemaCompara = lineas_esquema[k].split("@");
                                String accionCompara = camposEsquemaCompara[0];
                                if(!accionCompara.equals("deleted")){
                                    for (int l=2; l<camposEsquemaCompara.length; l++){
                                        String[] datosOperadorCompara = camposEsquemaCompara[l].split("_");
                                        if(datosOperadorCompara[0].equals(operadorTipoDoc) && datosOperadorCompara[1].equals(operadorNroDoc) ){
                                           aux = false; 
                                           k=lineas_esquema.length;
                                        }
                                    }
                                }
                            }
                            if( aux ){
                               operador.delFromSignatureScheme(cuenta);    
                            }
                            
                        } else {
                            operador.addedToSignatureScheme(cuenta);
                        }
                    }
                    
                    limite_ammount = limite_ammount.trim();
                    Double ammoutLimitDouble = null;
                    if (!limite_ammount.equals("")) {
                    	try {
                    		ammoutLimitDouble = new Double(limite_ammount);
                    	} catch(NumberFormatException e) { 
                    		ammoutLimitDouble = NumberFormaterCBK.parse(limite_ammount);
                    	}
                    }
                    
                    if (ammoutLimitDouble != null) {
                    	Limit limite = this.buildLimit(PKConstants.LIMITE_POR_ESQUEMA_DE_FIRMAS, cuenta.getCurrency().getBusinessPK(), ammoutLimitDouble);
                        esquema.addSchemeLimit(limite);
                    }
                    
                    if (accion.equals("new") || accion.equals("modified")) {
                        esquema.setEnabled(new Boolean(true));
                        cuenta.addSignatureScheme(esquema);
                        logger.info(new StringBuilder().append("Agregando esquema  a cuenta [")
                                     .append(cuenta.getNumeroCuenta()).append("]")
                                     .append(".............[ OK ]\n")
                                     .toString());
                    }
                    else if (accion.equals("deleted")) {
                        esquema.setEnabled(new Boolean(false));
                        esquema.setExpirationDate(DateUtils.getToday());
                        cuenta.addSignatureScheme(esquema);
                        logger.info(new StringBuilder().append("Eliminando esquema  a cuenta [")
                                     .append(cuenta.getNumeroCuenta()).append("]")
                                     .append(".............[ OK ]\n")
                                     .toString());
                    }
                }
            }
        }
    }

    /**
     * Guarda los atributos de las cuentas para cada uno de los operadores del adherente
     * @param datos
     * @param adherente
     * @param event 
     */
    private void guardarAtributosCuentas(Map datos, Adherente adherente,
    		TransactionLogEvent event) throws Exception {
    	
    	Set keys = datos.keySet();
    	
        // (1) disable all accounts for each operator as soon as these accounts exist for each operator
        adherente.disableOperatorsAccounts();
        
        Iterator iter = keys.iterator();
        while(iter.hasNext()){
            String key = iter.next().toString(); 
            if (key.startsWith("consulta_") || key.startsWith("opera_")) {
                String[] datos_atributo = key.split("_");
                

                Operador operador = adherente.obtainOperadorByDocument(datos_atributo[2], datos_atributo[3]);
                OperatorAccounts cuenta_operador = operador.getAccountByNumberAndType(datos_atributo[1], datos_atributo[4]);
                
                // (2a.1) if cuenta_operador do not exist in local db, we create it
                if(cuenta_operador == null){
                    cuenta_operador = new OperatorAccounts();
                    Account cuenta = adherente.obtainAccountByNumberAndType(datos_atributo[1], datos_atributo[4]);
                    cuenta_operador.setAccount(cuenta);
                    cuenta_operador.setIsReadable(new Boolean(false));
                    cuenta_operador.setIsSignatory(new Boolean(false));
                    cuenta_operador.setIsWritable(new Boolean(false));
                    logger.info(new StringBuilder().append("Agregando cuenta [").append(cuenta.getNumeroCuenta())
                                .append("] a operador [").append(operador.getName()).append("]")
                                .append(".............[ OK ]\n")
                                .toString());
                }
                
                // (2a.2) Finally, turn on the enable flag
                cuenta_operador.setEnabled(new Boolean(true));
                if (key.startsWith("consulta_")) {
                    cuenta_operador.setIsReadable(new Boolean(true));
                } else {
                    cuenta_operador.setIsWritable(new Boolean(true));
                }
                
                // (2b) signatory schemes are only set for operators that can sign
                if(operador.getIsSignatory()) {
                
                    String formaDeOperarPorCuenta = formaDeOperarPorCuenta(operador,cuenta_operador.getAccount() , event);
                    if(!formaDeOperarPorCuenta.equals("")){
                        cuenta_operador.setIsSignatory(new Boolean(true));
                        cuenta_operador.setSchemaComposition(formaDeOperarPorCuenta);
                    } 
                }
                
                // (2c) We add the relation between cuenta_operador and operador
                operador.addOperatorAccount(cuenta_operador);
                
            }
        }
        
    	
    }

    /**
     * A partir de un operador y una cuenta obtengo la forma de operar en la cuenta, descartando
     * los firmantes dados de baja. El firmante se identifica por tipo y numero de documento del operador.
     * @param operador
     * @param cuenta
     * @param event 
     * @return
     */
    private String formaDeOperarPorCuenta(Operador operador , Account cuenta, TransactionLogEvent event) throws Exception {
    	
    	final Collection output = cuenta.getSignatureOperatorsCollection();
    	
    	if ( output != null) {
	    	Iterator iter = output.iterator();
	    	// itero regustros 
    		while(iter.hasNext()){
    			HashMap opHost = (HashMap) iter.next();

                if (!opHost.get("NDOCUMENTO").toString().trim().equals("")){
                    boolean dadoDeBaja = this.operadorDadoDeBaja( opHost.get("FECBAJA").toString().trim());
                    
                    if (!dadoDeBaja && ((new Long(opHost.get("NDOCUMENTO").toString())).toString().equals(operador.getNroDoc()) && opHost.get("TDOCUMENTO").toString().equals(operador.getTipoDoc().getBusinessPK()))) {
                        String formaOperar = opHost.get("FORMAOPERAR").toString();
                        if (formaOperar.length() == 1) {
                           formaOperar = "0" + formaOperar;
                        }
                  	   return formaOperar;
                    }
                }
    		}
    	}
    	
    	
    	return "";
    }
    
    
    
  
    /**
     * 
     * @param datos
     * @param adherente
     * @param event 
     */
    private void guardarOperadores(Map datos, Adherente adherente, TransactionLogEvent event)       
    throws Exception {
        Set keys = datos.keySet();
        
        // disable operators before adding operators that belong to this process
        adherente.disableOperators();
        
        Iterator iter = keys.iterator();

        //Operadores que firman

        while (iter.hasNext()) {
            String key = iter.next().toString();
            if (key.startsWith("operador_firmante_") && !datos.get(key).toString().trim().equals("")) {

                String[] operador_data = key.split("_");
                String tDoc = operador_data[2];
                String nDoc = operador_data[3];
                String nombre = operador_data[4];
                String apellido = operador_data[5];
                String provinciaDoc = operador_data[6];
                String cuil = operador_data[7];
                
                Operador operador = adherente.obtainOperadorByDocument(tDoc, nDoc);

                boolean nuevo = false;
                
                if (operador == null) {
                    operador = new Operador();
                    nuevo = true;
                    
                    TipoDocumento tipoDocumento =
                        retrieveByBusinessPK(manager,TipoDocumento.class, tDoc);
                    tipoDocumento = (TipoDocumento) retriever. retrieveFullObject(tipoDocumento);
                    operador.setTipoDoc(tipoDocumento);
                    operador.setNroDoc(nDoc);
                    operador.setName(nombre);
                    operador.setLastName(apellido);

                    operador.setCreationDate(Calendar.getInstance().getTime());

                    // provincia emisora del documento
                    Province provincia = retrieveByBusinessPK(manager, Province.class, provinciaDoc);
                    provincia = (Province) retriever.retrieveFullObject(provincia);
                    operador.setProvinciaEmisora(provincia);

                    logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" " +
                                "at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
                    operador.setStatus( settings.obtenerEstadoOperador( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE) ));                    
                } else {
                    // (1) reset the active flag of an operator that already exists in local db
                    operador.setActive(null);
                }
                
                operador.setIsSignatory(new Boolean(true));
                operador.setAdherente(adherente);
                operador.setCuilt(cuil);
                
                operador.setDailyAmountLimits(CollectionFactory.<Limit>createSet());
                
                Iterator iterator = keys.iterator();
                
                //Limites
                while (iterator.hasNext()) {
                    String element = iterator.next().toString();
                    if (element.startsWith("operador_limite_") && element.endsWith(tDoc + "_" + nDoc)) {
                         String[] limite_data = element.split("_");
                         if (datos.get(element) != null && !datos.get(element).toString().trim().equals("")) {
                             operador.addDailyAmountLimit(this.buildLimit(PKConstants.LIMITE_DIARIO_POR_OPERADOR,
                                                                          Long.decode(limite_data[2]),
                                                                          NumberFormaterCBK.parse(datos.get(element).toString())));
                         }
                    }
                }
                adherente.addOperador(operador);
                logger.info(new StringBuilder().append("Agregando operador firmante[").append(operador.getName())
                                                   .append("]").append(".............[ OK ]\n")
                                                   .toString());
            }
        }
        

        // Operadores que no firman
        if (datos.get("operadores") != null && !datos.get("operadores").toString().equals("")) {
            
            String[] operadores_linea = datos.get("operadores").toString().split("%");
            
            for (int i=0; i<operadores_linea.length; i++) {

                String[] operador_campos = operadores_linea[i].split("@");
                String tDoc = operador_campos[0];
                String nDoc = operador_campos[1];
                String nombre = operador_campos[2];
                String apellido = operador_campos[operador_campos.length-1];
                
                Operador operador = adherente.obtainOperadorByDocument(tDoc, nDoc);
                
                boolean nuevo = false;

                if (operador == null) {
                    operador = new Operador();
                    nuevo = true;
                    
                    TipoDocumento tipoDocumento = 
                        retrieveByBusinessPK(manager, TipoDocumento.class, tDoc);
                    tipoDocumento = (TipoDocumento) retriever. retrieveFullObject(tipoDocumento);
                    operador.setTipoDoc(tipoDocumento);
                    operador.setNroDoc(nDoc);
                    operador.setName(nombre);
                    operador.setLastName(apellido);
                    
                    operador.setCreationDate(Calendar.getInstance().getTime());
                    operador.setStatus( settings.obtenerEstadoOperador( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE) ));
                    
                    logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" " +
                            "at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());                        
                    
                } else {
                    // (1) reset the active flag of an operator that already exists in local db
                    operador.setActive(null);
                }
                
                
                operador.setIsSignatory(new Boolean(false));
                operador.setProvinciaEmisora((Province)retriever.retrieveFullObject(retrieveByBusinessPK(manager, Province.class, "00")));
                
                operador.setDailyAmountLimits(CollectionFactory.<Limit>createSet());
                
                //Limites
                if ((operador_campos.length - 4) > 0) {
                    for (int j=3; j<(operador_campos.length-1); j++) {
                        
                        String[] datos_limite = operador_campos[j].split("_");
                          if (datos_limite.length > 1) {
                              operador.addDailyAmountLimit(this.buildLimit(PKConstants.LIMITE_DIARIO_POR_OPERADOR,
                                                                Long.decode(datos_limite[0]),
                                                                NumberFormaterCBK.parse(datos_limite[1])));
                          }
                    }
                }
                adherente.addOperador(operador);
                logger.info(new StringBuilder().append("Agregando operador no firmante[").append(operador.getName())
                                               .append("]").append(".............[ OK ]\n")
                                               .toString());
            }

        }
    }

	/**
	 * A null set or no match returns null.
	 */
	private Limit retrieveLimit(Set limits, Long limitTypeBusinessPk,
			Long currencyBusinessPk) {

		Limit currentLimit = null;

		if (limits != null) {
			for (Iterator iterator = limits.iterator(); iterator.hasNext();) {
				currentLimit = (Limit) iterator.next();
				// The first limit that matches both the type and currency business keys is
				// returned. A limit with a null type or currency throws NullPointerException.
				if (currentLimit.getLimitType().getBusinessPK().equals(
						limitTypeBusinessPk)
						&& currentLimit.getCurrency().getBusinessPK().equals(
								currencyBusinessPk)) {
					return currentLimit;
				}
			}
		}
		return null;
	}

	private Limit buildLimit(Long limitTypeBusinessPk, Long currencyBusinessPk,
			Double amount) throws Exception {

		// Both lookups are by business key and are then fully loaded. A business key that is not
		// found is passed on to retrieveFullObject as it stands.
		LimitType limitType = retrieveByBusinessPK(manager,
				LimitType.class, limitTypeBusinessPk);
		limitType = (LimitType) retriever.retrieveFullObject(limitType);

		Currency currency = retrieveByBusinessPK(manager,
				Currency.class, currencyBusinessPk);
		currency = (Currency) retriever.retrieveFullObject(currency);

		return buildLimit(limitType, currency, amount);
	}

	private Limit buildLimit(LimitType limitType, Currency currency,
			Double ammount) {
		Limit limit = new Limit();
		limit.setLimitType(limitType);
		limit.setCurrency(currency);
		limit.setAmount(ammount);
		return limit;
	}

	private void updateLimit(Limit limit, Double amount) {
		limit.setAmount(amount);
	}

	private void guardarCuentasExclusivas(Map datos, Adherente adherente) {

		Set cuentas = adherente.obtainLinkedAccounts();
		Set componentes = adherente.getContract().getContractComponents();
		Set keys = datos.keySet();
		// The wizard items are replaced with a fresh set on each call, so exclusive-account
		// markers from an earlier save do not accumulate.
		Set wizardsSettings = CollectionFactory.createSet(); 
		adherente.setWizardItems(wizardsSettings);
		
		Iterator iter = cuentas.iterator();
		while (iter.hasNext()) {
			Account cuenta = (Account) iter.next();
			// This builds the "<number>_<type>" suffix that the "exclusiva_" keys end with. The
			// type is trimmed so that padded types still match.
			String numero = cuenta.getNumeroCuenta() + "_"
					+ cuenta.getType().trim();

			// The account's components are reset here and rebuilt from the contract components
			// below.
			cuenta.setComponents(CollectionFactory.createSet());
			
			boolean exclusiva = false;
			Iterator i = keys.iterator();
			while (i.hasNext()) {
				String key=i.next().toString();

				// The suffix match only decides whether the account has any exclusive selection at
				// all. Each matching key is recorded as a wizard item.
				if (key.startsWith("exclusiva_") && key.endsWith(numero)) {
					exclusiva = true;
					WizardExclusiveAccount wiz=new WizardExclusiveAccount();
					wiz.setKey(key);
					adherente.getWizardItems().add(wiz);
				}
			}

			Iterator iterator = componentes.iterator();
			while (iterator.hasNext()) {
				ContractComponent componente = (ContractComponent) iterator
						.next();

				String id_componente = componente.getPackageComponent()
						.getComponent().getId().toString();
				boolean agregar = false;

				if (exclusiva) {

					Iterator i1 = keys.iterator();
					while (i1.hasNext()) {
						String key=i1.next().toString();
						String name="exclusiva_" + id_componente;
						// When the account is exclusive, a component is linked only if its exact
						// key "exclusiva_<componentId>_<number>_<type>" was submitted.
						if (key.equals(name + "_" + numero)) {
							agregar = true;
							break;
						}
					}

					if (!agregar) {
							/**
							 * verificando si existe componente rel. a
							 * operacion.
							 **/
							String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();
							Map parameters = CollectionFactory.createMap();
							parameters.put("compBusinessPK", compBussPK);

							IQuery query = new NamedQuery(Component.class, "compOperationRel.search.by.compBusinessPK", parameters) ;

							List result = select(manager, query);

							// A component that has no operation relation is not subject to
							// exclusivity, so it is still linked to an exclusive account.
							if (result == null || result.isEmpty())
								agregar = true;
					}
				} else {
					// An account with no exclusive keys is linked to every contract component.
					agregar = true;
				}

				if (agregar) {
					// The link is set on both sides, so that the account and the component each
					// reference the other.
					cuenta.addComponent(componente);
					componente.addAccount(cuenta);

					logger
							.info("Agregando cuenta["
									+ cuenta.getNumeroCuenta()
									+ "] a componente ["
									+ componente.getPackageComponent()
											.getComponent().getCode() + "]"
									+ ".............[ OK ]\n");
				}
			}
		}
	}

	private void agregarCuentas(Map datos, Adherente adherente)
			throws Exception {
		// Every account is expired up front. Only those listed again under a cuenta_ key are
		// reactivated or added below, so accounts that are left out stay expired.
		adherente.expireAccounts();
		Iterator iter = datos.keySet().iterator();

		while (iter.hasNext()) {
			String key = (String) iter.next();

			if (key.startsWith("cuenta_")) {

				// Keys have the form "cuenta_<type>_<number>", so cuenta[1] is the account type
				// and cuenta[2] the account number. The number itself must not contain "_", or the
				// split shifts the parts.
				String[] cuenta = key.split("_");
				// The number is expected as "bank-branch-account" with at most one "/" removed
				// first. For example, "191/-045-12345" becomes {"191","045","12345"}. Fewer than
				// three dash parts throws on numero[2].
				String[] numero = cuenta[2].replaceFirst("/", "").split("-");

				// The value of the cuenta_ key is the minimum operator count. It is decoded with
				// Short.decode, so a non-numeric or out-of-range value throws
				// NumberFormatException.
				String forma_operar = datos.get(key).toString();

				Account account = adherente.obtainAccountByNumberAndType(cuenta[2],cuenta[1]);
				if(account==null){
					account = new Account();
					account.setMinOperatorsInSchema(Short.decode(forma_operar));
					account.setBank(numero[0]);
					account.setSucursal(numero[1]);
					account.setNumber(numero[2]);
					account.setType(cuenta[1]);
					
					Currency moneda;
					// The dollar types (PKConstants CA U$S and CC U$S) are dollar accounts and any other type is pesos. Among the
					// peso types, "1" and "0" get savings or checking descriptions and everything
					// else is described as a credit card.
					if (!(cuenta[1].equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US) || cuenta[1].equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US))) {
						moneda = retrieveByBusinessPK(manager, Currency.class,
								PKConstants.CURRENCY_PESO_PK);
						if(cuenta[1].equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO)){
							account.setDescription("Caja Ahorro " +	moneda.getSymbol());
							account.setShortDescription("CA"+moneda.getSymbol());
						}
						else{
							if(cuenta[1].equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE)){
								account.setDescription("Cuenta Corriente " + moneda.getSymbol());
								account.setShortDescription("CC"+moneda.getSymbol());
							}
							else{
								account.setDescription("Tarjeta de Credito");
								account.setShortDescription("TC");
							}
						}
					} else {
						moneda = retrieveByBusinessPK(manager, Currency.class,
								PKConstants.CURRENCY_DOLAR_PK);
						if(cuenta[1].equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US)){
							account.setDescription("Caja Ahorro " +	moneda.getSymbol());
							account.setShortDescription("CA"+moneda.getSymbol());
						}
						else{
							account.setDescription("Cuenta Corriente " +	moneda.getSymbol());
							account.setShortDescription("CC"+moneda.getSymbol());
						}
					}
					// The currency fetched by business key is replaced with the fully loaded
					// object before it is attached to the account.
					moneda = (Currency) retriever.retrieveFullObject(moneda);
					account.setCurrency(moneda);
				}
				else{
					// A matching account that already exists is reactivated by clearing its active
					// marker. This undoes the expireAccounts call made at the start of the method.
					account.setActive(null);
				}
				// The order is cleared first, so an account with no "orden_" entry, or an empty
				// one, ends up with no priority order.
				account.setPriorityOrder(null);

				// Only the presence of the "vincular_<number>_<type>" key matters. Its value is
				// never read.
				if (datos.get("vincular_" + cuenta[2] + "_" + cuenta[1]) != null)
					account.setLinked(new Boolean(true));
				else
					account.setLinked(new Boolean(false));

				if((datos.get("orden_" + cuenta[2] + "_" + cuenta[1]) != null) && (!datos.get("orden_" + cuenta[2] + "_" + cuenta[1]).toString().equals(""))) {
					account.setPriorityOrder(Short.decode(datos.get("orden_" + cuenta[2] + "_" + cuenta[1]).toString()));
				}
				
				adherente.addAccount(account);

				logger.info("Agregando cuenta[" + account.getNumeroCuenta()
						+ "]. ?Vinculada? [" + account.getLinked().toString()
						+ "]" + ".............[ OK ]\n");
			}
		}
	}
	
	private void agregarCuentasIndividuo(Map datos, Adherente adherente)
		throws Exception {
		// This follows the same expire-then-reactivate rule as agregarCuentas, but new accounts
		// get a minimum of one operator and no priority order is handled.
		adherente.expireAccounts();
		Iterator iter = datos.keySet().iterator();

		while (iter.hasNext()) {
			String key = (String) iter.next();

			if (key.startsWith("cuenta_")) {

				String[] cuenta = key.split("_");
				String[] numero = cuenta[2].replaceFirst("/", "").split("-");
	
				Account account = adherente.obtainAccountByNumberAndType(cuenta[2],cuenta[1]);
				if(account==null){
					account = new Account();
					account.setMinOperatorsInSchema(new Short("1"));
					account.setBank(numero[0]);
					account.setSucursal(numero[1]);
					account.setNumber(numero[2]);
					account.setType(cuenta[1]);
					
					setAccountCurrencyAndDescription(account, cuenta[1]);
					
				}
				else{
					account.setActive(null);
				}

				if (datos.get("vincular_" + cuenta[2] + "_" + cuenta[1]) != null)
					account.setLinked(new Boolean(true));
				else
					account.setLinked(new Boolean(false));
				logger.info("Agregando cuenta[" + account.getNumeroCuenta()
						+ "]. ?Vinculada? [" + account.getLinked().toString()
						+ "]" + ".............[ OK ]\n");
				
				adherente.addAccount(account);

			}
		}
	}

	/**
	 * A null tipoCuenta throws NullPointerException. The type-to-currency mapping here must stay
	 * in line with the one inlined in agregarCuentas.
	 */
	public void setAccountCurrencyAndDescription(Account account, String tipoCuenta) throws Exception{
		Currency moneda = null;
		
		
		if (!(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US) || tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US))) {
			moneda = retrieveByBusinessPK(manager, Currency.class,
					PKConstants.CURRENCY_PESO_PK);
			if(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO)){
				account.setDescription("Caja Ahorro " +	moneda.getSymbol());
				account.setShortDescription("CA"+moneda.getSymbol());
			}
			else{
				if(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE)){
					account.setDescription("Cuenta Corriente " + moneda.getSymbol());
					account.setShortDescription("CC"+moneda.getSymbol());
				}
				else{
					account.setDescription("Tarjeta de Credito");
					account.setShortDescription("TC");
				}
			}
		} else {
			moneda = retrieveByBusinessPK(manager, Currency.class,
					PKConstants.CURRENCY_DOLAR_PK);
			if(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US)){
				account.setDescription("Caja Ahorro " +	moneda.getSymbol());
				account.setShortDescription("CA"+moneda.getSymbol());
			}
			else{
				account.setDescription("Cuenta Corriente " +	moneda.getSymbol());
				account.setShortDescription("CC"+moneda.getSymbol());
			}
		}
		moneda = (Currency) retriever.retrieveFullObject(moneda);
		account.setCurrency(moneda);
	}
	
	private Domicilio getDomicilio(Map datos) throws Exception {
		Domicilio domicilio = new Domicilio();

		// A missing "direccion" yields null rather than an empty address. The other keys (cp,
		// localidad, telefono, codigo_provincia, pais) are read without null checks and must be
		// present once "direccion" is.
		if (datos.get("direccion") == null)
			return null;
		
		String direccion = datos.get("direccion").toString();
		// The text must contain "Nro:", "Piso:" and "Dpto:" in that order, or a split yields one
		// element and indexing it throws ArrayIndexOutOfBoundsException. For example, "Mitre Nro:
		// 120 Piso: 3 Dpto: B" gives calle "Mitre", nro "120", piso "3", departamento "B".
		String calle = direccion.split("Nro:")[0].trim();
		String nro = direccion.split("Nro:")[1].split("Piso:")[0].trim();
		String piso = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[0].trim();
		String departamento = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[1].trim();
		
		domicilio.setCalle(calle);
		domicilio.setNumero(nro);
		domicilio.setPiso((piso));
		domicilio.setDepartamento(departamento);
		domicilio.setCodigoPostal(datos.get("cp").toString());
		domicilio.setLocalidad(datos.get("localidad").toString());
		domicilio.setTelefono(datos.get("telefono").toString());

		Province provincia = retrieveByBusinessPK(manager,
				Province.class, datos.get("codigo_provincia").toString());
		provincia = (Province) retriever.retrieveFullObject(provincia);
		domicilio.setProvincia(provincia);
		domicilio.setPais(datos.get("pais").toString());
		domicilio.setPrincipal(new Boolean(true));
		return domicilio;
	}

	/**
	 * Obtiene la siguiente informacion del adherent solicitado ( tipo de
	 * documento; numero de documento; descripcion tipo doc; provincia del
	 * documento; descripcion provincia)
	 * 
	 * @return especificado
	 */
	public String[] getTipoNumeroDocumento(String idXmlAdherente, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getTipoNumeroDocumento";
		try {
			// An id that is not decodable by Long.decode throws NumberFormatException. The error
			// is logged and rethrown.
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXmlAdherente));
			String[] result = new String[] {
					xmlAdherente.getDocumentType().getBusinessPK(),
					xmlAdherente.getDocumentNumber(),
					xmlAdherente.getDocumentType().getDescription(),
					xmlAdherente.getDocumentProvince().getBusinessPK(),
					xmlAdherente.getDocumentProvince().getDescription() };
			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtiene, para cada componente relacionado a una operacion y cada
	 * cuenta vinculada activa, las siguientes informaciones, ordenadas por
	 * tipo_componente y nombre_componente. i. id_componente ii.
	 * codigo_componente iii. tipo_componente iv. tipo_cuenta v. nro_cuenta.
	 * 
	 * @return especificado
	 */
	public List getCuentasExclusivas(String idXmlAdherente, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getCuentasExclusivas";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXmlAdherente));
			ArrayList cuentasExclusivas = new ArrayList();

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();

			if(cuentas.isEmpty())
				return cuentasExclusivas;
			
			// Duplicate contract components are removed first, so each component produces only one
			// set of rows per account.
			Set componentes = eliminarComponentesDuplicados(adherente.getContract().getContractComponents());
			Set tiposDeComponentes = CollectionFactory.createSet();

			// Obtiene todos los componentes
			Iterator i = componentes.iterator();
			while (i.hasNext()) {
				ContractComponent componente = (ContractComponent) i.next();

				String codigo_componente = componente.getPackageComponent()
						.getComponent().getCode();
				String nombre_componente = componente.getPackageComponent()
						.getComponent().getName();
				String id_componente = componente.getPackageComponent()
				.getComponent().getId().toString();
				String tipo_componente = componente.getPackageComponent()
						.getComponent().getComponentType().getCode();

				String compBussPK = componente.getPackageComponent()
						.getComponent().getBusinessPK();
				Map parameters = CollectionFactory.createMap();
				parameters.put("compBusinessPK", compBussPK);
				IQuery query = new NamedQuery(Component.class,
						"compOperationRel.search.by.compBusinessPK", parameters);

				List result = select(manager, query);
				if (result != null && result.size() > 0) {
					// Se obtienen las cuentas vinculadas
					
					Iterator iter = cuentas.iterator();
					while (iter.hasNext()) {
						Account cuenta = (Account) iter.next();

						// Only accounts that are linked and have no active marker (that is, not
						// expired) are listed. A null getLinked value would throw on unboxing.
						if(cuenta.getLinked() && cuenta.getActive() == null){
							String numero_cuenta = cuenta.getNumeroCuenta() ;
							String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;
							
							// Componentes con cuentas exclusivas
							Map elemento = CollectionFactory.createMap();
							elemento.put("tipo_componente", tipo_componente);
							elemento.put("codigo_componente", codigo_componente);
							elemento.put("nombre_componente", nombre_componente);
							elemento.put("id_componente", id_componente);
							elemento.put("numero_cuenta", numero_cuenta);
							elemento.put("tipo_cuenta", cuenta.getType());
							elemento.put("numero_cuenta_full", numero_cuenta_full);				
							
							cuentasExclusivas.add(elemento);
							
							tiposDeComponentes.add(tipo_componente);
						}
					}					
				}
			}
			
			// Agrego todos los tipos de componentes utilizados
			Iterator iter = tiposDeComponentes.iterator();
			while (iter.hasNext()) {

				String tipo_componente = (String) iter.next();
				
				// One blank row is added per component type. Sorting by tipo_componente then gives
				// each type a header row alongside its detail rows.
				Map elemento = CollectionFactory.createMap();
				elemento.put("tipo_componente", tipo_componente);
				elemento.put("codigo_componente", "");
				elemento.put("nombre_componente", "");
				elemento.put("id_componente", "");
				elemento.put("numero_cuenta", "");
				elemento.put("tipo_cuenta", "");
				elemento.put("numero_cuenta_full", "");
				
				cuentasExclusivas.add(elemento);
				
			}

			Collections.sort(cuentasExclusivas, new HashMapComparator("tipo_componente", "nombre_componente"));
			
			return cuentasExclusivas;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtiene las siguientes informaciones de las cuentas de los operadores
	 * del adherente solicitado:
	 * i. tipo_de_Cuenta
	 * ii. nro_de_cuenta
	 * iii. tipo_documento
	 * iv. numero_documento
	 * v. nombre_operador
	 * 
	 * @return especificado
	 */
	public List getCuentasOperadores(String idXmlAdherente, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getCuentasOperadores";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXmlAdherente));

			ArrayList cuentasOperadores = new ArrayList();
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			
			Set cuentas = adherente.obtainLinkedAccounts();
			Set tarjetas = adherente.obtainCreditCards();
			// Credit cards are added into the linked-accounts set so they also get operator rows.
			// This modifies the set returned by obtainLinkedAccounts.
			cuentas.addAll(tarjetas);
			
			Set operadores = adherente.getOperadores();
			Iterator iter = cuentas.iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();			
				String numero_cuenta = cuenta.getNumeroCuenta() ;
				String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;
				
				Iterator iterator = operadores.iterator();
				while (iterator.hasNext()) {
					Operador operador = (Operador) iterator.next();
					// Only operators with no active marker are listed.
					if(operador.getActive()==null){
						Map h = CollectionFactory.createMap();
	
						String tipoDoc = operador.getTipoDoc().getBusinessPK();
						String numeroDoc = operador.getNroDoc();
	
						h.put("numero_cuenta_full", numero_cuenta_full );
						h.put("numero_cuenta", numero_cuenta );
						h.put("tipo_documento", tipoDoc);
						h.put("numero_documento", numeroDoc);
						h.put("tipo_cuenta", cuenta.getType());
						StringBuffer operatorName = new StringBuffer();
						operatorName.append(operador.getLastName() != null ? operador.getLastName()+", " : "");
						operatorName.append(operador.getName() != null ? operador.getName() : "");
						h.put("nombre", tipoDoc + " " + numeroDoc + " - " + operatorName.toString());
	
						cuentasOperadores.add(h);
					}
				}
				
				// Each account also gets one row with empty operator fields, which groups with its
				// operator rows after the sort on numero_cuenta.
				Map h = CollectionFactory.createMap();
				h.put("numero_cuenta_full", numero_cuenta_full );
				h.put("numero_cuenta", numero_cuenta );
				h.put("tipo_cuenta", cuenta.getType());
				
				h.put("tipo_documento", "");
				h.put("numero_documento", "");
				h.put("numero_cuenta_full", numero_cuenta_full );
				h.put("nombre", "");
				
				cuentasOperadores.add(h);
				
			}
			Collections.sort(cuentasOperadores, new HashMapComparator("numero_cuenta"));
			return cuentasOperadores;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtains Plan components commission costs from a package ID.
	 * @param packageId
	 * @return	A list of Hashmaps, one per active commission section, each one with the component code and description.
	 * @throws Exception
	 */
    public List getCostGrid(Long packageId, Map loggerMap) throws Exception {

		String executorName = "XMLAdherenteEJB.getCostGrid";
		try {

        	// The result stays null when the package has no components, which is distinct from an
        	// empty list.
        	List result = null;

        	// A package id that is not found leaves pkg null, and the next line then throws.
        	com.dorberio.cbank.domain.component.Package pkg = retrieveByPK(manager,
        			com.dorberio.cbank.domain.component.Package.class, packageId);

    		if(pkg.getPackageComponents() != null) {
    			result = new LinkedList();
    			Iterator iter = pkg.getPackageComponents().iterator();
    			while(iter.hasNext()) {
    				PackageComponent element = (PackageComponent)iter.next();
    				if(element.getComisiones() != null){
    					Iterator iterator = element.getComisiones().iterator();
    					while(iterator.hasNext()) {
    						CommissionSection tramo = (CommissionSection)iterator.next();
    						// A section is included when it has no active marker and either has no
    						// end date or ends after the current moment.
    						if(tramo.getActive() == null && (tramo.getToDate() == null || 
    								tramo.getToDate().after(new java.sql.Date(System.currentTimeMillis())))) {
	    						Map tramoHM = tramo.toHashMap();
	    						tramoHM.put("components", element.getComponent().getCode());
	    						tramoHM.put("componentDescription", element.getComponent().getDescription());
	    						result.add(tramoHM);
    						}

    					}
    				}
    			}
    		}

    		if (result != null) {
    			Collections.sort(result, new HashMapComparator("components"));
    		}

        	return result;

        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

	
	/**
	 * Se la pasa el id de un xmladherente, se recupera de la base, y luego el tramo con el metodo adecuado (por id o por timestamp), 
	 * se lo actualiza con el changeDate si estaba en BD, y se devuelve el tramo con esos datos 
	 */
	@Override
	public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception{
		XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
		Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
		ContractCommissionSection tramo;
		if( tramo_id.startsWith("TS") ) {
			tramo = ad.getContract().getTramoTimeStamp(tramo_id);
		} else {
			tramo = ad.getContract().getTramoId(new Long(tramo_id));
		}
		
		
        ContractCommissionSection tramoEnDB = null;
        if( tramo.getId()!=null )
        	tramoEnDB = retrieveByPK(manager, ContractCommissionSection.class, tramo.getId());
        if( tramoEnDB!=null )
        	tramo.setChangeDate(tramoEnDB.getChangeDate());
		return tramo.toHashMap();
	}
	
	@Override
	public void eliminarTramos(String adherente_xml_id, String[] tramos, Map loggerMap) throws Exception{
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", adherente_xml_id);
		event.log("id", tramos);
		event.save(manager);

		String executorName = "XMLAdherenteEJB.eliminarTramos";
		
		XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
		Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
		try {
			for(int i=0; i<tramos.length; i++) {
				String msg = "Eliminando tramo [" + tramos[i] + "]";
				ContractCommissionSection tramo; 
				if( tramos[i].startsWith("TS") ) {
					tramo = ad.getContract().getTramoTimeStamp( tramos[i]);
				} else {
					tramo = ad.getContract().getTramoId( new Long(tramos[i]) );
				}
				tramo.setFechaBaja(new java.sql.Date(new Date().getTime()));
				
				msg = "Generando XMLAdherente a partir de Adherente {id=" + ad.getId() + ", nroDoc=" + ad.getNroDoc() + ", {TipoDocumento businessPK=" + ad.getTipoDoc().getBusinessPK() + "}}";
				xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(ad));
				logger.info(msg + ".............[ OK ]\n");
				
				msg = "Storing XMLAdherente " + xmlAdherente.getId();
				store(manager, xmlAdherente);
				logger.info(msg + ".............[ OK ]\n");
				
			}
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}
	
	
	@Override
	public void guardarTramos(String adherente_xml_id, Map datos, Map loggerMap) throws Exception{
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", adherente_xml_id);
		event.log("informacion-a-almacenar", datos);
		event.save(manager);
		
		XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
		Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

		ContractCommissionSection tramo = null;
		boolean update= false;
		Contract contrato= ad.getContract();
		Object idTramo= datos.get("id");
		boolean verificarDuplicado= false;
		// Si es update entonces separo tipo de id por si es
		// de timeStamp o de ID.
		if ( idTramo != null && !(idTramo.toString().equals("")) ) {
			if( idTramo.toString().startsWith("TS")) {
				tramo = ad.getContract().getTramoTimeStamp( datos.get("id").toString() );
			} else {
				tramo = ad.getContract().getTramoId(new Long ( datos.get("id").toString() ) );
			}
			tramo.update(datos);
			update= true;
		}else{
			verificarDuplicado= true;
			tramo = new ContractCommissionSection(datos);
			String componente_id = datos.get("componentId").toString();
			Component componente = retrieveByPK(manager, Component.class, Long.decode(componente_id));
			tramo.setComponent(componente);
			tramo.setPackage_( ad.getContract().getPackage());
		}		
		// si es insert (update = false), se agrega el tramo al contrato
		if(! update){
			contrato= ad.getContract();
			if (verificarDuplicado) {
				contrato.containsContractCommissionSection(tramo);
			}
			ad.getContract().addComision(tramo);
		}
		
		String msg = "Generando XMLAdherente a partir de Adherente {id=" + ad.getId() + ", nroDoc=" + ad.getNroDoc() + ", {TipoDocumento businessPK=" + ad.getTipoDoc().getBusinessPK() + "}}";
		xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(ad));
		logger.info(msg + ".............[ OK ]\n");
		
		msg = "Storing XMLAdherente " + xmlAdherente.getId();
		store(manager, xmlAdherente);
		logger.info(LOG_HEAD + msg + ".............[ OK ]\n");
	}
	
	@Override
	public List getContractCostGrid(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getContractCostGrid";
		try {
			List result = new LinkedList();
			
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			Contract contrato = ad.getContract();
			if (contrato != null) {
				try {
					Set grilla = contrato.getComisionesActivas();
					result = new ArrayList();
					Iterator iterator = grilla.iterator();
					while ( iterator.hasNext() ) {
						ContractCommissionSection tramo = (ContractCommissionSection) iterator.next();
						Map tramoHM = tramo.toHashMap();
						result.add(tramoHM);
					}
				} catch (LazyInitializationException lex) {
					logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
				}
			}
			Collections.sort(result, new HashMapComparator("components"));
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Devuelve los operadores no firmantes del adherente
	 */
	@Override
	public List getOperadoresNoFirmantes(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresNoFirmantes";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			List result = ad.obtainOperadoresNoFirmantes();
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public List getOperadoresForCombo(String idXml, Map loggerMap)throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresForCombo";
		try{
			XMLAdherente xmlAdherente= retrieveByPK(manager,XMLAdherente.class,Long.decode(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			List resultado= new LinkedList();
			if (ad.getOperadores() != null) {
				Iterator iter= ad.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador)iter.next();
					if (op.getActive() == null){
						Map operador= CollectionFactory.createMap();
						operador.put("id",op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc() + "_"+ op.getIsSignatory().toString());
						operador.put("description", op.getNroDoc() + " - "+ op.getLastName() + ", " + op.getName());
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		}catch (Exception ex){
			logger.error("",ex);
			throw ex;
		}
	}

	@Override
	public List getOperadoresFirmantesForCombo(String idXml, Map loggerMap)throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesForCombo";
		try{
			XMLAdherente xmlAdherente= retrieveByPK(manager,XMLAdherente.class,Long.decode(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			List resultado= new LinkedList();
			if (ad.getOperadores() != null) {
				Iterator iter= ad.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador)iter.next();
					if (op.getActive() == null && op.esFirmante()){
						Map operador= CollectionFactory.createMap();
						operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
						operador.put("description",op.getLastName() + ", "+ op.getName());
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		}catch (Exception ex){
			logger.error("",ex);
			throw ex;
		}
	}

	@Override
	public Map getComponentesAdministracionPorOperador(String idXml,String opTDoc, String opNDoc, Map loggerMap) throws Exception {
		String message = "";
		Map h = CollectionFactory.createMap();

		String executorName = "XMLAdherenteEJB.getComponentesAdministracionPorOperador";
		try {
			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Operador operador = ad.obtainOperadorByDocument(opTDoc, opNDoc);
			
			if(operador!=null){
				try{
					Set funciones = operador.getFunctionsOperator();
					if(funciones!=null){
						Iterator iter = funciones.iterator();
						while (iter.hasNext()) {
							FunctionOperator funcionOperador = (FunctionOperator) iter.next();
							
							if(funcionOperador.getEnabled()!=null){
								Function function =	fsl.getFunction(funcionOperador);
								if(function.getComponent().getMode().equals("Administracion")){
									// es funcion de administracion
									// incluyo funcion dentro de las funciones que administro
									h.put("funcion_"+function.getId().toString(),"true");
									// busco componente_operador de la función
									ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
									// si hay componente, incluir limites seteados
									if(componente!=null){
										// limites seteados en componente
										if (componente.getServiceLimits() != null) {
											Iterator iterator = componente.getServiceLimits().iterator();
											//	cargar moneda y limite
											while (iterator.hasNext()) {
												Limit element = (Limit) iterator.next();
												h.put("limite_operacion_administradores_"+element.getCurrency().getBusinessPK().toString()+"_"+componente.getComponent().getId().toString(), element.getAmount().toString());
											}
										}
									}
								}
							}
						}
					}
				}catch (LazyInitializationException lex) {
					logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
				}
			}

		}catch(Exception ex){
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			throw ex;
		}
		return h;
	}

	@Override
	public Map getComponentesAdministracion(String idXml,String opTDoc, String opNDoc,String[] perfiles, Map loggerMap) throws Exception {
		
		Map funcionesAdministracion=CollectionFactory.createMap();

		String executorName = "XMLAdherenteEJB.getComponentesAdministracion";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente ad = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = ad.obtainOperadorByDocument(opTDoc, opNDoc);

			Map funcionesDeAdministracionDeOperador = obtenerFuncionesDeAdministracionDeOperador(operador);
			Map funcionesDeAdministracionDeAdherente = obtenerFuncionesSegunPerfiles(ad, perfiles);
			funcionesAdministracion.put("operador",funcionesDeAdministracionDeOperador);
			funcionesAdministracion.put("adherente",funcionesDeAdministracionDeAdherente);
		
		}catch(Exception ex){
			logger.error("", ex);
			throw ex;
		}
		return funcionesAdministracion;
	}

	private Map obtenerFuncionesSegunPerfiles(Adherente adherente,String[] perfiles) throws Exception{
		Map visiblesAndNonVisiblesFunctionsMap=CollectionFactory.createMap();
		List visibleFunctionsList=new LinkedList();
		List nonVisibleFunctionsList=new LinkedList();
		
		for (int i = 0; i < perfiles.length; i++) {
			String idProfile=perfiles[i];
			OperatorProfile profile=retrieveByPK(manager, OperatorProfile.class,new Long(idProfile));
			Set s = profile.getFunctions();
			Iterator iterator = s.iterator();
			while (iterator.hasNext()) {
				FunctionOperatorProfile funcionPerfil=(FunctionOperatorProfile)iterator.next();
				Function funcion=funcionPerfil.getFunction();
				// Obtengo el componente dentro del paquete
        		PackageComponent packageComponent = adhEJB.obtainPackageComponent(adherente, funcion.getComponent());
        		
        		List functionsInPackageComponent = null;
        		
        		// Si el componente no esta dentro del paquete, la funcion no se incluye
        		if (packageComponent!=null)
        			functionsInPackageComponent = getAltaAdherenteServiceLocal().getFunctionsIdsContained(packageComponent);
    			
        		Map functionMap=CollectionFactory.createMap();
        		
        		if(funcion.getEnabled() && functionsInPackageComponent!=null){
        			if(functionsInPackageComponent.contains(funcion.getId())){
						functionMap.put("tipo_componente",funcion.getComponent().getComponentType().getBusinessPK());
						functionMap.put("componente_codigo",funcion.getComponent().getCode());
						functionMap.put("componente_nombre",funcion.getComponent().getName());
						functionMap.put("requiere_limite",funcion.getComponent().getLimit().toString());
						functionMap.put("componente_id",funcion.getComponent().getId().toString());
						functionMap.put("funcion_id",funcion.getId().toString());
						functionMap.put("funcion_codigo",funcion.getDescription());
						functionMap.put("funcion_preselected","true");
		
						Function functionFromDB=retrieveByPK(manager,Function.class,funcion.getId());
						functionMap.put("funcion_visible", (functionFromDB.getVisible()!=null)?functionFromDB.getVisible().toString():Function.visibleDefaultValue.toString());
						
						if(functionFromDB.getVisible()!=null && functionFromDB.getVisible()){
							visibleFunctionsList.add(functionMap);
						}else{
							nonVisibleFunctionsList.add(functionMap);
						}
        			}
        		}
			} 
		}
		Collections.sort(visibleFunctionsList, new HashMapComparator("tipo_componente", "componente_nombre"));
		
		if(! visibleFunctionsList.isEmpty()){
			//Add the first mark
			//Each visible function whose component type differs from the previous one has an attribute primero="true"
			int anterior=0;
			int siguiente=1;
			
			Map mActual = (Map) visibleFunctionsList.get(anterior);
			mActual.put("primero" , "true");
			
			while(siguiente<visibleFunctionsList.size()){
				mActual= (Map) visibleFunctionsList.get(anterior);
				Map mSig=(Map)visibleFunctionsList.get(siguiente);
				if(!mSig.get("tipo_componente").toString().equals(mActual.get("tipo_componente").toString())){
					//Marco la primera función de cada tipo de componente
					mSig.put("primero","true");
				}
				
				anterior++;
				siguiente++;
			}
		}

		visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions",visibleFunctionsList);
		visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions",nonVisibleFunctionsList);
		return visiblesAndNonVisiblesFunctionsMap;
		
	}
	
	
	/**
	 * Obtiene todas las funciones de administración asociadas al operador
	 * @param operador
	 * @return Mapa con todas las funciones
	 */
	private Map obtenerFuncionesDeAdministracionDeOperador(Operador operador) {
		Map componentesPorOperador = CollectionFactory.createMap();
		boolean tieneFuncionesAdmin = false;
	
		if(operador!=null){
			Set perfiles = operador.getPerfilesEnOperador();
			try{
				Set funcionesDelOperador = operador.getFunctionsOperator();
				
				if(funcionesDelOperador!=null){
					Iterator iter = funcionesDelOperador.iterator();
					while (iter.hasNext()) {
						FunctionOperator functionOperator = (FunctionOperator) iter.next();
						Function function =	fsl.getFunction(functionOperator);
						if(functionOperator.getEnabled()!=null && functionOperator.getEnabled() && isFunctionInAnyAdministrationProfile(perfiles, functionOperator)){
							// es funcion de administracion
							// incluyo funcion dentro de las funciones que administro
							tieneFuncionesAdmin = true;
							componentesPorOperador.put("funcion_"+function.getId().toString(), "true");

							// busco componente_operador de la función
							ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
							// si hay componente, incluir limites seteados
							if(componente!=null){
								// limites seteados en componente
								if (componente.getServiceLimits() != null) {
									Iterator iterator = componente.getServiceLimits().iterator();
									//	cargar moneda y limite
									while (iterator.hasNext()) {
										Limit element = (Limit) iterator.next();
										if (element != null && element.getAmount() != null) {
											componentesPorOperador.put("limite_operacion_administradores_" + element.getCurrency().getBusinessPK().toString() + "_" + componente.getComponent().getId().toString(), element.getAmount().toString());
										}
									}
								}
							}
						}
					}
				}
				if (!tieneFuncionesAdmin) {
					componentesPorOperador.put("no_tiene_funciones_administracion", "true");
				}
			}catch (LazyInitializationException lex) {
				logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
			}
		}
		
		return componentesPorOperador;		
		
	}

	private boolean isFunctionInAnyAdministrationProfile(Set perfiles,FunctionOperator functionOperator) {
		Function function = fsl.getFunction(functionOperator);
		if (perfiles != null && !perfiles.isEmpty()) {
			Iterator iter = perfiles.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iter.next();
				if (perfilEnOperador.getEsAdministracion()) {
					OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, perfilEnOperador.getIdProfile());
					if (perfil.containsFunction(function.getId()))
						return true;
				}
			}
		}
		return false;
	}
    
	/**
	 * Dada una lista de perfiles asociados a un operador, retorna
	 * true si y solo si el operador tiene permitido ejecutar la función.
	 * solo se tienen en cuenta los perfiles en los cuales el operador no es administración.
	 * @param perfiles perfiles asociados al operador.
	 * @param functionOperator business id que contiene id de función.
	 * @return true si el operador que tiene asociados los perfiles, con alguno
	 * de esos perfiles, puede ejecutar la función.
	 */
	private boolean isFunctionInAnyNoAdministrationProfile(final Set perfiles,
			final FunctionOperator functionOperator) {
		// Resolved before the loop so the lookup runs once; if it returns null, the first
		// non-administration profile causes a NullPointerException.
		Function function = fsl.getFunction(functionOperator);
		if ( perfiles != null && !perfiles.isEmpty() ) {
			Iterator iter = perfiles.iterator();
			while ( iter.hasNext() ) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador)iter.next();			
				//solo se tiene en cuenta si no es de administración
				if ( !perfilEnOperador.getEsAdministracion()) {
					// Each non-administration profile is reloaded by id to check its functions; a
					// missing profile throws NullPointerException.
					OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, 
							perfilEnOperador.getIdProfile());
					if ( perfil.containsFunction(function.getId()) ) {
						return true;
					}
				}
			}
		}
		// Also returned for a null or empty profile set.
		return false;
	}

	
	/**
	 * Metodo que obtiene componentes y funciones de administración.
	 * @param idXml ID de la tabla de adherente XML.
	 * @throws Exception
	 * @return Map con las funciones visibles y las no visibles.
	 */
	@Override
	public Map getComponentesAdministracion(String idXml, Map loggerMap) throws Exception {
		List visibleFunctionsList = new LinkedList();
		List nonVisibleFunctionsList = new LinkedList();
		String message = "";
		String executorName = "XMLAdherenteEJB.getComponentesAministracion(deprecado)";
		try {
			//retrieve adherente desde XML.
			message = "Searching XMLAdherente id = " + idXml;
			// Long.decode accepts "0x" and "#" hex and leading-zero octal forms as well, so "010"
			// becomes 8; a null or non-numeric id throws before any lookup.
			XMLAdherente xmlAdherente =
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().
			generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			//Se debe obtener solamente los componentes que contiene el adherente.
			Contract contrato = adherente.getContract();
			
			Set componentes = adhEJB.obtainComponents(adherente);
			if (componentes != null) {
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					Component componente = (Component) iter.next();
					//solo se considera componentes de administración.
					if ((componente.getMode().equals("Administracion")) &&  contrato.containsComponent(componente)) {
						Set funciones = componente.getFunctions();
						Iterator iterator = funciones.iterator();						
						while(iterator.hasNext()){
							Function funcion = (Function) iterator.next();
							if (funcion.getEnabled()){
								Map functionMap = CollectionFactory.createMap();
								functionMap.put("componente_codigo", componente.getCode());
								functionMap.put("componente_nombre", componente.getName());
								functionMap.put("requiere_limite", componente.getLimit().toString());
								functionMap.put("componente_id", componente.getId().toString());
								functionMap.put("funcion_id", funcion.getId().toString());
								functionMap.put("funcion_codigo", funcion.getDescription());
								// Visibility is read from the persisted Function rather than from
								// the copy rebuilt from the XML; if the id is not found, the next
								// line fails with a NullPointerException.
								Function functionFromDB = retrieveByPK(manager, Function.class, funcion.getId());
								functionMap.put("funcion_visible", 
										functionFromDB.getVisible() != null?functionFromDB.getVisible().toString()
												:Function.visibleDefaultValue.toString());
								
								// A null visibility is treated as not visible here, while the
								// "funcion_visible" value above falls back to
								// Function.visibleDefaultValue, so the list a function lands in
								// and its flag can disagree.
								if ( functionFromDB.getVisible() != null && functionFromDB.getVisible()){
									visibleFunctionsList.add(functionMap);
								} else {
									nonVisibleFunctionsList.add(functionMap);
								}
							}
						}
						Map emptyFunction = CollectionFactory.createMap();
						emptyFunction.put("componente_codigo", componente.getCode());
						emptyFunction.put("componente_nombre", componente.getName());
						emptyFunction.put("componente_id", componente.getId().toString());
						emptyFunction.put("requiere_limite", componente.getLimit().toString());
						emptyFunction.put("funcion_id", "");
						emptyFunction.put("funcion_codigo", "");
						emptyFunction.put("funcion_visible", "");
						// One row with empty function fields is added per administration
						// component, even when it has no enabled functions, so every such
						// component appears at least once in the visible list. This row always
						// carries empty function fields, never null.
						visibleFunctionsList.add(emptyFunction);
					}
				}
			}

			//Se ordena la lista de componentes
			Collections.sort(visibleFunctionsList, new HashMapComparator("componente_nombre"));
			
			//Se marca con 'primero' el primer elemento de cada componente en la lista ordenada
			if (!visibleFunctionsList.isEmpty()) {
				int anterior = 0;
				int siguiente = 1;
				Map mActual = (Map) visibleFunctionsList.get(anterior);
				mActual.put("primero","true");
				while (siguiente < visibleFunctionsList.size()) { 
					Map mSig	= (Map) visibleFunctionsList.get(siguiente);
					mActual = (Map) visibleFunctionsList.get(anterior);
					// Marks the first row of each run of equal "componente_nombre" values; this
					// only works because the list was sorted by that key just before. Example:
					// names A, A, B give "primero" on rows 0 and 2.
					if (!mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString())) {
						mSig.put("primero","true");
					}
					anterior = siguiente;
					siguiente++;
				} 
			}

			Map visiblesAndNonVisiblesFunctionsMap = CollectionFactory.createMap();
			visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions", visibleFunctionsList);
			visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions", nonVisibleFunctionsList);
			return visiblesAndNonVisiblesFunctionsMap;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n",ex);
			throw ex;
		}
	}
	
	
	/**
	 * @param idXml : id del XMLAdherente
	 * @return list
	 * @throws Exception
	 */
	@Override
	public List getCuentasVinculadasCombo(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getCuentasVinculadasCombo";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente =
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();
			List resultado = new LinkedList();
			if (cuentas != null) {
				Iterator iter = cuentas.iterator();
				while (iter.hasNext()) {
					Account cuenta = (Account) iter.next();
					Map h = CollectionFactory.createMap();
					h.put("description", cuenta.getDescription() + " - " + cuenta.getNumeroCuenta());
					// The id packs number, minimum signers and type joined by "_"; an account
					// number containing "_" makes this id ambiguous to split. A null minimum
					// throws NullPointerException.
					h.put("id", cuenta.getNumeroCuenta() + "_" + cuenta.getMinOperatorsInSchema().toString() 
							+"_" + cuenta.getType());
					resultado.add(h);
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
		
	}
	
	@Override
	public Map getOperadoresFirmantesYEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesYEsquemasPorCuenta";
		Map operadoresFirmantesYEsquemasPorCuenta = CollectionFactory.createMap();
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente =
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			// Only number and type are set, which is all the account lookup predicates use here.
			Account account = AccountBuilder.newInstance()
				.withNumeroCuenta(numero_cuenta)
				.withType(tipo_cuenta)
				.buildTransient();
						
			List operadoresFirmantesDeLaCuenta = obtenerOperadoresFirmantesPorCuenta(
					account, adherente);
			List esquemasDeLaCuenta = obtenerEsquemasPorCuenta(
					account, adherente);
			operadoresFirmantesYEsquemasPorCuenta.put("operadores", operadoresFirmantesDeLaCuenta);
			operadoresFirmantesYEsquemasPorCuenta.put("esquemas", esquemasDeLaCuenta);			
			
			return operadoresFirmantesYEsquemasPorCuenta;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
		
	}
	
	
	/**
	 * Obtiene los esquemas de firma activos de la cuenta.
	 * @param account cuenta.
	 * @param adherente adherente propietario de la cuenta.
	 * @return lista de esquemas activos para la cuenta.
	 * @throws NumberFormaterCBKException si hay algún error convirtiendo
	 * los números que son los límites de los esquemas de firma.
	 */
	private List obtenerEsquemasPorCuenta(final Account account,
			final Adherente adherente) throws NumberFormaterCBKException {
		//esquemas
		List esquemasPorCuenta = new LinkedList();
		
		// The transient account built from number and type is used only as a search key; if the
		// adherente does not hold it, an empty list is returned.
		Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));

		if (cuenta != null) {
			Set esquemas = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
			if (esquemas != null) {
				Iterator iter = esquemas.iterator();
				while (iter.hasNext()) {
					SignatureScheme signatureScheme = (SignatureScheme) iter.next();
					Map h = CollectionFactory.createMap();
					String limitAmountString = "";
					try {
						Double limitAmount = null;
						if (signatureScheme.getLimit() != null){
							limitAmount = signatureScheme.getLimit().getAmount();
						}
						if (limitAmount != null) {
							// Formatted with exactly two decimals in the application locale.
							limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);
						}
					} catch (LazyInitializationException lex){
						logger.error(LOG_HEAD+"Message Exception: " + lex.getMessage(),lex);
					}

					h.put("limite", limitAmountString);
					// Operators are taken relative to the full account passed in, not the one
					// found in the adherente.
					h.put("operadores", signatureScheme.getOperadores(account));
					esquemasPorCuenta.add(h);
				}
			}
			// Sorted by the "operadores" value so the order is stable for the caller regardless of
			// set iteration order.
			Collections.sort(esquemasPorCuenta, new HashMapComparator("operadores"));
		}
		return esquemasPorCuenta;
	}
	
	/**
	 * Obtiene la lista de operadores firmantes de la cuenta que estan
	 * dados de alta en el adherente.
	 * @param account cuenta.
	 * @param adherente adherente propietario de la cuenta.
	 * @return lista de operadores firmantes configurados para la
	 * la cuenta.
	 * @throws Exception si ocurre cualquier error.
	 */
	private List obtenerOperadoresFirmantesPorCuenta(final Account account, final Adherente adherente)
		throws Exception {
		
		List operadoresFirmantesDeLaCuenta = new LinkedList();
		Account cuenta = adherente.findAccount (AccountPredicateFactory.makeHasAccount(account));
		if (cuenta != null) {
			//operadores firmantes
			Collection operadoresFirmantesCollection = cuenta.getSignatureOperatorsCollection();
			
			List operadoresDadosDeAltaEnHost = new LinkedList();
			if (operadoresFirmantesCollection != null) {
				Iterator iter = operadoresFirmantesCollection.iterator();
				while (iter.hasNext()) {
					
					HashMap operadorHost = (HashMap) iter.next();
					
					//Se descartan las personas juridicas.
					if (operadorHost.get("TPERSONA").toString().equals("F")) {
						
						//creo el operador
						Map operador = CollectionFactory.createMap();

						operador.put("tipo_documento", operadorHost.get("TDOCUMENTO").toString());
						TipoDocumento tipoDoc = retrieveByBusinessPK(
								manager, 
								TipoDocumento.class, 
								operadorHost.get("TDOCUMENTO").toString());
						operador.put("tipo_documento_descripcion", tipoDoc.getDescription());
						operador.put("numero_documento", 
						new Long(operadorHost.get("NDOCUMENTO").toString()).toString()); 
						operador.put("apellido", operadorHost.get("APELLIDO").toString().trim());
						operador.put("nombre", operadorHost.get("NOMBRE").toString().trim());
						operador.put("provincia", operadorHost.get("CODPROV").toString().trim());
						String formaOperar = operadorHost.get("FORMAOPERAR").toString().trim();
						// Single-digit modes are left-padded to two digits, e.g. "3" becomes "03",
						// so later comparisons and display see a fixed width; longer values pass
						// unchanged.
						if (formaOperar.length() == 1) formaOperar = "0" + formaOperar;
						operador.put("forma_operar", formaOperar);

						//Guardo el operador en la lista solo si no esta dado de baja
						boolean dadoDeBaja = operadorDadoDeBaja(operadorHost.get("FECBAJA").toString().trim());
						// An operator is kept once per (document, data) match so host rows that
						// repeat the same person don't produce duplicate entries; rows with a
						// leave date are dropped.
						if (!dadoDeBaja && !isRepeatedOperator(operadoresDadosDeAltaEnHost, operador)) {					
							operadoresDadosDeAltaEnHost.add(operador);
						}
					}
				}
			}
			// Se crea la lista de operadores firmantes en base a la lista de operadores dados en el host,
			//obteniéndolos desde el XML
			Iterator iter = operadoresDadosDeAltaEnHost.iterator();
			while(iter.hasNext()) {
				Map opEnHost = (Map) iter.next();
				// Host operators that are not found in the XML adherente are skipped rather than
				// reported.
				Operador op = adherente.obtainOperadorByDocument(opEnHost.get("tipo_documento").toString(), opEnHost.get("numero_documento").toString());
				
				//Se agrega solo si el operador existe en el Adherente, esta activo y es firmante.
				if( (op != null) && (op.getActive() == null) && (op.getIsSignatory())){
					Map operador = CollectionFactory.createMap();
					
					operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
					operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
					operador.put("description", op.getLastName() + ", " + op.getName());
					operador.put("forma_operar", opEnHost.get("forma_operar").toString());
					operadoresFirmantesDeLaCuenta.add(operador);
				}

			}
		}
		Collections.sort(operadoresFirmantesDeLaCuenta, new HashMapComparator("description"));
		return operadoresFirmantesDeLaCuenta;
	}
	
	@Override
	public List getOperadoresFirmantesPorCuenta(String idXml, String numero_cuenta, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesPorCuenta(deprecated)";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente =
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			List resultado = new LinkedList();
			if (adherente.getOperadores() != null) {
				Iterator iter = adherente.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador) iter.next();
					//solo operadores firmantes de la cuenta que no esten dados de baja.
					if( op.esFirmante(numero_cuenta) && (op.getActive() == null)){
						Map operador = CollectionFactory.createMap();
						operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
						operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
						operador.put("description", op.getLastName() + ", " + op.getName());
						operador.put("forma_operar", op.getSchemaComposition(numero_cuenta));
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
		
	}
	
	
	/**
	 * @param idXml : id del XMLAdherente
	 * @param numero_cuenta: numero descriptivo de la cuenta
	 * @param tipo_cuenta: tipo de la cuenta
	 * @return list
	 * @throws Exception
	 */
	@Override
	public List getEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws Exception {
		String message = "Obteniendo XMLAdherente id=" + idXml;
		String executorName = "XMLAdherenteEJB.getEsquemaPorCuenta(deprecated)";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente = retrieveByPK(manager, 
					XMLAdherente.class, 
					Long.decode(idXml));
			logger.info(message+ ".............[ OK ]\n");
			message = "Generando Adherente a partir de XMLAdherente id="+ idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().
			generateFromXML(xmlAdherente.getXml());
			logger.info(message+ ".............[ OK ]\n");
			List resultado = new LinkedList();
			Account cuenta = adherente.obtainAccountByNumberAndType(numero_cuenta, tipo_cuenta);
			// obtainAccountByNumberAndType may yield null for an unknown account, which would
			// throw here and be rethrown wrapped with the current message.
			if (cuenta.getSignatureSchemes() != null) {
				Iterator iter = cuenta.getSignatureSchemes().iterator();
				while (iter.hasNext()) {
					SignatureScheme signatureScheme = (SignatureScheme) iter.next();
					Map h = CollectionFactory.createMap();
					String limitAmountString = "";
					try {
						Double limitAmount = null;
						if (signatureScheme.getLimit() != null){
							limitAmount = signatureScheme.getLimit().getAmount();
						}
						if (limitAmount != null) {
							limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);
						}
					} catch (LazyInitializationException lex){
						logger.error(LOG_HEAD+"Message Exception: " + lex.getMessage(),lex);
					}

					h.put("limite", limitAmountString);
					h.put("operadores", signatureScheme.getOperadores(numero_cuenta));
					resultado.add(h);
				}
			}
			// This message is only what gets logged and wrapped if sorting fails.
			message = "Doing the Commit of transaction in used DataBase";
			Collections.sort(resultado, new HashMapComparator("operadores"));
			return resultado;
		} catch (Exception ex) {
			logger.error(message+ ".............[ FAIL ]\n",ex);
			// The original exception is wrapped, so callers see a plain Exception whose message
			// names the failing step and id.
			throw new Exception(message + "en"+ idXml,ex);
		}
		
	}
	
	/**
	 * @param schemas: esquemas en un String, separados por '%' y con sus campos separados por '@'.
	 * @return false si hay esquemas repetidos.
	 * @throws Exception
	 */
	@Override
	public boolean validarEsquemaFirmas(String schemas, Map loggerMap) throws Exception {
		boolean flag = true;
		String executorName = "XMLAdherenteEJB.validarEsquemaFirmas";
		try {
			String msg = "Validando esquema de firmas";
			// Format is "limit@op1@op2...%limit@...". The limit field is read but not used in the
			// comparison: two lines with different limits and the same signer set count as
			// duplicates. A null input throws.
			String [] lineas_esquema = schemas.split("%");
			List esquemas = new LinkedList();
			for (int i = 0; i < lineas_esquema.length; i++) {
				String [] campos_esquema = lineas_esquema[i].split("@");
				String limite = campos_esquema[0];
				Set esquema = CollectionFactory.createSet();
				// Signers go into a set, so order and repeats within a line are ignored, e.g.
				// "A@B" equals "B@A@B".
				for (int j=1; j < campos_esquema.length; j++) {
					esquema.add(campos_esquema[j]);
				}
				esquemas.add(esquema);
			}
			for (int i = 0; i < esquemas.size(); i++) {
				// The cast assumes CollectionFactory.createSet returns a HashSet; any other Set
				// type would throw ClassCastException.
				Set esquema = (HashSet) esquemas.get(i);
				// All pairs are compared and the loop does not stop at the first match, so the
				// final log always reports "[true]" even when false is returned.
				for (int j = i+1; j < esquemas.size(); j++) {
					Set esquema_a_comparar = (HashSet) esquemas.get(j);
					if (esquema.equals(esquema_a_comparar)) {
						logger.info(msg+ ".............[ OK ]\n"+" [false]");
						flag = false;
					}
				}
			}
			logger.info(msg+ ".............[ OK ]\n"+" [true]");
			return flag;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
	}
	

	/**
	 * @param idXml : id del XMLAdherente
	 * @return List
	 * @throws Exception
	 */
	@Override
	public List getOperadoresForComboConRestricciones(String idXml, Map loggerMap) throws Exception {
		List resultado = new LinkedList();
		String executorName = "XMLAdherenteEJB.getOperadoresForComboConRestricciones";
		try {
			//retrieve adherente desde XML.
			XMLAdherente xmlAdherente =
			retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			
			//usado para saber si un operador tiene o no restricciones.
			boolean restringido = false;
			
			if (adherente.getOperadores() != null) {
				Iterator iter = adherente.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador) iter.next();
					//Los operadores que estan dados de baja en xml no aparecen en la lista
					if( (op.getActive() == null)){
						// The restriction flag is packed into the id as its third "_" field, e.g.
						// "DNI_123_true", so the client can tell restricted operators without
						// another call.
						restringido = hasRestrictions(op);
						Map operador = CollectionFactory.createMap();
						operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc() + "_" + String.valueOf (restringido));
						operador.put("description", op.getNroDoc() + " - " + op.getLastName() + ", " + op.getName());
						resultado.add(operador);
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;
		} catch (Exception ex) {
			logger.error("",ex);
			throw ex;
		}
	}
	
	/**
	 * Método que verifica si el operador tiene restricciones.
	 */
	private boolean hasRestrictions(Operador op) throws Exception{
		// Every code in this array is checked, and every component that code returns; one mismatch
		// anywhere is enough to report a restriction.
		String[] componentes_restrictivos = PKConstants.COMPONENTES_ADMINISTRACION_RESTRICTIVO;
		boolean ok = true;
		String executorName = "XMLAdherenteEJB.hasRestrictions";
		try {
			for(int i=0;i< componentes_restrictivos.length;i++){
				NamedQuery query = new NamedQuery(Component.class, "component.search.by.code");
				Map parameter = CollectionFactory.createMap();
				parameter.put("code", componentes_restrictivos[i]);
				query.setParameters(parameter);
				List componentes = select(manager, query);
				
				if (componentes != null && !componentes.isEmpty()){
					Iterator iter = componentes.iterator();
					while (iter.hasNext()){
						Component componente = (Component) iter.next();
						// A pair is compared only when both the component and the operator have
						// operation functions for that code. If either side is empty the code is
						// skipped, so an operator with no functions under a code counts as
						// unrestricted for it.
						if (!componente.funcionesDeOperacion().isEmpty() && !op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]).isEmpty())
						ok = ok && componente.funcionesDeOperacion().equals(op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]));
					}
				}
			}	
		} catch (Exception ex) {
			logger.error("", ex);
					
			throw ex;
		}
		
		
		// ok stays true while every compared pair of function sets is equal, so this returns true
		// only when at least one set differs. When nothing is compared, including when no codes or
		// components are found, the result is false.
		return !ok;
	}
	
	/**
	 * Obtiene las funciones propias del operador no contenidas en un perfil de administración
	 * (clave "operador") y las funciones del adherente según los perfiles (clave "adherente").
	 * En las funciones del operador el key es no_funcion_función_id_funcionpadre_id
	 * y el value es true.
	 */
	@Override
	public Map getComponentesNoAdministracion(String idXml,String opTDoc,String opNDoc, String[] perfiles, Map loggerMap) throws Exception{
		Map componentesNoAdministracion = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getCOmponentesNoAdministracion";
		
		try {
			//Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
			
			//Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			// The operator map is built before the profile map, but each is computed on its own
			// from the same Adherente, so swapping the two calls gives the same result.
			Map componentesDelOperador = obtenerComponentesNoAdministracionDelOperador(adherente, opTDoc, opNDoc);
			Map componentesDelAdherente = obtenerFuncionesSegunPerfiles(adherente, perfiles);
			componentesNoAdministracion.put("adherente", componentesDelAdherente);
			componentesNoAdministracion.put("operador", componentesDelOperador);
			return componentesNoAdministracion;
		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}
	}

	/**
	 * Returns an empty map when no operator matches the document type and number, so a caller sees
	 * no "no_tiene_funciones" flag in that case. The flag is set only for an operator that was
	 * found and had no qualifying function.
	 */
	private Map obtenerComponentesNoAdministracionDelOperador(Adherente adherente,String opTDoc,String opNDoc) {
		Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
		Map componentesDelOperador = CollectionFactory.createMap();
		
		Set perfiles = operador != null ? operador.getPerfilesEnOperador() : null;
		// Flag para comprobar que el operador tiene por lo menos alguna funcion no de administracion
		boolean tieneFuncionesNoAdmin = false;
		if (operador != null){
			Set functionsOperator =  operador.getFunctionsOperator();
			if (functionsOperator != null && !functionsOperator.isEmpty()){
				Iterator iter = functionsOperator.iterator();
				while (iter.hasNext()){
					FunctionOperator functionOperator = (FunctionOperator) iter.next();
					Function function = fsl.getFunction(functionOperator);
					// A function counts only when its enabled flag is non-null and true, and it
					// belongs to a non-administration profile of the operator. A null enabled flag
					// is skipped rather than unboxed, which would throw.
					if (functionOperator.getEnabled() != null 
							&& functionOperator.getEnabled() 
							&& isFunctionInAnyNoAdministrationProfile(perfiles, functionOperator)
						){
							// El operador tiene por lo menos una función no de administración
							tieneFuncionesNoAdmin = true;
							// The key is built from the function id and its parent id, with "0"
							// for a root. A function 12 under parent 4 gives "no_funcion_12_4",
							// and a root function 7 gives "no_funcion_7_0".
							String key = "no_funcion_";
							key = key + function.getId().toString() + "_";
							key = key + (function.getMother() != null ? function.getMother().getId().toString() : "0");
							componentesDelOperador.put(key, "true");
							
							// Limits are taken from the operator's entry for the function's
							// component, so several functions of one component write the same
							// limit keys again with the same values.
							ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
							if (componente != null && componente.getServiceLimits() != null){
								Iterator iterator = componente.getServiceLimits().iterator();
								while (iterator.hasNext()){
									Limit element = (Limit) iterator.next();
									if (element != null && element.getAmount() != null){
										// One key per currency and component, for example
										// "limite_operacion_no_administradores_<currencyPK>_<componentId>".
										// A later limit in the same currency overwrites an earlier
										// one. Limits with no amount are skipped, so the
										// empty-string fallback is never reached here.
										componentesDelOperador.put(	"limite_operacion_no_administradores_" + 
																	element.getCurrency().getBusinessPK().toString() + "_" + 
																	componente.getComponent().getId().toString(), 
																	(element.getAmount() != null ? element.getAmount().toString() : ""));
									}
								}
							}
					}
						
				}
				
			}
			// Si a esta altura tieneFuncionesNoAdmin es false, entonces el operador no tiene funciones no-administración
			// Para el caso en que el perfil de un operador de una cta ordinaria sea de "administración" o "no tiene perfiles", el operador no tiene funciones.
			if (!tieneFuncionesNoAdmin){
				componentesDelOperador.put("no_tiene_funciones", "true");
			}
		}
		return componentesDelOperador;
	}

	@Override
	public Map getComponentesNoAdministracionPorOperador(String idXml, String opTDoc, String opNDoc, Map loggerMap) throws Exception{
		String message = "";
		Map h = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getComponentesNoAdministracionPorOperador(deprecated)";
		try {
			//Obtengo xml de Adherente
			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	
			//Generando Adherente desde XMLAdherente
			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	
			Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
			// "empty" starts as "false" and becomes "true" once any function with a non-null
			// enabled flag is recorded. Its value is the opposite of what the name suggests, so
			// callers must read "true" as meaning functions were found.
			h.put("empty", "false");
			if (operador != null){
				Set functionsOperator =  operador.getFunctionsOperator();
				if (functionsOperator != null){
					Iterator iter = functionsOperator.iterator();
					while (iter.hasNext()){
						FunctionOperator functionOperator = (FunctionOperator) iter.next();
						Function function = fsl.getFunction(functionOperator);
						// Only the enabled flag being non-null is checked, so disabled functions
						// are listed too. This differs from the per-profile variant above, which
						// also requires the flag to be true.
						if (functionOperator.getEnabled() != null){
							h.put("empty", "true");
							String key = "no_funcion_";
							key = key + function.getId().toString() + "_";
							key = key + (function.getMother() != null ? function.getMother().getId().toString() : "0");
							h.put(key, "true");
							
							ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
							if (componente != null && componente.getServiceLimits() != null){
								Iterator iterator = componente.getServiceLimits().iterator();
								while (iterator.hasNext()){
									Limit element = (Limit) iterator.next();
									// Unlike the variant above, limits with a null amount are
									// still written here, with an empty-string value. A null
									// element or currency would throw inside the try and be logged
									// as a failure.
									h.put("limite_operacion_no_administradores_" +
										element.getCurrency().getBusinessPK().toString() + "_" +
										componente.getComponent().getId().toString(), (element.getAmount() != null ? element.getAmount().toString() : ""));
								}
							}
						}
							
					}
			
				}
			}
			return h;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			
			throw ex;
		}
	}

	/**
	 * Devuelve las funciones habilitadas de los componentes no de administración del contrato,
	 * separadas en visibles ("visibleFunctions") y no visibles ("nonVisibleFunctions").
	 */
	@Override
	public Map getComponentesNoAdministracion(String idXml, Map loggerMap) throws Exception{
		List visibleFunctionsList = new LinkedList();
		List nonVisibleFunctionsList = new LinkedList();
		
		String message = "";
		String executorName = "XMLAdherenteEJB.getComponentesNoAdministracion(deprecated)";
		try {
			message = "Searching XMLAdherente id = " + idXml;
			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Generando Adherente desde XMLAdherente
			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Contract contrato = adherente.getContract();
			
			Set packageComponentes = adherente.obtainPackageComponents();
			if (packageComponentes != null) {
				Iterator iter = packageComponentes.iterator();
				while (iter.hasNext()) {
					PackageComponent packageComponent = (PackageComponent) iter.next();
					List functionsIdsContainedList = getAltaAdherenteServiceLocal().getFunctionsIdsContained(packageComponent);
					Component component = packageComponent.getComponent();
					
					// Hay que sacar funciones de componentes Administración
					if (!component.getMode().equals("Administracion"))
						// En contrato no pueden contener funciones del componente Información al Adherente.
						if (contrato.containsComponent(component))
						{	
							Set funciones = component.getFunctions();
							Iterator iterator = funciones.iterator();
							while (iterator.hasNext()) 
							{
								Function funcion = (Function) iterator.next();
								String functionIdValue = "";
								// Only enabled functions become rows. getEnabled is unboxed here,
								// so a null flag throws.
								if (funcion.getEnabled()) 
								{
									Map functionMap = CollectionFactory.createMap();
									functionMap.put("componente_codigo", component.getCode());
									functionMap.put("componente_nombre", component.getName());
									functionMap.put("componente_id", component.getId().toString());
									functionMap.put("requiere_limite", component.getLimit().toString());
									
									functionIdValue = funcion.getId().toString() + "_";
									functionIdValue = functionIdValue + (funcion.getMother() != null ? funcion.getMother().getId().toString() : "0");
									functionMap.put("funcion_id", functionIdValue);
									functionMap.put("funcion_codigo", funcion.getDescription());
									functionMap.put("funcion_restringida", String.valueOf(funcion.isRestrictedFunction()));
									functionMap.put("funcion_tipo", funcion.getType() != null ? funcion.getType().getBusinessPK().toString() : PKConstants.TIPO_FUNCION_DEFAULT.toString());
									boolean functionContained = functionsIdsContainedList.contains(funcion.getId());
									// Si la función está incluida en el paquete seleccionado para exportar
									functionMap.put("funcion_contained", Boolean.toString(functionContained));
									
									// Visibility is read from the stored Function and not from the
									// copy parsed out of the XML, so the database value decides
									// which list a row goes to. A null visibility sends the row to
									// the non-visible list.
									Function functionFromDB = retrieveByPK(manager, Function.class, funcion.getId());
									functionMap.put("funcion_visible", functionFromDB.getVisible() != null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString());
									
									if (functionFromDB.getVisible() == null || !functionFromDB.getVisible()) {
										nonVisibleFunctionsList.add(functionMap);
									} else {
										visibleFunctionsList.add(functionMap);
									}
								}
							}
							
							// Cuando se llega aquí para un componente, no hay ninguna función presente en la sesión para el mismo, o bien, 
							// se declara todo el componente (con toddas sus funciones) y se le ponen todas las funciones en su valor por defecto.
							Map emptyFunction = CollectionFactory.createMap();
							emptyFunction.put("componente_codigo", component.getCode());
							emptyFunction.put("componente_nombre", component.getName());
							emptyFunction.put("componente_id", component.getId().toString());
							emptyFunction.put("requiere_limite", "false");
							emptyFunction.put("funcion_id", "");
							emptyFunction.put("funcion_codigo", "");
							emptyFunction.put("funcion_restringida", "");
							emptyFunction.put("funcion_tipo", PKConstants.TIPO_FUNCION_DEFAULT.toString());
							emptyFunction.put("funcion_contained", "");
							emptyFunction.put("funcion_visible", ""); // an empty value for indicating there is no functionVisible remarked.
							visibleFunctionsList.add(emptyFunction); // It MUST ADD TO VISIBLE FUNCTIONS LIST BECAUSE VISIBLE FUNCTIONS LIST HAS COMPONENTS THAT CAN BE CHECKED!!
						}
				}
			}
			
			// The sort by component name has to come before the marking loop, which relies on rows
			// with the same name sitting next to each other.
			Collections.sort(visibleFunctionsList, new HashMapComparator("componente_nombre"));
            // This marks the first row of each run of equal component names with "primero"="true".
            // For names A, A, B, the rows at index 0 and 2 are marked. Rows that are not first get
            // no "primero" key at all.
            if(!visibleFunctionsList.isEmpty()){
            	int anterior = 0;
            	Map mActual = (Map)visibleFunctionsList.get(anterior);
            	mActual.put("primero","true");
            	
            	for(int siguiente = 1 ;siguiente < visibleFunctionsList.size();siguiente++){
            		mActual = (Map)visibleFunctionsList.get(anterior);
            		Map mSig = (Map)visibleFunctionsList.get(siguiente);
            		if(!mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString())){
            			mSig.put("primero","true");
            		}
            		anterior = siguiente;
            	}
            }
	
			Map visiblesAndNonVisiblesFunctionsMap = CollectionFactory.createMap();
			visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions", visibleFunctionsList);
			visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions", nonVisibleFunctionsList);
			
			return visiblesAndNonVisiblesFunctionsMap;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);

			throw ex;
		}
	}

	/**
	 * Devuelve true si el operador (identificado por tipo y numero de documento) de la cooperativa 
	 * con el idXml especificado tiene al menos una cuenta en la cual puede operar
	 */
	@Override
	public boolean puedeOperar(String idXml, String opTDoc, String opNDoc) throws Exception {
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.puedeOperar";

		try {
					
			//Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
			
			//Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
			
			if (operador != null){
				Set cuentas = operador.getOperatorAccounts();
				
				if (cuentas != null)
				{
					Iterator iter = cuentas.iterator();
					while (iter.hasNext())
					{
						OperatorAccounts cuenta = (OperatorAccounts) iter.next();
						
						// flag is never reset once set, so the result is true if any account is
						// writable. The loop still visits every account, and a null flag from
						// getIsWritable throws on unboxing.
						if (cuenta.getIsWritable())
							flag = true;
					}			
				}
			}
			return flag;
			
		}catch (Exception ex) {
			logger.error("", ex);
					
			throw ex;
		}
	}
	
	/**
	 * Devuelve true si el operador (identificado por tipo y numero de documento) de la cooperativa 
	 * con el idXml especificado es firmante en al menos una cuenta
	 */
	@Override
	public boolean esFirmante(String idXml,String opTDoc,String opNDoc) throws Exception{
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esFirmante";
		
		try {
					
			//Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
			
			//Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			Operador operador = adherente.obtainOperadorByDocument(opTDoc,opNDoc);
			
			if (operador != null){
				Set cuentas = operador.getOperatorAccounts();
				
				if (cuentas != null)
				{
					Iterator iter = cuentas.iterator();
					while (iter.hasNext())
					{
						OperatorAccounts cuenta = (OperatorAccounts) iter.next();
						
						// This returns true if the operator signs on any account. A null flag from
						// getIsSignatory throws on unboxing.
						if (cuenta.getIsSignatory())
							flag = true;
					}			
				}
			}
			return flag;
			
		}catch (Exception ex) {
			logger.error("", ex);
					
			throw ex;
		}
	}
	@Override
	public boolean tieneOperadores(String idXml, Map loggerMap)
			throws Exception {
		String executorName = "XMLAdherenteEJB.tieneOperadores";
		
		try {

			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			
			// Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			// A null or empty set of active operators is treated the same way and both return
			// false.
			Set operadores = adherente.obtainActiveOperators();
			if (operadores != null && !operadores.isEmpty())
				return true;
			
			return false;

		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}
	}

	/**
	 * Devuelve los nombres (apellido, nombre) de los operarios que no tienen ninguna linea de cuenta asignada. 
	 * Recibe como parametro el idXML del adherente contenido en la sesion
	 */
	@Override
	public List tieneOperadoresSinCuentas(String idXml,Map loggerMap) throws Exception {

		String executorName = "XMLAdherenteEJB.tieneOperadoresSinCuentas";
		
		try {
			List result = new LinkedList();
			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			
			// Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			Set operadores = adherente.obtainActiveOperators();

			// There is no null check here, unlike tieneOperadores. A null set of active operators
			// throws and is logged and rethrown.
			Iterator iter = operadores.iterator();
			while (iter.hasNext()){
				
				Operador operador = (Operador) iter.next();
				
				if (!operador.tieneCuentas()){
					StringBuffer operatorName = new StringBuffer();
					// A missing last name drops the comma too. Last name "Perez" with name "Ana"
					// gives "Perez, Ana", while only "Ana" gives "Ana". When both are null an
					// empty string is still added.
					operatorName.append((operador.getLastName() != null ? operador.getLastName() + ", " : ""));
					operatorName.append((operador.getName() != null ? operador.getName() : ""));
					
					result.add(operatorName.toString());
				}
			}
			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}	
	}

	/**
	 * Devuelve el numero de las cuentas que no esten asignadas a algun operador
	 */
	@Override
	public List tieneCuentasSinOperadores(String idXml, Map loggerMap) throws Exception {	
		String executorName = "XMLAdherenteEJB.tieneCuentasSinOperadores";
		
		try {
			List result = new LinkedList();
			// Obtengo xml de Adherente
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			
			// Generando Adherente desde XMLAdherente
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();
			Set operadores = adherente.obtainActiveOperators();
			
			if (cuentas != null){
				Iterator iter = cuentas.iterator();
				
				while (iter.hasNext()){
					Account cuenta = (Account) iter.next();
					boolean estaEnAlgunOperador = false;
					// The set of active operators is not null-checked. If it is null and there are
					// linked accounts, this throws.
					Iterator iterator = operadores.iterator();
					String numero =  cuenta.getNumeroCuenta();
					// The inner loop stops at the first operator that can reach the account, so
					// each account number is added at most once per occurrence in the set.
					while (iterator.hasNext() && !estaEnAlgunOperador){
						Operador operador = (Operador) iterator.next();
						//Busco la cuenta de forma accesible solo con numero y tipo porque el NumeroCuenta de la cuenta es
						//el mismo tanto para la operaWEBL como para la TESORERIA
						if(operador.getAccesibleAccountByNumberAndType(numero,cuenta.getType()) != null){
							estaEnAlgunOperador = true;
						}
					}
					if (!estaEnAlgunOperador){
						result.add(numero);
					}
				}
			}
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			
			throw ex;
		}		
	}

	@Override
	public void activar(String idXml, String operadorInvolucrado,
			String operadorFirmante, String sessionId, Map loggerMap)
			throws Exception {
		logger.info("Activando Adherente [" + idXml + "]..........");

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Activando Adherente");
		event.log("xml-adherente-id", idXml);
		event.log("operador-firmante", operadorFirmante);

		Set tempWizardItems = null;
		Map tempSelectedItemsToAdd = CollectionFactory.createMap();
		Map tempSelectedItemsToDelete = CollectionFactory.createMap();
		Map tempSelectedItemsInList = CollectionFactory.createMap();
		Set accounts = null;
		Set accountsToSaveInDB = null;

		String executorName = "XMLAdherenteEJB.activar";
		boolean wasClosedTransaction = false;
		try {
			logger.info("Activando Adherente [" + idXml
					+ "]..........Buscando Adherente en XML");
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, new Long(idXml));

			logger.info("Activando Adherente [" + idXml
					+ "]..........Inflando Adhenrente");
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			xmlAdherente.setRazonSocial(adherente.getRazonSocial());

			event.log("operacion", xmlAdherente.getOperacion());
			// Every operation other than "BAJA LOGICA" and "REHABILITACION" takes this branch, so
			// any unrecognised operation string is stored as a full alta/modificacion of the
			// inflated adherente.
			if (!xmlAdherente.getOperacion().equals("BAJA LOGICA")
					&& !xmlAdherente.getOperacion().equals("REHABILITACION")) {
				// ****************************ALTA, MODIFICACION******************************************
				if (adherente.getStatus() == null) {
					adherente.setStatus(settings
							.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR)));
					adherente.setCreationDate(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));
					adherente
							.setIdMainframe(String.valueOf(sequencer
									.getNextSequenceNumber("adherent_sequence")));
				}

				logger.info("Activando Adherente ["
						+ idXml
						+ "]..........Buscando cuentas de tercero que ya tenia guardadas");
				// The XML does not carry third-party accounts or certificates, so they are
				// reloaded from the database by adherente id before the store. Otherwise the
				// stored adherente would replace them with what the XML holds. For a new adherente
				// (null id) both loaders return an empty set.
				adherente
						.setThirdPartyAccounts(getThirdPartyAccountFromDb(adherente
								.getId()));

				logger.info("Activando Adherente ["
						+ idXml
						+ "]..........Buscando certificados que ya tenia guardados");
				adherente.setCertificates(getCertificatesFromDb(adherente));

				logger.info("Activando Adherente ["
						+ idXml
						+ "]..........Actualizando estado de los operadores");
				// Operator status is read from the database for the same reason, so the XML
				// snapshot does not overwrite the current state of each operator.
				actualizarEstadosOperadores(adherente);

				store(manager, adherente);
				logger.info("Activando Adherente [" + idXml
						+ "]..........Guardando adherente");

			} else {
				// ****************************BAJA LOGICA, REHABILITACION
				// BUSCO EL ADHERENTE QUE PUDO EXISTIR PREVIAMENTE
				Adherente adherenteDB = retrieveByPK(manager,
						Adherente.class, adherente.getId());
				if (xmlAdherente.getOperacion().equals("BAJA LOGICA")) {
					logger.info("Activando Adherente [" + idXml
							+ "]..........Dando de Baja");
					adherenteDB
							.setStatus(settings
									.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR)));
					// Cancelling pending operations and frequencies is part of the baja. A failure
					// on a single item is logged and skipped, so the baja still completes.
					cancelAllOperation(adherenteDB.getId(), loggerMap);
				} else {
					// A certificated adherente is rehabilitated to a different status than one
					// without certificates.
					if (adhEJB.isCertificated(adherenteDB.getId(), loggerMap)) {
						logger.info("Activando Adherente [" + idXml
								+ "]..........Rehabilitando Adherente Certificado");
						adherenteDB
								.setStatus(settings
										.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO)));
					} else {
						logger.info("Activando Adherente [" + idXml
								+ "]..........Rehabilitando Adherente");
						adherenteDB
								.setStatus(settings
										.obtenerEstadoAdherente(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR)));
					}
				}
				store(manager, adherenteDB);
				logger.info("Activando Adherente [" + idXml
						+ "]..........[OK]");
			}
			// On the baja/rehabilitacion path this copies the idMainframe from the XML, not from
			// the stored adherente.
			xmlAdherente.setNroAdherente(adherente.getIdMainframe());
			// The XML record always gets the authorised status, whichever operation was applied.
			xmlAdherente
					.addStatus(settings
							.obtenerEstado(
									getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR),
									operadorInvolucrado));
			store(manager, xmlAdherente);
			// From here on, the pending work counts as stored: a failure after this point, for
			// example while requesting PINs, does not report an unclosed session. The exception is
			// still rethrown.
			wasClosedTransaction = true;
			logger.info("Activando Adherente [" + idXml
					+ "]..........Guardando xml adherente con nuevo estado");

			if (adherente.getAdherentType().getBusinessPK().equals(
					PKConstants.TIPO_ADHERENTE_EMPRESA)) {
				// New PINs are requested only when a company adherente is first created, never on
				// a modificacion, baja or rehabilitacion.
				if (xmlAdherente.getOperacion().equals("ALTA")) {
					// En caso de ser Empresa solicito un nuevo PIN para cada
					// operador
					Set operadores = adherente.getOperadores();
					logger
							.info("Activando Adherente ["
									+ idXml
									+ "]..........Solicitando nuevo PIN para los operadores del adherente");
					if (operadores != null && !operadores.isEmpty()) {
						Iterator iter = operadores.iterator();
						while (iter.hasNext()) {
							Operador operador = (Operador) iter.next();
							// An empty string is passed as the requesting PC. Each operator gets
							// its own PedidoPIN and its own sequence number.
							solicitarNuevoPIN(operador.getId(), adherente
									.getId(), sessionId, "", operadorInvolucrado);
						}
					}
				}
			}
			logger.info("Activando Adherente [" + idXml + "]..........[OK]");
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("Activando Adherente [" + idXml
					+ "]..........[FAIL] ERROR: " + ex.getMessage(), ex);
			// Setting the flag here stops the finally block from also reporting an unclosed
			// session for a failure already logged above.
			if (wasClosedTransaction == false) {
				wasClosedTransaction = true;

			}
			throw ex;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
			// The transaction log event is saved on both success and failure.
			event.save(manager);
		}
	}

	/**
	 * Cancels every cancellable operation of the adherente and then deletes its scheduled
	 * frequencies. Errors on individual items are logged and never rethrown. An empty or null list
	 * skips that loop.
	 */
	private void cancelAllOperation(Long id, Map loggerMap) throws Exception {

		List operationsThatCanBeCanceled = cancelEJB
				.getOperationsToCancelByAdherent(id, loggerMap);
		if (!CollectionUtils.isEmpty(operationsThatCanBeCanceled)) {
			Long operationId = null;
			Long operatorId = null;
			String messageCodeForOperation = "Cancelada por baja de adherente";
			Iterator iter = operationsThatCanBeCanceled.iterator();
			while (iter.hasNext()) {
				Map item = (Map) iter.next();
				operationId = (Long) item.get("nroOperacion");
				operatorId = (Long) item.get("operatorId");
				try {
					cancelEJB.setOperationStatusCancelled(operationId,
							operatorId, messageCodeForOperation, loggerMap);
				} catch (Exception e) {
					logger.info(LOG_HEAD + "La operacion " + operationId
							+ " no ha podido ser cancelada.");
				}

			}

		}

		// Eliminacion de frecuencias
		OperationFrequencyServiceLocal frequency = (OperationFrequencyServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(
						OperationFrequencyService.class);
		Set operationsFrequencyThatCanBeCanceled = frequency.getListadoFrecuencias(id, loggerMap);
		if (!CollectionUtils.isEmpty(operationsFrequencyThatCanBeCanceled)) {
			Long idOperacionFrequency = null;
			Iterator iter = operationsFrequencyThatCanBeCanceled.iterator();
			while (iter.hasNext()) {
				Map item = (Map) iter.next();
				idOperacionFrequency = (Long) item.get("idFrecuencia");
				try {
					frequency.deleteFrequency(idOperacionFrequency, loggerMap);
				} catch (Exception e) {
					logger.error(LOG_HEAD + "La frecuencia de la operacion  "
							+ idOperacionFrequency + " no ha podido ser cancelada.", e);
				}

			}

		}

	}

	/**
	 * Marks the operator as having requested a new key and records a PedidoPIN with the same
	 * timestamp. The operator and the request are stored together.
	 */
	private void solicitarNuevoPIN(Long operadorId, Long adherenteId,
			String sessionId, String pcSolicitante, String opInvol)
			throws Exception {

		String executorName = "XMLAdherenteEJB.solicitarNuevoPIN";
		try {
			Date currentDate = new java.util.Date();
			Operador operador = retrieveByPK(manager,
					Operador.class, operadorId);
			operador.setPedidoGeneracionClave(currentDate);

			PedidoPIN pedido = new PedidoPIN();
			pedido.setAdherenteId(adherenteId);
			pedido.setDate(currentDate);
			pedido.setOperadorId(operadorId);
			pedido.setSessionId(sessionId);
			// The sequence comes from "mainframe_sequence", which is separate from the adherent
			// sequence used for idMainframe.
			long sequencia = sequencer
					.getNextSequenceNumber("mainframe_sequence");

			pedido.setSequence(new Long(sequencia));

			if (opInvol != null) {
				pedido.setOpInvol(opInvol);
			}

			store(manager, operador);
			store(manager, pedido);
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Replaces each persisted operator's status with the row found by the "estado.por.operador"
	 * query. Operators with a null id are new and are skipped. If no row is found, the operator
	 * keeps its XML status.
	 */
	private void actualizarEstadosOperadores(Adherente adherente)
			throws Exception {
		// Acutalizo los Estados de los operadores...
		BancaPreparedStatement bancaPreparedStatement = null;
		boolean wasClosedConexion = false;
		try {
			Set operadores = adherente.getOperadores();
			if (operadores != null) {
				String query = ((Session) manager.getDelegate())
						.getNamedQuery("estado.por.operador").getQueryString();

				Iterator iter = operadores.iterator();
				while (iter.hasNext()) {
					Operador operador = (Operador) iter.next();
					if (operador.getId() != null) {
						// A new statement is opened for each operator and closed in the loop. The
						// flag lets the finally block close only the last statement left open by
						// an exception.
						bancaPreparedStatement = new BancaPreparedStatement(
								query);
						wasClosedConexion = false;
						bancaPreparedStatement.setLong(1, operador.getId()
								.longValue());
						ResultSet rs = bancaPreparedStatement.executeQuery();
						if (rs.next()) {
							EstadoOperador newEstado = new EstadoOperador();
							// A zero id stands for SQL NULL, so the status id is left null in that
							// case.
							if (rs.getLong("id") != 0) {
								newEstado.setId(new Long(rs.getLong("id")));
							}
							newEstado.setFechaCreacion(rs
									.getDate("fechaCreacion"));
							TipoAccion accion = retrieveByPK(
									manager, TipoAccion.class, new Long(rs
											.getLong("tipoAccion")));
							newEstado.setTipoAccion((TipoAccion) retriever
									.retrieveFullObject(accion));
							newEstado.setMsg(rs.getString("msg"));
							TipoEstado tipoEstado = null;
							tipoEstado = retrieveByPK(manager,
									TipoEstado.class, new Long(rs
											.getLong("tipoEstado")));
							newEstado.setTipoEstado(tipoEstado);
							operador.setStatus(newEstado);
						}
						rs.close();
						bancaPreparedStatement.close();
						wasClosedConexion = true;
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				if (!wasClosedConexion) {
					bancaPreparedStatement.close();
				}
			}
		}
	}

	/**
	 * Rebuilds the adherente's certificates from the "certificate.por.adherente" query. Each
	 * certificate is linked back to the given adherente.
	 */
	private Set getCertificatesFromDb(Adherente adherente) throws Exception {
		Set certificates = CollectionFactory.createSet();

		if (adherente.getId() == null) {
			return certificates;
		}

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			String query = ((Session) manager.getDelegate())
					.getNamedQuery("certificate.por.adherente")
					.getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, adherente.getId().longValue());
			ResultSet rs = bancaPreparedStatement.executeQuery();
			// Iterar el Resultado del SQL
			while (rs.next()) {
				Certificate certificate = new Certificate();
				certificate.setId(new Long(rs.getLong("id")));
				certificate.setAdherente(adherente);
				certificate.setCaPassword(rs.getString("caPassword"));
				certificate.setCaUser(rs.getString("caUser"));
				certificate.setEmailUsed(rs.getString("emailUsed"));
				// Null numeric columns come back as 0 from getLong/getInt, so they become 0 values
				// here, not nulls.
				certificate.setIdConnectionInstall(new Long(rs
						.getLong("idConnectionInstall")));
				certificate.setIdConnectionRevoked(new Long(rs
						.getLong("idConnectionRevoked")));
				certificate.setEmissionDate(rs.getDate("emissionDate"));
				certificate.setExpirationDate(rs.getDate("expirationDate"));
				certificate.setRequestedDate(rs.getDate("requestedDate"));
				certificate.setRevokedDate(rs.getDate("revokedDate"));
				certificate.setCause(rs.getString("cause"));
				certificate.setName(rs.getString("name"));
				certificate.setMigrado(rs.getBoolean("migrado"));
				certificate.setActiveOrden(new Integer(rs.getInt("activeOrden")));
				certificate.setHistoricOrden(new Integer(rs
						.getInt("historicOrden")));
				// Install and revoke operators are resolved from the adherente's own operator set,
				// not from the database.
				certificate.setOperadorInstall(adherente
						.searchOperador(new Long(rs.getLong("operadorInstall"))));
				certificate.setOperadorRevoked(adherente
						.searchOperador(new Long(rs.getLong("operadorRevoked"))));
				certificates.add(certificate);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}

		}

		return certificates;
	}

	/**
	 * Rebuilds third-party accounts from the "cuentas.de.tercero.por.adherente" query. A null id
	 * returns an empty set without a query.
	 */
	private Set getThirdPartyAccountFromDb(Long id) throws Exception {
		Set cuentas = CollectionFactory.createSet();

		if (id == null) {
			return cuentas;
		}
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			String query = ((Session) manager.getDelegate())
					.getNamedQuery("cuentas.de.tercero.por.adherente")
					.getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, id.longValue());
			ResultSet rs = bancaPreparedStatement.executeQuery();
			// Iterar el Resultado del SQL
			while (rs.next()) {
				ThirdPartyAccount cuenta = new ThirdPartyAccount();
				cuenta.setId(new Long(rs.getLong("id")));
				cuenta.setBenficiary(rs.getString("beneficiary"));
				cuenta.setCbu(rs.getString("cbu"));
				cuenta.setSucursal(rs.getString("sucursal"));
				cuenta.setBanck(rs.getString("bank"));
				cuenta.setNumber(rs.getString("number"));
				cuenta.setCuitcuil(rs.getString("cuitcuil"));
				cuenta.setLegajo(rs.getString("legajo"));
				cuenta.setMail(rs.getString("mail"));
				cuenta.setAccountType(new Short(rs.getShort("accountType")));
				cuenta.setTransferType(new Short(rs.getShort("transferType")));
				cuenta.setDocumentNumber(rs.getString("documentNumber"));
				// A null document type maps to a null TipoDocumento. A non-numeric value throws
				// NumberFormatException and aborts the whole load.
				TipoDocumento tipoDoc = (rs.getString("documentType") != null) ? retrieveByPK(
						manager, TipoDocumento.class, new Long(rs
								.getString("documentType")))
						: null;
				cuenta.setDocumentType(tipoDoc);
				cuentas.add(cuenta);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
		return cuentas;
	}

	@Override
	public void rechazar(String idXml, String motivo,
			String operadorInvolucrado, String operadorFirmante, Map loggerMap)
			throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		event.log("descripcion-proceso", "Rechazando adherente en xml");

		String executorName = "XMLAdherenteEJB.rechazar";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));
			xmlAdherente
					.addStatus(settings
							.obtenerEstado(
									getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_RECHAZAR),
									operadorInvolucrado));

			// The motivo is treated as a business key. If no reason matches, the raw motivo text
			// becomes the status message instead. A non-numeric motivo throws before that fallback
			// is reached.
			MotivoRechazoAutorizacionAdherente motivoRechazoAutorizacionAdherente = retrieveByBusinessPK(
					manager, MotivoRechazoAutorizacionAdherente.class,
					new Long(motivo));

			if (motivoRechazoAutorizacionAdherente != null) {
				xmlAdherente.getStatus().setMsg(
						motivoRechazoAutorizacionAdherente.getDescription());
				event.log("motivo-rechazo",
						motivoRechazoAutorizacionAdherente.getDescription());
			} else {
				xmlAdherente.getStatus().setMsg(motivo);
			}
			store(manager, xmlAdherente);
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		} finally {
			event.save(manager);
		}

	}

	@Override
	public void reactivarPendienteDeAltaRechazado(String idXML,
			String operadorInvolucrado, String operadorFirmante, Map loggerMap)
			throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXML);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		// The event is saved before the work runs, so a later failure is not recorded in it.
		event.save(manager);

		String executorName = "XMLAdherenteEJB.reactivarPendienteDeAltaRechazado";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXML));
			// Adds the reactivation status to the XML record. No explicit store follows, so
			// persisting the change relies on the managed entity.
			xmlAdherente
					.addStatus(settings
							.obtenerEstado(
									getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO),
									operadorInvolucrado));
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}

	}

	@Override
	public boolean esEmpresa(String idXml, Map loggerMap) throws Exception {
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esEmpresa";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			// Inflates the stored XML only to read the adherent type. A missing record or
			// unparsable XML propagates as an exception rather than returning false.
			if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
				flag = true;
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}

		return flag;
	}

    @Override
    public boolean esIndividuo(String idXml, Map loggerMap) throws Exception {
        boolean esIndiv = false;

        String executorName = "XMLAdherenteEJB.esIndividuo";

        try {
            // Long.decode also accepts "0x"/"#" hex and a leading-zero octal form, so an id of
            // "010" resolves to 8, not 10.
            XMLAdherente xmlAdherente = this.retrieveByPK(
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
        XMLAdherente xmlAdherente = retrieveByPK(this.manager,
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
            xmlAdherente = retrieveByPK(this.manager, XMLAdherente.class, xmlAdherenteId);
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

    public boolean canBeAuthorized(Long xmlAdherenteId, String sessionId) throws Exception {
        String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
        XMLAdherente xmlAdherente = null;
        boolean flag = false;
        String executorName = "XMLAdherenteEJB.canBeAutorized";
        try {
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, xmlAdherenteId);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (xmlAdherente != null) {
                // The lock result only sets flag to false, and flag is then overwritten by the
                // status check below. The returned value therefore depends only on the status:
                // true only when it is pending authorization.
                if (isXMLAdherenteBloqued(xmlAdherente, sessionId)) {
                    logger.info(LOG_HEAD + "No se puede AUTORIZAR el XMLAdherente id=" + xmlAdherenteId + " por que se encuentra bloqueado.");
                    flag = false;
                }
                EstadoXMLAdherente estadoXMLAdherente = xmlAdherente.getStatus();
                Long tipoEstadoBusinessPK = estadoXMLAdherente.getTipoEstado().getBusinessPK();
                if (tipoEstadoBusinessPK.longValue() == PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION.longValue()) {
                    flag = true;
                } else {
                    flag = false;
                }
                return flag;
            }
            // This is reached only when no XMLAdherente has this id. It is caught below, logged
            // and rethrown.
            throw new ElementNotFoundException("No se puede encontrar el XMLAdherente id=" + xmlAdherenteId, new Throwable());
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

    /**
     * Returns true when the record is locked by another session that is still alive. A lock held
     * by the same session, or by a dead session, counts as unlocked. A record that is not locked
     * still counts as blocked when it is a "MODIFICACION" pending authorization.
     */
    private boolean isXMLAdherenteBloqued(XMLAdherente xmlAdherente, String sessionId) throws Exception {
        boolean flag = true;
        String executorName = "XMLAdherenteEJB.isXMLAdherenteBloqued";
        try {
            if (xmlAdherente.getBloqued()) {
                // sessionId must not be null, since equals is called on it.
                if (sessionId.equals(xmlAdherente.getSessionId())) {
                    flag = false;
                } else {
                    if (loggerEJB.isSessionAlive(xmlAdherente.getSessionId())) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            } else {
                // getOperacion() must not be null here, since equals is called on it.
                if (xmlAdherente.getOperacion().equals("MODIFICACION")) {
                    if (xmlAdherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION)) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
            }
            return flag;
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }

    public List getXMLAdherentesModificados(Map filterParams, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);

        event.log("campos-en-filtro", filterParams);
        event.save(manager);
        String executorName = "XMLAdherenteEJB.getXMLAdherentesModificados";
        String message = "";
        boolean wasClosedTransaction = false;
        try {
            String operationType = (String) filterParams.get("filterOperationTypeBusinessPK");
            String adherentIdMainframe = (String) filterParams.get("filterPropertyAdherentIdMainframe");
            String adherentName = (String) filterParams.get("filterPropertyAdherentName");
            Date fromDate = (Date) filterParams.get("filterFromDate");
            Date toDate = (Date) filterParams.get("filterToDate");
            String nroSucursal = (String) filterParams.get("sucursal");
            String paq = (String) filterParams.get("paquete");
            String operador = (String) filterParams.get("operador");
            String authorizer = (String) filterParams.get("authorizer");

            List result = new LinkedList();
            Map queryParameters = CollectionFactory.createMap();
            // The named query is split so that extra tables and filters can be added to its FROM and WHERE parts
            String namedQuery = ((Session) manager.getDelegate()).getNamedQuery("alta.xml.adherente.modifications.query").getQueryString();
            // Only the text before the first "WHERE" becomes the FROM part and only the text after
            // it becomes the start of the WHERE part, so the named query must hold exactly one
            // "WHERE" in that spelling; any later occurrence is dropped.
            String[] queryParts = namedQuery.split("WHERE");
            StringBuffer fromPartQuery = new StringBuffer(queryParts[0]);
            StringBuffer wherePartQuery = new StringBuffer(" \n WHERE " + queryParts[1]);
            // Unlike the optional filters below, operador, sucursal, paquete and authorizer are
            // dereferenced without a null check, so the caller must always put all four keys in
            // filterParams.
            if (operador.trim().length() > 0) {
                // The operador and authorizer filters both match against xmlAdh.status.operador,
                // so when both are set a row must contain both substrings.
                wherePartQuery.append(" AND xmlAdh.status.operador LIKE :filtroOperador ");
                queryParameters.put("filtroOperador", "%" + operador + "%");
            }
            if (operationType != null && operationType.trim().length() > 0) {
                wherePartQuery.append("\n AND (xmlAdh.operacion in (:filtroOperacion)) ");
                queryParameters.put("filtroOperacion", operationType);
            }
            if (adherentIdMainframe != null && adherentIdMainframe.trim().length() > 0) {
                wherePartQuery.append("\n AND (xmlAdh.nroAdherente = :filtroNroAdherente) ");
                queryParameters.put("filtroNroAdherente", adherentIdMainframe);
            }
            if (adherentName != null && adherentName.trim().length() > 0) {
                wherePartQuery.append("\n AND (xmlAdh.razonSocial LIKE :filtroRazonSocial) ");
                queryParameters.put("filtroRazonSocial", "%" + adherentName.toUpperCase() + "%");
            }
            // A branch of "0" means no branch filter; any other value must parse as a Long or
            // Long.valueOf throws NumberFormatException.
            if (!nroSucursal.trim().equals("0")) {
                // The Adherente entity is joined only when a branch filter is given, because the
                // branch lives on the Adherente and not on the XMLAdherente row.
                fromPartQuery.append(",\n com.dorberio.cbank.domain.adherente.Adherente AS Adh ");
                wherePartQuery.append("\n AND xmlAdh.adherentId = Adh.id ");
                wherePartQuery.append(" AND Adh.sucursal.businessPK = :filtroSucursal ");
                queryParameters.put("filtroSucursal", Long.valueOf(nroSucursal.trim()));
            }
            // A package of "0" means no package filter; any other value must parse as a Long.
            if (!paq.trim().equals("0")) {
                wherePartQuery.append("\n AND xmlAdh.paqueteAdherente = :filtroPaquete ");
                queryParameters.put("filtroPaquete", Long.valueOf(paq.trim()));
            }
            if (authorizer.trim().length() > 0) {
                wherePartQuery.append("\n AND (xmlAdh.status.operador LIKE :filtroAutorizador) ");
                queryParameters.put("filtroAutorizador", "%" + authorizer + "%");
            }
            StringBuffer querySql = fromPartQuery.append(wherePartQuery);
            // These four parameters are always bound, so the named query must use
            // tipoEstadoAutorizado, tipoEstadoRechazado, fechaDesde and fechaHasta.
            queryParameters.put("tipoEstadoAutorizado", PKConstants.ESTADO_ADHERENTE_AUTORIZADO);
            queryParameters.put("tipoEstadoRechazado", PKConstants.ESTADO_ADHERENTE_RECHAZADO);
            queryParameters.put("fechaDesde", fromDate);
            queryParameters.put("fechaHasta", toDate);
            ManualQuery manualQuery = new ManualQuery(Adherente.class, querySql.toString(), queryParameters);
            message = "Executing ManuelQuery =" + manualQuery.getQuery() + "\nParameters =" + queryParameters.toString();
            List select = select(manager, manualQuery);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (select != null) {
                XMLAdherente xmlAdherente;
                for (Iterator iter = select.iterator(); iter.hasNext(); ) {
                    xmlAdherente = (XMLAdherente) iter.next();
                    Map xmlAdherenteMap = xmlAdherente.toMap();
                    xmlAdherenteMap.put("loaderOperator", getLoaderOperatorDescription(xmlAdherente));
                    // SimpleDateFormat is not thread-safe, so one is built per row. The
                    // fixed-width "yyyyMMddHHmmss" pattern makes string order match time order;
                    // for example "20240105093000" sorts before "20240105101500".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    xmlAdherenteMap.put("creationDate", sdf.format(xmlAdherente.getStatus().getFechaCreacion()));
                    String packageDescription = "";
                    if (xmlAdherenteMap.get("packageId") != null) {
                        com.dorberio.cbank.domain.component.Package paquete =
                            retrieveByPK(
                                manager,
                                com.dorberio.cbank.domain.component.Package.class,
                                Long.decode(xmlAdherenteMap.get("packageId").toString()));
                        packageDescription = paquete.getDescription();
                    }
                    xmlAdherenteMap.put("packageDescription", packageDescription);
                    result.add(xmlAdherenteMap);
                }
                // Rows are sorted by creationDate with direction -1, newest first. This relies on
                // the fixed-width date string above.
                Collections.sort(result, new HashMapComparator("creationDate", -1));
            }
            // The flag is set on both the return path and the exception path, so the finally block
            // reports an unclosed session only if neither path was reached.
            wasClosedTransaction = true;
            return result;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
            wasClosedTransaction = true;
            throw ex;
        } finally {
            if (!wasClosedTransaction) {
                loggerEJB.loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * Returns the operator of the first history entry that is pending authorization and was
     * reached by the ACCION_ALTA_ADHERENTE_FINALIZAR action. Returns an empty string when no entry
     * matches or the history is empty. The result therefore depends on the iteration order of
     * getStatusHistory().
     */
    private String getLoaderOperatorDescription(XMLAdherente modifiedAdherent) {
        EstadoXMLAdherente statusBefore = null;
        for (Iterator it = modifiedAdherent.getStatusHistory().iterator(); it.hasNext(); ) {
            statusBefore = (EstadoXMLAdherente) it.next();
            Long statusType = statusBefore.getTipoEstado().getBusinessPK();
            Long actionType = statusBefore.getTipoAccion().getBusinessPK();
            if (statusType.equals(PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION) && actionType.equals(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR)) {
                return statusBefore.getOperador();
            }
        }
        return new String();
    }

    public void logXMLAdherente(String idXml, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        // idXml must be a decimal number, or new Long throws NumberFormatException. The record is
        // read without a null check, so an unknown id fails on the next line.
        XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
        String oldAdherent = "";
        String newAdherent = "";
        Adherente adherente = null;
        XMLConverter converter = XMLConverter.getInstance();
        // Each XML is parsed into an Adherente and serialized again, so both versions are logged
        // in the same normalized form. A missing XML is logged as an empty string.
        if (xmlAdherente.getXml() != null) {
            adherente = (Adherente) converter.generateFromXML(xmlAdherente.getXml());
            newAdherent = converter.getXML(adherente);
        }
        if (xmlAdherente.getXmlOriginal() != null) {
            adherente = (Adherente) converter.generateFromXML(xmlAdherente.getXmlOriginal());
            oldAdherent = converter.getXML(adherente);
        }
        event.saveXMLAdherente(manager, idXml, oldAdherent, newAdherent);
    }

    /**
     * The method runs outside any container transaction; this is the state in which the log event
     * is saved and the helper EJBs are called.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public Map getDifferences(String idXml, Map loggerMap) throws Exception {

        Map adherenteModificado = null;
        Map adherenteOriginal = null;

        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);

        event.log("xml-adherente-id", idXml);
        event.save(manager);

        XMLAdherenteHelperServiceLocal xmlHelperEJB =
            (XMLAdherenteHelperServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                XMLAdherenteHelperService.class);

        // The original XML and the modified XML are each turned into a comparable map. Either map
        // stays null when its Adherente cannot be generated, and null is then passed to the
        // comparator.
        Adherente adhOriginal =
            xmlHelperEJB.generarAdherenteDesdeXML(idXml, "xmlOriginal", Boolean.TRUE);
        if (adhOriginal != null) {
            AdherenteServiceLocal adherenteEJB =
                (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
            adherenteOriginal = adherenteEJB.generarComparableMap(adhOriginal);
        }
        // The helper is looked up again before the second conversion rather than reusing the first
        // reference.
        xmlHelperEJB =
            (XMLAdherenteHelperServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                XMLAdherenteHelperService.class);
        Adherente adhModificado =
            xmlHelperEJB.generarAdherenteDesdeXML(idXml, "xml", Boolean.TRUE);
        if (adhModificado != null) {
            AdherenteServiceLocal adherenteEJB =
                (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
            adherenteModificado = adherenteEJB.generarComparableMap(adhModificado);
        }
        return AdherenteComparator.getInstance().compare(adherenteOriginal, adherenteModificado);
    }

    /**
     * Keeps the first component seen for each code, business PK, id and name. Which duplicate
     * survives depends on the iteration order of the input set.
     */
    private Set eliminarComponentesDuplicados(Set contractComponents) {
        Set singleComponents = CollectionFactory.createSet();
        Iterator iter = contractComponents.iterator();
        while (iter.hasNext()) {
            ContractComponent component = (ContractComponent) iter.next();
            if (!containsContractComponents(singleComponents, component))
                singleComponents.add(component);
        }
        return singleComponents;
    }

    /**
     * This is a linear scan, so removing duplicates from n components costs O(n²) comparisons.
     * Every field compared must be non-null, since equals is called on the stored component's
     * values.
     */
    private boolean containsContractComponents(Set singleComponents, ContractComponent component) {

        String component_codigo_componente = component.getPackageComponent().getComponent().getCode();
        String component_nombre_componente = component.getPackageComponent().getComponent().getName();
        String component_id_componente = component.getPackageComponent().getComponent().getId().toString();
        String component_compBussPK = component.getPackageComponent().getComponent().getBusinessPK();
        Iterator iter = singleComponents.iterator();
        while (iter.hasNext()) {
            ContractComponent currentComponent = (ContractComponent) iter.next();
            String currentComponent_codigo_componente = currentComponent.getPackageComponent().getComponent().getCode();
            String currentComponent_nombre_componente = currentComponent.getPackageComponent().getComponent().getName();
            String currentComponent_id_componente = currentComponent.getPackageComponent().getComponent().getId().toString();
            String currentComponent_compBussPK = currentComponent.getPackageComponent().getComponent().getBusinessPK();
            if (currentComponent_codigo_componente.equals(component_codigo_componente)
                && currentComponent_compBussPK.equals(component_compBussPK)
                && currentComponent_id_componente.equals(component_id_componente)
                && currentComponent_nombre_componente.equals(component_nombre_componente)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two operators are the same person only when province, document type, document number, first
     * name and last name all match after trimming. Every key must be present in both maps, or
     * toString() throws NullPointerException.
     */
    private boolean isRepeatedOperator(List lista, Map operador) {
        String tipoDocElem;
        String nroDocElem;
        String provDocElem;
        String nombreElem;
        String apellidoElem;
        String tipoDocOp = operador.get("tipo_documento").toString().trim();
        String nroDocOp = operador.get("numero_documento").toString().trim();
        String nombreOp = operador.get("nombre").toString().trim();
        String apellidoOp = operador.get("apellido").toString().trim();
        String provDocOp = operador.get("provincia").toString().trim();
        for (Iterator i = lista.iterator(); i.hasNext();) {
            Map element = (Map) i.next();
            tipoDocElem = element.get("tipo_documento").toString().trim();
            nroDocElem = element.get("numero_documento").toString().trim();
            provDocElem = element.get("provincia").toString().trim();
            nombreElem = element.get("nombre").toString().trim();
            apellidoElem = element.get("apellido").toString().trim();
            if (provDocElem.equals(provDocOp)) {
                if (tipoDocElem.equals(tipoDocOp)) {
                    if (nroDocElem.equals(nroDocOp)) {
                        if (nombreElem.equals(nombreOp)) {
                            if (apellidoElem.equals(apellidoOp)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private TipoAccion getTipoAccion(Long businessPKTipoAccion) {
        return retrieveByBusinessPK(manager, TipoAccion.class, businessPKTipoAccion);
    }

    /**
     * A type starting with "T" is a card and gets no currency suffix. For example "CA0" gives
     * "Caja Ahorro $" and "CC2" gives "Cuenta Corriente U$S".
     */
    private String getAccountDescription(String tipo) {
        String desc = "";
        if (tipo.startsWith("T")) {
            desc = desc + "Tarjeta Cabal";
        } else {
            if (tipo.startsWith("CA")) {
                desc = desc + "Caja Ahorro ";
            } else {
                desc = desc + "Cuenta Corriente ";
            }
            // A type ending in "0" is a peso account, otherwise a dollar account
            desc = desc + (tipo.endsWith("0") ? "$" : "U$S");
        }
        return desc;
    }

    private Map getPreAdherent(XMLAdherente xmlAdherente) throws Exception {
        logger.info("Inflando adherente en xml, para envio a front-end........");
        Adherente adherente = generateAdherentFromXmlAdherent(xmlAdherente);
        logger.info("Inflando adherente en xml, para envio a front-end........[OK]");
        Map result = getPreAdherent(adherente);
        return result;
    }

    private Map getPreAdherent(Adherente adherente) throws Exception {

        logger.info("Convirtiendo adherente en MAP, para envio a front-end........");
        // The operators are read before the conversion so they are available when the full map is
        // built.
        adherente.getOperadores();
        Map result = adhEJB.toHashMapFull(adherente);
        logger.info("Convirtiendo adherente en MAP, para envio a front-end........[OK]");
        return result;
    }

    /**
     * The logged figure is memory in use (total minus free), not free memory, even though the
     * message says available memory.
     */
    private void getMemoryUse() {
        putOutTheGarbage();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long used = totalMemory - freeMemory;
        logger.info("#####################XMLAdherente: Memoria Disponible en bytes: " + used);
    }

    private void putOutTheGarbage() {
        collectGarbage();

    }

    private void collectGarbage() {
        System.runFinalization();
    }
    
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
		    		XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXML));
		    																						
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
	        Province provincia = retrieveByBusinessPK(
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
	        Sucursal sucursal = retrieveByBusinessPK(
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
			AdherentType type = retrieveByBusinessPK(manager,AdherentType.class,Long.decode("1"));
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
	    Salesman salesman = retrieveByBusinessPK(manager,Salesman.class,salesmanBPK);
	    adherente.setChannel(salesman.getChannel().getBusinessPK());

	}
	
	private void guardarContratoAdherenteIndividuoAltaAutomatica(Adherente adherente, XMLAdherente xmlAdherente) 
	throws Exception {
		String executorName = "guardarContratoAdherenteIndividuoAltaAutomatica";
		try {
	        Contract contract = new Contract();
	
	        com.dorberio.cbank.domain.component.Package paquete = retrieveByPK(manager,
	                com.dorberio.cbank.domain.component.Package.class, PKConstants.PAQUETE_BANCA_INDIVIDUO);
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
	            contract.setBonusDeadline(new Long(bonusDeadlineDaysInMillis / PKConstants.DIA_EN_MILIS_UNIT));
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
		        Adhesion adhesion = retrieveByBusinessPK(manager, Adhesion.class, "S");
		
		        contract.setAdhesionPrice(adhesion.getCost());
		        contract.setAdhesionType(adhesion.getBusinessPK());
		
		        contract.setBonusAdhesion(contract.getPackage().getBonusAdhesion());
		}
		catch (Exception ex) {
	        logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
	        throw ex;
		}
	}
	
	// Doubles every single quote so the value stays inside the quoted SQL literal it is appended
	// to, e.g. O'Neil becomes O''Neil. A null value becomes the text "null".
	private static String sqlLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	// Creates one contract component for each basic component of the contract's package. The price
	// and optional flag are copied from the package component, the purchase date is set to now,
	// and every bank limit of the package component is added. Errors are logged and rethrown.
	private void guardarComponentesPaqueteAdherenteIndividuoAltaAutomatica(Contract contract) throws Exception
	{
		String executorName = "guardarComponentesPaqueteAdherenteIndividuoAltaAutomatica";
		try
		{
			// Se recorren los componentes del paquete y se les agrega todos los limites de cada componente del paquete.
			Map componentesPaqueteMap = commonQueries.getComponentsFromPackage(contract.getPackage().getId().toString());
			List componentesPaqueteBasicos = (List)componentesPaqueteMap.get("basic_components");
			Iterator itCoponentesPaquete = componentesPaqueteBasicos.iterator();
			
			while (itCoponentesPaquete.hasNext()) 
			{
				Map paqueteComponenteMap = (Map)itCoponentesPaquete.next();
				String id = (String)paqueteComponenteMap.get("id");
				
				// Obtengo el componente del paquete que tiene como id 'id'.
				PackageComponent paqueteComponente = retrieveByPK(manager, PackageComponent.class, new Long(id));
				paqueteComponente = (PackageComponent)this.retriever.retrieveFullObject(paqueteComponente);
				ContractComponent contractComponent = new ContractComponent();
				contractComponent.setPackageComponent(paqueteComponente);	
			    contractComponent.setOptional(paqueteComponente.getOptional());
			    contractComponent.setPrice(paqueteComponente.getPrice());
			    contractComponent.setPurchaseDate(Calendar.getInstance().getTime());

			    // Se van agregando todos los limites bancarios del componente
			    Iterator	itLimites = paqueteComponente.getBankLimits().iterator();
				while(itLimites.hasNext())
    			{
					Limit limite = (Limit)itLimites.next();
					contractComponent.addLimit(limite);
    			}		
			  	// Se agrega el componente del contrato para el contract.
				contract.addContractComponent(contractComponent);
			}	
		}
		catch (Exception ex)
		{
			logger.error("Excepcion en metodo " + executorName + " - " + ex.getMessage(), ex);
			
			throw ex;
		}
		
	}

	// Adds to the adherente one linked account for each matching account of its document. The
	// account is transient and has the currency and description that belong to its type.
	private void agregarCuentasAdherenteIndividuoAltaAutomatica(Adherente adherente)throws Exception
	{
		
		DB2ServerStatement statement = null;

		List 			cuentas = CollectionFactory.createList();
		TipoDocumento 	tipoDoc = adherente.getTipoDoc();
		Province		prov = adherente.getProvDoc();
		String 			nroDoc = adherente.getNroDoc();
		
		// The document number is left-padded with zeros to 11 characters to match the stored form,
		// e.g. "12345678" becomes "00012345678". Longer values are kept as they are, and a null
		// number fails here.
		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}

		StringBuffer query = new StringBuffer("select cta.CTA_SUCURSAL as SUCUR, cta.CTA_TIPO_CTA as TIPOCTA,");
		query.append(" cta.CTA_NUME_CTA as NROCTA, cp.RCP_FOPER_FIR as FOPER");
		query.append(" from REL_CTA_PERS cp, CUENTAS cta ");
		query.append(" where cp.RCP_TIPO_DOC = '" + sqlLiteral(tipoDoc.getBusinessPK()) +"'");
		query.append(" and cp.RCP_NUME_DOC = '" + sqlLiteral(nroDoc) + "'");
		query.append(" and cp.RCP_PCIA_DOC = '" + sqlLiteral(prov.getBusinessPK()) + "' ");
		// Only these three account types are brought in.
		query.append(" and cta.CTA_TIPO_CTA in ('0000','0001','0005') ");						// Se filtra por tipos de cuenta especificos.
		query.append(" and cp.RCP_SUCURSAL = cta.CTA_SUCURSAL");
		query.append(" and  cp.RCP_TIPO_CTA = cta.CTA_TIPO_CTA ");
		query.append(" and cp.RCP_NUME_CTA = cta.CTA_NUME_CTA ");
		// Only links with operating form '00' or '01' are taken. The not-exists clause drops any
		// account that has a row with signer number '00'.
		query.append(" and (cp.RCP_FOPER_FIR = '00' or cp.RCP_FOPER_FIR = '01') ");
		query.append(" and not exists ");
		query.append(" (select 1 from REL_CTA_PERS cpaux ");
		query.append(" where cpaux.RCP_SUCURSAL = cp.RCP_SUCURSAL ");
		query.append(" and cpaux.RCP_TIPO_CTA = cp.RCP_TIPO_CTA ");
		query.append(" and cpaux.RCP_NUME_CTA = cp.RCP_NUME_CTA ");
		query.append(" and cpaux.RCP_NRO_FIRM = '00') ");

		logger.debug("Consulta cuentas: " + query.toString());

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"sucursal", "tipoCuenta", "nroCuenta", "formaOperar"};

			final String [] resultKeys = 
				new String[]{"SUCUR", "TIPOCTA", "NROCTA", "FOPER"};

			// Each row becomes a map keyed by mapKeys, taking the value of the result column in
			// the same position. The two arrays must stay in the same order.
			cuentas = statement.executeQueryToList(mapKeys, resultKeys);
			Iterator itCuentas = cuentas.iterator();
			
			while (itCuentas.hasNext())
			{
				Map cuenta = (Map)itCuentas.next();
				AccountBuilder builder = AccountBuilder.newInstance();
				
				// Parsing through Long drops the leading zeros of the stored account type, e.g.
				// "0005" becomes "5", and that short form is what the account and
				// setAccountCurrencyAndDescription receive. A non-numeric value throws
				// NumberFormatException, which the generic catch below logs and rethrows.
				String tipoCuenta = new Long((String)cuenta.get("tipoCuenta")).toString();
				
				Account account = builder
					.withSucursal((String)cuenta.get("sucursal"))
					.withType(tipoCuenta)
					.withNumber((String)cuenta.get("nroCuenta"))
					.withBank(PKConstants.BANCO_CREDICOOP_ENTITY_CODE)
					.buildTransient();
				
				setAccountCurrencyAndDescription(account, tipoCuenta);
				
				account.setLinked(new Boolean(true));
				
				/* se asigna minima cantidad de operadores necesarios para operar el esquema */
				account.setMinOperatorsInSchema(Short.decode("1"));
				
				adherente.addAccount(account);					
			}
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		catch (Exception e) 
		{
			logger.error("Exception raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
	}
	
	/**
	 * 
	 * @param tipoDoc
	 * @param nroDoc
	 * @param provDoc
	 * @return Map con (key, value) valores de los datos. Devuelve null cuando no consigue registros.
	 */
	private Map obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc) throws SQLException
	{
		
		DB2ServerStatement statement = null;
		Map datos = null;

		// Same 11-character zero padding as the account lookup, e.g. "7654321" becomes
		// "00007654321", so all three personal-data queries match the same stored document key.
		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}

		StringBuffer query = 
			new StringBuffer("select PER_APE,PER_NOMB,PER_CALL, PER_NRO,PER_PISO,PER_DEPT, ");
		query.append(" PER_LOCA,PER_POS,PER_PCIA,PER_FONO,PER_PAIS, PER_NINS, PER_DELEC");
		query.append(" from PERSONAS ");
		query.append(" where PER_TDOC1 = '" + sqlLiteral(tipoDoc) + "' and PER_DOC1 = '" + sqlLiteral(nroDoc) + "' and PER_CPRO ='" + sqlLiteral(provDoc) + "'");

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"apellido", "nombre", "calle", "numero", "piso", "dpto", 
					"localidad", "codigoPostal", "provincia", "telefono", "pais", "cuit", "sucursal"};

			final String [] resultKeys = 
				new String[]{"PER_APE", "PER_NOMB", "PER_CALL", "PER_NRO", "PER_PISO", "PER_DEPT", 
					"PER_LOCA", "PER_POS", "PER_PCIA", "PER_FONO", "PER_PAIS", "PER_NINS", "PER_DELEC"};

			List list = statement.executeQueryToList(mapKeys, resultKeys);
			if (CollectionUtils.isEmpty(list))
			{
				return null;
			}
			datos = (Map)list.get(0);
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
		return datos;
	}

	/**
	 * @param tipoDoc
	 * @param nroDoc
	 * @param provDoc
	 * @return returns mail of related document
	 * @throws SQLException
	 */
	private String obtenerMailAdherenteIndividuoAltaAutomatica(String tipoDoc, String nroDoc, String provDoc) throws SQLException
	{
		
		DB2ServerStatement statement = null;
		String mail = "";

		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}

		StringBuffer query = 
			new StringBuffer("select MAILS_MAIL ");
		query.append(" from MAILS ");
		query.append(" where MAILS_TIPO_DOC = '" + sqlLiteral(tipoDoc) + "' and MAILS_NRO_DOC = '" + sqlLiteral(nroDoc) + "' and MAILS_PROV_DOC ='" + sqlLiteral(provDoc) + "'");

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"mail"};

			final String [] resultKeys = 
				new String[]{"MAILS_MAIL"};

			List list = statement.executeQueryToList(mapKeys, resultKeys);
			if (CollectionUtils.isEmpty(list))
			{
				return mail;
			}
			Map value = (Map)list.get(0);
			mail = value.get("mail")!=null?(String)value.get("mail"):"";
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in obtenerDatosPersonalesAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
		return mail;
	}
	
	// Adds one card account of type "3" for each card registered to the adherente's document.
	private void agregarTarjetaCabalAdherenteIndividuoAltaAutomatica(Adherente adherente)throws Exception
	{
		
		DB2ServerStatement statement = null;

		List 			cuentas = CollectionFactory.createList();
		TipoDocumento 	tipoDoc = adherente.getTipoDoc();
		Province		prov = adherente.getProvDoc();
		String 			nroDoc = adherente.getNroDoc();
		
		
		while (nroDoc.length() < 11) 
		{
			nroDoc = "0" + nroDoc;
		}
		
		StringBuffer query = new StringBuffer("select TCABAL_BANCO as BANCO, TCABAL_SUCURSAL as SUCUR,");
		query.append(" TCABAL_NRO_CTA as NROCTA ");
		query.append(" from TARJETAS_CABAL ");
		query.append(" where TCABAL_TIPO_DOC = '" + sqlLiteral(tipoDoc.getBusinessPK()) +"'");
		query.append(" and TCABAL_NRO_DOC = '" + sqlLiteral(nroDoc) + "'");
		query.append(" and TCABAL_PROV_DOC = '" + sqlLiteral(prov.getBusinessPK()) + "' ");

		logger.debug("Consulta cuentas: " + query.toString());

		try 
		{
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");

			// Estas cadenas son claves y no deber modificarse porque son usadas como claves
			final String [] mapKeys = 
				new String[]{"banco", "sucursal", "nroCuenta"};

			final String [] resultKeys = 
				new String[]{"BANCO", "SUCUR", "NROCTA"};

			cuentas = statement.executeQueryToList(mapKeys, resultKeys);
			Iterator itCuentas = cuentas.iterator();
			
			while (itCuentas.hasNext())
			{
				Map cuenta = (Map)itCuentas.next();
				AccountBuilder builder = AccountBuilder.newInstance();
				
				// Every card account found is given type "3". Bank, branch and number come from
				// the card row.
				String tipoCuenta = "3";
				
				Account account = builder
					.withSucursal((String)cuenta.get("sucursal"))
					.withType(tipoCuenta)
					.withNumber((String)cuenta.get("nroCuenta"))
					.withBank((String)cuenta.get("banco"))
					.buildTransient();
				
				setAccountCurrencyAndDescription(account, tipoCuenta);
				
				account.setLinked(new Boolean(true));
				
				/* se asigna minima cantidad de operadores necesarios para operar el esquema */
				account.setMinOperatorsInSchema(Short.decode("1"));
				
				adherente.addAccount(account);					
			}
		}
		catch (SQLException e) 
		{
			logger.error("SQLException raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		catch (Exception e) 
		{
			logger.error("Exception raised in agregarCuentasAdherenteIndividuoAltaAutomatica(): " + e.getMessage(), e);
			throw e;
		}	
		finally
		{
			statement.close();
		}
	}

	// A null list gives null, not an empty set, so the caller can tell that no accounts were sent
	// from an empty list.
	private Set retrieveCuentas(SortableList cuentas, Adherente adherente)throws Exception
	{
		if (cuentas == null) 
		{
			return null;
		}
		
		Set accounts = CollectionFactory.createSet();
		Iterator it = cuentas.iterator();
		
		while (it.hasNext())
		{
			CuentaAsXML cuenta = (CuentaAsXML)it.next();
			Account account = retrieveCuenta(cuenta, adherente);
			if ( cuenta.getComponentes() != null )
			{
				Iterator itCompContr = cuenta.getComponentes().iterator();
				while (itCompContr.hasNext())
				{
					ComponenteContratoAsXML compContr = (ComponenteContratoAsXML)itCompContr.next();
					// The contract must already hold a component for every package component id
					// listed under the account. The link is made in both directions, on the
					// contract component and on the account.
					ContractComponent contractComp = adherente.getContract().getContractComponent(
							compContr.getComponentePaquete().getId());
					contractComp.addAccount(account);
					account.addComponent(contractComp); 
				}
			}
			
			accounts.add(account);
			// The account is detached only after its components are linked, so those links stay on
			// the detached object and are not tracked by the entity manager.
			evict(manager, account);
		}
		return accounts;
	}

	// An account with an id is loaded and then overwritten with the XML values. An account without
	// an id is created new. A null input returns null.
	private Account retrieveCuenta(CuentaAsXML cuenta, Adherente adherente)throws Exception 
	{
		Account account = null;

		try 
		{
			if (cuenta == null) 
			{
				return null;
			}

			if (cuenta.getId() != null)
			{
				account = retrieveByPK(manager, Account.class, cuenta.getId());
			}
			else
			{
				account = new Account();
			}
			
			account.setBank(cuenta.getBanco());
			account.setSucursal(cuenta.getSucursal());
			account.setNumber(cuenta.getNumero());
			// Currency, status type, action type, document type and province are all looked up by
			// business key and then detached. A lookup that finds nothing leaves the field null.
			account.setCurrency(retrieveByBusinessPK(manager, Currency.class, cuenta.getMonedaBPK()));
			
			if (account.getCurrency() != null) evict(manager, account.getCurrency());
			
			account.setDescription(cuenta.getDescripcionLarga());
			account.setShortDescription(cuenta.getDescripcionCorta());
			account.setLinked(cuenta.getVinculada());
			account.setPriorityOrder(cuenta.getOrdenDebito());
			account.setSignatureSchemes(retrieveEsquemasCuentas(cuenta.getEsquemasCuentas(), adherente));
			account.setType(cuenta.getTipo());
			account.setMinOperatorsInSchema(cuenta.getMinOperadoresEsquema());
			account.setSignatureOperatorsCollection(cuenta.getOperadoresFirmantes());
			/* los componentes se agregan luego en retrieveCuentas */
			account.setComponents(CollectionFactory.createSet());
			
			account.setActive(cuenta.getActive());
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return account;
	}

	// A null list gives null. Schemes that come out equal are kept only once, because the result
	// is a set.
	private Set retrieveEsquemasCuentas(SortableList esquemasCuentas, Adherente adherente)throws Exception
	{
		if (esquemasCuentas == null) 
		{
			return null;
		}
		
		Set signatureSchemes = CollectionFactory.createSet();
		Iterator it = esquemasCuentas.iterator();
		
		while (it.hasNext())
		{
			EsquemaCuentaAsXML esquemaCuenta = (EsquemaCuentaAsXML)it.next();
			SignatureScheme signatureSqueme = retrieveEsquemaCuenta(esquemaCuenta, adherente);
			signatureSchemes.add(signatureSqueme);
		}
		return signatureSchemes;
	}	

	// A scheme with an id is loaded and detached before it is changed. A scheme without an id is
	// created new. A null input returns null.
	private SignatureScheme retrieveEsquemaCuenta(EsquemaCuentaAsXML esquemaCuenta, Adherente adherente) throws Exception
	{
		SignatureScheme scheme = null;

		try 
		{
			if (esquemaCuenta == null) 
			{
				return null;
			}

			if (esquemaCuenta.getId() != null) 
			{
				scheme = retrieveByPK(manager, SignatureScheme.class, esquemaCuenta.getId());

				evict(manager, scheme);
			} 
			else 
			{
				scheme = new SignatureScheme();
			}

			scheme.setSchemeLimits(retrieveLimites(esquemaCuenta.getLimites()));
			// Existing signatory operators are cleared and replaced with the operators of the
			// adherente that match by document type and number.
			scheme.setSignatoryOperators(null);
			Iterator it = esquemaCuenta.getOperadores().iterator();
			while(it.hasNext())
			{
				OperadorAsXML opAsXML = (OperadorAsXML)it.next();
				Operador opAux = adherente.obtainOperadorByDocument(opAsXML.getTipoDocumentoBPK(), opAsXML.getNumeroDocumento());
				scheme.addSignatoryOperator(opAux);
			}
			scheme.setEnabled(esquemaCuenta.getActivo());
			scheme.setExpirationDate(esquemaCuenta.getFechaExpiracion());
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return scheme;
	}

	// A null list gives null.
	private Set retrieveOperadores(SortableList operadores) throws Exception 
	{
		// Maps each status id to the first EstadoOperador built for it.
		Hashtable estados = new Hashtable();
		
		if (operadores == null) return null;

		Set operators = CollectionFactory.createSet();
		Iterator it = operadores.iterator();
		
		while (it.hasNext())
		{
			OperadorAsXML operador = (OperadorAsXML)it.next();
			Operador operator = retrieveOperador(operador);

			/* se verifica que no se repitan los EstadoOperador */
			Long estadoId = operador.getStatus().getId();
			if (estadoId != null)
			{
				if (!estados.containsKey(estadoId)) 
				{
					estados.put(estadoId, operator.getStatus());
				}
				else 
				{
					operator.setStatus((EstadoOperador)estados.get(estadoId));
				}
			}

			operators.add(operator);
		}
		return operators;
	}
	
	private Operador retrieveOperador(OperadorAsXML operador)throws Exception
	{
		Operador operator = null;
		
		try 
		{
			if (operador == null)
				return null;
			
			if (operador.getId() != null)
			{
				operator = retrieveByPK(manager, Operador.class, operador.getId());
				// The stored adherente is detached before the operator, so changes made from the
				// XML to either are not tracked by the entity manager.
				evict(manager, operator.getAdherente());
				evict(manager, operator);
			}
			else 
			{
				operator = new Operador();
			}
		
			operator.setName(operador.getNombre());
			operator.setLastName(operador.getApellido()); 
			operator.setTipoDoc(retrieveByBusinessPK(manager, TipoDocumento.class, operador.getTipoDocumentoBPK()));
			
			if (operator.getTipoDoc() != null) evict(manager, operator.getTipoDoc());
			
			operator.setNroDoc(operador.getNumeroDocumento());
			operator.setDailyAmountLimits(retrieveLimites(operador.getLimites()));
			operator.setIsSignatory(operador.getEsFirmante());
			operator.setStatus(retrieveEstadoOperador(operador.getStatus()));
			operator.setIsAdmin(operador.getEsAdministrador());
			operator.setActive(operador.getActivo());
			operator.setFunctionsOperator(retrieveFuncionesOperador(operador.getFuncionesOperador()));
			operator.setProvinciaEmisora(retrieveByBusinessPK(manager, Province.class, operador.getProvinciaEmisoraBPK()));
			
			if (operator.getProvinciaEmisora() != null) evict(manager, operator.getProvinciaEmisora());
			
			operator.setFechaUltCambioClave(operador.getFechaUltCambioClave());
			operator.setIsSecure(operador.getIsSecure());
			operator.setCreationDate(operador.getFechaCreacion());
			operator.setPerfilesEnOperador(retrievePerfilesEnOperador(operador.getPerfilEnOperador()));
			operator.setComponents(retrieveComponentesEnOperador(operador.getComponentesOperador()));
			// The adherente link is cleared here. The caller must set it to the adherente that is
			// returned from the XML.
			operator.setAdherente(null);

			/* el adherente debe ser seteado con lo que se retornara de este metodo */   
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return operator;
	}

	// A null status gives null. A status with an id is loaded and detached. A status without an id
	// is created new. Both get the creation date, status type and action type from the XML.
	private EstadoOperador retrieveEstadoOperador(EstadoOperadorAsXML status)throws Exception
	{
		EstadoOperador estado = null;
		
		try {
			if (status == null)	return null;

			if (status.getId() != null)	
			{
				estado = retrieveByPK(manager, EstadoOperador.class, status.getId());
				evict(manager, estado);
			}
			else 
			{
				estado = new EstadoOperador();
			}
			
			estado.setFechaCreacion(status.getFechaCreacion());
			
			TipoEstado tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, 
																	status.getTipoEstadoBPK());
			if (tipoEstado != null) 
			{
				evict(manager, tipoEstado);
			}
			
			TipoAccion tipoAccion = retrieveByBusinessPK(manager, TipoAccion.class, 
					status.getTipoAccionBPK());
			
			if (tipoAccion != null) 
			{
				evict(manager, tipoAccion);
			}
			
			estado.setTipoEstado(tipoEstado);
			estado.setTipoAccion(tipoAccion);
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
		return estado;
	}

    /**
     * Retrieves a {@link EstadoAdherente} <code>EstadoAdherente</code>
     * 
     * @param status
     *            <code>EstadoAdherenteAsXML</code>
     * @return {@link EstadoAdherente} <code>EstadoAdherente</code>
     * @throws Exception
     */
    private EstadoAdherente retrieveEstadoAdherente(EstadoAdherenteAsXML status) throws Exception {

        EstadoAdherente estado = null;
        try {
            if (status == null) {
                return null;
            }

            // An id means the status already exists: it is loaded and passed to evict before any
            // XML value is set on it. Without an id a new, empty status is built instead.
            if (status.getId() != null) {
                estado = retrieveByPK(manager, EstadoAdherente.class, status.getId());
                evict(manager, estado);
            }
            else
                estado = new EstadoAdherente();
            // The creation date always comes from the XML, so it replaces the stored value even
            // when the row was loaded by id.
            estado.setFechaCreacion(status.getFechaCreacion());

            // Both types are looked up by business key. A key with no match leaves the type as
            // null on the status rather than failing.
            TipoEstado tipoEstado = retrieveByBusinessPK(manager, TipoEstado.class, status.getTipoEstadoBPK());
            if(tipoEstado != null) {
				evict(manager, tipoEstado);
			}
            TipoAccion tipoAccion = retrieveByBusinessPK(manager, TipoAccion.class, status.getTipoAccionBPK());
            if(tipoAccion != null) {
				evict(manager, tipoAccion);
			}
            // The types are set after their own evict calls, so the status points at the evicted
            // instances.
            estado.setTipoEstado(tipoEstado);
            estado.setTipoAccion(tipoAccion);
            return estado;

        }
        catch (Exception ex) {
            // The failure is logged with an empty message and rethrown unchanged, so callers still
            // see the original exception. Every helper below does the same.
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link PerfilEnOperador} <code>Set</code>
     * 
     * @param perfiles
     *            <code>SortableList</code>
     * @return perfOperator <code>Set</code>
     * @throws Exception
     */
    private Set retrievePerfilesEnOperador(SortableList perfiles) throws Exception {
        // A null list gives null, not an empty set, so callers can tell "no list in the XML" apart
        // from "empty list". Every list helper below keeps this rule.
        if (perfiles == null) {
            return null;
        }
        // The result is a set, so entries that come out equal collapse into one, and the order of
        // the sorted list is not kept. A null XML entry adds null to the set.
        Set perfOperator = CollectionFactory.createSet();
        Iterator it = perfiles.iterator();
        while (it.hasNext()) {

            PerfilEnOperadorAsXML perfil = (PerfilEnOperadorAsXML) it.next();
            PerfilEnOperador perf = retrievePerfilEnOperador(perfil);
            perfOperator.add(perf);
        }

        return perfOperator;
    }

    /**
     * Retrieves a set of <code>ComponentOperator</code> <code>Set</code>
     * 
     * @param componentesOperador
     *            <code>SortableList</code>
     * @return compsOperator <code>Set</code>
     * @throws Exception
     */
    private Set retrieveComponentesEnOperador(SortableList componentesOperador) throws Exception {

        if (componentesOperador == null) {
            return null;
        }
        Set compsOperator = CollectionFactory.createSet();
        Iterator it = componentesOperador.iterator();
        while (it.hasNext()) {

            ComponenteOperadorAsXML compOperadorAsXML = (ComponenteOperadorAsXML) it.next();
            ComponentOperator compOperator = retrieveComponenteOperador(compOperadorAsXML);
            compsOperator.add(compOperator);
        }

        return compsOperator;
    }

    /**
     * Retrieves a {@link PerfilEnOperador} <code>PerfilEnOperador</code>
     * 
     * @param perfilEnOperador
     *            <code>PerfilEnOperadorAsXML</code>
     * @return {@link PerfilEnOperador} <code>PerfilEnOperador</code>
     * @throws Exception
     */
    private PerfilEnOperador retrievePerfilEnOperador(PerfilEnOperadorAsXML perfilEnOperador) throws Exception {

        PerfilEnOperador operatorPerfil = null;
        try {
            if (perfilEnOperador == null) {
                return null;
            }
            // An existing profile is loaded by id and evicted. Its admin flag and profile id are
            // then always overwritten from the XML.
            if (perfilEnOperador.getId() != null) {
                operatorPerfil = retrieveByPK(manager, PerfilEnOperador.class, perfilEnOperador.getId());
                evict(manager, operatorPerfil);
            }
            else
                operatorPerfil = new PerfilEnOperador();

            operatorPerfil.setEsAdministracion(perfilEnOperador.getEsAdministracion());
            operatorPerfil.setIdProfile(perfilEnOperador.getIdProfile());

            return operatorPerfil;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link ComponentOperator} <code>ComponentOperator</code>
     * 
     * @param componenteOperador
     *            <code>ComponenteOperadorAsXML</code>
     * @return {@link ComponentOperator} <code>ComponentOperator</code>
     * @throws Exception
     */
    private ComponentOperator retrieveComponenteOperador(ComponenteOperadorAsXML componenteOperador) throws Exception {

        ComponentOperator componentOperator = null;
        try {
            if (componenteOperador == null) {
                return null;
            }
            // When the XML has no id, a new component operator is built. It still gets its
            // component, flags and limits from the XML below.
            if (componenteOperador.getId() != null) {
                componentOperator = retrieveByPK(manager, ComponentOperator.class, componenteOperador.getId());
                evict(manager, componentOperator);
            }
            else
                componentOperator = new ComponentOperator();
            // The component is found by business key. Evict is only called when the lookup finds a
            // row, because a missing key leaves the component null.
            componentOperator.setComponent(retrieveByBusinessPK(manager, Component.class, componenteOperador
                            .getComponenteBPK()));
            if (componentOperator.getComponent() != null) {
				evict(manager, componentOperator.getComponent());
			}

            componentOperator.setEnabled(componenteOperador.getEnabled());
            componentOperator.setExpirationDate(componenteOperador.getExpirationDate());
            // A null limits list in the XML sets the service limits to null, not to an empty set.
            componentOperator.setServiceLimits(retrieveLimites(componenteOperador.getLimites()));

            return componentOperator;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link FunctionOperator} <code>Set</code>
     * 
     * @param funciones
     *            <code>SortableList</code>
     * @return operFunctions <code>Set</code>
     * @throws Exception
     */
    private Set retrieveFuncionesOperador(SortableList funciones) throws Exception {

        if (funciones == null) {
            return null;
        }
        Set operFunctions = CollectionFactory.createSet();
        Iterator it = funciones.iterator();
        while (it.hasNext()) {

            FuncionOperadorAsXML funcion = (FuncionOperadorAsXML) it.next();
            FunctionOperator functionOperator = retrieveFuncionOperador(funcion);
            operFunctions.add(functionOperator);
        }

        return operFunctions;
    }

    /**
     * Retrieve a {@link FunctionOperator} <code>FunctionOperator</code>
     * 
     * @param funcionOperador
     *            <code>FuncionOperadorAsXML</code>
     * @return {@link FunctionOperator} <code>FunctionOperator</code>
     * @throws Exception
     */
    private FunctionOperator retrieveFuncionOperador(FuncionOperadorAsXML funcionOperador) throws Exception {

        FunctionOperator operatorFunction = null;
        try {
            if (funcionOperador == null) {
                return null;
            }
            if (funcionOperador.getId() != null) {
                operatorFunction = retrieveByPK(manager, FunctionOperator.class, funcionOperador.getId());
                evict(manager, operatorFunction);
            }
            else
                operatorFunction = new FunctionOperator();

            // Enabled and expiration always come from the XML, even for a row loaded by id.
            operatorFunction.setEnabled(funcionOperador.getHabilitada());
            operatorFunction.setExpirationDate(funcionOperador.getFechaExpiracion());
            // Unlike most lookups here, the function is found by primary key, using the value from
            // getFuncion, not by business key.
            Function funcion = retrieveByPK(manager, Function.class, funcionOperador.getFuncion());
            if (funcion != null) {
				evict(manager, funcion);
			}
            operatorFunction.setFunction(funcion);

            return operatorFunction;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link OperatorAccounts} <code>Set</code>
     * 
     * @param cuentasOperador
     *            <code>SortableList</code>
     * @param adherente
     *            <code>Adherente</code>
     * @return operatorAccounts <code>Set</code>
     * @throws Exception
     */
    private Set retrieveCuentasOperador(SortableList cuentasOperador, Adherente adherente) throws Exception {

        if (cuentasOperador == null) {
            return null;
        }
        Set operatorAccounts = CollectionFactory.createSet();
        Iterator it = cuentasOperador.iterator();
        while (it.hasNext()) {

            CuentaOperadorAsXML cuentaOperador = (CuentaOperadorAsXML) it.next();
            OperatorAccounts opAccount = retrieveCuentaOperador(cuentaOperador, adherente);

            operatorAccounts.add(opAccount);
        }

        return operatorAccounts;
    }

    /**
     * Retrieves a {@link OperatorAccounts} <code>OperatorAccounts</code>
     * 
     * @param cuentaOperador
     *            <code>CuentaOperadorAsXML</code>
     * @param adherente
     *            <code>Adherente</code>
     * @return {@link OperatorAccounts} <code>OperatorAccounts</code>
     * @throws Exception
     */
    private OperatorAccounts retrieveCuentaOperador(CuentaOperadorAsXML cuentaOperador, Adherente adherente) throws Exception {

        OperatorAccounts opAccount = null;
        try {
            if (cuentaOperador == null) {
                return null;
            }
            // For an existing account link, the linked account and operator are evicted first and
            // the link itself last. Each is evicted only if it is present.
            if (cuentaOperador.getId() != null) {
                opAccount = retrieveByPK(manager, OperatorAccounts.class, cuentaOperador.getId());
                if (opAccount.getAccount() != null) {
					evict(manager, opAccount.getAccount());
				}
                if (opAccount.getOperator() != null) {
					evict(manager, opAccount.getOperator());
				}
                evict(manager, opAccount);
            }
            else
                opAccount = new OperatorAccounts();

            // The account is resolved from the adherente's own accounts by number and type, not
            // from the database. If the XML has no account, the account loaded with an existing
            // link is kept.
            if (cuentaOperador.getCuenta() != null) {
                Account cta = adherente.obtainAccountByNumberAndType(cuentaOperador.getCuenta().getNumeroCuenta(), cuentaOperador.getCuenta()
                                .getTipo());
                opAccount.setAccount(cta);
            }
            // The operator is always resolved by document type and number from the adherente. This
            // call needs getOperador to be non-null, and the adherente passed in must already hold
            // its operators.
            Operador oper = adherente.obtainOperadorByDocument(cuentaOperador.getOperador().getTipoDocumentoBPK(), cuentaOperador
                            .getOperador().getNumeroDocumento());

            opAccount.setOperator(oper);
            // These lines map the XML flags to permissions: consulta gives read, opera gives
            // write, and firma gives signatory.
            opAccount.setIsReadable(cuentaOperador.getConsulta());
            opAccount.setIsWritable(cuentaOperador.getOpera());
            opAccount.setIsSignatory(cuentaOperador.getFirma());
            opAccount.setEnabled(cuentaOperador.getHabilitada());
            opAccount.setSchemaComposition(cuentaOperador.getSchemaComposition());
            opAccount.setExpirationDate(cuentaOperador.getFechaExpiracion());

            return opAccount;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link Contract} <code>Contract</code>
     * 
     * @param contrato
     *            <code>ContratoAsXML</code>
     * @return {@link Contract} <code>Contract</code>
     * @throws Exception
     */
    private Contract retrieveContrato(ContratoAsXML contrato) throws Exception {

        Contract contract = null;
        try {
            if (contrato == null) {
                return null;
            }
            // A contract is always built new, never loaded. Only the id is copied, so the result
            // stands for the stored row without the row being read.
            contract = new Contract();
            if (contrato.getId() != null) {
                contract.setId(contrato.getId());
            }
            contract.setPrice(contrato.getPrecio());
            contract.setAdhesionPrice(contrato.getPrecioAdhesion());
            contract.setAdhesionType(contrato.getTipoAdhesion());
            contract.setBonusAdhesion(contrato.getBonificacionAdhesion());
            // The package is looked up by business key. Unlike the other lookups, it is not
            // evicted here.
            contract.set_package(retrieveByBusinessPK(manager,
                            com.dorberio.cbank.domain.component.Package.class, contrato.getPaqueteBPK()));
            // The package bonus is set twice: first from getBonusPaquete, then from
            // getBonificacionPaquete. The second value is the one that remains.
            contract.setBonusPackage(contrato.getBonusPaquete());
            contract.setBonusOptionalsComponents(contrato.getBonificacionOpcionales());
            contract.setSalesman(contrato.getVendedor());
            contract.setContractComponents(retrieveComponentesContrato(contrato.getComponentesContrato()));
            contract.setComisiones(retrieveComponentesTramo(contrato.getComponentesTramos()));
            contract.setBonusPackage(contrato.getBonificacionPaquete());
            // The promotion is built after the other fields and reads the campaign from the same
            // XML contract.
            contract.setPromotion(retrievePromotion(contrato));
            contract.setBonusDeadline(contrato.getBonusDeadline());
            contract.setBonusExpirationDate(contrato.getBonusExpirationDate());

            return contract;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieve a {@link ContractPromotion} <code>ContractPromotion</code>
     * 
     * @param contratoAsXML
     *            <code>ContratoAsXML</code>
     * @return {@link ContractPromotion} <code>ContractPromotion</code>
     * @throws Exception
     */
    private ContractPromotion retrievePromotion(ContratoAsXML contratoAsXML) throws Exception {

        ContractPromotion contractPromotion = null;
        // The campaign is read before the try block, so a null contract XML fails here without
        // being logged.
        CampaniaAsXML campania = contratoAsXML.getCampania();

        try {
            if (campania == null) {
                return null;
            }

            // The stored promotion is only reused when both the campaign and the contract have
            // ids. Otherwise a new ContractPromotion is built, even if the contract already has
            // one.
            if (campania.getId() != null && contratoAsXML.getId() != null) {

                // The stored contract is loaded only to reach its current promotion. It is not
                // evicted here.
                Contract contrato = retrieveByPK(manager, Contract.class, contratoAsXML.getId());
                if (contrato.getPromotion() != null) {
                    contractPromotion = contrato.getPromotion();
                }
                else {
                    contractPromotion = new ContractPromotion();
                }

            }
            else {
                contractPromotion = new ContractPromotion();
            }

            // The bonus percentage and expiry always come from the campaign, whether the promotion
            // was reused or built new.
            contractPromotion.setBonusPercentage(campania.getPorcentajeBonificacion());
            contractPromotion.setExpirationDate(campania.getVigencia());
            // The promotion is found by the campaign id. A campaign with no id, or an id with no
            // match, leaves the promotion null.
            Promotion promotion = campania.getId() != null ? retrieveByPK(manager, Promotion.class, campania.getId()) : null;
            if (promotion != null) {
				evict(manager, promotion);
			}
            contractPromotion.setPromotion(promotion);

            return contractPromotion;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link ContractCommissionSection} <code>Set</code>
     * 
     * @param componentesTramos
     *            <code>SortableList</code>
     * @return sections <code>Set</code>
     * @throws Exception
     */
    private Set retrieveComponentesTramo(SortableList componentesTramos) throws Exception {

        if (componentesTramos == null) {
            return null;
        }
        Set sections = CollectionFactory.createSet();
        Iterator it = componentesTramos.iterator();
        while (it.hasNext()) {

            ComponenteTramoAsXML compTramo = (ComponenteTramoAsXML) it.next();
            ContractCommissionSection section = retrieveComponenteTramo(compTramo);
            sections.add(section);
        }
        return sections;
    }

    /**
     * Retrieves a {@link ContractCommissionSection} <code>ContractCommissionSection</code>
     * 
     * @param compTramo
     *            <code>ComponenteTramoAsXML</code>
     * @return {@link ContractCommissionSection} <code>ContractCommissionSection</code>
     * @throws Exception
     */
    private ContractCommissionSection retrieveComponenteTramo(ComponenteTramoAsXML compTramo) throws Exception {

        ContractCommissionSection section = null;
        try {
            if (compTramo == null) {
                return null;
            }

            // An existing commission section is loaded by id and evicted. All of its fields are
            // then overwritten from the XML.
            if (compTramo.getId() != null) {
                section = retrieveByPK(manager, ContractCommissionSection.class, compTramo.getId());
                evict(manager, section);
            }
            else
                section = new ContractCommissionSection();
            section.setSection(compTramo.getTramo());
            // The XML importe goes into price and costoFijo goes into amount. Keep these pairings
            // when editing the mapping.
            section.setPrice(compTramo.getImporte());
            section.setAmount(compTramo.getCostoFijo());
            section.setAliquotPercentage(compTramo.getPorcentajeAlicuota());
            section.setMaximaCommission(compTramo.getComisionMaxima());
            section.setMinimumCommission(compTramo.getComisionMinima());
            // The package is found by business key and evicted only when it is present.
            section.setPackage_(retrieveByBusinessPK(manager,
                            com.dorberio.cbank.domain.component.Package.class, compTramo.getPaqueteBPK()));
            if(section.getPackage_() != null) {
				evict(manager, section.getPackage_());
			}
            // The component comes from the short XML form, resolved by id, then by business key,
            // then built new.
            section.setComponent(retrieveComponent(compTramo.getComponente()));
            section.setFechaBaja(compTramo.getFechaBaja());
            section.setTimeStamp(compTramo.getTimeStamp());
            section.setMoneda(compTramo.getMoneda());

            return section;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link Component} <code>Component</code>
     * 
     * @param componente
     *            <code>ComponenteCortoAsXML</code>
     * @return {@link Component} <code>Component</code>
     * @throws Exception
     */
    private Component retrieveComponent(ComponenteCortoAsXML componente) throws Exception {

        Component component = null;
        try {
            if (componente == null) {
                return null;
            }

            // The id takes precedence over the business key. A business key is only used when it
            // is not the empty string.
            if (componente.getId() != null) {
                component = retrieveByPK(manager, Component.class, componente.getId());
                evict(manager, component);
            }
            else if (!"".equals(componente.getBusinessPK())) {
                component = retrieveByBusinessPK(manager, Component.class, componente.getBusinessPK());
                evict(manager, component);
            }
            else
                component = new Component();
            // The description always comes from the XML, even for a component loaded from the
            // database.
            component.setDescription(componente.getDescripcion());

            return component;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link ContractComponent} <code>Set</code>
     * 
     * @param componentesContrato
     *            <code>SortableList</code>
     * @return components <code>Set</code>
     * @throws Exception
     */
    private Set retrieveComponentesContrato(SortableList componentesContrato) throws Exception {

        if (componentesContrato == null) {
            return null;
        }
        Set components = CollectionFactory.createSet();
        Iterator it = componentesContrato.iterator();
        while (it.hasNext()) {

            ComponenteContratoAsXML componenteContrato = (ComponenteContratoAsXML) it.next();
            ContractComponent comp = retrieveComponenteContrato(componenteContrato);
            components.add(comp);
        }
        return components;
    }

    /**
     * Retrieves a {@link ContractComponent} <code>ContractComponent</code>
     * 
     * @param componenteContrato
     *            <code>ComponenteContratoAsXML</code>
     * @return {@link ContractComponent} <code>ContractComponent</code>
     * @throws Exception
     */
    private ContractComponent retrieveComponenteContrato(ComponenteContratoAsXML componenteContrato) throws Exception {

        ContractComponent comp = null;
        try {
            if (componenteContrato == null) {
                return null;
            }

            if (componenteContrato.getId() != null) {
                comp = retrieveByPK(manager, ContractComponent.class, componenteContrato.getId());
                evict(manager, comp);
            }
            else
                comp = new ContractComponent();
            // The package component is resolved in full, including its own component and bank
            // limits.
            comp.setPackageComponent(retrieveComponentePaquete(componenteContrato.getComponentePaquete()));
            comp.setOptional(componenteContrato.getOpcional());
            comp.setPrice(componenteContrato.getPrecio());
            comp.setMaxAuthorizedLimits(retrieveLimites(componenteContrato.getLimites()));
            // The accounts always start as a new empty set. Any accounts on a component loaded by
            // id are replaced.
            comp.setAccounts(CollectionFactory.createSet());

            return comp;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link PackageComponent} <code>PackageComponent</code>
     * 
     * @param componentePaquete
     *            <code>ComponentePaqueteAsXML</code>
     * @return {@link PackageComponent} <code>PackageComponent</code>
     * @throws Exception
     */
    private PackageComponent retrieveComponentePaquete(ComponentePaqueteAsXML componentePaquete) throws Exception {
        PackageComponent packageComponent = null;
        try {
            if (componentePaquete == null) {
                return null;
            }
            if (componentePaquete.getId() != null) {
                packageComponent = retrieveByPK(manager, PackageComponent.class, componentePaquete
                                .getId());
                evict(manager, packageComponent);
            }
            else
                packageComponent = new PackageComponent();
            // The component is looked up by business key and evicted only when it is found.
            packageComponent.setComponent(retrieveByBusinessPK(manager, Component.class, componentePaquete
                            .getComponenteBPK()));
            if (packageComponent.getComponent() != null) {
				evict(manager, packageComponent.getComponent());
			}
            // A null limits list in the XML sets the bank limits to null.
            packageComponent.setBankLimits(retrieveLimites(componentePaquete.getLimites()));

            return packageComponent;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link Limit} <code>Set</code>
     * 
     * @param limites
     *            <code>SortableList</code>
     * @return limits <code>Set</code>
     * @throws Exception
     */
    private Set retrieveLimites(SortableList limites) throws Exception {

        if (limites == null) {
            return null;
        }
        Set limits = CollectionFactory.createSet();
        Iterator it = limites.iterator();
        while (it.hasNext()) {

            LimiteAsXML limite = (LimiteAsXML) it.next();
            Limit limit = retrieveLimite(limite);
            limits.add(limit);
        }

        return limits;

    }

    /**
     * Retrieves a {@link Limit} <code>Limit</code>
     * 
     * @param limite
     *            <code>LimiteAsXML</code>
     * @return {@link Limit} <code>Limit</code>
     * @throws Exception
     */
    private Limit retrieveLimite(LimiteAsXML limite) throws Exception {

        Limit limit = null;
        try {
            if (limite == null) {
                return null;
            }
            // This is the only helper that guards a failed id lookup. If the id has no matching
            // row, a new Limit is built instead of using null.
            if (limite.getId() != null) {
                limit = retrieveByPK(manager, Limit.class, limite.getId());
                if (limit != null) {
					evict(manager, limit);
				}

                else
                    limit = new Limit();
            }
            else
                limit = new Limit();
            // The amount, limit type and currency always come from the XML. The type and currency
            // are looked up by business key and evicted only when found.
            limit.setAmount(limite.getMonto());
            limit.setLimitType(retrieveByBusinessPK(manager, LimitType.class, limite.getTipoLimiteBPK()));
            if (limit.getLimitType() != null) {
				evict(manager, limit.getLimitType());
			}

            limit.setCurrency(retrieveByBusinessPK(manager, Currency.class, limite.getMonedaBPK()));
            if (limit.getCurrency() != null) {
				evict(manager, limit.getCurrency());
			}

            return limit;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link Domicilio} <code>Domicilio</code>
     * 
     * @param domicilio
     *            <code>DomicilioAsXML</code>
     * @return {@link Domicilio} <code>Domicilio</code>
     * @throws Exception
     */
    private Domicilio retrieveDomicilio(DomicilioAsXML domicilio) throws Exception {

        Domicilio dom = null;
        try {
            if (domicilio == null) {
                return null;
            }
            // An existing address is loaded by id and evicted. All of its fields are then
            // overwritten from the XML.
            if (domicilio.getId() != null) {
                dom = retrieveByPK(manager, Domicilio.class, domicilio.getId());
                evict(manager, dom);
            }
            else
                dom = new Domicilio();
            dom.setCalle(domicilio.getCalle());
            dom.setCodigoPostal(domicilio.getCodigoPostal());
            // The XML dpto field maps to departamento.
            dom.setDepartamento(domicilio.getDpto());
            dom.setLocalidad(domicilio.getLocalidad());
            dom.setNumero(domicilio.getNumero());
            dom.setPiso(domicilio.getPiso());
            dom.setTelefono(domicilio.getTelefono());
            // The province is found by business key and evicted only when present. The country is
            // copied from the XML as it stands, with no lookup.
            dom.setProvincia(retrieveByBusinessPK(manager, Province.class, domicilio.getProvinciaBPK()));
            if (dom.getProvincia() != null) {
				evict(manager, dom.getProvincia());
			}
            dom.setPais(domicilio.getPais());

            return dom;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }
}

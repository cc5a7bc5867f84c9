/*
 * Backs a wizard that registers, modifies, deactivates and reactivates adherents by keeping each
 * draft as an XMLAdherente row whose xml column holds a serialized Adherente. Most calls load that
 * row by id, inflate the Adherente with XMLConverter, change it, serialize it back and store the
 * row, so most edits stay in the XML until activar persists or merges the inflated adherent. A
 * draft is tied to one session through its bloqued flag and sessionId, and state changes append an
 * EstadoXMLAdherente that the settings service derives from a TipoAccion. Host lookups send
 * MessageToHost requests through the message manager and turn the returned HashMap rows into plain
 * maps for the screens. Many public methods record inputs and errors in a TransactionLogEvent
 * saved through the entity manager in a finally block.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.xmladherente.AltaXMLAdherenteConstantsServiceLocal;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.component.Package;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteServiceLocal;
import coop.bancocredicoop.common.util.application.repository.Query;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import coop.bancocredicoop.common.util.DateUtils;
import java.util.Arrays;
import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import org.hibernate.LazyInitializationException;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.LdapUtils;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.domain.segundofactor.SegundoFactor;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;
import java.sql.Timestamp;
import java.util.GregorianCalendar;
import java.util.HashSet;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.MotivoRechazoAutorizacionAdherente;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.web.template.EmailTemplateBuilder;
import com.dorberio.cbank.web.template.MailTemplate;
import coop.bancocredicoop.banca.domain.util.security.PasswordEncryptor;
import coop.bancocredicoop.banca.domain.util.security.PasswordGenerator;
import coop.credicoop.cbank.domain.xmladherente.utils.AdherenteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.OperadorAsXML;
import java.io.UnsupportedEncodingException;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import coop.bancocredicoop.common.text.StringUtils;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationServiceLocal;
import java.rmi.RemoteException;

/**
 * The container manages transactions. Each public method runs in the caller's transaction or a new
 * one, and a thrown exception marks it for rollback.
 *
 * XML adherent registration EJB: queries and state checks for pending adherent
 * records (listing, deletion, authorization eligibility, rejection reasons and
 * modified-record lookup).
 *
 * Transactions are container-managed: each public method runs in the caller's transaction unless
 * it declares otherwise.
 *
 * Session Bean implementation class AltaXMLAdherenteEJB
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria
   implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal
{
   private static final long serialVersionUID = 1L;
   protected static String LOG_HEAD = "bcclbiservices - ";

   /** The log4j logger. */
   private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);

   
   /** The application entity manager. */
   @PersistenceContext(unitName="A0") private EntityManager manager;
   /**
    * Sends MessageToHost requests to the host and returns the reply rows as a collection of
    * HashMaps; the member, account and signer lookups below all go through it.
    */
   @EJB(mappedName="MessageManagerServiceEJB/local") private MessageManagerServiceLocal mfm;
   /**
    * Adherente Service
    */
   @EJB(mappedName="AdherenteServiceEJB/local") protected AdherenteServiceLocal adhEJB;
   /**
    * Logger Service
    */
   @EJB(mappedName="LoggerServiceEJB/local") protected LoggerServiceLocal loggerEJB;
   /**
    * Settings Service
    */
   @EJB(mappedName="AltaXMLAdherenteSettingsServiceEJB/local") protected AltaXMLAdherenteSettingsServiceLocal settings;
   /**
    * Loads the complete object graph of an entity; used here for AdherentType and Currency before
    * they are attached to the adherent or to an account.
    */
   @EJB(mappedName="FullObjectRetrieverServiceEJB/local") protected FullObjectRetrieverServiceLocal retriever;
   /**
    * Hands out numbers from named sequences: adherent_sequence gives new mainframe ids in
    * activarAdherenteDesdeXML and mainframe_sequence numbers each PIN request.
    */
   @EJB(mappedName="SequenceServiceEJB/local") private SequenceServiceLocal sequencer;
   /**
    * Sends the welcome mail and the operator credential mails built by the template methods near
    * the end of the class.
    */
   @EJB(mappedName="ScheduleServiceEJB/local") private ScheduleServiceLocal scheduleEJB;
   /**
    * Function Service
    */
   @EJB(mappedName="FunctionServiceEJB/local") private FunctionServiceLocal fsl;
   
   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#validarIngreso(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
    */
   @Override
   public ArrayList validarIngreso(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String sessionId, Map loggerMap) throws Exception
   {
      // Returns an empty list when the document may start a new adherent, or a list holding only
      // error.alta.adherente.bloqueado when esPosibleCrearAdherente finds a draft unavailable to
      // this session; passing null as adherent number makes every draft of the document count.
      TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
      event.log("tipo-documento", tipoDocumento);
      event.log("numero-documento", numeroDocumento);
      event.log("emisor-documento", provinciaDocumento);
      event.log("descripcion-proceso", "Validacion Ingreso Socio");
      String executorName = "XMLAdherenteEJB.validarIngreso";
      try
      {
         logger.info("Validando ingreso.....");
         ArrayList errors = new ArrayList();
         if (!esPosibleCrearAdherente(tipoDocumento, numeroDocumento, provinciaDocumento, null, sessionId))
         {
            event.log("error", "error.alta.adherente.bloqueado");
            errors.add("error.alta.adherente.bloqueado");
         }
         logger.info("Validando ingreso.....[OK]");
         return errors;
      } catch (Exception ex) {
         logger.error("Validando ingreso.....[FAIL]", ex);
         event.log("error", ex.getMessage());
         // The original exception is rethrown after its message goes into the event, and the
         // finally block saves the event on both the success and the failure path.
         throw ex;
      } finally {
         event.save(this.manager);
      }
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#esPosibleCrearAdherente(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public boolean esPosibleCrearAdherente(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String nroAdherente, String sessionId)
      throws Exception
   {
      // Looks for drafts of the document in confection or pending authorization and asks
      // isXMLAdherenteBloqued about each one that matches nroAdherente (every draft when
      // nroAdherente is null). With no drafts, or none matching, the answer stays true.
      String operation = null;
      List list = null;
      Map parameters = CollectionFactory.createMap();
      boolean flag = true;
      String executorName = "XMLAdherenteEJB.esPosibleCrearAdherente";
      try {
         logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....");
         // The named query receives both state keys plus idAdhMF; how they combine is decided by
         // the query text, not by this method.
         NamedQuery query = new NamedQuery(XMLAdherente.class, "alta.xml.adherente.find.by.doc.type.and.number.and.idAdhMF");
         
         parameters.put("docType", tipoDocumento);
         parameters.put("docNumber", numeroDocumento);
         parameters.put("docProv", provinciaDocumento);
         parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
         parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
         parameters.put("idAdhMF", nroAdherente);
         query.setParameters(parameters);
         
         operation = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + parameters;
         logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....Ejecutando Query");
         list = select(this.manager, query);
         logger.info(LOG_HEAD + operation + ".............[ OK ]\n");
         // Every matching draft overwrites flag, so with several drafts the verdict of the last
         // one the query returned is the result. Example: an unlocked draft followed by one locked
         // by a live session gives false; the reverse order gives true.
         if ((list != null) && (list.size() > 0)) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
               XMLAdherente xml = (XMLAdherente)i.next();
               if ((nroAdherente == null) || ((xml.getNroAdherente() != null) && (xml.getNroAdherente().equals(nroAdherente)))) {
                  boolean bloqued = isXMLAdherenteBloqued(xml, sessionId);
                  if (!bloqued)
                     flag = true;
                  else {
                     flag = false;
                  }
               }
            }
         }
         logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....[OK] Resultado: " + String.valueOf(flag));
         return flag;
      } catch (Exception ex) {
         logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....[FAIL]");
         logger.error(LOG_HEAD + operation + ".............[ FAIL ]\n", ex);
         // Any failure is wrapped in a plain Exception whose message lists the query parameters,
         // with the original as cause.
         throw new Exception("No se puede encontrar el XMLAdherente con los parameteros=" + parameters, ex);
      }
   }


   /**
    * Returns the first draft of the document whose current state is EN_CONFECCION and whose
    * operacion equals the requested one; for MODIFICACION the draft's adherentId must also equal
    * adherentId. Returns null when nothing qualifies, which makes bloquearAdherente create a new
    * draft.
    */
   private XMLAdherente buscarAdherenteEnConfeccion(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String operacion, Long adherentId)
      throws Exception
   {
      String executorName = "XMLAdherenteEJB.buscarAdherenteEnConfeccion";
      String message = null;
      XMLAdherente xml = null;
      Map parameters = CollectionFactory.createMap();
      try {
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........");
         NamedQuery query = new NamedQuery(XMLAdherente.class, "alta.xml.adherente.find.by.doc.type.and.number.and.idAdh");

         parameters.put("docType", tipoDocumento);
         parameters.put("docNumber", numeroDocumento);
         parameters.put("docProv", provinciaDocumento);
         parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
         parameters.put("idAdh", adherentId);
         // Both state parameters carry the EN_CONFECCION key; the loop below checks the state of
         // each returned draft again anyway.
         parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
         query.setParameters(parameters);

         message = "Executing NamedQuery =" + query.getQueryName() + "Parameters =" + parameters;
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........Ejecutando query");
         List list = select(this.manager, query);
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........Buscando");
         if ((list != null) && (list.size() > 0)) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
               xml = (XMLAdherente)i.next();
               EstadoXMLAdherente estadoXMLAdherente = xml.getStatus();
               TipoEstado xmlTipoEstado = estadoXMLAdherente.getTipoEstado();
               logger.info("{XMLAdherente id=" + xml.getId() + ", adherentId=" + xml.getAdherentId()
                     + ", {EstadoXMLAdherente id=" + estadoXMLAdherente.getId() + ", TipoEstado id="
                     + xmlTipoEstado.getId() + ", nombre=\"" + xmlTipoEstado.getNombre() + "\"} } }");
               // For a modification the draft must also belong to the given adherent
               if (xmlTipoEstado.getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_EN_CONFECCION)
                     && xml.getOperacion().equals(operacion)
                     && !(operacion.equals("MODIFICACION")
                           && ((xml.getAdherentId() == null) || !xml.getAdherentId().equals(adherentId)))) {
                  // Example: operacion MODIFICACION with adherentId 10 returns a draft in
                  // confection whose adherentId is 10 and skips one whose adherentId is null or
                  // 11; for ALTA the adherentId is not compared at all.
                  logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........[OK] Resultado: ENCONTRADO");
                  return xml;
               }
            }
         }
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........[OK] Resultado: NO ENCONTRADO");
         return null;
      } catch (Exception ex) {
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........[FAIL]");
         logger.error(message + ".............[ FAIL ]\n", ex);
         throw new Exception("No se puede encontrar el XMLAdherente con los parameteros=" + parameters, ex);
      }
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#buscarDatosPersonalesEnARCO(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
    */
   @Override
   public Map buscarDatosPersonalesEnARCO(String tipoDocumento, String numeroDocumento, String provinciaDocumento, Map loggerMap)
      throws Exception, ElementNotFoundException, ApplicationException
   {
      // Asks the host for the member registered under the document and flattens the first reply
      // row into the keys the wizard form uses, such as name, direccion, cp, telefono and
      // sucursal. A null reply leaves the map empty, and a non-blank MJE-ERROR becomes an
      // ApplicationException carrying that text.
      TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
      event.log("tipo-documento", tipoDocumento);
      event.log("numero-documento", numeroDocumento);
      event.log("emisor-documento", provinciaDocumento);
      event.log("descripcion-proceso", "Busqueda Datos En Arco");

      String executorName = "XMLAdherenteEJB.buscarDatosPersonalesEnARCO";
      try {
         logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......");
         Map result = CollectionFactory.createMap();
         Hashtable input = new Hashtable();

         input.put("TIPO-DOC", tipoDocumento);
         // The host expects the document number zero-padded to 11 digits
         String nroDoc = numeroDocumento;
         // Example: numeroDocumento 1234567 is sent as 00001234567; a number already 11 or more
         // characters long is sent unchanged. A null number throws NullPointerException here.
         while (nroDoc.length() < 11) {
            nroDoc = "0" + nroDoc;
         }
         input.put("NRO-DOC", nroDoc);
         input.put("COD-PCIA", provinciaDocumento);

         logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......Enviando mensaje");
         Collection output = sendDatosSocioMessageARCO(input, event);

         logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......Revisando datos obtenidos");
         if (output != null) {
            // Only the first reply row is read; any further rows are ignored.
            HashMap out = (HashMap)output.iterator().next();
            String error = out.get("MJE-ERROR").toString().trim();

            if (!error.equals("")) {
               throw new ApplicationException(error, new ElementNotFoundException());
            }
            String apellido = out.get("APELLIDO").toString().trim().replace('#', 'N').replace('#', 'N');
            String nombre = out.get("NOMBRE").toString().trim().replace('#', 'N').replace('#', 'N');
            // name is the surname, one space, then the first name; the two parts are also kept
            // separately for the operator form.
            result.put("name", apellido + " " + nombre);
            result.put("operador_apellido", apellido);
            result.put("operador_nombre", nombre);
            // Builds the single string '<calle> Nro: <numero> Piso: <piso> Dpto: <departamento>'
            // that getDomicilio later splits back into its parts; PISO is not trimmed, unlike the
            // other pieces.
            result.put("direccion", out.get("CALLE").toString().trim() + " Nro: " + out.get("NUMERO").toString().trim() + " Piso: " + out.get("PISO").toString() + " Dpto: " + out.get("DEPARTAMENTO").toString().trim());

            result.put("cp", out.get("CP").toString().trim());
            result.put("CUIT", out.get("CUIT").toString().trim());
            result.put("localidad", out.get("localidad").toString().trim());
            // Both phone parts go through Long, which drops leading zeros, and a single 0 is put
            // back before the area code. Example: area 00223 and number 0451234 give (0223)
            // 451234. A non-numeric part throws NumberFormatException.
            result.put("telefono", "(0" + new Long(out.get("TELEFONOAREA").toString().trim()).toString() + ") " + new Long(out.get("TELEFONONRO").toString()).toString());

            result.put("codigo_provincia", out.get("PROVINCIA").toString());
            result.put("pais", out.get("PAIS").toString());

            // The province key from the reply must exist in the database; its description is read
            // without a null check.
            Province provincia = retrieveByBusinessPK(this.manager, Province.class, out.get("PROVINCIA").toString());
            
            result.put("provincia", provincia.getDescription());
            // When the member's branch is not found, the configured default branch is used for
            // both codSucursal and the label, which has the form '<code> - <description>'.
            Sucursal sucursal = retrieveByBusinessPK(this.manager, Sucursal.class, Long.decode(out.get("sucursal").toString()));
            if (sucursal == null) {
               sucursal = retrieveByBusinessPK(this.manager, Sucursal.class, Long.decode(AltaXMLAdherenteConstantsServiceLocal.ADHERENTE_SUCURSAL_DEFAULT.toString()));
               result.put("codSucursal", AltaXMLAdherenteConstantsServiceLocal.ADHERENTE_SUCURSAL_DEFAULT.toString());
               result.put("sucursal", AltaXMLAdherenteConstantsServiceLocal.ADHERENTE_SUCURSAL_DEFAULT.toString() + " - " + sucursal.getDescription());
            } else {
               result.put("codSucursal", out.get("sucursal").toString());
               result.put("sucursal", out.get("sucursal").toString() + " - " + sucursal.getDescription());
            }
            // The document fields are echoed under the constant keys so the next wizard step can
            // read them from the same map.
            result.put(AltaXMLAdherenteConstantsServiceLocal.ADHERENTE_NRO_DOCUMENTO, numeroDocumento);
            result.put(AltaXMLAdherenteConstantsServiceLocal.ADHERENTE_TIPO_DOCUMENTO, tipoDocumento);
            result.put(AltaXMLAdherenteConstantsServiceLocal.ADHERENTE_EMISOR_DOCUMENTO, provinciaDocumento);
         }
         
         logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......[OK]");
         return result;
      } catch (Exception ex) {
         logger.error("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......"
        		 + "[FAIL] ERROR: " + ex.getMessage(), ex);
         event.log("error", ex.getMessage());
         throw ex;
      } finally {
         event.save(this.manager);
      }
   }

   
   /**
    * Sends the member data request to the host.
    * 
    * @throws ApplicationException if the message cannot be sent
    */
   private Collection sendDatosSocioMessageARCO(Map input, TransactionLogEvent event)
      throws ApplicationException
   {
      // Any failure of the host call, checked or not, is replaced by an ApplicationException with
      // key no.connection.available; the cause is only logged. Used by both the member lookup and
      // the account lookup.
      Collection output = null;
      try {
         output = this.mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.SOCIO"), event);
      } catch (Exception e) {
         logger.error("Failed connection, retrying", e);
         throw new ApplicationException("no.connection.available", new ElementNotFoundException());
      }
      return output;
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#getPerfilesOperador(java.lang.String, java.lang.String, java.lang.String, java.util.Map)
    */
   @Override
   public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc, Map loggerMap)
      throws Exception
   {
      // Delegates with esAdministracion null, which makes the private overload keep every profile
      // of the operator.
      return getPerfilesOperador(idXml, tipoDoc, nroDoc, null, loggerMap);
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#getPerfilesOperador(java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean, java.util.Map)
    */
   @Override
   public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc, Boolean esAdministracion, Map loggerMap)
      throws Exception
   {
      // Inflates the draft, picks the operator whose document type key and number equal tipoDoc
      // and nroDoc, and returns the ids of that operator's profiles filtered by esAdministracion.
      // When several operators match, the last one iterated is used.
      TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
      event.log("xml-adherente-id", idXml);
      logger.info("Buscando perfiles operador [" + idXml + "]........");
      
      String executorName = "XMLAdherenteEJB.getPerfilesOperador";
      List idsPerfiles = new LinkedList();

      try {
         XMLAdherente xmlAdherente = retrieveByPK(this.manager, XMLAdherente.class, Long.decode(idXml));

         Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
         Set operadores = adherente.getOperadores();
         Operador operador = null;
         Iterator iter = operadores.iterator();

         while (iter.hasNext()) {
            Operador thisOper = (Operador)iter.next();
            if ((thisOper.getTipoDoc().getBusinessPK().toString().equals(tipoDoc)) && (thisOper.getNroDoc().equals(nroDoc))) {
               operador = thisOper;
            }
         }
         Set perfiles = getPerfilesOperador(operador, esAdministracion);
         if (perfiles != null) {
            Iterator iter1 = perfiles.iterator();
            while (iter1.hasNext()) { 
               PerfilEnOperador thisPerfil = (PerfilEnOperador)iter1.next();
               // Ids are returned as strings, e.g. profile id 12 becomes '12', the same form
               // getPerfiles reads from the form keys.
               idsPerfiles.add(thisPerfil.getIdProfile().toString());
            }
         }
         return idsPerfiles;
      } catch (Exception ex) {
         logger.error("Buscando perfiles operador [" + idXml + "]........[FAIL] ERROR: "
        		 + ex.getMessage(), ex);
         throw ex;
      }
   }


   /**
    * Returns a new set with the operator's profiles whose esAdministracion flag equals the
    * argument, or all of them when the argument is null. A null profile set on the operator gives
    * an empty set, never null.
    */
   private Set getPerfilesOperador(Operador operador, Boolean esAdministracion)
   {
      Set perfilesTipo = CollectionFactory.createSet();
      Set perfiles = operador.getPerfilesEnOperador();
      if (perfiles != null) {
         Iterator iter = perfiles.iterator();
         while (iter.hasNext()) {
            PerfilEnOperador thisPerfil = (PerfilEnOperador)iter.next();

            // Calling equals on the argument means a profile with a null flag simply does not
            // match a non-null filter.
            if ((esAdministracion == null) || (esAdministracion.equals(thisPerfil.getEsAdministracion())))
            {
               perfilesTipo.add(thisPerfil);
            }
         }
      }

      return perfilesTipo;
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#getCuentasARCO(java.lang.Long, java.util.Map)
    */
   @Override
   @TransactionAttribute(TransactionAttributeType.REQUIRED)
   public List getCuentasARCO(Long idAdh, Map loggerMap) throws Exception {
      // Loads the live adherent through a ServiceLocator lookup of AdherenteService rather than
      // the injected adhEJB, then runs the same host account query used for drafts.
      return getCuentasARCO(((AdherenteServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class)).retrieve(idAdh), loggerMap);
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#getCuentasARCO(java.lang.String, java.util.Map)
    */
   @Override
   @TransactionAttribute(TransactionAttributeType.REQUIRED)
   public List getCuentasARCO(String idXML, Map loggerMap)
      throws Exception
   {
      // Works on the draft's XML rather than on the database adherent; the draft row is not
      // changed.
      XMLAdherente xmlAdherente = retrieveByPK(this.manager, XMLAdherente.class, Long.decode(idXML));
      return getCuentasARCO((Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml()), loggerMap);
   }

	/**
	 * Builds the list of host accounts the adherent may link: one ARCO.DATOS.CUENTAS call lists
	 * the accounts and one ARCO.DATOS.SOCIO call tells whether the member is disabled. Each
	 * account map holds tipo_cuenta, moneda, descripcion, forma_operar, numero and
	 * debito_automatico, and the list is sorted by the numero text.
	 */
	private List getCuentasARCO(Adherente adherente, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		String executorName = "XMLAdherenteEJB.getCuentasARCO";

		try{
			List result = new LinkedList();

			String tipoDocumento = adherente.getTipoDoc().getBusinessPK();
			String numeroDocumento = adherente.getNroDoc();
			String provinciaDocumento = adherente.getProvDoc().getBusinessPK();
			// Individual adherents later keep only accounts whose forma_operar is 0, 1, 90 or 91;
			// company adherents keep all remaining ones.
			boolean individuo = adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO);
			boolean inhabilitado = false;

			Hashtable input = new Hashtable();
			input.put("TIPO-DOC", tipoDocumento);
			String nroDoc = numeroDocumento;

			while (nroDoc.length() < 11) {
				nroDoc = "0" + nroDoc;
			}

			input.put("NRO-DOC", nroDoc);
			input.put("COD-PCIA", provinciaDocumento);

			Collection output = null;

			logger.info( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "Enviando mensaje" );
			
			try{
				output = mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.CUENTAS"), event);
			}
			catch (Exception e) {
				logger.error("Failed connection", e);
				// A failed accounts call becomes a plain Exception with key
				// no.connection.available.for.host, unlike the ApplicationException the member
				// call produces.
				throw new Exception ("no.connection.available.for.host");
			}
			// The same input table, holding the zero-padded document, serves both host calls.
			Collection outputDatosPersonales = sendDatosSocioMessageARCO(input, event);
			
			if (outputDatosPersonales != null){
			    HashMap outDatosPersonales = (HashMap)(outputDatosPersonales.iterator()).next();
			
                String error = outDatosPersonales.get("MJE-ERROR").toString().trim();
                if(!error.equals(""))
                    throw new ApplicationException(error, new ElementNotFoundException());
                    
                // Any ESTADO other than the string 0 marks the member as disabled, which only
                // affects checking accounts in the loop below.
                if (!"0".equals(outDatosPersonales.get("ESTADO")))
                    inhabilitado = true;
			}
			
			logger.info( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "Verificando respuesta mensaje host" );
						
			if (output != null){
				Iterator iter = output.iterator();
				
				while (iter.hasNext()) {
					HashMap ctaHost = (HashMap)iter.next();
					
					// Rows without a non-blank BANCO value are skipped entirely.
					if (ctaHost.get("BANCO") != null && !ctaHost.get("BANCO").toString().trim().equals("")) {
						Map cuenta = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();

						String tipo = ctaHost.get("TIPO").toString().trim();
						// Maps the host type code to the internal account type through
						// CommonQueriesDelegate before any filtering is done.
						String tipoBI = new CommonQueriesDelegate().getAccountTypeCodeForCBank("ARCO",tipo);
						/* Si el socio esta inhabilitado se filtran las cuentas de tipo 0 fuera del rango permitido */
						
						
						if(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(tipoBI) 
								&& !cuentaDentroRangoPermitido(new Long(ctaHost.get("NUMERO").toString().trim()))
								   &&  inhabilitado)
							continue;
						
						
						cuenta.put("tipo_cuenta", tipoBI);
						// The currency symbol comes from the last character of the host type: a
						// code ending in 0 is shown as $, any other as U$S.
						cuenta.put("moneda", tipo.endsWith("0")?"$":"U$S");
						String desc = getAccountDescription(tipo);
						cuenta.put("descripcion", desc);

						String banco = ctaHost.get("BANCO").toString().trim();
						String sucursal = ctaHost.get("sucursal").toString().trim();
						// Example: NUMERO 0001234567 becomes 1234567, so digito is 7 and numero
						// 123456; with BANCO 1 and sucursal 23 the padded result is
						// 001-023-123456/7. A one-digit NUMERO leaves numero empty, which is then
						// padded to 000000.
						String numero = new Long(ctaHost.get("NUMERO").toString().trim()).toString();
						String digito = numero.substring(numero.length() - 1);
						numero = numero.substring(0,numero.length() - 1);

						while (banco.length() < 3) banco = "0" + banco;

						while (sucursal.length() < 3) sucursal = "0" + sucursal;

						while (numero.length() < 6) numero = "0" + numero;

						// Accounts of branches 099, 102, 110 and 400 are never offered; the branch
						// is compared after padding to three digits.
						if (!sucursalHabilitadaParaVincularCuenta(sucursal)) continue;

						// FORMAOPERCTA goes through Long.decode so leading zeros disappear and it
						// compares with the plain codes below; a missing value defaults to 0.
						String formaOperar = ctaHost.get("FORMAOPERCTA") != null? Long.decode(ctaHost.get("FORMAOPERCTA").toString().trim()).toString() : "0";
						cuenta.put("forma_operar", formaOperar);
						cuenta.put("numero", banco + "-" + sucursal + "-" + numero + "/" + digito);
						cuenta.put("debito_automatico", ctaHost.get("DEBAUTOM").toString().trim());
						
						// Company adherents keep every remaining account; individuals drop those
						// whose form of operation is not one of the four allowed codes.
						if(individuo){
							if (!(formaOperar.equals("0") || formaOperar.equals("1") || formaOperar.equals("90") || formaOperar.equals("91") )){
								continue;
								}
								else  result.add(cuenta);
							
							}
							else
								result.add(cuenta);
						}
						}
			}
//				Finalmente se Ordenan las cuentas por código + nro.
			Collections.sort(result, new HashMapComparator("numero"));

            
			// The event is saved only on the success path of this method; the catch block logs and
			// rethrows.
			event.save(manager);
			logger.info( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "[OK]" );

			return result;
		}
		catch(Exception ex){
			logger.error( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "[FAIL] ERROR: " + ex.getMessage(), ex );
			throw ex;
		}
	}

	/**
	 * True when the number lies within the inclusive range set by the two PKConstants segment
	 * limits; used only to keep a disabled member's checking accounts inside that range.
	 */
	private boolean cuentaDentroRangoPermitido(Long numeroCuenta) {
		if (PKConstants.LIMITE_INFERIOR_SEGMENTO_CUENTA <= numeroCuenta
				&&
			PKConstants.LIMITE_SUPERIOR_SEGMENTO_CUENTA >= numeroCuenta
				) return true;
		else
		
			return false;
	}

	/**
	 * Returns false for the four branch codes 099, 102, 110 and 400 and true for any other string,
	 * including null. Codes must already be padded to three digits, since an unpadded 99 would
	 * pass.
	 */
	protected boolean sucursalHabilitadaParaVincularCuenta(String sucursal){
		if(!"099".equals(sucursal)	&& !"102".equals(sucursal)
				&& !"110".equals(sucursal) && !"400".equals(sucursal))
					return true;
		       else return false;
		
	}

	/**
	 * Clears the signatory flag of every signer the adherent currently has whose document type and
	 * number are absent from the host signer maps in operadoresFirmantes; operators found there
	 * are left as they are, and no operator is made a signer here.
	 */
	protected void revisarOperadoresQueYaNoEstanEnArco(Adherente adherente, List operadoresFirmantes){
		logger.info( "Revisando operadores que ya no estan en ARCO........");

		List operadoresFirmantesEnElAdherente = adherente.obtainOperadoresFirmantes();
		Iterator iter = operadoresFirmantesEnElAdherente.iterator();

		while(iter.hasNext()){
			Operador operador = (Operador)iter.next();
			if(!estaEnLoQueVinoDeArco(operador, operadoresFirmantes)){
				operador.setIsSignatory(new Boolean(false));
			}
		}
		logger.info( "Revisando operadores que ya no estan en ARCO........[OK]");
	}

	/**
	 * Matches on numero_documento and tipo_documento only; name and province are ignored. Both map
	 * values must be non-null.
	 */
	private boolean estaEnLoQueVinoDeArco(Operador operador, List operadoresFirmantes){
		Iterator iter = operadoresFirmantes.iterator();

		while(iter.hasNext()){
			Map datos = (Map)iter.next();
			if( operador.getNroDoc().equals(datos.get("numero_documento").toString()) &&
					operador.getTipoDoc().getBusinessPK().equals( datos.get("tipo_documento").toString() )	){
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks for other adherents with the draft's document and the given adherent type, first among
	 * drafts pending authorization and then among live adherents queried with the logical-deletion
	 * state key. Returns null when both lists are empty; otherwise a map with activos and
	 * pendientes, each a list of maps with id and paquete.
	 */
	@Override
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String idXml, Long tipoAdherente, Map loggerMap) throws Exception{

		Map adherentesExistentes = null;
		List adherentesPendientesDeAutorizacion = new LinkedList();
		List adherentesActivos = new LinkedList();

		String executorName = "XMLAdherenteEJB.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente";

		logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........");

		try{
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));

			String tipoDocumento = xmlAdherente.getDocumentType().getBusinessPK();
			String numeroDocumento = xmlAdherente.getDocumentNumber();
			String emisorDocumento = xmlAdherente.getDocumentProvince().getBusinessPK();

			NamedQuery querySobreXMLAdherente = new NamedQuery( XMLAdherente.class, "search.alta.xml.adherente.by.doc.and.adherentType" );
			Map parameters = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento );
			parameters.put("nroDoc", numeroDocumento );
			parameters.put("emiDoc", emisorDocumento );
			parameters.put("tipoAdh", tipoAdherente );
			parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			querySobreXMLAdherente.setParameters( parameters );

			logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........" + "Ejecutando query");

			List resultadoQuerySobreXMLAdherente = select( manager, querySobreXMLAdherente );

			if(resultadoQuerySobreXMLAdherente != null &&
					!resultadoQuerySobreXMLAdherente.isEmpty() )
			{
				Iterator iter = resultadoQuerySobreXMLAdherente.iterator();
				while (iter.hasNext()) {
					XMLAdherente xmlAdherenteResultado = (XMLAdherente)iter.next();

					// Each pending draft must carry a package id; its package description becomes
					// paquete.
					com.dorberio.cbank.domain.component.Package paqueteDelXmlAdherenteResultado =
					retrieveByPK(manager, com.dorberio.cbank.domain.component.Package.class, xmlAdherenteResultado.getPaqueteAdherente());

					Map adherentePendienteAutorizacion = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();
					adherentePendienteAutorizacion.put("id", xmlAdherenteResultado.getId().toString());
					adherentePendienteAutorizacion.put("paquete", paqueteDelXmlAdherenteResultado.getDescription());
					adherentesPendientesDeAutorizacion.add(adherentePendienteAutorizacion);
				}
			}

			logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........" + "Ejecutando segundo query");

			NamedQuery querySobreAdherente = new NamedQuery( Adherente.class, "search.adherente.by.doc.and.adherentType" );
			parameters = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento );
			parameters.put("nroDoc", numeroDocumento );
			parameters.put("emiDoc", emisorDocumento );
			parameters.put("tipoAdh", tipoAdherente );
			parameters.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

			querySobreAdherente.setParameters( parameters );

			List resultadoQuerySobreAdherente = select( manager, querySobreAdherente );

			if( resultadoQuerySobreAdherente != null && !resultadoQuerySobreAdherente.isEmpty() ) {
				Iterator iter = resultadoQuerySobreAdherente.iterator();
				while (iter.hasNext()) {
					Adherente adherenteResultado =(Adherente) iter.next();
					Map adherenteActivo = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();
					// For live adherents the id shown is the mainframe id, not the database id
					// used for drafts.
					adherenteActivo.put("id", adherenteResultado.getIdMainframe());
					adherenteActivo.put("paquete", adherenteResultado.getContract().getPackage().getDescription());
					adherentesActivos.add(adherenteActivo);
				}
			}

			// Returning null rather than an empty map tells the caller that no other adherent with
			// the same document exists.
			if(!adherentesActivos.isEmpty() || !adherentesPendientesDeAutorizacion.isEmpty()){
				adherentesExistentes = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();
				adherentesExistentes.put("activos", adherentesActivos);
				adherentesExistentes.put("pendientes", adherentesPendientesDeAutorizacion);
			}

			logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........[OK]");

			return adherentesExistentes;
		}
		catch(Exception ex){
			logger.error( "Buscando Adherentes con Igual Documento y Tipo de Adherente........[FAIL] ERROR: " + ex.getMessage(), ex );
			throw ex;
		}
	}

	/**
	 * Asks the host for the signers of every linked account of the draft and returns them as maps.
	 * The accounts of the inflated adherent get the raw host rows, which formaDeOperarPorCuenta
	 * and obtenerOperadoresFirmantesPorCuenta read, and the draft XML is then rewritten and
	 * stored.
	 */
	@Override
	public List getOperadoresARCO(String idXml, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);

		String executorName = "XMLAdherenteEJB.getOperadoresARCO";

		logger.info( "Buscando Operadores en ARCO........");

		try{
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			List list = getOperadoresARCO(adherente.obtainLinkedAccounts(), event);

			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);

			event.save(manager);
			logger.info( "Buscando Operadores en ARCO........[OK]");

			return list;
		}
		catch(Exception ex){
			logger.error( "Buscando Operadores en ARCO........[FAIL] ERROR: " + ex.getMessage(), ex );
			throw ex;
		}
	}

	/**
	 * Sends one ARCO.DATOS.FIRMANTES request per account, collects every reply row, and keeps only
	 * natural persons (TPERSONA F) who are not dropped and not already listed, sorted by apellido.
	 * A null account set yields an empty list.
	 */
	protected List getOperadoresARCO(Set cuentas, TransactionLogEvent event) throws Exception {

		String executorName = "XMLAdherenteEJB.getOperadoresARCO(Set cuentas ...)";
		try{
			CommonQueriesDelegate delegate = new CommonQueriesDelegate();
			Collection allOperators = new LinkedList();

			if (cuentas != null){
				Iterator iter = cuentas.iterator();

				while (iter.hasNext()) {
					Account cuenta = (Account)iter.next();
					Hashtable input = new Hashtable();

					// The account type's system code is split: its first two characters go to
					// SISTEMA and the rest to MONEDA. Example: a code XXYY sends SISTEMA XX and
					// MONEDA YY; a code shorter than two characters throws
					// StringIndexOutOfBoundsException.
					input.put("SISTEMA", delegate.getAccountTypeCodeForSystem("ARCO", cuenta.getType()).substring(0, 2));
					// Bank, branch and number are sent without leading zeros, as Long gives them.
					input.put("BANCO", new Long(cuenta.getBank()).toString());
					input.put("SUCURSAL", new Long(cuenta.getSucursal()).toString());
					input.put("CUENTA", new Long(cuenta.getNumber()).toString());
					input.put("MONEDA", delegate.getAccountTypeCodeForSystem("ARCO", cuenta.getType()).substring(2));
					Collection output = null;

					logger.info( "Buscando Operadores en ARCO........" + "Enviando mensaje" );

					try{
						output = mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.FIRMANTES"), event);
					}
					catch (Exception e) {
						logger.error("Failed connection", e);
						throw new Exception ("no.connection.available");
					}
					if (output != null){
						allOperators.addAll(output);
						// The raw reply is kept on the account for later lookups of each signer's
						// form of operation.
						cuenta.setSignatureOperatorsCollection(output);
					}
				}
			}

			logger.info( "Buscando Operadores en ARCO........" + "Procesando informacion resivida de host" );
			List result = CollectionFactory.createList();
			Iterator iter = allOperators.iterator();

			while (iter.hasNext()) {
				HashMap operadorHost = (HashMap)iter.next();

				if (operadorHost.get("TPERSONA").toString().equals("F")) {
					Map operador = CollectionFactory.createMap();
					String apellido = operadorHost.get("APELLIDO").toString().trim().replace('#', 'N').replace('#', 'N');
					String nombre = operadorHost.get("NOMBRE").toString().trim().replace('#', 'N').replace('#', 'N');

					operador.put("tipo_documento", operadorHost.get("TDOCUMENTO").toString());
					TipoDocumento tipoDoc = retrieveByBusinessPK(manager, TipoDocumento.class, operadorHost.get("TDOCUMENTO").toString());
					operador.put("tipo_documento_descripcion", tipoDoc.getDescription());
					// NDOCUMENTO passes through Long to drop leading zeros, so it compares with
					// operator document numbers stored without them.
					operador.put("numero_documento", new Long(operadorHost.get("NDOCUMENTO").toString()).toString());
					operador.put("apellido", apellido);
					operador.put("nombre", nombre);
					operador.put("provincia", operadorHost.get("CODPROV").toString().trim());
					String formaOperar = operadorHost.get("FORMAOPERAR").toString().trim();

					// Example: FORMAOPERAR 5 becomes 05, while 12 stays 12.
					if (formaOperar.length() == 1) {
						formaOperar = "0" + formaOperar;
					}

					operador.put("forma_operar", formaOperar);
					// cuilt keeps the raw host value, unlike the trimmed fields above.
					operador.put("cuilt", operadorHost.get("NROINSCDGI"));

					boolean dadoDeBaja = this.operadorDadoDeBaja(operadorHost.get("FECBAJA").toString().trim());

					// A signer listed for several accounts is kept once; duplicates must agree on
					// type, number, name, surname and province to be merged.
					if( ! dadoDeBaja && ! this.isRepeatedOperator(result, operador )){
						result.add(operador);
					}
				}
			}
			Collections.sort(result, new HashMapComparator("apellido"));
			logger.info("Buscando Operadores en ARCO........[OK]");

			return result;
		}
		catch(Exception ex){
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Verifica si las fecha es menor a la fecha actual.
	 * La fecha vien desde el host con formato yyyyMMdd.
	 */
	private boolean operadorDadoDeBaja(String fechaDeBaja) throws ParseException{

		// Returns false for 0, meaning no drop date; any other value is parsed as yyyyMMdd and
		// counts as dropped once the current time is after that date's midnight, so a drop date of
		// today already counts. A non-numeric value throws NumberFormatException, which is logged
		// and read as not dropped; a ParseException reaches the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		boolean dadoDeBaja = true;

		try{
			Long control = new Long(fechaDeBaja);

			if(control.equals(new Long("0"))){
				dadoDeBaja = false;
			}
			else{
				Date fechaBaja = sdf.parse(fechaDeBaja);
				Date today = Calendar.getInstance().getTime();
				dadoDeBaja =  today.after(fechaBaja);
			}
		}
		catch (RuntimeException e) {
			logger.error("", e);
			dadoDeBaja =  false;
		}

		return dadoDeBaja;
	}

	@Override
	public boolean esAlta(String idXml, Map loggerMap) throws Exception{
		// True only when the draft's operacion is exactly ALTA; the id must name an existing
		// draft.
		String msg = "Verificando si es alta [" + idXml+ "]";
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esAlta";
		try{
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));

			if (xmlAdherente.getOperacion().equals("ALTA")){
				logger.info(msg + ".............[ OK ]\n" + " [true]");
				flag =  true;
			}
			logger.info(msg + ".............[ OK ]\n" + " [false]");
			return flag;
		}
		catch(Exception ex){
			logger.error("", ex);
			throw ex;
		}
	}

	/** Llama al servicio de bloqueo de adherentes para alta
	 */
	@Override
	public String bloquearAdherenteParaAlta(	String serverNameAndSessionId, Long adherentId, String operadorInvolucrado,
														Map datosAdherente, Map loggerMap ) throws Exception{

			// Fixes operacion to ALTA and takes the document and branch fields from
			// datosAdherente.
			return bloquearAdherente( "ALTA", serverNameAndSessionId, adherentId, operadorInvolucrado, datosAdherente, loggerMap );
	}

	@Override
	public String bloquearAdherenteParaModificacion(	String serverNameAndSessionId, Long adherentId, String operadorInvolucrado,
													Map datosAdherente, Map loggerMap ) throws Exception{

		// Same as the ALTA variant but with operacion MODIFICACION, where adherentId must name an
		// existing adherent.
		return bloquearAdherente( "MODIFICACION", serverNameAndSessionId, adherentId, operadorInvolucrado, datosAdherente, loggerMap );
	}

	private String bloquearAdherente(String operacion, String serverNameAndSessionId, Long adherentId, String operadorInvolucrado,
													Map datosAdherente, Map loggerMap ) throws Exception{

		// datosAdherente must hold tipoDoc, nroDoc, provDoc and codSucursal as strings, the keys
		// produced by the ingresarSocio step and the member lookup; the whole map is also
		// forwarded for its name entry.
		String tipoDocumento = (String)datosAdherente.get("tipoDoc");
		String numeroDocumento = (String)datosAdherente.get("nroDoc");
		String provinciaDocumento = (String)datosAdherente.get("provDoc");
		String sucursalOperadorInvolucrado = (String)datosAdherente.get("codSucursal");

		return bloquearAdherente(	tipoDocumento, numeroDocumento, provinciaDocumento, operacion, serverNameAndSessionId, adherentId,
									operadorInvolucrado, sucursalOperadorInvolucrado, datosAdherente, loggerMap );
	}


	//********************************************************************************************************
	@Override
	public String bloquearAdherente(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String operacion, 
			String sessionId, Long adherentId,String operadorInvolucrado,String sucursalOperadorInvolucrado, Map datosAdherente, Map loggerMap) throws Exception
	{
		// Reuses the draft that buscarAdherenteEnConfeccion finds or builds a new one, then locks
		// it for sessionId, appends the next wizard state, stores it and registers the session as
		// active. Returns the draft id as a string. A new ALTA draft holds a bare Adherente with
		// only the document; a new MODIFICACION draft holds the current adherent in both xml and
		// xmlOriginal.
		String msg = "Bloqueando adherente [tipoDocumento="+tipoDocumento+", numeroDocumento=" +numeroDocumento+ ", provinciaDocumento="+	provinciaDocumento+ ", adherentId="+adherentId+"] in Operacion=\""+operacion+"\"";
		String message = "Buscando Adherente en Confeccion en  XMLAdherente";
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento", tipoDocumento);
		event.log("numero-documento", numeroDocumento);
		event.log("emisor-documento", provinciaDocumento);
		event.log("operacion", operacion);
		event.log("descripcion-proceso", "Bloqueo Adherente");
		
		try {
			// Materializo el XMLAdherente a bloquear.
			XMLAdherente xmlAdherente = buscarAdherenteEnConfeccion(tipoDocumento, numeroDocumento, provinciaDocumento, operacion, adherentId);
			
			if(xmlAdherente == null)
			{
				// NO hay un XMLAdherente para el adherente ---> Crear nuevo XMLAdherente
				logger.info(LOG_HEAD+message + " [NO encontrado]" +".............[ OK ]\n");
				
				// Necesito encontrar el tipo y provincia de documento del adherente para el bloqueo
				TipoDocumento tipoDoc = null;
				Province provDoc = null;
				
				// message always names the step being attempted, because the catch block reports
				// and wraps with it.
				message = "Searching TipoDocumento businessPK="+tipoDocumento;
				tipoDoc = retrieveByBusinessPK(manager, TipoDocumento.class, tipoDocumento);
				logger.info(LOG_HEAD+message +".............[ OK ]\n");
	
				message = "Searching Province business PK="+provinciaDocumento;
				provDoc = retrieveByBusinessPK(manager, Province.class, provinciaDocumento);
				logger.info(LOG_HEAD+message +".............[ OK ]\n");
				
				boolean original  = false;
				Adherente adherente = null;
				// For ALTA the adherent does not exist yet, so only the mandatory document fields
				// are set before serialization.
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
					adherente = retrieveByPK(manager, Adherente.class, adherentId);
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
				
				// razonSocial comes from the name key that buscarDatosPersonalesEnARCO fills; a
				// caller that skipped that lookup leaves it null.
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
				// Serialized once and reused for xmlOriginal, so both columns start identical for
				// a modification.
				String convertedAdherent = converter.convertToXML(adherente);
				// Salvarlo como XML
				xmlAdherente.setXml(convertedAdherent); 
								
				if(original)
					// Setear el campo xmlOriginal solo si el Adherente ya existe
					xmlAdherente.setXmlOriginal(convertedAdherent);
			}
			else
			{
				logger.info(LOG_HEAD+message + " [SI encontrado] id="+xmlAdherente.getId()+".............[ OK ]\n");
			}
			
			String codSucursal = sucursalOperadorInvolucrado;
			// sucursalOperadorInvolucrado must not be null, since trim is called on it.
			codSucursal = codSucursal.trim();
			// Completar con ceros a la izquierda hasta 3 digitos
			for (int i = codSucursal.length(); i < 3; i++) 
				codSucursal = "0" + codSucursal;
			// Example: '7' is stored as '007'; a code of three or more characters is stored
			// unchanged.
			xmlAdherente.setNumSucursal(codSucursal); 
			
			// Operation, lock and session are written even on a reused draft, so a draft found
			// here passes to the calling session.
			xmlAdherente.setOperacion(operacion);
			// Dejarlo bloqueado para el sessionId.
			xmlAdherente.setBloqued(new Boolean(true));
			xmlAdherente.setSessionId(sessionId);
			
			// SETEO EL ESTADO INICIAL.
			xmlAdherente.addStatus(settings.obtenerEstado(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), operadorInvolucrado));

			// Storing gives a new draft its id, which is read only after this call.
			store(manager, xmlAdherente);
			logger.info(msg+".............[ OK ]\n");

			msg = "Creating the SessionActive that has been bloqued XMLAdherente with documentType="+ tipoDocumento + " documentNumber="+ numeroDocumento
			+ " documentProvince="+ provinciaDocumento;
			
			// Registers sessionId as an active admin session; isXMLAdherenteBloqued later asks the
			// logger service whether that session is still alive.
			loggerEJB.createSessionActive(sessionId, MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);
			logger.info(LOG_HEAD+msg+".............[ OK ]\n");
			String result=xmlAdherente.getId().toString(); 
			
			event.log("xml-adherente-id", result);
			return result;				
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error(	message+".............[ FAIL ]\n", ex);
			// Every failure, including the missing adherent, is wrapped with the message of the
			// last step attempted.
			throw new Exception(message+".............[ FAIL ]\n", ex);
		}
		finally{
			event.save(manager);
		}
	}



	public String bloquearAdherente(Adherente adherente, String operadorAdmin, String operacion, String idSessionTomcat, Long idEstado, Long idAccion) {
		return "";
	}

	//********************************************************************************************************
	@Override
	public void darDeBajaRehabilitar(String adherente_id, String operacion, String sessionId, String operadorInvolucrado, 
			String operadorCodSucursal, Map loggerMap) throws Exception
	{
		// Creates a fresh unlocked draft for a logical deletion or reactivation of an existing
		// adherent: xml and xmlOriginal hold the same serialization, the state is the one the
		// FINALIZAR action leads to, and the row is stored and the session registered. The
		// adherent must exist and have a contract with a package.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("operacion", operacion);
		String message = "Searching Adherente id="+ adherente_id + ", to perform operation=\""+operacion+"\"";
		String executorName = "XMLAdherenteEJB.darDeBajaRehabilitar";
		try {
			Long adherentId = null;
			Adherente adherente = null;
			
			adherentId = Long.decode(adherente_id);
			adherente = retrieveByPK(manager, Adherente.class, adherentId);
			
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
			// The package id is copied so listing queries that join on paqueteAdherente, such as
			// getAdherentesPendientesDeAutorizar, find the package.
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());
			
			
			// Convertir el objeto Adherente a XML
			XMLConverter converter = XMLConverter.getInstance();
			xmlAdherente.setXml(converter.convertToXML(adherente));
			xmlAdherente.setXmlOriginal(converter.convertToXML(adherente)); // El original es el mismo.
			
			xmlAdherente.setOperacion(operacion);
			xmlAdherente.setBloqued(new Boolean(false)); // Dejarlo disponible en Confeccion para el operador
			xmlAdherente.setSessionId(sessionId);
			// Appends the state produced by the FINALIZAR action, the same one finalizar appends
			// at the end of the wizard.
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
			// Any failure, including a missing adherent or contract, is reported as the
			// adherent-not-found message wrapping the cause.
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
			// Relocks an existing draft for a new session and appends the SIGUIENTE state so a
			// user can continue it; unlike bloquearAdherente it does not register the session as
			// active.
			xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXML));
			logger.info(message + ".............[ OK ]\n");
			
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
        // Collects error keys that block modifying the adherent: adherente.logically.deleted when
        // it is in logical deletion, error.modificacion.adherente.bloqueado when a draft for it is
        // unavailable to this session, and error.modificacion.adherente.distintasucursal for a
        // user of another branch. An empty list means the modification may start.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", adherente_id);
        event.log("descripcion-proceso", "ValidandoPosibilidadDeModificarAdherente");
        String message = "Searching Adherentes id="+ adherente_id;


        try {
            List result = new LinkedList();
            Adherente adherente = null;
            // loggerMap must carry the logged operator id under operatorId as a Long; any other
            // type throws ClassCastException.
            Long operadorId = (Long)loggerMap.get("operatorId");
    		adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherente_id));

            logger.info(LOG_HEAD+message + ".............[ OK ]\n");


            if(adherente.getStatus()!=null){
        		if(adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
        			result.add("adherente.logically.deleted");
            }

            
            //Verifico la tabla de XMLAdherentes
      
            TipoDocumento tipoDoc= adherente.getTipoDoc();
            Province prov= adherente.getProvDoc();

            // Passes the mainframe id, so only drafts with this adherent number are judged, not
            // every draft for the document.
            if(!esPosibleCrearAdherente(tipoDoc.getBusinessPK(),adherente.getNroDoc(),prov.getBusinessPK(),adherente.getIdMainframe(),sessionId))
            	result.add("error.modificacion.adherente.bloqueado");

            
            
            //Verifico que se pueda acceder a ese Adherente
            boolean esPosible=true;
            
            // The branch rule applies only when the logged operator is not one of the adherent's
            // own operators. Example: a company adherent of branch 015 opened by a user of branch
            // 020 fails; the same user at branch 400, or with a null branch, passes.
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
    	  // A null branch skips the check, and individuals are never restricted. Example: a
    	  // company adherent with user branch 400 passes; with branch 015 it adds
    	  // error.operacion.no.permitida.sucursal.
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
		// Returns error keys that stop a logical deletion: the adherent is already deleted, a
		// draft of it is pending authorization, or a company is handled from a branch other than
		// 400. A missing adherent throws, and every failure is rethrown wrapped with the not-found
		// message.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		String message = "Validando Baja Adherente id=" + adherente_id;
		String executorName = "XMLAdherenteEJB.validarBaja";
		
		try {
			List resultado = new LinkedList();
			Long adherentId = null;
			Adherente adherente = null;
			adherentId = Long.decode(adherente_id);
			adherente = retrieveByPK(manager, Adherente.class, adherentId);
			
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
			// The named query's name is assembled from segments naming the fields it filters on,
			// and the parameters below follow those names.
			Map parameters = CollectionFactory.createMap();
			parameters.put("documentType", adherente.getTipoDoc().getBusinessPK());
			parameters.put("documentNumber", adherente.getNroDoc());
			parameters.put("documentProvince", adherente.getProvDoc().getBusinessPK());
			parameters.put("adherentId", adherentId);
			// Only the pending-authorization state is searched, so a draft still in confection
			// does not block the deletion.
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
		// Returns error keys that stop a reactivation: the adherent is not in logical deletion, a
		// draft of it is pending authorization, another live adherent with the same document and
		// type exists, or a company is handled from a branch other than 400.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		String executorName = "XMLAdherenteEJB.validarRehabilitacion";
		
		try {
			List resultado = new LinkedList();
			Adherente adherente = retrieveByPK(manager, Adherente.class, Long.decode(adherente_id));
			
            if(adherente.getStatus()!=null){
        		// An adherent with no status at all passes this check.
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
			// Both state parameters carry the pending key here, unlike the confection search, so
			// only pending drafts are found.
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
			List resultadoQuerySobreAdherente = select(manager, querySobreAdherente);
			if (resultadoQuerySobreAdherente != null && !resultadoQuerySobreAdherente.isEmpty()){
				// The duplicate message names the adherent type: individuals get
				// adherente.individuo.ya.creado and every other type adherente.empresa.ya.creado.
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
		// Ends the editing of a draft: appends the FINALIZAR state and clears the lock so other
		// sessions may pick it up.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		try {

			String msg = "Finalizando Proceso ["+idXmlAdherente+"]";
			event.log("descripcion-proceso", msg);
			XMLAdherente xmlAdherente = retrieveByPK(manager,
					    XMLAdherente.class, Long.decode(idXmlAdherente));
            xmlAdherente.addStatus(settings.obtenerEstado(this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));
            xmlAdherente.setBloqued(new Boolean(false));
            
            // When the summary type or package column is empty, both are copied from the live
            // adherent; this happens only when an adherent with the draft's adherentId is found.
            if(xmlAdherente.getTipoAdherente()==null || xmlAdherente.getPaqueteAdherente()==null){
            	Adherente adherente= retrieveByPK(manager, Adherente.class, xmlAdherente.getAdherentId());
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

	/**
	 * Inflates the draft's XML into an Adherente, logging before and after so a failing conversion
	 * shows in the log; the exception is rethrown unchanged.
	 */
	private Adherente generateAdherentFromXmlAdherent(XMLAdherente xmlAdherente) throws Exception {
		
		try {
			
			Adherente adherente = null;

            logger.info("Inflando adherente en xml, para envio a front-end........"	+
            			"Ejecutando: " +
                        "adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());");
            
    		adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    		
    		logger.info("Inflando adherente en xml, para envio a front-end........"	+
    						"Se inflo sin problemas");
    		
    		return adherente;
		}
		catch (Exception e) {

			logger.error("Inflando adherente en xml, para envio a front-end........"	+
							"Error : " + e.getMessage(), e);
			
			throw e;
		}
	}
	
	/**
	 * Loads a draft and returns the map that the named wizard step shows, built by
	 * adherenteToHashMapByStep; an unknown step gives an empty map and the empty string gives the
	 * adherent service's full map. Failures are wrapped with the last step's message.
	 */
	@SuppressWarnings("unchecked")
	public Map getPreAdherente(String idXmlAdherente, String step, Map loggerMap) throws Exception{
		
		String message;
	    String executorName = "XMLAdherenteEJB.getPreAdherente";
	    
	    message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
		
		try {
			
			XMLAdherente xmlAdherente = null;
			
			xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
	    	logger.info(message+".............[ OK ]\n");
			
			message = "Getting data for preAdherent from XMLAdherente id=" + idXmlAdherente;
			
			Map result = getPreAdherent(xmlAdherente, step);
			
			logger.info(LOG_HEAD+message+".............[ OK ]\n");
			
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			return result;
			
    	} catch (Exception ex) {
    		
    		logger.error(LOG_HEAD+message+".............[ FAIL ]\n", ex);
    		throw new Exception(message, ex);
    	}
	}
	
	/**
	 * Returns the draft row's own toMap view, without inflating the XML.
	 */
	@SuppressWarnings("unchecked")
	public Map getXMLAdherente(String idXmlAdherente, Map loggerMap) throws Exception{
		
		String message;
	    String executorName = "XMLAdherenteEJB.getXMLAdherente";
	    
	    message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
		
		try {
			
			XMLAdherente xmlAdherente = null;
			
			xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
	    	logger.info(message+".............[ OK ]\n");
			
			Map result = xmlAdherente.toMap();
			
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			return result;
			
    	} catch (Exception ex) {
    		
    		logger.error(LOG_HEAD+message+".............[ FAIL ]\n", ex);
    		throw new Exception(message, ex);
    	}
	}

	@SuppressWarnings("unchecked")
	public void desbloquearAdherente(String idXmlAdherente, Map loggerMap) throws Exception{
		
		// Clears the lock of the draft when it exists; a missing draft is passed over, and the
		// event is saved either way. Failures are rethrown as a commit-failure message wrapping
		// the cause.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		
		String message = "Desbloqueando adherente ["+idXmlAdherente+"]";
		event.log("descripcion-proceso", message);
		
	    String executorName = "XMLAdherenteEJB.desbloquearAdherente";
		
		try {
			
			XMLAdherente xmlAdherente =
				retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));
			
			if (xmlAdherente != null) {
				xmlAdherente.setBloqued(new Boolean(false));
				store(manager, xmlAdherente);
			}
            
			logger.info(message+".............[ OK ]\n");
			
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
    	}
		catch (Exception e) {
			
			logger.error(LOG_HEAD+message+".............[ FAIL ]\n", e);
			event.log("error", e.getMessage());

			message = "No se pudo hacer el commit de la transaccion";
			
			throw new Exception(message, e);
    	}
		finally {
			event.save(manager);
		}
	}
	
	/**
	 * Applies the form values in datos to the inflated draft through guardarDatosComunes, writes
	 * the XML back, stores the row and returns the map for the given step built from the updated
	 * adherent, so the screen shows what was saved.
	 */
	public Map guardarAdherente(Map datos, String idXmlAdherente, String step, Map loggerMap) throws Exception {
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		event.log("informacion-a-almacenar", datos);
		
		try {
			XMLAdherente xmlAdherente = null;
			xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
			
			Adherente adherente = null;
			adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			guardarDatosComunes(datos, xmlAdherente, adherente);
			
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			
			store(manager, xmlAdherente);
			
			Map result = adherenteToHashMapByStep(adherente, step);
			
			return result;
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		}
		finally {
			event.save(manager);
		}
	}
	
	/**
	 * Same save as the step overload, without building a result map.
	 */
	public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws Exception {
		
		Adherente adherente = null;
		XMLAdherente xmlAdherente = null;
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		event.log("informacion-a-almacenar", datos);
		
		try {
			xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
			adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			guardarDatosComunes(datos, xmlAdherente, adherente);
			
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		}
		finally {
			event.save(manager);
		}
	}
	
	/**
	 * Applies each part of the form in a fixed order, each skipped when its key is missing, except
	 * that guardarInformacionAdicional needs limite_certificado, segmento and canal whenever mail
	 * is present. guardarContrato runs after the adherent type is set and reads the draft's
	 * operacion to choose how commissions are built.
	 */
	protected void guardarDatosComunes(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
		
		guardarRazonSocial(datos, adherente);
		
		guardarCuit(datos, adherente);
		
		guardarDomicilio(datos, adherente);
		
		guardarSucursal(datos, adherente);
		
		guardarTipoDeAdherente(datos, xmlAdherente, adherente);
		
		guardarContrato(datos, xmlAdherente, adherente);	
		
		guardarInformacionAdicional(datos, adherente);
	}

	/**
	 * Rebuilds the contract from the form when a package is chosen: each componente_<id> key names
	 * a package component, optional ones join only when contratar_<id> is present with its price
	 * in precio_<id>, and limite_<currencyPK>_<id> keys set per-currency service limits.
	 * Commissions are then rebuilt and the contract is put on the adherent.
	 */
	private void guardarContrato(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
		
		if (datos.get("paquete") != null && !datos.get("paquete").toString().equals("")) {
			
			Contract contrato = crearNuevoContrato(datos, xmlAdherente, adherente);
			
			// Obtengo los ids de los componentes del paquete a partir de los datos del formulario
			
			Set packageComponentsIds = CollectionFactory.createSet();
			
			// Obtener id de componentes en paquete a partir de key. Ej: componente_276795
			
			Iterator keys = datos.keySet().iterator(); // keys del formulario
			while(keys.hasNext()){
				String key = keys.next().toString(); // "componente_276795"
				if(key.startsWith("componente_")){
					String[] valores = key.split("_"); // separo valores por guion bajo
					// Ids are collected into a set, so one component is handled once even if
					// several form keys name it. A key of just componente_ throws
					// ArrayIndexOutOfBoundsException.
					packageComponentsIds.add(valores[1]); // pos 0 = "componente" pos 1 = "packageComponent id"
				}
			}
			
			Iterator i = packageComponentsIds.iterator();
			
			while (i.hasNext()){
				
				boolean contratado = true;
				
				String packageComponentId = i.next().toString(); // id del packageComponent
				
				// Obtener el componente ya contratado, si existe
				ContractComponent contractComponent = contrato.getContractComponent(new Long(packageComponentId));
				
				// crearNuevoContrato has emptied the component set, so this lookup runs against
				// that empty set.
				if (contractComponent == null) {
					contractComponent = new ContractComponent();
				}
				
				// Recuperar el PackageComponent
				PackageComponent packageComponent =
					retrieveByPK(manager, PackageComponent.class, new Long(packageComponentId));
				
				// An optional component is contracted only when contratar_<id> is present, and
				// precio_<id> must then be present and parseable; absent, the limits below are
				// still computed but on an object that is not added. A mandatory component takes
				// the package component's price.
				if (packageComponent.getOptional()) {
					if (datos.get("contratar_" + packageComponentId) != null) {
						contractComponent.setOptional(Boolean.valueOf("true"));
						contractComponent.setPrice(NumberFormaterCBK.parse(
								datos.get("precio_" + packageComponentId).toString()));
					}
					else {
						contratado = false;
					}
				}
				else {
					contractComponent.setOptional(Boolean.valueOf("false"));
					contractComponent.setPrice(packageComponent.getPrice());
				}
				
				contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
				contractComponent.setPackageComponent(packageComponent);
				
				// Buscar cada uno de los limites segun las monedas que haya.
				
				Query query = new Query (Currency.class);
				
				// Obtener todas las monedas.
				List monedas = select(manager, query);
				
				Iterator currencies = monedas.iterator(); // Monedas Recuperadas de BDD
				while(currencies.hasNext()){
					Currency moneda = (Currency) currencies.next();
					
					// Example: for currency business key 1 and component 276795 the form key is
					// limite_1_276795; an empty or missing value leaves that currency's limit as
					// it was.
					String key = "limite_" + moneda.getBusinessPK().toString() + "_" + packageComponentId ;
					
					if(datos.get(key) != null && !datos.get(key).toString().equals("")){
						Double amount = NumberFormaterCBK.parse(datos.get(key).toString());
						
						// An existing LIMITE_BANCO_POR_SERVICIO limit in that currency is updated
						// in place; otherwise a new limit is built and added.
						Limit limit = retrieveLimit(contractComponent.getMaxAuthorizedLimits(),
								PKConstants.LIMITE_BANCO_POR_SERVICIO, moneda.getBusinessPK());
						
						if( limit == null){
							limit = buildLimit(PKConstants.LIMITE_BANCO_POR_SERVICIO, moneda.getBusinessPK(), amount);
							contractComponent.addLimit(limit);
						} else {
							updateLimit(limit, amount);
						}
					}
				}
				
				if(contratado){
					contrato.addContractComponent(contractComponent);
					logger.info("Componente contratado [" + contractComponent.getPackageComponent().getComponent().getCode() +"]" +
							".............[ OK ]\n");	
				}
			}
				
			ContratoServiceLocal contratoEJB = getContratoService();
			
			// Commission rule: MODIFICACION rebuilds from the package commissions plus those
			// already active on the contract, ALTA or a null operacion builds fresh from the
			// package alone, and any other operation keeps the contract's commissions as they are.
			if (xmlAdherente.getOperacion() != null && !xmlAdherente.getOperacion().equals("ALTA")) {
				if (xmlAdherente.getOperacion().equals("MODIFICACION")) {
					List comisionesPaquete =
						contratoEJB.obtenerComisionesDelPaquete(contrato.get_package().getId());
					
					List comisionesContratoActivas =
						((PaqueteServiceLocal)ServiceLocator.getInstance()
								.getLocalEJBInstance(PaqueteService.class))
								.obtenerComisionesContrato(contrato.getId());
					
					contrato.setComisiones(
							contratoEJB.crearComisionesContrato(contrato.get_package(),
									CollectionFactory.asSet(comisionesContratoActivas), comisionesPaquete));
				}
			}
			else {
				contrato.setComisiones(contratoEJB.crearComisionesContrato(contrato.get_package()));
			}
			adherente.addContract(contrato);
			
			logger.info("Contrato ["	+ contrato.getPurchaseDate()+
					"]" + ".............[ OK ]\n");	
		} 
	}

	/**
	 * Reuses the adherent's existing contract when there is one, clearing its components so
	 * guardarContrato can add the chosen ones again, then sets the package, prices, promotion and
	 * salesman from the form.
	 */
	private Contract crearNuevoContrato(Map datos, XMLAdherente xmlAdherente, Adherente adherente)
			throws Exception {
		Contract newContract = null;
		
		if (adherente.getContract() == null) {
			newContract = new Contract();
		}
		else {
			newContract = adherente.getContract();
			newContract.setContractComponents(CollectionFactory.createSet());
		}
		
		agregarPaqueteAContrato(datos, xmlAdherente, newContract);
		
		agregarInformacionContrato(datos, newContract);
		
		agregarCampaniaAContrato(datos, newContract);
		
		agregarVendedorAContrato(datos, newContract);
		return newContract;
	}

	private void agregarPaqueteAContrato(Map datos, XMLAdherente xmlAdherente, Contract newContract)
			throws Exception {
		
		// The paquete value must parse as a Long; the package id is also copied to the draft row
		// for listings.
		Package paquete = retrieveByPK(
				manager, Package.class, new Long(datos.get("paquete").toString()));
		logger.info("Paquete ["	+ paquete.getDescription()	+ "]" + ".............[ OK ]\n");	
		
		xmlAdherente.setPaqueteAdherente(paquete.getId());
		
		newContract.setPackage(paquete);
	}

	/**
	 * Agregar información básica sobre el servicio a contratar.
	 * Precio total del paquete
	 * Fecha de compra
	 * Fecha de vencimiento de la bonificación
	 * Días de bonificación
	 * @throws ParseException
	 * @throws NumberFormaterCBKException
	 */
	private void agregarInformacionContrato(Map datos, Contract newContract)
			throws ParseException, NumberFormaterCBKException {
		// precio_paquete must be present and parseable; NumberFormaterCBK.parse failures propagate
		// to the caller.
		newContract.setPrice(
				NumberFormaterCBK.parse(
						datos.get("precio_paquete").toString()));
		
		newContract.setPurchaseDate(Calendar.getInstance().getTime());
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		String vtoBonif = (String) datos.get("contrato_vto_bonif_date");
		
		Date vencimientoBonificacion = null;
		
		if (vtoBonif != null && !vtoBonif.trim().equals("")) {
			
			// Example: a bonus date 30 days and 2 hours ahead gives a deadline of 30, because the
			// millisecond difference is divided by 86400000 and truncated; a date already past
			// gives zero or a negative count.
			vencimientoBonificacion = sdf.parse(vtoBonif);
			newContract.setBonusExpirationDate(vencimientoBonificacion);
			
			Calendar calendar = Calendar.getInstance();
            calendar.setLenient(false);
            
            long bonusDeadlineDaysInMillis =
            	vencimientoBonificacion.getTime() - calendar.getTimeInMillis();
			newContract.setBonusDeadline(new Long(bonusDeadlineDaysInMillis/(1000*60*60*24)));
		}
		
		try {
			// adhesion_costo is first read as an amount; when that fails it is treated as the
			// business key of an Adhesion whose cost is used, and a failure there is only logged,
			// leaving the price unset.
			newContract.setAdhesionPrice(NumberFormaterCBK.parse(
					datos.get("adhesion_costo").toString())
			);
		}
		catch (NumberFormaterCBKException nfe) {
			logger.error("", nfe);
			
			try {
				Adhesion adhesion =
					retrieveByBusinessPK(manager, Adhesion.class, datos.get("adhesion_costo").toString()); 
				
				newContract.setAdhesionPrice(adhesion.getCost());
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		try {
			// adhesion_bonificacion falls back the same way: 0 when the adhesion price is 0.0,
			// otherwise the package's adhesion bonus; any error in the fallback, such as a null
			// adhesion price, is only logged.
			newContract.setBonusAdhesion(NumberFormaterCBK.parse(
					datos.get("adhesion_bonificacion").toString())
			);
		}
		catch (NumberFormaterCBKException nfe) {
			logger.error("", nfe);
			
			try {
				if(newContract.getAdhesionPrice().equals(new Double("0.0"))){
					// bonificación 0% si el precio es 0
					newContract.setBonusAdhesion(new Double("0.0"));
				}else{
					PaqueteServiceLocal paqueteSL = (PaqueteServiceLocal)
						ServiceLocator.getInstance().getLocalEJBInstance(PaqueteService.class);
					Package paquete = paqueteSL.obtenerPaquete(new Long((String)datos.get("paquete")));
					newContract.setBonusAdhesion(paquete.getBonusAdhesion());
				}
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		// tipo_adhesion must be present, since toString is called on it.
		newContract.setAdhesionType(datos.get("tipo_adhesion").toString());
		
		String porcentajePaquete = (String) datos.get("porcentaje_paquete");
		
		if (porcentajePaquete != null && !porcentajePaquete.equals("")) {
			newContract.setBonusPackage(NumberFormaterCBK.parse(porcentajePaquete));
		}
		
		// A missing bonifica_opcional means false, and any text other than true, ignoring case,
		// also gives false.
		newContract.setBonusOptionalsComponents(Boolean.valueOf(
				(datos.get("bonifica_opcional") != null?
						datos.get("bonifica_opcional").toString():"false")
				));
	}

	/**
	 * An empty or missing vendedor leaves the contract's previous salesman in place, since the
	 * contract may be reused.
	 */
	private void agregarVendedorAContrato(Map datos, Contract newContract) {
		if (datos.get("vendedor") != null && !datos.get("vendedor").toString().equals("")) {
			newContract.setSalesman(datos.get("vendedor").toString());
	       	logger.info("Vendedor ["+ datos.get("vendedor").toString() + "]" + ".............[ OK ]\n");	
		}
	}

	/**
	 * Only the text before the first hyphen is read, so an id such as 12 works whatever follows;
	 * the promotion's expiry and bonus percent are copied into a new ContractPromotion that
	 * replaces any previous one.
	 */
	private void agregarCampaniaAContrato(Map datos, Contract newContract) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		if (datos.get("campania") != null && !datos.get("campania").toString().equals("")) {
			
			// dividir por guion porque el formato es '<id>-<descripcion>'
			String[] valores = datos.get("campania").toString().split("-");
			
			Promotion campania = retrieveByPK(manager, Promotion.class, Long.decode(valores[0]));
			
			ContractPromotion campania_en_contrato = new ContractPromotion();
			campania_en_contrato.setExpirationDate(campania.getExpirationDate());
			campania_en_contrato.setBonusPercentage(campania.getBonusPercent());
			campania_en_contrato.setPromotion(campania);
			
			newContract.setPromotion(campania_en_contrato);
			
			logger.info("Campania ["+ campania_en_contrato.getPromotion().getDescription() +"]"
					+ ".............[ OK ]\n");
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	private void guardarTipoDeAdherente(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
		
		// When tipo_adherente is given, loads that type by business key, fetches its full object
		// and sets it on both the adherent and the draft row's summary column. It is called
		// directly from guardarDatosComunes, so it runs within that call's transaction.
		if (datos.get("tipo_adherente") != null && !datos.get("tipo_adherente").toString().equals("")) {
			
			AdherentType type = retrieveByBusinessPK(
					manager, AdherentType.class, Long.decode(datos.get("tipo_adherente").toString()));
			type = (AdherentType) retriever.retrieveFullObject(type);
			
			adherente.setAdherentType(type);
			xmlAdherente.setTipoAdherente(type.getBusinessPK());
			logger.info("Tipo Adherente ["+ type.getDescription() + "]" + ".............[ OK ]\n");	
		}
	}

	private void guardarSucursal(Map datos, Adherente adherente) throws Exception {
		// codSucursal must parse as a Long, and a code without a matching branch makes
		// getDescription throw.
		if (datos.get("codSucursal") != null) {
			Sucursal sucursal = retrieveByBusinessPK(
					manager, Sucursal.class, new Long(datos.get("codSucursal").toString()));
			adherente.setSucursal(sucursal);
			logger.info("Sucursal ["+sucursal.getDescription()+"]" + ".............[ OK ]\n");	
		}
	}

	private void guardarDomicilio(Map datos, Adherente adherente) throws Exception {
		// The address is replaced only when the form has a direccion value.
		Domicilio domicilio = getDomicilio(datos);
		if (domicilio != null) {
			adherente.setDomicilio(domicilio);
			logger.info("Domicilio"	+ ".............[ OK ]\n");	
		}
	}

	private void guardarCuit(Map datos, Adherente adherente) {
		// A present but empty CUIT is stored as the empty string.
		if (datos.get("CUIT") != null) {
			adherente.setCuit(datos.get("CUIT").toString());
			logger.info("CUIT ["	+ datos.get("CUIT").toString()	+ "]" + ".............[ OK ]\n");	
		}
	}

	private void guardarRazonSocial(Map datos, Adherente adherente) {
		// name becomes the adherent's razon social; the draft row's own razonSocial column is not
		// updated here.
		if (datos.get("name") != null) {
			adherente.setRazonSocial(datos.get("name").toString());
		}
	}
	
	/**
	 * Agregar la informacion adicional como el mail, el maximo de useuarios certificables,
	 * y la informacion sobre el segmento y canal de venta.
	 * @param datos
	 * @param adherente
	 */
	private void guardarInformacionAdicional(Map datos, Adherente adherente) {
		
		// mail acts as the marker of the additional-information step: when present,
		// limite_certificado (decoded as a Short), segmento and canal must be present too, and the
		// targets are replaced.
		if (datos.get("mail") != null) {
			adherente.setMail(datos.get("mail").toString());
			adherente.setMaxCertifiablePcs(Short.decode(datos.get("limite_certificado").toString()));
			
			guardarTargets(datos, adherente);
			
			adherente.setSegment((datos.get("segmento").toString()));
			adherente.setChannel((datos.get("canal").toString()));		
		}
	}

    /**
     * Arma la grilla de comisiones para el nuevo contrato
     * a partir de los componentes que pueden tener comisiones
     * asociadas.
     *
     * @param newContract
     */
    @Override
    @SuppressWarnings("unchecked")
    public void buildCostGrid(Contract newContract){
        // Replaces the contract's commissions with copies of each package component commission
        // section that has no active flag and either no end date or an end date after now.
        Set packageCommponents = newContract.getPackage().getPackageComponents();
        newContract.setComisiones(CollectionFactory.createSet());
        if (packageCommponents!=null){
            Iterator iter=packageCommponents.iterator();
            while (iter.hasNext()) {
                PackageComponent componente = (PackageComponent)iter.next();
                Set grilla = componente.getComisiones();
                if (grilla != null) {//si tiene una grilla de comisiones
                    Iterator iterator = grilla.iterator();
                    while (iterator.hasNext()) {
                        CommissionSection tramoMaster = (CommissionSection) iterator.next();
                        // Example: a section ending tomorrow is copied, one that ended yesterday
                        // is not, and one whose getActive() is non-null is not copied whatever its
                        // dates.
                        if (tramoMaster.getActive()==null && (tramoMaster.getToDate()==null || tramoMaster.getToDate().after(new java.sql.Date(System.currentTimeMillis())))) {
                            ContractCommissionSection tramoContrato = new ContractCommissionSection();
                            tramoContrato.setAliquotPercentage(tramoMaster.getAliquotPercentage());
                            tramoContrato.setAmount(tramoMaster.getAmount());
                            tramoContrato.setComponent(componente.getComponent());
                            tramoContrato.setMaximaCommission(tramoMaster.getMaximaCommission());
                            tramoContrato.setMinimumCommission(tramoMaster.getMinimumCommission());
                            tramoContrato.setPackage_(newContract.getPackage());
                            tramoContrato.setPrice(tramoMaster.getPrice());
                            tramoContrato.setSection(tramoMaster.getSection());
                            tramoContrato.setFechaBaja(tramoMaster.getToDate());
                            newContract.addComision(tramoContrato);
                            newContract.addComision(tramoContrato);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deshabilita y da por vencidos los esquemas de firma activos
     * de la cuenta en los que el operador es firmante.
     *
     * @param operador
     * @param cuenta
     */
    private void eliminarOperadorDeTodosLosEsquemasDeLaCuenta(Operador operador, Account cuenta) {
        // Only active signature schemes are examined; each one where the operator signs is
        // disabled and given today as expiry. A null account does nothing.
        if (cuenta != null) {
            Set esquemas=cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
            if (esquemas!=null) {
                Iterator iterator=esquemas.iterator();
                while (iterator.hasNext()) {
                    SignatureScheme esquema = (SignatureScheme) iterator.next();
                    if (esquema.isSignatory(operador)) {
                            esquema.setEnabled(new Boolean(false));
                            esquema.setExpirationDate(DateUtils.getToday());
                        }
                }
            }
        }
    }

    /**
     * toma la cuenta y le setea su description, shortDescription y Currency
     *
     * @param account
     * @param tipoCuenta
     * @throws Exception
     * @see PKConstants
     */
    @Override
    public void setAccountCurrencyAndDescription(Account account, String tipoCuenta) throws Exception {
        Currency moneda=null;
        // The dollar type codes (PKConstants CA U$S and CC U$S) take the dollar currency; every other code takes pesos, and a
        // peso code other than "1" or "0" is described as a credit card. tipoCuenta must not be
        // null.
        if (!tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US) && !tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US)) {// si es una cuenta en pesos
            moneda=retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_PESO_PK);
            if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO)) {
                account.setDescription("Caja Ahorro "+moneda.getSymbol());
                account.setShortDescription("CA"+moneda.getSymbol());
            } else if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE)) {
                account.setDescription("Cuenta Corriente "+moneda.getSymbol());
                account.setShortDescription("CC"+moneda.getSymbol());
            } else { // cuenta tipo tdc
                account.setDescription("Tarjeta de Credito");
                account.setShortDescription("TC");
            }
        } else {// si es una cuenta en dolares
            moneda=retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_DOLAR_PK);
            if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US)) {
                account.setDescription("Caja Ahorro "+moneda.getSymbol());
                account.setShortDescription("CA"+moneda.getSymbol());
            } else {
                account.setDescription("Cuenta Corriente "+moneda.getSymbol());
                account.setShortDescription("CC"+moneda.getSymbol());
            }
        }
        // The currency is replaced by its fully loaded copy before it is put on the account.
        moneda=(Currency)retriever.retrieveFullObject(moneda);

        account.setCurrency(moneda);
    }

    /**
     * Se encarga de quitar al operador "marcado para borrar"
     * de todos los esquemas de firma de todas las cuentas donde
     * dicho operador figure.
     *
     * @param adherente
     * @param operador
     */
    protected void eliminarOperadorDeTodosLosEsquemasEnDondeAparece(Adherente adherente,Operador operador) {
        // Applies the scheme removal to every account of the adherent; a null account set does
        // nothing.
        Set cuentas=adherente.getAccounts();
        if (cuentas!=null) {
            Iterator iter=cuentas.iterator();
            while (iter.hasNext()) {
                Account cuenta = (Account)iter.next();
                eliminarOperadorDeTodosLosEsquemasDeLaCuenta(operador,cuenta);
            }
        }
    }

    /**
     * Guarda la lista de targets de un adherente.
     *
     * @param datos
     * @param adherente
     */
    @SuppressWarnings("unused")
    private void guardarTargets(Map datos,Adherente adherente){
        // Replaces the adherent's targets with one NonLocalId per target_<key> form key, whatever
        // its value, pointing at the CDCS_TARGETS table. Example: target_45 adds key 45;
        // adherenteToHashMapInfoAdicional produces the same keys when reading back.
        Set keys=datos.keySet();
        adherente.setTargets(CollectionFactory.createSet());
        Iterator iter=keys.iterator();
        while (iter.hasNext()){
            String key=iter.next().toString();
            if (key.startsWith("target_")){
                String[] datos_target=key.split("_");
                NonLocalId target=new NonLocalId();
                target.setApplicationDescription("CDCS Database");
                target.setTable("CDCS_TARGETS");
                target.setNonLocalKey(datos_target[1]);
                logger.info("Guardando Target ["+datos_target[1]+"]"+".............[ OK ]\n");
                adherente.addTarget(target);
            }
        }
    }

    /**
     * Valida la arquitectura de perfiles.
     *
     * @param perfiles los ids de los perfiles seleccionados
     * @param operador el mismo
     * @param validarMinimos si es true se asegura que se haya seleccionado por lo menos una opcion para ADP y otra para ACO
     * @throws ApplicationException
     */
    protected void validarPerfiles(String[] perfiles, Operador operador, boolean validarMinimos) throws ApplicationException {
        // Checks the ADP and ACO profiles with a ceiling of 3 other active operators each; the
        // minimum check runs only when validarMinimos is true.
        validateProfileBounds(PKConstants.OPERATOR_PROFILE_ADP, perfiles, operador, validarMinimos, 3, "operator.profile.adp.error");
        validateProfileBounds(PKConstants.OPERATOR_PROFILE_ACO, perfiles, operador, validarMinimos, 3, "operator.profile.aco.error");
    }

    /**
     * Valida que el perfil no supere la cantidad maxima de operadores asignados
     * y, si se pide, que quede asignado al menos a uno.
     *
     * @param profileBPK
     * @param perfiles
     * @param operator
     * @param validarMinimos
     * @param maxAssigned
     * @param exceptionMessageResourceKey
     * @throws ApplicationException
     */
    private void validateProfileBounds(String profileBPK, String[] perfiles, Operador operator,
            boolean validarMinimos, int maxAssigned, String exceptionMessageResourceKey)
            throws ApplicationException {
        // Throws the given key when the profile is selected and exactly maxAssigned other active
        // operators already hold it, and operator.profiles.minimum.error when minima are
        // requested, no other operator holds it and it is not selected. Example with maxAssigned
        // 3: three others plus this selection fails, two others plus this selection passes. A
        // profile missing from the database skips both checks.
        OperatorProfile profile = retrieveByBusinessPK(manager, OperatorProfile.class, profileBPK);
        if(profile != null) {
        	Long profileId = profile.getId();
            int operatorsWithProfile = assignedProfilesQuantity(profileId, operator);
            if (contains(perfiles, profileId.toString()) && operatorsWithProfile == maxAssigned ) {
                throw new ApplicationException(exceptionMessageResourceKey, new Exception());
            }
            if (validarMinimos && operatorsWithProfile < 1 && ! contains(perfiles, profileId.toString())) {
                throw new ApplicationException("operator.profiles.minimum.error", new Exception());
            }
        }
    }
    /**
     * Counts the adherent's active operators holding the profile, leaving out the given operator
     * matched by document type and number, so editing an operator does not count its own
     * assignment.
     */
    private int assignedProfilesQuantity(Long profileId, Operador operator) {
        int result = 0;
        Adherente adherent = operator.getAdherente();
        Set operatorsWithProfile = adherent.getActiveOperatorsWithProfile(profileId);
        Iterator iter = operatorsWithProfile.iterator();
        while (iter.hasNext()) {
            Operador operatorWithProfile = (Operador) iter.next();
            //Se excluye del conteo al operador actual.
            if (operatorWithProfile.getTipoDoc().getBusinessPK().equals(operator.getTipoDoc().getBusinessPK())
            		&& operatorWithProfile.getNroDoc().equals(operator.getNroDoc())) {
            	continue;
            }
            result++;
        }
        return result;
    }
    /**
     * Valida que se haya definido por lo menos un perfil ADP y uno ACO
     * en el adherente.
     *
     * @param adherente
     * @throws ApplicationException
     */
    protected void validateMinimumProfiles(Adherente adherente) throws ApplicationException {
    	// Throws operator.profiles.minimum.error unless at least one active operator holds ADP and
    	// at least one holds ACO. Both profiles must exist, since getId is called on them.
    	OperatorProfile profile = retrieveByBusinessPK(manager, OperatorProfile.class, PKConstants.OPERATOR_PROFILE_ADP);
    	if (adherente.getActiveOperatorsWithProfile(profile.getId()).size() < 1) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
    	}
    	profile = retrieveByBusinessPK(manager, OperatorProfile.class, PKConstants.OPERATOR_PROFILE_ACO);
    	if (adherente.getActiveOperatorsWithProfile(profile.getId()).size() < 1) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
    	}
    }

    /**
     * Linear search by equals; element must not be null, while null entries in the array are fine.
     */
    private boolean contains(String[] array, String element) {
        for(int i = 0; i < array.length; i++) {
            if (element.equals(array[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acutaliza el conjunto de perfiles que se asocian a un operador.
     *
     * @param adherente
     * @param operador
     * @param esAdministracion
     * @param perfiles
     * @throws Exception
     */
    protected void actualizarFuncionesDePerfiles(Adherente adherente, Operador operador,Boolean esAdministracion,String[] perfiles) throws Exception{
        /*
         * 1) En principio se asocian los perfiles nuevos y se agregan sus funciones
         *    que si pertenecen al contrato.
         * 2) Luego, se quitan las funciones del o los perfiles que se desasociaron
         *    y se eliminan dichos perfiles.
         */
        Set perfilesActuales = getPerfilesOperador(operador,esAdministracion);
        // Only profiles whose esAdministracion equals the argument are compared with the
        // selection, so profiles of the other kind stay untouched. Ids are compared as strings:
        // current profiles 5 and 7 with selection [7, 9] drop 5 and add 9.
        List perfilesSeleccionados = Arrays.asList(perfiles);
        List perfilesActualesIds = new LinkedList();
        List perfilesBorradosIds = new LinkedList();

        //Obtener una lista con los ids de los perfiles asociados al operador en este momento.
        if (perfilesActuales!=null) {
            Iterator iter=perfilesActuales.iterator();
            while (iter.hasNext()) {
                PerfilEnOperador perfilOper = (PerfilEnOperador)iter.next();
                perfilesActualesIds.add(perfilOper.getIdProfile());
            }
        }
        //Obtener la lista de perfiles que estaban previamente asociados al operador y fueron des-seleccionados
        Iterator iter=perfilesActualesIds.iterator();
        while (iter.hasNext()){
            Long idPerfil=(Long)iter.next();
            if (!perfilesSeleccionados.contains(idPerfil.toString())){
                perfilesBorradosIds.add(idPerfil);
            }
        }
        perfilesSeleccionados=null;
        //Se agregan al operador las funciones que correspondan a los perfiles nuevos
        for (int i=0;i<perfiles.length;i++){
            // A null entry in perfiles is skipped; a non-numeric entry throws
            // NumberFormatException.
            if (perfiles[i]!=null && !perfilesActualesIds.contains(new Long(perfiles[i]))){
                OperatorProfile perfil=retrieveByPK(manager,OperatorProfile.class,new Long(perfiles[i]));
                //asociar perfil al operador
                PerfilEnOperador perfilEnOperador = operador.getPerfilEnOperador(perfil.getId());
                if (perfilEnOperador==null){
                    perfilEnOperador = new PerfilEnOperador();
                    perfilEnOperador.setIdProfile(perfil.getId());
                }
                perfilEnOperador.setEsAdministracion(perfil.getAdministration());
                operador.addPerfil(perfilEnOperador);
                Set funcionesDelPerfil=perfil.getFunctions();
                Iterator iter1=funcionesDelPerfil.iterator();
                while (iter1.hasNext()){
                    FunctionOperatorProfile funcionDelPerfil=(FunctionOperatorProfile)iter1.next();
                    Long idFuncionDelPerfil=funcionDelPerfil.getFunction().getId();
                    // A profile function is granted only when some contract component's package
                    // includes it, and either the profile is neither administrative nor for
                    // signers, or the operator signs.
                    if (existFunctionOnContract(adherente.getContract(), idFuncionDelPerfil) && (  (!perfil.getAdministration()&&!perfil.getFirmantes()) ||  operador.esFirmante() ) ){
                         agregarFuncionAOperador(idFuncionDelPerfil, operador);
                     }
                }
            }
        }

        //Se quitan al operador las funciones que estaban asociadas a los perfiles que se desasociaron.
        Iterator iter1=perfilesBorradosIds.iterator();
        while (iter1.hasNext()) {
            Long idPerfilBorrado = (Long)iter1.next();
            OperatorProfile perfil=retrieveByPK(manager,OperatorProfile.class,idPerfilBorrado);
            Set funcionesDelPerfil=perfil.getFunctions();
            Iterator iterator=funcionesDelPerfil.iterator();
            while (iterator.hasNext()) {
                FunctionOperatorProfile funcion = (FunctionOperatorProfile) iterator.next();
                // Removal goes by function id, and the profile entry itself is dropped after its
                // functions.
                operador.removeFuncion(funcion.getFunction().getId());
            }
            operador.removePerfil(idPerfilBorrado);
        }
    }

    /**
     * retorna verdadero si la Function con idFuncionDelPerfil existe en el contract pasado por parametro.
     *
     * @param contrato
     * @param idFuncionDelPerfil
     * @return
     */
    @Override
    public boolean existFunctionOnContract(Contract contrato, Long idFuncionDelPerfil){
        // Returns true as soon as one contract component's package component lists the function
        // id; contrato must not be null. Each component causes a reload of its package component
        // in getFunctionsIdsContained.
        if(contrato.getContractComponents()!=null){
            Iterator iter=contrato.getContractComponents().iterator();

            while(iter.hasNext()){

                ContractComponent contractComponent=(ContractComponent)iter.next();
                List funcionesEnElContractComponent=getFunctionsIdsContained(contractComponent.getPackageComponent());
                if(funcionesEnElContractComponent.contains(idFuncionDelPerfil)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Agrega las funcions de administracion y los limites de
     * operaciones por Administrador al operador.
     *
     * @param datos el formulario con todos los datos
     * @param operador el Operador definido
     * @param key la clave que deberia ser agregada
     * @throws Exception
     */
    protected void agregarFuncionesAdministracionYLimitesAOperador(Map datos, Operador operador,String key,String[] perfiles) throws Exception{
        // Handles one form key: funcion_<functionId> grants that function, and
        // limite_operacion_administradores_<currencyPK>_<componentId> sets the operator's
        // per-service limit. Example: limite_operacion_administradores_1_40 splits into five
        // parts, currency 1 at index 3 and component 40 at index 4. Keys matching neither pattern
        // do nothing.
        agregarFuncionAOperador(operador, key, perfiles, "funcion_", 1);

        //se agrega un limite de operación por separado INDIVIDUAL PARA EL OPERADOR
        agregarLimitePorOperadorServicioAOperador(datos, operador, key, "limite_operacion_administradores_", 4, 3);
    }
    /**
     * @param datosForm de donde sacar la data
     * @return el array con los IDs de los perfiles seleccionados.
     */
    protected String[] getPerfiles(Map datosForm){
        // Collects the id part of each perfil_<id> key whose value is not null, in the key set's
        // iteration order. Example: keys perfil_12 and perfil_15_T_123 give 12 and 15. Non-string
        // keys throw ClassCastException.
        Set keySet= datosForm.keySet();
        List perfilesList= new LinkedList();
        Iterator iter= keySet.iterator();
        while (iter.hasNext()) {
            String key= (String) iter.next();

            if (key.startsWith("perfil_")&&datosForm.get(key)!=null){

                perfilesList.add(key.split("_")[1]);
            }
        }
        String[] perfiles = new String[perfilesList.size()];
        //se obtienen los perfiles al final
        int i = 0;
        iter = perfilesList.iterator();
        while (iter.hasNext()) {
            String perfilesId = (String) iter.next();
            perfiles[i++]=perfilesId;
        }
        return perfiles;
    }

    /**
     * Agrega al operador la funcion indicada, habilitando la funcion
     * y su componente.
     *
     * @param idFuncionDelPerfil el id de la funcion
     * @param operador el operador
     * @throws Exception
     */
    private void agregarFuncionAOperador(Long idFuncionDelPerfil, Operador operador) throws Exception {
        // Reuses the operator's FunctionOperator for the id or creates one, enables it, and
        // enables the function's component on the operator. An existing component has its service
        // limits emptied, so limits must be set again afterwards.
        FunctionOperator funcionOperador = operador.getFunctionOperator(idFuncionDelPerfil.toString());
        Function funcion;
        if (funcionOperador==null){
            funcionOperador=new FunctionOperator();
            funcion= retrieveByPK(manager,Function.class,idFuncionDelPerfil);
            funcionOperador.setFunction(funcion);
        } else {
            funcion = fsl.getFunction(funcionOperador);
        }
        funcionOperador.setEnabled(new Boolean(true));
        ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
        if (componente==null){
            componente=new ComponentOperator();
            componente.setComponent(funcion.getComponent());
        } else { //se vacian los limites por servicio del componente existente
            componente.setServiceLimits(CollectionFactory.createSet());
        }
        componente.setEnabled(new Boolean(true));
        operador.addComponent(componente);
        operador.addFunctionOperator(funcionOperador);
        logger.info("Agregando funcion de administracion ["+funcion.getCode()+"] a operador ["+operador.getName()+"]"+".............[ OK ]\n");
    }

    /**
     * Agrega las funcsiones de no administracion y los limites de
     * operaciones por nivel de Servicio al operador.
     *
     * @param datos el formulario con todos los datos
     * @param operador el Operador definido
     * @param key la clave que deberia ser agregada
     * @throws Exception
     */
    protected void agregarFuncionesNoAdministracionYLimitesAOperador(Map datos,Operador operador,String key,String[] perfiles) throws Exception{
        // Non-administrative keys: no_funcion_<functionId>_<motherId> grants the function read at
        // index 2, and limite_operacion_no_administradores_<currencyPK>_<componentId> sets the
        // limit with currency at index 4 and component at index 5.
        agregarFuncionAOperador(operador, key, perfiles, "no_funcion_", 2);

        agregarLimitePorOperadorServicioAOperador(datos, operador, key, "limite_operacion_no_administradores_", 5, 4);
    }

    /**
     * Si la clave corresponde al patron, agrega o actualiza el limite por
     * operador y servicio del componente indicado en la clave.
     *
     * @param datos
     * @param operador
     * @param key
     * @param limitRecognitionPattern
     * @param componentIdIndex
     * @param currencyPkIndex
     * @throws Exception
     */
    private void agregarLimitePorOperadorServicioAOperador(Map datos, Operador operador, String key,
            String limitRecognitionPattern, int componentIdIndex, int currencyPkIndex) throws Exception {
        //se agrega el limite por operación SI POSEE
        if (key.startsWith(limitRecognitionPattern)){
            // Amounts are parsed with the application locale and two decimals. An empty amount
            // creates nothing when no limit exists but sets an existing limit's amount to null.
            // The component is enabled and added to the operator even when no limit results.
            String[] datos_limite=key.split("_");
            Component componente= retrieveByPK(manager,Component.class,Long.decode(datos_limite[componentIdIndex]));
            ComponentOperator componenteOperador= operador.getComponentOperator(componente.getId().toString());
            if (componenteOperador == null){
                componenteOperador=new ComponentOperator();
                componenteOperador.setComponent(componente);
            }
            String limite_ammount= datos.get(key).toString().trim();
            Double ammoutLimitDouble=null;
            if (!limite_ammount.equals("")){
                ammoutLimitDouble=NumberFormaterCBK.parse(limite_ammount, Constants.APPLICATION_LOCALE,2,2);
            }
            Limit limite= componenteOperador.getServiceLimit(datos_limite[currencyPkIndex]);
            if (limite==null){
                if (ammoutLimitDouble!=null)
                    limite = buildLimit(PKConstants.LIMITE_POR_OPERADOR_SERVICIO, new Long(datos_limite[currencyPkIndex]), ammoutLimitDouble);
            }else{
                limite.setAmount(ammoutLimitDouble);
            }
            if (limite!=null)
                componenteOperador.addServiceLimit(limite);
            componenteOperador.setEnabled(new Boolean(true));
            operador.addComponent(componenteOperador);
        }
    }

    /**
     * Si la clave corresponde al patron, agrega al operador la funcion
     * indicada en la clave, habilitando la funcion y su componente.
     *
     * @param operador
     * @param key
     * @param perfiles
     * @param functionRecognitionPattern
     * @param indexFuncionId
     * @throws Exception
     */
    private void agregarFuncionAOperador(Operador operador, String key, String[] perfiles, String functionRecognitionPattern, int indexFuncionId) throws Exception {
        // Unlike the id overload, an existing component keeps its service limits here. The key
        // must have an id at indexFuncionId; for example funcion_88 with index 1 reads 88.
        if (key.startsWith(functionRecognitionPattern)){
            String[] datosFuncion=key.split("_");
            FunctionOperator funcionOperador = operador.getFunctionOperator(datosFuncion[indexFuncionId]);
            Function funcion;
            if (funcionOperador==null){
                funcionOperador=new FunctionOperator();
                funcion= retrieveByPK(manager,Function.class,Long.decode(datosFuncion[indexFuncionId]));
                funcionOperador.setFunction(funcion);
            } else {
                funcion = fsl.getFunction(funcionOperador);
            }
            funcionOperador.setEnabled(new Boolean(true));
            ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
            if (componente==null){
                componente=new ComponentOperator();
                componente.setComponent(funcion.getComponent());
            }
            componente.setEnabled(new Boolean(true));
            operador.addComponent(componente);
            operador.addFunctionOperator(funcionOperador);
            logger.info("Agregando funcion ["+funcion.getId().toString()+"] a operador ["+operador.getName()+" "+operador.getLastName()+"]"+".............[ OK ]\n");
        }
    }

    /**
     * Retorna la forma de operar de un operador en una cuenta por host.
     * 
     * @param operador
     * @param cuenta
     * @return
     * @throws Exception 
     */
    protected String formaDeOperarPorCuenta(Operador operador,Account cuenta, TransactionLogEvent event) throws Exception{
        // Reads the host signer rows cached on the account by getOperadoresARCO and returns the
        // form of operation of the first row that is not dropped and matches the operator's
        // document number, leading zeros dropped, and type, padded to two digits. Rows with a
        // blank number are skipped, and no match gives the empty string.
        Collection output = cuenta.getSignatureOperatorsCollection();
        
        if(output !=null){
            Iterator iter=output.iterator();
            while (iter.hasNext()){
                HashMap opHost = (HashMap)iter.next();
               
                if (!opHost.get("NDOCUMENTO").toString().trim().equals("")){
                   
                    boolean dadoDeBaja = operadorDadoDeBaja(opHost.get("FECBAJA").toString().trim());
                    if ((!dadoDeBaja) && 
                        (new Long(opHost.get("NDOCUMENTO").toString()).toString().equals(operador.getNroDoc()))&&
                        (opHost.get("TDOCUMENTO").toString().equals(operador.getTipoDoc().getBusinessPK()))) {
                        String formaOperar = opHost.get("FORMAOPERAR").toString();
                        if (formaOperar.length()==1)
                            formaOperar="0"+formaOperar;
                        return formaOperar;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Busca en el conjunto el limite del tipo y la moneda indicados.
     *
     * @param limits
     * @param limitTypeBusinessPk
     * @param currencyBusinessPk
     * @return el limite encontrado o null
     */
    private Limit retrieveLimit(Set limits, Long limitTypeBusinessPk, Long currencyBusinessPk) {
        // Returns the first limit whose type and currency business keys both match, or null for no
        // match or a null set.
        Limit currentLimit = null;
        if (limits != null) {
            Iterator iterator = limits.iterator();
            while (iterator.hasNext()) {
                currentLimit = (Limit) iterator.next();
                if (currentLimit.getLimitType().getBusinessPK().equals(limitTypeBusinessPk)
                    && currentLimit.getCurrency().getBusinessPK().equals(currencyBusinessPk)) {
                    return currentLimit;
                }
            }
        }
        return null;
    }

    /**
     * Crea el objeto lmite segun el tipo y la moneda del mismo.
     * 
     * @param limitTypeBusinessPk
     * @param currencyBusinessPk
     * @param amount
     * @return
     * @throws Exception
     */
    protected Limit buildLimit(Long limitTypeBusinessPk, Long currencyBusinessPk,Double amount) throws Exception{
        // Loads the limit type and currency by business key; neither is checked for null before
        // the limit is built.
        LimitType limitType=retrieveByBusinessPK(manager,LimitType.class, limitTypeBusinessPk);
        Currency currency=retrieveByBusinessPK(manager,Currency.class, currencyBusinessPk);
        return buildLimit(limitType, currency, amount);
    }

    /**
     * Crea el objeto lmite segun el tipo y la moneda del mismo.
     * 
     * @param limitType el tipo de limite
     * @param currency la moneda del limite
     * @param ammount un valor double
     * @return limit el limite creado
     */
    private Limit buildLimit(LimitType limitType, Currency currency,Double ammount){
        Limit limit= new Limit();
        limit.setLimitType(limitType);
        limit.setCurrency(currency);
        limit.setAmount(ammount);
        return limit;
    }

    private void updateLimit(Limit limit, Double amount) {
        limit.setAmount(amount);
    }
    
    protected void guardarCuentasExclusivas(Map datos, Adherente adherente) {

    // Rebuilds which contract components each linked account serves. An account is exclusive when
    // some exclusiva_ key ends with <numeroCuenta>_<type>; it is then linked only to components
    // named by exclusiva_<componentId>_<numeroCuenta>_<type> or having no operation relation.
    // Non-exclusive accounts get every contract component, and matched keys are kept as wizard
    // items.
    Set cuentas = adherente.obtainLinkedAccounts();
    Set componentes = adherente.getContract().getContractComponents();
    Set keys = datos.keySet();
    Set wizardsSettings = CollectionFactory.createSet();
    adherente.setWizardItems(wizardsSettings);

    Iterator iter = cuentas.iterator();
    while (iter.hasNext()) {

    Account cuenta = (Account) iter.next();
    // Example: account number N of type T gives the suffix N_T that exclusiva_ keys must end with.
    String numero = cuenta.getNumeroCuenta() + "_" + cuenta.getType().trim();
    // Each account's component set is reset first, so links from earlier saves are dropped before
    // being recomputed.
    cuenta.setComponents(CollectionFactory.createSet());

    boolean exclusiva = false;
    Iterator i = keys.iterator();
    while (i.hasNext()) {
    String key = i.next().toString();

    // Every matching key adds a wizard item, so an account with three chosen components records
    // three items.
    if (key.startsWith("exclusiva_") && key.endsWith(numero)) {
    exclusiva = true;
    WizardExclusiveAccount wiz = new WizardExclusiveAccount();
    wiz.setKey(key);
    adherente.getWizardItems().add(wiz);
    }

    }


    Iterator iterator = componentes.iterator();
    while (iterator.hasNext()) {

    ContractComponent componente = (ContractComponent) iterator.next();
    String id_componente = componente.getPackageComponent().getComponent().getId().toString();
    boolean agregar = false;
    if (exclusiva) {
    Iterator i1 = keys.iterator();
    while (i1.hasNext()) {
    String key = i1.next().toString();
    String name = "exclusiva_" + id_componente;
    if (key.equals(name + "_" + numero)) {
    agregar = true;
    break;
    }
    }
    // A component left unchecked is still linked when the compOperationRel query returns nothing
    // for its business key.
    if (!agregar) {
    // components without related operations are always linked to the account
    String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();
    Map parameters = CollectionFactory.createMap();
    parameters.put("compBusinessPK", compBussPK);
    IQuery query = new NamedQuery(Component.class, "compOperationRel.search.by.compBusinessPK", parameters);


    List result = this.select(manager, query);
    if (result == null || result.isEmpty()) {
    agregar = true;
    }
    }
    } else {
    agregar = true;
    }


    if (agregar) {

    // The link is recorded on both sides, account to component and component to account.
    cuenta.addComponent(componente);
    componente.addAccount(cuenta);
    logger.info("Agregando cuenta[" + cuenta.getNumeroCuenta() + "] a componente [" + componente.getPackageComponent().getComponent().getCode() + "]" + ".............[ OK ]\n");
    }
    }
    }

    }

    private Domicilio getDomicilio(Map datos) throws Exception {
    // Returns null without a direccion key; otherwise splits it on the markers Nro:, Piso: and
    // Dpto:. Example: 'Calle Uno Nro: 100 Piso: 2 Dpto: B' gives calle Calle Uno, numero 100, piso
    // 2 and departamento B. A missing marker throws ArrayIndexOutOfBoundsException, and cp,
    // localidad, telefono, codigo_provincia and pais must be present.
    Domicilio domicilio = new Domicilio();

    if (datos.get("direccion") == null) {
    return null;
    }

    // "direccion" has the form "<calle> Nro: <numero> Piso: <piso> Dpto: <departamento>"
    String direccion = datos.get("direccion").toString();
    String calle = direccion.split("Nro:")[0].trim();
    String nro = direccion.split("Nro:")[1].split("Piso:")[0].trim();
    String piso = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[0].trim();
    String departamento = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[1].trim();

    domicilio.setCalle(calle);
    domicilio.setNumero(nro);
    domicilio.setPiso(piso);
    domicilio.setDepartamento(departamento);
    domicilio.setCodigoPostal(datos.get("cp").toString());
    domicilio.setLocalidad(datos.get("localidad").toString());
    domicilio.setTelefono(datos.get("telefono").toString());
    Province provincia = this.retrieveByBusinessPK(manager, Province.class, datos.get("codigo_provincia").toString());
    domicilio.setProvincia(provincia);
    domicilio.setPais(datos.get("pais").toString());
    // An address built here is always marked as the principal one.
    domicilio.setPrincipal(new Boolean(true));

    return domicilio;
    }


    @Override
    public String[] getTipoNumeroDocumento(String idXmlAdherente, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getTipoNumeroDocumento";
    try {

    // Returns a five-element array: document type key, number, type description, province key and
    // province description.
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));

    String[] result = { xmlAdherente.getDocumentType().getBusinessPK(),
                        xmlAdherente.getDocumentNumber(),
                        xmlAdherente.getDocumentType().getDescription(),
                        xmlAdherente.getDocumentProvince().getBusinessPK(),
                        xmlAdherente.getDocumentProvince().getDescription()};
    return result;

    } catch (Exception ex) {
    throw ex;
    }
    }



    @Override
    public List getCuentasExclusivas(String idXmlAdherente, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getCuentasExclusivas";
    try {

    // Lists, for each distinct contract component with operation relations, one row per linked
    // account whose active flag is null, plus one header row per component type with every other
    // field empty; rows are sorted by tipo_componente and nombre_componente. An adherent without
    // linked accounts gives an empty list.
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));
    ArrayList cuentasExclusivas = new ArrayList();

    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    Set cuentas = adherente.obtainLinkedAccounts();

    if (cuentas.isEmpty()) {
    return cuentasExclusivas;
    }

    Set componentes = eliminarComponentesDuplicados(adherente.getContract().getContractComponents());
    Set tiposDeComponentes = CollectionFactory.createSet();

    Iterator i = componentes.iterator();

    while (i.hasNext()) {

    ContractComponent componente = (ContractComponent) i.next();

    String codigo_componente = componente.getPackageComponent().getComponent().getCode();
    String nombre_componente = componente.getPackageComponent().getComponent().getName();
    String id_componente = componente.getPackageComponent().getComponent().getId().toString();

    // The component is reloaded by id to read its type code.
    Component comp = this.retrieveByPK(manager, Component.class, Long.decode(id_componente));
    String tipo_componente = comp.getComponentType().getCode();

    String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();

    Map parameters = CollectionFactory.createMap();
    parameters.put("compBusinessPK", compBussPK);


    IQuery query = new NamedQuery(Component.class, "compOperationRel.search.by.compBusinessPK", parameters);


    List result = this.select(manager, query);


    if (result != null && result.size() > 0) {

    Iterator iter = cuentas.iterator();
    while (iter.hasNext()) {

    Account cuenta = (Account) iter.next();
    // getLinked() must be non-null here; accounts whose active flag is set are left out.
    if (cuenta.getLinked() && cuenta.getActive() == null) {

    String numero_cuenta = cuenta.getNumeroCuenta();
    String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;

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

    // one header row per component type
    Iterator iter = tiposDeComponentes.iterator();
    while (iter.hasNext()) {
    String tipo_componente = (String) iter.next();

    // Header rows share the type value with their detail rows, so the sort places them in the same
    // group.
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


    @Override
    public List getCostGrid(Long packageId, Map loggerMap) throws Exception {
    // Turns each package commission section into its own map plus the component code under
    // components and its description under componentDescription.
    List comisionesPaqueteMap = CollectionFactory.createList();

    List comisionesPaquete = ((PaqueteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PaqueteService.class)).obtenerComisiones(packageId);
    Iterator ccpIt = comisionesPaquete.iterator();
    while (ccpIt.hasNext()) {
    CommissionSection cs = (CommissionSection) ccpIt.next();
    Map tramoHM = cs.toHashMap();
    tramoHM.put("components", cs.getPackageComponent().getComponent().getCode());
    tramoHM.put("componentDescription", cs.getPackageComponent().getComponent().getDescription());
    comisionesPaqueteMap.add(tramoHM);
    }

    return comisionesPaqueteMap;
    }

    @Override
    public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception {

    ContractCommissionSection comisionEnContrato = null;
    try {

    // Finds a contract commission section of the draft: ids starting with TS go through
    // getTramoTimeStamp, others are parsed as numeric ids. A section that already has a database
    // id gets its change date from the stored copy. A missing section leaves comision null and
    // throws.
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    ContractCommissionSection comision;
    if (tramo_id.startsWith("TS")) {
    comision = adherente.getContract().getTramoTimeStamp(tramo_id);
    } else {
    comision = adherente.getContract().getTramoId(new Long(tramo_id));
    }
    if (comision.getId() != null) {
    comisionEnContrato = this.retrieveByPK(manager, ContractCommissionSection.class, comision.getId());
    }
    if (comisionEnContrato != null) {
    comision.setChangeDate(comisionEnContrato.getChangeDate());
    }
    return comision.toHashMap();
    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }

    @Override
    public void eliminarTramos(String adherente_xml_id, String[] tramos, Map loggerMap) throws Exception {

    // The event is saved before any work, so it is kept even when a removal fails. After each
    // removal the XML is rewritten and the row stored, not once at the end.
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", adherente_xml_id);
        event.log("id", tramos);
        event.save(manager);

    String executorName = "XMLAdherenteEJB.eliminarTramos";
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    String msg;
    try {

    for (int i = 0; i < tramos.length; i++) {

    msg = "Eliminando tramo [" + tramos[i] + "]";
    adherente.getContract().removeTramo(tramos[i]);

    msg = "Generando XMLAdherente a partir de Adherente {id=" + adherente.getId() + ", nroDoc=" + adherente.getNroDoc() + ", {TipoDocumento businessPK=" + adherente.getTipoDoc().getBusinessPK() + "}}";
    xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
    logger.info(msg + ".............[ OK ]\n");

    msg = "Storing XMLAdherente " + xmlAdherente.getId();
    this.store(manager, xmlAdherente);
    logger.info(msg + ".............[ OK ]\n");

    }
    } catch (Exception e) {
    logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
    throw e;
    }
    }

    @Override
    public void guardarTramos(String adherente_xml_id, Map datos, Map loggerMap) throws Exception {

    ContractCommissionSection ccs = null;

    try {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", adherente_xml_id);
        event.log("informacion-a-almacenar", datos);
        event.save(manager);

    // Both commission bounds are parsed first; a maximum below the minimum throws
    // error.contract.section.maxcomission.lower.mincomission before the draft is read. Example:
    // max 10 with min 20 fails, max 20 with min 20 passes.
    Double comisionMaxima = BancaFormatter.formatStringToNumber(datos.get("comisionMaxima").toString());
    Double comisionMinima = BancaFormatter.formatStringToNumber(datos.get("comisionMinima").toString());

    if (comisionMaxima.compareTo(comisionMinima) < 0) {
    throw new ApplicationException("error.contract.section.maxcomission.lower.mincomission", new Exception());
    } else {
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    Contract contrato = adherente.getContract();

    // An empty id means a new section built from datos, bound to the component named by
    // componentId and to the contract's package and added; a TS or numeric id updates the matching
    // section in place. id must be present in datos.
    String idComision = datos.get("id").toString();


    if (idComision != null && !idComision.toString().equals("")) {
    if (idComision.startsWith("TS")) {
    ccs = contrato.getTramoTimeStamp(datos.get("id").toString());
    } else {
    ccs = contrato.getTramoId(new Long(datos.get("id").toString()));
    }

    ccs.update(datos);
    } else {
    ccs = new ContractCommissionSection(datos);

    String idComponente = datos.get("componentId").toString();
    Component componente = this.retrieveByPK(manager, Component.class, Long.decode(idComponente));

    ccs.setComponent(componente);
    ccs.setPackage_(adherente.getContract().getPackage());
    contrato.containsContractCommissionSection(ccs);

    contrato.addComision(ccs);
    }
    xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
    this.store(manager, xmlAdherente);
    logger.info(LOG_HEAD + "Storing XMLAdherente " + xmlAdherente.getId() + ".............[ OK ]\n");
    }
    } catch (Exception e) {
    logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
    throw e;
    }
    }


    @Override
    public List getContractCostGrid(String idXml, Map loggerMap) throws Exception {
    // Returns the contract's active commission sections plus, converted to contract sections, each
    // package commission that none of them matches, all as maps sorted by components. A draft
    // without a contract gives an empty list.
    List result = CollectionFactory.createList();
    try {
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    Contract contrato = adherente.getContract();


    if (contrato != null) {
    Set comisionesContrato = contrato.getComisionesActivas();

    Collection comisionesComplementarias = getComplementoComisiones(contrato.get_package().getId(), comisionesContrato);
    // The complementary sections are added to the set returned by getComisionesActivas before
    // iterating.
    comisionesContrato.addAll(convertComisionesPaqueteComisionesEnContrato(contrato.get_package(), comisionesComplementarias));

    Iterator iterator = comisionesContrato.iterator();
    while (iterator.hasNext()) {
    ContractCommissionSection comision = (ContractCommissionSection) iterator.next();
    Map tramoHM = comision.toHashMap();
    result.add(tramoHM);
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
     * Keeps the package commission sections for which no contract section has the same package,
     * component, section and amount. A failed service lookup becomes a program exception.
     */
    private Collection getComplementoComisiones(final Long idPaq, final Set comisionesContrato) {
    Collection comisionesComplementarias = CollectionFactory.createList();

    List comisionesPaquete;
    try {
    comisionesPaquete = ((PaqueteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PaqueteService.class)).obtenerComisiones(idPaq);
    } catch (Exception e) {
    logger.error("", e);
    throw ExceptionFactory.createProgramException("No se pudo instanciar [" + PaqueteService.class.getSimpleName() + "]", e);
    }
    // keeps the package commissions that the contract does not already have
    comisionesComplementarias = CollectionUtils.select(comisionesPaquete, new Predicate() {
    @Override
    public boolean evaluate(Object object) {
                        CommissionSection cs = (CommissionSection) object;
                        Iterator ccsIt = comisionesContrato.iterator();
                        while (ccsIt.hasNext()) {
                        ContractCommissionSection ccs = (ContractCommissionSection) ccsIt.next();
                        if (ccs.getPackage_().getId().equals(idPaq) && ccs.getComponent().getId().equals(cs.getPackageComponent().getComponent().getId()) && ccs.getSection().equals(cs.getSection()) && ccs.getAmount().equals(cs.getAmount())) {
                        return false;
                        }
                        }
                        return true;

    }
    });
    return comisionesComplementarias;
    }

    private Collection convertComisionesPaqueteComisionesEnContrato(com.dorberio.cbank.domain.component.Package paquete, Collection comisionesComplementarias) {
    // Copies the fields of each package section into a new ContractCommissionSection tied to the
    // given package; the copies have no id.
    Collection comisiones = CollectionFactory.createList();
    Iterator ccIt = comisionesComplementarias.iterator();
    while (ccIt.hasNext()) {
    CommissionSection cs = (CommissionSection) ccIt.next();
    ContractCommissionSection ccs = new ContractCommissionSection();
    ccs.setAliquotPercentage(cs.getAliquotPercentage());
    ccs.setAmount(cs.getAmount());
    ccs.setComponent(cs.getPackageComponent().getComponent());
    ccs.setMaximaCommission(cs.getMaximaCommission());
    ccs.setMinimumCommission(cs.getMinimumCommission());
    ccs.setPackage_(paquete);
    ccs.setPrice(cs.getPrice());
    ccs.setSection(cs.getSection());
    ccs.setMoneda(cs.getMoneda());
    comisiones.add(ccs);
    }
    return comisiones;
    }


    @Override
    public List getOperadoresNoFirmantes(String idXml, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getOperadoresNoFirmantes";
    try {

    // Returns whatever the inflated adherent's obtainOperadoresNoFirmantes yields.
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    List result = adherente.obtainOperadoresNoFirmantes();

    return result;

    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }

    @Override
    public List getOperadoresForCombo(String idXml, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getOperadoresForCombo";
    try {

    // Lists active operators (null active flag) as maps sorted by description. The id packs six
    // fields joined by underscores: type key, number, signatory flag, type description, surname
    // and name; getIsSignatory must not be null.
    XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    List resultado = new LinkedList();

    if (adherente.getOperadores() != null) {

    Iterator iter = adherente.getOperadores().iterator();
    while (iter.hasNext()) {

    Operador op = (Operador) iter.next();
    if (op.getActive() == null) {

    Map operador = CollectionFactory.createMap();
    operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc() + "_" + op.getIsSignatory().toString() + "_" + op.getTipoDoc().getDescription() + "_" + op.getLastName() + "_" + op.getName());
    operador.put("description", op.getNroDoc() + " - " + op.getLastName() + ", " + op.getName());

    resultado.add(operador);
    }
    }
    }

    Collections.sort(resultado, new HashMapComparator("description"));

    return resultado;

    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }

	/**
	 * Devuelve los operadores activos y firmantes del adherente, ordenados por descripcion
	 */
	@Override
	public List getOperadoresFirmantesForCombo(String idXml, Map loggerMap) throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresFirmantesForCombo";
		try {

			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			List resultado = new LinkedList();

			if (adherente.getOperadores() != null) {
				Iterator iter = adherente.getOperadores().iterator();
				while (iter.hasNext()) {
					Operador op = (Operador) iter.next();
					// Si el operador esta de baja no se puede mostrar
					if (op.getActive() == null) {
						// Si el operador no es firmante no se puede mostrar
						if (op.esFirmante()) {
							Map operador = CollectionFactory.createMap();
							// Here the id is only '<type key>_<number>' and the description
							// '<surname>, <name>'.
							operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
							operador.put("description", op.getLastName() + ", " + op.getName());
							resultado.add(operador);
						}
					}
				}
			}
			Collections.sort(resultado, new HashMapComparator("description"));
			return resultado;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Devuelve las funciones de administracion que el operador tiene activas
	 */
	@Override
	public java.util.Map getComponentesAdministracionPorOperador(String idXml, String opTDoc, String opNDoc, Map loggerMap) throws Exception {
		// Builds form values for the operator's functions whose component mode is Administracion:
		// funcion_<id> set to true and, per service limit of the component,
		// limite_operacion_administradores_<currencyPK>_<componentId> with the amount. Only a
		// non-null enabled flag is required, whatever its value. A lazy-loading failure is logged
		// and the partial map returned.
		String message = "";
		Map h = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getComponentesAdministracionPorOperador";
		try {

			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);

			
			if (operador != null) {
				try {
					Set funciones = operador.getFunctionsOperator();
					if (funciones != null) {
						// Iterate through operator functions
						Iterator iter = funciones.iterator();
						while (iter.hasNext()) {
							FunctionOperator funcionOperador = (FunctionOperator) iter.next();
							Function function = fsl.getFunction(funcionOperador);
							// It is not null and component is an administration component
							if (funcionOperador.getEnabled() != null && function.getComponent().getMode().equals("Administracion")) {
								h.put("funcion_" + function.getId().toString(), "true");
								ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());

								if (componente != null && componente.getServiceLimits() != null) {
									Iterator iterator = componente.getServiceLimits().iterator();
									while (iterator.hasNext()) {
										Limit element = (Limit) iterator.next();
										h.put("limite_operacion_administradores_" + element.getCurrency().getBusinessPK().toString()
												+ "_" + componente.getComponent().getId().toString(), element.getAmount()
												.toString());
									}
								}
							}
						}
					}
				} catch (org.hibernate.LazyInitializationException lex) {
					logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
				}
			}

			return h;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			throw ex;
		}

	}

	/**
	 * Analisis function from operator and adherent
	 */
	@Override
	public Map getComponentesAdministracion(String idXml, String opTDoc, String opNDoc, String[] perfiles, Map loggerMap) throws Exception {

		Map resultado = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getComponentesAdministracion";
		try {

			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);

			// The operator part reflects the operator's current functions, the adherent part the
			// functions the chosen profiles would give.
			Map mapa0 = obtenerFuncionesDeAdministracionDeOperador(operador);// ESTA ES LA PARTE DEL OPERADOR
			Map mapa1 = obtenerFuncionesSegunPerfiles(adherente, perfiles);// ESTA ES LA PARTE DEL ADHERENTE

			resultado.put("operador", mapa0);
			resultado.put("adherente", mapa1);

			return resultado;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Obtiene las funciones pasadas por perfiles.
	 */
	private Map obtenerFuncionesSegunPerfiles(Adherente adherente, String[] perfiles) throws Exception {
		// For every selected profile, keeps each enabled function that the adherent's package
		// component for the function's component includes, and splits the rows by the stored
		// visible flag. A function reached through two profiles appears twice. Visible rows are
		// sorted by tipo_componente and componente_nombre, and the first row of each
		// tipo_componente is flagged primero.
		Map resultado = CollectionFactory.createMap();

		List visibles = new LinkedList();
		List noVisibles = new LinkedList();
		// hago un loop para obtener las funciones seleccionadas en cada uno de los perfiles
		for (int i = 0; i < perfiles.length; i++) {
			String idProfile = perfiles[i];
			OperatorProfile profile = retrieveByPK(manager, OperatorProfile.class, new Long(idProfile));
			Set functions = profile.getFunctions();
			Iterator iterator = functions.iterator();
			while (iterator.hasNext()) {
				FunctionOperatorProfile functionOperatorProfile =  (FunctionOperatorProfile) iterator.next();
				Function funcion = functionOperatorProfile.getFunction();

				// obtengo el paquete que tiene este servicio
                PackageComponent packageComponent = adhEJB.obtainPackageComponent(adherente, funcion.getComponent() );
                
                //obtengo las funciones presentes en el paquete del servicio.
                List functionsInPackageComponent = null;
                // A component outside the adherent's package gives a null package component, and
                // its functions are skipped.
                if(packageComponent != null)
                	functionsInPackageComponent = getFunctionsIdsContained(packageComponent); //obtengo las funciones presentes en el paquete.
                
				if (funcion.getEnabled()) {
					if(functionsInPackageComponent !=null && functionsInPackageComponent.contains(funcion.getId())){
						
						Map r = CollectionFactory.createMap();
						r.put("tipo_componente", funcion.getComponent().getComponentType().getBusinessPK());
				
						r.put("componente_codigo", funcion.getComponent().getCode());
						r.put("componente_nombre", funcion.getComponent().getName());
						r.put("requiere_limite", funcion.getComponent().getLimit().toString());
						r.put("componente_id", funcion.getComponent().getId().toString());
						r.put("funcion_id", funcion.getId().toString());
						r.put("funcion_codigo", funcion.getDescription());
						r.put("funcion_preselected", "true");
						
						// Visibility comes from a fresh database copy of the function; a null
						// visible flag is reported with Function.visibleDefaultValue but the row
						// goes to the non-visible list.
						Function functionFromDB = retrieveByPK(manager, Function.class, funcion.getId());
						
						r.put("funcion_visible",functionFromDB.getVisible() !=null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString() );
						
						if(functionFromDB.getVisible() != null && functionFromDB.getVisible()){
							visibles.add(r);
						}else{
							noVisibles.add(r);
						}
					
					}
					
				}
			}
		}
		Collections.sort(visibles, new HashMapComparator("tipo_componente", "componente_nombre"));
		// marca el primer elemento de cada tipo de componente
		if (!visibles.isEmpty()) {
			// Example: sorted types A, A, B, B, C flag rows 0, 2 and 4 as primero.
			int anterior = 0;
			Map mActual = (Map) visibles.get(anterior);
			mActual.put("primero", "true");
			for (int siguiente = 1; siguiente < visibles.size(); siguiente++) {
				mActual = (Map) visibles.get(anterior);
				Map mSig = (Map) visibles.get(siguiente);
				if (!mSig.get("tipo_componente").toString().equals(mActual.get("tipo_componente").toString())) {
					mSig.put("primero", "true");
				}
				anterior = siguiente;
			}
		}
		
		resultado.put("visibleFunctions", visibles);
		resultado.put("nonVisibleFunctions", noVisibles);

		return resultado;
	}

	/**
	 * Lists the operator's enabled functions that belong to one of its administrative profiles as
	 * funcion_<id> keys, with the per-currency limits of their components, and adds
	 * no_tiene_funciones_administracion when none qualify. A null operator gives an empty map.
	 */
	private Map obtenerFuncionesDeAdministracionDeOperador(Operador operador) {
		Map resultado = CollectionFactory.createMap();
		boolean tieneFuncionesAdmin = false;
		Set perfiles = operador != null ? operador.getPerfilesEnOperador() : null;
		if (operador != null) {
			try {
				Set funciones = operador.getFunctionsOperator();
				if (funciones != null) {
					// Iterate through operator functions
					Iterator iter = funciones.iterator();
					while (iter.hasNext()) {
						FunctionOperator funcionOperador = (FunctionOperator) iter.next();
						Function function = fsl.getFunction(funcionOperador);
						// It is not null and function is enabled
						if (funcionOperador.getEnabled() != null && funcionOperador.getEnabled()) {
							// Está en alguno de los perfiles de administración
							if (isFunctionInAnyAdministrationProfile(perfiles, funcionOperador)) {
								tieneFuncionesAdmin = true;
								resultado.put("funcion_" + function.getId().toString(), "true");
								ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId()
										.toString());

								if (componente != null && componente.getServiceLimits() != null) {
									Iterator iterator = componente.getServiceLimits().iterator();
									while (iterator.hasNext()) {
										Limit element = (Limit) iterator.next();
										// Limits with a null amount are skipped here, unlike
										// getComponentesAdministracionPorOperador.
										if (element != null && element.getAmount() != null) {
											resultado.put("limite_operacion_administradores_"
													+ element.getCurrency().getBusinessPK().toString() + "_"
													+ componente.getComponent().getId().toString(), element.getAmount().toString());
										}

									}
								}
							}
						}
					}
				}
				if (!tieneFuncionesAdmin) {
					resultado.put("no_tiene_funciones_administracion", "true");
				}
			} catch (org.hibernate.LazyInitializationException lex) {
				logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);
			}
		}
		return resultado;
	}

	/**
	 * Obtain all the PackageComponentFunction objects of packageComponent
	 * and return the list of the ids of all functions.
	 * */
	@Override
	public List getFunctionsIdsContained(PackageComponent paquete){
		// Reloads the package component by id, so an instance inflated from the XML is enough, and
		// returns the ids of the functions it links in set order.
		List res = new LinkedList();

		PackageComponent packageComponent = retrieveByPK(manager, PackageComponent.class,paquete.getId());

		Set funciones = packageComponent.getPackageComponentFunctions();
		if (funciones != null) {
			// Iterate through package functions
			Iterator iterPackageComponentFunctions = funciones.iterator();
			while (iterPackageComponentFunctions.hasNext()) {
				PackageComponentFunction packageComponentFunction = (PackageComponentFunction) iterPackageComponentFunctions.next();
				Function function = packageComponentFunction.getFunction();
				res.add(function.getId());
			}
		}				
		return res;
	}

	/**
	 * isFunctionInAnyAdministrationProfile from perfilesEnOperador
	 */
	private boolean isFunctionInAnyAdministrationProfile(Set perfiles, FunctionOperator funcionOperador) {
		// True when one of the operator's administrative profiles contains the function; each
		// administrative profile is loaded from the database in turn. A null esAdministracion on a
		// profile entry throws on unboxing.
		Function function = fsl.getFunction(funcionOperador);
		if (perfiles != null && !perfiles.isEmpty()) {
			Iterator iter = perfiles.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iter.next();
				if (perfilEnOperador.getEsAdministracion()) {
					OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, perfilEnOperador
							.getIdProfile());

					if (perfil.containsFunction(function.getId()))
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * isFunctionInAnyNoAdministrationProfile from perfilesEnOperador
	 */
	private boolean isFunctionInAnyNoAdministrationProfile(Set perfiles, FunctionOperator funcionOperador) {
		// Mirror of the administrative check, for profile entries whose esAdministracion is false.
		Function function = fsl.getFunction(funcionOperador);
		if (perfiles != null && !perfiles.isEmpty()) {
			Iterator iter = perfiles.iterator();
			while (iter.hasNext()) {
				PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iter.next();
				if (!perfilEnOperador.getEsAdministracion()) {
					OperatorProfile perfil = retrieveByPK(manager, OperatorProfile.class, perfilEnOperador
							.getIdProfile());

					if (perfil.containsFunction(function.getId()))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Deprecado.
	 * */
	@Override
	public Map getComponentesAdministracion(String idXml, Map loggerMap) throws Exception {
		// Lists every enabled function of the adherent's Administracion-mode components that the
		// contract contains, split by visibility, and adds one blank row per component to the
		// visible list so each component shows as its own group. Visible rows are sorted by
		// componente_nombre and the first row of each name is flagged primero.
		List visibles = new LinkedList();
		List noVisibles = new LinkedList();
		String message = "";
		String executorName = "XMLAdherenteEJB.getComponentesAministracion(deprecado)";
		try {

			message = "Searching XMLAdherente id = " + idXml;
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "Generating Adherente from XMLAdherente id=" + idXml;
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			Contract contrato = adherente.getContract();

			Set componentes = adhEJB.obtainComponents(adherente);
			if (componentes != null) {

				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					Component componente = (Component) iter.next();
					if (componente.getMode().equals("Administracion")) {
						if (contrato.containsComponent(componente)) {
							Set funciones = componente.getFunctions();
							Iterator iterator = funciones.iterator();
							while (iterator.hasNext()) {
								Function funcion = (Function) iterator.next();
								if (funcion.getEnabled()) { 
									Map r = CollectionFactory.createMap();
									r.put("componente_codigo", componente.getCode());
									r.put("componente_nombre", componente.getName());
									r.put("requiere_limite", componente.getLimit().toString());
									r.put("componente_id", componente.getId().toString());
									r.put("funcion_id", funcion.getId().toString());
									r.put("funcion_codigo", funcion.getDescription());
									Function functionFromDB = retrieveByPK(manager, Function.class,funcion.getId());
									r.put("funcion_visible",functionFromDB.getVisible() !=null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString() );
									if(functionFromDB.getVisible() != null && functionFromDB.getVisible()){
										visibles.add(r);
									}else{
										noVisibles.add(r);
									}
								}
							}	
							// Agrega una función vacia para ese componente para que en la presententación 
							// aparezcan por separados los componentes
							Map r = CollectionFactory.createMap();
							r.put("componente_codigo", componente.getCode());
							r.put("componente_nombre", componente.getName());
							r.put("componente_id", componente.getId().toString());
							r.put("requiere_limite", componente.getLimit().toString());
							r.put("funcion_id", "");
							r.put("funcion_codigo", "");
							r.put("funcion_visible", "");
							visibles.add(r);
						}
					}
				}
			}
			Collections.sort(visibles, new HashMapComparator("componente_nombre"));
			// marca el primer elemento de cada componente
			if (!visibles.isEmpty()) {
				int anterior = 0;
				Map mActual = (Map) visibles.get(anterior);
				mActual.put("primero", "true");
				for (int siguiente = 1; siguiente < visibles.size(); siguiente++) {
					mActual = (Map) visibles.get(anterior);
					Map mSig = (Map) visibles.get(siguiente);
					if (!mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString())) {
						mSig.put("primero", "true");
					}
					anterior = siguiente;
				}
			}
			Map resultado = CollectionFactory.createMap();
			resultado.put("visibleFunctions", visibles);
			resultado.put("nonVisibleFunctions", noVisibles);

			return resultado;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
			throw ex;

		}
	}

	/** Retorna la lista de esquemas de la cuenta */
	protected List obtenerEsquemasPorCuenta(Account account, Adherente adherente) throws Exception {
		// Finds the adherent's copy of the account and returns one map per active signature
		// scheme: limite formatted with two decimals, empty when there is no limit or amount, and
		// operadores as the scheme gives them for the account, sorted by operadores. An account
		// not found gives an empty list.
		List resultado = new LinkedList();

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
						if (signatureScheme.getLimit() != null)
							limitAmount = signatureScheme.getLimit().getAmount();
						if (limitAmount != null)
							limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);
					} catch (org.hibernate.LazyInitializationException lex) {
						logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage());
					}
					h.put("limite", limitAmountString);
					h.put("operadores", signatureScheme.getOperadores(account));
					resultado.add(h);
				}
			}
			Collections.sort(resultado, new HashMapComparator("operadores"));
		}
		return resultado;
	}
    
    
  
    /**
     * Dado un adherente y una cuenta, obtiene la lista de operadores con 
     * autorizacion para firmar sobre dicha cuenta 
     * 
     * @param account a buscar
     * @param adherente
     * @return la lista de operadores firmantes de la cuenta 
     */
    protected List obtenerOperadoresFirmantesPorCuenta(Account account, Adherente adherente) throws Exception {
        // Combines the host signer rows cached on the account with the adherent's operators: a
        // host signer who is a natural person, not dropped and not repeated is kept only when the
        // adherent has an active signatory operator with the same document, and the row carries
        // that operator's data with the host's form of operation. Sorted by description.
        List operadoresFirmantesDeLaCuenta = new LinkedList();
        Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));
        if (cuenta != null){
            Collection operadoresFirmantesCollection = cuenta.getSignatureOperatorsCollection();
            List operadoresDadosDeAltaEnHost = new LinkedList();
            if (operadoresFirmantesCollection != null){
                Iterator iter = operadoresFirmantesCollection.iterator();
                while(iter.hasNext()){
                    HashMap operadorHost = (HashMap) iter.next();
                    if (operadorHost.get("TPERSONA").toString().equals("F")){
                        Map operador = CollectionFactory.createMap();
                        operador.put("tipo_documento",operadorHost.get("TDOCUMENTO").toString());
                        TipoDocumento tipoDoc = retrieveByBusinessPK(manager, TipoDocumento.class, operadorHost.get("TDOCUMENTO").toString());
                        operador.put("tipo_documento_descripcion", tipoDoc.getDescription());
                        operador.put("numero_documento",new Long(operadorHost.get("NDOCUMENTO").toString()).toString());
                        operador.put("apellido",operadorHost.get("APELLIDO").toString().trim());
                        operador.put("nombre",operadorHost.get("NOMBRE").toString().trim());
                        operador.put("provincia",operadorHost.get("CODPROV").toString().trim());
                        String formaOperar = operadorHost.get("FORMAOPERAR").toString().trim();
                        if (formaOperar.length() == 1) formaOperar = "0" + formaOperar;
                        operador.put("forma_operar", formaOperar);
                        boolean dadoDeBaja = this.operadorDadoDeBaja(operadorHost.get("FECBAJA").toString().trim());
                        if (!dadoDeBaja && !isRepeatedOperator(operadoresDadosDeAltaEnHost, operador)) {
                            operadoresDadosDeAltaEnHost.add(operador);
                        }
                    }
                }
            }
            Iterator iter = operadoresDadosDeAltaEnHost.iterator();
            while (iter.hasNext()) {
                Map opEnHost = (Map) iter.next();
                Operador op = adherente.obtainOperadorByDocument(opEnHost.get("tipo_documento").toString(), opEnHost.get("numero_documento").toString());
                if (op != null && op.getActive() == null && op.getIsSignatory()){ 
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
    public List getOperadoresFirmantesPorCuenta(String idXml, String numero_cuenta,Map loggerMap)throws Exception {
        // Uses the operators' own signatory data instead of host rows: active operators that sign
        // on numero_cuenta, with their scheme composition as forma_operar.
        String executorName = "XMLAdherenteEJB.getOperadoresFirmantesPorCuenta(deprecated)";
        try {
            XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            List resultado = new LinkedList();
            if(adherente.getOperadores() != null) {
                Iterator iter = adherente.getOperadores().iterator();
                while (iter.hasNext()) {
                    Operador op = (Operador) iter.next();
                    if(op.esFirmante(numero_cuenta) && op.getActive() == null) {
                        Map operador = CollectionFactory.createMap();
                        operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc());
                        operador.put("documento", op.getTipoDoc().getBusinessPK() + " " + op.getNroDoc());
                        operador.put("description", op.getLastName() + ", " + op.getName());
                        operador.put("forma_operar",op.getSchemaComposition(numero_cuenta));
                        resultado.add(operador);
                    }
                }
            }
            Collections.sort(resultado, new HashMapComparator("description"));
            return resultado;
        } catch(Exception ex) {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Obtiene los esquemas de firma de la cuenta numero_cuenta/tipo_cuenta
     * del adherente guardado en el XMLAdherente idXml.
     * 
     * @return una lista de Map con los esquemas de la cuenta.
     */
    @Override
    public List getEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta,Map loggerMap) throws Exception {
        // The account must exist for the given number and type. Unlike obtenerEsquemasPorCuenta,
        // schemes are listed whether active or not.
        String message = "Obteniendo XMLAdherente id=" + idXml;
        String executorName = "XMLAdherenteEJB.getEsquemaPorCuenta(deprecated)";
        
        try {
            XMLAdherente xmlAdherente = this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml)); 
            logger.info(message + ".............[ OK ]\n");
            message = "Generando Adherente a partir de XMLAdherente id=" + idXml;
            Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            logger.info(message + ".............[ OK ]\n");
            List resultado = new LinkedList();
            Account cuenta = adherente.obtainAccountByNumberAndType(numero_cuenta,tipo_cuenta);
            if (cuenta.getSignatureSchemes() != null) {
                Iterator iter = cuenta.getSignatureSchemes().iterator();
                while (iter.hasNext()) {
                    SignatureScheme signatureScheme = (SignatureScheme) iter.next();
                    Map h = CollectionFactory.createMap();
                    String limitAmountString = "";
                    try {
                        Double limitAmount = signatureScheme.getLimit().getAmount();
                        if(limitAmount != null) {
                            limitAmountString = NumberFormaterCBK.format(limitAmount, Constants.APPLICATION_LOCALE, 2, 2);    
                            }
                    } catch(org.hibernate.LazyInitializationException lex ) {
                        logger.error(LOG_HEAD + "Message Exception: " + lex.getMessage(), lex);    
                    }
                    h.put("limite", limitAmountString);
                    h.put("operadores",signatureScheme.getOperadores(numero_cuenta));
                    resultado.add(h);
                  
                }
            }
            message = "Doing the Commit of transaction in used DataBase";
            Collections.sort(resultado, new HashMapComparator("operadores"));
            return resultado;
        } catch(Exception ex) {
            logger.error(message + ".............[ FAIL ]\n", ex);
            // Failures are wrapped with the last step's message followed by 'en' and the id.
            throw new Exception(message + "en" + idXml, ex);
        }
    }
    
    /**
     * Indica si el operador op tiene restringidas funciones de operacion de
     * algun componente de administracion restrictivo.
     *
     * @param op operador a evaluar.
     * @return true si las funciones de operacion del operador en algun
     * componente restrictivo difieren de las del componente, false
     * en caso contrario.
     */
    protected boolean hasRestrictions(Operador op) throws Exception {
        // For each restrictive component code, compares the component's operation functions with
        // the operator's operation functions for that code; when both are non-empty and differ,
        // the operator counts as restricted. Example: component functions {a, b} and operator {a}
        // give true; an operator with none on that component is not restricted.
        String[] componentes_restrictivos = PKConstants.COMPONENTES_ADMINISTRACION_RESTRICTIVO;
        boolean ok = true;
        String executorName = "XMLAdherenteEJB.hasRestrictions";
        try{
            for(int i=0; i<componentes_restrictivos.length; i++) {
                NamedQuery query = new NamedQuery(Component.class, "component.search.by.code");
                Map parameter = CollectionFactory.createMap();
                parameter.put("code", componentes_restrictivos[i]);
                query.setParameters(parameter);
                List componentes = select(manager, query);
                if (componentes != null && !componentes.isEmpty()) {
                    Iterator iter = componentes.iterator();
                    while (iter.hasNext()) {
                        Component componente = (Component) iter.next();
                        if (!componente.funcionesDeOperacion().isEmpty() && !op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]).isEmpty()) {
                            ok = ok && componente.funcionesDeOperacion().equals(op.funcionesDeOperacionPorComponente(componentes_restrictivos[i]));
                        }
                    }
                }
            }
        }catch(Exception ex) {
            logger.error("", ex);
            throw ex;
        }
        return !ok;
    }
        
        @Override
        public Map getComponentesNoAdministracion(String idXml, String opTDoc, String opNDoc, String[] perfiles,Map loggerMap) throws Exception {
            // Returns the operator's current non-administrative selections under operador and the
            // functions the chosen profiles give under adherente.
            Map componentesNoAdministracion = CollectionFactory.createMap();
            String executorName = "XMLAdherenteEJB.getCOmponentesNoAdministracion";
            try{
                XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
                Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
                Map componentesDelOperador = obtenerComponentesNoAdministracionDelOperador(adherente, opTDoc, opNDoc);
                Map componentesDelAdherente = obtenerFuncionesSegunPerfiles(adherente, perfiles);
                componentesNoAdministracion.put("adherente", componentesDelAdherente);
                componentesNoAdministracion.put("operador", componentesDelOperador);
            }catch(Exception ex){
                logger.error("", ex);
                throw ex;
            }
            return componentesNoAdministracion;
        }    
        
        private Map obtenerComponentesNoAdministracionDelOperador(Adherente adherente, String opTDoc, String opNDoc) {
        // Keys are no_funcion_<functionId>_<motherId>, with 0 when the function has no mother,
        // e.g. no_funcion_88_0; limits of the function's component go under
        // limite_operacion_no_administradores_<currencyPK>_<componentId>. no_tiene_funciones marks
        // an operator with none, and a missing operator gives an empty map.
        Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
            Map componentesDelOperador = CollectionFactory.createMap();
            Set perfiles = operador != null ? operador.getPerfilesEnOperador() : null;
            boolean tieneFuncionesNoAdmin = false;
            if (operador !=null) {
                Set functionsOperator = operador.getFunctionsOperator();
                if (functionsOperator != null && !functionsOperator.isEmpty()){
                    Iterator iter = functionsOperator.iterator();
                    while (iter.hasNext()) {
                        FunctionOperator funcionOperador = (FunctionOperator) iter.next();
                        Function function = fsl.getFunction(funcionOperador);
                        if (funcionOperador.getEnabled() != null && funcionOperador.getEnabled()) {
                            if (isFunctionInAnyNoAdministrationProfile(perfiles, funcionOperador)) {
                                tieneFuncionesNoAdmin = true;
                                String key = "no_funcion_";
                                key = key + function.getId().toString() + "_";  
                                key = key + (function.getMother() != null? function.getMother().getId().toString() : "0");
                                componentesDelOperador.put(key, "true");
                                ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
                                if (componente != null && componente.getServiceLimits() != null) {
                                    Iterator iterator = componente.getServiceLimits().iterator();
                                    while (iterator.hasNext()) {
                                        Limit element = (Limit) iterator.next();
                                        if (element != null && element.getAmount() != null) {
                                            componentesDelOperador.put
                                            ("limite_operacion_no_administradores_" + element.getCurrency().getBusinessPK().toString() + 
                                                           "_" + componente.getComponent().getId().toString(), (element.getAmount() != null? 
                                                        element.getAmount().toString() : ""));
                                        }
                                    }
                                }
                            }    
                        }
                    }
                }
                if (!tieneFuncionesNoAdmin) {
                    componentesDelOperador.put("no_tiene_funciones", "true");
                }
            }
            return componentesDelOperador;
        }
        
        @Override
        public Map getComponentesNoAdministracionPorOperador(String idXml, String opTDoc, String opNDoc,Map loggerMap) throws Exception {
            // Unlike the profile-based version, every operator function with a non-null enabled
            // flag is listed whatever its profile. The empty key starts as false and becomes true
            // once any such function is found.
            String message = "";
            Map h = CollectionFactory.createMap();
            String executorName = "XMLAdherenteEJB.getComponentesNoAdministracionPorOperador(deprecated)";
            try {
                message = "Searching XMLAdherente id = " + idXml;
                XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                message = "Generating Adherente from XMLAdherente id=" + idXml;
                Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
                h.put("empty", "false");
                if (operador != null) {
                    Set functionsOperator = operador.getFunctionsOperator();
                    if (functionsOperator != null) {
                        Iterator iter = functionsOperator.iterator();
                        while (iter.hasNext()) {
                            FunctionOperator funcionOperador = (FunctionOperator) iter.next();
                            Function function = fsl.getFunction(funcionOperador);
                            if (funcionOperador.getEnabled() != null) {
                                h.put("empty", "true");
                                String key = "no_funcion_";
                                key = key + function.getId().toString() + "_";  
                                key = key + (function.getMother() != null? function.getMother().getId().toString() : "0");
                                h.put(key, "true");
                                ComponentOperator componente = operador.getComponentOperator(function.getComponent().getId().toString());
                                if (componente != null && componente.getServiceLimits() != null) {
                                    Iterator iterator = componente.getServiceLimits().iterator();
                                    while (iterator.hasNext()) {
                                        Limit element = (Limit) iterator.next();
                                        h.put("limite_operacion_no_administradores_" + element.getCurrency().getBusinessPK().toString() + 
                                                                         "_" + componente.getComponent().getId().toString(), (element.getAmount() != null? 
                                                                        element.getAmount().toString() : ""));
                                    }
                                }
                            }
                        }
                    }
                }
                return h;
            }catch(Exception ex) {
                logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
                throw ex;
            }
        }

    @Override
    public Map getComponentesNoAdministracion(String idXml,Map loggerMap)throws Exception {
        // Lists enabled functions of every non-Administracion component among the adherent's
        // package components that the contract contains; each row says whether the package
        // component includes the function (funcion_contained), whether it is restricted and its
        // type, with the default type when none. A blank row per component is added to the visible
        // list for grouping.
        List visibleFunctionsList = new LinkedList();
        List nonVisibleFunctionsList = new LinkedList();

        String message = "";
        String executorName = "XMLAdherenteEJB.getComponentesNoAdministracion(deprecated)";
            try {
                message = "Searching XMLAdherente id = " + idXml;
                XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                message = "Generating Adherente from XMLAdherente id=" + idXml;
                Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                Contract contrato = adherente.getContract();
                Set packageComponentes = adherente.obtainPackageComponents();
                if (packageComponentes != null) {
                    Iterator iter = packageComponentes.iterator();
                    while (iter.hasNext()){
                        PackageComponent packageComponent = (PackageComponent)iter.next();
                        List functionsIdsContainedList = this.getFunctionsIdsContained(packageComponent);
                        Component component = packageComponent.getComponent();
                        if (!component.getMode().equals("Administracion") && contrato.containsComponent(component)) {
                            Set funciones = component.getFunctions();
                            Iterator iterator = funciones.iterator();
                            while(iterator.hasNext()) {
                                Function funcion = (Function)iterator.next();
                                String functionIdValue = "";
                                if (funcion.getEnabled()) {
                                    Map functionMap = CollectionFactory.createMap();
                                    functionMap.put("componente_codigo", component.getCode());
                                    functionMap.put("componente_nombre", component.getName());
                                    functionMap.put("componente_id", component.getId().toString());
                                    functionMap.put("requiere_limite", component.getLimit().toString());
                                    functionIdValue = funcion.getId().toString() + "_";  
                                    // The id sent to the form is '<functionId>_<motherId or 0>',
                                    // the same shape as the no_funcion_ keys read by
                                    // agregarFuncionesNoAdministracionYLimitesAOperador.
                                    functionIdValue = functionIdValue + (funcion.getMother() != null? funcion.getMother().getId().toString() : "0");
                                    functionMap.put("funcion_id", functionIdValue);
                                    functionMap.put("funcion_codigo", funcion.getDescription());
                                    functionMap.put("funcion_restringida",String.valueOf(funcion.isRestrictedFunction()));
                                    functionMap.put("funcion_tipo", funcion.getType() != null? funcion.getType().getBusinessPK().toString() : PKConstants.TIPO_FUNCION_DEFAULT.toString());
                                    boolean functionContained = functionsIdsContainedList.contains(funcion.getId());
                                    functionMap.put("funcion_contained", Boolean.toString(functionContained));
                                    Function functionFromDB = retrieveByPK(manager, Function.class, funcion.getId());
                                    functionMap.put("funcion_visible", functionFromDB.getVisible() != null ? functionFromDB.getVisible().toString() : Function.visibleDefaultValue.toString());

                                    if (functionFromDB.getVisible() != null && functionFromDB.getVisible()) {
                                        visibleFunctionsList.add(functionMap);
                                    } else {
                                        nonVisibleFunctionsList.add(functionMap);
                                    }
                                }
                            }
                            Map emptyFunction = CollectionFactory.createMap();
                            emptyFunction.put("componente_codigo", component.getCode());
                            emptyFunction.put("componente_nombre", component.getName());
                            emptyFunction.put("componente_id", component.getId().toString());
                            emptyFunction.put("requiere_limite", "false");
                            emptyFunction.put("funcion_id", "");
                            emptyFunction.put("funcion_codigo", "");
                            emptyFunction.put("funcion_restringida","");
                            emptyFunction.put("funcion_tipo", PKConstants.TIPO_FUNCION_DEFAULT.toString());
                            emptyFunction.put("funcion_contained", "");
                            emptyFunction.put("funcion_visible", "");

                            visibleFunctionsList.add(emptyFunction);
                        }
                    }
                }
                Collections.sort(visibleFunctionsList, new HashMapComparator("componente_nombre"));
                if(!visibleFunctionsList.isEmpty()){
                    int anterior =0;
                    Map mActual = (Map) visibleFunctionsList.get(anterior);
                    // Marca a la primera funcion de la lista como primera.
                    // La primera funcion de la lista es siempre la primera de su componente.
                    mActual.put("primero", "true");
                    for(int siguiente=1; siguiente < visibleFunctionsList.size(); siguiente++){
                        mActual= (Map) visibleFunctionsList.get(anterior);
                        Map mSig= (Map) visibleFunctionsList.get(siguiente);
                        // Marca las siguientes funciones de la lista como primera si y solo si el nombre de su componente
                        // es distinto al componente de la funcion anterior.
                        if(!(mSig.get("componente_nombre").toString().equals(mActual.get("componente_nombre").toString()))){
                            mSig.put("primero", "true");
                        }
                        anterior= siguiente;
                    }
                }
                Map visiblesAndNonVisiblesFunctionsMap = CollectionFactory.createMap();
                visiblesAndNonVisiblesFunctionsMap.put("visibleFunctions",visibleFunctionsList);
                visiblesAndNonVisiblesFunctionsMap.put("nonVisibleFunctions",nonVisibleFunctionsList);
                return visiblesAndNonVisiblesFunctionsMap;
            }catch(Exception ex) {
                logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
                throw ex;
            }
    }
    
    /**
     * Indica si el operador opTDoc/opNDoc tiene al menos una cuenta
     * habilitada sobre la que puede escribir.
     */
    @Override
    public boolean puedeOperar(String idXml, String opTDoc, String opNDoc)  throws Exception {
        // True when the operator has at least one account that is both writable and enabled; a
        // missing operator gives false. Both flags must be non-null.
        boolean flag = false;
        String executorName = "XMLAdherenteEJB.puedeOperar";
        try{
            XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
            if (operador != null) {
                Set cuentas = operador.getOperatorAccounts();
                if (cuentas != null) {
                    Iterator iter = cuentas.iterator();
                    while (iter.hasNext()) {
                        OperatorAccounts cuenta = (OperatorAccounts) iter.next();
                        if (cuenta.getIsWritable() && cuenta.getEnabled()) {
                            flag = true;
                        }
                    }
                }
            }
        }catch(Exception ex){
           logger.error("", ex);
           throw ex;
        }
       return flag;
    }

	@Override
	public boolean esFirmante(String idXml, String opTDoc, String opNDoc)
			throws Exception {
		// True when any of the operator's accounts marks it as signatory; a missing operator gives
		// false.
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esFirmante";
		try {

			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
			if(operador != null) {
				Set cuentas = operador.getOperatorAccounts();
				if(cuentas != null) {
					Iterator iter = cuentas.iterator();
					while (iter.hasNext()) {
						OperatorAccounts cuenta = (OperatorAccounts) iter.next();
						if(cuenta.getIsSignatory()) {
							flag = true;
						}
					}
				}
			}

			return flag;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public boolean tieneOperadores(String idXml, Map loggerMap)
			throws Exception {
		// True when the adherent has at least one active operator.
		String executorName = "XMLAdherenteEJB.tieneOperadores";

		try {

			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set operadores = adherente.obtainActiveOperators();
			return operadores != null && !operadores.isEmpty();

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public List tieneOperadoresSinCuentas(String idXml, Map loggerMap)
			throws Exception {
		// Returns '<surname>, <name>' for each active operator without accounts; a missing surname
		// drops the comma part.
		String executorName = "XMLAdherenteEJB.tieneOperadoresSinCuentas";

		try {

			List result = new LinkedList();
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set operadores = adherente.obtainActiveOperators();
			Iterator iter = operadores.iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if(!operador.tieneCuentas()) {
					StringBuffer operatorName = new StringBuffer();
					operatorName.append(operador.getLastName() != null ? operador.getLastName() + ", " : "").append(operador.getName() != null ? operador.getName() : "");
					result.add(operatorName.toString());
				}
			}

			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public List tieneCuentasSinOperadores(String idXml, Map loggerMap)
		throws Exception {
		// Returns the number of each linked account that no active operator can reach by number
		// and type; the search for one account stops at the first operator that can.
		String executorName = "XMLAdherenteEJB.tieneCuentasSinOperadores";

		try {

			List result = new LinkedList();
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Set cuentas = adherente.obtainLinkedAccounts();
			Set operadores = adherente.obtainActiveOperators();
			if(cuentas != null) {
				Iterator iter = cuentas.iterator();
				while (iter.hasNext()) {
					Account cuenta = (Account) iter.next();
					boolean estaEnAlgunOperador = false;
					Iterator iterator = operadores.iterator();
					String numero = cuenta.getNumeroCuenta();
					while (iterator.hasNext() && !estaEnAlgunOperador) {
						Operador operador = (Operador) iterator.next();
						if(operador.getAccesibleAccountByNumberAndType(numero, cuenta.getType()) != null ) {
							estaEnAlgunOperador = true;
						}
					}
					if(!estaEnAlgunOperador) {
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
	@TransactionAttribute( TransactionAttributeType.REQUIRED )
	public void activar(String idXML, String usuarioAutorizacion, String operadorFirmante, String idSession, Map loggerMap)
			throws Exception {

		// Applies an authorized draft to the live data. For ALTA and MODIFICACION the adherent is
		// rebuilt from the XML and persisted (ALTA) or merged; ALTA gives every signer a second
		// factor, MODIFICACION only new or reactivated operators. For BAJA LOGICA and
		// REHABILITACION the live adherent's status changes, and deletion cancels pending
		// postdated or recurring operations. Company adherents get an audit record, and the draft
		// finally takes summary fields, the AUTORIZAR state and the new XML.
		Adherente adherenteOriginal = null;
		Adherente adherentePosterior = null;

		logger.info( "COMIENZA LA ACTIVACION DEL ADHERENTE CON IDXML[" + idXML + "]" );

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent( loggerMap );
		event.log( "descripcion-proceso", "Activando Adherente" );
		event.log( "xml-adherente-id", idXML );
		event.log( "operador-firmante", operadorFirmante );

		try {

			XMLAdherente xmlAdherente = retrieveByPK( manager, XMLAdherente.class, Long.decode( idXML ) );

			event.log( "operacion", xmlAdherente.getOperacion() );
			String operacion = xmlAdherente.getOperacion();

			// Any operation other than these two, including ALTA and MODIFICACION, takes the XML
			// path.
			if( !operacion.equals( "BAJA LOGICA" ) && !operacion.equals( "REHABILITACION" ) ) {

        		adherentePosterior = activarAdherenteDesdeXML( xmlAdherente, operadorFirmante, idSession, loggerMap );

        		if( "ALTA".equals( xmlAdherente.getOperacion() ) ) {
        			persist( manager, adherentePosterior );
        		} else {
        			merge( manager, adherentePosterior );
        			// The original is inflated only for operations other than ALTA, so the audit
        			// record of an ALTA receives null as the previous adherent.
        			adherenteOriginal = (Adherente) XMLConverter.getInstance().generateFromXML( xmlAdherente.getXmlOriginal(), true );
        		}

        		logger.info( "Activando XML-ID[" + idXML + "]-ADH-ID[" + adherentePosterior.getId() + "]-ADH-IDMF[" + adherentePosterior.getIdMainframe() + "]" );

	    		if( xmlAdherente.getOperacion().equals( "ALTA" ) ) {

	    			registrarAdhenteSegundoFactor( adherentePosterior.getOperadores() );

					if( adherentePosterior.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {
						// The loader operator passed to the audit is the one on the first entry
						// the status history iterator returns.
						RegistroAuditoriaOperacion.createRegistroAuditoriaAlta( manager )
												  .registrar(  adherenteOriginal,
												               adherentePosterior,
												               ( (EstadoXMLAdherente) xmlAdherente.getStatusHistory()
												                           .iterator().next() ).getOperador(),
												               operadorFirmante,
												               idSession
												  );
					}

        		} else if( xmlAdherente.getOperacion().equals( "MODIFICACION" ) ) {

        			// Modified operators are those absent from xmlOriginal or inactive there and
        			// active now.
        			Set operadoresModificados = buscarOperadoresModificados( adherentePosterior,
        					                                                 xmlAdherente.getXmlOriginal(),
        					                                                 idSession,
        					                                                 operadorFirmante
        					                   );

        			registrarAdhenteSegundoFactor( operadoresModificados );

        			if( adherentePosterior.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {
						RegistroAuditoriaOperacion.createRegistroAuditoriaModificacion( manager )
												  .registrar(  adherenteOriginal,
												               adherentePosterior,
												               ( (EstadoXMLAdherente) xmlAdherente.getStatusHistory()
												                           .iterator().next() ).getOperador(),
												               operadorFirmante,
												               idSession
												  );
					}
        		}

        	} else {

        		// Deletion and reactivation work on the stored adherent, not on the XML; the
        		// draft's adherentId must name it.
        		adherentePosterior = retrieveByPK( manager, Adherente.class, xmlAdherente.getAdherentId() );
        		activarAdherenteDesdeModelo( adherentePosterior, xmlAdherente, operadorFirmante, loggerMap );
    			persist( manager, adherentePosterior );

    			if( adherentePosterior.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {
	    			if( operacion.equals( "BAJA LOGICA" ) ) {
	    				RegistroAuditoriaOperacion.createRegistroAuditoriaBaja( manager )
	    										  .registrar(  adherenteOriginal,
		    							                           adherentePosterior,
		    							                           usuarioAutorizacion,
		    							                           operadorFirmante,
		    							                           idSession
	    										  );
	    			} else if( operacion.equals( "REHABILITACION" ) ) {
	    				RegistroAuditoriaOperacion.createRegistroAuditoriaRehabilitacion( manager )
	    										  .registrar(  adherenteOriginal,
		    							                           adherentePosterior,
		    							                           usuarioAutorizacion,
		    							                           operadorFirmante,
		    							                           idSession
	    										  );
	    			}
    			}
        	}

			// These summary columns feed the list screens; the adherent must have a contract with
			// a package at this point.
			xmlAdherente.setNroAdherente( adherentePosterior.getIdMainframe() );
			xmlAdherente.setRazonSocial( adherentePosterior.getRazonSocial() );
			xmlAdherente.setTipoAdherente( adherentePosterior.getAdherentType().getBusinessPK() );
			xmlAdherente.setPaqueteAdherente( adherentePosterior.getContract().getPackage().getId() );
			xmlAdherente.addStatus( settings.obtenerEstado( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR ), operadorFirmante ) );
			xmlAdherente.setXml( XMLConverter.getInstance().convertToXML( adherentePosterior ) );

		} catch( Exception ex ) {

			event.log( "error", ex.getMessage() );
			logger.error( "Activando XML-ID[" + idXML + "]..........[FAIL] ERROR: ", ex );

			throw ex;
		} finally {

			logger.info( "FINALIZA LA ACTIVACION DEL ADHERENTE CON IDXML[" + idXML + "]" );
			event.save( manager );
		}
	}

	private void activarAdherenteDesdeModelo( Adherente adherente,
			                                  XMLAdherente xmlAdherente,
			                                  String operadorInvolucrado,
			                                  Map loggerMap
			                  ) throws Exception {

    	// Chooses the new status: BAJA LOGICA uses the ELIMINAR action and cancels operations; any
    	// other operation reactivates, with the certified status when the adherent service reports
    	// the adherent certified.
    	if( xmlAdherente.getOperacion().equals( "BAJA LOGICA" ) ) {

			logger.info( "Activando xmlAdh [" + xmlAdherente.getId() + "]-adhID[" + adherente.getId() + "]"
					+ "..........Dando de Baja" );

    		adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_ELIMINAR ) ) );
    		cancelAllOperation( adherente.getId(), loggerMap );

    	} else if( adhEJB.isCertificated( adherente.getId(), loggerMap ) ){

    		logger.info( "Activando Adherente [" + xmlAdherente.getId() + "]-adhID[" + adherente.getId() + "]"
    				+ "..........Rehabilitando Adherente Certificado" );

    		adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR_CERTIFICADO ) ) );

    	} else {

    		logger.info( "Activando Adherente [" + xmlAdherente.getId() + "]-adhID[" + adherente.getId() + "]"
					+ "..........Rehabilitando Adherente" );

    		adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_REHABILITAR ) ) );
		}
	}

	private Adherente activarAdherenteDesdeXML( XMLAdherente xmlAdherente,
			                                    String operadorInvolucrado,
			                                    String sessionId,
			                                    Map loggerMap
			                        ) throws Exception {

		// Inflates the draft with the second converter flag set. A new adherent, recognised by a
		// null status, gets the AUTORIZAR status, the current time as creation date and a
		// mainframe id from adherent_sequence.
		Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML( xmlAdherente.getXml(), true );
		if( adherente.getStatus() == null ) {
			adherente.setStatus( settings.obtenerEstadoAdherente( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR ) ) );
			adherente.setCreationDate( new Timestamp( Calendar.getInstance().getTimeInMillis() ) );
			adherente.setIdMainframe( String.valueOf( sequencer.getNextSequenceNumber( "adherent_sequence" ) ) );
		}

		// Operator statuses are refreshed from the database before the other collections are
		// handled.
		actualizarEstadosOperadores( adherente );
	    // For a modification, third-party accounts, foreign third-party accounts, certificates and
	    // services are replaced with what the database holds for the adherent id, so the merge
	    // writes back the stored sets.
	    if( "MODIFICACION".equals( xmlAdherente.getOperacion() ) ) {

    		Map<String, Object> parametros = new HashMap<String, Object>();
    		parametros.put( "adherenteId", adherente.getId() );

    		adherente.setThirdPartyAccounts(
    				new HashSet<>(
    						select( manager, "adherente.find.cuentas.tercero", parametros )
    				)
    		);

    		adherente.setThirdPartyComexAccounts(
    				new HashSet<>(
    						select( manager, "adherente.find.cuentas.tercero.exterior", parametros )
    				)
    		);

    		adherente.setCertificates(
    				new HashSet<>(
    						select( manager, "adherente.find.certificados", parametros )
    				)
    		);

    		adherente.setServicios(
    				new HashSet<>(
    						select( manager, "adherente.find.servicio", parametros )
    				)
    		);
	    }

	    // A missing package bonus becomes 0.
	    if( adherente.getContract().getBonusPackage() == null ) {
	    	adherente.getContract().setBonusPackage( new Double( "0" ) );
	    }

	    if( xmlAdherente.getOperacion().equals( "ALTA" ) ) {
	    	Iterator opeIt = adherente.getOperadores().iterator();
			while( opeIt.hasNext() ) {
				Operador operador = (Operador) opeIt.next();
				// Every operator of a new adherent gets a fixed date far in the past as its last
				// password change.
				operador.setFechaUltCambioClave( new GregorianCalendar( 1900, 0, 1 ).getTime() );
			}
	    }

		return adherente;
	}

	/**
	 * For each signing operator, builds the person id by concatenating document type key, number
	 * and issuing province key (T, 123 and P give T123P) and saves a new second-factor record when
	 * the service has none for it. The service is looked up per signer, and a failed lookup
	 * becomes a program exception.
	 */
	private void registrarAdhenteSegundoFactor( Set operadores ) {
		Iterator opIt = operadores.iterator();
		while( opIt.hasNext() ) {
			Operador operador = (Operador) opIt.next();
			if( operador.esFirmante() ) {
				String personaId = operador.getTipoDoc().getBusinessPK() +
						           operador.getNroDoc() +
						           operador.getProvinciaEmisora().getBusinessPK();

				SegundoFactorServiceLocal sfSL = null;
				try {
					sfSL = ( (SegundoFactorServiceLocal) ServiceLocator.getInstance()
														      .getLocalEJBInstance( SegundoFactorService.class ) );
				} catch( ServiceException e ) {
					logger.error( "", e );
					throw ExceptionFactory.createProgramException(
							"No se pudo obtener una instancia de [" + SegundoFactorService.class.getSimpleName() + "]", e
					);
				}

				if( !( sfSL.tieneSegundoFactor( personaId ) ) ) {
					sfSL.save( crearSegundoFactor( personaId ) );
				}
			}
		}
	}

	/**
	 * New records start today, with terms accepted and the first coordinate card flag false.
	 */
	protected SegundoFactor crearSegundoFactor( String idPersona ) {
		SegundoFactor segundoFactor = new SegundoFactor();

		segundoFactor.setPersonaId( idPersona );
		segundoFactor.setFechaAlta( DateUtils.getToday() );
		segundoFactor.setAceptaTerminos( true );
		segundoFactor.setPrimeraTarjetaCoordenada( false );

		return segundoFactor;
	}

	/**
	 * Genera las claves de los Operadores en LDAP.
	 */
	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
	public void generarClavesOperadores( String idXML, String usuarioAdmin,
			                             String sessionId, Map loggerMap
										 ) throws ServiceException, Exception {

		// Runs in its own transaction and only when LDAP answers, otherwise throwing
		// error.adherente.servicio.ldap.inactivo. For anything but BAJA LOGICA it finds the live
		// adherent by the draft's mainframe number, stores its id on the draft and, for companies
		// only, sends a welcome mail plus credentials to all operators on ALTA, or credentials to
		// modified operators on MODIFICACION.
		if( ( new LdapUtils() ).verificarComunicacionLDAP() ) {
			try {

				XMLAdherente xmlAdherente = retrieveByPK( manager, XMLAdherente.class, Long.parseLong( idXML ) );

				if( !xmlAdherente.getOperacion().equals( "BAJA LOGICA") ) {

					Map<String, Object> parms = new HashMap<String, Object>();
					parms.put( "mainframeId", xmlAdherente.getNroAdherente() );

					// Takes the first adherent with that mainframe id; an empty result throws
					// IndexOutOfBoundsException.
					Adherente adherente = ( (Adherente) select( manager, "adherente.search.by.mainframe.id", parms ).get( 0 ) );

					xmlAdherente.setAdherentId( adherente.getId() );

					if( adherente.getAdherentType().getBusinessPK().equals( PKConstants.TIPO_ADHERENTE_EMPRESA ) ) {

						// Notificar al adherente
						if( xmlAdherente.getOperacion().equals( "ALTA" )
							) {

							logger.info( "Accion realizada en la activacion => ALTA" );

							// Mensaje de bienvenida
							enviarCorreoBienvenida( adherente.getMail(), loggerMap );

							// Mensajes de generacion clave y token para los Operadores
							notificarOperadores(	adherente.getId(),
													adherente.getOperadores(),
													sessionId,
													loggerMap,
													usuarioAdmin,
													usuarioAdmin,	// TODO reemplazar este usuario por el usuario que autorizo la operacion.
													false,
													PKConstants.ACCION_ALTA,
													PKConstants.FUNCIONALIDAD_ALTA_ADHERENTE_BANCA_ADMIN
							) ;

				    	} else if( xmlAdherente.getOperacion().equals( "MODIFICACION" ) ) {

				    		logger.info( "Accion realizada en la activacion => MODIFICACION" );

				    		Set operadoresModificados = buscarOperadoresModificados( adherente,
														                             xmlAdherente.getXmlOriginal(),
														                             sessionId,
														                             usuarioAdmin
								                   		);
				    		// Mensajes de generacion clave y token para los Operadores
				    		notificarOperadores(	adherente.getId(),
				    								operadoresModificados,
				    								sessionId,
				    								loggerMap,
				    								usuarioAdmin,
				    								usuarioAdmin,	// TODO reemplazar este usuario por el usuario que autorizo la operacion.
				    								false,
				    								PKConstants.ACCION_MODIFICACION,
				    								PKConstants.FUNCIONALIDAD_MODIFICACION_ADHERENTE_BANCA_ADMIN
				    		);

				    	}
					}
			}
			} catch( Exception e ) {
				logger.error( "", e );
				throw e;
			}

		} else {
			throw ExceptionFactory.createServiceException( "error.adherente.servicio.ldap.inactivo" );
		}
	}

	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
	public void notificarOperadores( Long idAdherente, Set operadores, String idSession,
			                         Map loggerMap, String usuarioModificacion, String usuarioAutorizacion,
			                         boolean altaAutomatica, Long idAccion, Long idFuncionalidad ) throws Exception {

		// For each operator, registers a generated password in LDAP, records a PIN request and
		// mails the password to the adherent's address. With altaAutomatica the adherent's
		// operators are first added to the passed set, which is changed, and an audit log with a
		// key detail is stored per operator.
		if( altaAutomatica ) {
			Adherente adherente = ( ( AdherenteServiceLocal ) ServiceLocator.getInstance()
					                                                        .getLocalEJBInstance( AdherenteService.class ) )
					                                                         .retrieve( idAdherente );
			operadores.addAll( adherente.getOperadores() );
		}

		for( Operador operador : (Set<Operador>) operadores ) {

			logger.info( " Operador[" +
					     operador.getName() + " " + operador.getLastName() + "-" +
					     operador.getTipoDoc().getBusinessPK() + "-" +
					     operador.getNroDoc() + "-" +
					     operador.getProvinciaEmisora().getBusinessPK() + "]"

			);

			StringBuffer password = new StringBuffer();
			// password is filled by registrarOperadorEnLDAP and then placed in the mail template.
			registrarOperadorEnLDAP( operador, password );

			// Solicitud de nuevo PIN para el operador
			solicitarNuevoPIN( operador, idAdherente, idSession, "", usuarioAutorizacion );

			// Correo con el informe de generacion de la clave del operador
			logger.info( "      Enviando un correo a la direccion del adherente con el informe de generacion de la clave del operador" );
			scheduleEJB.sendMail( crearTemplateCorreoOperador( operador, password.toString() ), loggerMap );

			if( altaAutomatica ) {

				LogAuditoria logAuditoria = crearLogAuditoria( manager, usuarioModificacion, usuarioAutorizacion,
						                                       idFuncionalidad, idAdherente, idSession );

				logAuditoria.addDetalle( crearLogAuditoriaDetalleClave( manager, idAccion, operador ) );
				store( manager, logAuditoria );
			}
		}
	}

	@Override
	@TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
	public void enviarCorreoBienvenida( String address, Map loggerMap ) throws Exception {
		// Bienvenida para el adherente
		logger.info( " Enviando un correo a la direccion del adherente con el mensaje de bienvenida a la Banca" );
		// Runs in its own transaction; the mail is handed to the schedule service.
		scheduleEJB.sendMail( crearTemplateCorreoAdherente( address ), loggerMap );
	}

	/**
	 * Returns operators of the current adherent that are new compared with xmlOriginal or were
	 * inactive there and are active now; unchanged operators are left out. A null or empty
	 * xmlOriginal gives an empty set, so nobody is reported.
	 */
	private Set buscarOperadoresModificados(Adherente adherente, String xmlOriginal, String sessionId, String operadorInvolucrado) throws Exception {
		Operador operador = null;
		OperadorAsXML opAsXML = null;
		Set operadoresModificados = CollectionFactory.createSet();
		if (xmlOriginal != null && !"".equals(xmlOriginal)) {
			final AdherenteAsXML adhAsXMLOriginal = XMLConverter.getInstance().generateAdherenteAsXMLFromXML(xmlOriginal);
			Iterator iter = adherente.getOperadores().iterator();
			while (iter.hasNext()) {
				operador = (Operador)iter.next();
				opAsXML = this.findOperadorAsXML(operador, adhAsXMLOriginal); 
				if (opAsXML == null) {
					operadoresModificados.add(operador);
				} else if (opAsXML.getActivo() != null && operador.getActive() == null) {
					operadoresModificados.add(operador);
				}
			}
		}
		return operadoresModificados;
	}

	private OperadorAsXML findOperadorAsXML(final Operador operador, final AdherenteAsXML adhAsXMLOriginal) {
		// Matches on document type, number and issuing province; returns null when the original
		// had no such operator.
		return (OperadorAsXML)CollectionUtils.find(adhAsXMLOriginal.getOperadores().getSortableList(), new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                OperadorAsXML opAsXML = (OperadorAsXML) object;
                if (opAsXML.getTipoDocumentoBPK().equals(operador.getTipoDoc().getBusinessPK()) && 
                		opAsXML.getNumeroDocumento().equals(operador.getNroDoc()) &&
                		opAsXML.getProvinciaEmisoraBPK().equals(operador.getProvinciaEmisora().getBusinessPK())) {
                		return true;
                	}
            		return false;
                }
            }
        );
	}

	@Override
	public boolean registrarOperadorEnLDAP(Operador operador, StringBuffer password) throws ServiceException, UnsupportedEncodingException {
		// Appends a new alphanumeric password to the caller's buffer, which serves as output,
		// hashes it with MD5 and registers the operator in LDAP; when registration reports false
		// it updates the existing entry and returns that result. Throws when LDAP does not answer.
		logger.info("      Realizando el registro del operador en la base LDAP");
		password.append(PasswordGenerator.generateAlphanumericPassword());
		logger.info("      Se genera password para el operador [" + operador.getName() + "-" + operador.getTipoDoc().getBusinessPK() + "-" + operador.getNroDoc() + "-" + operador.getProvinciaEmisora().getBusinessPK() + "]");

		// hash MD5 del password
		String plainPassword = password.toString();
		PasswordEncryptor passwordEncryptor = PasswordEncryptor.getinstance("MD5");
		byte[] hashedPasswordStream = passwordEncryptor.encrypt(plainPassword);

		// registro el operador y su password
		LdapUtils ldapUtils = new LdapUtils();
		if (!ldapUtils.verificarComunicacionLDAP()) {
			throw ExceptionFactory.createServiceException("error.adherente.servicio.ldap.inactivo");
		}
		if (!ldapUtils.registrarOperadorEnLDAP(operador, hashedPasswordStream)) {
			return ldapUtils.updateOperadorEnLDAP(operador, hashedPasswordStream);
		}
		return true;
	}

	private void solicitarNuevoPIN(Operador operador, Long adherenteId, String sessionId, String pcSolicitante, String opInvol) throws Exception {
		try {
			// Stamps the operator with the request time, stores a PedidoPIN with adherent,
			// operator, session and a number from mainframe_sequence, and stores the operator too.
			// A null opInvol leaves the request's value unset.
			Date currentDate = new Date();
			operador.setPedidoGeneracionClave(currentDate);
			PedidoPIN pedido = new PedidoPIN();
			pedido.setAdherenteId(adherenteId);
			pedido.setDate(currentDate);
			pedido.setOperadorId(operador.getId());
			pedido.setSessionId(sessionId);
			long sequencia = this.sequencer.getNextSequenceNumber("mainframe_sequence");
			pedido.setSequence(new Long(sequencia));
			
			if (opInvol != null) {
				pedido.setOpInvol(opInvol);
			}
			store(manager, pedido);
			store(manager, operador);
		}
        catch (Exception e) {
            logger.error("", e);
            throw e;
        }
	}

	private MailTemplate crearTemplateCorreoAdherente(String emailAddress) {
		return new EmailTemplateBuilder().withTemplateName("avisoAltaAdherente.html").withAddress(emailAddress).withAsunto(
				"Aviso importante de Banca Internet de Banco Credicoop").withPrioridad(0).withPGP(false).withNoEntries(true).build();
	}

	private MailTemplate crearTemplateCorreoOperador(Operador operador, String password) {
		return new EmailTemplateBuilder().withTemplateName("avisoAltaOperador.html").withAddress(operador.getAdherente().getMail())
				.withAsunto("Aviso importante de Banca Internet de Banco Credicoop").withPrioridad(0).withPGP(false).withNoEntries(true).withOperador(operador,
						password).build();
	}

	private void cancelAllOperation(Long id, Map loggerMap) throws Exception {
		// Gathers, for every operator of the adherent, the operations the cancel service lists,
		// keeps only postdated or recurring ones tagged with the operator id, and cancels them.
		// Both flags must be present as Booleans.
		List operationsThatCanBeCanceled = new LinkedList<Map>();
		List operatorsList = this.adhEJB.getOperadoresAdherente(id.toString(), loggerMap);
		Iterator iter = operatorsList.iterator();
		while (iter.hasNext()) {
			Map item = (Map) iter.next();
			List operations = getCancelOperationService().getOperationsToCancelByOperator(id, new Long(item.get("id").toString()), loggerMap);
			logger.info("Se encontraron " + operations.size() + " operaciones para el operador " + item.get("id"));
			Iterator i = operations.iterator();
			while (i.hasNext()) {
				Map element = (Map) i.next();
				boolean esPostdatada = (Boolean) element.get("esPostdatada");
				boolean hasFrecuency = (Boolean) element.get("hasFrecuency");
				if ((esPostdatada) || (hasFrecuency)) {
					element.put("operatorId", new Long(item.get("id").toString()));
					operationsThatCanBeCanceled.add(element);
				} else {
					logger.info("The operation " + element.get("nroOperacion") + " [\n" + element + "\n] wont be included in the list ...");
				}
			}
		}
		if (operationsThatCanBeCanceled != null) {
			cancelarOperaciones(operationsThatCanBeCanceled, loggerMap);
		}
	}

	private void cancelarOperaciones(List list, Map loggerMap) {
		// Cancels each operation on its own: a failure is logged and the rest continue. The
		// summary counts successes; for example 3 of 5 logs the partial message, and an empty list
		// logs the none-cancelled message.
		String msg = "";
		Long operationId = null;
		Long operatorId = null;
		String messageCodeForOperation = "";
		int cantOperaciones = list.size();
		int contOperaciones = 0;

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Map item = (Map) iter.next();
			try {
				operationId = (Long) item.get("nroOperacion");
				operatorId = (Long) item.get("operatorId");
				getCancelOperationService().setOperationStatusCancelled(operationId, operatorId, messageCodeForOperation, loggerMap);
				contOperaciones++;
			} catch (Exception e) {
				logger.error(LOG_HEAD + "La operacion " + operationId + " para el operador " + operatorId + " no ha podido ser cancelada.", e);
			}
		}

		if (contOperaciones == 0) {
			msg = "Ninguna de las " + cantOperaciones + " operaciones listadas pudieron ser canceladas.";
		} else if (cantOperaciones == contOperaciones) {
			msg = "Las operaciones fueron canceladas con éxito.";
		} else {
			msg = "Solamente " + contOperaciones + " de las " + cantOperaciones + " operaciones listadas pudieron ser canceladas.";
		}
		logger.info(LOG_HEAD + msg + ".............[ OK ]\n");
	}

	private void actualizarEstadosOperadores(Adherente adherente) throws Exception {
        String executorName = "actualizarEstadosOperadores";
        // For each operator with an id, runs estado.por.operador.correcto and sets the first
        // returned status; operators without an id keep theirs. The same query and parameter map
        // are reused, each call overwriting operadorId.
        Map parameters = CollectionFactory.createMap();

        try {
			Set operadores = adherente.getOperadores();
			if (operadores != null) {
                				
                NamedQuery query = new NamedQuery(EstadoOperador.class, "estado.por.operador.correcto");                
				Iterator iter = operadores.iterator();
				while (iter.hasNext()) {
                    Operador operador = (Operador) iter.next();
                    if(operador.getId() != null){
                    	parameters.put("operadorId", operador.getId());
                    	query.setParameters(parameters);
                    	List list = select(manager, query);
                    	if(list != null && list.size() > 0)
                    	{
                    		EstadoOperador newEstado = (EstadoOperador) list.get(0);
                    		operador.setStatus(newEstado);
                    	}                    	
                    }
                }
            }

        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

	@Override
	public void rechazar(String idXml, String motivo, String operadorInvolucrado, String operadorFirmante, Map loggerMap)
			throws Exception {
		// Appends the RECHAZAR state with the signer as operator and stores the reason as that
		// state's message: the description of the reason whose business key equals motivo, or
		// motivo itself when none matches. motivo must be numeric, as other text throws
		// NumberFormatException.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		event.log("descripcion-proceso", "Rechazando adherente en xml");
		String executorName = "XMLAdherenteEJB.rechazar";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			xmlAdherente.addStatus(settings.obtenerEstado(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_RECHAZAR), operadorFirmante));
			MotivoRechazoAutorizacionAdherente motivoRechazoAutorizacionAdherente = retrieveByBusinessPK(
					manager, MotivoRechazoAutorizacionAdherente.class, new Long(motivo));
			if (motivoRechazoAutorizacionAdherente != null) {
				xmlAdherente.getStatus().setMsg(motivoRechazoAutorizacionAdherente.getDescription());
				event.log("motivo-rechazo", motivoRechazoAutorizacionAdherente.getDescription());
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
	public void reactivarPendienteDeAltaRechazado(String idXML, String operadorInvolucrado, String operadorFirmante,
			Map loggerMap) throws Exception {
		// Appends the REACTIVAR_RECHAZO state for the involved operator; the event is saved before
		// the change is made.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXML);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		event.save(manager);
		String executorName = "XMLAdherenteEJB.reactivarPendienteDeAltaRechazado";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXML));
			xmlAdherente.addStatus(settings.obtenerEstado(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO),
					operadorInvolucrado));
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public boolean esEmpresa(String idXml, Map loggerMap) throws Exception {
		// True when the inflated adherent's type is the company type.
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esEmpresa";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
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
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esIndividuo";
		try {
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO)) {
				flag = true;
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
		return flag;
	}

	@Override
	public List getAutorizacionesRechazadas(Map filterParams, Map loggerMap) throws Exception {
		// Lists rejected drafts matching the filters whose last state date falls between fromDate
		// and toDate. A user outside branch 400 is limited to its own branch. Text filters are
		// pasted into the query string with each single quote doubled, so a'b becomes a''b.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("campos-en-filtro", filterParams);
		event.save(manager);
		String message = null;
		List viewResult = new LinkedList<Map>();

		String sucursalFilter = (String) filterParams.get("filterSucursalFilterd");

		String sucursalOperador = (String) filterParams.get("filterSucursalOfUser");
		if (sucursalOperador != null && !(sucursalOperador.equals(String.valueOf(400)))) {
			sucursalFilter = new String(sucursalOperador);
		} 
		if (String.valueOf(400).equals(sucursalOperador) || !"".equals(sucursalOperador) || !sucursalOperador.equals(sucursalFilter)) {
			// filterPropertyAdherentIdMainframe must be present, since toString is called on it.
			String adherentIdMainframe = filterParams.get("filterPropertyAdherentIdMainframe").toString();
			String adherentName = (String) filterParams.get("filterPropertyAdherentName");
			String documentNumber = (String) filterParams.get("filterPropertyAdherentDocumentNumber");

			String operationType = (String) filterParams.get("filterOperationTypeBusinessPK");
			String fromDate = (String) filterParams.get("filterFromDate");
			String toDate = (String) filterParams.get("filterToDate");

			String executorName = "XMLAdherenteEJB.getAutorizacionesRechazadas";
			try {
				logger.info("Obteniendo autorizaciones rechazadas");

				// las comillas simples de los filtros se duplican para no romper los literales de la consulta
				StringBuffer querySql = new StringBuffer();
				querySql.append("SELECT xmlAdh FROM coop.credicoop.cbank.domain.xmladherente.XMLAdherente as xmlAdh, ").append(
						"coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente as EA, ").append(
						"com.dorberio.cbank.domain.operaciones.TipoEstado as TE ").append("WHERE ").append(
						"(xmlAdh.status.tipoEstado.businessPK = TE.businessPK) ").append("AND (xmlAdh.status.id = EA.id) ").append("AND (TE.businessPK in ( ").append(
						PKConstants.ESTADO_ADHERENTE_RECHAZADO.toString()).append(" )) ");

				if (adherentIdMainframe != null && adherentIdMainframe.trim().length() > 0) {
					querySql.append("AND (xmlAdh.nroAdherente = '").append(adherentIdMainframe.replace("'", "''")).append("') ");
				}
				if (adherentName != null && adherentName.trim().length() > 0) {
					querySql.append("AND (xmlAdh.razonSocial LIKE '%").append(adherentName.replace("'", "''")).append("%') ");
				}
				if (documentNumber != null && documentNumber.trim().length() > 0) {
					querySql.append("AND (xmlAdh.documentNumber = '").append(documentNumber.replace("'", "''")).append("') ");
				}
				if (sucursalFilter != null && sucursalFilter.trim().length() > 0) {
					querySql.append("AND (xmlAdh.numSucursal = '").append(sucursalFilter.replace("'", "''")).append("') ");
				}
				if (operationType != null && operationType.trim().length() > 0) {
					querySql.append("AND (xmlAdh.operacion = '").append(operationType.replace("'", "''")).append("') ");
				}

				Query query = new Query(XMLAdherente.class, querySql.toString());
				message = "Executing NamedQuery =" + query.getQuery();
				List result = select(manager, query);
				logger.info(LOG_HEAD + message + ".............[ OK ]\n");


				if (result.size() > 0) {
					for (Iterator iterator = result.iterator(); iterator.hasNext();) {
						XMLAdherente xmlAdherente = (XMLAdherente) iterator.next();
						final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
						// The date filter is applied in Java after the query, comparing only the
						// day part of the last state's date.
						if (betweenDates(sdf.format(xmlAdherente.getStatus().getFechaCreacion()), fromDate, toDate)) {
							Map row = CollectionFactory.createMap();
							row.put("nroOperacion", xmlAdherente.getId().toString());
							
							StringBuffer adhDescripcion = new StringBuffer((xmlAdherente.getNroAdherente() != null) ? xmlAdherente
									.getNroAdherente()
									+ " - " : "").append(xmlAdherente.getRazonSocial());
							row.put("adherente", adhDescripcion.toString());
							
							row.put("tipoNroDoc", xmlAdherente.getDocumentType().getBusinessPK() + " "
									+ xmlAdherente.getDocumentNumber() + " - " + xmlAdherente.getDocumentProvince().getBusinessPK());
							
							row.put("tipoOperacion", xmlAdherente.getOperacion());
							row.put("operador", xmlAdherente.getStatus().getOperador());

							row.put("sucursal", xmlAdherente.getNumSucursal());
							row.put("fechaHora", sdf.format(xmlAdherente.getStatus().getFechaCreacion()));
							row.put("estado", xmlAdherente.getStatus().getMsg());
							viewResult.add(row);
							logger.debug("Agregando " + row.toString());
						}
					}
				}
			} catch (Exception ex) {
				logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
				message = message + ". " + ex.getMessage();
				throw new Exception(message, ex);
			}
		}
		return viewResult;
	}

	/**
	 * Compares the day of fechaCreacion with fromDate, inclusive, and with the end of toDate's
	 * day; a null bound is open. A creation day equal to both bounds passes. Any parse error gives
	 * false.
	 */
	private boolean betweenDates(String fechaCreacion, String fromDate, String toDate) {
		boolean ret = false;

		SimpleDateFormat sdfWithOutTime = new SimpleDateFormat("dd/MM/yyyy");
		int compareWithFromDate = -1;
		int compareWithToDate = 1;

		try {
			Date dateToCompare = sdfWithOutTime.parse(fechaCreacion);

			if (fromDate != null) {
				Date from = sdfWithOutTime.parse(fromDate);
				compareWithFromDate = dateToCompare.compareTo(from);
			}

			if (toDate != null) {
				Date to = sdfWithOutTime.parse(toDate);
				compareWithToDate = dateToCompare.compareTo(DateUtils.getDateEnding(to));
			}

			if (compareWithFromDate >= 0 && compareWithToDate <= 0) {
				ret = true;
			}

		} catch (ParseException pe) {
			logger.error(LOG_HEAD + "No se puede obtener una fecha a partir del parametro recibido !!!", pe);
			ret = false;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "An exception was thrown. It was " + e.getMessage(), e);
			ret = false;
		}

		return ret;
	}

	/**
	 * Maps a reason business key to its description, returning N/C for null, empty or unknown
	 * keys.
	 */
	private String getMotivo(String string) throws Exception {
		List rechazos = getMotivosRechazo();
		Iterator i = rechazos.iterator();
		String ret = "N/C";
		if (string != null && string != "" && string.length() != 0) {
			while (i.hasNext()) {
				HashMap tmp = (HashMap) i.next();
				if (tmp.get("motivoID").equals(string)) {
					ret = tmp.get("motivo").toString();
					break;
				}

			}
		}

		return ret;
	}


    @Override
	public List getAdherentesPendientesDeAutorizar ( Map parameters, Map loggerMap ) throws Exception
	{
		// Lists drafts pending authorization whose state entry is at most 30 days old, newest
		// first, joined with their package for its description. Filters are bound as query
		// parameters; the user's branch is required, and a branch other than 400 replaces the
		// branch filter. Numeric filters must parse as Long.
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

			Calendar calendar = Calendar.getInstance (  );
			// Example: called at noon, minDate is noon thirty days earlier.
			calendar.add( Calendar.DATE, -30);
			parametersQuery.put("minDate", calendar.getTime( ));

			StringBuffer sb = new StringBuffer(  );
				sb.append ("SELECT XML.id, XML.adherentId, XML.documentType, XML.documentNumber, XML.documentProvince, " );
				sb.append ("XML.status, XML.operacion, XML.nroAdherente, XML.razonSocial, PAQ.description ");
				sb.append( "FROM coop.credicoop.cbank.domain.xmladherente.XMLAdherente as XML " );
				sb.append( "INNER JOIN XML.status as EAD " );
				sb.append( "INNER JOIN EAD.tipoEstado as TES, " );
				sb.append("com.dorberio.cbank.domain.component.Package as PAQ " );
				sb.append( "WHERE EAD.fechaCreacion>=:minDate " );
				sb.append( "AND (TES.businessPK = :tipoEstadoPendienteAutorizacion) " );

			if ( adherentId != null ) {

				sb.append( " AND (XML.nroAdherente = :adherentId)" );
				parametersQuery.put( "adherentId", adherentId.toString (  ) );
			}

			if ( adherentName != null ) {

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
		     // Branch codes are left-padded to three digits to match numSucursal, so 7 becomes
		     // 007.
		     parametersQuery.put( "sucursalFiltered", StringUtils.leftPad( sucursalFiltered.toString (  ), 3, "0" ) );
			}

			// Drafts without a package id never match this join.
			sb.append( " AND (XML.paqueteAdherente = PAQ.id) " );
			sb.append( " order by EAD.fechaCreacion desc" );

			ManualQuery manualQuery = new ManualQuery ( XMLAdherente.class, sb.toString (  ), parametersQuery  );
			message = "Executing ManualQuery =" + manualQuery.getQuery (  ) + "\nParameters =" + parametersQuery;
			List xmlOperaciones = select ( manager, manualQuery );

			logger.info ( LOG_HEAD + message + ".............[ OK ]\n" );

			if ( xmlOperaciones != null ){

				for( Object xmlOperacion : xmlOperaciones )
				{
				    Map<Object, Object> row = new HashMap<Object, Object> (  );
				    // Array positions follow the select list: 0 id, 1 adherentId, 2 document type,
				    // 3 number, 4 province, 5 state, 6 operation, 7 mainframe number, 8
				    // razonSocial, 9 package description.
				    Object[] array = (Object[]) xmlOperacion;
					row.put( "nroOperacion", array[0].toString (  ) );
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

					String adherenteId = "";
					// adherenteId is filled only for operation BAJA; every other row carries an
					// empty string.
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

		// Logical delete of a draft: appends the state of the ELIMINAR action through pushAction;
		// the row itself is kept.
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

			event.save( manager );
		}

	}

	private void pushAction ( String id, Long action, String operadorInvolucrado )
	{
		// Loads the draft, appends the state the settings service derives from the action and the
		// operator, and stores it.
		logger.debug ( "Push action " + action + "to adherent " + id );

		XMLAdherente xmlAdherente = retrieveByPK ( manager, XMLAdherente.class, Long.decode ( id ) );
		xmlAdherente.addStatus ( settings.obtenerEstado ( getTipoAccion ( action ), operadorInvolucrado ) );
		store ( manager, xmlAdherente);

	}


	@Override
	public List getMotivosRechazo (  ) throws Exception {

		// Returns each rejection reason as a map with motivo (description) and motivoID (business
		// key as string), in query order.
		String executorName = "XMLAdherenteEJB.getMotivosRechazo";

		try {
			List returnList = new LinkedList(  );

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

		// A draft may be deleted when isXMLAdherenteBloqued reports it free and its current state
		// is confection or pending authorization. A missing draft throws ElementNotFoundException.
		String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
		XMLAdherente xmlAdherente = null;
		boolean flag = false;

		String executorName = "XMLAdherenteEJB.canBeDeleted";
		try{

			xmlAdherente = retrieveByPK ( manager, XMLAdherente.class, xmlAdherenteId );
			logger.info ( LOG_HEAD + message + ".............[ OK ]\n" );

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
		// Same lock test as canBeDeleted, but only pending authorization qualifies.
		String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
		XMLAdherente xmlAdherente = null;
		boolean flag = false;

		String executorName = "XMLAdherenteEJB.canBeAutorized";
		try{

			xmlAdherente = retrieveByPK ( manager, XMLAdherente.class, xmlAdherenteId );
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
		// Decides whether the draft is unavailable to sessionId. A locked draft is unavailable
		// only when another session holds it and the logger service reports that session alive;
		// the holder's own session and dead sessions find it free. An unlocked draft is
		// unavailable only as a MODIFICACION pending authorization. sessionId must not be null for
		// a locked draft.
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

		// Lists authorized or rejected drafts from the modifications named query, adding joins and
		// conditions per filter, and returns their maps with loader operator, creation date and
		// package description, newest first. operador, sucursal, paquete and authorizer must be
		// present; sucursal and paquete 0 mean no filter.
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

			// The named query text is split at WHERE so joins can go into the FROM part and extra
			// conditions after the WHERE.
			String[] queryParts = getQueryString( manager, namedQuery ).split( "WHERE" );
			StringBuffer fromPartQuery = new StringBuffer( queryParts[ 0 ] );
			StringBuffer wherePartQuery = new StringBuffer( " \n WHERE " + queryParts[ 1 ] );	// add a space before the WHERE keyword

			if ( operador.trim( ).length( ) > 0 ) {

				// Filtering by loader joins the state history and matches the entry that moved the
				// draft to pending authorization through FINALIZAR.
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
			// These four parameters are always bound, as the named query text refers to them.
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
					SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddHHmmss");
					// yyyyMMddHHmmss makes text order equal time order, which the descending sort
					// below relies on.
					xmlAdherenteMap.put( "creationDate", sdf.format( xmlAdherente.getStatus( ).getFechaCreacion( ) ) );

					String packageDescription = "";
					if ( xmlAdherenteMap.get( "packageId" ) != null ) {

						com.dorberio.cbank.domain.component.Package paquete = retrieveByPK( manager, com.dorberio.cbank.domain.component.Package.class, Long.decode( xmlAdherenteMap.get( "packageId" ).toString( ) ) );
						packageDescription = paquete.getDescription( );
					}

					xmlAdherenteMap.put( "packageDescription", packageDescription );
					result.add( xmlAdherenteMap );
				}

				// newest first
				Collections.sort( result, new HashMapComparator( "creationDate", -1 ) );
			}
			// Set on both the return and the exception paths, so loggerSessionNotClosed runs only
			// for throwables that are not Exceptions.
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


	private String getLoaderOperatorDescription ( XMLAdherente modifiedAdherent )
	{

		// Returns the operator of the first history entry with pending state reached through
		// FINALIZAR, or an empty string when there is none.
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
        
        @Override
        public void logXMLAdherente(String idXml, Map loggerMap) throws Exception {
		// Inflates and re-serializes the current and original XML with the converter's getXML and
		// saves both through the event; a missing column leaves its string empty.
		TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
		XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
		String oldAdherent = "";
		String newAdherent = "";
		Adherente adherente = null;

		XMLConverter converter = XMLConverter.getInstance();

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

        @Override
        @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Adherente getAdherentFromXML(String xmlAdherent, boolean bool) throws Exception {
		// Returns null for null input instead of calling the converter.
		if (xmlAdherent != null) {
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherent, bool);
			return adherente;
		}
		return null;
	}

	private Set eliminarComponentesDuplicados(Set contractComponents) {
		// Keeps the first contract component for each component identity, comparing code, business
		// key, id and name, so a component contracted twice is listed once.
		Set singleComponents = CollectionFactory.createSet();
		Iterator iter = contractComponents.iterator();
		while (iter.hasNext()) {
			ContractComponent component = (ContractComponent) iter.next();
			if (!this.containsContractComponents(singleComponents, component)) {
				singleComponents.add(component);
			}
		}

		return singleComponents;
	}
	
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
			
			if (currentComponent_codigo_componente.equals(component_codigo_componente) &&
					currentComponent_compBussPK.equals(component_compBussPK) &&
					currentComponent_id_componente.equals(component_id_componente) &&
					currentComponent_nombre_componente.equals(component_nombre_componente)) {
				return true;
			}
		}
		
		return false;
	}
        
        
        private boolean isRepeatedOperator(List lista, Map operador) {
		// True when the list already holds a map with the same document type, number, province,
		// name and surname after trimming; all five keys must be present in both maps.
		String tipoDocOp = operador.get("tipo_documento").toString().trim();
		String nroDocOp = operador.get("numero_documento").toString().trim();
		String nombreOp = operador.get("nombre").toString().trim();
		String apellidoOp = operador.get("apellido").toString().trim();
		String provDocOp = operador.get("provincia").toString().trim();
		
		Iterator i = lista.iterator();
		Map element;
		while (i.hasNext()) {
			element = (Map) i.next();
			String tipoDocElem = element.get("tipo_documento").toString().trim();
			String nroDocElem = element.get("numero_documento").toString().trim();
			String provDocElem = element.get("provincia").toString().trim();
			String nombreElem = element.get("nombre").toString().trim();
			String apellidoElem = element.get("apellido").toString().trim();
			
			if (provDocElem.equals(provDocOp) && tipoDocElem.equals(tipoDocOp) && nroDocElem.equals(nroDocOp)
					&& nombreElem.equals(nombreOp) && apellidoElem.equals(apellidoOp)) {
				return true;
			}
		}

		return false;
	}
        
    protected TipoAccion getTipoAccion(Long businessPKTipoAccion) {
		// Loads the TipoAccion by business key; the settings service turns it into the next state.
		return retrieveByBusinessPK(this.manager, TipoAccion.class, businessPKTipoAccion);
	}

	private String getAccountDescription(String tipo) {
		// Types starting with T get the card label; others are savings when starting with CA and
		// checking otherwise, with $ when ending in 0 and U$S otherwise. Example: CA0 gives 'Caja
		// Ahorro $' and CC1 'Cuenta Corriente U$S'.
		String desc = "";
		if (tipo.startsWith("T")) {
			desc += "Tarjeta Cabal";
		} else {
			if (tipo.startsWith("CA")) {
				desc += "Caja Ahorro ";
			} else {
				desc += "Cuenta Corriente ";
			}
			desc += tipo.endsWith("0") ? "$" : "U$S";
		}
		return desc;
	}

	private Map getPreAdherent(XMLAdherente xmlAdherente, String step) throws Exception {
		// Inflates the draft and hands the adherent to the map builder for the step.
		logger.info("Inflando adherente en xml, para envio a front-end........");

		Adherente adherente = this.generateAdherentFromXmlAdherent(xmlAdherente);

		logger.info("Inflando adherente en xml, para envio a front-end........[OK]");
		Map result = this.getPreAdherent(adherente, step);

		return result;
	}

	private Map getPreAdherent(Adherente adherente, String step) throws Exception {
		logger.info("Convirtiendo adherente en MAP, para envio a front-end........");

		// Reads the operator collection once before the map is built; the returned set is
		// discarded.
		adherente.getOperadores();

		Map result = this.adherenteToHashMapByStep(adherente, step);

		logger.info("Convirtiendo adherente en MAP, para envio a front-end........[OK]");
		
		return result;
	}
	
	private void getMemoryUse() {
		// Requests finalization of pending objects, then logs total minus free heap in bytes.
		this.putOutTheGarbage();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();

		logger.info("#####################XMLAdherente: Memoria Disponible en bytes: " + (totalMemory - freeMemory));
	}

	private void putOutTheGarbage() {
		this.collectGarbage();
		
	}

	private void collectGarbage() {
		System.runFinalization();
	}
        
	

	@Override
	public List getTransaccionesEnConfeccion(Map filterParams, Map loggerMap) throws Exception {

		// logger event
		TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
		// Lists drafts still in confection for the filters, bound as parameters after the named
		// query text, keeping those whose last state date falls in the date range and showing the
		// reason description for the state message. A user outside branch 400 sees only its
		// branch, and an empty user branch gives an empty list.
		event.log("campos-en-filtro", filterParams);
		event.save(this.manager);

		String message = null;

		List viewResult = new LinkedList();

		String sucursalFilter = (String) filterParams.get("filterSucursalFilterd");
		String sucursalOperador = (String) filterParams.get("filterSucursalOfUser");
		if ((sucursalOperador != null) && (!sucursalOperador.equals(String.valueOf(400)))) {
			sucursalFilter = new String(sucursalOperador);
		}
		// Si el operador no es MasterOperador verifica que tenga sucursal para
		// buscar el filtro
		if (!String.valueOf(400).equals(sucursalOperador) && "".equals(sucursalOperador)
				&& sucursalOperador.equals(sucursalFilter)) {
			return viewResult;
		}

		String adherentIdMainframe = filterParams.get("filterPropertyAdherentIdMainframe").toString();
		String adherentName = (String) filterParams.get("filterPropertyAdherentName");
		String documentNumber = (String) filterParams.get("filterPropertyAdherentDocumentNumber");
		String operationType = (String) filterParams.get("filterOperationTypeBusinessPK");
		String executorName = "XMLAdherenteEJB.getTransaccionesEnConfeccion";

		String fromDate = (String) filterParams.get("filterFromDate");
		String toDate = (String) filterParams.get("filterToDate");
		try {
			logger.info("Obteniendo transacciones en confeccion");

			NamedQuery query = new NamedQuery(XMLAdherente.class, "consulta.transacciones.confeccion");
			Map parameters = CollectionFactory.createMap();
			parameters.put("estado", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
			StringBuffer querySql = new StringBuffer(getQueryString(this.manager, query));
			if ((adherentIdMainframe != null) && (adherentIdMainframe.trim().length() > 0)) {
				// Each filter is appended with a leading AND, so the named query text must already
				// end with a condition.
				querySql.append("AND (xmlAdh.nroAdherente in (:adherentIdMainframe)) ");
				parameters.put("adherentIdMainframe", adherentIdMainframe);
			}
			if ((adherentName != null) && (adherentName.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.razonSocial LIKE '%' || :adherentName || '%') ");
				parameters.put("adherentName", adherentName);
			}
			if ((documentNumber != null) && (documentNumber.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.documentNumber = :documentNumber) ");
				parameters.put("documentNumber", documentNumber);
			}
			if ((sucursalFilter != null) && (sucursalFilter.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.numSucursal = :sucursalFilter) ");
				parameters.put("sucursalFilter", sucursalFilter);
			}
			if ((operationType != null) && (operationType.trim().length() > 0)) {
				querySql.append("AND (xmlAdh.operacion in (:operationType)) ");
				parameters.put("operationType", operationType);
			}
			ManualQuery manunalQuery = new ManualQuery(XMLAdherente.class, querySql.toString(), parameters);

			message = "Executing NamedQuery =" + manunalQuery.getQuery();
			List result = this.select(this.manager, manunalQuery);

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			if (result.size() > 0) {
				Iterator iterator = result.iterator();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
				while (iterator.hasNext()) {
					XMLAdherente xmlAdherente = (XMLAdherente) iterator.next();
					String fechaCreacionAdherente = (xmlAdherente.getStatus() != null ? sdf.format(xmlAdherente
							.getStatus().getFechaCreacion()) : null);
					if ((fechaCreacionAdherente != null)
							&& (this.betweenDates(fechaCreacionAdherente, fromDate, toDate))) {
						Map row = CollectionFactory.createMap();
						row.put("nroOperacion", xmlAdherente.getId().toString());
						StringBuffer adhDescripcion = new StringBuffer(xmlAdherente.getNroAdherente() != null ? xmlAdherente.getNroAdherente() + " - " : "").append(xmlAdherente.getRazonSocial());
						row.put("adherente", adhDescripcion.toString());
						row.put("tipoNroDoc", xmlAdherente.getDocumentType().getBusinessPK() + " "
								+ xmlAdherente.getDocumentNumber() + " - "
								+ xmlAdherente.getDocumentProvince().getBusinessPK());
						row.put("tipoOperacion", xmlAdherente.getOperacion());
						row.put("operador", xmlAdherente.getStatus().getOperador());
						row.put("sucursal", xmlAdherente.getNumSucursal());
						row.put("fechaHora", sdf.format(xmlAdherente.getStatus().getFechaCreacion()));
						// estado shows the rejection reason for the state's message key, or N/C.
						String motivo = getMotivo(xmlAdherente.getStatus().getMsg());
						row.put("estado", motivo);

						viewResult.add(row);

						logger.debug("Agregando " + row.toString());
					}
				}
			}
		} catch (Exception ex) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]" + "\n", ex);
			message += ". " + ex.getMessage();
			throw new Exception(message, ex);
		}
		return viewResult;

	}

	/**
	 * Picks the map builder for the wizard step; esquemaFirmaEmpresa, unknown steps and a null
	 * step give an empty map, and the empty string gives the adherent service's full map.
	 */
	protected Map adherenteToHashMapByStep(Adherente adh, String step) throws Exception {
		Map adhMap = CollectionFactory.createMap();

		if ("ingresarSocio".equals(step)) {
			adhMap = this.adherenteToHashMapIngSocio(adh);
		} else if ("informacionContrato".equals(step)) {
			adhMap = this.adherenteToHashMapInfCont(adh);
		} else if ("cuentasSocio".equals(step)) {
			adhMap = this.adherenteToHashMapInfCtaSocio(adh);
		} else if ("cuentasExclusivas".equals(step)) {
			adhMap = this.adherenteToHashMapCtaExclusiva(adh);
		} else if ("operadoresEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapOperadoresEmpresa(adh);
		} else if ("operadoresAdministradoresEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapOperadoresEmpresaAdmin(adh);
		} else if ("atributosCuentasEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapAtributosCtaEmpresa(adh);
		} else if ("esquemaFirmaEmpresa".equals(step)) {
			// this step keeps the empty map
		} else if ("atributosOperadorEmpresa".equals(step)) {
			adhMap = this.adherenteToHashMapAtributosOperEmpresa(adh);
		} else if ("informacionAdicional".equals(step)) {
			adhMap = this.adherenteToHashMapInfoAdicional(adh);
		} else if ("".equals(step)) {
			adhMap = this.adhEJB.toHashMapFull(adh);
		}

		return adhMap;
	}

	/**
	 * Document type and province keys are added only when present.
	 */
	private Map adherenteToHashMapIngSocio(Adherente adh) {
		Map h = CollectionFactory.createMap();
		if (adh.getTipoDoc() != null) {
			h.put("tipoDoc", adh.getTipoDoc().getBusinessPK());
		}
		h.put("nroDoc", adh.getNroDoc());
		if (adh.getProvDoc() != null) {
			h.put("provDoc", adh.getProvDoc().getBusinessPK());
		}
		return h;
	}

	/**
	 * Produces the same keys that guardarContrato and agregarInformacionContrato read, so the
	 * contract step can be shown again with its saved values. Package-dependent keys appear only
	 * when the contract has a package with an id.
	 */
	private Map adherenteToHashMapInfCont(Adherente adh) {
		Map h = CollectionFactory.createMap();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		if (adh.getTipoDoc() != null) {
			h.put("tipoDoc", adh.getTipoDoc().getBusinessPK());
		}
		h.put("nroDoc", adh.getNroDoc());
		if (adh.getProvDoc() != null) {
			h.put("provDoc", adh.getProvDoc().getBusinessPK());
		}
		if ((adh.getAdherentType() != null) && (adh.getAdherentType().getBusinessPK() != null)) {
			h.put("tipo_adherente", adh.getAdherentType().getBusinessPK().toString());
		}

		String auxChannel = null;
		if ((adh.getContract() != null) && (adh.getContract().get_package() != null)
				&& (adh.getContract().get_package().getId() != null)) {
			h.put("paquete", adh.getContract().get_package().getId().toString());
			if (adh.getContract().getPrice() != null) {
				h.put("precio_paquete", adh.getContract().getPrice().toString());
			}
			h.put("contrato_vto_bonif",
					adh.getContract().getBonusDeadline() != null ? adh.getContract().getBonusDeadline().toString() : "");
			if (adh.getContract().getBonusExpirationDate() != null) {
				h.put("contrato_vto_bonif_date", sdf.format(adh.getContract().getBonusExpirationDate()));
			}
			if (adh.getContract().getSalesman() != null) {
				Salesman salesman = retrieveByBusinessPK(this.manager, Salesman.class, adh
						.getContract().getSalesman());
				if ((salesman != null) && (salesman.getChannel() != null)) {
					auxChannel = salesman.getChannel().getBusinessPK();
					h.put("canal_vendedor", auxChannel);
				}
			}
			if (adh.getContract().getBonusPackage() != null) {
				h.put("porcentaje_paquete", adh.getContract().getBonusPackage().toString());
			}
			if (adh.getContract().getBonusOptionalsComponents() != null) {
				h.put("bonifica_opcional", adh.getContract().getBonusOptionalsComponents().toString());
			}
			h.put("vendedor", adh.getContract().getSalesman());
			if (adh.getContract().getAdhesionPrice() != null) {
				h.put("adhesion_costo", adh.getContract().getAdhesionPrice().toString());
			}
			if (adh.getContract().getBonusAdhesion() != null) {
				h.put("adhesion_bonificacion", adh.getContract().getBonusAdhesion().toString());
			}
			h.put("tipo_adhesion", adh.getContract().getAdhesionType());
                        
                        if (adh.getContract().getPromotion() != null) {
                            try {
						h.put("campania_bonificacion", NumberFormaterCBK.format(adh.getContract().getPromotion().getBonusPercentage()));
					} catch (NumberFormaterCBKException e) {
						e.printStackTrace();
					}
				h.put("campania_vigencia", sdf.format(adh.getContract().getPromotion().getExpirationDate()));
				Promotion promo = adh.getContract().getPromotion().getPromotion();
				// campania is rebuilt as '<id>-<validity>-<bonus percent>';
				// agregarCampaniaAContrato reads back only the id part.
				if ((promo.getId() != null) && (promo.getValidity() != null) && (promo.getBonusPercent() != null)) {
					h.put("campania",
							new StringBuffer(promo.getId().toString()).append("-").append(promo.getValidity()
									.toString()).append("-").append(promo.getBonusPercent().toString()).toString());
				}
			}

			Set componentes = adh.getContract().getContractComponents();
			if (componentes != null) {
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					ContractComponent contractComponent = (ContractComponent) iter.next();
					if ((contractComponent != null) && (contractComponent.getOptional() != null)
							&& (contractComponent.getOptional())) {
						if ((contractComponent.getPackageComponent() != null)
								&& (contractComponent.getPackageComponent().getId() != null)) {
							h.put("contratar_" + contractComponent.getPackageComponent().getId().toString(), String
									.valueOf(true));
						}
						if ((contractComponent.getPackageComponent() != null)
								&& (contractComponent.getPackageComponent().getId() != null)
								&& (contractComponent.getPrice() != null)) {
							h.put("precio_" + contractComponent.getPackageComponent().getId().toString(),
									contractComponent.getPrice().toString());
						}
					}
					Set limites = contractComponent.getMaxAuthorizedLimits();
					boolean wasAnError = false;
					if (limites != null) {
						Iterator iterLimtes = null;
						try {
							// Iterating a lazily loaded limit set outside its session throws
							// LazyInitializationException; the component is then reloaded by id
							// and its limits read again.
							iterLimtes = limites.iterator();
						} catch (LazyInitializationException lie) {
							wasAnError = true;
						}

						// the lazy collection could not be read: reload the component
						if (wasAnError) {
							contractComponent = retrieveByPK(this.manager,
									ContractComponent.class, contractComponent.getId());
						}

						limites = contractComponent.getMaxAuthorizedLimits();
						if (limites != null) {
							iterLimtes = limites.iterator();
							while (iterLimtes.hasNext()) {
								Limit limite = (Limit) iterLimtes.next();
								String key = new StringBuffer("limite_").append(
										limite.getCurrency().getBusinessPK().toString()).append("_").append(
										contractComponent.getPackageComponent().getId().toString()).toString();
								// Example: a limit in currency 2 on package component 300 becomes
								// limite_2_300, the key guardarContrato reads.
								h.put(key, limite.getAmount().toString());
							}
						}
					}
				}
			}
		}

		return h;
	}

	/**
	 * For each account whose active flag is null: cuenta_<type>_<number> with the minimum
	 * operators in schema, vincular_<number>_<type> when linked, and orden_<number>_<type> with
	 * the priority. Type and number swap places between the first key and the others.
	 */
	private Map adherenteToHashMapInfCtaSocio(Adherente adh) {
		Map h = CollectionFactory.createMap();
		if (adh.getAccounts() != null) {
			Iterator iter = adh.getAccounts().iterator();
			while (iter.hasNext()) {
				Account cuenta = (Account) iter.next();
				if (cuenta.getActive() == null) {
					String numero = cuenta.getNumeroCuenta();
					String minOperatorsInSchema = ((cuenta.getMinOperatorsInSchema() == null) ? "" : cuenta
							.getMinOperatorsInSchema().toString());
					h.put(new StringBuffer("cuenta_").append(cuenta.getType()).append("_").append(numero).toString(),
							minOperatorsInSchema);

					if (cuenta.getLinked() != null && cuenta.getLinked()) {
						h.put(new StringBuffer("vincular_").append(numero).append("_").append(cuenta.getType())
								.toString(), String.valueOf(true));
					}

					if (cuenta.getPriorityOrder() != null) {
						h.put(new StringBuffer("orden_").append(numero).append("_").append(cuenta.getType())
								.toString(), cuenta.getPriorityOrder().toString());
					}
				}
			}
		}
		return h;
	}

	/**
	 * Each wizard item key saved by guardarCuentasExclusivas comes back with value true, so its
	 * checkbox shows checked.
	 */
	private Map adherenteToHashMapCtaExclusiva(Adherente adh) {
		Map h = CollectionFactory.createMap();
		if ((adh.getAdherentType() != null) && (adh.getAdherentType().getBusinessPK() != null)) {
			h.put("tipo_adherente", adh.getAdherentType().getBusinessPK().toString());
		}
		try {
			Set settings = adh.getWizardItems();
			if (settings != null) {
				for (Iterator iterator = settings.iterator(); iterator.hasNext();) {
					WizardExclusiveAccount setting = (WizardExclusiveAccount) iterator.next();
					h.put(setting.getKey(), String.valueOf(true));
				}
			}
		} catch (LazyInitializationException lex) {
			logger.error("", lex);
		}		
		return h;
	}

	@Override
	public Map obtenerMapaDeOperadoresFirmantes(Long adherenteId, Map loggerMap) throws Exception {
		// Loads the live adherent through the adherent service and returns its signers in the
		// operadoresEmpresa step format.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id",adherenteId);
		Adherente adherente = null;
		Map firmantes = null;
		String executorName = "AltaXMLAdherenteEJB.obtenerMapaDeOperadoresFirmantes";
		try {
			adherente = adhEJB.retreive(adherenteId,loggerMap);
			firmantes = adherenteToHashMapOperadoresEmpresa(adherente);
		}
		catch(Exception e) {
			logger.error ( e,e );
			throw e;
		}
		finally {
			event.save(manager);
		}
		return firmantes;
	}
	
	
	/**
	 * Each active signatory operator gives
	 * operador_firmante_<type>_<number>_<name>_<surname>_<province>_<cuilt> set to true, plus
	 * operador_limite_<currency>_<type>_<number> per daily amount limit.
	 */
	private Map adherenteToHashMapOperadoresEmpresa(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if ((adh.getAdherentType() != null) && (adh.getAdherentType().getBusinessPK() != null)) {
			h.put("tipo_adherente", adh.getAdherentType().getBusinessPK().toString());
		}
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null && operador.getIsSignatory()){
					
					TipoDocumento tipoDoc = operador.getTipoDoc();
					String tipoDocBusinessPK = tipoDoc.getBusinessPK();
			
					Province provinciaEmisora = operador.getProvinciaEmisora();
					String provEmisoraBusinessPK = provinciaEmisora.getBusinessPK(); 
					
					h.put("operador_firmante_" + tipoDocBusinessPK + "_" + 
								operador.getNroDoc() + "_" +
								operador.getName() + "_" +
								operador.getLastName() + "_" +
								provEmisoraBusinessPK + "_" +
								operador.getCuilt(),
							 "true");
					try {
						Set limites = operador.getDailyAmountLimits();
						Iterator iterator = limites.iterator();
						while (iterator.hasNext()) {
							Limit limite = (Limit) iterator.next();
							h.put("operador_limite_" +
									limite.getCurrency().getBusinessPK() + "_" +
									operador.getTipoDoc().getBusinessPK().toString() + "_" +
									operador.getNroDoc() 
									, limite.getAmount().toString());
						}
					} catch (LazyInitializationException lex) {
						logger.error("", lex);
					}		
				}
			}
		}
		return h;
	}

	/**
	 * Sets perfil_<profileId>_<type>_<number> to true for each profile of each active operator;
	 * getPerfiles reads the profile id back from such keys.
	 */
	private Map adherenteToHashMapOperadoresEmpresaAdmin(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null) {
					Set perfiles = operador.getPerfilesEnOperador();
					if (perfiles != null) {
						for (Iterator iterator = perfiles.iterator(); iterator.hasNext();) {
							PerfilEnOperador perfil = (PerfilEnOperador) iterator.next();
							TipoDocumento tipoDoc = operador.getTipoDoc();
							String tipoDocBusinessPK = tipoDoc.getBusinessPK();
							h.put("perfil_" + perfil.getIdProfile() + "_" + 
										tipoDocBusinessPK + "_" +
									operador.getNroDoc(), "true");
						}
					}
				}
			}
		}
		return h;
	}

	@Override
	public Map adherenteToHashMapAtributosCtaEmpresa(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null) {
					Set cuentas = operador.getOperatorAccounts();
					if (cuentas != null) {
						for (Iterator iterator = cuentas.iterator(); iterator.hasNext();) {
							OperatorAccounts cuenta = (OperatorAccounts) iterator.next();
							if (cuenta.getExpirationDate() == null) {
								Account cta = cuenta.getAccount();
								TipoDocumento tipoDoc = operador.getTipoDoc();
								h.put("consulta_" + cta.getNumeroCuenta() 
											+ "_" + tipoDoc.getBusinessPK() 
										 	+ "_" + operador.getNroDoc()
										 	+ "_" + operador.getProvinciaEmisora().getBusinessPK()
										 	+ "_" + cta.getType()
								, cuenta.getIsReadable().toString());
								h.put("opera_" + cta.getNumeroCuenta() 
											+ "_" + tipoDoc.getBusinessPK().toString() 
											+ "_" + operador.getNroDoc()
											+ "_" + operador.getProvinciaEmisora().getBusinessPK()
											+ "_" + cta.getType()
										, cuenta.getIsWritable().toString());
								}
						}
					}
				}
			}
		}
		return h;
	}
	
	/**
	 * Produces the same perfil_ keys as the administrators step.
	 */
	private Map adherenteToHashMapAtributosOperEmpresa(Adherente adh) {
		Map h = CollectionFactory.createMap();
		
		if (adh.getOperadores() != null) {
			Iterator iter = adh.getOperadores().iterator();
			while (iter.hasNext()) {
				Operador operador = (Operador) iter.next();
				if (operador.getActive() == null) {
					Set perfiles = operador.getPerfilesEnOperador();
					if (perfiles != null) {
						for (Iterator iterator = perfiles.iterator(); iterator.hasNext();) {
							PerfilEnOperador perfil = (PerfilEnOperador) iterator.next();
							
							TipoDocumento tipoDoc = operador.getTipoDoc();
							String tipoDocBusinessPK = tipoDoc.getBusinessPK();
							
							h.put("perfil_" + 
									perfil.getIdProfile() + "_" + 
									tipoDocBusinessPK + "_" + 
									operador.getNroDoc() 
							  , "true");
						}
					}
				}
			}
		}
		return h;
	}	
	
	private Map adherenteToHashMapInfoAdicional(Adherente adh) {
		// Returns the keys guardarInformacionAdicional and guardarSucursal read, plus
		// canal_vendedor from the salesman's channel and target_<key> per target; a lazy-loading
		// failure on targets reloads the adherent by id.
		Map h = CollectionFactory.createMap();
		
		//Copiar el canal del vendedor al xml
		String auxChannel = null;
		if (adh.getContract() != null) {
			if (adh.getContract().get_package() != null) {
				if (adh.getContract().get_package().getId() != null) {
					if (adh.getContract().getSalesman() != null){
						Salesman salesman = retrieveByBusinessPK(manager,Salesman.class,adh.getContract().getSalesman());
						if (salesman != null) {
							if (salesman.getChannel() != null) {
								auxChannel = salesman.getChannel().getBusinessPK();
								h.put("canal_vendedor",auxChannel);								
							}
						}
					}
	
				}
			}
		}
		
		if (adh.getSucursal() != null) {
			h.put("codSucursal",adh.getSucursal().getBusinessPK());
		}
		if (adh.getMail() != null) {
			h.put("mail",adh.getMail());
		}
		if (adh.getMaxCertifiablePcs() != null) {
			h.put("limite_certificado", adh.getMaxCertifiablePcs().toString());
		}
		if (adh.getSegment() != null) {
			h.put("segmento", adh.getSegment());
		}
		if (adh.getChannel() != null) {
			h.put("canal", adh.getChannel());
		}
		Set allTargets = adh.getTargets();
		boolean wasAnError = false;
		if (allTargets != null) {
			Iterator iterAllTargets = null;
			try {
				iterAllTargets = allTargets.iterator();
			}
			catch(LazyInitializationException lie) {
				logger.error("",lie);
				wasAnError = true;
			}
			Adherente adherente = adh;
			if (wasAnError) {
				adherente =
					retrieveByPK(manager, Adherente.class, adh.getId());
			}
			allTargets = adherente.getTargets();
			if (allTargets != null) { 
				iterAllTargets = allTargets.iterator();
				while ( iterAllTargets.hasNext() ) {
					NonLocalId target = (NonLocalId)iterAllTargets.next();
					h.put("target_" + 
								(target.getNonLocalKey() != null ? 
									target.getNonLocalKey() : ""), 
								"true");
				}
			}
		}
		
		return h;
	}

	
	@Override
	public void actualizarPerfiles(String idXML, String[] datos_operador, String[] perfiles, Map loggerMap ) throws RemoteException,Exception {
		
		TransactionLogEvent event = null;
		// Updates only the operator's non-administrative profiles and their functions from the
		// selection, puts the operator back on the adherent and stores the new XML. datos_operador
		// holds document type key, then number.
		String executorName = this.getClass().toString() + "guardarAdherente";
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			//Obtenemos el XML
			XMLAdherente xmlAdherente =retrieveByPK(manager, XMLAdherente.class,  new Long(idXML));
	
			//Parseo datos a las clases del dominio de Operador
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			
			actualizarFuncionesDePerfiles(adherente, operador, new Boolean(false), perfiles);			

			adherente.addOperador(operador);
	
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);
			
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			ex.printStackTrace();
			throw ex;
			
		}
		finally {
			event.save(manager);			
		}
		
	}

	
	@Override
	public void actualizarFuncionDeOperador(String idXML, String[] datos_operador, List idFunctions, String idPerfil, Map loggerMap) throws RemoteException, Exception {

		TransactionLogEvent event = null;
		// For the functions one profile offers, grants selected administrable ones the operator
		// lacks, and removes deselected ones the operator has when they are administrable, visible
		// and their component type key is not Administración.
		String executorName = this.getClass().toString() + "actualizarFuncionDeOperador";

		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			
			//Obtenemos el XML
			XMLAdherente xmlAdherente =retrieveByPK(manager, XMLAdherente.class,  new Long(idXML));
	
			//Parseo datos a las clases del dominio de Operador
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
			String[] perfil = new String[1];
			perfil[0] = idPerfil;
			Map funcionesDelPerfil = obtenerFuncionesSegunPerfiles( adherente, perfil);
			List funciones =(List) funcionesDelPerfil.get("visibleFunctions");
			// Non-visible functions are appended to the visible list so both are handled in one
			// pass.
			funciones.addAll((List) funcionesDelPerfil.get("nonVisibleFunctions"));
			String idFunction = null;
			Set funcionesOperador = operador.getFunctionsOperator();
			
			for( Iterator i=funciones.iterator(); i.hasNext(); ){	
				HashMap funcionMap = (HashMap) i.next();
				idFunction = (String) funcionMap.get("funcion_id");
				// funcion_id must be numeric; rows from obtenerFuncionesSegunPerfiles carry the
				// plain id.
				Function function = retrieveByPK(manager, Function.class, new Long(idFunction));

				if (idFunctions.contains(idFunction)) {
					if (!existeFuncion(funcionesOperador, function)) {
						if( function.getAdministrable() ) agregarFuncionAOperador(new Long(idFunction), operador);
					}
				}
				else {
					if (existeFuncion(funcionesOperador, function))
					{	
						if (!function.getComponent().getComponentType().getBusinessPK().equals("Administración") 
								&& function.getAdministrable() && function.getVisible()) {
							operador.removeFuncion(new Long(idFunction));
						}
					}
				}
			}
			
			adherente.addOperador(operador);
	
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);
			
		}
		catch (Exception ex){
			event.log("error", ex.getMessage());
			logger.error("",ex);
			throw ex;
			
		}
		finally {
			event.save(manager);			
		}
	}
	
	/**
	 * Obtiene los las funciones de un operador para el perfil indicado
	 */
	@Override
	public List getDatosFuncionDeOperador(String idXml, String opTDoc, String opNDoc, String[] perfiles, Map loggerMap) throws Exception {
		// Only perfiles[0] is used: its functions that the operator already has, that are enabled
		// and that the adherent's package includes come back as rows marked preselected, sorted by
		// component type and name.
		TransactionLogEvent event = null;
		String executorName = this.getClass().toString() + "getDatosFuncionDeOperador";
		List datosFunciones = CollectionFactory.createList();
		try {
			event = loggerEJB.getTransactionLogEvent(loggerMap);
			XMLAdherente xmlAdherente =retrieveByPK(manager, XMLAdherente.class,  new Long(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Operador operador = adherente.obtainOperadorByDocument(opTDoc, opNDoc);
			Set funciones = operador.getFunctionsOperator();
			String idFunction = null;
					
			//Obtenemos las funciones del primer perfil 
			String idProfile = perfiles[0];
			OperatorProfile profile = retrieveByPK(manager, OperatorProfile.class, new Long(idProfile));
			Set functions = profile.getFunctions();
			Iterator iterator = functions.iterator();
			while (iterator.hasNext()) { 		
				//obtengo el componente a partir de la función
				Function funcion = ((FunctionOperatorProfile) iterator.next()).getFunction();
				if (existeFuncion(funciones, funcion))
				{
					//Si el componente no está en el paquete la funcion(if) no debe ser presentada
	         		PackageComponent packageComponent = adhEJB.obtainPackageComponent(adherente, funcion.getComponent());
					//Obtenemos el id de las funciones del componente si esta en el paquete
					//Ids de las funciones que están incluidas dentro del paquete asociado a un Adherente		
					List functionsInPackageComponent = null;
					if (packageComponent != null)
						functionsInPackageComponent = getFunctionsIdsContained(packageComponent);
					if (funcion.getEnabled() && functionsInPackageComponent!=null &&
							functionsInPackageComponent.contains(funcion.getId())){
		         
						Map functionMap = CollectionFactory.createMap();
						functionMap.put("tipo_componente",funcion.getComponent().getComponentType().getBusinessPK());
						functionMap.put("componente_codigo",funcion.getComponent().getCode());
						functionMap.put("componente_nombre",funcion.getComponent().getName());
						functionMap.put("requiere_limite", funcion.getComponent().getLimit().toString() );
						functionMap.put("componente_id", funcion.getComponent().getId().toString());
						functionMap.put("funcion_id", funcion.getId().toString());
						functionMap.put("funcion_codigo", funcion.getDescription());
						functionMap.put("funcion_preselected", "true");
		         	
						Function functionFromDB = 
							retrieveByPK(
									manager, Function.class, funcion.getId());
						
						functionMap.put("funcion_visible", 
								functionFromDB.getVisible() != null ? 
										functionFromDB.getVisible().toString() : 
									Function.visibleDefaultValue.toString());
		         	
						datosFunciones.add(functionMap);
					}
				}
			}
			
			Collections.sort(datosFunciones, new HashMapComparator("tipo_componente", "componente_nombre"));
			
			return datosFunciones;
		}
		catch(Exception ex) {
			logger.error("",ex);
			throw ex;
		}
	}		
	
	@Override
	public void guardarCambiosOperador(String idXml, Map loggerMap, String operadorInvolucrado) throws RemoteException,
			Exception {
		// Appends the AUTORIZAR state to the draft, sets the matching adherent status on the
		// inflated adherent and stores both the draft and that adherent.
		logger.info("Actualizando adherente [" + idXml + "].........." );
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Actualizando Adherente");
		event.log("xml-adherente-id", idXml);
		String executorName = "XMLAdherenteEJB.guardarCambiosOperador";

		try {
			logger.info("Activando Adherente [" + idXml + "].........." +
						"Buscando Adherente en XML");
			
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));

			TipoAccion action = getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR);
			xmlAdherente.addStatus(settings.obtenerEstado(action, operadorInvolucrado));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());			
			EstadoAdherente estado = settings.obtenerEstadoAdherente(action);
			adherente.setStatus(estado);
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());  
			store(manager, xmlAdherente);
			store(manager, adherente);
			
			logger.info("Actualizando Adherente [" + idXml + "].........." +
						"[OK]" );
		} 
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("Actualizando Adherente [" + idXml + "].........." +
						"[FAIL] ERROR: " + ex.getMessage(),ex );
			throw ex;

		} 
		finally {
			event.save(manager);
		}		
		
	}
	
	/**
	 * Compares function ids as strings, resolving each operator function through the function
	 * service; true on the first match.
	 */
	private boolean existeFuncion(Set funciones, Function funcion){
		// verifico si ya existe la funcion en el operador
		for (Iterator i = funciones.iterator(); i.hasNext();){
			FunctionOperator funcionOperador = (FunctionOperator) i.next();
			Function function = fsl.getFunction(funcionOperador);
			if (function.getId().toString().equals(funcion.getId().toString())){
				return true;
			}
		}
		return false;
	}

	
	@Override
	public void setState(String idXml, Map loggerMap, String operadorInvolucrado, Long action) throws Exception {
		// Appends the state for the given action after copying the package id from the XML; the
		// XML itself is not rewritten.
		logger.info("Actualizando adherente [" + idXml + "].........." );
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "Actualizando stado de Adherente");
		event.log("xml-adherente-id", idXml);
		String executorName = "XMLAdherenteEJB.setAuthorizedState";
	
		try {
			logger.info("Activando Adherente [" + idXml + "].........." +
						"Buscando Adherente en XML");
			
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());
			TipoAccion actionType = 
				getTipoAccion(action);
			xmlAdherente.addStatus(
					settings.obtenerEstado(actionType, operadorInvolucrado));
			store(manager, xmlAdherente);
			logger.info("Actualizando Adherente [" + idXml + "].........." +
						"[OK]" );
		} 
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("Actualizando Adherente [" + idXml + "].........." +
						"[FAIL] ERROR: " + ex.getMessage(),ex );
			throw ex;
		} 
		finally {
			event.save(manager);
		}		
	}

	private AnularOperationServiceLocal getCancelOperationService() throws ServiceException
	{
		return (AnularOperationServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
				AnularOperationService.class);
	}

	private ContratoServiceLocal getContratoService() throws ServiceException {
		return (ContratoServiceLocal ) ServiceLocator.getInstance().getLocalEJBInstance(
				ContratoService.class);
	}



}

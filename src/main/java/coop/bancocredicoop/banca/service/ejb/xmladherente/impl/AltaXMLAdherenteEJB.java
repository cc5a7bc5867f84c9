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

@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria
   implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal
{
   private static final long serialVersionUID = 1L;
   protected static String LOG_HEAD = "bcclbiservices - ";

   private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);

   
   @PersistenceContext(unitName="A0") private EntityManager manager;
   @EJB(mappedName="MessageManagerServiceEJB/local") private MessageManagerServiceLocal mfm;
   @EJB(mappedName="AdherenteServiceEJB/local") protected AdherenteServiceLocal adhEJB;
   @EJB(mappedName="LoggerServiceEJB/local") protected LoggerServiceLocal loggerEJB;
   @EJB(mappedName="AltaXMLAdherenteSettingsServiceEJB/local") protected AltaXMLAdherenteSettingsServiceLocal settings;
   @EJB(mappedName="FullObjectRetrieverServiceEJB/local") protected FullObjectRetrieverServiceLocal retriever;
   @EJB(mappedName="SequenceServiceEJB/local") private SequenceServiceLocal sequencer;
   @EJB(mappedName="ScheduleServiceEJB/local") private ScheduleServiceLocal scheduleEJB;
   @EJB(mappedName="FunctionServiceEJB/local") private FunctionServiceLocal fsl;
   
   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#validarIngreso(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Map)
    */
   @Override
   public ArrayList validarIngreso(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String sessionId, Map loggerMap) throws Exception
   {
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
         // The document is checked without an adherent number, so every draft the query returns
         // for this document counts toward the blocked check.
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
         // The original exception is rethrown after its message is recorded in the event, and the
         // finally block still saves the event.
         throw ex;
      } finally {
         // The event is saved whether validation passes or throws, so every attempt leaves a log
         // entry.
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
      String operation = null;
      List list = null;
      Map parameters = CollectionFactory.createMap();
      boolean flag = true;
      String executorName = "XMLAdherenteEJB.esPosibleCrearAdherente";
      try {
         logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....");
         NamedQuery query = new NamedQuery(XMLAdherente.class, "alta.xml.adherente.find.by.doc.type.and.number.and.idAdhMF");
         
         parameters.put("docType", tipoDocumento);
         parameters.put("docNumber", numeroDocumento);
         parameters.put("docProv", provinciaDocumento);
         parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
         parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
         // A null adherent number is bound as is; the loop below then checks every draft found for
         // this document.
         parameters.put("idAdhMF", nroAdherente);
         query.setParameters(parameters);
         
         operation = "Executing NamedQuery =" + query.getQueryName() + "\nParameters =" + parameters;
         logger.info("Viendo si es posible crear adherente (Se fija si esta bloqueado).....Ejecutando Query");
         list = select(this.manager, query);
         logger.info(LOG_HEAD + operation + ".............[ OK ]\n");
         if ((list != null) && (list.size() > 0)) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
               XMLAdherente xml = (XMLAdherente)i.next();
               // With no adherent number every draft returned by the query is checked; otherwise
               // only drafts whose own number equals it are checked, and drafts without a number
               // are skipped.
               if ((nroAdherente == null) || ((xml.getNroAdherente() != null) && (xml.getNroAdherente().equals(nroAdherente)))) {
                  // Each matching draft overwrites the flag, so the result reflects only the last
                  // matching draft in list order, not whether any of them is blocked; an empty or
                  // null list leaves the flag true.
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
         // Any failure, including one in the blocked check, is wrapped in a generic Exception that
         // lists the query parameters.
         throw new Exception("No se puede encontrar el XMLAdherente con los parameteros=" + parameters, ex);
      }
   }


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
         // Both state parameters are bound to the "en confeccion" constant, so this query can
         // match only drafts in that state, unlike the one in esPosibleCrearAdherente, which also
         // binds the pending-authorization state.
         parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
         query.setParameters(parameters);

         message = "Executing NamedQuery =" + query.getQueryName() + "Parameters =" + parameters;
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........Ejecutando query");
         List list = select(this.manager, query);
         logger.info("Buscando Adherente en Estado de Confeccion (" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + ")........Buscando");
         if ((list != null) && (list.size() > 0)) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
               // The draft is held in the method-level variable, but the method returns null when
               // no draft passes the check below, never the last one read.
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
         // Left-pads the document number with zeros to 11 characters, e.g. "12345678" becomes
         // "00012345678"; a value already 11 or more characters long passes through unchanged, and
         // a null number fails here with a NullPointerException.
         while (nroDoc.length() < 11) {
            nroDoc = "0" + nroDoc;
         }
         input.put("NRO-DOC", nroDoc);
         input.put("COD-PCIA", provinciaDocumento);

         logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......Enviando mensaje");
         Collection output = sendDatosSocioMessageARCO(input, event);

         logger.info("Buscando datos personales en ARCO [" + tipoDocumento + ", " + numeroDocumento + ", " + provinciaDocumento + "]......Revisando datos obtenidos");
         if (output != null) {
            // Only the first record of the host reply is read; an empty collection throws
            // NoSuchElementException, and a null collection yields an empty result map rather than
            // an error.
            HashMap out = (HashMap)output.iterator().next();
            String error = out.get("MJE-ERROR").toString().trim();

            // A non-blank error text from the host is rethrown as the ApplicationException
            // message, so callers get the host's own text.
            if (!error.equals("")) {
               throw new ApplicationException(error, new ElementNotFoundException());
            }
            // The second replace has the same arguments as the first and changes nothing further.
            String apellido = out.get("APELLIDO").toString().trim().replace('#', 'N').replace('#', 'N');
            String nombre = out.get("NOMBRE").toString().trim().replace('#', 'N').replace('#', 'N');
            result.put("name", apellido + " " + nombre);
            result.put("operador_apellido", apellido);
            result.put("operador_nombre", nombre);
            result.put("direccion", out.get("CALLE").toString().trim() + " Nro: " + out.get("NUMERO").toString().trim() + " Piso: " + out.get("PISO").toString() + " Dpto: " + out.get("DEPARTAMENTO").toString().trim());

            result.put("cp", out.get("CP").toString().trim());
            result.put("CUIT", out.get("CUIT").toString().trim());
            result.put("localidad", out.get("localidad").toString().trim());
            // Parsing through Long drops leading zeros from the area code and the number before
            // "(0" is prefixed, e.g. area "011" and number "0045678" give "(011) 45678"; a
            // non-numeric value throws NumberFormatException.
            result.put("telefono", "(0" + new Long(out.get("TELEFONOAREA").toString().trim()).toString() + ") " + new Long(out.get("TELEFONONRO").toString()).toString());

            result.put("codigo_provincia", out.get("PROVINCIA").toString());
            result.put("pais", out.get("PAIS").toString());

            // The province code from the reply must map to an existing Province, otherwise
            // getDescription throws a NullPointerException.
            Province provincia = (Province)retrieveByBusinessPK(this.manager, Province.class, out.get("PROVINCIA").toString());
            
            result.put("provincia", provincia.getDescription());
            // An unknown branch code falls back to branch "001"; Long.decode reads a value with a
            // leading zero as octal, so a code such as "08" throws NumberFormatException, and the
            // fallback itself assumes branch 1 exists.
            Sucursal sucursal = (Sucursal)retrieveByBusinessPK(this.manager, Sucursal.class, Long.decode(out.get("sucursal").toString()));
            if (sucursal == null) {
               sucursal = (Sucursal)retrieveByBusinessPK(this.manager, Sucursal.class, Long.decode("001".toString()));
               result.put("codSucursal", "001".toString());
               result.put("sucursal", "001".toString() + " - " + sucursal.getDescription());
            } else {
               result.put("codSucursal", out.get("sucursal").toString());
               result.put("sucursal", out.get("sucursal").toString() + " - " + sucursal.getDescription());
            }
            // The caller's document values are echoed back unpadded, under the shared constant
            // keys, rather than the padded number sent to the host.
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
         // Saved on success and on failure alike, so a failed lookup still leaves the error in the
         // transaction log.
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
      Collection output = null;
      try {
         // The reply from the host is returned as it comes, so null passes through to the caller.
         output = this.mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.SOCIO"), event);
      } catch (Exception e) {
         // Any send failure, including a timeout or a refused connection, becomes
         // "no.connection.available"; the call is not retried despite the log text.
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
      return getPerfilesOperador(idXml, tipoDoc, nroDoc, null, loggerMap);
   }

   
   /* (non-Javadoc)
    * @see coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService#getPerfilesOperador(java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean, java.util.Map)
    */
   @Override
   public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc, Boolean esAdministracion, Map loggerMap)
      throws Exception
   {
      TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
      event.log("xml-adherente-id", idXml);
      logger.info("Buscando perfiles operador [" + idXml + "]........");
      
      String executorName = "XMLAdherenteEJB.getPerfilesOperador";
      List idsPerfiles = new LinkedList();

      try {
         // The XML id is parsed with Long.decode, so "010" is read as 8; the stored XML is turned
         // back into an Adherente to read its operators.
         XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(this.manager, XMLAdherente.class, Long.decode(idXml));

         Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
         Set operadores = adherente.getOperadores();
         Operador operador = null;
         Iterator iter = operadores.iterator();

         // If several operators share the document type and number, the last one met while
         // iterating wins; if none matches, operador stays null and the helper below throws a
         // NullPointerException.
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
    * Never returns null; an operator with no profile set gives an empty set.
    */
   private Set getPerfilesOperador(Operador operador, Boolean esAdministracion)
   {
      Set perfilesTipo = CollectionFactory.createSet();
      Set perfiles = operador.getPerfilesEnOperador();
      if (perfiles != null) {
         Iterator iter = perfiles.iterator();
         while (iter.hasNext()) {
            PerfilEnOperador thisPerfil = (PerfilEnOperador)iter.next();

            // A null flag keeps every profile; otherwise only profiles whose administration flag
            // equals it are kept, so profiles with a null flag are dropped.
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
      // Looks the adherent service up through the locator instead of the injected field, then
      // delegates to the overload that takes an Adherente.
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
      // The id is parsed with Long.decode, so a leading zero makes it octal and a non-numeric id
      // throws NumberFormatException; a missing record makes getXml fail.
      XMLAdherente xmlAdherente = (XMLAdherente)retrieveByPK(this.manager, XMLAdherente.class, Long.decode(idXML));
      return getCuentasARCO((Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml()), loggerMap);
   }



}

package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.utils.diff.AdherenteComparator;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService
    implements XMLAdherenteService, XMLAdherenteServiceLocal {

    private static String LOG_HEAD = "bcclbiservices - ";

    private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    @EJB(mappedName = "AdherenteServiceEJB/local")
    private AdherenteServiceLocal adhEJB;

    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;

    public boolean canBeAuthorized(Long xmlAdherenteId, String sessionId) throws Exception {
        String message = "Searchig XMLAdherente id=" + xmlAdherenteId;
        XMLAdherente xmlAdherente = null;
        boolean flag = false;
        String executorName = "XMLAdherenteEJB.canBeAutorized";
        try {
            xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, xmlAdherenteId);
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
                            (com.dorberio.cbank.domain.component.Package) retrieveByPK(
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
        XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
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
        return (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, businessPKTipoAccion);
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
}

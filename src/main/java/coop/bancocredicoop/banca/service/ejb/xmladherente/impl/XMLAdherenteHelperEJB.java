/*
 * Helper operations over XMLAdherente records, which hold a current and an original XML form of an
 * adherente. The operations are: rebuilding an Adherente object from either XML form, converting
 * an Adherente back to XML, building status entries, and saving a modified XML with a
 * pending-authorization status and the blocked flag set. Lookups run named queries on the A0
 * persistence unit, either by document data or by adherente id with the en-confeccion and
 * pending-authorization state keys as parameters. Locking for a modification is delegated to the
 * individual alta bean found through ServiceLocator. The only shared state is the entity manager
 * and a converter instance.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.adherente.ModificacionPaqueteAdherenteDTO;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

@Stateless
@Remote(XMLAdherenteHelperService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteHelperServiceEJB/remote")
@Local(XMLAdherenteHelperServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteHelperServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteHelperEJB extends PersistenceService implements XMLAdherenteHelperService,
        XMLAdherenteHelperServiceLocal {

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * Converter singleton used by convertirAdherenteAXML; generarAdherenteDesdeXML fetches the
     * instance again instead of using this field.
     */
    private XMLConverter xmlConverter = XMLConverter.getInstance();
    private static Logger logger = Logger.getLogger(XMLAdherenteHelperEJB.class);

    /**
     * Rebuilds an Adherente from the XML record whose numeric id is given as text; a non-numeric
     * id makes new Long throw NumberFormatException. Returns null when the chosen XML column is
     * null.
     */
    @Override
    public Adherente generarAdherenteDesdeXML(String idXml, String xmlStringType, boolean cacheRefresh) {
        Adherente adherente = null;
        // Passing a Long picks the primary-key overload, which goes through retrieve, not the
        // String overload that runs the by-adherente query.
        XMLAdherente xmlAdh = obtenerXMLAdherente(new Long(idXml));
        // Only the exact string xmlOriginal selects the original XML; any other value, null
        // included, selects the current XML. Putting the literal first means a null argument
        // cannot throw.
        if ("xmlOriginal".equals(xmlStringType)) {
            if (xmlAdh.getXmlOriginal() == null) {
                return adherente;
            }
            // cacheRefresh is passed unchanged to the converter's generateFromXML.
            adherente =
                    (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdh.getXmlOriginal(), cacheRefresh);
        } else {
            if (xmlAdh.getXml() == null) {
                return adherente;
            }
            adherente =
                    (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdh.getXml(), cacheRefresh);

        }

        // busco los ContractComponent y traigo sus componentes y limites
        // correspondientes
        if (adherente.getContract() != null) {
            // Raw iterators, so each element is cast; a contract with no components skips the
            // loop.
            Iterator contractCompIt = adherente.getContract().getContractComponents().iterator();
            while (contractCompIt.hasNext()) {
                ContractComponent contractComponent =
                        (ContractComponent) contractCompIt.next();
                // The returned keys are discarded. The calls only walk from each contract
                // component to its component, and from each bank limit to its currency and limit
                // type, so those referenced objects are reached before the adherente is returned.
                contractComponent.getPackageComponent().getComponent().getBusinessPK();
                Iterator limIt = contractComponent.getPackageComponent().getBankLimits().iterator();
                while (limIt.hasNext()) {
                    Limit limit = (Limit) limIt.next();
                    limit.getCurrency().getBusinessPK();
                    limit.getLimitType().getBusinessPK();
                }

            }
        }
        return adherente;
    }

    @Override
    public String convertirAdherenteAXML(Adherente adh) {
        return xmlConverter.convertToXML(adh);
    }

    /**
     * Builds a status entry stamped with the current time, resolving both the state and the action
     * from their business keys. It is not stored here, so the caller must attach it to a record,
     * as persistirXmlAdherente does.
     */
    @Override
    public EstadoXMLAdherente crearEstadoXMLAdherente(Long estado, Long accion, String operador) {
        EstadoXMLAdherente estadoXMLadherente = new EstadoXMLAdherente();
        estadoXMLadherente.setFechaCreacion(new Date());
        estadoXMLadherente.setTipoEstado(retrieveByBusinessPK(manager, TipoEstado.class, estado));
        estadoXMLadherente.setTipoAccion(retrieveByBusinessPK(manager, TipoAccion.class, accion));
        estadoXMLadherente.setOperador(operador);
        return estadoXMLadherente;
    }

    /**
     * Locks the adherente for a MODIFICACION through the individual alta bean, identifying it by
     * document type, number and issuer plus the adherente id. Returns that bean's String result;
     * exceptions from the lookup or the call propagate.
     */
    @Override
    public String bloquearXMLAdherente(ModificacionPaqueteAdherenteDTO mpaDTO, String sessionId,
        String operadorInvolucrado, String sucursalOperadorInvolucrado, Map loggerMap) throws Exception {
    // Only the razon social is passed along, under the key name.
    Map datosAdherente = CollectionFactory.createMap();
    datosAdherente.put("name", mpaDTO.getRazonSocialAdh());

    // The bean is fetched by its service interface class and cast to the local interface, so an
    // object lacking that interface would raise ClassCastException here.
    AltaXMLAdherenteIndividuoServiceLocal altaXmlAdherente =
                    (AltaXMLAdherenteIndividuoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                            AltaXMLAdherenteIndividuoService.class);
    return altaXmlAdherente.bloquearAdherente(mpaDTO.getTipoDocAdh(), mpaDTO.getNroDocAdh(),
                    mpaDTO.getEmiDocAdh(), "MODIFICACION", sessionId, mpaDTO.getIdAdh(),
		    operadorInvolucrado, sucursalOperadorInvolucrado, datosAdherente,
                    loggerMap);
    }

    /**
     * Overwrites the current XML of record idXml, appends a PENDIENTE_AUTORIZACION status with
     * action AUTORIZAR for the operator, marks the record blocked and links the package id, then
     * stores it. With no transaction attribute, the container default REQUIRED applies and these
     * steps join the caller's transaction.
     */
    @Override
    public void persistirXmlAdherente(String sAdhXml, String operadorInvolucrado, Long idPaq, Long idXml) {
        XMLAdherente xmlAdh = obtenerXMLAdherente(idXml);
        // Only the current XML is replaced; the original XML column is left as it was.
        xmlAdh.setXml(sAdhXml);
        xmlAdh.addStatus(crearEstadoXMLAdherente(PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION,
                PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR, operadorInvolucrado));
        xmlAdh.setBloqued(new Boolean(true)); //bloqueado en modificacion
        xmlAdh.setPaqueteAdherente(idPaq);
        // store runs last so the record is written with the new XML, status, flag and package id.
        store(manager, xmlAdh);
    }

    @Override
    public boolean xmlAdhEnEstadoActualizacion(Long idAdh) throws Exception {
        return adhBloqueadoParaModificar(idAdh);
    }

    @Override
    public XMLAdherente obtenerXMLAdherente(Long idXml){
        return retrieve(idXml);
    }

    /**
     * Builds a default logging context with zero ids, empty strings, logLevel 2 and a null legajo.
     */
    @Override
    public Map buildLoggerMap() {
        Map loggerMap = CollectionFactory.createMap();
        loggerMap.put("operatorId", "0");
        loggerMap.put("nroAdherente", "0");
        loggerMap.put("adherenteID", new Long(0));
        loggerMap.put("sessionId", new Long(0));
        loggerMap.put("componentCode", "");
        loggerMap.put("fileName", "");
        loggerMap.put("logLevel", "2");
        loggerMap.put("nroDocumento", "");
        loggerMap.put("legajo", null);
        loggerMap.put("tipoDocumento", "");
        loggerMap.put("terminalName", "");
        // This second fileName put replaces the empty one above, giving today's date in
        // DATE_FORMAT_PLAIN_INVERSE followed by -AltaAutomatica.
        loggerMap.put("fileName", DateUtils.getDateTimeFormat(DateUtils.getToday(),
                DateUtils.DATE_FORMAT_PLAIN_INVERSE)
                +"-AltaAutomatica");
        return loggerMap;
    }

    /**
     * Finds the record by document type key, document number and issuing province key. When
     * several rows match, only the first is returned, and null when none do. Errors are logged and
     * rethrown.
     */
    @Override
    public XMLAdherente obtenerXMLAdherente(String tipoDocBPK, String nroDoc, String provDocBPK) throws Exception {
        XMLAdherente xmlAdherente = null;
        try {

            //Ejecuta Query
            NamedQuery query = new NamedQuery(Adherente.class, "buscar.por.tdoc.ndoc.emisor");
            Map parameters = CollectionFactory.createMap();
            parameters.put("docType", tipoDocBPK);
            parameters.put("docNumber", nroDoc);
            parameters.put("docProv", provDocBPK);
            query.setParameters(parameters);

            List resultado = select(manager, query);
            if (!resultado.isEmpty() && resultado != null) {
                // The named query is declared on Adherente but each row is cast to XMLAdherente; a
                // row of another type throws ClassCastException, which the catch logs and
                // rethrows.
                xmlAdherente = (XMLAdherente) resultado.get(0);
            }
        }catch (Exception ex){
            logger.error("Excepcion en metodo obtenerXMLAdherente - " + ex.getMessage(), ex);
            throw ex;
        }
        return xmlAdherente;
    }

    /**
     * Looks up by adherente id, passing the text id together with the EN_CONFECCION and
     * PENDIENTE_AUTORIZACION state keys as query parameters. Returns the first row, or null when
     * there is none.
     */
    @Override
    public XMLAdherente obtenerXMLAdherente(String idAdh) throws Exception {
        XMLAdherente xmlAdherente = null;
        try {

            //Ejecuta Query
            NamedQuery query = new NamedQuery(Adherente.class, "xml.adherente.find.by.id");
            Map parameters = CollectionFactory.createMap();
            parameters.put("idAdh", idAdh);
            parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
            query.setParameters(parameters);

            List resultado = select(manager, query);
            if (!resultado.isEmpty() && resultado != null) {
                xmlAdherente = (XMLAdherente) resultado.get(0);
            }
        }catch (Exception ex){
            logger.error("Excepcion en metodo obtenerXMLAdherente - " + ex.getMessage(), ex);
            throw ex;
        }
        return xmlAdherente;
    }

    /**
     * Answers true when the query finds at least one XML record for the adherente with the two
     * state keys. It starts true and turns false only on an empty result. Unlike the String lookup
     * above, the query is named on XMLAdherente and the id is a Long.
     */
    @Override
    public boolean adhBloqueadoParaModificar(Long idAdh) throws Exception{
        boolean resultado = true;
        try {
            //Ejecuta Query
            NamedQuery query = new NamedQuery(XMLAdherente.class, "xml.adherente.find.by.id");
            Map parameters = CollectionFactory.createMap();
            parameters.put("idAdh", idAdh);
            parameters.put("estadoEnConfeccion", PKConstants.ESTADO_ADHERENTE_EN_CONFECCION);
            parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
            query.setParameters(parameters);

            List resultadoLista = select(manager, query);
            if (resultadoLista.isEmpty() || resultadoLista == null) { // no lo encontro y no lo bloqueo previamente
                resultado = false;
            }
        }catch (Exception ex){
            logger.error("Excepcion en metodo obtenerXMLAdherente - " + ex.getMessage(), ex);
            // Rethrown after logging, so a query failure reaches the caller instead of being read
            // as not blocked.
            throw ex;
        }
        return resultado;
    }

    /**
     * Primary-key lookup used by obtenerXMLAdherente(Long), and through it by
     * generarAdherenteDesdeXML and persistirXmlAdherente.
     */
    @Override
    public XMLAdherente retrieve(Long idXml) {
        return retrieveByPK(manager, XMLAdherente.class, idXml);
    }

    /**
     * The text id is parsed with new Long, so a non-numeric value throws NumberFormatException
     * before any lookup.
     */
    @Override
    public XMLAdherente retrieve(String idXml) {
        return retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
    }

}

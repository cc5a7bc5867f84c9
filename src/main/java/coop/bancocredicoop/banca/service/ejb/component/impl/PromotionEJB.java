/*
 * Stateless EJB that creates, updates, lists and looks up Promotion entities through persistence
 * helpers inherited from PersistenceService, published under local and remote JNDI names. The
 * public store, search and searchAll methods first write their input map to a TransactionLogEvent.
 * They then do the persistence work in a try block whose flag tells the finally block whether to
 * report an unclosed session to loggerEJB. store builds or loads a Promotion from string values in
 * a map, search and searchAll return entities converted with toHashMap, and the obtenerCampania
 * methods run named queries returning one Promotion or null.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Remote(value = PromotionService.class)
@Local(value = PromotionServiceLocal.class)
@Stateless
@RemoteBinding(jndiBinding = "PromotionServiceEJB/remote")
@LocalBinding(jndiBinding = "PromotionServiceEJB/local")
public class PromotionEJB extends PersistenceService implements
        PromotionService, PromotionServiceLocal {

    /**
     * Persistence context of unit A0, used by every retrieve, store, select and query call here
     * and by each TransactionLogEvent.save, so audit entries and promotion writes share one entity
     * manager.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager entityManager;

    private static String LOG_HEAD = "bcclbiservices - ";

    /**
     * Supplies the TransactionLogEvent for a caller's loggerMap and receives the unclosed-session
     * reports from the finally blocks.
     */
    @EJB
    private LoggerServiceLocal loggerEJB;
    private Logger logger = Logger.getLogger(PromotionEJB.class);

    public void edit(final Map promotionMap, final Map loggerMap) throws Exception {

    }

    /**
     * The map is logged before the try block, so a logging failure propagates as is, neither
     * wrapped nor reported as an unclosed session. message names the step in progress, so a
     * failure line reads Creating Promotion or Storing Promotion depending on where it broke.
     */
    public void store(final Map promotionMap, final Map loggerMap) throws Exception {

        logStoreTransaction(promotionMap, loggerMap);
        boolean wasClosedTransaction = false;
        String message = null;

        try {

            message = "Creating Promotion";
            Promotion promotion = createPromotion(promotionMap, message);

            message = "Storing Promotion";
            wasClosedTransaction = storePromotion(message, promotion);

        } catch (Exception e) {

            wasClosedTransaction = true;
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            // Every failure, including the IllegalArgumentException for a bad expiration date,
            // reaches the caller wrapped in a plain Exception.
            throw new Exception(e);

        } finally {

            // Both the success path and the catch set the flag, so this branch runs only when
            // something that is not an Exception, such as an Error, escapes the try.
            if (!wasClosedTransaction) {

                loggerEJB.loggerSessionNotClosed("PromotionEJB.store");

            }
        }

    }

    private void logStoreTransaction(final Map promotionMap, final Map loggerMap)
            throws Exception {

        TransactionLogEvent event = loggerEJB
                .getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar", promotionMap);
        event.save(entityManager);

    }

    /**
     * If store throws, the method leaves by exception, so it only ever returns true.
     */
    private boolean storePromotion(String message, Promotion promotion) {

        store(entityManager, promotion);
        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        return true;

    }

    /**
     * A missing or empty id means a new Promotion built from the whole map. Any other id must
     * parse as a decimal long, or new Long throws NumberFormatException, and it loads the stored
     * row, whose fields are then overwritten. The update path reads only promotionExpirationDate,
     * description, validity and bonusPercent. The last three must be present because toString is
     * called on them, and an absent or empty expiration date leaves the stored date unchanged.
     */
    private Promotion createPromotion(final Map promotionMap,
            String message) {

        String id = (String) promotionMap.get("id");
        Promotion promotion;

        if (id == null || id.equals("")) {

            promotion = new Promotion(promotionMap);

        } else {

            promotion = retrieveByPK(entityManager, Promotion.class, new Long(id));

            String expirationDateString = (String) promotionMap.get("promotionExpirationDate");

			if (expirationDateString != null && !expirationDateString.equals("") ) {

                // Text not fitting the day/month/year pattern raises ParseException, rethrown
                // unchecked so this method needs no throws clause.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date myDate = null;

                try {
                    myDate = new Date(sdf.parse(expirationDateString).getTime());
                } catch (ParseException pe) {
                    throw new IllegalArgumentException(pe);
                }

                promotion.setExpirationDate(myDate);
            }

            promotion.setDescription(promotionMap.get("description").toString());
            // Long.decode accepts decimal, 0x-prefixed hex and 0-prefixed octal, so a validity of
            // 010 is stored as 8 and 0x10 as 16.
            promotion.setValidity(Long.decode(promotionMap.get("validity").toString()));
            // Parsed by Double's string parser, so the decimal separator is a dot: 12.5 works,
            // while 12,5 throws NumberFormatException.
            promotion.setBonusPercent(new Double(promotionMap.get("bonusPercent").toString()));
        }

        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        return promotion;

    }

    public void delete(long idCampania, final Map loggerMap) throws BusinessException,
            Exception {

        logger.info(new StringBuilder().append(LOG_HEAD).append(
                "PromotionEJB.delete").append(".............[ FAIL ]\n")
                .toString());
        throw new UnsupportedOperationException();

    }

    /**
     * Joins the caller's transaction or starts one. searchParameters are only written to the
     * transaction log, because the query is always promotion.searchAll.actives with an empty
     * parameter map. The result is a list of maps, one per Promotion.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public List searchAll(final Map searchParameters,
            final Map loggerMap) throws Exception {

        logSearchTransaction(searchParameters, loggerMap);
        logger.info(LOG_HEAD + "Searching Promotion");

        List result;
        boolean wasClosedTransaction = false;

        try {

            NamedQuery namedQuery = createNamedQuery();
            List promotionsList = executeQuery(entityManager, namedQuery, true);

            result = getPromotionsFromList(promotionsList);
            wasClosedTransaction = true;
            return result;

        } catch (Exception e) {

            logger.error("", e);
            wasClosedTransaction = true;
            throw new Exception(e);

        } finally {

            if (!wasClosedTransaction) {

                loggerEJB.loggerSessionNotClosed("PromotionEJB.searchAll");

            }
        }
    }

    /**
     * Keeps query order. An empty list yields an empty result and a Found 0 Promotions line, and
     * each element must be a Promotion for the cast to succeed.
     */
    private List getPromotionsFromList(final List promotionsList) {

        final List result = CollectionFactory.createList();

        final Iterator iterPromotionsList = promotionsList.iterator();
        while (iterPromotionsList.hasNext()) {

            Promotion promotion = (Promotion) iterPromotionsList.next();
            result.add(promotion.toHashMap());

        }

        logger.info(LOG_HEAD + "Found " + result.size() + " Promotions");
        return result;
    }

    private NamedQuery createNamedQuery() {

        NamedQuery namedQuery = new NamedQuery(Promotion.class, "promotion.searchAll.actives");
        namedQuery.setParameters(CollectionFactory.createMap());

        logger.info(LOG_HEAD + "NamedQuery=" + namedQuery.getQueryName());
        return namedQuery;

    }

    private void logSearchTransaction(final Map searchParameters,
            final Map loggerMap) throws Exception {

        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda", searchParameters);
        event.save(entityManager);

    }

    /**
     * Returns the Promotion whose id is under the key id as a map, or null when no row has that
     * id. A missing id makes toString throw inside the try, so it is logged and rethrown wrapped;
     * message is still null then, so the fail line carries the text null.
     */
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public Map search(final Map searchParameters, final Map loggerMap) throws Exception {

        logSearchTransaction(searchParameters, loggerMap);

        Map promotionMap;
        String message = null;
        boolean wasClosedTransaction = false;

        try {

            Long promotionId = getPromotionId(searchParameters);
            promotionMap = getPromotionMap(promotionId);

            message = "Searching Promotion id=" + promotionId.toString();
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            wasClosedTransaction = true;
            return promotionMap;

        } catch (Exception e) {

            wasClosedTransaction = true;
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw new Exception(e);

        } finally {

            if (!wasClosedTransaction) {

                loggerEJB.loggerSessionNotClosed("PromotionEJB.search");

            }
        }
    }

    private Map getPromotionMap(Long promotionId) {

        Promotion promotion = retrieveByPK(entityManager, Promotion.class, promotionId);

        if (promotion != null) {
            return promotion.toHashMap();
        }else{
            logger.info(LOG_HEAD + "NOT FOUND Promotion id=" + promotionId);
        }
        return null;

    }

    /**
     * Any value whose toString is a decimal long works, e.g. the Long 42 or the string 42.
     */
    private Long getPromotionId(final Map searchParameters) {

        return new Long(searchParameters.get("id").toString());

    }

    public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
        return true;
    }

    /**
     * When several rows match the code, the first in the order select returns wins; no match gives
     * null. A query failure is logged and rethrown as a ProgramException naming the code and this
     * class.
     */
    @SuppressWarnings("unchecked")
    public Promotion obtenerCampaniaPorCodigo(final String codigoCampania) throws ProgramException {
        List resultado = null;
        try {
            final NamedQuery query = new NamedQuery(Promotion.class, "promotion.search.by.code");
            Map parameters = CollectionFactory.createMap();
            parameters.put("codigo", codigoCampania);
            query.setParameters(parameters);
            resultado = select(entityManager, query);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la campania con el nombre: " + codigoCampania + " en " + ClassUtils.getShortName(PromotionEJB.class), ex);
        }
        return (resultado != null && !resultado.isEmpty()) ? (Promotion) resultado.get(0): null;
    }

    /**
     * Unlike the lookup by code, the result is the first element of a sorted set built from all
     * matches, so it follows that set's ordering rather than query order.
     */
    @SuppressWarnings("unchecked")
    public Promotion obtenerCampaniaPorDescripcion(final String nombreCampania) throws ProgramException {
        final String executorName = "obtenerCampaniaPorDescripcion";
        List resultado = null;
        try {
            final NamedQuery query = new NamedQuery(Promotion.class, "promotion.search.by.descripcion");
            Map parameters = CollectionFactory.createMap();
            parameters.put("descripcion", nombreCampania);
            query.setParameters(parameters);
            resultado = select(entityManager, query);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la campania con el nombre: " + nombreCampania + " en " + ClassUtils.getShortName(PromotionEJB.class), ex);
        }
        return (resultado != null && !resultado.isEmpty()) ? (Promotion) CollectionFactory.createSortedSet(resultado).first(): null;
    }

    /**
     * Passes today's date as a java.sql.Date named fechaActual beside the id. A single match is
     * picked from the sorted set as in the description lookup.
     */
    @SuppressWarnings("unchecked")
    public Promotion obtenerCampaniaEnContratoPorId(final Long id) throws ProgramException {
    	List resultado = null;
    	try {
    		final NamedQuery query = new NamedQuery(Promotion.class, "contract.promotion.by.campana.id");
    		Map parameters = CollectionFactory.createMap();
    		parameters.put("id", id);
    		parameters.put("fechaActual", new java.sql.Date(DateUtils.getToday().getTime()));
    		query.setParameters(parameters);
    		resultado = select(entityManager, query);
    	} catch (Exception ex) {
    		logger.error(ex.getMessage(), ex);
    		throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la campania en contrato con id: " + id + " en " + ClassUtils.getShortName(PromotionEJB.class), ex);
    	}
    	return (resultado != null && !resultado.isEmpty()) ? (Promotion) CollectionFactory.createSortedSet(resultado).first() : null;
    }


}

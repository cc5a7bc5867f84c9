/*
 * Handles fixed-term deposits ("plazo fijo") for an adherent in two ways. The older path builds
 * host messages and sends them through the message manager bean, then reshapes the replies into
 * lists of maps: live deposits, rate brackets and the rate for an amount and term. The newer path
 * hands DTOs to a message-sender DAO that is created on first use. It then turns the returned
 * circulars into sorted sets of terms and amounts and into per-amount bracket maps, so that
 * findTNAByPlazo can look up a rate. getTNAActual and getAltaDTO both start from a stored
 * operation and read its first Tef's fields, to price the deposit or to build its creation
 * request.
 */
package coop.bancocredicoop.banca.service.ejb.plazofijo.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MapComparator;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.TramoDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.utils.OperacionUtils;
import com.dorberio.cbank.domain.plazofijo.Circular;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.service.connector.esb.PlazoFijoMessageSenderDAO;
import coop.credicoop.banca.service.connector.esb.impl.PlazoFijoMessageSenderDAOImpl;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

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

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless container-managed EJB, bound under both a local and a remote interface; get,
 * retrieveByPK and executeQuery come from PersistenceService and always run against the injected
 * manager.
 */
@Stateless
@Remote(PlazoFijoService.class)
@Local(PlazoFijoServiceLocal.class)
@RemoteBinding(jndiBinding = "PlazoFijoServiceEJB/remote")
@LocalBinding(jndiBinding = "PlazoFijoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PlazoFijoServiceEJB extends PersistenceService implements PlazoFijoService, PlazoFijoServiceLocal {

    /**
     * A class-level log4j logger shared by all bean instances; it is separate from the
     * TransactionLogEvent audit records made through loggerEJB.
     */
    private static Logger logger = Logger.getLogger(PlazoFijoServiceEJB.class);

    //Ojo coop.credicoop.banca.service.connector.esb
    private PlazoFijoMessageSenderDAO plazoFijoDAO;

    /**
     * Entity manager that every lookup in this bean passes to the inherited persistence helpers.
     */
    @PersistenceContext(unitName = "A0")
    EntityManager manager;

    /**
     * Supplies the TransactionLogEvent objects that record request parameters and errors for one
     * call.
     */
    @EJB
    private LoggerServiceLocal loggerEJB;
    /**
     * Sends a MessageToHost and returns the reply as a collection of maps, one per returned
     * record.
     */
    @EJB
    private MessageManagerServiceLocal mfm;

    public PlazoFijoServiceEJB() {
    }

    /**
     * Loads the adherent by id, builds a host query from its document data and mainframe id, and
     * returns only reply rows with a real maturity date; the operator document is only logged.
     */
    @Override
	public Collection getPlazosFijosVigentes(String opTipoDoc, String opDoc, Long adherentID, Map loggerMap) 
    		throws RemoteException, Exception, ApplicationException {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", adherentID);

        event.log("tipo-documento-operador", opTipoDoc);
        event.log("numero-documento-operador", opDoc);

        event.log("descripcion-proceso", "Obtencion Plazos Fijos Vigentes");
        try {
            // Assumes the adherent exists and has a document type and province; a missing one
            // fails with an exception that the generic catch below wraps.
            Adherente adh = (Adherente) get(manager, Adherente.class, adherentID);

            String adTipoDoc = adh.getTipoDoc().getBusinessPK();
            String adNroDoc = adh.getNroDoc();
            String adProv = adh.getProvDoc().getBusinessPK();
            // The host expects an 11-character document number, so "12345678" becomes
            // "00012345678"; longer values pass through unchanged.
            adNroDoc = fillString(adNroDoc, new String("0"), 11);

            //Retrive MainFrame ID
            String adherentMainframeId = adh.getIdMainframe();

            // Mensaje al Host
            MessageToHost hostMessage =  MessageConstructor.getInstance().createConsultaPlazosFijosVigentesMessage(adherentMainframeId, adTipoDoc, adNroDoc, adProv);

            String msg = "Consulta plazos fijos vigentes TipoDoc="+adTipoDoc+", Nro:"+adNroDoc+", Prov:"+adProv;
            logger.info(msg);

            //Enviando el mensaje al host
            msg = "Enviando mensaje";
            // Passing a null event here means this host exchange is not recorded on the
            // transaction log event.
            Collection list = mfm.sendMessage(hostMessage, null);
            Iterator i = list.iterator();

            List plazosFijosList = new LinkedList();
            while (i.hasNext()) {
                Map item = (HashMap) i.next();
                // Rows whose fechavto is "000000" or blank are dropped; any other value, including
                // one padded with spaces, is kept.
                if ((!item.get("fechavto").equals("000000")) && (!item.get("fechavto").toString().trim().equals(""))) {
                    plazosFijosList.add(item);
                }
            }
            return plazosFijosList;

        } catch (ConnectionException ce) {
            logger.error("", ce);
            event.log("error", ce.getMessage());
            // Connection failures are rethrown as ApplicationException with only the message, so
            // the original cause is not chained.
            throw new ApplicationException(ce.getMessage(), null);
        } catch (Exception e) {
            logger.error("", e);
            event.log("error", e.getMessage());
            // Any other failure, including a missing adherent, is wrapped with its cause attached
            // after the error is logged on the event.
            throw new ApplicationException(e.getMessage(), e);
        }
    }
    
    /**
     * Prepends charReplace once per missing character. With a one-character filler the result has
     * exactly largo characters; a longer filler overshoots, and a value already at or past largo
     * is returned as is.
     */
    private String fillString(String value, String charReplace, int largo) {
		int largoTotal = value.length();
		for (int i = 0; i < largo - largoTotal; i++)
			value = charReplace.concat(value);

		return value;
	}

    /**
     * Returns every stored Circular as a map with "id" and "description", sorted by description;
     * with no rows it returns an empty list.
     */
    @Override
	public List getCirculares(Map loggerMap) throws Exception {
        List list = new LinkedList();
        try {
            // Builds an unfiltered query over the Circular entity, so every row is read.
            List circulares = executeQuery(manager, new Query(Circular.class), false);
            if (circulares != null && !circulares.isEmpty()) {
                Iterator iter = circulares.iterator();
                while (iter.hasNext()) {
                    Circular circular = (Circular) iter.next();
                    Map map = CollectionFactory.createMap();
                    map.put("id", circular.getCircular());
                    map.put("description", circular.getLeyenda());
                    list.add(map);
                }
            }
            // Sorting happens after the null/empty guard, so an empty list is still returned
            // sorted and never null.
            Collections.sort(list, new MapComparator("description"));
            return list;
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Asks the host once for each bracket code 1 to 5 and turns each usable reply into a map with
     * the bracket amount, the bracket code, the list of terms and one formatted rate per term.
     */
    @Override
	public List getTasas(Map data, Map loggerMap) throws Exception {
        String adherente = (String) data.get("adherentId");
        String tipoDoc = (String) data.get("tipoDoc");
        String operadorDoc = (String) data.get("nroDoc");
        String tipoCuenta = (String) data.get("type");
        List list = new LinkedList();
        try {
            TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
            event.log("parametros-busqueda", data);
            // Five round trips are always made; a bracket that yields nothing is simply left out
            // of the result.
            for (int tramo = 1; tramo <= 5; tramo++) {
                String codigoTramo = new Integer(tramo).toString();

                MessageToHost hostMessage = MessageConstructor.getInstance().createTasasPlazoFijoMessage(adherente,tipoCuenta,tipoDoc,operadorDoc,codigoTramo);

                // Unlike the deposit query above, this exchange is recorded on the event, which is
                // saved only if all five calls succeed.
                Collection hostResponse = mfm.sendMessage(hostMessage, event);

                if (hostResponse != null) {
                    Iterator hostResponseIterator = hostResponse.iterator();
                    // Only the first record of each reply is read; any further records are
                    // ignored.
                    if (hostResponseIterator.hasNext()) {
                        Map mapResponse = (Map) hostResponseIterator.next();
                        // A bracket whose first term field is "0" is treated as empty and skipped.
                        if (!mapResponse.get("BINPLZ1").toString().equals("0")) {
                            Map tasa = CollectionFactory.createMap();
                            // The host sends the amount as an integer in hundredths, so "150000"
                            // becomes "1500.0"; it is kept as a string.
                            tasa.put("monto", "" + (new Double((String) mapResponse.get("BINMON1")).doubleValue() / 100));
                            tasa.put("codigoTramo", codigoTramo);

                            List plazos = CollectionFactory.createList();
                            // Reads term slots 1 to 4 only, so each bracket carries exactly four
                            // terms in host order.
                            for (int index = 1; index < 5; index++) {
                                // Rates come scaled by 10000, so "123456" gives 12.3456, which is
                                // then formatted with exactly four decimals in the application
                                // locale.
                                String tasaValue = "" + new Double((String) mapResponse.get("BINPTA" + index)).doubleValue() / 10000;
                                String plazo = (String) mapResponse.get("BINPLZ" + index);
                                plazos.add(plazo);
                                // The rate is keyed by the term value itself, such as "tasa30"; if
                                // two slots share a term, the later slot overwrites the earlier.
                                tasa.put("tasa" + plazo, NumberFormaterCBK.format(new Double(tasaValue), Constants.APPLICATION_LOCALE, 4, 4));
                            }
                            tasa.put("plazos", plazos);
                            list.add(tasa);
                        }
                    }
                }
            }
            // Brackets are ordered by their "monto" entry, which is the order that getTNA walks.
            Collections.sort(list, new HashMapComparator("monto"));
            // The event is saved only on this success path; a failure in any iteration skips
            // saving.
            event.save(manager);

            return list;
        } catch (ConnectionException ce) {
            logger.error("", ce);
            // Connection errors pass through unchanged, while every other error is wrapped in
            // ApplicationException.
            throw ce;
        } catch (Exception e) {
            logger.error("", e);
            throw new ApplicationException(e.getMessage(), e);
        }
    }

    @Override
	public Long sendToSign(Map plazoFijoData, Map loggerMap) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
	public Long confirm(Map plazoFijoData, Map loggerMap) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
	public List getTasasPesos(String adherentId, String tipoDoc, String nroDoc, Map loggerMap) throws Exception {
        return obtenerTasas(adherentId, tipoDoc, nroDoc, "0", loggerMap);
    }

    @Override
	public List getTasasDolares(String adherentId, String tipoDoc, String nroDoc, Map loggerMap) throws Exception {
        return obtenerTasas(adherentId, tipoDoc, nroDoc, "5", loggerMap);
    }

    /**
     * Builds the criteria map in the exact keys getTasas reads, so both currencies share one
     * host-query path.
     */
    private List obtenerTasas(String adherentId, String tipoDoc, String nroDoc, String tipeField, Map loggerMap) throws Exception {
        Map dataForTasas = CollectionFactory.createMap();
        dataForTasas.put("adherentId", adherentId); //Adherente Id
        dataForTasas.put("tipoDoc", tipoDoc);
        dataForTasas.put("nroDoc", nroDoc);
        dataForTasas.put("type", tipeField); //Tipo de cuenta: "0" pesos, "5" dolares
        return getTasas(dataForTasas, loggerMap);
    }

    /**
     * Treats each bracket's "monto" as a lower bound. It walks the sorted brackets pairwise and
     * picks the current one as soon as the amount is below the next bracket's amount, then
     * resolves the rate for the term within it.
     */
    @Override
	public double getTNA(List tasasPlazos, double amountDouble, int plazoInt) throws NumberFormaterCBKException {
        //Obtencion tasa
        String tna = "";
        Iterator it1 = tasasPlazos.iterator();
        // The first bracket is taken before the loop, so an empty list makes this next() throw
        // NoSuchElementException.
        Map elem = (Map) it1.next();
        //Al menos tengo que tener un circular
        while (it1.hasNext() && tna.equals("")) {
            Map siguiente = (Map) it1.next();
            double monto = Double.parseDouble(siguiente.get("monto").toString());
            // Example with brackets 0, 1000 and 5000 and an amount of 3000: 3000 < 1000 fails,
            // 3000 < 5000 holds, so the 1000 bracket is used; an amount below 1000 uses the 0
            // bracket.
            if (amountDouble < monto) {
                tna = getTnaPorPlazo(elem, plazoInt);
            }

            elem = siguiente;
        }
        // No later bracket exceeded the amount, so the last bracket applies, which also covers a
        // single-bracket list.
        if (tna.equals("")) {
            tna = getTnaPorPlazo(elem, plazoInt);
        }
        // The rate was stored as a locale-formatted string by getTasas, so it is parsed back into
        // a number here.
        return NumberFormaterCBK.parse(tna);
    }

    /**
     * Uses the same pairwise walk over the bracket's term list, returning the rate of the last
     * term not above plazoInt, or of the first term when plazoInt is below all of them.
     */
    private String getTnaPorPlazo(Map elem, int plazoInt) {
        String tna = "";
        List plazos = (List) elem.get("plazos");
        Iterator it2 = plazos.iterator();
        int plazo = Integer.parseInt(it2.next().toString());
        while (it2.hasNext() && tna.equals("")) {
            int plazoSiguiente = Integer.parseInt(it2.next().toString());
            // Example with terms 30, 60, 90 and 180: 45 selects tasa30, 10 also selects tasa30,
            // and 90 selects tasa90 because 90 < 180 is checked on the next pair.
            if (plazoInt < plazoSiguiente)
                tna = elem.get("tasa" + plazo).toString();
            plazo = plazoSiguiente;
        }
        // Also reached when the list has a single term, which then applies to every plazoInt.
        if (tna.equals("")) {
            // El caso de que plazoInt este en el útimo intervalo
            tna = elem.get("tasa" + plazo).toString();
        }
        return tna;
    }

    /**
     * Looks up the adherent by its number and forwards the query to the DAO together with a flag
     * that is true when the adherent's document type code is numerically below 19.
     */
    @Override
	public Collection getParametrosPlazoFijo(ConsultaParametrosPlazoFijoDTO datosConsultaDTO) throws Exception {
        try {
            logger.info("Llamando al servicio ESB->getParametrosPlazoFijo");

            AdherenteServiceLocal adhEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);

            Adherente adh = adhEJB.obtenerAdherente(datosConsultaDTO.getNroAdherente());
            
            // The document type business key must be numeric; otherwise Integer.valueOf throws
            // NumberFormatException, which the catch below does not handle.
            return getPlazoFijoMessageSenderDAO().getParametrosPlazoFijo(datosConsultaDTO, Integer.valueOf(adh.getTipoDoc().getBusinessPK()).intValue() < 19);
        } catch (ServiceException e) {
            logger.error("Error al llamar el servicio ESB->getParametrosPlazoFijo", e);
            logger.error("Error Code: " + e.getErrorCode());
            // Only ServiceException is logged with its error code before being rethrown; other
            // exceptions propagate without logging here.
            throw e;
        }
    }

    /**
     * Forwards the creation DTO unchanged to the DAO; only ServiceException gets the extra
     * error-code log line.
     */
    @Override
	public PlazoFijoDTO constituirPlazoFijo(AltaPlazoFijoDTO datosAltaDTO) throws Exception {
        try {
            logger.info("Llamando al servicio ESB->constituirPlazoFijo");
            return getPlazoFijoMessageSenderDAO().constituirPlazoFijo(datosAltaDTO);
        } catch (ServiceException e) {
            logger.error("Error al llamar el servicio ESB->constituirPlazoFijo", e);
            logger.error("Error Code: " + e.getErrorCode());
            throw e;
        }
    }

    /**
     * DTO-based counterpart of the host-message query above; every exception is logged and
     * rethrown as is.
     */
    @Override
	public Collection getPlazosFijosVigentes(ConsultaPlazoFijoDTO datosConsultaDTO) throws Exception, RemoteException {
        try {
            logger.info("Llamando al servicio ESB->getPlazosFijosVigentes");

            return getPlazoFijoMessageSenderDAO().getPlazosFijosVigentes(datosConsultaDTO);
        } catch (Exception e) {
            logger.error("Error al llamar el servicio ESB->getPlazosFijosVigentes", e);
            throw e;
        }
    }

    /**
     * Unlike getTNA, treats each bracket's "monto" as a ceiling. It picks the first bracket whose
     * amount is at least the operation amount, then chooses a term from plazoSet according to that
     * bracket's isTNA flag.
     */
    @Override
	public BigDecimal findTNAByPlazo(Collection tramoList, Collection plazoSet, Integer plazo, Double montoOperacion) throws Exception {
        Map tramoPlazoMap = null;
        // An empty or null bracket list skips the lookup and returns zero.
        if (!CollectionUtils.isEmpty(tramoList)) {
            for (Iterator tramoIterator = tramoList.iterator(); tramoIterator.hasNext();) {
                Map tramoPlazo = (Map) tramoIterator.next();
                BigDecimal montoHastaTramo = (BigDecimal) tramoPlazo.get("monto");

                // Example with ceilings 10000 and 50000: 10000 picks the first, 10000.01 picks the
                // second, and 60000 matches none.
                if (montoOperacion <= montoHastaTramo.doubleValue()) {
                    tramoPlazoMap = tramoPlazo;
                    break;
                }
            }

            // When no bracket ceiling covers the amount, a business error is thrown.
            if (tramoPlazoMap == null) {
                throw ExceptionFactory.createBusinessException("El monto ingresado es invalido");
            }
            String plazoTramoStr = "";
            for (Iterator plazoIterator = plazoSet.iterator(); plazoIterator.hasNext();) {
                Integer plazoTramo = (Integer) plazoIterator.next();

                // Always present, because makeTramoList builds each bracket from at least one
                // tramo.
                Boolean isTNA = (Boolean) tramoPlazoMap.get("isTNA");

                // With isTNA the loop keeps overwriting, ending on the last term not above plazo:
                // for terms {30, 60, 90} and plazo 45 that is 30, and for plazo 20 nothing.
                if (isTNA.booleanValue()) {
                    if (plazo.compareTo(plazoTramo) >= 0)
                        plazoTramoStr = plazoTramo.toString();
                } else {
                    // Otherwise it stops at the first term not below plazo: for {30, 60, 90} and
                    // plazo 45 that is 60, and for plazo 100 nothing.
                    if (plazo.compareTo(plazoTramo) <= 0) {
                        plazoTramoStr = plazoTramo.toString();
                        break;
                    }

                }

            }

            // A chosen term whose rate key is absent from the bracket map makes this return null
            // rather than zero.
            if (StringUtils.trimToEmpty(plazoTramoStr).length() > 0)
                return (BigDecimal) tramoPlazoMap.get("tasa".concat(plazoTramoStr));
        }

        // Returned when the bracket list is empty or no term qualified.
        return new BigDecimal("0.0");
    }

    /**
     * Only tramos with a positive rate count, and the sorted set removes duplicates, so the terms
     * come out ascending and distinct.
     */
    @Override
	public Collection makePlazoSet(CircularDTO circular) throws Exception {
        SortedSet plazosSet = CollectionFactory.createSortedSet();
        plazosSet.addAll(CollectionUtils.collect(getTramosFromCircular(circular), "plazo"));
        return plazosSet;
    }

    /**
     * Built from the same positive-rate tramos as the term set, so every amount here has at least
     * one matching tramo in makeTramoList.
     */
    @Override
	public Collection makeMontoSet(CircularDTO circular) throws Exception {
        SortedSet montoSet = CollectionFactory.createSortedSet();
        montoSet.addAll(CollectionUtils.collect(getTramosFromCircular(circular), "monto"));
        return montoSet;
    }

    /**
     * Makes one map per amount in montosSet order, holding "monto", one "tasa"+term entry per
     * tramo at that amount and the circular's isTNA flag.
     */
    @Override
	public Collection makeTramoList(Collection montosSet, CircularDTO circular) throws Exception {
        Collection tramoList = CollectionFactory.createCollection();

        for (Iterator montoIterator = montosSet.iterator(); montoIterator.hasNext();) {
            BigDecimal monto = (BigDecimal) montoIterator.next();

            // Re-filters the circular's tramos on every amount, so zero-rate tramos never add rate
            // keys.
            Collection tramosPorMonto = CollectionUtils.selectValueEquals(getTramosFromCircular(circular), "monto", monto);

            Map tramoMap = new HashMap();
            tramoMap.put("monto", monto);

            for (Iterator tramoIterator = tramosPorMonto.iterator(); tramoIterator.hasNext();) {
                TramoDTO tramo = (TramoDTO) tramoIterator.next();
                //Store tasa per plazo
                tramoMap.put("tasa" + tramo.getPlazo(), tramo.getTasa());

                //isTNA is true when the circular has no variable rate
                tramoMap.put("isTNA", Boolean.valueOf(!circular.isTasaVariable()));
            }

            // An amount with no matching tramo still yields a map, but one holding only "monto"
            // and no isTNA flag.
            tramoList.add(tramoMap);
        }
        return tramoList;
    }

    /**
     * Picks the largest subperiod day count not above plazo and returns every subperiodic term
     * entry with that count.
     */
    @Override
	public Collection findSubPeriodoListByPlazo(CircularDTO circular, Integer plazo) throws Exception {
        // Build the dias plazo set
        Set plazosEnDias = CollectionFactory.asSet(CollectionUtils.collect(circular.getPlazosSubperiodicos(), "diasPlazo"));

        // Search for the proper dias plazo
        Object[] plazoArr = CollectionUtils.toObjectArray(plazosEnDias);
        // Sorting the distinct day counts ascending lets the loop stop at the first interval that
        // contains plazo.
        Arrays.sort(plazoArr);

        Integer diasPlazo = null;

        for (int i = 0; i < plazoArr.length; i++) {
            Integer plazoActual = (Integer) plazoArr[i];
            Integer plazoSiguiente = i + 1 < plazoArr.length ? (Integer) plazoArr[i + 1] : null;

            // Example with counts {30, 60, 90}: 75 picks 60 and 100 picks 90. When there is no
            // next value, the && stops before compareTo would receive null.
            if ((plazoSiguiente == null && plazo.compareTo(plazoActual) >= 0) || (plazo.compareTo(plazoActual) >= 0 && plazo.compareTo(plazoSiguiente) < 0)) {
                diasPlazo = plazoActual;
                break;
            }
        }

        // A plazo below the smallest count, or an empty subperiod list, leaves no match and raises
        // this business error.
        if (diasPlazo == null)
            throw ExceptionFactory.createBusinessException("El plazo ingresado es invalido");

        // Several entries can share the chosen day count, so a collection is returned.
        return CollectionUtils.selectValueEquals(circular.getPlazosSubperiodicos(), "diasPlazo", diasPlazo);
    }

    /**
     * Every rate-based helper goes through this filter, so tramos with a zero or negative rate are
     * ignored everywhere.
     */
    private Collection getTramosFromCircular(CircularDTO circular) {
        Collection tramos = CollectionUtils.select(circular.getTramos(), new Predicate() {

            @Override
			public boolean evaluate(Object obj) {
                // A tramo whose rate is null would throw a NullPointerException here.
                return ((TramoDTO) obj).getTasa().doubleValue() > 0;
            }
        });

        return tramos;
    }

    /**
     * Returns an instance of the "PlazoFijoMessageSenderDAO" connector.
     *
     * @throws ServiceException In case of an error accessing the funcionality
     */
    private PlazoFijoMessageSenderDAO getPlazoFijoMessageSenderDAO() throws ServiceException {
        // Created once per bean instance and cached in the field; since the bean is stateless,
        // pooled instances may each hold their own copy.
        if (plazoFijoDAO == null) {
            String message = "";
            message = "Intentando localizar el servicio PlazoFijoMessageSenderDAO";
            plazoFijoDAO = new PlazoFijoMessageSenderDAOImpl();
        }

        return plazoFijoDAO;
    }

    /**
     * Recomputes the current annual rate for a stored operation by asking for the circulars again,
     * finding the one named on the first Tef and running findTNAByPlazo with the Tef's term and
     * the operation total; it returns 0.0 when that circular has no tramos.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Double getTNAActual(Long operacionId, Long idOperador) throws Exception {
        Double tnActual = new Double(0.0);
        CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

        Operacion operacion = super.retrieveByPK(manager, Operacion.class, operacionId);

        Operador operador = super.retrieveByPK(manager, Operador.class, idOperador);
        Adherente adherente = operador.getAdherente();
        // The operator's own document key is both the requesting key and the only signer, whatever
        // kind of adherent it is.
        ClaveBupDTO claveBupOperador = new ClaveBupDTO();
        claveBupOperador.setCodProvincia(operador.getProvinciaEmisora().getBusinessPK());
        claveBupOperador.setTipoDoc(operador.getTipoDoc().getBusinessPK());
        claveBupOperador.setNumeroDoc(operador.getNroDoc());

        List firmantesList = CollectionFactory.createList();
        firmantesList.add(claveBupOperador);

        Account account = operacion.getSourceAccount();
        // The currency is sent using its T24-equivalence code, not its business key.
        String codigoMoneda = account.getCurrency().getT24Equivalence();
        // Maps the account type through the "ASSET- Cod. Sistema" code system for the parameter
        // query.
        String tipoCuentaBusinessPK = commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", account.getType());

        ConsultaParametrosPlazoFijoDTO datosConsultaDTO = new ConsultaParametrosPlazoFijoDTO();
        datosConsultaDTO.setCodigoMoneda(codigoMoneda);
        datosConsultaDTO.setClaveBupOperador(claveBupOperador);
        datosConsultaDTO.setFirmantesList(firmantesList);
        // Each call draws a new value from the mainframe sequence.
        datosConsultaDTO.setSequencia(Sequencer.nextValue("mainframe_sequence"));
        datosConsultaDTO.setNroAdherente(operador.getAdherente().getIdMainframe());
        datosConsultaDTO.setTipoCuentaBusinessPK(tipoCuentaBusinessPK);
        datosConsultaDTO.setIsEmpresa(adherente.isEmpresa());

        // Goes through this bean's own method, so the adherent lookup and the document-type flag
        // apply here too.
        Collection circulares = this.getParametrosPlazoFijo(datosConsultaDTO);

        Iterator tefIterator = operacion.getTefs().iterator();

        Tef plazoFijoTef = null;
        // Only the first Tef of the operation is read; an operation without Tefs leaves it null
        // before the field lookups.
        if (tefIterator.hasNext())
            plazoFijoTef = (Tef) tefIterator.next();

        // The Tef's "circular" field must hold a numeric id that matches one of the returned
        // circulars' idCircular.
        Long idCircular = Long.valueOf(operacionEJB.getTefField(plazoFijoTef, "circular"));
        CircularDTO circular = (CircularDTO) CollectionUtils.find(circulares, "idCircular", idCircular);

        // Without tramos there is nothing to price, so the initial 0.0 is returned.
        if (!CollectionUtils.isEmpty(circular.getTramos())) {
//		Obtenemos el conjunto de plazos en base a los tramos
            Collection plazoSet = this.makePlazoSet(circular);
//		Obtenemos el conjunto de montos en base a los tramos
            Collection montoSet = this.makeMontoSet(circular);
//		Obtenemos la lista de tramos en base a los montos y plazos
            Collection tramoList = this.makeTramoList(montoSet, circular);

            String plazoString = operacionEJB.getTefField(plazoFijoTef, "period");
            int plazo = Integer.parseInt(plazoString);

            // The Tef's "period" field must be numeric; the operation's total amount drives the
            // bracket choice.
            tnActual = findTNAByPlazo(tramoList, plazoSet, new Integer(plazo), operacion.getImporteTotal()).doubleValue();
        }
        return tnActual;
    }

    /**
     * Builds the creation request for a stored operation from its first Tef's fields, its source
     * account and the operator and adherent document keys.
     */
    @Override
	public AltaPlazoFijoDTO getAltaDTO(Long operacionId, Long idOperador) throws Exception {
        CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CommonQueriesService.class);
        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

        AltaPlazoFijoDTO datosAltaDTO = new AltaPlazoFijoDTO();

        Operacion operacion = super.retrieveByPK(manager, Operacion.class, operacionId);

        Operador operador = super.retrieveByPK(manager, Operador.class, idOperador);
        Adherente adherente = operador.getAdherente();

        Iterator tefIterator = operacion.getTefs().iterator();

        Tef plazoFijoTef = null;
        if (tefIterator.hasNext())
            plazoFijoTef = (Tef) tefIterator.next();

        Long idCircular = Long.valueOf(operacionEJB.getTefField(plazoFijoTef, "circular"));
        String monto = operacionEJB.getTefField(plazoFijoTef, "amount");
        String fechaAlta = operacionEJB.getTefField(plazoFijoTef, "fechaDeConstitucion");
        String fechaVencimiento = operacionEJB.getTefField(plazoFijoTef, "fechaDeVencimiento");
        String cantidadSubPeriodos = StringUtils.trimToEmpty(operacionEJB.getTefField(plazoFijoTef, "cantPeriodo"));
        String instruccion = operacionEJB.getTefField(plazoFijoTef, "instruccion");
        String renueva = operacionEJB.getTefField(plazoFijoTef, "renueva");
        Account sourceAccount = operacion.getSourceAccount();
        // The account product code uses the "SBL" code system, while the type sent below uses
        // "ASSET- Cod. Sistema".
        String producto = commonQueriesEJB.getAccountTypeCodeForSystem("SBL", sourceAccount.getType());
        
        // The currency key is only logged; it is not copied into the DTO.
        Long currencyCode = sourceAccount.getCurrency().getBusinessPK();
        logger.info("currencyCode obtenido: " + currencyCode.toString());
        
        // Account reference as product code, branch and account number, in that order.
        String[] cuenta = { producto, sourceAccount.getSucursal(), sourceAccount.getNumber() };

        ClaveBupDTO claveBupOperador = new ClaveBupDTO();
        claveBupOperador.setTipoDoc(operador.getTipoDoc().getBusinessPK());
        claveBupOperador.setNumeroDoc(operador.getNroDoc());
        claveBupOperador.setCodProvincia(operador.getProvinciaEmisora().getBusinessPK());

        ClaveBupDTO claveBupAdherente = new ClaveBupDTO();
        claveBupAdherente.setTipoDoc(adherente.getTipoDoc().getBusinessPK());
        claveBupAdherente.setNumeroDoc(adherente.getNroDoc());
        claveBupAdherente.setCodProvincia(adherente.getProvDoc().getBusinessPK());

        List firmantesList = CollectionFactory.createList();
        // Company adherents sign through the operator's key, and personal adherents through their
        // own.
        if (adherente.isEmpresa())
            firmantesList.add(claveBupOperador);
        else
            firmantesList.add(claveBupAdherente);

        String tipoCuentaBusinessPK = commonQueriesEJB.getAccountTypeCodeForSystem("ASSET- Cod. Sistema", sourceAccount.getType());

        datosAltaDTO.setSequencia(Sequencer.nextValue("mainframe_sequence"));
        datosAltaDTO.setNroAdherente(adherente.getIdMainframe());
        datosAltaDTO.setTipoCuentaBusinessPK(tipoCuentaBusinessPK);
        datosAltaDTO.setClaveBupOperador(claveBupOperador);
        datosAltaDTO.setClaveBupAdherente(claveBupAdherente);
        datosAltaDTO.setFirmantesList(firmantesList);
        datosAltaDTO.setIdCircular(idCircular);
        datosAltaDTO.setSucursal(sourceAccount.getSucursal());
        datosAltaDTO.setCapital(monto);
        // Both dates must be in dd/MM/yyyy form as stored in the Tef.
        datosAltaDTO.setFechaAlta(DateUtils.getDateFromString(fechaAlta, "dd/MM/yyyy"));
        datosAltaDTO.setFechaVencimiento(DateUtils.getDateFromString(fechaVencimiento, "dd/MM/yyyy"));
        String plazoString = operacionEJB.getTefField(plazoFijoTef, "period");
        int plazo = Integer.parseInt(plazoString);
        datosAltaDTO.setPlazo(plazo);
        String tnaPlazoFijoString = operacionEJB.getTefField(plazoFijoTef, "tna");
        // The Tef rate is a locale-formatted string parsed with exactly two decimals before
        // becoming a BigDecimal.
        Double tnaPlazoFijo = NumberFormaterCBK.parse(tnaPlazoFijoString, Constants.APPLICATION_LOCALE, 2, 2);
        logger.info("tnaPlazoFijo: " + tnaPlazoFijoString);
        datosAltaDTO.setTasa(BigDecimal.valueOf(tnaPlazoFijo.doubleValue()));
        // A missing or blank subperiod count becomes 0; any other value must be numeric.
        datosAltaDTO.setCantidadSubPeriodos(cantidadSubPeriodos.length() == 0 ? new Integer(0) : Integer.valueOf(cantidadSubPeriodos));
        datosAltaDTO.setCuenta(cuenta);
        datosAltaDTO.setPago(instruccion);
        datosAltaDTO.setIsEmpresa(adherente.isEmpresa());
        // Renewal count, term and interest capitalisation are read and set only when "renueva" is
        // exactly "Y"; otherwise they stay unset.
        if ("Y".equals(renueva)) {
            Integer cantidadRenovaciones = Integer.valueOf(operacionEJB.getTefField(plazoFijoTef, "cantidadRenovaciones"));
            Integer plazoRenovacion = Integer.valueOf(operacionEJB.getTefField(plazoFijoTef, "plazoRenovacion"));
            String capitalizaInteresesRenovacion = operacionEJB.getTefField(plazoFijoTef, "capitalizaIntereses");
            datosAltaDTO.setCantidadRenovaciones(cantidadRenovaciones);
            datosAltaDTO.setPeriodoRenovacion(plazoRenovacion);
            datosAltaDTO.setCapitalizaInteresesRenovacion(capitalizaInteresesRenovacion);
        }

        // Fixed processing type and imposition source for every request built here.
        datosAltaDTO.setTipoProcesamiento("V");
        datosAltaDTO.setFormaImposicion("CUENTA");

        return datosAltaDTO;
    }

    /**
     * Returns true only when the operation's constitution date is today or later and falls on a
     * workable day; an earlier date or a holiday returns false.
     */
    @Override
	public boolean validateOperationConstitutionDate(Long operacionId) throws ParseException, Exception {
        Operacion operacion = super.retrieveByPK(manager, Operacion.class, operacionId);
        logger.info("Validando fecha de emision de la operacion id=" + operacion.getId());

        OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
        Map operationFieldsMap = operacionEJB.getBasicFields(operacion);
        
        Calendar activationDateCalendar = Calendar.getInstance();
        String constitutionDateString = (String) operationFieldsMap.get("fechaConstitucion");
        // SimpleDateFormat.parse reads from the start of the string, so a value with a trailing
        // time still parses with this date-only pattern.
        DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Date constitutionBusinessDate = null;
        try {
        	constitutionBusinessDate = dayTimeFormatter.parse(constitutionDateString);
        } catch (ParseException pe) {
        	// Reached only when even the leading date does not fit; if this pattern fails too, the
        	// ParseException propagates.
        	dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
        	constitutionBusinessDate = dayTimeFormatter.parse(constitutionDateString);
        }
        
        // "Now" is taken from the default-time-zone calendar created above and compared by
        // calendar day.
        Date activationDate = activationDateCalendar.getTime();

        OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
        // The first business date is only logged; the checks below compare against the raw current
        // date.
        Date activationBusinessDate = operationUtilitiesEJB.getFirstBusinessDate(operacion.getTipoOperacion(), activationDate);

        logger.info("Operation id=" + operacion.getId() + ", has Constitution Business date: " + constitutionBusinessDate);
        logger.info("Operation id=" + operacion.getId() + ", has Activation date: " + activationDate);
        logger.info("Operation id=" + operacion.getId() + ", has Activation Business date: " + activationBusinessDate);
        logger.info("operacion id=" + operacion.getId() + ", es del tipo: " + operacion.getTipoOperacion().getShortDescription());
        // La fecha de constitucion debe ser mayor o igual a la de activacion
        if (!OperacionUtils.isAfter(constitutionBusinessDate, activationDate) && !OperacionUtils.isSameDate(constitutionBusinessDate, activationDate)) {
            // Constitution dates strictly before today fail immediately, without the holiday
            // check.
            logger.warn("Operacion id=" + operacion.getId() + ", fecha de constitucion anterior a la de activacion. Se considera vencida.");
            return false;
        } else {
            // Same-day or future dates pass only if the constitution date itself is a workable
            // day.
            if (operationUtilitiesEJB.isWorkableDay(constitutionBusinessDate)) {
                return true;
            } else {
                logger.warn("Operacion id=" + operacion.getId() + ", la fecha de constitucion es un feriado. Se considera vencida.");
                return false;
            }
        }
    }
    
}

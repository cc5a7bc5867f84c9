/*
 * Stateless EJB that turns foreign-currency buy and sell requests into host messages and sends
 * them, turns the host's quote reply into a new OperacionDTO, lists purchase destinations, picks a
 * fixed-term deposit tier for an amount, checks a request with AFIP, and creates a fixed-term
 * deposit with date-correcting retries. The quote path goes from consultarCotizaciones through
 * this bean's own local proxy to buildConsultaCotizMessage, then to the message manager, and the
 * reply is handed to getHostResponse. The operation path calls buildCompraVentaMonexMessage
 * directly and sends the message with a fresh log event. The REQUIRED methods share the injected
 * entity manager for their lookups.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.monex.impl;

import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.TramoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexAnulacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexConfirmacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService;
import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefCompraVentaMonexDTO;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.monex.DestinoCompraMonex;
import coop.bancocredicoop.service.afip.AfipMonexService;
import coop.bancocredicoop.service.afip.AfipMonexServiceLocal;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Service implementation class for operations with WESB.
 */
@Stateless
@Remote(CompraVentaMonexService.class)
@Local(CompraVentaMonexServiceLocal.class)
@RemoteBinding(jndiBinding = "CompraVentaMonexServiceEJB/remote")
@LocalBinding(jndiBinding = "CompraVentaMonexServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class CompraVentaMonexServiceEJB extends PersistenceService implements CompraVentaMonexServiceLocal {
    
    private static LoggerBI logger = LoggerBI.getLogger(CompraVentaMonexServiceEJB.class);
    private static Long CIRCULAR_PF_COMPRA_DOLAR = new Long(55L); 
    /**
     * Persistence context used by get, retrieveByPK and executeQuery in the methods that run with
     * a REQUIRED transaction.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;
    
    
    /**
     * Dada la respuesta del Host construye un OperacionDTO
     * @param compraVentaMonexDTO
     * @param hostResponse
     * @return
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    private OperacionDTO getHostResponse(OperacionDTO compraVentaMonexDTO, Collection hostResponse ) {
        // Builds a new DTO instead of changing the input, copying only the header fields listed
        // below, so any other field of the input is absent from the result.
        OperacionDTO result = new OperacionDTO();
	result.setAdherenteId(compraVentaMonexDTO.getAdherenteId());
	result.setEsquemaFirmaId(compraVentaMonexDTO.getEsquemaFirmaId());
	result.setFechaNegocio(compraVentaMonexDTO.getFechaNegocio());
	result.setIsBatch(compraVentaMonexDTO.getIsBatch());
	result.setIsPostdatada(compraVentaMonexDTO.getIsPostdatada());
	result.setOperadorId(compraVentaMonexDTO.getOperadorId());
	result.setOperationTypeIdentification(compraVentaMonexDTO.getOperationTypeIdentification());
	result.setPaymentDate(compraVentaMonexDTO.getPaymentDate());
	result.setSequenceNumber(compraVentaMonexDTO.getSequenceNumber());
	result.setSourceAccountId(compraVentaMonexDTO.getSourceAccountId());
	result.setTipoOperacion(compraVentaMonexDTO.getTipoOperacion());
	result.setUltimoEstadoId(compraVentaMonexDTO.getUltimoEstadoId());
	// Only the first TEF from the input's set is used. An empty set makes next() throw
	// NoSuchElementException before any host data is read.
	TefCompraVentaMonexDTO inputTef =  (TefCompraVentaMonexDTO)compraVentaMonexDTO.getTefs().iterator().next();
	// The output TEF starts as a copy of selected input fields. Quote, schedule, ticket and
	// amounts are filled from the host row below.
	TefCompraVentaMonexDTO tef = new TefCompraVentaMonexDTO();
	tef.setCuentaCredito(inputTef.getCuentaCredito());
	tef.setDescMonedaOperacion(inputTef.getDescMonedaOperacion());
	tef.setDescTipoCuentaCredito(inputTef.getDescTipoCuentaCredito());
	tef.setMonedaOperacion(inputTef.getMonedaOperacion());
	tef.setTipoCuentaCredito(inputTef.getTipoCuentaCredito());
	tef.setTipoOperacionMonex(inputTef.getTipoOperacionMonex());
	tef.setCodigoDestinoCompra(inputTef.getCodigoDestinoCompra());
	
	// When the host reply has no rows, the result is returned with no TEF set and no total amount.
	Iterator hostResponseIterator = hostResponse.iterator();
	if (hostResponseIterator!=null && hostResponseIterator.hasNext()) {
	    Map elements = (Map)hostResponseIterator.next();	    
	    // Only the first row is read. COTIZ carries four implied decimals and MONTO two, so
	    // "3505000" becomes 350.5 and "150000" becomes 1500.0. A missing or non-numeric value
	    // throws from parseDouble.
	    Double cotizacion = Double.parseDouble((String)elements.get("COTIZ"))/100/100;
	    Double importe = Double.parseDouble((String)elements.get("MONTO"))/100;
	    // The host amount is stored as the total before the buy branch reuses the same variable
	    // for the peso amount.
	    result.setImporteTotal(importe);	
	    tef.setCotizacion(cotizacion);
	    tef.setHoraInicioOperatoria((String)elements.get("APERTURA"));	    
	    tef.setHoraFinOperatoria((String)elements.get("CIERRE"));
	    tef.setNroBoleto((String)elements.get("BOLETO"));
	    
	    // Buy: the foreign amount is floored to whole cents, and the pesos are recomputed from it.
	    // Example: 1000 pesos at 350.5 gives 100000/350.5 = 285.30…, floored to 285, so 2.85 units
	    // and 2.85 × 350.5 = 998.925 pesos. The recomputed pesos are never above the amount asked
	    // for.
	    if (inputTef.getTipoOperacionMonex().equals(PKConstants.TIPO_MONEX_COMPRA)) {
		importe = inputTef.getImportePesos();
		Double importeOperacionMonex = Math.floor(Double.valueOf(importe*100/cotizacion))/100;
		tef.setImportePesos(importeOperacionMonex*cotizacion); // Se redondea el importe monex, seteas el importe en pesos en el tef
		tef.setImporteOperacionMonex(importeOperacionMonex); //seteas el importe monex en el tef
	    } else {
		// Sell: the foreign amount is kept as given and converted without rounding, so 100 × 350.5
		// gives 35050.0 pesos.
		Double importeOperacionPesos = inputTef.getImporteOperacionMonex()*cotizacion;
		tef.setImporteOperacionMonex(inputTef.getImporteOperacionMonex());
		tef.setImportePesos(importeOperacionPesos);		
	    }
	    // The result gets a fresh set holding only the rebuilt TEF.
	    Set tefs = CollectionFactory.createSet();
	    tefs.add(tef);
	    result.setTefs(tefs);
	}
	
	return result;

    }
	        
    /**
     * @see coop.bancocredicoop.banca.service.ejb.connector.impl.esb.monex.impl.CompraVentaMonexServiceLocal#buildConsultaCotizMessage(java.lang.Long,
     *      java.lang.Long, java.lang.Long, java.lang.Long, java.lang.Long,
     *      java.lang.Double)
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public MessageToHost buildConsultaCotizMessage(Long operadorId,  Long cuentaDebito, Long cuentaCredito, Long tipoOperacionMonex,
	    Long monedaOperacion, Double importeOperacionMonex) throws ServiceLocatorException {

	// The operator and both accounts are loaded by id outside the try. Their use in the argument
	// list below is inside it, so a failure there also ends in the null return.
	Operador operador = (Operador) get(entityManager, Operador.class, operadorId);
	Account srcAccount = (Account) get(entityManager, Account.class, cuentaDebito);
	Account dstAccount = (Account) get(entityManager, Account.class, cuentaCredito);
	MessageToHost message;

	try {
	    message = MessageConstructor.getInstance().createConsultaCotizMonexMessage(operador, srcAccount.getType(), srcAccount.getNroCuentaASSET(), dstAccount.getType(),
	        dstAccount.getNroCuentaASSET(), tipoOperacionMonex, monedaOperacion, importeOperacionMonex);
	} catch (Exception e) {
	    // Any exception while building is logged and turned into a null return instead of being
	    // thrown, so callers receive null rather than an exception.
	    logger.error("", e);
	    return null;
	}
	// The quote message and the operation message both use this same handler key.
	message.setMessageHandler("MONEX.COMPRAVENTA");
	return message;

    }

    /**
     * Same steps as the quote builder, but it calls createCompraVentaMonexMessage and passes
     * modalidad. Errors are handled the same way, with a logged exception and a null return.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public MessageToHost buildCompraVentaMonexMessage(Long operadorId, Long cuentaDebito, Long cuentaCredito, Long tipoOperacionMonex,
	    Long monedaOperacion, Double importeOperacionMonex, String modalidad) throws ServiceLocatorException {

	Operador operador = (Operador) get(entityManager, Operador.class, operadorId);
	Account srcAccount = (Account) get(entityManager, Account.class, cuentaDebito);
	Account dstAccount = (Account) get(entityManager, Account.class, cuentaCredito);
	MessageToHost message;

	try {
	    message = MessageConstructor.getInstance().createCompraVentaMonexMessage(operador, srcAccount.getType(), srcAccount.getNroCuentaASSET(), dstAccount.getType(),
	        dstAccount.getNroCuentaASSET(), tipoOperacionMonex, monedaOperacion, importeOperacionMonex, modalidad);
	} catch (Exception e) {
	    logger.error("", e);
	    return null;
	}
	message.setMessageHandler("MONEX.COMPRAVENTA");
	return message;

    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public OperacionDTO consultarCotizaciones(OperacionDTO compraVentaMonexDTO) throws Exception {
	// Looked up on each call; sendMessage and checkHostResponse below depend on it.
	MessageManagerServiceLocal messageManager = (MessageManagerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(MessageManagerService.class);
	
	TefCompraVentaMonexDTO tef = (TefCompraVentaMonexDTO)compraVentaMonexDTO.getTefs().iterator().next();
	// The message is built through this bean's own local proxy, not by a direct call, so the
	// container applies the REQUIRED attribute of buildConsultaCotizMessage even though this
	// method runs without a transaction.
	CompraVentaMonexServiceLocal compraVentaMonexServiceLocal = (CompraVentaMonexServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(CompraVentaMonexService.class);
	double importeOperacion;
	// A buy quote is requested with amount 0.0. The foreign amount for a buy is worked out later
	// in getHostResponse from the pesos and the quote. A sell quote sends the foreign amount.
	if (tef.getTipoOperacionMonex().equals(PKConstants.TIPO_MONEX_COMPRA)) {
	    importeOperacion = 0.0;
	} else 
	    importeOperacion = tef.getImporteOperacionMonex(); 
	MessageToHost message = compraVentaMonexServiceLocal.buildConsultaCotizMessage(compraVentaMonexDTO.getOperadorId(), compraVentaMonexDTO.getSourceAccountId(), tef.getCuentaCredito(),
		tef.getTipoOperacionMonex(), tef.getMonedaOperacion(), importeOperacion);	
	// No log event is passed for a quote. The reply is checked before getHostResponse parses its
	// first row.
	Collection hostResponse = messageManager.sendMessage(message, null);   
	messageManager.checkHostResponse(hostResponse);
        OperacionDTO result = null;
        result = getHostResponse(compraVentaMonexDTO, hostResponse);
	return result;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public OperacionDTO compraVentaMonex(OperacionDTO compraVentaMonexDTO) throws Exception {
	MessageManagerServiceLocal messageManager = (MessageManagerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(MessageManagerService.class);	
	// As in the quote path, only the first TEF of the operation is sent.
	TefCompraVentaMonexDTO tef = (TefCompraVentaMonexDTO)compraVentaMonexDTO.getTefs().iterator().next();
	double importeOperacion;
	// For a buy the pesos amount is sent; for a sell, the foreign amount is sent.
	if (tef.getTipoOperacionMonex().equals(PKConstants.TIPO_MONEX_COMPRA)) {
	     //Los importes siempre ser estar en pesos
	     importeOperacion = tef.getImportePesos();
	} else
	     importeOperacion = tef.getImporteOperacionMonex();	    
	// Called directly on this instance, so the call does not pass through the container and its
	// REQUIRED attribute is not applied here. A null from the builder is passed on to sendMessage
	// as is.
	MessageToHost message = buildCompraVentaMonexMessage(compraVentaMonexDTO.getOperadorId(), compraVentaMonexDTO.getSourceAccountId(), 
		tef.getCuentaCredito(), tef.getTipoOperacionMonex(), tef.getMonedaOperacion(), importeOperacion, tef.getModalidad());

	// A new log event is created for each operation and handed to the message manager along with
	// the message.
	TransactionLogEvent logEvent = new TransactionLogEvent();
	// The host reply is not read here. The caller gets back the same DTO it passed in.
	messageManager.sendMessage(message, logEvent);
	return compraVentaMonexDTO;
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getDestinosCompraMonex(Map loggerMap) {       
	// Runs a query for DestinoCompraMonex with an empty criteria map. If the query throws, the
	// error is logged and null is returned, not an empty list.
	List destinosCompraMonexList = null;
	try {
	    destinosCompraMonexList = executeQuery(entityManager, new Query<DestinoCompraMonex>(DestinoCompraMonex.class, CollectionFactory.createMap()), false);	    
	    } catch (Exception e) {
		logger.error("", e);
	    }       
	    return destinosCompraMonexList;
	}    
        
    /**
     * Obtiene la tasa del Plazo Fijo para el importe de la compra de la divisa.
     * 
     * @param idAdherente
     * @param codigoMoneda
     * @param importeMonex
     * @param idCircular 
     * @return
     * @throws Exception 
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public MonexPlazoFijoDTO consultarParametrosPlazoFijo(final Long idAdherente, final String codigoMoneda, final BigDecimal importeMonex, final Long idCircular) throws Exception {
        // The adherent's type decides the company flag, and its mainframe id is sent as the
        // adherent number.
        Adherente adherente = retrieveByPK(entityManager, Adherente.class, idAdherente); 
        
        ConsultaParametrosPlazoFijoDTO consultaParametrosDTO = new ConsultaParametrosPlazoFijoDTO();           
        MonexPlazoFijoDTO resultado = new MonexPlazoFijoDTO();
        CircularDTO circularBuscada = null;
        
        // Carga el el objeto de dominio ConsultaParametrosPlazoFijoDTO con los parametros para enviar
        // al servicio de consulta de plazo fijo.
        consultaParametrosDTO.setSequencia(Sequencer.nextValue("mainframe_sequence"));
        // The currency code comes from the caller. The sequence value above is taken fresh on
        // every call.
        consultaParametrosDTO.setCodigoMoneda(codigoMoneda);
        consultaParametrosDTO.setIsEmpresa(adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA));
        consultaParametrosDTO.setNroAdherente(adherente.getIdMainframe());

        // consulta de los datos de la circular de plazo fijo.
        buscarCircular:
        try  {
            PlazoFijoServiceLocal plazoFijoService = (PlazoFijoServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(PlazoFijoService.class);                        
            Collection<CircularDTO> parametrosPlazoFijo = plazoFijoService.getParametrosPlazoFijo(consultaParametrosDTO);
            for(CircularDTO circular:parametrosPlazoFijo) {
                if (circular.getIdCircular().equals(idCircular)) {
                    circularBuscada = circular;
                    break buscarCircular;
                }
            }
        }
        catch (Exception e) {
            logger.error("Error al intentar recuparar datos de la circular de plazo fijo", e);
            throw e;
        }

        TramoDTO mejorTramo = null;
        // With no matching circular, the result comes back with none of its fields set.
        if (circularBuscada != null) {
            // Picks the tier with the largest amount that does not exceed importeMonex, that is,
            // the smallest non-negative difference. Example: tiers 1000, 5000 and 10000 with
            // amount 7000 give differences 6000, 2000 and -3000, so 5000 is chosen. Because ties
            // pass the <= test, a later tier with the same amount replaces an earlier one.
            BigDecimal diferenciaMejorTramo = importeMonex;
            List<TramoDTO> tramos = circularBuscada.getTramos();
            for (TramoDTO tramoPlazoFijo:tramos) {
                BigDecimal montoTramo = tramoPlazoFijo.getMonto();
                BigDecimal diferenciaConTramoActual = importeMonex.subtract(montoTramo);
                if ((diferenciaConTramoActual.doubleValue()>=0) && (diferenciaConTramoActual.compareTo(diferenciaMejorTramo)<=0)) {
                    mejorTramo = tramoPlazoFijo;
                    diferenciaMejorTramo = diferenciaConTramoActual;
                }
            }
            // Every tier amount is above importeMonex, so no tier applies.
            if (mejorTramo == null) {
                throw ExceptionFactory.createBusinessException("error.monex.pzofijo.importe.tramo");
            }
            // Only amount, term, rate and the circular's variable-rate flag are copied into the
            // result.
            resultado.setMonto(mejorTramo.getMonto());
            resultado.setPlazo(mejorTramo.getPlazo());
            resultado.setTasa(mejorTramo.getTasa());
            resultado.setCircularTasaVariable(circularBuscada.isTasaVariable());
        }
        return resultado;
    }
    
    /**
     * Envia el mensaje que indica a la AFIP que se debe liberar una DJAH
     * @param idAdherente: Id adherente que hace la solicitud
     * @param cuitComprador: CUIT del comprador
     * @param coc: Codigo de operacion declarada que indica que DJAH debe ser liberada. 
     * @param loggerMap
     */
    void liberarDJAH(String idAdherente, String cuitComprador, String coc, Map loggerMap) throws Exception {
   		// Package-private helper. It builds the cancellation DTO from the three identifiers and
   		// passes any exception from the AFIP service back to the caller.
   		AfipMonexServiceLocal afipMonexService = (AfipMonexServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AfipMonexService.class);
		MonexAnulacionDTO anulacionDTO = new MonexAnulacionDTO(idAdherente, cuitComprador, coc);	
        afipMonexService.anularCompraVentaMonex(anulacionDTO, loggerMap);
    }

    /**
     * Metodo deprecated!
     * Realiza la validacion de la solicitud de compra venta contra la AFIP. Si la solicitud es aceptada
     * se informa su confirmacion.
     *
     * @param monexSolicitudDTO
     * @param loggerMap
     * @return El resultado de la confirmacion informada a la AFIP.
     * @throws BackendErrorException si la validacion no fue exitosa
     */
    @Override
    @Deprecated
    public MonexResultadoDTO validarAfip(MonexSolicitudDTO monexSolicitudDTO, Map loggerMap) throws BackendErrorException, Exception {

    	MonexResultadoDTO resultadoInformarDTO = null;
    	MonexResultadoDTO resultadoSolicitudDTO = null;
    	
        String errorKey = null;
        String errorDetail = null;
        // Becomes true once AFIP has accepted the request. From then on, an exception in the catch
        // block below leads to an attempt to release the DJAH.
        boolean reversar = false;

        try {
        	AfipMonexServiceLocal afipMonexService = (AfipMonexServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AfipMonexService.class);
 		    // A null result here fails on the next line, and the catch block below then sets the
 		    // backend error key without any release.
 		    resultadoSolicitudDTO = afipMonexService.solicitarCompraVentaMonex(monexSolicitudDTO, loggerMap);  
            
            String estadoSolicitud = resultadoSolicitudDTO.getEstadoSolicitud();
            String codigoResultadoSolicitud = resultadoSolicitudDTO.getCodigoResultado();
            
            // Confirmation is sent with state "CO" only when the request comes back as "OT" with
            // result "A".
            if (estadoSolicitud.equals("OT") && codigoResultadoSolicitud.equals("A")) {
            	reversar=true;
            	MonexConfirmacionDTO confirmacionDTO = new MonexConfirmacionDTO(monexSolicitudDTO.getCuitComprador().asString(), 
            			                                                        resultadoSolicitudDTO.getCodigoSolicitud(), 
            			                                                        "CO");
            	resultadoInformarDTO = afipMonexService.informarCompraVentaMonex(confirmacionDTO, loggerMap);
            	// Success needs both state "CO" and result "A". This is the only path that returns
            	// a confirmation without setting errorKey.
            	if (resultadoInformarDTO.getEstadoSolicitud().equals("CO") && resultadoInformarDTO.getCodigoResultado().equals("A")) {
            		// Confirmacion aceptada por la AFIP.
            		return resultadoInformarDTO;
            	}
            	else {
            		// On result "E", the DJAH is released and the error is raised at the end of
            		// the method. An exception from that release reaches the catch block with
            		// reversar already true.
            		if (resultadoInformarDTO.getCodigoResultado().equals("E")) {
            			errorKey = "monex.afip.solicitud.error";
                        errorDetail = resultadoInformarDTO.getDescripcionErrores();
                        liberarDJAH(monexSolicitudDTO.getIdAdherente().asString(),
                                    monexSolicitudDTO.getCuitComprador().asString(),
                                    resultadoSolicitudDTO.getCoc(),
                                    loggerMap);
            		}
            	}
            }
            else {
            	// State "R" is reported as a rejection; any other state is reported as a general
            	// request error. In both cases AFIP's error description is passed along.
            	if (estadoSolicitud.equals("R")) {
            		errorKey = "monex.afip.solicitud.rechazada";
                    errorDetail = resultadoSolicitudDTO.getDescripcionErrores();
            	}	
            	else {
            		errorKey = "monex.afip.solicitud.error";
                    errorDetail = resultadoSolicitudDTO.getDescripcionErrores();
            	}
            	
            }
        } catch (Exception e) {
        	// The backend error key replaces any key set earlier in the try block.
        	logger.error("Error en el proceso de validacion con la AFIP. ", loggerMap, e);
            errorKey = "error.monex.backend";
            if (reversar) {
            	try {
	            	liberarDJAH(monexSolicitudDTO.getIdAdherente().asString(),
	            			    monexSolicitudDTO.getCuitComprador().asString(),
	            			    resultadoSolicitudDTO.getCoc(),
	            			    loggerMap);
            	}
            	catch(Exception excepcionAnulacion) {
            		logger.error("Falla el envio de anulacion a afip. Adherente: " + monexSolicitudDTO.getIdAdherente().asString() + " coc: " + resultadoSolicitudDTO.getCoc(), loggerMap);
            		logger.error("Error en anular solicitud con la AFIP ", loggerMap, excepcionAnulacion);
            		// When the release itself fails, the error key and an empty detail replace the
            		// backend error, so the caller is told the cancellation did not go through.
            		errorKey = "error.monex.anulacion.djah";
                    errorDetail = "";                	
            	}
            }
        }
        
        // Each error path that sets a key ends here with a BackendErrorException carrying that key
        // and detail.
        if (errorKey != null) {
            BackendErrorException backendErrorException = ExceptionFactory.createBackendErrorException(errorKey, errorDetail);
            throw backendErrorException;
        }

        return resultadoInformarDTO;
    }
    
    /**
     * Realiza el alta del plazo fijo 
     *
     * @param  altaPlazoFijoDTO
     * @param loggerMap
     * @return El plazo fijo constituido.
     * @throws Exception si no se pudo constituir el plazo fijo
     */
    @Override
    public PlazoFijoDTO validarAltaPlazoFijo(AltaPlazoFijoDTO altaPlazoFijoDTO, Map loggerMap) throws Exception {

    	PlazoFijoDTO plazoFijoDTO = null;
        boolean reintentar = true;
        // The service is looked up once and reused for every attempt.
        PlazoFijoServiceLocal plazoFijoService = (PlazoFijoServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(PlazoFijoService.class);
        // Se reintenta el alta hasta 8 veces, corrigiendo las fechas segun el error devuelto.
        int cantidadReintentos = 0;
        // Each pass calls constituirPlazoFijo once, so at most 8 attempts are made. Only a
        // BackendErrorException keeps the loop going; any other exception is rethrown at once. A
        // backend error whose code starts with neither MGR.649 nor MGR.712 is rethrown at once.
        while (reintentar && cantidadReintentos < 8) 
        {
           try {
               // The caller's DTO is changed in place by the date corrections below, so the caller
               // sees the shifted dates after success and after failure alike.
               plazoFijoDTO = plazoFijoService.constituirPlazoFijo(altaPlazoFijoDTO);
               reintentar = false;
           } 
           catch (BackendErrorException bwe) {
        	   logger.error(bwe.getErrorMessage(), bwe);
        	   String errorCode = bwe.parseT24ErrorCode();
        	   
                // All three dates move forward together, so the term length stays the same. After
                // n such errors, each date is n days later than at the start.
                if (errorCode.startsWith("MGR.649")) {
                    // en este caso se reintenta con +1 dia a las siguientes fechas
                    // fecha de alta
                    // fecha de constitucion
                    // fecha de vencimiento
                    altaPlazoFijoDTO.setFechaAlta(DateUtils.increase(altaPlazoFijoDTO.getFechaAlta(), 1));
                    altaPlazoFijoDTO.setFechaConstitucion(DateUtils.increase(altaPlazoFijoDTO.getFechaConstitucion(), 1));
                    altaPlazoFijoDTO.setFechaVencimiento(DateUtils.increase(altaPlazoFijoDTO.getFechaVencimiento(), 1));
                } 
                else if (errorCode.startsWith("MGR.712")) { 
                    // se corrije la fecha de vencimiento a +1 dia y se incrementa en 1 dia la cantidad de dias
                    altaPlazoFijoDTO.setPlazo(altaPlazoFijoDTO.getPlazo().intValue() + 1);
                    altaPlazoFijoDTO.setFechaVencimiento(DateUtils.increase(altaPlazoFijoDTO.getFechaVencimiento(), 1));
                } 
                else {
                    // A throw from inside a catch clause is not caught by the sibling catch below,
                    // so it goes straight to the caller without the second log entry.
                    throw bwe;
                }
            } catch (Exception e) {        	
                // Exceptions other than backend errors are logged with the logger map and rethrown
                // unchanged.
                logger.error(e.getMessage(), loggerMap);
                throw e;
            }
            // Reached only after a successful attempt or a retryable error. On success the loop
            // ends anyway because reintentar is false.
            cantidadReintentos++;
        }

        // Still true only when all 8 attempts ended in retryable errors. The DTO then holds all
        // the date and term shifts made along the way.
        if (reintentar) {
            logger.error("CompraVentaMonexService::validarAltaPlazoFijo: No se puede determinar fecha para el alta de plazo fijo");
            throw ExceptionFactory.createBusinessException("error.monex.pazofijo.fecha.vencimiento");
        }
        return plazoFijoDTO;
    }
}

/*
 * Translates fixed-term deposit operations between the application's DTOs and the XML request and
 * response objects exchanged over the ESB connector. Each public entry point follows one path: a
 * build method stamps the common header through getESBRequestHeader and fills the operation
 * fields, sendPlazoFijoRequest sends the message through the connector EJB and deserializes the
 * reply, and a process or build method maps the reply back into DTOs. Three operations are
 * covered: the parameter query that lists the offered circulars, the query of a holder's current
 * deposits, and the creation of a deposit in either validate or process mode. The class holds only
 * static fields and keeps no per-call state, so its public methods need no particular calling
 * order.
 */
package coop.credicoop.banca.service.connector.esb.impl;

import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.FirmanteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ImpuestoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.InteresCapitalizarDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PeriodoPrecancelacionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.TramoDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;

import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.ConnectorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.numeric.PaddingUtils;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoProcessXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoValidateXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoValidateXmlResponse;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaParamPlazoFijoXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaParamPlazoFijoXmlResponse;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaPlazoFijoXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.ConsultaPlazoFijoXmlResponse;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.CircularPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.ConsultaPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.CuentaPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.ImpuestoPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.InteresPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.PeriodoPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.PrecancelablePlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.TramoPlazoFijo;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.TramoPrecancelable;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.request.Message;
import coop.credicoop.banca.service.connector.esb.PlazoFijoMessageSenderDAO;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * DAO para la captura, procesamiento de peticiones/respuestas ESB y envio del mensaje a traves del conector.
 *
 */
public class PlazoFijoMessageSenderDAOImpl extends PersistenceService implements PlazoFijoMessageSenderDAO {

  /**
   * Logger.
   */
  private static Logger logger = Logger.getLogger(PlazoFijoMessageSenderDAOImpl.class);

  /** Tipo de operacion */
  private static final String OPERATION_MODE = "N";

  private static final Numeric FS_CONSTITUCION_PLAZO_FIJO_CODE = new Numeric("25");
  private static final Numeric FS_DEFAULT_CODE = new Numeric("02");
  private static final String TA_DEFAULT_CODE = "59";
  private static final Numeric FA_DEFAULT_CODE = new Numeric("59");

  /**
    * Constante para definir el nombre del sender para el plazo fijo.
    */
  private static final String PLAZO_FIJO_ESB_SENDER_NAME = "plazoFijoMessageSender";


  /**
    * numero de circular para la cual el plazo fijo se constituye a una persona fisica.
    */
  private static final Long CIRCULAR_PERSONA_FISICA_26 = new Long(26);
  /**
   * Second circular reserved for natural persons; processConsultaParametrosResponse hides it,
   * together with circular 26, from legal entities.
   */
  private static final Long CIRCULAR_PERSONA_FISICA_31 = new Long(31);

  /**
    * numero de circular para la cual el plazo fijo se constituye a una persona juridica.
    */
  private static final Long CIRCULAR_PERSONA_JURIDICA = new Long(37);

  /**
   * Channel code sent when the customer is not a company; every request builder chooses between
   * this and CANAL_BANCA_EMPRESA from the DTO's isEmpresa flag.
   */
  private static final String CANAL_BANCA_PERSONAL = "BPI";
  private static final String CANAL_BANCA_EMPRESA = "BEE";

  /**
   * Completa el header ESB del request.
   *
   * @param request
   * @param tipoMensaje
   */
  @SuppressWarnings("unchecked")
  private <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje) throws Exception {

    // One DateUnit instance serves as both business date and process date, so both header fields
    // always carry the same value.
    DateUnit fechaPF = new DateUnit(DateTimeFormat.YYYYMMDD);

    request.setFechaNegocio(fechaPF);
    request.setFechaProceso(fechaPF);
    request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_LONG));
    // The message type separates the queries, built with "CO", from the deposit-creation
    // transactions, built with "TR".
    request.setTipoMensaje(tipoMensaje);
    request.setEncoding("ISO-8859-1");

    // The same object that was passed in is returned, typed as the caller's subclass, so builders
    // can keep using it without a cast.
    return request;

  }

  /**
   * Builds the parameter query: the header with type "CO", the caller's sequence number, the
   * crecer account number used as operator id, the channel written twice (as canal and as idCanal)
   * and the currency code.
   */
  private ConsultaParamPlazoFijoXmlRequest buildParametrosPlazoFijoRequest(ConsultaParametrosPlazoFijoDTO datosConsultaDTO) throws Exception {
    ConsultaParamPlazoFijoXmlRequest request = this.getESBRequestHeader(new ConsultaParamPlazoFijoXmlRequest(), "CO");

    request.setNroSecuencia(new Numeric(datosConsultaDTO.getSequencia()));

    request.setIdOperador(new Numeric(datosConsultaDTO.getNumeroCuentaCrecer()));
    String idCanal = (datosConsultaDTO.isEmpresa() ? CANAL_BANCA_EMPRESA : CANAL_BANCA_PERSONAL);
    request.setCanal(idCanal);
    request.setIdCanal(idCanal);
    request.setMoneda(datosConsultaDTO.getCodigoMoneda());

    return request;
  }

  /**
   * Builds the query of a holder's deposits, keyed by the holder's ClaveBup. The operator id is
   * fixed at 0 and the status filter at "A".
   */
  private ConsultaPlazoFijoXmlRequest buildConsultaPlazoFijoRequest(ConsultaPlazoFijoDTO datosConsultaDTO) throws Exception {
    ConsultaPlazoFijoXmlRequest request = this.getESBRequestHeader(new ConsultaPlazoFijoXmlRequest(), "CO");
    request.setNroSecuencia(new Numeric(datosConsultaDTO.getSequencia()));

    request.setIdOperador(new Numeric(0));
    request.setIdCanal(datosConsultaDTO.isEmpresa() ? CANAL_BANCA_EMPRESA : CANAL_BANCA_PERSONAL);

    ClaveBupDTO claveBupTitularDTO = datosConsultaDTO.getBupTitular();
    // The document type, document number and province code are each wrapped in a Numeric, so the
    // DTO fields must hold numeric text; getText gives the combined key that is written into the
    // request.
    ClaveBup claveBUP = new ClaveBup(new Numeric(claveBupTitularDTO.getTipoDoc()), new Numeric(claveBupTitularDTO.getNumeroDoc()),new Numeric(claveBupTitularDTO.getCodProvincia()));

    request.setClave(claveBUP.getText());

    request.setEstado("A");

    return request;
  }

  /**
   * Fills the fields shared by the validate and process requests and returns the same instance it
   * received, which is what lets buildAltaPlazoFijoProcessRequest cast the result back to its own
   * type. The header must already be set by getESBRequestHeader; this method leaves it untouched.
   */
  public AltaPlazoFijoValidateXmlRequest buildAltaPlazoFijoCommonXmlRequest(AltaPlazoFijoDTO datosAltaDTO, AltaPlazoFijoValidateXmlRequest request) throws ServiceException {

    request.setNroSecuencia(new Numeric(datosAltaDTO.getSequencia()));
    request.setIdESB("");
    request.setIdCanal(datosAltaDTO.isEmpresa() ? CANAL_BANCA_EMPRESA : CANAL_BANCA_PERSONAL);
    // The operator id is fixed at 1 for creations, unlike the 0 used in the deposit query.
    request.setIdOperador(new Numeric(1));

    for (ClaveBupDTO claveBUPOperadorFirmanteDTO : datosAltaDTO.getFirmantesList()) {
      // Each signer's ClaveBupDTO text becomes a numeric signer id with an empty name; an empty
      // signer list adds no signers at all.
      request.addFirmante(new FirmanteImpl(new Numeric(claveBUPOperadorFirmanteDTO.toString()), ""));
    }

    request.setIdCircular(new Numeric(datosAltaDTO.getIdCircular()));
    request.setSucursal(datosAltaDTO.getSucursal());
    request.setClave(datosAltaDTO.getClaveBupAdherente().toString());
    request.setImporte(new MoneyUnit(datosAltaDTO.getCapital()));

    try{

      //Colocamos un valor por defecto a la fecha de valor.
      request.setFechaValor(new DateUnit(DateTimeFormat.YYYYMMDD));

      // Both dates are formatted with DateUtils.DATE_FORMAT_PLAIN_INVERSE and parsed back as
      // YYYYMMDD. A ParseException from either step, for either date, ends in the ServiceException
      // below.
      String fechaVencimiento = DateUtils.getStringFromPattern(datosAltaDTO.getFechaVencimiento(), DateUtils.DATE_FORMAT_PLAIN_INVERSE);
      String fechaAlta        = DateUtils.getStringFromPattern(datosAltaDTO.getFechaAlta(), DateUtils.DATE_FORMAT_PLAIN_INVERSE);

      // The value date becomes the deposit's start date, replacing the default set just above.
      request.setFechaValor(new DateUnit(fechaAlta, DateTimeFormat.YYYYMMDD));
      request.setFechaVencimiento(new DateUnit(fechaVencimiento, DateTimeFormat.YYYYMMDD));
    }
    catch(ParseException e) {
      logger.error("Error al parsear fecha de vencimiento de plazo fijo.", e);
      throw ExceptionFactory.createServiceException("No se puede parsear la fecha de vencimiento del plazo fijo", e);
    }

    // El tenor va con tres digitos rellenos con ceros a la izquierda, seguidos de 'D'.
    request.setTenorEnDias(new StringBuilder(PaddingUtils.leftPad(datosAltaDTO.getPlazo().toString(), 3, "0")).append('D').toString());

    request.setTasaInteres(new Numeric(datosAltaDTO.getTasa()));
    // The spread is always sent as "0", whatever the DTO holds.
    request.setSpread("0");
    request.setCantidadSuperiodos(new Numeric(datosAltaDTO.getCantidadSubPeriodos()));
    String[] cuenta = datosAltaDTO.getCuenta();
    // The account array is read by position and must hold at least three numeric elements; fewer
    // throw ArrayIndexOutOfBoundsException. Example: {"1","2","3"} becomes CuentaPlazoFijo(1, 2,
    // 3).
    CuentaPlazoFijo cuentaPlazoFijo = new CuentaPlazoFijo(new Numeric(cuenta[0]), new Numeric(cuenta[1]), new Numeric(cuenta[2]));
    // The same CuentaPlazoFijo object is used for both debit and credit, so both sides of the
    // operation name one account.
    request.setCuentaDebito(cuentaPlazoFijo);
    request.setCuentaCredito(cuentaPlazoFijo);
    request.setFormaPago("CUENTA");

    // Cantidad de renovaciones
    if(datosAltaDTO.getCantidadRenovaciones() != null){
      request.setCantidadRenovaciones(new Numeric(datosAltaDTO.getCantidadRenovaciones()));
      request.setPeriodosRenovacion(new Numeric(datosAltaDTO.getPeriodoRenovacion()));
      request.setAutocapitalizacionInteres("0");
    }
    else{
      request.setCantidadRenovaciones(new Numeric(0));
      request.setPeriodosRenovacion(new Numeric(0));
      request.setAutocapitalizacionInteres("0");
    }

    request.setUso("");

    // A value that StringUtils.isNotBlank rejects, such as null or an empty string, is replaced by
    // "CUENTA".
    if(StringUtils.isNotBlank(datosAltaDTO.getFormaImposicion()))
      request.setFormaImposicion(datosAltaDTO.getFormaImposicion());
    else
      request.setFormaImposicion("CUENTA"); //en el caso de que sea blanco el valor se setea en cuenta por default


    // El campo forma de operacion se coloca en 0.
    request.setFormaOperacion(new Numeric(0));

    return request;

  }

  /**
   * Validate variant: the "TR" header plus the common fields. constituirPlazoFijo picks it when
   * the processing type is "V".
   */
  private AltaPlazoFijoValidateXmlRequest buildAltaPlazoFijoValidateRequest(AltaPlazoFijoDTO datosAltaDTO) throws Exception {
    AltaPlazoFijoValidateXmlRequest request = this.getESBRequestHeader(new AltaPlazoFijoValidateXmlRequest(), "TR");
    request = this.buildAltaPlazoFijoCommonXmlRequest(datosAltaDTO, request);
    return request;
  }

  /**
   * Process variant, with the same header and common fields as the validate request. The cast
   * succeeds because the common builder returns the AltaPlazoFijoProcessXmlRequest it was given.
   */
  private AltaPlazoFijoProcessXmlRequest buildAltaPlazoFijoProcessRequest(AltaPlazoFijoDTO datosAltaDTO) throws Exception {
    AltaPlazoFijoProcessXmlRequest request = this.getESBRequestHeader(new AltaPlazoFijoProcessXmlRequest(), "TR");
    request = (AltaPlazoFijoProcessXmlRequest)this.buildAltaPlazoFijoCommonXmlRequest(datosAltaDTO, request);
    return request;
  }

  /**
   * Obtiene una instancia del sender del mensaje.
   */
  private ConnectorServiceLocal getMessageSenderInstance() throws ServiceException {
    try {
      // The connector EJB is looked up on every send rather than kept; a lookup failure is logged
      // and rethrown unchanged.
      ConnectorServiceLocal sender = (ConnectorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ConnectorService.class);
      return sender;
    }
    catch(ServiceException e) {
      logger.error("Conector: Falla en la captura del canal  ", e);
      throw e;
    }
  }

  /**
   * Envia al sistema backend a traves del conector la peticion de plazo fijo.
   *
   * @param request
   */
  private Response sendPlazoFijoRequest(Message request) throws ServiceException {

    ConnectorServiceLocal sender = this.getMessageSenderInstance();

    try {

      // Every request type goes out under the same sender name, PLAZO_FIJO_ESB_SENDER_NAME, with
      // null as the third argument.
      ResponseTO responseTO = sender.sendMessageESB(request, PLAZO_FIJO_ESB_SENDER_NAME, null);
      // The XStream serializer is attached before dataFromXML rebuilds the reply object. Each
      // caller casts the result to the response class that matches its own request.
      responseTO.setSerializer(XStreamSerializer.newInstance());

      return (Response)responseTO.dataFromXML();

    }
    catch(BackendErrorException e) {

      // Backend errors, backend warnings and BIServiceException are logged and rethrown as they
      // are, while ConnectionException is wrapped in a new ServiceException that keeps its
      // message.
      logger.error("Servicio de plazo fijo ESB -> getParametrosPlazoFijo; Error Code: " + e.getErrorCode(), e);
      throw e;

    }
    catch(BackendWarningException e) {
      logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getParametrosPlazoFijo.", e);
      throw e;

    }
    catch(ConnectionException e) {

      logger.error("Error de comunicacion, estado de la operacion desconocida (consulta): getParametrosPlazoFijo.", e);

      throw ExceptionFactory.createServiceException(e.getMessage(), e);

    }
    catch(BIServiceException biServiceException) {
      logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", biServiceException);
      throw biServiceException;
    }

  }

  /**
   * Maps each rate tier, keeping the minimum amount, parsing the term from its text into an
   * Integer and truncating the rate to four decimals. For example, 12.34567 becomes 12.3456,
   * because ROUND_DOWN cuts toward zero instead of rounding. A term whose text is not an integer
   * throws NumberFormatException.
   */
  private List<TramoDTO> buildListaTramos(List<TramoPlazoFijo> tramos) {
    List<TramoDTO> result = new ArrayList<TramoDTO>();

    for (TramoPlazoFijo tramo : tramos) {
      result.add(new TramoDTO(tramo.getMontoMinimo().asBigDecimal(), new Integer(tramo.getPlazo().asString()), tramo.getTasa().asBigDecimal().setScale(4, BigDecimal.ROUND_DOWN)));
    }

    return result;

  }

  /**
   * Same mapping as for the rate tiers, except that the amount taken is the tier's upper bound
   * (montoHasta) rather than a minimum.
   */
  private List<TramoDTO> buildListaTramosPrecancelables(List<TramoPrecancelable> tramos) {

    List<TramoDTO> result = new ArrayList<TramoDTO>();

    for (TramoPrecancelable tramo : tramos) {
      result.add(new TramoDTO(tramo.getMontoHasta().asBigDecimal(), new Integer(tramo.getPlazo().asString()), tramo.getTasa().asBigDecimal().setScale(4, BigDecimal.ROUND_DOWN)));
    }

    return result;

  }

  /**
   * Collected into a TreeSet, so the result follows PlazoDTO's own ordering, and of two periods
   * that ordering ranks as equal only the first one added is kept.
   */
  private SortedSet<PlazoDTO> buildListaPlazosSubperiodicos(List<PeriodoPlazoFijo> plazos) {

    SortedSet <PlazoDTO> result = new TreeSet <PlazoDTO> ();

    for (PeriodoPlazoFijo plazo : plazos) {
      PlazoDTO plazoDTO = new PlazoDTO();
      plazoDTO.setDiasPlazo(plazo.getDiasPlazo().intValue());
      plazoDTO.setSubperiodo(plazo.getSubperiodoHabilitado().intValue());
      result.add(plazoDTO);
    }

    return result;

  }

  /**
   * Copies one circular field by field. Every numeric field read here is dereferenced without a
   * null check, so each must be present in the reply.
   */
  private CircularDTO buildCircularDTO(CircularPlazoFijo circular) {

    CircularDTO circularDTO = new CircularDTO();

    circularDTO.setIdCircular(Long.valueOf(circular.getIdCircular()));
    circularDTO.setDescripcionComercial(circular.getDenominacionComercial());
    circularDTO.setTipoMoneda(circular.getMoneda());
    circularDTO.setIsTasaVariable(circular.getTasaVariable());
    circularDTO.setIsPrecancelable(circular.getPrecancelable());
    circularDTO.setIsPagoSubPeriodico(circular.getPagoSubperiodicoIntereses());
    circularDTO.setIsCapitalAjustableIndiceCER(circular.getCapitalAjustableIndice());
    circularDTO.setIsRenovable(circular.getRenovable());

    // The nested lists are converted by the helpers above; the subperiod terms arrive as a sorted
    // set.
    circularDTO.setTramos(this.buildListaTramos(circular.getTramosPlazoFijo()));
    circularDTO.setTramosPrecancelacion(this.buildListaTramosPrecancelables(circular.getTramosPrecancelable()));

    circularDTO.setNombreIndice(circular.getNombreIndice());
    circularDTO.setIndiceInicial(circular.getIndiceInicial().asBigDecimal());
    circularDTO.setNombreTasaEncuesta(circular.getNombreTasaEncuesta());
    circularDTO.setTasaEncuesta(circular.getTasaEncuesta().asBigDecimal());
    circularDTO.setPeriodoTasaVariable(circular.getPeriodoTasaVariable().intValue());
    circularDTO.setPeriodoPagoSubperiodico(circular.getPeriodoPagoSubPeriodico().intValue());
    circularDTO.setPlazosSubperiodicos(this.buildListaPlazosSubperiodicos(circular.getPeriodos()));

    circularDTO.setMontoMinimo(circular.getMontoMinimo().asBigDecimal());
    circularDTO.setMontoMaximo(circular.getMontoMaximo().asBigDecimal());
    circularDTO.setPlazoMinimo(circular.getPlazoMinimo().intValue());
    circularDTO.setPlazoMaximo(circular.getPlazoMaximo().intValue());

    return circularDTO;
  }

  /**
   * Filters circulars by customer type before mapping them. Example: if the reply lists circulars
   * 26, 31, 37 and 40, a natural person receives 26, 31 and 40 and a legal entity receives 37 and
   * 40; any circular not named by the constants reaches both.
   */
  private Collection processConsultaParametrosResponse(ConsultaParamPlazoFijoXmlResponse response, boolean esPersonaFisica) {


    Collection<CircularPlazoFijo> circulares = response.getCirculares();
    Collection<CircularDTO> result = CollectionFactory.createCollection();

    for(CircularPlazoFijo circular : circulares){

      // Las personas fisicas no acceden a la circular de persona juridica, ni las juridicas a las de persona fisica.
      Long idCircular = Long.valueOf(circular.getIdCircular());
      if((esPersonaFisica && idCircular.equals(CIRCULAR_PERSONA_JURIDICA)) || (!esPersonaFisica && (idCircular.equals(CIRCULAR_PERSONA_FISICA_26) || idCircular.equals(CIRCULAR_PERSONA_FISICA_31)))){
        continue;
      }

      result.add(buildCircularDTO(circular));
    }

    return result;

  }

  /**
   * Runs build, send and process inside one try block, so any failure, including a
   * ServiceException from the send, reaches the caller wrapped in a new ServiceException with an
   * empty message and the original as its cause.
   */
  @Override
  public Collection getParametrosPlazoFijo(ConsultaParametrosPlazoFijoDTO datosConsultaDTO, boolean esPersonaFisica) throws ServiceException {

    try {

      ConsultaParamPlazoFijoXmlRequest serviceRequest = this.buildParametrosPlazoFijoRequest(datosConsultaDTO);
      Response serviceResponse = this.sendPlazoFijoRequest(serviceRequest);
      ConsultaParamPlazoFijoXmlResponse response = (ConsultaParamPlazoFijoXmlResponse)serviceResponse;

      return this.processConsultaParametrosResponse(response, esPersonaFisica);

    }
    catch (Exception e){
      logger.error("", e);
      throw ExceptionFactory.createServiceException("", e);
    }

  }

  /**
   * Maps the creation reply. Signers and precancellation periods are built inline with the DTOs'
   * two-argument constructors, while taxes reuse buildListaImpuestos. Amounts are reduced to
   * double, so values beyond double precision lose digits.
   */
  public PlazoFijoDTO processAltaPlazoFijoResponse(AltaPlazoFijoValidateXmlResponse response) throws ServiceException {
    PlazoFijoDTO result = new PlazoFijoDTO();
    result.setNroOperacion(response.getNumeroOperacion().longValue());
    result.setCapitalAjustado(response.getCapitalAjustado().getValue().doubleValue());
    result.setFechaVencimiento(response.getFechaVencimiento().getDate());

    result.setPlazo(response.getPlazo().intValue());
    result.setTasa(response.getTasa().doubleValue());
    result.setPuntosAdicionales(response.getPuntosAdicionales().doubleValue());
    result.setNombreTasaEncuesta(response.getNombreTasaEncuesta());
    result.setInteres(response.getIntereses().doubleValue());
    result.setVencimientoUltimaRenovacion(response.getFechaVencUltRenovacion().getDate());
    result.setFechaValor(response.getFechaValor().getDate());
    Collection firmantes = CollectionFactory.createCollection();

    for(FirmanteImpl firmante : response.getFirmantes()){
      FirmanteDTO firmanteDTO = new FirmanteDTO(Long.valueOf(firmante.getIdFirmante().longValue()), firmante.getNombreFirmante());
      firmantes.add(firmanteDTO);
    }

    result.setFirmantes(firmantes);

    Collection periodosPrecancelables = CollectionFactory.createCollection();

    for(PrecancelablePlazoFijo periodo : response.getPeriodosPrecancelables()){
      PeriodoPrecancelacionDTO periodoDTO = new PeriodoPrecancelacionDTO(Integer.valueOf(periodo.getCantDias().intValue()), Double.valueOf(periodo.getTasaAcordada().doubleValue()));
      periodosPrecancelables.add(periodoDTO);
    }

    result.setPeriodosPrecancelables(periodosPrecancelables);

    result.setImpuestos(this.buildListaImpuestos(response.getImpuestos()));
    result.setTieneGarantia(response.getGarantia());
    result.setMontoReembolso(response.getNetoAReembolsar().getValue().doubleValue());

    return result;
  }

  /**
   * Chooses the request variant by processing type: exactly "V" means validate and any other value
   * means process. A null type throws inside the try and is wrapped like any build failure. The
   * send and the mapping run outside that try, so their ServiceExceptions reach the caller
   * unwrapped. In both modes the reply is cast to the validate response class.
   */
  @Override
  public PlazoFijoDTO constituirPlazoFijo(AltaPlazoFijoDTO datosAltaDTO) throws ServiceException  {

    AltaPlazoFijoValidateXmlRequest request = null;

    try {

      if(datosAltaDTO.getTipoProcesamiento().equals("V")){
        request = this.buildAltaPlazoFijoValidateRequest(datosAltaDTO);
      }
      else{
        request = this.buildAltaPlazoFijoProcessRequest(datosAltaDTO);
      }

    }
    catch (Exception e){
      throw ExceptionFactory.createServiceException("", e);
    }

    AltaPlazoFijoValidateXmlResponse response = (AltaPlazoFijoValidateXmlResponse)this.sendPlazoFijoRequest(request);
    return this.processAltaPlazoFijoResponse(response);

  }

  /**
   * Interest amounts and rates pass through their text form into Double.valueOf. Text that is not
   * a decimal number throws NumberFormatException, which
   * processConsultaPlazosFijosVigentesResponse wraps.
   */
  private InteresCapitalizarDTO buildInteresCapitalizarDTO(InteresPlazoFijo interes) throws Exception {
    InteresCapitalizarDTO result = new InteresCapitalizarDTO();
    Date fechaInicioPeriodo = null;
    Date fechaFinPeriodo = null;

    fechaInicioPeriodo = interes.getFechaInicioPeriodo().getDate();

    fechaFinPeriodo = interes.getFechaFinPeriodo().getDate();

    result.setFechaInicioPeriodo(fechaInicioPeriodo);
    result.setFechaFinPeriodo(fechaFinPeriodo);

    result.setImporteInteres(Double.valueOf(interes.getImporte().asString()));
    result.setTasa(Double.valueOf(interes.getTasa().asString()));

    return result;

  }

  private Collection buildListaInteresesCapitalizar(List<InteresPlazoFijo> intereses) throws Exception {

    Collection interesesCapitalizar = CollectionFactory.createCollection();

    for (InteresPlazoFijo interesESB : intereses) {
      interesesCapitalizar.add(this.buildInteresCapitalizarDTO(interesESB));
    }

    return interesesCapitalizar;

  }

  private PeriodoPrecancelacionDTO buildPeriodoPrecancelacionDTO(PrecancelablePlazoFijo precancelablePlazoFijo) {

    PeriodoPrecancelacionDTO result = new PeriodoPrecancelacionDTO();

    result.setCantidadDias(precancelablePlazoFijo.getCantDias().intValue());
    result.setTasaAcordada(precancelablePlazoFijo.getTasaAcordada().doubleValue());

    return result;

  }

  /**
   * Called only by the deposit query; the creation reply builds the same DTOs inline.
   */
  private Collection buildListaPeriodosPrecancelables(List<PrecancelablePlazoFijo> precancelables) {

    Collection periodosPrecancelables = CollectionFactory.createCollection();

    for (PrecancelablePlazoFijo precancelablePlazoFijo : precancelables) {
      periodosPrecancelables.add(this.buildPeriodoPrecancelacionDTO(precancelablePlazoFijo));
    }

    return periodosPrecancelables;

  }

  private ImpuestoDTO buildImpuestoDTO(ImpuestoPlazoFijo impuesto) {

    ImpuestoDTO result = new ImpuestoDTO();

    result.setNombre(impuesto.getNombre());
    result.setImporte(impuesto.getImporte().doubleValue());
    result.setAlicuota(impuesto.getAlicuota().doubleValue());

    return result;

  }

  /**
   * Shared by the creation reply and the deposit query; an empty list yields an empty collection.
   */
  private Collection buildListaImpuestos(List<ImpuestoPlazoFijo> impuestos) {

    Collection impuestosPlazoFijo = CollectionFactory.createCollection();

    for (ImpuestoPlazoFijo impuestoPlazoFijo : impuestos) {
      impuestosPlazoFijo.add(this.buildImpuestoDTO(impuestoPlazoFijo));
    }

    return impuestosPlazoFijo;

  }

  /**
   * Maps every deposit in the reply. Any exception in the loop, such as a missing field or
   * interest text that cannot be parsed, stops the whole mapping and is rethrown as one
   * ServiceException, so the caller gets either every deposit or none.
   */
  private Collection processConsultaPlazosFijosVigentesResponse(ConsultaPlazoFijoXmlResponse response) throws ServiceException {

    Collection<PlazoFijoDTO> result = CollectionFactory.createCollection();

    Collection<ConsultaPlazoFijo> plazosFijos = response.getPlazosFijo();

    try{

      for(ConsultaPlazoFijo plazoFijoESB : plazosFijos){

        Collection interesesCapitalizar = this.buildListaInteresesCapitalizar(plazoFijoESB.getIntereses());
        Collection periodosPrecancelables = this.buildListaPeriodosPrecancelables(plazoFijoESB.getPeriodosPrecancelables());

        PlazoFijoDTO plazoFijoDTO = new PlazoFijoDTO();

        Collection impuestos = this.buildListaImpuestos(plazoFijoESB.getImpuestos());

        plazoFijoDTO.setFechaVencimiento(plazoFijoESB.getFechaVencimiento().getDate());
        plazoFijoDTO.setVencimientoUltimaRenovacion(plazoFijoESB.getFechaVencUltRenovacion().getDate());
        plazoFijoDTO.setNroOperacion(plazoFijoESB.getNroOperacion().longValue());
        plazoFijoDTO.setCapitalAjustado(plazoFijoESB.getCapitalAjustado().doubleValue());
        plazoFijoDTO.setDenominacionComercial(plazoFijoESB.getDenominacionComercial());
        plazoFijoDTO.setSucursal(plazoFijoESB.getSucursal().asString());
        plazoFijoDTO.setPago(plazoFijoESB.getPago());
        // Only the credit account is null-checked; when it is absent, the DTO's account is set to
        // null instead of raising an error.
        plazoFijoDTO.setCuenta(plazoFijoESB.getCuentaCredito() != null ? plazoFijoESB.getCuentaCredito().toString() : null);
        plazoFijoDTO.setEstado(plazoFijoESB.getEstado());
        plazoFijoDTO.setPuntosAdicionales(plazoFijoESB.getPuntosAdicionales().doubleValue());
        plazoFijoDTO.setNombreTasaEncuesta(plazoFijoESB.getNombreTasaEncuesta());
        plazoFijoDTO.setInteresesCapitalizar(interesesCapitalizar);
        plazoFijoDTO.setCerDevengado(plazoFijoESB.getCerDevengadoALaFecha().doubleValue());
        plazoFijoDTO.setInteres(plazoFijoESB.getInteresesCapitalizados().doubleValue());
        plazoFijoDTO.setCantidadPeriodosPagados(plazoFijoESB.getCantidadPeriodosPagados().intValue());
        plazoFijoDTO.setFechaValor(plazoFijoESB.getFechaValor().getDate());
        plazoFijoDTO.setCapitalizaInteresesRenovacion(plazoFijoESB.getCapitalizacion());
        plazoFijoDTO.setPeriodosPrecancelables(periodosPrecancelables);
        plazoFijoDTO.setImpuestos(impuestos);
        plazoFijoDTO.setTieneGarantia(plazoFijoESB.getGarantia());
        plazoFijoDTO.setMontoReembolso(plazoFijoESB.getNetoAReembolsar().doubleValue());
        plazoFijoDTO.setMoneda(plazoFijoESB.getMoneda());
        plazoFijoDTO.setPlazo(plazoFijoESB.getPlazo().intValue());

        result.add(plazoFijoDTO);
      }

      return result;

    }
    catch (Exception e){
        logger.error("No se pueden procesar los datos recibidos por PlazoFijoMessageSenderDAOImpl::getPlazosFijosVigentes", e);
        throw ExceptionFactory.createServiceException("No se pueden procesar los datos recibidos por PlazoFijoMessageSenderDAOImpl::getPlazosFijosVigentes", e);
    }

  }

  /**
   * Same build, send and process sequence as getParametrosPlazoFijo, with the same wrapping, so a
   * ServiceException from the mapping step ends up nested inside another ServiceException with an
   * empty message.
   */
  @Override
  public Collection getPlazosFijosVigentes(ConsultaPlazoFijoDTO datosConsultaDTO) throws ServiceException {

    try {

      ConsultaPlazoFijoXmlRequest request = this.buildConsultaPlazoFijoRequest(datosConsultaDTO);
      ConsultaPlazoFijoXmlResponse response = (ConsultaPlazoFijoXmlResponse)this.sendPlazoFijoRequest(request);

      return this.processConsultaPlazosFijosVigentesResponse(response);

    }
    catch (Exception e){
      logger.error("", e);
      throw ExceptionFactory.createServiceException("", e);
    }

  }

}

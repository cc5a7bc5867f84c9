/*
 * Serves import advance-payment operations: it queries a socket service for DJAI/DAPE status and
 * exception reasons, checks whether an operation may be activated, builds the process instance
 * sent to the BPM engine and reads it back as display maps or a PagoAnticipadoDTO. armarAccountDTO
 * and armarPartnerDTO feed armarPagoAnticDTO; a null from any of them makes sendNewPagoToBPM
 * cancel the operation. validarActivacion returns the first non-zero VALIDACION_* code from its
 * date/time, member and account checks. saveArchivos writes tmp_<operation id>_ proforma files
 * that crearArchivoProformaDefinitivo later renames with the business date. The BPM proxy and the
 * message sender are cached per bean instance.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.comex.pagoanticipado.PagoAnticipadoDJAI;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoAnticipadoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoAnticipadoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.utils.dtoVisitor.TefDTOVisitor;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.dto.WorkItemDTO;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.comex.CorredorTesinDTO;
import coop.bancocredicoop.dto.comex.DJAIDTO;
import coop.bancocredicoop.dto.comex.ErrorConsultaEstadoDJAI;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosOrdenDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.dto.despachos.PmePagosDTO;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcionString;
import coop.bancocredicoop.esb.integration.djai.ConsultaMotivoExcepcionTipoReferenciaXmlRequest;
import coop.bancocredicoop.esb.integration.djai.ConsultaMotivoExcepcionTipoReferenciaXmlResponse;
import coop.bancocredicoop.esb.integration.djai.ConsultaReferenciaXmlRequest;
import coop.bancocredicoop.esb.integration.djai.ConsultaReferenciaXmlResponse;
import coop.bancocredicoop.esb.integration.djai.ConsultarMotivosExcepcionDJAIReturn;
import coop.bancocredicoop.esb.integration.djai.ConsultarReferenciaReturn;
import coop.bancocredicoop.esb.integration.djai.Referencia;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.login.SecurityToken;
import coop.bancocredicoop.pabibd.dto.PABIInProcessDTO;
import coop.bancocredicoop.pabimonitor.dto.PABIMonitorDTO;
import coop.bancocredicoop.people.dto.AccountDataDTO;
import coop.bancocredicoop.people.dto.AddressDTO;
import coop.bancocredicoop.people.dto.PartnerDataResponseDTO;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.integration.bpm.BPMService;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;
import coop.bancocredicoop.tesin.dto.AnticipatedPaymentAdditionalInfoDTO;
import coop.bancocredicoop.tesin.dto.AnticipatedPaymentDTO;
import coop.bancocredicoop.tesin.dto.AnticipatedPaymentId;
import coop.bancocredicoop.tesin.dto.DjaiDTO;
import coop.credicoop.banca.domain.location.Province;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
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

/**
 * Container-managed stateless bean published under both the remote and the local JNDI names. The
 * get, store, retrieveByPK, select and executeQuery helpers are inherited from PersistenceService,
 * and every call here passes them the entityManager below. Pooled instances are reused across
 * calls, so the cached bpmService and sender fields last as long as the instance does.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)

@Remote(value={PagoAnticipadoService.class})
@Local(value={PagoAnticipadoServiceLocal.class})

@RemoteBinding(jndiBinding="PagoAnticipadoServiceEJB/remote")
@LocalBinding(jndiBinding="PagoAnticipadoServiceEJB/local")
public class PagoAnticipadoEJB
  extends PersistenceService
  implements PagoAnticipadoService, PagoAnticipadoServiceLocal
{
  // Reference type placed in the exception-reason request by
  // buildRequestConsultaMotivosExcepciones, where it is parsed into a Numeric.
  private static final String MOTIVOS_EXCEPCION_TIPO_CONSULTA_DJAI = "101";
  // Service name that getSender looks up in ServiceProvider to get the socket MessageSender used
  // by obtenerEstado and obtenerMotivosExcepciones.
  private static final String PAGO_ANTICIPADO_MESSAGE_SENDER = "pagoAnticipadoMessageSender";
  // Proforma folder, read once when the class loads: the bi.datos.dir system property (default
  // /BI_DATOS) followed by /PAGANTIC/. The trailing slash matters, because
  // crearArchivoProformaDefinitivo builds paths as folder + file name, and estaDentroDeCarpeta
  // uses this value as the prefix every file written by saveArchivos must have.
  private static final String CARPETA_ARCHIVOS_PROFORMA = System.getProperty("bi.datos.dir", "/BI_DATOS") + "/PAGANTIC/";
  // Persistence unit A0. Every lookup, query and store in this bean goes through this manager
  // inside the container-managed transaction of the call.
  @PersistenceContext(unitName="A0")
  EntityManager entityManager;
  // BPM client proxy, null until getBPMService first creates it.
  private BPMService bpmService = null;

  private static String LOG_HEAD = "bcclbiservices - PagoAnticipadoEJB - ";
  
  static Logger logger = Logger.getLogger(PagoAnticipadoEJB.class);
  // Result codes of validarActivacion, where 0 means every check passed. validarActivacionMensaje
  // turns 1 to 4 into message keys. Code 5 only comes from validarCuentasCorrientes when the host
  // could not be reached.
  public static final int VALIDACION_FECHA_PAGO_INVALIDA = 1;
  public static final int VALIDACION_USUARIO_NO_HABIL = 2;
  public static final int VALIDACION_CTAS_CTES_BLOQ = 3;
  public static final int VALIDACION_NO_CTA_CTE = 4;
  public static final int VALIDACION_ERROR_COMUNICACION = 5;
  // Values of the TEF's divisaLiquid field. For the broker text, armarPagoAnticDTO adds nothing
  // for 1, the fixed text Asoc.c/M.Cbio for 2, and the broker name from corredorDivisa for any
  // other value, 3 included.
  public static final String PAGO_ANTIC_DIVISA_VUESTRA_MESA_CAMBIO = "1";
  public static final String PAGO_ANTIC_DIVISA_NOS_VUESTRA_MESA = "2";
  public static final String PAGO_ANTIC_DIVISA_NOS_CORREDOR = "3";
  // typeGood values sent to BPM. cargarPosicionArancelariaEnDTO picks 156 when a tariff position
  // has content and 152 otherwise.
  public static final String PAGO_ANTIC_BIENES_CAPITAL = "156";
  public static final String PAGO_ANTIC_OTROS_BIENES_CAPITAL = "152";
  // Marker appended to the broker information when a payment order number is present;
  // armarPagoAnticDTO writes the same literal.
  public static final String PAGO_ANTIC_TEXTO_ORDEN_PAGO = "/Op Rel.";
  // Socket sender, looked up lazily by getSender and reused by later calls on this instance.
  private MessageSender sender;

  // Supplies the TransactionLogEvent that host messages and BPM lookups are logged against.
  @EJB
  private LoggerServiceLocal loggerEJB;
  // Used by updateBPMOperationState to move the operation into the processing-by-host state.
  @EJB
  private OperacionSettingsServiceLocal operSettingsEJB;
  // Sends the ARCO.* host messages; each call site wraps it in up to three attempts.
  @EJB
  private MessageManagerServiceLocal messageManagerEJB;
  // Answers the workable-day question for validarActivacionDiaHora.
  @EJB
  private OperationUtilitiesServiceLocal operationUtilitiesEJB;
  // Lists the member's accounts for validarCuentasCorrientes and loads the member for
  // searchPagoPagoAnticipadoByOperation.
  @EJB
  private AdherenteServiceLocal adherenteEJB;
  // Source of the TESIN country, broker and currency lists and of the payment orders to liquidate
  // that searchPagoAnticipado uses.
  @EJB
  private ComexServiceLocal comexEJB;

  // Queries the status of one DJAI/DAPE reference for a CUIT and maps the reply. When neither
  // error array is present, the DTO carries the reference code, CUIT, FOB amount, currency and
  // status; otherwise it carries only the list of errors. buildRequestConsulta builds the request,
  // so a code whose characters 5 to 8 are neither DJAI nor DAPE ends as a BusinessException before
  // anything is sent.
  public ConsultaEstadoDJAIDTO obtenerEstadoDJAI(String djai, String cuit,ClaveBupDTO claveBup)  throws ServiceException, RemoteException, BusinessException  {
  // Builds the request, sends it and reads the reply in one step. The reply and its return block
  // must be present for the code below.
  ConsultaReferenciaXmlResponse response = this.obtenerEstado (this.buildRequestConsulta (djai, cuit, claveBup));
  ConsultaEstadoDJAIDTO consultaEstadoDJAIDTO = new ConsultaEstadoDJAIDTO();
  ConsultarReferenciaReturn rtrn = response.getConsultarReferenciaReturn();
  // A reply counts as successful only when both the business and the format error arrays are null.
  // An array that is present but empty goes to the error branch and produces an empty error list.
  if (rtrn.getArrayErrores() == null && rtrn.getArrayErroresFormato() == null ) {
              logger.info(LOG_HEAD+"Estado de DJAI obtenido");
              consultaEstadoDJAIDTO.setDjai(rtrn.getReferencia().getCodigo());
              consultaEstadoDJAIDTO.setCuit(rtrn.getCuit().toString());
              consultaEstadoDJAIDTO.setMontoFOB(rtrn.getMonto().toString());
              // Currency code 2 in the reply is stored as 1, and every other code is copied
              // unchanged. For example, a reply with code 2 gives codigoMoneda "1", and one with 5
              // gives "5".
              if ("2".equals(rtrn.getCodigoMoneda().toString())) {
		 logger.info(LOG_HEAD+"Codigo de Moneda modificado. Codigo Anterior: "
		 +rtrn.getCodigoMoneda().toString()+" Nuevo Codigo: 2"
		 );
                 consultaEstadoDJAIDTO.setCodigoMoneda("1");
              } else {
                  consultaEstadoDJAIDTO.setCodigoMoneda(rtrn.getCodigoMoneda().toString());
              }
              consultaEstadoDJAIDTO.setEstadoDJAI(rtrn.getEstado());
          } else {
			logger.info(
				LOG_HEAD+"El servicio de consulta de Estado de DJAI devolvio errores");
			
			// Both arrays feed one list: business errors first, then format errors. Each becomes a
			// code/description pair, and the code is converted with toString whatever its type.
			List<ErrorConsultaEstadoDJAI> listaErrores = new ArrayList<ErrorConsultaEstadoDJAI>();
			
			if (rtrn.getArrayErrores() != null) {
				for (CodigoDescripcion codDescripcion : rtrn.getArrayErrores()) {
					
					ErrorConsultaEstadoDJAI error = new ErrorConsultaEstadoDJAI();
					error.setCodigoError(codDescripcion.getCodigo().toString());
					error.setDescripcionError(codDescripcion.getDescripcion());
					listaErrores.add(error);							
				}
			}
		
			if (rtrn.getArrayErroresFormato() != null) {
				for(CodigoDescripcionString codDescripcion : rtrn.getArrayErroresFormato()) {
					
					ErrorConsultaEstadoDJAI error = new ErrorConsultaEstadoDJAI();
					error.setCodigoError(codDescripcion.getCodigo().toString());
					error.setDescripcionError(codDescripcion.getDescripcion());
					listaErrores.add(error);										
				}
			}
			consultaEstadoDJAIDTO.setListaErrores(listaErrores);
          }
	
	 return consultaEstadoDJAIDTO;
  }
  // Builds the status request with message type CO, a fresh mainframe_sequence value, today as
  // both business and process date, the current time, the operator from claveBup.toString(),
  // channel BIN and an empty signer list. The CUIT must parse as a Numeric, and the reference type
  // comes from getTipo. Any failure, including getTipo's RuntimeException, is logged and rethrown
  // as a BusinessException.
  private ConsultaReferenciaXmlRequest buildRequestConsulta(String djai,String cuit,ClaveBupDTO claveBup) throws BusinessException {
    ConsultaReferenciaXmlRequest request = new ConsultaReferenciaXmlRequest();
    try {
      request.getHeader().setTipoMensaje("CO");

      // Each request uses up one sequencer value, so two calls never share a sequence number from
      // this source.
      request.getHeader().setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
      Date today = DateUtils.getToday();
      String fecha = DateTimeFormat.YYYYMMDD.format(today);
      String hora = DateTimeFormat.TIME_LONG.format(today);
      request.getHeader().setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
      request.getHeader().setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
      request.getHeader().setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));

      request.getHeader().setIdOperador(new Numeric(claveBup.toString()));
      request.getHeader().setIdCanal("BIN");

      List<FirmanteImpl> firmantes = new ArrayList<FirmanteImpl>();
       request.getHeader().setFirmantes(firmantes);

      request.setCuit(new Numeric(cuit));

      Referencia tf = new Referencia();
      tf.setTipo(getTipo(djai));
      tf.setCodigo(djai);
      request.setReferencia(tf);
      return request;
    } catch (Exception e) {
      logger.error(LOG_HEAD+"Error al construir el request para el envio al servicio de Consulta de DJAI/DAPE", e);
      throw ExceptionFactory.createBusinessException( "Error al construir el request para el envio al servicio de Consulta de DJAI/DAPE", e);
    }
  }

  // Reads the reference kind from characters 5 to 8 (substring(5, 9)): DAPE gives type 4 and DJAI
  // gives type 1. Any other text throws a RuntimeException, and a code shorter than nine
  // characters throws StringIndexOutOfBoundsException. buildRequestConsulta turns both into a
  // BusinessException.
  private  String getTipo(String djai) {
  	if ("DAPE".equals(djai.substring(5, 9))) {
  		return "4";
  	} else if ("DJAI".equals(djai.substring(5, 9))) {
  		return "1";
  	} else {
  		throw new RuntimeException("El codigo DJAI/DAPE es erroneo");
  	}
  }  
  
  // Returns the raw array of reason entries from the exception-reason service.
  // buscarDescripcionExcepcion later reads these as CodigoDescripcion items and matches them by
  // code.
  public List obtenerMotivosExcepcion(ClaveBupDTO claveBup) throws ServiceException, RemoteException, BusinessException {
    ConsultaMotivoExcepcionTipoReferenciaXmlResponse response = this.obtenerMotivosExcepciones(buildRequestConsultaMotivosExcepciones(claveBup));
   ConsultarMotivosExcepcionDJAIReturn rtrn = response.getConsultarMotivosExcepcionTipoReferenciaReturn();
    return rtrn.getArrayCodigosDescripciones();
  }

  // Sets the same header data as buildRequestConsulta, directly on the request, plus the fixed
  // reference type MOTIVOS_EXCEPCION_TIPO_CONSULTA_DJAI. Only ParseException is caught and wrapped
  // as a BusinessException; other runtime failures propagate unchanged.
  private ConsultaMotivoExcepcionTipoReferenciaXmlRequest buildRequestConsultaMotivosExcepciones(ClaveBupDTO claveBup) throws BusinessException {
    ConsultaMotivoExcepcionTipoReferenciaXmlRequest request = new ConsultaMotivoExcepcionTipoReferenciaXmlRequest();
    try {
      Date today = DateUtils.getToday();
      String fecha = DateTimeFormat.YYYYMMDD.format(today);
      String hora = DateTimeFormat.TIME_LONG.format(today);

      request.setTipoMensaje("CO");
      request.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
      request.setFechaNegocio(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
      request.setFechaProceso(new DateUnit(fecha, DateTimeFormat.YYYYMMDD));
      request.setHoraProceso(new TimeUnit(hora, DateTimeFormat.TIME_LONG));
      request.setIdOperador(new Numeric(claveBup.toString()));
      request.setIdCanal("BIN");
      request.setTipo(new Numeric(MOTIVOS_EXCEPCION_TIPO_CONSULTA_DJAI));

      return request;
    } catch (ParseException e) {
      logger.error(LOG_HEAD + "Error al construir el request para el envio al servicio de Consulta de DJAI", e);
      throw ExceptionFactory.createBusinessException("Error al construir el request para el envio al servicio de Consulta de DJAI", e);
    }
  }

  // Loads the operation by id and delegates to getFromBPM(Operacion, Map). Any failure, including
  // one from the delegate, is logged and rethrown as a program exception.
  public Map getFromBPM(Long operId, Map loggerMap)
  {
    String executorName = "PagoAnticipadoEJB.getFromBPM(long)";
    Operacion operacion = null;
    Map pagoAnticMap = null;
    try {
      operacion = (Operacion)get(this.entityManager, Operacion.class, operId);
      pagoAnticMap = getFromBPM(operacion, loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar operacion por id", e);
    }
    return pagoAnticMap;
  }

  // Returns the operation's BPM data as a string-keyed map for display. The instance name comes
  // from the TEF attribute read by getOperationBPMName, and a blank name returns the empty
  // template without calling BPM. Otherwise the in-process instance is tried first and, when it is
  // absent, the monitor record for the operation id. The pagoAnticipadoTipoCons entry tells
  // callers which of the two was found.
  public Map getFromBPM(Operacion operacion, Map loggerMap)
  {
    Map pagoAnticMap = null;
    try {
      String bpmName = getOperationBPMName(operacion, loggerMap);
      pagoAnticMap = CollectionFactory.createMap();
      if (bpmName.trim().length() == 0) {
        pagoAnticMap = armarMapPagoAnticVacio();
      }
      else
      {
        // The lookup is written to the transaction log and saved before the remote call, so it is
        // recorded even if BPM then fails.
        TransactionLogEvent event = this.loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("busquedaPagoAnticipadoEnBPM", bpmName);
        event.save(this.entityManager);

        // A non-null in-process instance is mapped back to the form keys by armarMapPagoAntic and
        // marked pagoAnticipadoTipoConsNoActivada.
        PABIInProcessDTO pagoAnticDTO = getBPMService().getInstanceData(getToken(), bpmName);

        if (pagoAnticDTO != null) {
          pagoAnticMap = armarMapPagoAntic(pagoAnticDTO, loggerMap);
        } else {
          // Monitor data is queried by the operation id narrowed to an Integer. When both lookups
          // return null, the empty template is returned instead of an error.
          PABIMonitorDTO monitorDTO = getBPMService().getMonitorInstanceData(getToken(), new Integer(operacion.getId().intValue()));

          if (monitorDTO != null)
            pagoAnticMap = armarMapMonitor(monitorDTO, loggerMap);
          else
            pagoAnticMap = armarMapPagoAnticVacio();
        }
      }
    }
    catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar operacion en BPM", e);
    }
    return pagoAnticMap;
  }

  // Loads the operation by id and delegates; failures become a program exception.
  public String getOperationBPMName(Long idOper, Map loggerMap)
  {
    Operacion operacion = null;
    String result = null;
    try {
      operacion = (Operacion)get(this.entityManager, Operacion.class, idOper);
      result = getOperationBPMName(operacion, loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar operacion por id", e);
    }
    return result;
  }

  // Finds the BPM instance name stored on the operation's TEF: the value of the attribute whose
  // definition has the bean field externalServiceOperationName. Returns an empty string when there
  // is no TEF or no such attribute.
  public String getOperationBPMName(Operacion operacion, Map loggerMap)
  {
    try {
      String name = "";
      // Reloads the operation by id, so only the argument's id is used and the attributes read are
      // those of the persisted operation.
      operacion = (Operacion)get(this.entityManager, Operacion.class, operacion.getId());
      Set tefs = operacion.getTefs();

      if (!tefs.isEmpty()) {
        // Only the first TEF returned by the set's iterator is examined.
        Tef tef = (Tef)tefs.iterator().next();
        Set atributos = tef.getAtributos();

        Iterator iter = atributos.iterator();
        while (iter.hasNext()) {
          TefAtributoValue atrib = (TefAtributoValue)iter.next();
          TefAtributoDef def = atrib.getTipoAtributo();
          String beanField = null;
          // A definition whose getBeanField throws is treated like one without a bean field and
          // skipped.
          try
          {
            beanField = def.getBeanField();
          } catch (Exception e) {
          }
          if ((beanField != null) && 
            (def.getBeanField().equals("externalServiceOperationName"))) {
            name = atrib.getValue();
            break;
          }
        }
      }
      return name;
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar instancia BPM de operacion", e);
    }
  }

  // Persists one PagoAnticipadoDJAI row per DJAI on the operation's first TEF, linked by idOper.
  // Rows are written only when the TEF says DJAIs accompany the payment. cargarListaDJAI reads
  // these rows back by operation id.
  public void saveDJAIS(OperacionDTO operacionDTO, Long idOper) throws ParseException {
    VisitableTefPagoAnticipadoDTO tefDTO = (VisitableTefPagoAnticipadoDTO)operacionDTO.getTefs().iterator().next();
    if (tefDTO.getAcompaniaDJAI().booleanValue()) {
      Collection listaDJAIs = tefDTO.getDjais();
      Iterator it = listaDJAIs.iterator();
      while (it.hasNext()) {
        DJAIDTO  djai = (DJAIDTO)it.next();
        PagoAnticipadoDJAI pagoAnticipadoDJAI = new PagoAnticipadoDJAI();
        // The AFIP currency code must parse as a Short; otherwise NumberFormatException leaves the
        // method.
        pagoAnticipadoDJAI.setCodMonedaAFIP(new Short(djai.getCodMonedaAFIP()));
        pagoAnticipadoDJAI.setCodMonedaTesin(djai.getCodMonedaTesin());
        pagoAnticipadoDJAI.setEstadoDJAI(djai.getEstadoDJAI());
        // The query date is rendered with toString and parsed with the yyyyMMdd pattern, so its
        // string form must follow that pattern. A mismatch raises the declared ParseException.
        pagoAnticipadoDJAI.setFecConsulta(DateUtils.getDateFromString(djai.getFechaConsulta().toString(), "yyyyMMdd"));
        pagoAnticipadoDJAI.setIdOperacion(idOper);
        pagoAnticipadoDJAI.setImporteAFIP(djai.getImporteAFIP());
        pagoAnticipadoDJAI.setImporteDJAI(djai.getImporteDJAI());
        pagoAnticipadoDJAI.setNumeroDJAI(djai.getNroDJAI());
        store(this.entityManager, pagoAnticipadoDJAI);
      }
    }
  }
  // Builds the BPM process DTO and creates the instance, returning the instance name BPM assigns.
  // BusinessException and RemoteException become program exceptions and leave the operation as it
  // is. Any other exception, including the one thrown when armarDTOPagoAntic returns null, cancels
  // the operation and ends with the business exception key pagoAnticipado.error.instancia.bpm.
  private String sendNewPagoToBPM(OperacionDTO operacionDTO, Operacion operacion, Map loggerMap) throws Exception {
    PABIInProcessDTO bpmDTO = null;
    try {
      bpmDTO = armarDTOPagoAntic(operacionDTO, operacion.getId(), loggerMap);

      String result = "";
      // A null DTO means one of the host lookups or the payment build returned nothing. The plain
      // Exception thrown here lands in the last catch and triggers the cancellation.
      if (bpmDTO == null) {
        throw new Exception("Exception al armar DTO para enviar a BPM");
      }
      result = getBPMService().createProcessInstance(getToken(), bpmDTO);

      // A null or empty instance name from BPM is treated as a failure rather than returned.
      if ((result == null) || (result.equalsIgnoreCase("")))
        throw ExceptionFactory.createServiceException("Respuesta BPM nula o vacia");
      return result;
    }
    catch (BusinessException e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al enviar activacion a BPM", e);
    }
    catch (RemoteException re) {
      logger.error("", re);
      throw ExceptionFactory.createProgramException("Exception al enviar operacion a BPM", re);
    }
    catch (Exception e) {
      // The cancellation is attributed to the operator recorded on the operation's latest state,
      // with a fixed message text.
      OperacionServiceLocal operacionEJB = (OperacionServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
      EstadoOperacion ultimoEstadoOperacion = retrieveByPK(this.entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
      Operador operador = ultimoEstadoOperacion.getOperadorInvolucrado();
      String mensaje = "Se ha producido un error al intentar conectarse a GP. Se cancela la operacion";

      operacionEJB.cancelarOperacion(operacion, operador, mensaje, loggerMap);

      throw ExceptionFactory.createBusinessException("pagoAnticipado.error.instancia.bpm");
       } 
    
  }

  // Builds a new token with the fixed application user apps_gdp on each call; every BPM request in
  // this bean uses it.
  private static SecurityToken getToken() {
    SecurityToken token = new SecurityToken();
    token.setUser("apps_gdp");
    return token;
  }

  // Creates the BPM proxy through ProxyFactory with bpmInvocationHandler on first use and keeps it
  // in the field for later calls on this instance.
  private BPMService getBPMService() throws RemoteException, BusinessException {
    if (this.bpmService == null) {
      this.bpmService = ((BPMService)ProxyFactory.createProxy(BPMService.class, "bpmInvocationHandler", false));
    }
    return this.bpmService;
  }

  // Turns an in-process BPM DTO back into the form keys used by the payment screens, undoing the
  // layout of armarPagoAnticDTO. Fields stored under generic names (text1 to text3,
  // generalObservation, brokerInformation) return to their form keys. The account-bank number is
  // split by its prefix into the matching routing-code key.
  private Map armarMapPagoAntic(PABIInProcessDTO pagoAnticDTO, Map loggerMap) throws NumberFormaterCBKException {
    Map pagoAnticMap = CollectionFactory.createMap();
    pagoAnticMap.put("pagoAnticipadoTipoCons", "pagoAnticipadoTipoConsNoActivada");
    pagoAnticMap.put("codMoneda", pagoAnticDTO.getAnticipatedPayment().getOperationCurrencyType());
    pagoAnticMap.put("numOrdenPago", pagoAnticDTO.getPaymentOrderNumber());

    // The operation amount is formatted in the application locale with exactly two decimals.
    String amount = NumberFormaterCBK.format(pagoAnticDTO.getAnticipatedPayment().getOperationAmount(), Constants.APPLICATION_LOCALE, 2, 2);
    pagoAnticMap.put("montoMonedaOrigen", amount);
    pagoAnticMap.put("sourceAccountBank", pagoAnticDTO.getAccountData().getBankCode());
    pagoAnticMap.put("sourceAccountSucursal", pagoAnticDTO.getAccountData().getBranchNumber().toString());
    pagoAnticMap.put("sourceAccountDescription", pagoAnticDTO.getAccountData().getSystem());
    pagoAnticMap.put("sourceAccountNumber", pagoAnticDTO.getAccountData().getAccountNumber());
    pagoAnticMap.put("sourceAccountCurrencyCode", pagoAnticDTO.getAccountData().getCurrency().toString());
    pagoAnticMap.put("numCuentaDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryAccountNumber());
    pagoAnticMap.put("nombreCuentaDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryName());
    pagoAnticMap.put("domicCuentaDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryAddress());
    pagoAnticMap.put("ciudCuentaDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryCity());
    pagoAnticMap.put("paisIdCuentaDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryCountry().toString());
    pagoAnticMap.put("paisDescCuentaDestino", pagoAnticDTO.getAnticipatedPayment().getAccountBankText3());
    pagoAnticMap.put("swiftBancoDestino", pagoAnticDTO.getAnticipatedPayment().getAccountBankBicCode());
    pagoAnticMap.put("nombreBancoDestino", pagoAnticDTO.getAnticipatedPayment().getAccountBankText1());
    pagoAnticMap.put("domicBancoDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryBankAddress());
    pagoAnticMap.put("ciudBancoDestino", pagoAnticDTO.getAnticipatedPayment().getAccountBankText2());
    pagoAnticMap.put("paisIdBancoDestino", pagoAnticDTO.getAnticipatedPayment().getBeneficiaryBankCountry().toString());
    pagoAnticMap.put("sucCuentaIntermed", pagoAnticDTO.getAnticipatedPayment().getGeneralObservation());
    // All routing-code keys and the intermediary account start empty, so the prefix test below
    // fills at most one of them.
    pagoAnticMap.put("abaBancoDestino", "");
    pagoAnticMap.put("blzBancoDestino", "");
    pagoAnticMap.put("abiCabBancoDestino", "");
    pagoAnticMap.put("sortBancoDestino", "");
    pagoAnticMap.put("abaBancoDestino", "");
    pagoAnticMap.put("blzBancoDestino", "");
    pagoAnticMap.put("abiCabBancoDestino", "");
    pagoAnticMap.put("sortBancoDestino", "");
    pagoAnticMap.put("numCuentaIntermed", "");
    // Reverses the prefixes that armarPagoAnticDTO adds: /FW goes to abaBancoDestino, /BL to
    // blzBancoDestino, /IT to abiCabBancoDestino, /SC to sortBancoDestino, and any other value to
    // numCuentaIntermed. The prefix is kept, so /FW123456 is stored as /FW123456.
    if (pagoAnticDTO.getAnticipatedPayment().getAccountBankAccountNumber() != null) {
      String numCuentaDest = pagoAnticDTO.getAnticipatedPayment().getAccountBankAccountNumber();
      if (numCuentaDest.startsWith("/FW"))
        pagoAnticMap.put("abaBancoDestino", numCuentaDest);
      else if (numCuentaDest.startsWith("/BL"))
        pagoAnticMap.put("blzBancoDestino", numCuentaDest);
      else if (numCuentaDest.startsWith("/IT"))
        pagoAnticMap.put("abiCabBancoDestino", numCuentaDest);
      else if (numCuentaDest.startsWith("/SC"))
        pagoAnticMap.put("sortBancoDestino", numCuentaDest);
      else {
        pagoAnticMap.put("numCuentaIntermed", numCuentaDest);
      }
    }
    pagoAnticMap.put("swiftBancoIntermed", pagoAnticDTO.getAnticipatedPayment().getIntermediaryBankBicCode());
    pagoAnticMap.put("nombreBancoIntermed", pagoAnticDTO.getAnticipatedPayment().getIntermediaryBankText1());
    pagoAnticMap.put("ciudBancoIntermed", pagoAnticDTO.getAnticipatedPayment().getIntermediaryBankText2());
    pagoAnticMap.put("paisDescBancoIntermed", pagoAnticDTO.getAnticipatedPayment().getIntermediaryBankText3());
    pagoAnticMap.put("abaBancoIntermed", pagoAnticDTO.getAnticipatedPayment().getIntermediaryBankAccountNumber());
    // Read from the additional-information block that armarPagoAnticDTO fills.
    pagoAnticMap.put("gastosCorresponsal", pagoAnticDTO.getAnticipatedPayment().getAdditionalInformation().getExpensesInChargeOf().toString());
    // divisaLiquid receives the whole broker text built by armarPagoAnticDTO, not the original
    // 1/2/3 selector.
    pagoAnticMap.put("divisaLiquid", pagoAnticDTO.getAnticipatedPayment().getBrokerInformation());
    return pagoAnticMap;
  }

  // Template with every form key present and empty, used when no BPM data exists. The country ids
  // default to 0 and gastosCorresponsal to 1.
  private Map armarMapPagoAnticVacio() {
    Map pagoAnticMap = CollectionFactory.createMap();
    pagoAnticMap.put("pagoAnticipadoTipoCons", "pagoAnticipadoTipoConsNoActivada");
    pagoAnticMap.put("codMoneda", "");
    pagoAnticMap.put("numOrdenPago", "");
    pagoAnticMap.put("montoMonedaOrigen", "");
    pagoAnticMap.put("sourceAccountNumber", "");
    pagoAnticMap.put("sourceAccountDescription", "");
    pagoAnticMap.put("sourceAccountCurrencyCode", "");
    pagoAnticMap.put("numCuentaDestino", "");
    pagoAnticMap.put("nombreCuentaDestino", "");
    pagoAnticMap.put("domicCuentaDestino", "");
    pagoAnticMap.put("ciudCuentaDestino", "");
    pagoAnticMap.put("paisIdCuentaDestino", "0");
    pagoAnticMap.put("paisDescCuentaDestino", "");
    pagoAnticMap.put("swiftBancoDestino", "");
    pagoAnticMap.put("nombreBancoDestino", "");
    pagoAnticMap.put("domicBancoDestino", "");
    pagoAnticMap.put("ciudBancoDestino", "");
    pagoAnticMap.put("paisIdBancoDestino", "0");
    pagoAnticMap.put("sucCuentaIntermed", "");
    pagoAnticMap.put("abaBancoDestino", "");
    pagoAnticMap.put("blzBancoDestino", "");
    pagoAnticMap.put("abiCabBancoDestino", "");
    pagoAnticMap.put("sortBancoDestino", "");
    pagoAnticMap.put("numCuentaIntermed", "");
    pagoAnticMap.put("swiftBancoIntermed", "");
    pagoAnticMap.put("nombreBancoIntermed", "");
    pagoAnticMap.put("ciudBancoIntermed", "");
    pagoAnticMap.put("paisDescBancoIntermed", "");
    pagoAnticMap.put("abaBancoIntermed", "");
    pagoAnticMap.put("gastosCorresponsal", "1");
    pagoAnticMap.put("divisaLiquid", "");
    return pagoAnticMap;
  }

  // Map for an instance already in the monitor. It holds only the marker
  // pagoAnticipadoTipoConsActivada and, when the alternative id is non-zero, that id under
  // pagoAnticipadoMonDtoIdTesin.
  private Map armarMapMonitor(PABIMonitorDTO monitorDTO, Map loggerMap) {
    Map monitorMap = CollectionFactory.createMap();
    monitorMap.put("pagoAnticipadoTipoCons", "pagoAnticipadoTipoConsActivada");
    if (monitorDTO.getAlternativeId().intValue() != 0) {
      monitorMap.put("pagoAnticipadoMonDtoIdTesin", monitorDTO.getAlternativeId().toString());
    }
    return monitorMap;
  }
  // Assembles the BPM process DTO from account data, partner data and payment details. It returns
  // null as soon as any of the three is null, which makes the caller cancel the operation. Flags,
  // amounts and work-item ids start at fixed defaults. The payment order number, operation id,
  // shipment date, tariff position, proforma reference and either the DJAI list or the no-DJAI
  // exception are then copied from the first TEF.
  private PABIInProcessDTO armarDTOPagoAntic(OperacionDTO operacionDTO, Long idOper, Map loggerMap) { PABIInProcessDTO dto = new PABIInProcessDTO();
    AccountDataDTO cuentaDTO = armarAccountDTO(operacionDTO.getSourceAccountId(), idOper, loggerMap);
    if (cuentaDTO == null) {
      return null;
    }
    PartnerDataResponseDTO partnerDTO = armarPartnerDTO(idOper, loggerMap);
    if (partnerDTO == null) {
      return null;
    }
    AnticipatedPaymentDTO pagoAnticDTO = armarPagoAnticDTO(operacionDTO, cuentaDTO, partnerDTO, idOper);
    if (pagoAnticDTO == null) {
      return null;
    }
    // Activation and overdraft flags start false, cost and order amount at zero, order currency at
    // 0, and the instance name empty.
    dto.setActivatedInInternetBank(Boolean.valueOf(false));
    dto.setAuthorizeWithDenouncedOperations(Boolean.valueOf(false));
    dto.setInstanceName("");
    dto.setOperationCost(new Double(0.0D));
    dto.setOverdraftAuthorized(Boolean.valueOf(false));
    dto.setOverdraftNotDoable(Boolean.valueOf(false));
    dto.setPaymentOrderAmount(new Double(0.0D));
    dto.setPaymentOrderCurrency(new Short((short)0));

    WorkItemDTO workitem = new WorkItemDTO();
    workitem.setAiid("");
    workitem.setPrincipalId("");
    dto.setWorkItem(workitem);

    dto.setAccountData(cuentaDTO);
    dto.setPartnerData(partnerDTO);
    dto.setAnticipatedPayment(pagoAnticDTO);

    VisitableTefPagoAnticipadoDTO tefDTO = (VisitableTefPagoAnticipadoDTO)operacionDTO.getTefs().iterator().next();

    dto.setPaymentOrderNumber(tefDTO.getNumOrdenPago());

    // The operation id is narrowed with intValue, so it is assumed to fit an int.
    dto.setInternetBankOperationId(new Integer(idOper.intValue()));

    // The shipment date is parsed with DateUtils.DATE_FORMAT_KEY. An unparsable value prints the
    // stack trace and leaves the date unset instead of failing the build.
    try {
      if (tefDTO.getFechaEmbarque() != null) {
        dto.setShipmentDate(DateUtils.getDateFromString(tefDTO.getFechaEmbarque().trim(), DateUtils.DATE_FORMAT_KEY));
      }
    }
    catch (ParseException e) {
      e.printStackTrace();
    }

    cargarPosicionArancelariaEnDTO(dto, tefDTO);

    String[] extArr = tefDTO.getExtensionProforma();
    String invoiceFile = "";
    if ((extArr != null) && (extArr.length > 0)) {
      invoiceFile = invoiceFile + idOper.toString() + "_" + extArr.length;
    }
    dto.setProformaInvoiceFile(invoiceFile);

    // With DJAIs, each one is copied field by field into the BPM DjaiDTO array. Without them, the
    // exception code and its free text are sent instead, and the code must parse as a Short.
    if (tefDTO.getAcompaniaDJAI().booleanValue()) {
      Collection listaDJAIs = tefDTO.getDjais();
      List listaDJAIsJBPM = new ArrayList();
      Iterator it = listaDJAIs.iterator();
      while (it.hasNext()) {
        DJAIDTO  djai = (DJAIDTO)it.next();
        DjaiDTO djaiJBPM = new DjaiDTO();
        djaiJBPM.setTdAFIP(djai.getCodMonedaAFIP());
        djaiJBPM.setTdTSN(djai.getCodMonedaTesin());
        djaiJBPM.setEstAFIP(djai.getEstadoDJAI());
        djaiJBPM.setFecDJAI(djai.getFechaConsulta());
        djaiJBPM.setImpAFIP(djai.getImporteAFIP());
        djaiJBPM.setImpDJAI(djai.getImporteDJAI());
        djaiJBPM.setNroDJAI(djai.getNroDJAI());
        listaDJAIsJBPM.add(djaiJBPM);
      }
      dto.setDjaiList((DjaiDTO[])listaDJAIsJBPM.toArray(new DjaiDTO[0]));

    }
    else {
      dto.setEspeNoDJAI(tefDTO.getEspecificarExcepcionNoDJAI());
      dto.setExceNoDJAI(new Short(tefDTO.getCodExcepcionNoDJAI()));
    }
    return dto; }

  // Chooses the goods type from the TEF's dash-separated tariff position. Non-empty text is split
  // on '-'. If any of the first five parts is non-blank, the parts are sent as the tariff position
  // and the type is 156; for 8471-30-12-000-A the type is 156. The OR stops at the first non-blank
  // part, so later indexes are read only while earlier parts are blank; text whose leading parts
  // are blank must have enough parts to reach a non-blank one.
  private void cargarPosicionArancelariaEnDTO(PABIInProcessDTO dto, VisitableTefPagoAnticipadoDTO tefDTO)
  {
    String[] posArancelaria;
    if (!StringUtils.isEmpty(tefDTO.getPosicionArancelaria())) {
      posArancelaria = tefDTO.getPosicionArancelaria().split("-");

      if ((!StringUtils.isEmpty(posArancelaria[0].trim())) || (!StringUtils.isEmpty(posArancelaria[1].trim())) || (!StringUtils.isEmpty(posArancelaria[2].trim())) || (!StringUtils.isEmpty(posArancelaria[3].trim())) || (!StringUtils.isEmpty(posArancelaria[4].trim())))
      {
        dto.setTariffPosition(posArancelaria);

        dto.setTypeGood(PAGO_ANTIC_BIENES_CAPITAL);
        return;
      }
    }

    // Reached for empty text or all-blank parts; in that case no tariff position is set.
    dto.setTypeGood(PAGO_ANTIC_OTROS_BIENES_CAPITAL);
  }

  // Fetches the source account's host record for the operation's member and copies it into an
  // AccountDataDTO for BPM. Returns null when the host cannot be reached after three attempts,
  // reports an error, or lists no row matching the account's number and ARCO type. Database lookup
  // failures throw a program exception instead.
  private AccountDataDTO armarAccountDTO(Long sourceAccountId, Long idOper, Map loggerMap)
  {
    TransactionLogEvent event = null;
    try {
      event = this.loggerEJB.getTransactionLogEvent(loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception obteniendo el event", e);
    }

    String executorName = "PagoAnticipadoEJB.armarAccountDTO";
    Operacion operacion = null;

    Long adhId = null;
    Adherente adherente = null;
    Account cuenta = null;
    try {
      operacion = (Operacion)get(this.entityManager, Operacion.class, idOper);
      adhId = operacion.getAdherenteId();
      adherente = (Adherente)get(this.entityManager, Adherente.class, adhId);
      cuenta = (Account)get(this.entityManager, Account.class, sourceAccountId);
      logger.info("Buscando datos de cuentas en ARCO [" + adherente.getId() + "]......");
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar operacion por id", e);
    }

    // The host query is keyed on the member's document type, document number and issuing province
    // business keys.
    Hashtable input = new Hashtable();
    input.put("TIPO-DOC", adherente.getTipoDoc().getBusinessPK());
    String nroDoc = adherente.getNroDoc();
    // The document number is left-padded with zeros to eleven characters, e.g. 12345678 becomes
    // 00012345678. Longer values pass unchanged.
    while (nroDoc.length() < 11) {
      nroDoc = "0" + nroDoc;
    }
    input.put("NRO-DOC", nroDoc);
    input.put("COD-PCIA", adherente.getProvDoc().getBusinessPK());

    // Up to three attempts, with a 100 ms pause after each failure. Success sets intentos to 3 to
    // leave the loop, and an interrupted pause is ignored.
    int intentos = 0;
    Collection output = null;
    boolean exito = false;
    while (intentos < 3) {
      try {
        // The host answers with a collection of row maps keyed by column name.
        output = this.messageManagerEJB.sendMessage(new MessageToHost(input, "ARCO.DATOS.CUENTAS"), event);
        intentos = 3;
        exito = true;
      }
      catch (Exception e) {
        logger.error("Failed connection, retrying", e);
        intentos++;
        try {
          Thread.currentThread(); Thread.sleep(100L);
        } catch (InterruptedException ie) {
        }
      }
    }
    if ((!exito) || (output == null)) {
      return null;
    }
    // Local account type translated to the host's code through the equivalence table; an empty
    // string when none is mapped.
    String tipoCuentaEquiv = getEquivalence(cuenta.getType());
    HashMap out = null;
    Iterator it = output.iterator();
    exito = false;
    // Scans the returned rows for the account. The NUMERO column and the account number are
    // compared as integers, so 000123 matches 123, and TIPO must equal the equivalence code. Rows
    // whose numbers do not parse are logged and skipped. After the loop, out holds the matched row
    // or, when none matched, the last row read.
    while (it.hasNext()) {
      out = (HashMap)it.next();
      try
      {
        if ((new Integer((String)out.get("NUMERO")).intValue() != new Integer(cuenta.getNumber()).intValue()) || (!((String)out.get("TIPO")).equals(tipoCuentaEquiv)))
          continue;
        exito = true;
      }
      catch (NumberFormatException nfe) {
        logger.error("", nfe);
        continue;
      }
      break;
    }
    // MJE-ERROR is checked on that row before the match flag, so a host error text returns null
    // even when an account was found.
    String error = ((String)out.get("MJE-ERROR")).trim();
    if (error.length() > 0) {
      logger.info("Error recibido de ARCO: " + error.trim());
      return null;
    }

    if (!exito) {
      logger.info("No se encontro la cuenta en ARCO!!!");
      return null;
    }

    // fillObject first gives declared String setters empty text and numeric ones 0, so any field
    // the host row does not supply is sent that way instead of null.
    AccountDataDTO accountDTO = new AccountDataDTO();
    try {
      fillObject(accountDTO);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al inicializar AccountDataDTO", e);
    }

    String tipo = (String)out.get("TIPO");
    accountDTO.setSystem(tipo);
    accountDTO.setBankCode((String)out.get("BANCO"));
    try {
      // The branch comes from the lowercase sucursal key. An unparsable value falls back to 0, as
      // do the other numeric columns below.
      accountDTO.setBranchNumber(new Integer(out.get("sucursal").toString()));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      accountDTO.setBranchNumber(new Integer(0));
    }

    accountDTO.setAccountNumber((String)out.get("NUMERO"));
    // Currency is characters 2 and 3 of the TIPO code, so TIPO needs at least four characters; 00
    // there gives currency 0. armarPagoAnticDTO uses this value to choose the requester account
    // type.
    accountDTO.setCurrency(new Integer(tipo.substring(2, 4)));
    try {
      accountDTO.setSignerNumber(new Integer((String)out.get("NROFIRMANTE")));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      accountDTO.setSignerNumber(new Integer(0));
    }

    accountDTO.setStateCode((String)out.get("CODESTADO"));
    accountDTO.setCreationDate((String)out.get("FECHAALTA"));
    accountDTO.setRemovalDate((String)out.get("FECHABAJA"));
    try {
      accountDTO.setOperation(new Integer((String)out.get("FORMAOPERAR")));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      accountDTO.setOperation(new Integer(0));
    }

    accountDTO.setBcaPhone((String)out.get("BCATELEFONICA"));
    accountDTO.setAutomaticDebit((String)out.get("DEBAUTOM"));

    // DENOMINACION and PLASTICO must be present in the row and are trimmed, while most string
    // columns are copied as received.
    accountDTO.setDenomination(out.get("DENOMINACION").toString().trim());
    try {
      accountDTO.setAccountCreationDate(new Integer((String)out.get("FECALTACTA")));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      accountDTO.setAccountCreationDate(new Integer(0));
    }

    try {
      accountDTO.setAccountRemovalDate(new Integer((String)out.get("FECBAJACTA")));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      accountDTO.setAccountRemovalDate(new Integer(0));
    }

    try {
      accountDTO.setAccountOperation(new Integer((String)out.get("FORMAOPERCTA")));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      accountDTO.setAccountOperation(new Integer(0));
    }

    accountDTO.setCreditCardPlastic(out.get("PLASTICO").toString().trim());
    try {
      accountDTO.setAvailable(new Integer(out.get("DISPONIBLE").toString().trim()));
    }
    catch (NumberFormatException e) {
      logger.error("", e);
      accountDTO.setAvailable(new Integer(0));
    }

    // This host query returns no product fields, so they are sent empty.
    accountDTO.setProduct("");
    accountDTO.setProductType("");

    return accountDTO;
  }

  // Looks up the ARCO code for a local account type with the equivalence.input named query, using
  // the first row when several exist. Any failure is logged and yields an empty string, so callers
  // never get an exception from here.
  private String getEquivalence(String type) {
    String tipoEquiv = "";
    String message = "obteniendo tipo de cuenta ARCO - cbankCode: " + type;
    try
    {
      NamedQuery query = new NamedQuery(AccountTypeEquivalence.class, "equivalence.input");

      Map parameters = CollectionFactory.createMap();
      parameters.put("cbankCode", type);
      parameters.put("systemName", "ARCO");

      query.setParameters(parameters);

      logger.info(LOG_HEAD+message);

      List select = executeQuery(this.entityManager, query, true);

      if (!select.isEmpty()) {
        AccountTypeEquivalence equiv = (AccountTypeEquivalence)select.get(0);

        tipoEquiv = equiv.getSystemCode();
      }
    } catch (Exception e) {
      logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
    }

    return tipoEquiv;
  }
  // Fetches the member's personal data with ARCO.DATOS.SOCIO, using the same document keys,
  // padding and three-attempt retry as armarAccountDTO. The first row is mapped into a
  // PartnerDataResponseDTO with one address. Returns null when the host is unreachable or returns
  // an error text; database failures become program exceptions.
  @SuppressWarnings({ "unchecked", "rawtypes" })
private PartnerDataResponseDTO armarPartnerDTO(Long idOper, Map loggerMap)
  {
    Operacion operacion = null;

    TransactionLogEvent event = null;
    try {
      event = this.loggerEJB.getTransactionLogEvent(loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception obteniendo el event", e);
    }

    String executorName = "PagoAnticipadoEJB.armarPartnerDTO";

    Long operatorId = null;

    Long adhId = null;
    Adherente adherente = null;
    try {
      operacion = (Operacion)get(this.entityManager, Operacion.class, idOper);
      adhId = operacion.getAdherenteId();
      adherente = (Adherente)get(this.entityManager, Adherente.class, adhId);
      // operatorId is set to the member id and only feeds the log line below.
      operatorId = operacion.getAdherenteId();
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar operacion por id", e);
    }

    logger.info("Buscando datos personales en ARCO [" + operatorId + "]......");

    Hashtable input = new Hashtable();
    input.put("TIPO-DOC", adherente.getTipoDoc().getBusinessPK());
    String nroDoc = adherente.getNroDoc();
    while (nroDoc.length() < 11) {
      nroDoc = "0" + nroDoc;
    }
    input.put("NRO-DOC", nroDoc);
    input.put("COD-PCIA", adherente.getProvDoc().getBusinessPK());

    int intentos = 0;
    Collection output = null;
    boolean exito = false;
    while (intentos < 3) {
      try {
        output = this.messageManagerEJB.sendMessage(new MessageToHost(input, "ARCO.DATOS.SOCIO"), event);
        intentos = 3;
        exito = true;
      }
      catch (Exception e) {
        logger.error("Failed connection, retrying", e);
        intentos++;
        try {
          Thread.currentThread(); Thread.sleep(100L);
        } catch (InterruptedException ie) {
        }
      }
    }
    if ((!exito) || (output == null)) {
      logger.info("No se pudo comunicar con ARCO");
      return null;
    }
    // Only the first row is read. An empty result collection throws here rather than returning
    // null.
    HashMap out = (HashMap)output.iterator().next();
    String error = out.get("MJE-ERROR").toString().trim();
    if (error.length() > 0) {
      logger.info("Error recibido de ARCO: " + error.trim());
      return null;
    }
    PartnerDataResponseDTO partnerDTO = new PartnerDataResponseDTO();
    try {
      fillObject(partnerDTO);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al inicializar PartnerDataResponseDTO", e);
    }

    partnerDTO.setTransaction("");
    try {
      // Every numeric column follows one rule: an absent value gives the default, a trimmed
      // numeric string is parsed, and an unparsable value is logged and replaced by the default.
      // Birth date falls back to a fixed date; all other columns fall back to 0.
      if (out.get("NACIMIENTO") != null)
        partnerDTO.setBirthDate(new Integer(out.get("NACIMIENTO").toString().trim()));
      else
        partnerDTO.setBirthDate(new Integer(19000101));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setBirthDate(new Integer(19000101));
    }
    try {
      if (out.get("TDOCPPAL") != null)
        partnerDTO.setMainDocumentType(new Integer(out.get("TDOCPPAL").toString().trim()));
      else
        partnerDTO.setMainDocumentType(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setMainDocumentType(new Integer(0));
    }
    partnerDTO.setMainDocumentNumber((String)out.get("NDOCPPAL"));
    try {
      if (out.get("EDOCPPAL") != null)
        partnerDTO.setMainDocumentEmitter(new Integer(out.get("EDOCPPAL").toString().trim()));
      else
        partnerDTO.setMainDocumentEmitter(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setMainDocumentEmitter(new Integer(0));
    }
    try {
      if (out.get("TDOCSEC") != null)
        partnerDTO.setSecondDocumentType(new Integer(out.get("TDOCSEC").toString().trim()));
      else
        partnerDTO.setSecondDocumentType(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setSecondDocumentType(new Integer(0));
    }
    partnerDTO.setSecondDocumentNumber((String)out.get("NDOCSEC"));
    try {
      if (out.get("EDOCSEC") != null)
        partnerDTO.setSecondDocumentEmitter(new Integer(out.get("EDOCSEC").toString().trim()));
      else
        partnerDTO.setSecondDocumentEmitter(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setSecondDocumentEmitter(new Integer(0));
    }
    // APELLIDO, NOMBRE and SEXO are dereferenced directly, so these columns must be present.
    partnerDTO.setForenameOrEntityName(out.get("APELLIDO").toString().trim());
    partnerDTO.setName(out.get("NOMBRE").toString().trim());
    partnerDTO.setSex(out.get("SEXO").toString());
    try {
      if (out.get("ESTADO") != null)
        partnerDTO.setState(new Integer(out.get("ESTADO").toString().trim()));
      else
        partnerDTO.setState(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setState(new Integer(0));
    }
    try {
      if (out.get("BCRA") != null)
        partnerDTO.setBcraActivity(new Integer(out.get("BCRA").toString().trim()));
      else
        partnerDTO.setBcraActivity(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setBcraActivity(new Integer(0));
    }

    partnerDTO.setMaritalStatus((String)out.get("ESTADOCIVIL"));
    partnerDTO.setIvaInscriptionType((String)out.get("TIPOIVA"));
    partnerDTO.setCuit((String)out.get("CUIT"));
    try {
      if (out.get("NACIONALIDAD") != null)
        partnerDTO.setNationality(new Integer(out.get("NACIONALIDAD").toString().trim()));
      else
        partnerDTO.setNationality(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setNationality(new Integer(0));
    }
    try {
      if (out.get("NROSOCIO") != null)
        partnerDTO.setPartnerNumber(new Integer(out.get("NROSOCIO").toString().trim()));
      else
        partnerDTO.setPartnerNumber(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setPartnerNumber(new Integer(0));
    }
    partnerDTO.setPartnerType((String)out.get("TIPOSOCIO"));
    try {
      if (out.get("SUCURSAL") != null)
        partnerDTO.setPartnerBranch(new Integer(out.get("SUCURSAL").toString().trim()));
      else
        partnerDTO.setPartnerBranch(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setPartnerBranch(new Integer(0));
    }
    try {
      if (out.get("ORIGENALTA") != null)
        partnerDTO.setInscriptionOrigin(new Integer(out.get("ORIGENALTA").toString().trim()));
      else
        partnerDTO.setInscriptionOrigin(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setInscriptionOrigin(new Integer(0));
    }
    partnerDTO.setLegalState((String)out.get("ESTADOLEGALES"));
    try {
      if (out.get("CODACTIVIDADINTERNO") != null)
        partnerDTO.setInternalActivityCode(new Integer(out.get("CODACTIVIDADINTERNO").toString().trim()));
      else
        partnerDTO.setInternalActivityCode(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setInternalActivityCode(new Integer(0));
    }
    partnerDTO.setBcraSector((String)out.get("SECTORBCRA"));
    try {
      if (out.get("PAIS") != null)
        partnerDTO.setResidenceCountry(new Integer(out.get("PAIS").toString().trim()));
      else
        partnerDTO.setResidenceCountry(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setResidenceCountry(new Integer(0));
    }

    partnerDTO.setTypeOfRecordEntity((String)out.get("TENTEREGISTRAL"));
    try {
      if (out.get("JURISDICCION") != null)
        partnerDTO.setJurisdictionOfRecordEntity(new Integer(out.get("JURISDICCION").toString().trim()));
      else
        partnerDTO.setJurisdictionOfRecordEntity(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setJurisdictionOfRecordEntity(new Integer(0));
    }
    try {
      if (out.get("NUMEROINSC") != null)
        partnerDTO.setInscriptionNumberOfRecordEntity(new Integer(out.get("NUMEROINSC").toString().trim()));
      else
        partnerDTO.setInscriptionNumberOfRecordEntity(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setInscriptionNumberOfRecordEntity(new Integer(0));
    }
    try {
      if (out.get("FOLIO") != null)
        partnerDTO.setInscriptionFolio(new Integer(out.get("FOLIO").toString().trim()));
      else
        partnerDTO.setInscriptionFolio(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setInscriptionFolio(new Integer(0));
    }
    try {
      if (out.get("LIBRO") != null)
        partnerDTO.setInscriptionBook(new Integer(out.get("LIBRO").toString().trim()));
      else
        partnerDTO.setInscriptionBook(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setInscriptionBook(new Integer(0));
    }

    partnerDTO.setInscriptionVolume((String)out.get("TOMO"));
    try {
      if (out.get("INSCRIPCION") != null)
        partnerDTO.setInscriptionDate(new Integer(out.get("INSCRIPCION").toString().trim()));
      else
        partnerDTO.setInscriptionDate(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      partnerDTO.setInscriptionDate(new Integer(0));
    }

    // LEGAJO supplies two packed values: character 0 becomes grossProceeds and characters 1 and 2
    // become legalConstitution. It therefore needs at least three characters.
    partnerDTO.setGrossProceeds(out.get("LEGAJO").toString().substring(0, 1));
    partnerDTO.setLegalConstitution(out.get("LEGAJO").toString().substring(1, 3));
    partnerDTO.setPasswordTypeOfIdentification((String)out.get("TCLAVE"));
    partnerDTO.setIvaCondition((String)out.get("CONDICIONIVA"));
    partnerDTO.setBusyStaff((String)out.get("PERSONAL"));

    // A single address is built from the row; armarPagoAnticDTO reads it for the requester address
    // and city.
    AddressDTO addressDTO = new AddressDTO();

    addressDTO.setAddressType((String)out.get("TIPODOM"));
    addressDTO.setStreet((String)out.get("CALLE"));
    addressDTO.setNumber((String)out.get("NUMERO"));
    addressDTO.setLevel((String)out.get("PISO"));
    addressDTO.setApartment((String)out.get("DEPARTAMENTO"));
    // Locality uses the lowercase localidad key, unlike the other columns.
    addressDTO.setLocality((String)out.get("localidad"));
    addressDTO.setPostalCode(out.get("CP").toString().trim());
    try {
      if (out.get("PROVINCIA") != null)
        addressDTO.setProvince(new Integer(out.get("PROVINCIA").toString().trim()));
      else
        addressDTO.setProvince(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      addressDTO.setProvince(new Integer(0));
    }
    try {
      if (out.get("TELEFONOPAIS") != null)
        addressDTO.setPhoneCountryCode(new Integer(out.get("TELEFONOPAIS").toString().trim()));
      else
        addressDTO.setPhoneCountryCode(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      addressDTO.setPhoneCountryCode(new Integer(0));
    }
    try {
      if (out.get("TELEFONOAREA") != null)
        addressDTO.setPhoneAreaCode(new Integer(out.get("TELEFONOAREA").toString().trim()));
      else
        addressDTO.setPhoneAreaCode(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      addressDTO.setPhoneAreaCode(new Integer(0));
    }
    try {
      if (out.get("TELEFONOPREF") != null)
        addressDTO.setPhonePrefix(new Integer(out.get("TELEFONOPREF").toString().trim()));
      else
        addressDTO.setPhonePrefix(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      addressDTO.setPhonePrefix(new Integer(0));
    }
    try {
      if (out.get("TELEFONONRO") != null)
        addressDTO.setPhoneNumber(new Integer(out.get("TELEFONONRO").toString().trim()));
      else
        addressDTO.setPhoneNumber(new Integer(0));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      addressDTO.setPhoneNumber(new Integer(0));
    }

    AddressDTO[] addresses = { addressDTO };
    partnerDTO.setAddresses(addresses);

    return partnerDTO;
  }

  // Builds the AnticipatedPaymentDTO sent to BPM. Requester identity, account and address come
  // from the host data; beneficiary, bank, intermediary and expense details come from the
  // operation's first TEF. Several TEF fields are set from null to empty string on the TEF itself,
  // which changes the caller's DTO. Routing codes are folded into a single account-bank number
  // with a prefix that armarMapPagoAntic later decodes.
  private AnticipatedPaymentDTO armarPagoAnticDTO(OperacionDTO operacionDTO, AccountDataDTO cuentaDTO, PartnerDataResponseDTO partnerDTO, Long idOper)
  {
    AnticipatedPaymentDTO dto = new AnticipatedPaymentDTO();
    try {
      fillObject(dto);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al inicializar AnticipatedPaymentDTO", e);
    }

    AddressDTO addressDTO = null;
    // armarPartnerDTO always supplies exactly one address, so for data built in this class the
    // blank fallback is not taken.
    if (partnerDTO.getAddresses().length == 0)
      addressDTO = new AddressDTO();
    else {
      addressDTO = partnerDTO.getAddresses()[0];
    }

    dto.setAccountingDestinationHouse(cuentaDTO.getBranchNumber().toString());
    // new Integer needs the host NUMERO value to be a plain decimal string; for example, 000123
    // becomes 123.
    dto.setRequestAccountNumber(new Integer(cuentaDTO.getAccountNumber()));

    AnticipatedPaymentId idDTO = new AnticipatedPaymentId();
    idDTO.setClientDocumentType(new Short((short)partnerDTO.getMainDocumentType().intValue()));
    idDTO.setClientDocumentNumber(partnerDTO.getMainDocumentNumber());
    dto.setId(idDTO);

    // The requester name is the surname or entity name, a space and the given name. When the given
    // name is blank, the first part is used alone.
    if (partnerDTO.getName().trim().length() == 0)
      dto.setRequesterName(partnerDTO.getForenameOrEntityName().trim());
    else {
      dto.setRequesterName(partnerDTO.getForenameOrEntityName().trim() + " " + partnerDTO.getName().trim());
    }

    // Account type comes from the system prefix and currency. Prefix CC gives 0 for currency 0 and
    // 9 otherwise; any other prefix gives 1 for currency 0 and 5 otherwise.
    if (cuentaDTO.getSystem().substring(0, 2).equals("CC")) {
      if (cuentaDTO.getCurrency().intValue() == 0)
        dto.setRequesterAccountType(new Short((short)0));
      else
        dto.setRequesterAccountType(new Short((short)9));
    } else if (cuentaDTO.getCurrency().intValue() == 0)
      dto.setRequesterAccountType(new Short((short)1));
    else {
      dto.setRequesterAccountType(new Short((short)5));
    }
    dto.setRequesterBranchAccount(new Short((short)cuentaDTO.getBranchNumber().intValue()));

    // The street is cut to its first 29 characters, trimmed, and followed by a space and the house
    // number. A 40-character street keeps only 29 characters.
    String street = "";
    if (addressDTO.getStreet().length() > 29)
      street = addressDTO.getStreet().substring(0, 29);
    else {
      street = addressDTO.getStreet();
    }
    dto.setRequesterAddress(street.trim() + " " + addressDTO.getNumber());

    Map parameters = CollectionFactory.createMap();
    String descprovincia = "";
    String nroProv = "";

    NamedQuery query = new NamedQuery(Province.class, "provincia.por.businessPK");

    // Province business keys have two digits, so a single digit is left-padded and 5 is queried as
    // 05. With no matching province, the description stays empty and the city text ends in " - "
    // before trimming.
    nroProv = addressDTO.getProvince().toString();
    if (nroProv.length() < 2)
      nroProv = "0" + nroProv;
    parameters.put("nroProvincia", nroProv);

    query.setParameters(parameters);
    List list = executeQuery(this.entityManager, query, true);

    if ((list != null) && (list.size() > 0)) {
      Province provincia = (Province)list.get(0);
      descprovincia = provincia.getDescription();
    }
    // Requester city is "locality - province", cut to 35 characters and trimmed.
    String reqCity = addressDTO.getLocality().trim() + " - " + descprovincia;

    if (reqCity.length() > 35)
      dto.setRequesterCity(reqCity.substring(0, 35).trim());
    else {
      dto.setRequesterCity(reqCity.trim());
    }
    dto.setRequesterCountry(partnerDTO.getResidenceCountry().toString());

    VisitableTefPagoAnticipadoDTO tefDTO = (VisitableTefPagoAnticipadoDTO)operacionDTO.getTefs().iterator().next();

    try {
      // Currency and country codes that do not parse as Short are logged and become 0.
      dto.setOperationCurrencyType(new Short(tefDTO.getCodDivisa()));
    }
    catch (NumberFormatException e) {
      logger.error("", e);
      dto.setOperationCurrencyType(new Short("0"));
    }

    // Amounts arrive with '.' as thousands separator and ',' as decimal mark. Dots are removed and
    // the comma becomes a point, so 1.234,56 becomes 1234.56. A null or otherwise malformed amount
    // throws.
    BigDecimal dig = new BigDecimal(tefDTO.getMontoMonedaOrigen().replaceAll("\\.", "").replaceAll(",", "."));
    dto.setOperationAmount(new Double(dig.doubleValue()));

    dto.setBeneficiaryAccountNumber(tefDTO.getNumCuentaDestino());
    dto.setBeneficiaryName(tefDTO.getNombreCuentaDestino());
    dto.setBeneficiaryAddress(tefDTO.getDomicCuentaDestino());
    dto.setBeneficiaryCity(tefDTO.getCiudCuentaDestino());
    try {
      dto.setBeneficiaryCountry(new Short(tefDTO.getPaisIdCuentaDestino()));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      dto.setBeneficiaryCountry(new Short("0"));
    }

    dto.setAccountBankText3(tefDTO.getPaisDescBancoDestino());

    // A null SWIFT code is replaced by an empty string on both the TEF and the DTO.
    String swiftBcoDest = tefDTO.getSwiftBancoDestino();
    if (swiftBcoDest == null) {
      tefDTO.setSwiftBancoDestino("");
      swiftBcoDest = "";
    }
    // The bank information option is A when a SWIFT code is present and D when it is blank.
    if (swiftBcoDest.trim().length() == 0)
      dto.setAccountBankInformationOption("D");
    else {
      dto.setAccountBankInformationOption("A");
    }
    dto.setAccountBankBicCode(swiftBcoDest);

    // Null routing fields are set to empty strings so the chain below can trim them.
    if (tefDTO.getNumCuentaIntermed() == null) {
      tefDTO.setNumCuentaIntermed("");
    }
    if (tefDTO.getAbaBancoDestino() == null) {
      tefDTO.setAbaBancoDestino("");
    }
    if (tefDTO.getBlzBancoDestino() == null) {
      tefDTO.setBlzBancoDestino("");
    }
    if (tefDTO.getAbiCabBancoDestino() == null) {
      tefDTO.setAbiCabBancoDestino("");
    }
    if (tefDTO.getSortBancoDestino() == null) {
      tefDTO.setSortBancoDestino("");
    }
    // Only one value fills the account-bank number, in this order of precedence: the intermediary
    // account number as entered, then ABA with /FW, BLZ with /BL, ABI/CAB with /IT, sort code with
    // /SC, else empty. For ABA 123456 and a blank intermediary account, the result is /FW123456.
    if (tefDTO.getNumCuentaIntermed().trim().length() > 0)
      dto.setAccountBankAccountNumber(tefDTO.getNumCuentaIntermed());
    else if (tefDTO.getAbaBancoDestino().trim().length() > 0)
      dto.setAccountBankAccountNumber("/FW" + tefDTO.getAbaBancoDestino());
    else if (tefDTO.getBlzBancoDestino().trim().length() > 0)
      dto.setAccountBankAccountNumber("/BL" + tefDTO.getBlzBancoDestino());
    else if (tefDTO.getAbiCabBancoDestino().trim().length() > 0)
      dto.setAccountBankAccountNumber("/IT" + tefDTO.getAbiCabBancoDestino());
    else if (tefDTO.getSortBancoDestino().trim().length() > 0)
      dto.setAccountBankAccountNumber("/SC" + tefDTO.getSortBancoDestino());
    else {
      dto.setAccountBankAccountNumber("");
    }
    dto.setAccountBankText1(tefDTO.getNombreBancoDestino());
    dto.setBeneficiaryBankAddress(tefDTO.getDomicBancoDestino());
    dto.setAccountBankText2(tefDTO.getCiudBancoDestino());
    try {
      dto.setBeneficiaryBankCountry(new Short(tefDTO.getPaisIdBancoDestino()));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      dto.setBeneficiaryBankCountry(new Short("0"));
    }

    if (tefDTO.getSucCuentaIntermed() == null) {
      tefDTO.setSucCuentaIntermed("");
    }
    // A non-blank intermediary branch/account is sent as the general observation, prefixed with
    // /ACC/.
    if (tefDTO.getSucCuentaIntermed().trim().length() > 0)
      dto.setGeneralObservation("/ACC/" + tefDTO.getSucCuentaIntermed());
    else {
      dto.setGeneralObservation("");
    }
    if (tefDTO.getSwiftBancoIntermed() == null) {
      tefDTO.setSwiftBancoIntermed("");
    }
    // The intermediary option is A when a SWIFT code is present. When SWIFT is blank, it is D if
    // the name, city, country or ABA has text, and empty when all are blank. Those four fields are
    // trimmed here without a null check, so they must be non-null when SWIFT is blank.
    if (tefDTO.getSwiftBancoIntermed().trim().length() == 0) {
      if ((tefDTO.getNombreBancoIntermed().trim().length() == 0) && (tefDTO.getCiudBancoIntermed().trim().length() == 0) && (tefDTO.getPaisDescBancoIntermed().trim().length() == 0) && (tefDTO.getAbaBancoIntermed().trim().length() == 0))
      {
        dto.setIntermediaryBankInformationOption("");
      } else {
        dto.setIntermediaryBankInformationOption("D");
      }
    }
    else dto.setIntermediaryBankInformationOption("A");

    dto.setIntermediaryBankBicCode(tefDTO.getSwiftBancoIntermed());
    dto.setIntermediaryBankText1(tefDTO.getNombreBancoIntermed());
    dto.setIntermediaryBankText2(tefDTO.getCiudBancoIntermed());
    dto.setIntermediaryBankText3(tefDTO.getPaisDescBancoIntermed());

    if (tefDTO.getAbaBancoIntermed() == null) {
      tefDTO.setAbaBancoIntermed("");
    }
    // The intermediary ABA code gets the /FW prefix, as the destination ABA does.
    if (tefDTO.getAbaBancoIntermed().trim().length() > 0)
      dto.setIntermediaryBankAccountNumber("/FW" + tefDTO.getAbaBancoIntermed());
    else {
      dto.setIntermediaryBankAccountNumber("");
    }
    AnticipatedPaymentAdditionalInfoDTO anticDTO = new AnticipatedPaymentAdditionalInfoDTO();
    try {
      fillObject(anticDTO);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al inicializar AnticipatedPaymentAdditionalInfoDTO", e);
    }

    // The expenses code must parse as Short; otherwise it is logged and sent as 0.
    try {
      anticDTO.setExpensesInChargeOf(new Short(tefDTO.getGastosCorresponsal()));
    }
    catch (NumberFormatException e)
    {
      logger.error("", e);
      anticDTO.setExpensesInChargeOf(new Short("0"));
    }

    dto.setAdditionalInformation(anticDTO);

    // The broker text is built from the liquidation choice, the related-order marker and the
    // proforma reference. For divisaLiquid 2, payment order 55, operation 1234 and two proforma
    // files it is Asoc.c/M.Cbio/Op Rel./BI 1234_2. For divisaLiquid 1 with no order and no files
    // it is just "/BI ".
    StringBuffer textoBroker = new StringBuffer();
    if (!PAGO_ANTIC_DIVISA_VUESTRA_MESA_CAMBIO.equals(tefDTO.getDivisaLiquid()))
      if (PAGO_ANTIC_DIVISA_NOS_VUESTRA_MESA.equals(tefDTO.getDivisaLiquid()))
        textoBroker.append("Asoc.c/M.Cbio");
      else {
        textoBroker.append(tefDTO.getCorredorDivisa());
      }
    // The payment order number is trimmed without a null check, so it must be non-null.
    if (tefDTO.getNumOrdenPago().trim().length() > 0) {
      textoBroker.append("/Op Rel.");
    }
    textoBroker.append("/BI ");

    String[] extesionArr = tefDTO.getExtensionProforma();
    if ((extesionArr != null) && (extesionArr.length > 0)) {
      textoBroker.append(idOper.toString().concat("_"));
      textoBroker.append(extesionArr.length);
    }
    dto.setBrokerInformation(textoBroker.toString());

    return dto; }

  // Loads the operation by id and runs validarActivacion; any failure becomes a program exception.
  public int validarActivacion(Long idOper, Map loggerMap)
  {
    String executorName = "PagoAnticipadoEJB.validarActivacion(long)";
    Operacion operacion = null;
    int result = 0;
    try {
      operacion = (Operacion)get(this.entityManager, Operacion.class, idOper);
      result = validarActivacion(operacion, loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al validar operacion por id", e);
    }
    return result;
  }

  // Runs the checks in order and stops at the first failure: date/time (1), then member
  // eligibility (2), then the current accounts (3, 4 or 5). A result of 0 means all three passed.
  public int validarActivacion(Operacion operacion, Map loggerMap)
  {
    int validar = 0;
    validar = validarActivacionDiaHora(operacion);
    if (validar == 0) {
      validar = validarActivacionUsrHabil(operacion, loggerMap);
      if (validar == 0)
        validar = validarCuentasCorrientes(operacion, loggerMap);
    }
    return validar;
  }

  // Maps codes 1 to 4 to message keys. Both 0 and the communication-error code 5 return an empty
  // key.
  public String validarActivacionMensaje(Operacion operacion, Map loggerMap) throws Exception
  {
    String msgKey = "";
    int codigo = validarActivacion(operacion, loggerMap);
    switch (codigo) {
    case VALIDACION_FECHA_PAGO_INVALIDA:
      msgKey = "errors.orden.pago.activacion.fuera.horario";
      break;
    case VALIDACION_USUARIO_NO_HABIL:
      msgKey = "operation.anticipatedPayment.userError";
      break;
    case VALIDACION_CTAS_CTES_BLOQ:
      msgKey = "operation.anticipatedPayment.ctasBloqError";
      break;
    case VALIDACION_NO_CTA_CTE:
      msgKey = "operation.anticipatedPayment.sinCtaCteError";
    }

    return msgKey;
  }

  // Uses the current time. Returns code 1 when today is not a workable day or when the operation
  // type's activation window does not include now. A failure in either check becomes a program
  // exception.
  private int validarActivacionDiaHora(Operacion operacion) {
    int result = 0;

    Calendar activationDateCalendar = Calendar.getInstance();
    Date fechaHoraActiv = activationDateCalendar.getTime();
    try
    {
      if (!this.operationUtilitiesEJB.isWorkableDay(fechaHoraActiv))
        result = VALIDACION_FECHA_PAGO_INVALIDA;
      else if (!operacion.getTipoOperacion().horarioActivacionValido(activationDateCalendar))
        result = VALIDACION_FECHA_PAGO_INVALIDA;
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al validar dia y hora de activacion", e);
    }

    return result;
  }

  // Asks the host (ARCO.INHAB.OPER.CAMBIO) twice whether the member is barred: first by document
  // type and padded number, then with document type 00 and the member's CUIT. Any answer whose
  // RTN-CODE is not R returns VALIDACION_USUARIO_NO_HABIL. When all three attempts of a query
  // fail, output stays null and that query does not block the member.
  public int validarActivacionUsrHabil(Operacion operacion, Map loggerMap) {
    TransactionLogEvent event = null;
    try {
      event = this.loggerEJB.getTransactionLogEvent(loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al cargar LogEvent", e);
    }

    String executorName = "PagoAnticipadoEJB.validarActivacionUsrHabil";

    Adherente adherente = null;
    try {
      adherente = (Adherente)get(this.entityManager, Adherente.class, operacion.getAdherenteId());
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar Adherente por id", e);
    }

    logger.info("Buscando datos de los saldos en ARCO por documento [" + adherente.getId() + "]......");

    // Unlike the account and partner queries, this input carries no issuing province.
    Hashtable input = new Hashtable();
    input.put("TIPO-DOC", adherente.getTipoDoc().getBusinessPK());
    String nroDoc = adherente.getNroDoc();
    while (nroDoc.length() < 11) {
      nroDoc = "0" + nroDoc;
    }
    input.put("NRO-DOC", nroDoc);

    int intentos = 0;
    Collection output = null;
    while (intentos < 3) {
      try {
        output = this.messageManagerEJB.sendMessage(new MessageToHost(input, "ARCO.INHAB.OPER.CAMBIO"), event);
        intentos = 3;
      }
      catch (Exception e) {
        logger.error("Failed connection, retrying", e);
        intentos++;
        try {
          Thread.currentThread(); Thread.sleep(100L);
        } catch (InterruptedException ie) {
        }
      }
    }
    if (output != null) {
      // Only the first row's RTN-CODE is read, and a missing code counts as not R.
      HashMap out = (HashMap)output.iterator().next();
      String inhab = (String)out.get("RTN-CODE");

      if (!"R".equals(inhab)) {
        return VALIDACION_USUARIO_NO_HABIL;
      }

    }

    logger.info("Buscando datos de los saldos en ARCO por CUIT [" + adherente.getId() + "]......");

    // The second query uses a fresh input map and sends the CUIT without padding.
    input = new Hashtable();
    input.put("TIPO-DOC", "00");
    nroDoc = adherente.getCuit();
    input.put("NRO-DOC", nroDoc);

    intentos = 0;
    output = null;
    while (intentos < 3) {
      try {
        output = this.messageManagerEJB.sendMessage(new MessageToHost(input, "ARCO.INHAB.OPER.CAMBIO"), event);
        intentos = 3;
      }
      catch (Exception e) {
        logger.error("Failed connection, retrying", e);
        intentos++;
        try {
          Thread.currentThread(); Thread.sleep(100L);
        } catch (InterruptedException ie) {
        }
      }
    }
    if (output != null) {
      HashMap out = (HashMap)output.iterator().next();
      String inhab = (String)out.get("RTN-CODE");

      if (!"R".equals(inhab)) {
        return VALIDACION_USUARIO_NO_HABIL;
      }

    }

    return 0;
  }

  // Checks the member's current accounts on the host. Only accounts of type 0 or 9 are queried
  // with ARCO.DATOS.SALDOS. The method tracks whether any queried account is free of the three
  // block types and whether any is a CC account with no removal date. It returns 5 at once when
  // the host cannot be reached. Otherwise it returns 0 when both kinds exist, 3 when none is
  // unblocked but an active CC exists, and 4 when there is no active CC.
  public int validarCuentasCorrientes(Operacion operacion, Map loggerMap) {
    int retorno = 0;
    boolean hayCtasNoBloq = false;
    boolean hayCtasNoBaja = false;

    TransactionLogEvent event = null;
    try {
      event = this.loggerEJB.getTransactionLogEvent(loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al cargar LogEvent", e);
    }

    String executorName = "PagoAnticipadoEJB.validarCuentasCorrientes";

    Collection accounts = CollectionFactory.createList();

    try
    {
      accounts = this.adherenteEJB.getCuentas(operacion.getAdherenteId().toString(), loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al buscar cuentas del Adherente", e);
    }
    Iterator iter = accounts.iterator();
    while ((iter.hasNext()) && (retorno == 0)) {
      HashMap cuentaMap = (HashMap)iter.next();
      // Each account entry must carry a numeric id string.
      Long idCuenta = new Long((String)cuentaMap.get("id"));

      Account cuenta = null;
      try {
        cuenta = (Account)get(this.entityManager, Account.class, idCuenta);
      }
      catch (Exception e) {
        logger.error("", e);
        throw ExceptionFactory.createProgramException("Exception al buscar cuenta", e);
      }
      // Account types are parsed as integers for this filter, so only types 0 and 9 reach the host
      // query. Of those, type 0 sends SISTEMA CC and type 9 falls through to TC.
      if ((new Integer(cuenta.getType()).intValue() == 0) || (new Integer(cuenta.getType()).intValue() == 9))
      {
        logger.info("Buscando datos de los saldos en ARCO por cuenta [" + cuenta.getNumber() + "]......");

        Hashtable input = new Hashtable();
        if ((cuenta.getType().equals("0")) || (cuenta.getType().equals("5"))) {
          input.put("SISTEMA", "CC");
        }
        else if ((cuenta.getType().equals("1")) || (cuenta.getType().equals("2"))) {
          input.put("SISTEMA", "CA");
        }
        else {
          input.put("SISTEMA", "TC");
        }

        // Currency business key 1 is sent as MONEDA 00, and every other currency as 20.
        if (cuenta.getCurrency().getBusinessPK().longValue() == 1L) {
          input.put("MONEDA", "00");
        }
        else {
          input.put("MONEDA", "20");
        }

        input.put("COD-BANCO", cuenta.getBank());
        input.put("COD-SUC", cuenta.getSucursal());
        input.put("COD-CUENTA", cuenta.getNumber());

        int intentos = 0;
        Collection output = null;
        boolean exito = false;
        while (intentos < 3) {
          try {
            output = this.messageManagerEJB.sendMessage(new MessageToHost(input, "ARCO.DATOS.SALDOS"), event);
            intentos = 3;
            exito = true;
          }
          catch (Exception e) {
            logger.error("Failed connection, retrying", e);
            intentos++;
            try {
              Thread.currentThread(); Thread.sleep(100L);
            } catch (InterruptedException ie) {
            }
          }
        }
        // A communication failure on any one account ends the whole check with code 5, without
        // looking at the remaining accounts.
        if ((!exito) || (output == null)) {
          logger.info("No se pudo comunicar con ARCO");
          return VALIDACION_ERROR_COMUNICACION;
        }

        // Only the first row of the answer is read for each account.
        Iterator it = output.iterator();
        HashMap out = (HashMap)it.next();
        String bloq = (String)out.get("TIPO-BLOQUEO");
        // An account counts as unblocked when TIPO-BLOQUEO is none of BLQ.TOT, BLQ.DEB or BLQ.PAR,
        // including when the column is missing.
        if ((!"BLQ.TOT".equals(bloq)) && (!"BLQ.DEB".equals(bloq)) && (!"BLQ.PAR".equals(bloq)))
        {
          hayCtasNoBloq = true;
        }

        // FEC-BAJA must be numeric; a non-numeric value throws NumberFormatException out of the
        // method. A value of 0 together with SISTEMA CC marks an active current account.
        if ((new Integer((String)out.get("FEC-BAJA")).intValue() == 0) && ("CC".equals(out.get("SISTEMA"))))
        {
          hayCtasNoBaja = true;
        }

      }

    }

    // With no qualifying accounts at all, both flags stay false and the result is 4.
    if ((!hayCtasNoBloq) && (!hayCtasNoBaja)) {
      retorno = VALIDACION_NO_CTA_CTE;
    } else if (!hayCtasNoBloq) {
      retorno = VALIDACION_CTAS_CTES_BLOQ;
    } else if (!hayCtasNoBaja) {
      retorno = VALIDACION_NO_CTA_CTE;
    }
    return retorno;
  }

  // Activates the named BPM instance by passing true. Remote and business failures become program
  // exceptions. sendDeactivToBPM makes the same call with false.
  public void sendActivToBPM(String bpmName, Map loggerMap)
  {
    try
    {
      getBPMService().activateProcessInstance(getToken(), bpmName, new Boolean(true));
    }
    catch (RemoteException re) {
      logger.error("", re);
      throw ExceptionFactory.createProgramException("Exception al enviar activacion a BPM", re);
    }
    catch (BusinessException e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al enviar activacion a BPM", e);
    }
  }

  // Resolves the instance name from the operation's TEF and activates it. When no name is stored,
  // an empty name is sent.
  public void sendActivToBPM(Operacion operacion, Map loggerMap) {
    String executorName = "PagoAnticipadoEJB.sendActivToBPM";

    try {
      String bpmName = getOperationBPMName(operacion, loggerMap);
      sendActivToBPM(bpmName, loggerMap);
    } catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al enviar activacion al BPM", e);
    }
  }

  // Gives a bean default values by reflection so that no field is left null. For each method
  // declared on the object's own class whose name starts with set, it passes a default: empty
  // String, zero for Integer, Short, Long and Double, false for Boolean, a space for Character,
  // null for arrays, and a new recursively filled instance for other object types. Inherited
  // setters are not visited, and setters with primitive parameters are skipped. Returns the same
  // object; null returns null.
  public static Object fillObject(Object object) throws Exception
  {
    if (object == null) {
      return object;
    }

    Class objectClass = object.getClass();
    Method[] methods = objectClass.getDeclaredMethods();

    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().startsWith("set")) {
        Class[] parameters = methods[i].getParameterTypes();
        Object[] list = new Object[1];

        // The first parameter's type decides the default, so every set-prefixed method is expected
        // to take at least one parameter.
        if (parameters[0].getName().equals("java.lang.String")) {
          list[0] = "";
        }
        else if (parameters[0].getName().equals("java.lang.Integer")) {
          list[0] = new Integer("0");
        }
        else if (parameters[0].getName().equals("java.lang.Short")) {
          list[0] = new Short("0");
        }
        else if (parameters[0].getName().equals("java.lang.Long")) {
          list[0] = new Long("0");
        }
        else if (parameters[0].getName().equals("java.lang.Double")) {
          list[0] = new Double("0");
        }
        else if (parameters[0].getName().equals("java.lang.Boolean")) {
          list[0] = Boolean.valueOf(false);
        }
        else if (parameters[0].getName().equals("java.lang.Character")) {
          list[0] = new Character(' ');
        }
        else if (parameters[0].isArray()) {
          list[0] = null;
        }
        else if (!parameters[0].isPrimitive())
        {
          // Nested types are created with newInstance, so they need an accessible no-argument
          // constructor. Otherwise the exception reaches the caller, which in this class wraps it
          // as a program exception.
          list[0] = fillObject(parameters[0].newInstance());
        }

        if (!parameters[0].isPrimitive())
        {
          try {
            methods[i].invoke(object, list);
          } catch (IllegalAccessException e) {
            logger.error("", e);
            logger.warn("Class [" + objectClass.getName() + "] has a non public setter [" + methods[i].getName() + "].");
          }
        }
      }

    }

    return object;
  }

  // Deactivates the operation's BPM instance by calling activateProcessInstance with false. Every
  // failure, including one in the name lookup, is rethrown as a program exception.
  public void sendDeactivToBPM(Operacion operacion, Map loggerMap)
  {
    String executorName = "PagoAnticipadoEJB.sendDeactivToBPM";
    try {
      String bpmName = getOperationBPMName(operacion, loggerMap);
      getBPMService().activateProcessInstance(getToken(), bpmName, new Boolean(false));
    } catch (BusinessException e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al enviar desactivacion a BPM", e);
    } catch (RemoteException re) {
      logger.error("", re);
      throw ExceptionFactory.createProgramException("Exception al enviar desactivacion a BPM", re);
    }
    catch (Exception e)
    {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al enviar desactivacion al BPM", e);
    }
  }
  

  // Builds an unsaved Operacion from a DTO. TefDTOVisitor converts the first TEF DTO to a Tef
  // entity, and the operation type and source account are loaded from the database by their keys.
  private Operacion buildOperation(OperacionDTO operacionDTO, Map loggerMap) {
    VisitableTefDTO tefDto = (VisitableTefDTO)operacionDTO.getTefs().iterator().next();
    TefDTOVisitor visitor = new TefDTOVisitor();
    // The TEF DTO's id is set to null before the visitor reads it, which also changes the caller's
    // DTO.
    tefDto.setId(null);
    tefDto.accept(visitor);

    Operacion operacion = new Operacion();

    Set tefs = CollectionFactory.createSet();
    tefs.add(visitor.getTef());
    operacion.setTefs(tefs);
    // The member id is first read from loggerMap's adherenteID, which must parse as a Long. It is
    // later replaced by the DTO's adherenteId.
    operacion.setAdherenteId(new Long((String)loggerMap.get("adherenteID")));

    operacion.setPostdatada(Boolean.FALSE);
    operacion.setBatch(Boolean.FALSE);

    TipoOperacion tipoOp = retrieveByBusinessPK(this.entityManager, TipoOperacion.class, operacionDTO.getTipoOperacion().toString());

    operacion.setTipoOperacion(tipoOp);

    Account sourceAccount = (Account)get(this.entityManager, Account.class, operacionDTO.getSourceAccountId());

    operacion.setSourceAccount(sourceAccount);
    operacion.setAdherenteId(operacionDTO.getAdherenteId());
    operacion.setImporteTotal(operacionDTO.getImporteTotal());

    return operacion;
  }
  // Asks BPM whether the named instance still waits for activation. Errors become a program
  // exception, so the initial true is never returned on failure.
  public boolean isAwaitingActivation(String bpmName, Map loggerMap) {
    boolean isAwaintingActivation = true;
    try {
      isAwaintingActivation = getBPMService().isAwaitingActivation(bpmName, getToken());
    }
    catch (Exception e) {
      logger.error("", e);
      throw ExceptionFactory.createProgramException("Exception al consultar estado de activacion al BPM", e);
    }
    return isAwaintingActivation;
  }

  // Moves the operation into the processing-by-host state on behalf of the given operator, with an
  // empty message code.
  public void updateBPMOperationState(Long idOperador, Long idOperacion, Long action, Map loggerMap) {
    Operador operador = (Operador)get(this.entityManager, Operador.class, idOperador);
    Operacion operacion = (Operacion)get(this.entityManager, Operacion.class, idOperacion);
    try {
      String messageCodeForStateOperation = "";
      this.operSettingsEJB.setOperationStateInProcessingByHost(operacion, operador, messageCodeForStateOperation, loggerMap);
    } catch (Exception e) {
      logger.error(LOG_HEAD+"Error al poner estado En procesamiento por Host a la operacion id=" + operacion.getId(), e);
      throw ExceptionFactory.createProgramException("Error al poner estado En procesamiento por Host a la operacion id=" + idOperacion, e);
    }
  }
  
  // Sends the status request through the socket sender and deserializes the XML reply string with
  // XStreamSerializer. Returns null when the reply carries no data.
  public ConsultaReferenciaXmlResponse obtenerEstado(ConsultaReferenciaXmlRequest request) throws ServiceException {
		ConsultaReferenciaXmlResponse response = null;
		MessageBase out = getSender().send(request);
		ResponseTO responseTO = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
		if(responseTO.dataFromXML()!= null){
			logger.info(LOG_HEAD+responseTO.getData());
			response = (ConsultaReferenciaXmlResponse) responseTO.dataFromXML();
		}
		return response;
	}
  // Same exchange as obtenerEstado, for the exception-reason request; returns null when the reply
  // has no data.
  public ConsultaMotivoExcepcionTipoReferenciaXmlResponse obtenerMotivosExcepciones(
			ConsultaMotivoExcepcionTipoReferenciaXmlRequest request)
			throws ServiceException {
		ConsultaMotivoExcepcionTipoReferenciaXmlResponse response = null;
		MessageBase out = getSender().send(request);
		ResponseTO responseTO = XStreamSerializer.getInstance()
				.deserializeResponse((String) out.getData());

		if (responseTO.dataFromXML() != null) {
			response = (ConsultaMotivoExcepcionTipoReferenciaXmlResponse) responseTO
					.dataFromXML();
		}
		return response;
	}
  // Looks the sender up by PAGO_ANTICIPADO_MESSAGE_SENDER on first use and reuses it afterwards.
  public MessageSender getSender() throws ServiceException {
		if (sender == null) {
			sender = (MessageSender) ServiceProvider.getInstance()
					.lookupService(PAGO_ANTICIPADO_MESSAGE_SENDER);
		}
		return sender;
	}
  public void saveArchivos(OperacionDTO dto, Long idOperacion) throws Exception {
		Long adherenteId = dto.getAdherenteId();
		Adherente adherente = new Adherente();
		 try {
				adherente = this.getDatosAdherente(adherenteId);
			} catch (RemoteException e) {
				logger.error("", e);
				throw new Exception(e);
			}

		// tmp_ plus the operation id; the rest of the name follows after another underscore.
		String archPrefijo = "tmp_" + idOperacion.toString();
		TefPagoAnticipadoDTO tefPagoAnticDTO = (TefPagoAnticipadoDTO) dto
				.getTefs().iterator().next();
		List<ArchivoImportacionDTO> listaArchivos = (List) tefPagoAnticDTO
				.getArchivosProforma();
		if(listaArchivos != null && !listaArchivos.isEmpty()) {
		for (ArchivoImportacionDTO archivo : listaArchivos) {
			// The directory is everything up to and including the last '/'; for example,
			// /BI_DATOS/PAGANTIC/a_b_3.pdf gives /BI_DATOS/PAGANTIC/.
			String[] archivoSplit = archivo.getNombreArchivo().split("/");
			String directory = "";
			for (int i = 0; i < archivoSplit.length-1; i++) {
				directory += archivoSplit[i] + "/";
	        }						        
			String oldFileName = archivo.getNombreArchivo();
		    oldFileName = oldFileName.replace(directory, "");					    
		    String[] oldFileNameParts = oldFileName.split("_");							    
		    // The file number is the third underscore-separated part of the bare name with every
		    // ".<piece>" removed. For a_b_3.pdf the part is 3.pdf, the dot split gives a_b_3 and
		    // pdf, and removing .pdf leaves 3. Names with fewer than three parts throw.
		    String nroArchivo = oldFileNameParts[2];					    
		    String[] extension = oldFileName.split("\\.");
		    for (String ext : extension) {
		    	nroArchivo = nroArchivo.replace("."+ext, "");		        					 
			}
    		// Left-pads an issuer code shorter than three characters with one zero, e.g. 12
    		// becomes 012.
    		String emisor = adherente.getProvDoc().getBusinessPK();
    		if(emisor.length() < 3){
    			emisor="0"+emisor;
    		}
			// Today's date is formatted with DateUtils.DATE_FORMAT_PLAIN_INVERSE;
			// crearArchivoProformaDefinitivo later replaces this part with the business date.
			String fileName = archPrefijo + "_" + adherente.getTipoDoc().getBusinessPK() + "_" + adherente.getNroDoc() + "_" + adherente.getProvDoc().getBusinessPK() + "_" + DateUtils.getDateTimeFormat(DateUtils.getToday(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) + "_" + nroArchivo;
			// Only the last dot-separated piece is kept as the extension, and a name without a dot
			// gets none.
			if (extension.length > 1){
				fileName += "." + extension[extension.length-1];
			}
			String filePath = directory + fileName;
			File newFile = new File(filePath);
			// The target is checked against the proforma folder by canonical path before anything
			// is written. A path that resolves anywhere else throws IOException.
			if (!estaDentroDeCarpeta(newFile, CARPETA_ARCHIVOS_PROFORMA)) {
				throw new IOException("Ruta de archivo proforma invalida: " + filePath);
			}
			// createNewFile leaves an existing file in place, and the stream then overwrites its
			// contents.
			newFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(newFile);
			fos.write(archivo.getArchivo());
			fos.close();					
		}
		}
	}

	// Compares canonical paths, which resolves ".." and symbolic links, and requires the folder
	// path followed by a separator as prefix. For that reason /BI_DATOS/PAGANTIC2/x is not
	// accepted for /BI_DATOS/PAGANTIC/.
	private static boolean estaDentroDeCarpeta(File archivo, String carpeta) throws IOException {
		String base = new File(carpeta).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return archivo.getCanonicalPath().startsWith(base);
	}

	// Loads the member entity by primary key.
	private Adherente getDatosAdherente(Long id) throws RemoteException,Exception	 {		
		Adherente adherente = retrieveByPK(entityManager, Adherente.class, id);
		return adherente;
	}

	// Builds the read-only view of a stored operation. It loads the TESIN country, broker and
	// currency lists, the member's payment orders to liquidate and the exception reasons, then
	// maps the first TEF's attributes through armarPagoAnticipadoByTefs. After that it sets the
	// activation date, account, amount, member data and stored DJAIs. The operation must have at
	// least one TEF, because these fields are set on the DTO that mapping returns. Any failure is
	// logged and rethrown.
	private PagoAnticipadoDTO searchPagoAnticipado(Adherente adherente, Operacion operacion, Map loggerMap) throws Exception {
		PagoAnticipadoDTO pagoAnticipadoDTO = null;
		try {
			logger.debug(LOG_HEAD + PagoAnticipadoEJB.class + " metodo = searchPagoAnticipado");
			List listaPaises = comexEJB.getPaisesTesin();
			List<CorredorTesinDTO> listaCorredores = comexEJB.getCorredoresDeCambioTesin();
			List listaDivisas = comexEJB.getDivisasTesin();
			String docTipo = adherente.getTipoDoc().getBusinessPK();
			String docNro = adherente.getNroDoc();
			String	docEmisor = adherente.getProvDoc().getBusinessPK();
			// The member's document type must be numeric; it is parsed to int for the
			// payment-order query.
			List<SolLiquidacionOrdenPagoDatosOrdenDTO> listaPagos = comexEJB.getOrdenesPagoExportacionLiquidar(Integer.parseInt(docTipo), docNro,loggerMap);
			// The document triple is also used as the operator key in the exception-reason
			// request.
			ClaveBupDTO claveBUP=new ClaveBupDTO(docTipo, docNro,	docEmisor);
			List listaExcepciones=obtenerMotivosExcepcion(claveBUP);
			if (!operacion.getTefs().isEmpty()) 
					pagoAnticipadoDTO= armarPagoAnticipadoByTefs(operacion.getTefs(),listaExcepciones,listaPaises,listaPagos,listaCorredores);

			// The payment date is shown as the activation date; the account description and number
			// come from the source account entity.
			pagoAnticipadoDTO.setFechaActivacion(operacion.getPaymentDate());
			Tef tef = (Tef)operacion.getTefs().iterator().next();
			pagoAnticipadoDTO.setTipoCuenta(operacion.getSourceAccount().getDescription());
			pagoAnticipadoDTO.setNroCuenta(operacion.getSourceAccount().getNumeroCuenta());
			pagoAnticipadoDTO.setMontoOperacion(operacion.getImporteTotal());
			pagoAnticipadoDTO.setAdherenteNroDoc(docNro);
			pagoAnticipadoDTO.setAdherenteTipoDoc(docTipo);
			pagoAnticipadoDTO.setAdherenteEmisorDoc(docEmisor);
			pagoAnticipadoDTO.setAdherenteRazonSocial(adherente.getRazonSocial());
			pagoAnticipadoDTO.setListaDJAIs(cargarListaDJAI(operacion.getId(),listaDivisas));
				
		} catch (Exception e) {
			logger.error("Error al buscar el PagoAnticipado", e);
			throw e;
		}
		return pagoAnticipadoDTO;
	}
	// Reads the rows that saveDJAIS stored for the operation with the
	// pagoAnticipado.search.by.idOperacion query and turns each one into a status DTO. The
	// currency description is looked up by TESIN code in listaDivisas, and the FOB amount is the
	// stored AFIP amount.
	private List<ConsultaEstadoDJAIDTO> cargarListaDJAI(Long idOperacion,List listaDivisas) {
		Map parameters = CollectionFactory.createMap();										
		parameters.put("idOperacion", idOperacion);
		List<ConsultaEstadoDJAIDTO> listaDjai= new ArrayList<ConsultaEstadoDJAIDTO>();
		List<PagoAnticipadoDJAI> list = (List<PagoAnticipadoDJAI>)select(entityManager, "pagoAnticipado.search.by.idOperacion", parameters);
		for (PagoAnticipadoDJAI pagoAnticipadoDJAI : list) {
			ConsultaEstadoDJAIDTO consultaEstadoDJAIDTO= new ConsultaEstadoDJAIDTO();
			consultaEstadoDJAIDTO.setCodigoMoneda(pagoAnticipadoDJAI.getCodMonedaAFIP().toString());
			consultaEstadoDJAIDTO.setCodigoMonedaTesin(pagoAnticipadoDJAI.getCodMonedaTesin().toString());
			consultaEstadoDJAIDTO.setDescripcionMoneda(buscarDescripcionMoneda(pagoAnticipadoDJAI.getCodMonedaTesin(), listaDivisas));
			consultaEstadoDJAIDTO.setDjai(pagoAnticipadoDJAI.getNumeroDJAI());
			consultaEstadoDJAIDTO.setEstadoDJAI(pagoAnticipadoDJAI.getEstadoDJAI());
			consultaEstadoDJAIDTO.setImporteDJAI(pagoAnticipadoDJAI.getImporteDJAI().toString());
			consultaEstadoDJAIDTO.setMontoFOB(pagoAnticipadoDJAI.getImporteAFIP().toString());
			listaDjai.add(consultaEstadoDJAIDTO);
		}
		return listaDjai;
	}
	// Rebuilds a PagoAnticipadoDTO from the stored attributes of the first TEF. Each attribute is
	// matched by its definition's bean field, trimmed and compared ignoring case, then copied,
	// converted or resolved to a description through the reference lists. An error on one
	// attribute is logged and the loop moves on, so a bad value leaves only that field unset. Both
	// paisIdBancoIntermed and paisDescBancoIntermed write paisDescBancoIntermed, and whichever the
	// set yields later wins.
	private PagoAnticipadoDTO armarPagoAnticipadoByTefs(Set tefs,List listaExcepciones,List listaPaises,List listaPagos,List listaCorredores){
		PagoAnticipadoDTO pagoAnticipadoDTO = new PagoAnticipadoDTO();
		 Iterator iterTefs= tefs.iterator();
	        if(iterTefs.hasNext()){
	            Tef tef =(Tef)iterTefs.next();
	            Iterator iterAtribs = tef.getAtributos().iterator();
	            while(iterAtribs.hasNext()){
	            	try {
		                TefAtributoValue value = (TefAtributoValue)iterAtribs.next();
		                value.getTipoAtributo();
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("abaBancoIntermed")){		                	
		                	pagoAnticipadoDTO.setAbaBancoIntermed(value.getValue().trim());		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("posicionArancelaria")){		                		
	                		cargarPosicionArancelariaEnDTO(pagoAnticipadoDTO,value.getValue().trim());	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("blzBancoDestino")){
		                	pagoAnticipadoDTO.setBlzBancoDestino(value.getValue().trim());		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("abiCabBancoDestino")){
		                	pagoAnticipadoDTO.setAbiCabBancoDestino(value.getValue().trim());
		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("swiftBancoDestino")){		                	
		                	pagoAnticipadoDTO.setSwiftBancoDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("abaBancoDestino")){
		                	pagoAnticipadoDTO.setAbaBancoDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("domicBancoDestino")){
		                	pagoAnticipadoDTO.setDomicBancoDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("domicCuentaDestino")){
		                	pagoAnticipadoDTO.setDomicCuentaDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("ciudCuentaDestino")){
		                	pagoAnticipadoDTO.setCiudCuentaDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("paisDescBancoDestino")){
		                	pagoAnticipadoDTO.setPaisDescBancoDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("paisDescBancoIntermed")){
		                	pagoAnticipadoDTO.setPaisDescBancoIntermed(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("paisDescCuentaDestino")){
		                	pagoAnticipadoDTO.setPaisDescCuentaDestino(value.getValue().trim()); 
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("ciudBancoIntermed")){
		                	pagoAnticipadoDTO.setCiudBancoIntermed(value.getValue().trim()); 
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("swiftBancoIntermed")){
		                	pagoAnticipadoDTO.setSwiftBancoIntermed(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("sucCuentaIntermed")){
		                	pagoAnticipadoDTO.setSucCuentaIntermed(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("ciudBancoDestino")){
		                	pagoAnticipadoDTO.setCiudBancoDestino(value.getValue().trim()); 
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("divisaDescription")){
		                	pagoAnticipadoDTO.setMonedaOperacion(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("cantFacturasEnviadas")){
		                	// cantFacturasEnviadas must be an integer string; otherwise only this
		                	// attribute is skipped.
		                	pagoAnticipadoDTO.setCantFacturasEnviadas(Integer.parseInt(value.getValue().trim()));		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("nombreBancoDestino")){
		                	pagoAnticipadoDTO.setNombreBancoDestino(value.getValue().trim()); 
		                }
		                // numOrdenPago1 holds dash-separated order numbers, which
		                // buscarDeOrdenesPagos resolves against the member's payment orders.
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("numOrdenPago1")){
		                	if(!value.getValue().isEmpty()) {
		                		pagoAnticipadoDTO.setListaPagos(buscarDeOrdenesPagos(value.getValue().trim(),listaPagos));
		                	}	                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("numCuentaIntermed")){
		                	pagoAnticipadoDTO.setNumCuentaIntermed(value.getValue().trim()); 
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("amount")){
		                	if(value.getValue().trim()!=null){
		                		pagoAnticipadoDTO.setImporteEquivalente(new Double(value.getValue().toString().trim()));
		                	}
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("codExcepcionNoDJAI")){		                	
		                	// The stored exception code is replaced by its description from the
		                	// reason list, or by empty text when the code is unknown.
		                	pagoAnticipadoDTO.setCodExcepcionNoDJAI(buscarDescripcionExcepcion(value.getValue().trim(),listaExcepciones));
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("numCuentaDestino")){
		                	pagoAnticipadoDTO.setNumCuentaDestino(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("nombreBancoIntermed")){		                	
		                	pagoAnticipadoDTO.setNombreBancoIntermed(value.getValue().trim());		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("nombreCuentaDestino")){		                	
		                	pagoAnticipadoDTO.setNombreCuentaDestino(value.getValue().trim());		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("fechaEmbarque")){		                	
		                	// Parsed with DateUtils.DATE_FORMAT_KEY, the same format
		                	// armarDTOPagoAntic uses for the shipment date.
		                	pagoAnticipadoDTO.setFechaEmbarque(DateUtils.getDateFromString(value.getValue().trim(), DateUtils.DATE_FORMAT_KEY));
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("sortBancoDestino")){		                	
		                	pagoAnticipadoDTO.setShortBancoDestino(value.getValue().trim()); 
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("montoMonedaOrigen")){
		                	if(value.getValue().trim()!=null){
		                		// Same display-to-number conversion as armarPagoAnticDTO: 1.234,56
		                		// becomes 1234.56.
		                		pagoAnticipadoDTO.setMontoMonedaOrigen(new Double(value.getValue().trim().replaceAll("\\.", "").replaceAll(",", ".")));
		                	}		                	
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("gastosCorresponsal")){
		                	pagoAnticipadoDTO.setGastosCorresponsal(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("especificarExcepcionNoDJAI")){
		                	pagoAnticipadoDTO.setEspecificarExcepcionNoDJAI(value.getValue().trim());
		                }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("divisaLiquid")){
			                pagoAnticipadoDTO.setDivisaLiquid(value.getValue().trim());
			            }
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("corredorDivisa")){
		                	if(!value.getValue().trim().isEmpty()) {
		                		pagoAnticipadoDTO.setCorredorDivisa(buscarDescripcionCorredorByID(value.getValue().trim(),listaCorredores));
		                	}
			            }
		                // A country id is resolved to its description in the TESIN country list
		                // and written as the intermediary bank's country description.
		                if(value.getTipoAtributo().getBeanField().trim().equalsIgnoreCase("paisIdBancoIntermed")){
		                	if(!value.getValue().trim().isEmpty()) {
		                		pagoAnticipadoDTO.setPaisDescBancoIntermed(buscarDescripcionPais(Short.parseShort(value.getValue().trim()),listaPaises));
		                	}
			            }		                	
	            	}catch (Exception ex){
	            		logger.error("error en el metodo armarPagoAnticipadoByTefs",ex);
	            	}
	            }
	        }
		return pagoAnticipadoDTO;
	}
	// Splits the stored tariff position on '-' into five display fields. It needs at least five
	// parts; otherwise the index error is caught by the caller's per-attribute handler.
	private void cargarPosicionArancelariaEnDTO(PagoAnticipadoDTO pagoAnticipadoDTO, String posicionArancelaria)
	  {
	    String[] posArancelaria = posicionArancelaria.split("-");
	    pagoAnticipadoDTO.setPosicionArancelaria1( posArancelaria[0].trim());
	    pagoAnticipadoDTO.setPosicionArancelaria2( posArancelaria[1].trim());
	    pagoAnticipadoDTO.setPosicionArancelaria3( posArancelaria[2].trim());
	    pagoAnticipadoDTO.setPosicionArancelaria4( posArancelaria[3].trim());
	    pagoAnticipadoDTO.setPosicionArancelaria5( posArancelaria[4].trim());	    
	  }
	// Returns the name of the broker whose code, as text, equals the id ignoring case, or empty
	// text when none matches.
	private String buscarDescripcionCorredorByID(String id, List<CorredorTesinDTO> listaCorredores) {		
		for (CorredorTesinDTO corredorTesinDTO : listaCorredores) {
			if(corredorTesinDTO.getCodigo().toString().equalsIgnoreCase(id)) {
				return corredorTesinDTO.getNombre();
			}
		}
		return "";
	}
	// Splits the selection on '-' and, for each number, adds one PmePagosDTO per payment order
	// whose operation number matches, with class, currency description, formatted amount and
	// number. For 101-205, where only 101 exists, one entry is returned. Unknown numbers are
	// ignored, and a repeated number yields repeated entries.
	private List<PmePagosDTO> buscarDeOrdenesPagos(String trim, List<SolLiquidacionOrdenPagoDatosOrdenDTO> listaPagos) throws NumberFormaterCBKException {
		String [] numOrdenSelccionada=trim.split("-");
		List<PmePagosDTO> listaOrdenesDePago= new ArrayList<PmePagosDTO>();
		for(int i=0;i<numOrdenSelccionada.length;i++){
			for (SolLiquidacionOrdenPagoDatosOrdenDTO ordenDePago : listaPagos) {					
				if(numOrdenSelccionada[i].trim().equals(ordenDePago.getNumeroOperacion().toString())){						
					PmePagosDTO pagos= new PmePagosDTO();
					pagos.setClase(ordenDePago.getClase().toString());
					pagos.setMoneda(ordenDePago.getDescDivisa());
					pagos.setMonto(NumberFormaterCBK.format(Double.valueOf(ordenDePago.getImporte().doubleValue())));
					pagos.setNroOperacion(ordenDePago.getNumeroOperacion().toString());
					listaOrdenesDePago.add(pagos);						
				}				
			}
		}
		return listaOrdenesDePago;
	}

	// Public entry point that creates the BPM instance for a new operation and returns its name.
	// Failures follow sendNewPagoToBPM, including cancellation of the operation.
	public String sendToBPM(OperacionDTO operacionDTO, Operacion operacion, Map loggerMap)throws Exception {
			String bpmName=sendNewPagoToBPM(operacionDTO, operacion, loggerMap);				
		return bpmName;
	}

	// Loads the operation by id and its member through adherenteEJB, then builds the view with
	// searchPagoAnticipado. Errors are logged with the id and rethrown.
	public PagoAnticipadoDTO searchPagoPagoAnticipadoByOperation(Long idOperacion, Map loggerMap)	throws Exception {
		PagoAnticipadoDTO pagoAnticipadoDTO = new PagoAnticipadoDTO();
		Operacion operacion=retrieveByPK(this.entityManager, Operacion.class, idOperacion);		
		try {
			Adherente adherente=adherenteEJB.getAdherente(operacion.getAdherenteId());				
			pagoAnticipadoDTO=searchPagoAnticipado(adherente, operacion,loggerMap);
		}catch (Exception e) {
			logger.error("Error al intentar recuperar el Pago Anticipado de la operacion id=" + idOperacion, e);
			throw e;
		}
		return pagoAnticipadoDTO;
	}

	// Administrative activation. It activates the BPM instance when it is still waiting, marks the
	// operation as processing by host, and derives the business date from the creation time of its
	// most advanced state. If that moment falls outside the type's allowed hours or on a
	// non-workable day, the date moves to the first workable day starting one day later. The date
	// is stored as both payment and business date, and the proforma files are made definitive.
	// Every failure is logged and replaced by an Exception with the message
	// operation.activation.fail.
	public void activarOperacionPagoAnticipadoAdmin(Map loggerMap, Long idOperacion, Long idOperador) throws Exception {
		String executorName = "PagoAnticipadoEJB.activarOperacionPagoAnticipadoAdmin";
		String message = "";
		boolean wasClosedTransaction = false;
		try {
			OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

			OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("OperationUtilitiesServiceEJB/local");

			Operacion operacion = retrieveByPK(this.entityManager, Operacion.class, idOperacion);
			Operador operador=retrieveByPK(this.entityManager, Operador.class, idOperador);
			// The instance name is read from the TEF before BPM is asked, so an operation without
			// a stored name sends an empty name.
			String bpmName=getOperationBPMName(idOperacion, loggerMap);
			boolean isAwaintingActivation=isAwaitingActivation(bpmName, loggerMap);
			if(isAwaintingActivation) {
				sendActivToBPM(bpmName,loggerMap);
			}
			// Runs whether or not activation was sent, so an instance that was already active
			// still gets the state change.
			updateBPMOperationState(idOperador, idOperacion, PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, loggerMap);
			// The creation time of the most advanced state is the starting point for the business
			// date.
			EstadoOperacion enviadaAProcesoEstado = operacionSettingsEJB.getMostAdvancedOperationState(operacion);			
			Calendar fechaNegocio = Calendar.getInstance();
			fechaNegocio.setTime(enviadaAProcesoEstado.getFechaCreacion());			
			// Example: a state created outside hours moves to getFirstWorkableDay(creation +
			// 86400000 ms), the first workable day from the next day on. A valid moment keeps its
			// own date and time.
			if ((!operacion.getTipoOperacion().horarioValido(fechaNegocio)) || (!operationUtilitiesEJB.isWorkableDay(fechaNegocio.getTime()))) {
				long ONE_DAY_MILLIS = 86400000L;
				Date fechaHabil = operationUtilitiesEJB.getFirstWorkableDay(new Date(fechaNegocio.getTimeInMillis() + ONE_DAY_MILLIS));
				fechaNegocio.setTime(fechaHabil);
			}
			try {
				actualizarFechaOperacion(fechaNegocio.getTime(), fechaNegocio.getTime(), operacion);
				// Files are moved after the dates are stored. An IO failure is logged here and
				// then converted by the outer catch.
				moverArchivosPagoAnticipado(operacion, fechaNegocio,operationUtilitiesEJB, PKConstants.DIA_EN_MILIS_UNIT);
			} catch (FileNotFoundException e) {
				logger.error("Error al remover archivo temporal y dejar definitivo ", e);
				throw e;
			} catch (IOException e) {
				logger.error("Error al remover archivo temporal y dejar definitivo ", e);
				throw e;
			}
		} catch (Exception e) {			
			logger.error("", e);				
			throw new Exception("operation.activation.fail");
		}		
	}
	// Makes the operation's proforma files definitive. When the given moment falls inside the
	// activation hours of a workable day, its date is used in the new names. Otherwise the first
	// workable day from now plus ONE_DAY_MILLIS is used, computed from the clock rather than from
	// the given moment.
	private void moverArchivosPagoAnticipado(Operacion operacion, Calendar today,OperationUtilitiesServiceLocal operationUtilitiesEJB, long ONE_DAY_MILLIS) throws Exception {
		if ((operacion.getTipoOperacion().horarioActivacionValido(today)) && (operationUtilitiesEJB.isWorkableDay(today.getTime()))) {
			crearArchivoProformaDefinitivo(operacion, DateUtils.getDateTimeFormat(today.getTime(), DateUtils.DATE_FORMAT_PLAIN_INVERSE));
		} else {
			Date fechaHabil = operationUtilitiesEJB.getFirstWorkableDay(new Date(System.currentTimeMillis() + ONE_DAY_MILLIS));
			crearArchivoProformaDefinitivo(operacion, DateUtils.getDateTimeFormat(fechaHabil, DateUtils.DATE_FORMAT_PLAIN_INVERSE));
		}
	}
	// Stores payment and business dates as java.sql.Date values built from the given instants and
	// saves the operation.
	@SuppressWarnings("deprecation")
	private void actualizarFechaOperacion(Date fechaPago,Date fechaNegocio,Operacion operacion) throws Exception {
		operacion.setPaymentDate(new java.sql.Date(fechaPago.getTime()));
		operacion.setFechaNegocio(new java.sql.Date(fechaNegocio.getTime()));
		store(entityManager, operacion);		
	}
	// Finds the operation's temporary proforma files in CARPETA_ARCHIVOS_PROFORMA and copies each
	// one in 1024-byte blocks to its definitive name, then deletes the temporary file.
	public void crearArchivoProformaDefinitivo(Operacion operacion, String fechaHabil) throws FileNotFoundException, IOException {
		String carpeta = CARPETA_ARCHIVOS_PROFORMA;        
        File directorio= new File(carpeta);
        String[] archivosEnDirectorio = directorio.list();        
        List<String> archivosTemporales = new ArrayList<String>();
        for (String archivoTemporal : archivosEnDirectorio) {
        	// Matching uses the "tmp_<id>_" prefix, so id "7" does not match temporary files of
        	// operation "77". Hidden files are skipped, and only names starting with "tmp" are
        	// taken.
        	if (!archivoTemporal.startsWith(".") && archivoTemporal.startsWith("tmp_" + operacion.getId().toString() + "_") && archivoTemporal.startsWith("tmp")) {
        		archivosTemporales.add(archivoTemporal);
        	}
        }
        if(archivosTemporales != null && !archivosTemporales.isEmpty()) {
	        for (String nombreArchivoTemporal : archivosTemporales) {
	        	File archivoTemporal = new File(carpeta + nombreArchivoTemporal);
	        	// Dropping the first four characters removes tmp_, leaving operation id, document
	        	// type, document number, issuer, date and file number with extension. For
	        	// tmp_1234_T_N_P_X_3.pdf and fechaHabil H, the definitive name is
	        	// 1234_T_N_P_H_3.pdf. Parts after index 5 are not carried over.
	        	String nombreSinTMP = nombreArchivoTemporal.substring(4, nombreArchivoTemporal.length()); 
	        	String[] nombreEnArreglo = nombreSinTMP.split("_");
	        	String nombreArchivoDefinitivo = nombreEnArreglo[0] + "_" + nombreEnArreglo[1] + "_" + nombreEnArreglo[2] + "_" + nombreEnArreglo[3] + "_" + fechaHabil + "_" + nombreEnArreglo[5];
	        	
	        	File archivoDefinitivo = new File(carpeta + nombreArchivoDefinitivo);
	        	FileOutputStream fos = new FileOutputStream(archivoDefinitivo);
	        	FileInputStream fis = new FileInputStream(archivoTemporal);
				byte[] buffer = new byte[1024];
				int j = 0;
				while ((j = fis.read(buffer)) != -1) {
		            fos.write(buffer, 0, j);
		        }
				fos.close();
				fis.close();
				// The temporary file is deleted only after both streams are closed.
				archivoTemporal.delete();
	        }
        }
	}
	// Returns the description of the first reason whose code, as text, equals the id, or empty
	// text when none matches. Items must be CodigoDescripcion.
	private String buscarDescripcionExcepcion(String excepcionId, List listaMotivosExcepciones) {
		String descripcionExcepcion="";
		for (Object object : listaMotivosExcepciones) {
		      CodigoDescripcion excepcion = (CodigoDescripcion)object;
		      if (excepcion.getCodigo().toString().equals(excepcionId)){
		    	  descripcionExcepcion=excepcion.getDescripcion();
		    	  break;
		    	  }		      
		}
		return descripcionExcepcion;
	}
	// Matches the country code against each map's codPais as text, so 7 does not match an entry
	// stored as 07. Returns desPais, or empty text when nothing matches.
	private String buscarDescripcionPais(Short idPais, List listaPaises) {
		String descripcionPais="";
		for (Object object : listaPaises) {
		      Map pais = (Map)object;
		      String codPais=pais.get("codPais").toString();
		      if(idPais.toString().equals(codPais)){
		    	  descripcionPais=(String)pais.get("desPais");	
		    	  break;
		      }		      		      		     
		}
		return descripcionPais;
	}
	// Same text match on codDivisa, returning desDivisa or empty text.
	private String buscarDescripcionMoneda(Short idDivisa, List listaMonedas) {
		String descripcionMoneda="";
		for (Object object : listaMonedas) {
			 Map divisa=(Map)object;			      		     
		     if(divisa.get("codDivisa").toString().equals(idDivisa.toString())){    	  
		    	 descripcionMoneda=divisa.get("desDivisa").toString();
		    	  break;
		      }
		}
		return descripcionMoneda;
	}
	
}

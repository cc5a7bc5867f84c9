/*
 * Receives an export payment-order liquidation request carried by the first TEF of an operation,
 * stores it as a JPA entity graph, writes its attached files to disk and creates a matching
 * process instance through the OPAG SOAP facade, recording the returned instance id on the TEF.
 * guardarDatosSolicitud drives that path in a fixed order through the bean's own local interface,
 * so persistirSolicitud commits before enviarSolicitudABPM runs; a failed send cancels the
 * operation. The remaining methods query instance state on the OPAG and monitor facades, check
 * activation day, hour, user and current accounts, and rebuild a display DTO from the stored
 * request.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import ar.com.link.coreservices.ws.services.PasswordCallback;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.FiltroArchivosOrdenPago;
import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.LiquidacionConjunta;
import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.LiquidacionCuenta;
import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.LiquidacionPermisoEmbarque;
import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.LiquidacionPrestamo;
import com.dorberio.cbank.domain.comex.liquidacionOrdenPago.SolicitudLiquidacionOrdenPago;
import com.dorberio.cbank.domain.dto.bpm.BPMResponseDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.InvalidTimeActivationException;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.dorberio.cbank.web.utils.wellknowninstance.KeyValue;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSolicitudLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.Utils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.BancoTesinDTO;
import coop.bancocredicoop.dto.comex.BoletoTesinDTO;
import coop.bancocredicoop.dto.comex.PermisoEmbarqueTesinDTO;
import coop.bancocredicoop.dto.comex.PrestamoFinanciacionTesinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDetalleProformaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoLiqConjuntaDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;
import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagDTO;
import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagFacade;
import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagFacadeImplService;
import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagResponseDTO;
import coop.bancocredicoop.gdp.opag.constantes.OpagConstantes;
import coop.bancocredicoop.gdp.opag.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.CuentaDTO;
import coop.bancocredicoop.gdp.opag.facade.EstadoInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.LiquidacionConjuntaDTO;
import coop.bancocredicoop.gdp.opag.facade.OpagFacade;
import coop.bancocredicoop.gdp.opag.facade.OpagFacadeImplService;
import coop.bancocredicoop.gdp.opag.facade.OrdenDePagoDTO;
import coop.bancocredicoop.gdp.opag.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.PermisoDeEmbarqueDTO;
import coop.bancocredicoop.gdp.opag.facade.PrestamoDTO;
import coop.bancocredicoop.gdp.opag.facade.ProformaDTO;
import coop.bancocredicoop.gdp.opag.facade.ResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.ServiceResponseDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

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
import javax.xml.namespace.QName;

import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Container-managed stateless bean reachable under both a remote and a local JNDI name; it keeps
 * no per-call data in fields, only injected resources, so each method receives what it needs as
 * arguments or reloads it by id.
 */
@Stateless
@TransactionManagement (
   value = TransactionManagementType.CONTAINER )
@Remote (
   LiquidacionOrdenPagoService.class )
@Local (
   LiquidacionOrdenPagoServiceLocal.class )
@RemoteBinding (
   jndiBinding = "LiquidacionOrdenPagoServiceEJB/remote" )
@LocalBinding (
   jndiBinding = "LiquidacionOrdenPagoServiceEJB/local" )
public class LiquidacionOrdenPagoEJB extends PersistenceService implements LiquidacionOrdenPagoService,
                                                                           LiquidacionOrdenPagoServiceLocal
{
   // Label written to descTipoPrestamo for loans whose tipo equals TIPO_PRESTAMO_FINANCIACION when
   // obtenerLiquidacionOrdenPago rebuilds the display DTO.
   private static final String DESC_PRESTAMO_TIPO_FINANCIACION = "Financiación";

   private static final String DESC_PRESTAMO_TIPO_PREFINANCIACION = "Prefinanciación";
   
   // Loan type codes compared with equals against the Integer tipo stored on LiquidacionPrestamo,
   // so the comparison is by value; 1 selects the financing label and 2 the pre-financing label in
   // obtenerLiquidacionOrdenPago.
   public static final Integer TIPO_PRESTAMO_PREFINANCIACION = new Integer( 2 );
   public static final Integer TIPO_PRESTAMO_FINANCIACION = new Integer( 1 );

   // Separator for every multi-valued string the bean stores or sends: arrays are joined with it
   // in persistirSolicitud, split back with it in convertirOrdenPagoBPM, and invoice lists are
   // split on it; changing it would make rows already stored unreadable as lists.
   private static final String LIST_SEPARATOR = ";";

   // Label written for tipo 2 loans when obtenerLiquidacionOrdenPago builds the display DTO.
   private static final String PRESTAMO_PREFINANCIACION = "pre/financiación";

   // Currency code that obtenerLiquidacionOrdenPago resolves to the fixed PESOS description and $
   // symbol for loans instead of searching the currency list from comexEJB; permits are always
   // resolved through that list.
   private static final int PESOS_DIVISA = 80;
   private static final String PESOS_DESCRIP_DIVISA = "PESOS";
   private static final String PESOS_SIGLA_DIVISA = "$";

   private static Logger logger =
         Logger.getLogger( LiquidacionOrdenPagoEJB.class );
   
   // Persistence context of unit A0, passed explicitly to the inherited get, persist and
   // retrieveByPK helpers rather than used directly.
   @PersistenceContext (
      unitName = "A0" )
   EntityManager entityManager;

   // Source of the TransactionLogEvent for a given loggerMap; callers skip audit entries whenever
   // it returns null.
   @EJB
   private LoggerServiceLocal loggerEJB;
   
   // Loads operations by id, updates TEF fields with the BPM instance id and cancels operations
   // when the BPM send fails.
   @EJB
   private OperacionServiceLocal operacionEJB;
   
   // Supplies the currency, bank and boleto catalogues used to describe stored codes, and the
   // isOrdenHabilitadaTesin check consulted when an instance is in the ESTADO_EN_TESIN state.
   @EJB
   private ComexServiceLocal comexEJB;
   
   // Returns the integer codes that the validation methods translate into message keys, for the
   // user authorization and current-account checks.
   @EJB
   private PagoAnticipadoServiceLocal pagoAnticipadoEJB;
   
   // Loads the Adherente of the stored request so its document data can key the t24EJB lookup.
   @EJB
   private AdherenteServiceLocal adherenteEJB;
   
   // Provides the DatosBasicosDTO for the adherente, looked up by document type, number and issuer
   // business keys.
   @EJB
   private T24ServiceLocal t24EJB;
   
   // Decides whether the current date is a workable day before the activation hour window is
   // checked.
   @EJB
   private OperationUtilitiesServiceLocal operationUtilitiesEJB;

   //Instancia Servicio de Monitor de Instancias Opag
   private MonitorOpagFacade getServiceMonitor()
   {
      // Builds a new monitor facade proxy on every call from the generated service's WSDL location
      // and QName; nothing is cached, so each getInstanceId call creates its own client.
      URL wsdlURL = MonitorOpagFacadeImplService.WSDL_LOCATION;

      QName SERVICE_NAME = MonitorOpagFacadeImplService.SERVICE;
      MonitorOpagFacadeImplService serviceImpl =
            new MonitorOpagFacadeImplService( wsdlURL,
                  SERVICE_NAME );
      MonitorOpagFacade port = serviceImpl.getMonitorOpagFacadeImplPort();

      Client cxfClient = ClientProxy.getClient( port );
      // Adds CXF's SAAJ out interceptor so outgoing requests are built as a SAAJ SOAP message.
      cxfClient.getOutInterceptors().add( new SAAJOutInterceptor() );

      // ClientProxy.getClient returns the client bound to this port, so this is the same client
      // configured just above and the logging interceptor lands on its inbound chain.
      Client client = ClientProxy.getClient( port );
      LoggingInInterceptor logIn = new LoggingInInterceptor();
      // Responses from the monitor facade are logged in indented form.
      logIn.setPrettyLogging( true );
      client.getInInterceptors().add( logIn );
      
      BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
      logOut.setPrettyLogging( true );
      client.getInInterceptors().add( logIn );

      return port;
   }

   //Instancia Servicio de Operaciones GP
   private OpagFacade getOpagService() throws ServiceException
   {
      // Same construction as getServiceMonitor for the OPAG facade: a new proxy per call, used by
      // the crearInstancia, activarInstancia, getEstadoInstancia and isPendienteDeActivacion
      // calls; in enviarSolicitudABPM each retry therefore builds a fresh client.
      URL wsdlURL = OpagFacadeImplService.WSDL_LOCATION;

      QName SERVICE_NAME = OpagFacadeImplService.SERVICE;
      OpagFacadeImplService serviceImpl =
            new OpagFacadeImplService( wsdlURL,
                  SERVICE_NAME );
      
      OpagFacade port = serviceImpl.getOpagFacadeImplPort();

      Client cxfClient = ClientProxy.getClient( port );

      // SAAJ out interceptor first, then logging: inbound messages get CXF's LoggingInInterceptor
      // and outbound ones BancaLoggingInterceptor, both with pretty printing.
      cxfClient.getOutInterceptors().add( new SAAJOutInterceptor() );

      /*
       * Seteo de interceptors
       */
      LoggingInInterceptor logIn = new LoggingInInterceptor();
      logIn.setPrettyLogging( true );
      cxfClient.getInInterceptors().add( logIn );

      BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
      logOut.setPrettyLogging( true );
      cxfClient.getOutInterceptors().add( logOut );
      
      return port;
   }

   private OrdenDePagoDTO convertirOrdenPagoBPM (SolicitudLiquidacionOrdenPago solicitud)
         throws Exception
   {
      // Maps the stored request entity onto the OrdenDePagoDTO expected by crearInstancia. Dates
      // become Calendar objects, semicolon-joined strings written by persistirSolicitud are split
      // back into lists, and each child collection becomes a DTO list; an absent source value or
      // empty collection leaves the target null rather than empty, except for invoice lists.
      OrdenDePagoDTO ordenPagoDTO = new OrdenDePagoDTO();
      Calendar fechaAltaCalendar = null;
      Calendar fechaDisponibleFondosCalendar = null;
      Calendar fechaEstimadaEmbarqueCalendar = null;
      Calendar fechaVtoAfectacionPrefiCalendar = null;
      Calendar fechaVencimientoPermiso = null;
      Calendar fechaLimiteCom5300 = null;

      // Each optional date is converted only when present, so a null Date becomes a null Calendar
      // in the DTO; Calendar.getInstance uses the server's default zone and locale.
      if (solicitud.getFechaAltaOrdenPago() != null)
      {
         fechaAltaCalendar = Calendar.getInstance();
         fechaAltaCalendar.setTime( solicitud.getFechaAltaOrdenPago() );
      }
      
      // The order limit date is sent to BPM as fechaVencimiento at the end of the method.
      if (solicitud.getFechaLimiteOrdenPago() != null)
      {
         fechaLimiteCom5300 = Calendar.getInstance();
         fechaLimiteCom5300.setTime( solicitud.getFechaLimiteOrdenPago() );
      }

      if (solicitud.getFechaDisponibleFondos() != null)
      {
         fechaDisponibleFondosCalendar = Calendar.getInstance();
         fechaDisponibleFondosCalendar.setTime( solicitud.getFechaDisponibleFondos() );
      }

      if (solicitud.getFechaEstimadaEmbarque() != null){
         
         fechaEstimadaEmbarqueCalendar = Calendar.getInstance();
         fechaEstimadaEmbarqueCalendar.setTime( solicitud.getFechaEstimadaEmbarque() );

      }

      if (solicitud.getFechaVtoAfectacionPrefinanciacion() != null)
      {
         fechaVtoAfectacionPrefiCalendar = Calendar.getInstance();
         fechaVtoAfectacionPrefiCalendar.setTime( solicitud.getFechaVtoAfectacionPrefinanciacion() );
      }
         
      Set liquidacionConjuntaSet = solicitud.getLiquidacionConjuntaSet();
      
      // Reverses the StringUtils.join done in persistirSolicitud by splitting the stored agreement
      // numbers on LIST_SEPARATOR; a null string gives a null list.
      List numeroAcuerdoArr = solicitud.getNumeroAcuerdo() != null ? Utils.splitToList(
            solicitud.getNumeroAcuerdo(),
            LIST_SEPARATOR ) : null;
      List liquidacionConjuntaArr = null;

      // Joint liquidation entries are copied as code and value pairs; an empty set leaves
      // liquidacionConjuntaList null in the DTO.
      if (!CollectionUtils.isEmpty( liquidacionConjuntaSet ))
      {
         liquidacionConjuntaArr = CollectionFactory.createList();
         int i = 0;
         for (Iterator iterator = liquidacionConjuntaSet.iterator(); iterator.hasNext();)
         {
            LiquidacionConjunta liquidacionConjunta = (LiquidacionConjunta)iterator.next();

            LiquidacionConjuntaDTO liquidacionConjuntaDTO = new LiquidacionConjuntaDTO();
            liquidacionConjuntaDTO.setCodigo( liquidacionConjunta.getCodigo() );            
            liquidacionConjuntaDTO.setValor( liquidacionConjunta.getValor() );            
               
            liquidacionConjuntaArr.add( liquidacionConjuntaDTO );

         }
      }
      
      List posicionArancelariaArr = solicitud.getPosicionArancelaria() != null ? Utils
            .splitToList(
                  solicitud.getPosicionArancelaria(),
                  LIST_SEPARATOR ) : null;
      List proformaDTOArr = null;

      // Proformas are stored as one string of entries shaped {fecha,numero} joined with ';' by
      // persistirSolicitud, where a null value was appended by StringBuffer as the text null. For
      // example {null,P7};{d1,null} yields two ProformaDTOs: the first with no date and number P7,
      // the second with the date parsed from d1 and no number.
      String proforma = solicitud.getProforma();
      if (StringUtils.trimToEmpty( proforma ).length() > 0)
      {
         // String.split drops trailing empty strings, so a trailing separator adds no entry.
         String[] proformaArr = proforma.split( LIST_SEPARATOR );
         proformaDTOArr = CollectionFactory.createList();
         for (int i = 0; i < proformaArr.length; i++)
         {
            // cada proforma tiene el siguiente formato:
            // {fecha,numeroProforma}
            ProformaDTO proformaDTO = new ProformaDTO();
            // Strips both braces before splitting on the comma, so valorArr[0] holds the date text
            // and valorArr[1] the number text.
            String valor = StringUtils.removeChar( StringUtils
                  .removeChar(
                        proformaArr[i],
                        '}' ),
                  '{' );
            String[] valorArr = StringUtils.split( valor,
                  ',' );
            // The literal text null marks an absent date and is compared ignoring case after
            // trimming; any other text is parsed with the DATE_FORMAT_KEY pattern.
            Date fecha = !( "null".equalsIgnoreCase( StringUtils.trimToEmpty( valorArr[0] ) ) ) ? DateUtils
                  .getDateFromString(
                        valorArr[0],
                        DateUtils.DATE_FORMAT_KEY ) : null;
            String numeroProforma = StringUtils.trimToNull( valorArr[1] );

            Calendar fechaProformaCalendar = null;

            if (fecha != null)
            {
               fechaProformaCalendar = Calendar.getInstance();
               fechaProformaCalendar.setTime( fecha );

            }
            proformaDTO.setFecha( fechaProformaCalendar );
            // The literal null text becomes a real null number in the DTO.
            proformaDTO.setNumero( numeroProforma.equals( "null" ) ? null : numeroProforma );
            proformaDTOArr.add( proformaDTO );
         }
      }

      // Each stored permit can yield up to three DTOs: one for a positive deuda amount and one for
      // a positive finan or prefin amount, both added to the loan permit list, plus one for a
      // positive cuenta amount added to the account permit list. A permit with deuda 100, finan 0,
      // prefin 50 and cuenta 20 yields two loan entries and one account entry; one with all
      // amounts null or zero yields none.
      List liquidacionPermisoEmbarqueList = solicitud.getLiquidacionPermisoEmbarqueList();
      List permisosEmbarquePrestamoArr = null;
      List permisosEmbarqueCuentaArr = null;
      Boolean cargarCuentaPrestamo = false;
      // With no permits both permit lists stay null.
      if (!CollectionUtils.isEmpty( liquidacionPermisoEmbarqueList ))
      {
         permisosEmbarquePrestamoArr = CollectionFactory.createList();
         permisosEmbarqueCuentaArr = CollectionFactory.createList();
         for (Iterator iterator = liquidacionPermisoEmbarqueList.iterator(); iterator.hasNext();)
         {
            LiquidacionPermisoEmbarque permisoEmbarque =
                  (LiquidacionPermisoEmbarque)iterator.next();
            // Reset per permit so a date from the previous permit is not reused when this permit
            // has no expiry date.
            fechaVencimientoPermiso = null;

            // Deuda entry: carries importeAplicarDeuda as importeAplicar together with the deuda
            // bank charges.
            if (permisoEmbarque.getImporteAplicarDeuda() != null
                && permisoEmbarque.getImporteAplicarDeuda() > 0)
            {
               cargarCuentaPrestamo = true;
               PermisoDeEmbarqueDTO permisoDTO = new PermisoDeEmbarqueDTO();
               if (permisoEmbarque.getFechaVencimiento() != null)
               {
                  fechaVencimientoPermiso = Calendar.getInstance();
                  fechaVencimientoPermiso.setTime( permisoEmbarque.getFechaVencimiento() );
               }
               if (permisoEmbarque.getEstado() != null)
               {
                  permisoDTO.setEstado( permisoEmbarque.getEstado());
               }else{
                  permisoDTO.setEstado( null );
               }
               permisoDTO.setFechaVencimiento( fechaVencimientoPermiso );
               permisoDTO.setCodigoBcra( permisoEmbarque.getCodigoBCRA() );
               permisoDTO.setRelacion( permisoEmbarque.getRelacion() );
               permisoDTO.setNumeroPermisoEmbarque( permisoEmbarque.getNumeroPermisoEmbarque() );
               permisoDTO.setBanco( permisoEmbarque.getBanco() );
               permisoDTO.setCond( permisoEmbarque.getCond() );
               permisoDTO.setDivisa( permisoEmbarque.getDivisa() );
               permisoDTO.setSaldoFobDisponible( permisoEmbarque.getSaldoFobDisponible() );
               permisoDTO.setFleteSeguro( permisoEmbarque.getFleteSeguro() );
               permisoDTO.setImporteAplicar( permisoEmbarque.getImporteAplicarDeuda() );
               permisoDTO.setGastosBancarios( permisoEmbarque.getGastosBancariosDeuda() );
               // A blank factura becomes an empty list, not null; otherwise each ';'-separated
               // invoice is trimmed, so "F1; F2" becomes F1 and F2.
               if (StringUtils.isBlank( permisoEmbarque.getFactura() ))
               {
                  permisoDTO.setFacturas( CollectionFactory.createList() );
               }
               else
               {
                  List listaFacturas = CollectionFactory.createList();
                  String[] facturas = permisoEmbarque.getFactura().split(LIST_SEPARATOR);
                  for(int i=0 ; i< facturas.length; i++){
                     listaFacturas.add(facturas[i].trim());                  
                  }
                  permisoDTO.setFacturas( listaFacturas );
               }
               permisosEmbarquePrestamoArr.add( permisoDTO );
            }
            // Java binds && tighter than ||, so this reads (finan > 0) or (prefin > 0); the entry
            // then carries both amounts as stored, even when one is null or zero, and uses the
            // deuda bank charges.
            if(permisoEmbarque.getImporteAplicarFinan()  != null && permisoEmbarque.getImporteAplicarFinan() > 0           
                  || permisoEmbarque.getImporteAplicarPrefin()  != null && permisoEmbarque.getImporteAplicarPrefin() > 0)            
            {
               cargarCuentaPrestamo = true;
               PermisoDeEmbarqueDTO permisoDTO = new PermisoDeEmbarqueDTO();
               if (permisoEmbarque.getFechaVencimiento() != null)
               {
                  fechaVencimientoPermiso = Calendar.getInstance();
                  fechaVencimientoPermiso.setTime( permisoEmbarque.getFechaVencimiento() );
               }
               if (permisoEmbarque.getEstado() != null)
               {
                  permisoDTO.setEstado( permisoEmbarque.getEstado());
               }else{
                  permisoDTO.setEstado( null );
               }
               permisoDTO.setFechaVencimiento( fechaVencimientoPermiso );
               permisoDTO.setCodigoBcra( permisoEmbarque.getCodigoBCRA() );
               permisoDTO.setRelacion( permisoEmbarque.getRelacion() );
               permisoDTO.setNumeroPermisoEmbarque( permisoEmbarque.getNumeroPermisoEmbarque() );
               permisoDTO.setBanco( permisoEmbarque.getBanco() );
               permisoDTO.setCond( permisoEmbarque.getCond() );
               permisoDTO.setDivisa( permisoEmbarque.getDivisa() );
               permisoDTO.setSaldoFobDisponible( permisoEmbarque.getSaldoFobDisponible() );
               permisoDTO.setFleteSeguro( permisoEmbarque.getFleteSeguro() );
               permisoDTO.setImporteAplicarFi( permisoEmbarque.getImporteAplicarFinan() );
               permisoDTO.setImporteAplicarPrefi( permisoEmbarque.getImporteAplicarPrefin() );
               permisoDTO.setGastosBancarios( permisoEmbarque.getGastosBancariosDeuda() );
               if (StringUtils.isBlank( permisoEmbarque.getFactura() ))
               {
                  permisoDTO.setFacturas( CollectionFactory.createList() );
               }
               else
               {
                  List listaFacturas = CollectionFactory.createList();
                  String[] facturas = permisoEmbarque.getFactura().split( LIST_SEPARATOR );
                  for(int i=0 ; i< facturas.length; i++){
                     listaFacturas.add(facturas[i].trim());                  
                  }
                  permisoDTO.setFacturas( listaFacturas );
               }
               permisosEmbarquePrestamoArr.add( permisoDTO );
            }
            
            // Account entry: carries the cuenta amount and cuenta bank charges, and passes factura
            // as the raw stored string instead of a split list.
            if (permisoEmbarque.getImporteAplicarCuenta() != null
                  && permisoEmbarque.getImporteAplicarCuenta() > 0)
            {
               PermisoDeEmbarqueDTO permisoDTO = new PermisoDeEmbarqueDTO();
               if (permisoEmbarque.getFechaVencimiento() != null)
               {
                  fechaVencimientoPermiso = Calendar.getInstance();
                  fechaVencimientoPermiso.setTime( permisoEmbarque.getFechaVencimiento() );
               }
               if (permisoEmbarque.getEstado() != null)
               {
                  permisoDTO.setEstado( permisoEmbarque.getEstado());
               }else{
                  permisoDTO.setEstado( null );
               }

               permisoDTO.setFechaVencimiento( fechaVencimientoPermiso );
               permisoDTO.setCodigoBcra( permisoEmbarque.getCodigoBCRA() );
               permisoDTO.setRelacion( permisoEmbarque.getRelacion() );
               permisoDTO.setNumeroPermisoEmbarque( permisoEmbarque.getNumeroPermisoEmbarque() );
               permisoDTO.setBanco( permisoEmbarque.getBanco() );
               permisoDTO.setCond( permisoEmbarque.getCond() );
               permisoDTO.setDivisa( permisoEmbarque.getDivisa() );
               permisoDTO.setSaldoFobDisponible( permisoEmbarque.getSaldoFobDisponible() );
               permisoDTO.setFleteSeguro( permisoEmbarque.getFleteSeguro() );
               permisoDTO.setImporteAplicarCta( permisoEmbarque.getImporteAplicarCuenta() );
               permisoDTO.setGastosBancarios( permisoEmbarque.getGastosBancariosCuenta() );
               permisoDTO.setFactura( permisoEmbarque.getFactura() );
               permisosEmbarqueCuentaArr.add( permisoDTO );
            }            
         }
      }
      
      // Loans without an amount to cancel are skipped. Every kept loan is sent with the
      // operation's source account as its charges account, converted to Short branch, Short type
      // and Integer number from the Account getters.
      Set liquidacionPrestamoSet = solicitud.getLiquidacionPrestamoSet();
      List prestamos = null;      

      if (!CollectionUtils.isEmpty( liquidacionPrestamoSet ))
      {
         prestamos = CollectionFactory.createList();
         
         for (Iterator iterator = liquidacionPrestamoSet.iterator(); iterator.hasNext();)
         {
            LiquidacionPrestamo prestamo = (LiquidacionPrestamo)iterator.next();
            if (prestamo.getImporteCancelar() == null)
            {
               continue;
            }            
            Calendar fechaAltaPrestamoCalendar = null;
            if (prestamo.getFechaAlta() != null)
            {
               fechaAltaPrestamoCalendar = Calendar.getInstance();
               fechaAltaPrestamoCalendar.setTime( prestamo.getFechaAlta() );
            }
            Calendar fechaVencimientoPrestamoCalendar = null;
            if (prestamo.getFechaVencimiento() != null)
            {
               fechaVencimientoPrestamoCalendar = Calendar.getInstance();
               fechaVencimientoPrestamoCalendar.setTime( prestamo.getFechaVencimiento() );
            }
            PrestamoDTO prestamoDTO = new PrestamoDTO();
            prestamoDTO.setClasePrestamo( prestamo.getClase() );
            //El tipo de prestamo se envia como String
            prestamoDTO.setTipoPrestamo( String.valueOf( prestamo.getTipo() ) );
            prestamoDTO.setNumeroOperacion( prestamo.getNumeroOperacion() );
            prestamoDTO.setDivisa( prestamo.getDivisa() );
            prestamoDTO.setImporteDeuda( prestamo.getImporteDeuda() );
            prestamoDTO.setImporteCancelar( prestamo.getImporteCancelar() );
            prestamoDTO.setFechaAlta( fechaAltaPrestamoCalendar );
            prestamoDTO.setFechaVencimiento( fechaVencimientoPrestamoCalendar );
            prestamoDTO.setCodigoBcra( prestamo.getCodigoBCRA() );
            prestamoDTO.setGastosBancarios( prestamo.getGastosBancarios() );
            // The same operation and source account are read again for every loan.
            Operacion operacion = solicitud.getOperacion();
            Account account = operacion.getSourceAccount();
            //set datos de Cuenta de Gastos del prestamo.
            prestamoDTO.setSucursalCuenta( new Short(account.getSucursal()));
            prestamoDTO.setTipoCuenta( new Short(account.getType()) );            
            prestamoDTO.setNumeroCuenta( new Integer(account.getNumber()) );
         
            prestamos.add( prestamoDTO );
         }
      }      

      // Credit-to-account data is sent only when the request has a LiquidacionCuenta; its Integer
      // type is sent as text, and the account permit entries built above are attached to it.
      CuentaDTO cuenta = null;

      LiquidacionCuenta liquidacionCuenta = solicitud.getLiquidacionCuenta();

      if (liquidacionCuenta != null)
      {
         String tipoCuenta = liquidacionCuenta.getTipo() != null ? liquidacionCuenta.getTipo()
               .toString() : null;

         cuenta = new CuentaDTO();
         cuenta.setSucursalCuentaAcreditar( liquidacionCuenta.getSucursal() );
         cuenta.setTipoCuentaAcreditar( tipoCuenta );
         cuenta.setNumeroCuentaAcreditar( liquidacionCuenta.getNumero() );
         cuenta.setImporteAcreditar( liquidacionCuenta.getImporteAcreditar() );
         cuenta.setCodigoInstrumento( liquidacionCuenta.getCodigoInstrumento() );
         cuenta.setCodigoBcra( liquidacionCuenta.getCodigoBCRA() );
         cuenta.setGastosBancarios( liquidacionCuenta.getGastosBancarios() );
         cuenta.setPermisosDeEmbarque( permisosEmbarqueCuentaArr );

      }      
      // The Banca operation id sent here is the same id that getInstanceId later uses as the
      // idBanca filter on the monitor facade.
      ordenPagoDTO.setIdPersona( solicitud.getIdPersonaT24() );
      ordenPagoDTO.setIdOperacionBanca( solicitud.getOperacion().getId() );
      ordenPagoDTO.setClase( solicitud.getClase() );
      ordenPagoDTO.setClaseSolicitud( solicitud.getClaseSolicitud() );
      ordenPagoDTO.setNumeroOperacion( solicitud.getNumeroOrdenDePago() );
      ordenPagoDTO.setDivisa( solicitud.getDivisa() );
      ordenPagoDTO.setImporteOrdenPago( solicitud.getImporteOrdenPago() );
      ordenPagoDTO.setSecuencia( solicitud.getSecuencia() );
      ordenPagoDTO.setClaseSolicitud( solicitud.getClaseSolicitud() );
      
      //La fecha de alta se envia siempre nula a BPM
      ordenPagoDTO.setFechaAltaOrdenPago( null );
      ordenPagoDTO.setFechaDisponibleFondos( fechaDisponibleFondosCalendar );
      ordenPagoDTO.setOrigenFondos( solicitud.getOrigenFondos() );
      ordenPagoDTO.setImporteTotalLiquidacion( solicitud.getImporteTotalLiquidacion() );
      // The foreign ordering party name is cut to its first 50 characters; a 60-character name is
      // sent as characters 0 to 49, while a 50-character one passes through unchanged.
      if(solicitud.getExtOrdenante().length() >= 50){
         ordenPagoDTO.setExtOrdenante( solicitud.getExtOrdenante().substring( 0, 50 ) );   
      }else{
         ordenPagoDTO.setExtOrdenante( solicitud.getExtOrdenante() );
      }
      ordenPagoDTO.setDireccionExtOrdenante( solicitud.getDireccionExtOrdenante() );
      ordenPagoDTO.setCodigoPaisExtOrdenante( solicitud.getCodigoPaisExtOrdenante());
      // Country descriptions for both ordering-party blocks are always sent empty; only the
      // country codes are filled.
      ordenPagoDTO.setDescPaisExtOrdenante( "" );
      // Same 50-character limit for the ComA3609 name; an empty or null value is sent as it came.
      if (StringUtils.isEmpty( solicitud.getExtOrdenanteComA3609() ) || solicitud.getExtOrdenanteComA3609().length() < 50)
      {
         ordenPagoDTO.setComDenomOrdenante( solicitud.getExtOrdenanteComA3609() );   
      }else{
         ordenPagoDTO.setComDenomOrdenante( solicitud.getExtOrdenanteComA3609().substring( 0, 50 ) );   
      }
      ordenPagoDTO.setComDomiOrdenante( solicitud.getDireccionExtOrdenanteComA3609() );
      ordenPagoDTO.setComPaisOrdenante( solicitud.getCodigoPaisExtOrdenanteComA3609() );
      ordenPagoDTO.setComPaisOrdenanteDesc( "");
      ordenPagoDTO.setPrestamo( solicitud.getPrestamo() );
      ordenPagoDTO.setRecord( solicitud.getRecord() );
      ordenPagoDTO.setTasa( solicitud.getTasa() );
      ordenPagoDTO.setTipoAcreedor( solicitud.getTipoAcreedor() );
      ordenPagoDTO.setPlazoEmbarque( solicitud.getPlazoEmbarque() );
      ordenPagoDTO.setCorredorCambio( solicitud.getCorredorCambio() );
      ordenPagoDTO.setCorredorCambioDescripcion( solicitud.getCorredorCambioDescripcion() );
      ordenPagoDTO.setDescripcion( solicitud.getDescripcion() );
      ordenPagoDTO.setFechaEstimadaEmbarque( fechaEstimadaEmbarqueCalendar );
      ordenPagoDTO.setPlazo( solicitud.getPlazo() );
      ordenPagoDTO.setPosicionArancelariaList( posicionArancelariaArr );
      ordenPagoDTO.setNumeroProformaFechaList( proformaDTOArr );
      ordenPagoDTO.setNumerosDeAcuerdo( numeroAcuerdoArr );
      ordenPagoDTO.setBancoSeguimiento( solicitud.getBancoSeguimiento() );
      ordenPagoDTO.setFechaVtoAfectacionPrefinanciacion( fechaVtoAfectacionPrefiCalendar );
      ordenPagoDTO.setOportunidad( solicitud.getOportunidad() );
      ordenPagoDTO.setBillete( solicitud.getBillete() );       
      ordenPagoDTO.setEnvioDocumentacion( solicitud.getEnvioDocumentacion() );
      ordenPagoDTO.setBillete( solicitud.getBillete() );
      ordenPagoDTO.setLiquidacionConjuntaList( liquidacionConjuntaArr );
      ordenPagoDTO.setPrestamos( prestamos );
      ordenPagoDTO.setPermisosDeEmbarquePrestamos( permisosEmbarquePrestamoArr );
      ordenPagoDTO.setCuenta( cuenta );
      ordenPagoDTO.setFechaVencimiento( fechaLimiteCom5300 );

      return ordenPagoDTO;
   }

   @Override
   @TransactionAttribute (
         TransactionAttributeType.REQUIRES_NEW )
   public BPMResponseDTO activarOrdenPagoBPM( Long instancia,
         Boolean activarInstancia ) throws Exception
   {
     
      // Passes the instance id and the activarInstancia flag unchanged to OPAG in its own
      // transaction and copies return code, error flag and message into a BPMResponseDTO; if the
      // service returns nothing or no inner response, the caller gets a BPMResponseDTO with none
      // of those fields set.
      ServiceResponseDTO serviceResponse =
            getOpagService().activarInstancia( instancia,
                  activarInstancia );
      
      BPMResponseDTO responseDTO = new BPMResponseDTO();
      
      if ( (serviceResponse != null && serviceResponse.getResponse() != null ) )
      {
         responseDTO.setCodigoRetorno( serviceResponse.getResponse().getCodigoRetorno() );
         responseDTO.setError( serviceResponse.getResponse().isError() );
         responseDTO.setMensaje( serviceResponse.getResponse().getMensaje() );
      }
      return responseDTO;
   }
   
   @Override
   @TransactionAttribute (
         TransactionAttributeType.NOT_SUPPORTED )
   public void guardarDatosSolicitud(OperacionDTO operacionDTO , Map loggerMap) throws Exception
   {

      // Entry point for a new request: NOT_SUPPORTED keeps this method outside any transaction, so
      // each step below runs in the transaction its own attribute defines. At least one TEF is
      // required; only the first is read later.
      Set tefs = operacionDTO.getTefs();
      if (CollectionUtils.isEmpty( tefs ))
      {
         throw ExceptionFactory
               .createBusinessException( "No hay una tef asociada a la operacion" );
      }

      SolicitudLiquidacionOrdenPago solicitud = null;
      // The bean calls itself through the local interface looked up from ServiceLocator rather
      // than through this, because only calls through the container proxy honor the REQUIRES_NEW
      // and REQUIRED attributes of persistirSolicitud and enviarSolicitudABPM.
      LiquidacionOrdenPagoServiceLocal liquidacionOrdenPagoEJB =
            (LiquidacionOrdenPagoServiceLocal)ServiceLocator
                  .getInstance()
                  .getLocalEJBInstance(
                        LiquidacionOrdenPagoService.class );

      try
      {

         // Order matters: the request is persisted and committed first, then its files are written
         // using the operation id, then it is sent to BPM. If writing files fails, the stored
         // request remains and no BPM send happens; if the send fails, enviarSolicitudABPM cancels
         // the operation.
         solicitud = liquidacionOrdenPagoEJB.persistirSolicitud( loggerMap, tefs, operacionDTO.getId() );
         logger.info( "Solicitud de Liquidacion de Orden de Pago de Exportacion numero "
                      + solicitud.getNumeroOrdenDePago() + " almacenada OK" );
         
         saveArchivos( operacionDTO.getId(), tefs );

         liquidacionOrdenPagoEJB.enviarSolicitudABPM( loggerMap, solicitud, operacionDTO.getId() );
      }
      catch (ServiceException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw e;
      }
   }
   
   @Override
   public void renombrarArchivosAdjuntosOpag( Long operationID,
         Map adherente,
         String systemPath,
         String numeroOrdenPago,
         String fechaConfeccion )
   {
      // Selects temporary uploads of this operation with a regex built from tmp_, the operation
      // id, a three- or four-digit field, document type, document number left-padded with zeros to
      // 11 digits, issuer, order number and fechaConfeccion, followed by anything. For document
      // number 1234567 the padded part is 00001234567.
      String prefijoNombreArchivoTemporal = "tmp_" + operationID.toString() + "_[0-9][0-9][0-9]([0-9])?_";
      String tipoDocAdherente = (String)adherente.get( "tipoDoc" );
      String nroDocAdherente = StringUtils.leftPad( (String)adherente.get( "nroDoc" ),
            11,
            '0' );
      String emisorDocumento = (String)adherente.get( "provDoc" );
      String filtroFecha = fechaConfeccion;
      String mascaraNombresArchivos = prefijoNombreArchivoTemporal + tipoDocAdherente + "_"
                                      + nroDocAdherente + "_" + emisorDocumento + "_"
                                      + numeroOrdenPago + "_" + filtroFecha + ".*";

      // listFiles returns null when systemPath is not a readable directory, which the null check
      // below treats as no files.
      File directorioArchivos = new File( systemPath );
      File[] archivosTemporales = directorioArchivos
            .listFiles( new FiltroArchivosOrdenPago(
                  mascaraNombresArchivos ) );
      if (archivosTemporales != null)
      {
         int cantidadArchivosAdjuntos = archivosTemporales.length;
         for (int i = 0; i < cantidadArchivosAdjuntos; i++)
         {
            String sourceFileName = archivosTemporales[i].getName();
            // Each matching file is renamed in the same directory to the name getUploadFileName
            // derives from it.
            String dstFileName = getUploadFileName( systemPath,
                  sourceFileName,
                  numeroOrdenPago,
                  fechaConfeccion );
            archivosTemporales[i].renameTo( new File( dstFileName ) );
         }
      }
   }

   private String getUploadFileName( String path,
         String srcFileName,
         String numeroOrdenPago,
         String fechaConfeccion )
   {

      // Rebuilds a file name from its underscore-separated parts, dropping the first part and
      // replacing the part that follows the order number with fechaConfeccion; parts are appended
      // straight onto path, so path must end with a separator. For path /d/, source
      // tmp_55_120_T_00012_E_777_X_1.pdf, order 777 and date F, the result is
      // /d/55_120_T_00012_E_777_F_1.pdf.
      Pattern p = Pattern.compile( "_" );
      String fileNameComponents[] = p.split( srcFileName );
      String dstFileName = path;
      for (int i = 1; i < fileNameComponents.length; i++)
      {
         if (!fileNameComponents[i - 1].equals( numeroOrdenPago ))
         {
            dstFileName += fileNameComponents[i];
         }
         else
         {
            dstFileName += fechaConfeccion;
         }

         // The separator goes between parts only, never after the last one.
         if (i != (fileNameComponents.length - 1))
         {
            dstFileName += "_";
         }
      }

      return dstFileName;
   }
   
   private void saveArchivos(Long idOperacion, Set tefs) throws Exception{
      
      // Writes every imported file attached to the first TEF, numbered 1, 2, 3 in list order. The
      // counter advances even for a null entry, which guardarArchivoImportado skips, leaving a gap
      // in the numbering. A failure is logged with the operation id and rethrown; files already
      // written stay on disk.
      TefSolicitudLiquidacionOrdenPagoDTO tefDTO = (TefSolicitudLiquidacionOrdenPagoDTO)CollectionUtils
            .get( tefs, 0 );
      int numeroArchivoImportado = 0;
      
      try{
         
         if (!CollectionUtils.isEmpty( tefDTO.getListArchivosImportados() ))
         {
            List<ArchivoImportacionDTO> listArchivosImportados = tefDTO.getListArchivosImportados();
                        
            for (ArchivoImportacionDTO archivoImportacionDTO : listArchivosImportados)
            {
               numeroArchivoImportado ++;            
               guardarArchivoImportado( idOperacion, tefDTO, numeroArchivoImportado, archivoImportacionDTO );   
            }
         }
      }catch (Exception e){
         logger.error( "Error al guardar los archivos de Solicitud Orden de Pago con idOperacion=" + idOperacion, e );
         throw e;
      }
   }

   private void guardarArchivoImportado( Long idOperacion,
         TefSolicitudLiquidacionOrdenPagoDTO tefDTO,
         int numeroArchivoImportado,
         ArchivoImportacionDTO archivoImportado )
         throws Exception
   {
      if (archivoImportado != null)
      {
         // Builds tmp_<operation>_<clase>_<tipoDoc>_<nroDoc>_<emisor>_<numeroOperacion>_<today in
         // DATE_FORMAT_PLAIN_INVERSE>_<n>; renombrarArchivosAdjuntosOpag later selects files by
         // this shape.
         String archPrefijo = "tmp_" + idOperacion.toString();
         String nombreArchivo = archPrefijo.concat( "_" ).concat( tefDTO.getClase().toString() ).concat( "_" )
               .concat( tefDTO.getAdherenteTipoDoc() ).concat( "_" )
               .concat( tefDTO.getAdherenteNroDoc() ).concat( "_" )
               .concat( tefDTO.getAdherenteEmisorDoc() ).concat( "_" )
               .concat( tefDTO.getNumeroOperacion().toString() ).concat( "_" )
               .concat( DateUtils.getDateTimeFormat( DateUtils.getToday(), DateUtils.DATE_FORMAT_PLAIN_INVERSE) )
               .concat( "_" ).concat( String.valueOf( numeroArchivoImportado ) );
         // Only the text after the last dot of the uploaded name is kept as extension:
         // informe.final.pdf gives .pdf, while a name without a dot gives no extension.
         String[] extension = archivoImportado.getNombreArchivo().split( "\\." );
         if( extension.length > 1 ){
            nombreArchivo = nombreArchivo + "." + extension[extension.length-1];
         }
         // Files go to the LIQORDPAGO subdirectory of the bi.datos.dir system property, or of
         // /BI_DATOS when that property is unset; the directory must already exist.
         guardarArchivoEnDisco( System.getProperty("bi.datos.dir", "/BI_DATOS") + "/LIQORDPAGO/", nombreArchivo, archivoImportado.getArchivo() );
      }
   }

   private void guardarArchivoEnDisco( String pathFileSolLiqOrdenPago,
         String nombreArchivo,
         byte[] archivo )
         throws IOException
   {
      // Creates or truncates the target file and writes all bytes at once, so a name produced
      // twice on the same day for the same operation and number replaces the earlier file.
      FileOutputStream fos =
            new FileOutputStream( pathFileSolLiqOrdenPago + nombreArchivo );
      fos.write( archivo );
      fos.close();
   }      
   
   @Override
   @TransactionAttribute(
         TransactionAttributeType.REQUIRES_NEW )
   public void cancelarOperacion (OperacionDTO operacionDTO, Map loggerMap, Long idOperacion) throws Exception, ServiceException
   {
      // Cancels the operation with a fixed BPM failure message on behalf of the operator named in
      // the DTO, in its own transaction, and then always throws a service exception with the
      // errors.orden.pago.problema.bpm key, so callers see an exception even when the cancellation
      // succeeds.
      Operador operador = (Operador)get(
            entityManager,
            Operador.class,
            operacionDTO.getOperadorId() );
      
      Operacion operacion = operacionEJB.retrieve(idOperacion);
      
      String mensaje = "No se pudo enviar correctamente la solicitud de liquidacion al sistema BPM.";
      operacionEJB.cancelarOperacion( operacion, operador, mensaje, loggerMap ); 
      throw ExceptionFactory.createServiceException( "errors.orden.pago.problema.bpm" );
   }   

   @Override
   @TransactionAttribute (
         TransactionAttributeType.REQUIRES_NEW )
         public SolicitudLiquidacionOrdenPago persistirSolicitud( Map loggerMap,
               Set tefs, Long idOperacion )
         throws NumberFormaterCBKException, Exception
   {

      // Builds the full entity graph from the first TEF and persists it in a new transaction that
      // commits when this call returns through the container proxy. Every child gets its
      // back-reference to solicitud before the single persist call.
      TefSolicitudLiquidacionOrdenPagoDTO tefDTO = (TefSolicitudLiquidacionOrdenPagoDTO)CollectionUtils
            .get( tefs, 0 );

      SolicitudLiquidacionOrdenPago solicitud =
            new SolicitudLiquidacionOrdenPago();
      Operacion operacion = operacionEJB.retrieve(idOperacion);
      Set liquidacionConjuntaSet = null;
      Collection liquidacionConjuntaList = tefDTO.getLiquidacionConjuntaList();

      if (!CollectionUtils.isEmpty( liquidacionConjuntaList ))
      {
         liquidacionConjuntaSet = CollectionFactory.createSet();
         for (Iterator iterator = liquidacionConjuntaList.iterator(); iterator.hasNext();)
         {
            // Each KeyValue becomes one joint liquidation row: the code is kept and the
            // description is parsed as a Long, so description 15 gives value 15; a non-numeric
            // description throws NumberFormatException and nothing is stored. An empty input list
            // leaves the set null.
            KeyValue liqConjuntaObj = (KeyValue)iterator.next();

            LiquidacionConjunta liqConjunta = new LiquidacionConjunta();
            liqConjunta.setSolicitud( solicitud );
         
            Long valor = liqConjuntaObj.getDescription() != null ? Long
                  .valueOf(liqConjuntaObj.getDescription() ) : null;

            liqConjunta.setCodigo( liqConjuntaObj.getCode() );
            liqConjunta.setValor( valor );
            liquidacionConjuntaSet.add( liqConjunta );
         }
      }

      /*
       * Se incorporan todos los prestamos (Financiacion y Prefinanciacion) seleccionados en la solicitud
       */
      Set liquidacionPrestamoSet = CollectionFactory.createSet();
      // Financing and pre-financing loans are mapped identically into one set; only their stored
      // tipo tells them apart later. This set is always created, so it is empty rather than null
      // when no loan was chosen. codDivisa must be numeric text, and a codigoBCRA for which
      // trimToNull gives null is stored as null.
      Set prestamoFinanSet = tefDTO.getPrestamoFinanSet();
      if (!CollectionUtils.isEmpty( prestamoFinanSet ))
      {
         for (Iterator iterator = prestamoFinanSet.iterator(); iterator.hasNext();)
         {
            PrestamoFinanciacionTesinDTO prestamoDTO =
                  (PrestamoFinanciacionTesinDTO)iterator.next();

            Short clase = new Short( prestamoDTO.getClase()
                  .shortValue() );
            Integer tipo = new Integer( prestamoDTO.getTipoPrestamo()
                  .intValue() );
            Integer numero = new Integer( prestamoDTO.getNumero()
                  .intValue() );
            Short divisa = Short.valueOf( prestamoDTO.getCodDivisa() );
            Integer codigoBCRA = StringUtils.trimToNull( prestamoDTO.getCodigoBCRA() ) != null ? Integer.valueOf( prestamoDTO
                  .getCodigoBCRA() ) : null;
            Double importeDeuda = prestamoDTO.getImporteDeuda();
            Date fechaAlta = prestamoDTO.getFechaAlta();
            Date fechaVto = prestamoDTO.getFechaVto();
            Double importeCancelar = prestamoDTO.getImporteCancelar();
            Double gastosBancarios = prestamoDTO.getGastosBancarios();

            LiquidacionPrestamo liquidacionPrestamo =
                  new LiquidacionPrestamo();
            liquidacionPrestamo.setClase( clase );
            liquidacionPrestamo.setTipo( tipo );
            liquidacionPrestamo.setNumeroOperacion( numero );
            liquidacionPrestamo.setDivisa( divisa );
            liquidacionPrestamo.setImporteDeuda( importeDeuda );
            liquidacionPrestamo.setFechaAlta( fechaAlta );
            liquidacionPrestamo.setFechaVencimiento( fechaVto );
            liquidacionPrestamo.setImporteCancelar( importeCancelar );
            liquidacionPrestamo.setCodigoBCRA( codigoBCRA );
            liquidacionPrestamo.setGastosBancarios( gastosBancarios );
            liquidacionPrestamo.setSolicitud( solicitud );

            liquidacionPrestamoSet.add( liquidacionPrestamo );
         }

      }
      
      // Same mapping as the loop above, applied to the pre-financing set.
      Set prestamoPrefinSet = tefDTO.getPrestamoPrefinSet();
      if (!CollectionUtils.isEmpty( prestamoPrefinSet ))
      {
         for (Iterator iterator = prestamoPrefinSet.iterator(); iterator.hasNext();)
         {
            PrestamoFinanciacionTesinDTO prestamoDTO =
                  (PrestamoFinanciacionTesinDTO)iterator.next();

            Short clase = new Short( prestamoDTO.getClase()
                  .shortValue() );
            Integer tipo = new Integer( prestamoDTO.getTipoPrestamo()
                  .intValue() );
            Integer numero = new Integer( prestamoDTO.getNumero()
                  .intValue() );
            Short divisa = Short.valueOf( prestamoDTO.getCodDivisa() );
            Integer codigoBCRA = StringUtils.trimToNull( prestamoDTO.getCodigoBCRA() ) != null ? Integer.valueOf( prestamoDTO
                  .getCodigoBCRA() ) : null;
            Double importeDeuda = prestamoDTO.getImporteDeuda();
            Date fechaAlta = prestamoDTO.getFechaAlta();
            Date fechaVto = prestamoDTO.getFechaVto();
            Double importeCancelar = prestamoDTO.getImporteCancelar();
            Double gastosBancarios = prestamoDTO.getGastosBancarios();

            LiquidacionPrestamo liquidacionPrestamo =
                  new LiquidacionPrestamo();
            liquidacionPrestamo.setClase( clase );
            liquidacionPrestamo.setTipo( tipo );
            liquidacionPrestamo.setNumeroOperacion( numero );
            liquidacionPrestamo.setDivisa( divisa );
            liquidacionPrestamo.setImporteDeuda( importeDeuda );
            liquidacionPrestamo.setFechaAlta( fechaAlta );
            liquidacionPrestamo.setFechaVencimiento( fechaVto );
            liquidacionPrestamo.setImporteCancelar( importeCancelar );
            liquidacionPrestamo.setCodigoBCRA( codigoBCRA );
            liquidacionPrestamo.setGastosBancarios( gastosBancarios );
            liquidacionPrestamo.setSolicitud( solicitud );

            liquidacionPrestamoSet.add( liquidacionPrestamo );
         }
      }      
      

      LiquidacionCuenta liquidacionCuenta = null;
      
      SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO acreditaEnCuentaDTO =
            tefDTO.getAcreditacionCuenta();

      // Credit-to-account data is built only when the TEF carries it. Branch and account number
      // are extracted from the formatted account number through AccountUtils; charges and the
      // amount to credit are parsed with NumberFormaterCBK, which can throw
      // NumberFormaterCBKException, and the literal text null counts as absent for the amount.
      if (acreditaEnCuentaDTO != null)
      {
         liquidacionCuenta = new LiquidacionCuenta();
         SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO cuenta =
               acreditaEnCuentaDTO.getCuenta();

         String nroCuentaFmt = cuenta.getNumeroCuenta();
         String gastoStr = acreditaEnCuentaDTO.getGastosBancarios() ;

         Double gastosBancarios = StringUtils.trimToNull( gastoStr ) != null ? NumberFormaterCBK
               .parse( gastoStr ) : null;

         Short sucursal = Short.valueOf( AccountUtils.getSucursal( nroCuentaFmt ) );
         Integer tipo = Integer.valueOf( cuenta.getTipoCuenta() );
         Integer numero = Integer.valueOf( AccountUtils.getNumber( nroCuentaFmt ) );
         String importeAcreditarStr = StringUtils
               .trimToNull( cuenta.getImporteAcreditar() );
         Double importeAcreditar = importeAcreditarStr != null
                                   && !"null".equals( importeAcreditarStr ) ? NumberFormaterCBK
               .parse( cuenta.getImporteAcreditar() ) : null;
         Short codigoInstrumento = StringUtils.trimToNull( acreditaEnCuentaDTO
               .getCodigoInstrumento() ) != null ? Short.valueOf( acreditaEnCuentaDTO
               .getCodigoInstrumento() ) : null;
         Integer codigoBCRA = StringUtils.trimToNull( cuenta.getCodigoBCRA() ) != null ? Integer
               .valueOf( cuenta.getCodigoBCRA() ) : null;
         
         liquidacionCuenta.setSucursal( sucursal );
         liquidacionCuenta.setTipo( tipo );
         liquidacionCuenta.setNumero( numero );
         liquidacionCuenta.setImporteAcreditar( importeAcreditar );
         liquidacionCuenta.setCodigoInstrumento( codigoInstrumento );
         liquidacionCuenta.setCodigoBCRA( codigoBCRA );
         liquidacionCuenta.setGastosBancarios( gastosBancarios );
      }

      // Permits arrive as strings. Each value is trimmed and the literal text null counts as
      // absent; codes are parsed with Integer or Short.valueOf, saldo and flete with
      // Double.valueOf (plain decimal text such as 1500.5), and amounts and charges with
      // NumberFormaterCBK.parse. Any unparsable value aborts the whole request.
      List liquidacionPermisoEmbarqueList = CollectionFactory.createList();
      if (!CollectionUtils.isEmpty( tefDTO.getPermisoEmbarqueSet() ))
      {
         for (Iterator iterator = tefDTO.getPermisoEmbarqueSet().iterator(); iterator.hasNext();)
         {

            PermisoEmbarqueTesinDTO permisoDTO = (PermisoEmbarqueTesinDTO)iterator.next();
            LiquidacionPermisoEmbarque permisoEmbarque =
                  new LiquidacionPermisoEmbarque();

            String codigoBCRAStr = StringUtils.trimToNull( permisoDTO.getCodBCRA() );
            String bancoStr = StringUtils.trimToNull( permisoDTO.getBanco() );
            String cond = StringUtils.trimToNull( permisoDTO.getCond() );
            String divisaStr = StringUtils.trimToNull( permisoDTO.getCodDivisa() );
            String saldoFOBStr = StringUtils.trimToNull( permisoDTO.getSaldoFOBDisponible() );
            String fleteSeguroStr = StringUtils.trimToNull( permisoDTO.getFlete() );
            String importeAplicarDeuda = StringUtils.trimToNull( permisoDTO
                  .getImporteAplicarDeuda() );
            String importeAplicarFinan = StringUtils.trimToNull( permisoDTO
                  .getImporteAplicarFinan() );
            String importeAplicarPrefin = StringUtils.trimToNull( permisoDTO
                  .getImporteAplicarPrefin() );
            String importeAplicarCuenta = StringUtils.trimToNull( permisoDTO
                  .getImporteAplicarCuenta() );
            String gastosBancariosDeudaStr = StringUtils.trimToNull( permisoDTO
                  .getGastosBancariosDeuda() );
            String gastosBancariosCuentaStr = StringUtils.trimToNull( permisoDTO
                  .getGastosBancariosCuenta() );
           
            Integer codigoBCRA =
                  codigoBCRAStr != null && !"null".equals( codigoBCRAStr ) ? Integer
                        .valueOf( codigoBCRAStr ) : null;
            Integer banco =
                  bancoStr != null && !"null".equals( bancoStr ) ? Integer
                        .valueOf( bancoStr ) : null;
            cond = cond != null && !"null".equals( cond ) ? cond : null;
            Short divisa =
                  divisaStr != null && !"null".equals( divisaStr ) ? Short
                        .valueOf( divisaStr ) : null;
            Double saldoFOBDisponible =
                  saldoFOBStr != null && !"null".equals( saldoFOBStr ) ? Double
                        .valueOf( saldoFOBStr ) : null;
            Double fleteSeguro =
                  fleteSeguroStr != null && !"null".equals( fleteSeguroStr ) ? Double
                        .valueOf( fleteSeguroStr ) : null;
            Double importeDeuda =
                  importeAplicarDeuda != null && !"null".equals( importeAplicarDeuda ) ? NumberFormaterCBK
                        .parse( importeAplicarDeuda ) : null;
            Double importeFinan =
                  importeAplicarFinan != null && !"null".equals( importeAplicarFinan ) ? NumberFormaterCBK
                        .parse( importeAplicarFinan ) : null;
            Double importePrefin =
                  importeAplicarPrefin != null && !"null".equals( importeAplicarPrefin ) ? NumberFormaterCBK
                        .parse( importeAplicarPrefin ) : null;            
            Double importeCuenta =
                  importeAplicarCuenta != null && !"null".equals( importeAplicarCuenta ) ? NumberFormaterCBK
                        .parse( importeAplicarCuenta ) : null;
            Double gastosBancariosDeuda =
                  gastosBancariosDeudaStr != null && !"null".equals( gastosBancariosDeudaStr ) ? NumberFormaterCBK
                        .parse( gastosBancariosDeudaStr ) : null;
             Double gastosBancariosCuenta =
                  gastosBancariosCuentaStr != null && !"null".equals( gastosBancariosCuentaStr ) ? NumberFormaterCBK
                        .parse( gastosBancariosCuentaStr ) : null;
            
            permisoEmbarque.setSolicitud( solicitud );
            permisoEmbarque.setCodigoBCRA( codigoBCRA );
            permisoEmbarque.setRelacion( permisoDTO.getRelacion() );
            permisoEmbarque.setNumeroPermisoEmbarque( permisoDTO
                  .getNumeroPermiso() );
            permisoEmbarque.setBanco( banco );
            // Parsed with the same DATE_FORMAT_KEY pattern that obtenerLiquidacionOrdenPago uses
            // to format it back, so the text round-trips.
            if (permisoDTO.getFechaVencimiento() != null)
            {
               permisoEmbarque.setFechaVencimiento( DateUtils.getDateFromString( permisoDTO
                     .getFechaVencimiento(),
                     DateUtils.DATE_FORMAT_KEY) );
            }          
            // A null estado leaves the entity's own default in place.
            if( permisoDTO.getEstado() != null )
            {
               permisoEmbarque.setEstado( permisoDTO.getEstado() );
            }
            permisoEmbarque.setCond( cond );
            permisoEmbarque.setDivisa( divisa );
            permisoEmbarque.setSaldoFobDisponible( saldoFOBDisponible );
            permisoEmbarque.setFleteSeguro( fleteSeguro );
            permisoEmbarque.setImporteAplicarDeuda( importeDeuda );
            permisoEmbarque.setImporteAplicarFinan( importeFinan );
            permisoEmbarque.setImporteAplicarPrefin( importePrefin );
            permisoEmbarque.setImporteAplicarCuenta( importeCuenta );
            permisoEmbarque.setGastosBancariosDeuda( gastosBancariosDeuda );
            permisoEmbarque.setGastosBancariosCuenta( gastosBancariosCuenta );            
            permisoEmbarque.setFactura( permisoDTO.getFactura() );              
            
            liquidacionPermisoEmbarqueList.add( permisoEmbarque );
            
         }
      }
      // Multi-valued fields are joined into single strings with ';', so positions 8471 and 8473
      // become 8471;8473, which convertirOrdenPagoBPM splits back; a null array stays null.
      String posicionArancelaria =
            tefDTO.getPosicionArancelariaArr() != null ? StringUtils.join(
                  tefDTO
                        .getPosicionArancelariaArr(),
                  LIST_SEPARATOR ) : null;
      String numeroAcuerdo = tefDTO.getNumeroDeAcuerdoArr() != null ? StringUtils.join(
            tefDTO
                  .getNumeroDeAcuerdoArr(),
            LIST_SEPARATOR ) : null;
      // Proformas are serialized as {fecha,numero} entries joined with ';', and proforma stays an
      // empty string when there are none. A value that trimToNull turns into null is appended by
      // StringBuffer as the text null, so a blank date with number P1 gives {null,P1}, which
      // convertirOrdenPagoBPM reads back as no date.
      String proforma = "";
      if (!CollectionUtils.isEmpty( tefDTO.getProformaList() ))
      {
         String[] proformaArr =
               new String[tefDTO.getProformaList()
                     .size()];
         int i = 0;
         for (Iterator iterator = tefDTO.getProformaList().iterator(); iterator.hasNext();)
         {
            SolLiquidacionOrdenPagoDetalleProformaDTO detalleProformaDTO =
                  (SolLiquidacionOrdenPagoDetalleProformaDTO)iterator
                        .next();

            // cada proforma sera un string con el siguiente formato:
            // {FECHA,NUMERO}
            StringBuffer valor = new StringBuffer();
            valor.append( "{" );
            valor.append( StringUtils.trimToNull( detalleProformaDTO.getFechaProforma() ) );
            valor.append( "," );
            valor.append( StringUtils.trimToNull( detalleProformaDTO.getNumeroProforma() ) );
            valor.append( "}" );

            proformaArr[i++] = valor.toString();

         }

         proforma = StringUtils.join( proformaArr, LIST_SEPARATOR );

      }

      // Scalar fields are copied unchanged, and the request is linked to the operation loaded by
      // id, which convertirOrdenPagoBPM uses for the loan charges account and
      // obtenerLiquidacionOrdenPago for the adherente.
      solicitud.setIdPersonaT24( tefDTO.getIdPersonaT24() );
      solicitud.setOperacion( operacion );
      solicitud.setClaseSolicitud( tefDTO.getClaseSolicitud() );
      solicitud.setDescripcionClase( tefDTO.getDescripcionClase() );
      solicitud.setNumeroOrdenDePago( tefDTO.getNumeroOperacion() );
      solicitud.setClase( tefDTO.getClase() );
      solicitud.setDivisa( tefDTO.getDivisa() );
      solicitud.setImporteOrdenPago( tefDTO.getImporteOrdenPago() );
      solicitud.setSecuencia( tefDTO.getSecuencia() );
      solicitud.setFechaAltaOrdenPago( tefDTO.getFechaAltaOrdenPago() );
      solicitud.setFechaLimiteOrdenPago( tefDTO.getFechaLimiteOrdenPago() );
      solicitud.setFechaDisponibleFondos( tefDTO.getFechaDisponibleFondos() );
      solicitud.setOrigenFondos( tefDTO.getOrigenFondos() );
      solicitud
            .setDescripcionOrigenFondos( tefDTO.getDescripcionOrigenFondos() );
      solicitud.setImporteTotalLiquidacion( tefDTO
            .getImporteTotalLiquidacion() );
      solicitud.setExtOrdenante( tefDTO.getExtOrdenante() );
      solicitud.setDireccionExtOrdenante( tefDTO.getDireccionExtOrdenante() );
      solicitud.setCodigoPaisExtOrdenante( tefDTO
            .getCodigoPaisExtOrdenante() );
      solicitud.setExtOrdenanteComA3609( tefDTO.getExtOrdenanteComA3609() );
      solicitud.setDireccionExtOrdenanteComA3609( tefDTO
            .getDireccionExtOrdenanteComA3609() );
      solicitud.setCodigoPaisExtOrdenanteComA3609( tefDTO
            .getCodigoPaisExtOrdenanteComA3609() );
      solicitud.setPrestamo( tefDTO.getPrestamo() );
      solicitud.setRecord( tefDTO.getRecord() );
      solicitud.setTasa( tefDTO.getTasa() );
      solicitud.setTipoAcreedor( tefDTO.getTipoAcreedor() );
      solicitud.setPlazoEmbarque( tefDTO.getPlazoEmbarque() );
      solicitud.setCorredorCambio( tefDTO.getCorredorCambio() );
      solicitud.setCorredorCambioDescripcion( tefDTO
            .getCorredorCambioDescripcion() );
      solicitud.setDescripcion( tefDTO.getDescripcion() );
      solicitud.setFechaEstimadaEmbarque( tefDTO
            .getFechaEstimadaEmbarque() );
      solicitud.setPlazo( tefDTO.getPlazo() );
      solicitud.setPosicionArancelaria( posicionArancelaria );
      solicitud.setProforma( proforma );
      solicitud.setNumeroAcuerdo( numeroAcuerdo );
      solicitud.setBancoSeguimiento( tefDTO.getBancoSeguimiento() );
      solicitud.setFechaVtoAfectacionPrefinanciacion( tefDTO
            .getFechaVtoAfectacionPrefinanciacion() );
      solicitud.setOportunidad( tefDTO.getOportunidad() );
      solicitud.setEnvioDocumentacion( tefDTO.getEnvioDocumentacion() );
      solicitud.setBillete( tefDTO.getBillete() );
      solicitud.setLiquidacionConjuntaSet( liquidacionConjuntaSet );
      solicitud.setLiquidacionPrestamoSet( liquidacionPrestamoSet );
      solicitud.setLiquidacionCuenta( liquidacionCuenta );
      // Permits are stored both as a set, left null when there are none, and as the list built
      // above; convertirOrdenPagoBPM reads the list and obtenerLiquidacionOrdenPago reads the set.
      Set liquidacionPermisoEmbarqueSet = null;
      if(!liquidacionPermisoEmbarqueList.isEmpty()){
         liquidacionPermisoEmbarqueSet = CollectionFactory.createSet( liquidacionPermisoEmbarqueList );   
      }      
      solicitud.setLiquidacionPermisoEmbarqueSet( liquidacionPermisoEmbarqueSet );
      solicitud.setLiquidacionPermisoEmbarqueList( liquidacionPermisoEmbarqueList );
   
      // An audit entry is written only when the logger service returns an event for loggerMap; the
      // operator document fields come from its emisorDocumento and nroDocumento keys.
      TransactionLogEvent event = loggerEJB.getTransactionLogEvent( loggerMap );
      if ( event != null )
      {
         event.log( "tipo-documento-operador", loggerMap.get( "emisorDocumento" ) );
         event.log( "numero-documento-operador", loggerMap.get( "nroDocumento" ) );
         event.log( "descripcion-proceso", "Almacenando solicitud de liquidacion de orden de pago de exportacion" );
      }
      
      // The persisted entity is returned so guardarDatosSolicitud can pass the same object, with
      // its in-memory child collections, to enviarSolicitudABPM.
      persist( entityManager, solicitud );
      
      return solicitud;
   }
   
   @Override
   @TransactionAttribute (
         TransactionAttributeType.REQUIRED )
         public void enviarSolicitudABPM( Map loggerMap , SolicitudLiquidacionOrdenPago solicitud, Long idOperacion )
         throws Exception
   {
      // Joins the caller's transaction. Conversion errors are logged and rethrown before the try
      // block below, so they do not cancel the operation; only failures while creating the
      // instance do.
      Operacion operacion = operacionEJB.retrieve(idOperacion);

      Long instancia = null;      
      TransactionLogEvent event = null;
      logger.info( "Creando instancia de liquidacion de orden de pago en BPM. Orden de Pago -> "
            + solicitud.getNumeroOrdenDePago() );
      event = loggerEJB.getTransactionLogEvent( loggerMap );
      if ( event != null )
      {
         event.log( "tipo-documento-operador", loggerMap.get( "emisorDocumento" ) );
         event.log( "numero-documento-operador", loggerMap.get( "nroDocumento" ) );
         event.log( "descripcion-proceso", "Enviando solicitud de liquidacion a BPM" );
      } 
      OrdenDePagoDTO ordenPagoDTO = null;
      try
      {
         ordenPagoDTO = convertirOrdenPagoBPM( solicitud );
      }
      catch (Exception e)
      {
         logger.error( "Error al crear la ordenPagoDTO -> "
                       + solicitud.getNumeroOrdenDePago(), e );
         throw e;
      }

      try
      {
         // Up to three create attempts with a one-second pause between them: retries 0 returns
         // error, sleep; 1 returns error, sleep; 2 returns error and a service exception is thrown
         // into the catch below. An exception raised by the remote call itself is not retried and
         // goes straight to that catch.
         int retries;
         retries = 0;
         // hasta tres intentos de crear la instancia en GP
         while (retries <= 2)
         {
            
            CrearInstanciaServiceResponseDTO response =
                  getOpagService().crearInstancia( ordenPagoDTO );
            ResponseDTO responseDTO = response.getResponse();

            if (responseDTO.isError())
            {
               if (retries == 2)
               {
                  String menesaje ="Error al intentar crearInstancia, GP responde con error";
                  logger.error( menesaje );
                  throw ExceptionFactory.createServiceException( menesaje );
               }
               Thread.sleep( 1000 );
               retries++;
               continue;
            }
            // Only a non-null, non-zero id is saved on the operation's first TEF under the
            // instancia field; a zero id ends the loop without saving and without an error.
            instancia = response.getIdInstancia();
            
            if(instancia != null && instancia.longValue() != 0L){
               Tef tef = ( Tef )CollectionUtils.get(
                     operacion.getTefs(),
                     0 );

               operacionEJB.actualizarTEF(
                     tef,
                     "instancia",
                     instancia.toString() );

            }
            break;

         }      
      }
      catch (Exception e)
      {
         // Any failure above cancels the operation on behalf of the operator recorded on its last
         // state, with a message naming the order number, and is replaced by a service exception
         // carrying the errors.orden.pago.problema.bpm key; the original exception survives only
         // in the log text.
         logger.error( "Envio de solicitud de liquidacion a BPM con errores."+ e );
         if ( event != null )
         {
            event.log( "error", "Envio de solicitud de liquidacion a BPM con errores."+ e.getMessage() );
         }
         EstadoOperacion ultimoEstadoOperacion = retrieveByPK(
               entityManager,
               EstadoOperacion.class,
               operacion.getUltimoEstadoId() );
         Operador operador = ultimoEstadoOperacion.getOperadorInvolucrado();
         
         String mensaje = "Error al crear la instancia de la Orden de Pago -> "
                          + solicitud.getNumeroOrdenDePago();
         operacionEJB.cancelarOperacion( operacion, operador, mensaje, loggerMap ); 
         throw ExceptionFactory.createServiceException( "errors.orden.pago.problema.bpm" );
      }
   }
   
   @Override
   @TransactionAttribute (
         TransactionAttributeType.REQUIRED )
   public String obtenerEstadoOrdenPago( Integer claseSolicitud , Integer nroOrdenPago , Integer secuencia) throws Exception
   {
      // Returns an empty string when the order may proceed, otherwise a message key. Pending
      // activation and activated states map to their keys; the TESIN state maps to pending
      // liquidation only when comexEJB reports the order not enabled there; any other state
      // returns the empty string. An exception from the remote call becomes a timeout service
      // exception, and an error response becomes a service exception carrying its message.
      String estado = "";
      EstadoInstanciaServiceResponseDTO estadoInstanciaDTO = null;
      try{
         estadoInstanciaDTO = getOpagService().getEstadoInstancia( claseSolicitud,nroOrdenPago,secuencia );         
      }catch (Exception e){
         throw ExceptionFactory.createServiceException( "Se ha excedido el tiempo limite de respuesta del servicio de GP", e );
      }
      ResponseDTO response = estadoInstanciaDTO.getResponse(); 
      
      if(!response.isError()){

         Short estadoInstancia = estadoInstanciaDTO.getEstado();
         
         if( OpagConstantes.ESTADO_PEND_ACTIVACION.equals( estadoInstancia ) )
         {
            estado = "errors.orden.pago.pendiente.activacion";
         }
         else if( OpagConstantes.ESTADO_ACTIVADA.equals( estadoInstancia ) )
         {
            estado = "errors.orden.pago.pendiente.liquidacion";
         } else if( OpagConstantes.ESTADO_EN_TESIN.equals( estadoInstancia )){
            Boolean isHabilitadaTesin = comexEJB.isOrdenHabilitadaTesin( claseSolicitud, nroOrdenPago, secuencia );
            if(!isHabilitadaTesin){
               estado = "errors.orden.pago.pendiente.liquidacion";
            }
         } 

      }else{
         throw ExceptionFactory.createServiceException( "Error al instanciar el servicio OpagService->getEstadoInstancia:",
               response.getMensaje() );
      }      
      return estado;
   }
   
   /**
    * Dado un ID de instancia de Orden de Pago genera una llamada al servicio de OPAG
    * para saber si esta en estado pendiente de activacion.
    * 
    * @param id
    * @return
    * @throws Exception
    */
   @Override
   @TransactionAttribute (
         TransactionAttributeType.REQUIRED )
       public Boolean isPendienteDeActivacion( Long id ) throws Exception
   {
      // Starts at FALSE and returns the service's pendiente flag only when a response arrives
      // without error, so a null or error response reads as not pending.
      Boolean isPendienteActivacion = Boolean.FALSE;
      
      PendienteActivacionServiceResponseDTO response =
            getOpagService().isPendienteDeActivacion( id );
      if ( response != null && !response.getResponse().isError() )
      {
         isPendienteActivacion = response.isPendiente();
      }
      return isPendienteActivacion;
   }
   
   @Override
   @TransactionAttribute (
         TransactionAttributeType.REQUIRED )
   public String validarActivacion( Long idOperacion, Map loggerMap) throws Exception
   {
      // Loads the operation inside the caller's transaction and delegates to the overload below.
      Operacion operacion = (Operacion)get( entityManager, Operacion.class, idOperacion );
      return validarActivacion( operacion, loggerMap );
   }
   
   @Override
   public String validarActivacion( Operacion operacion, Map loggerMap) throws Exception
   {
      // Day and hour are checked first; an InvalidTimeActivationException is rethrown as a new one
      // with the same message key and arguments, and other exceptions pass through. Then the
      // current-account code is translated: blocked accounts and communication errors both give
      // ctasBloqError, no current account gives sinCtaCteError, and any other code gives the empty
      // string meaning allowed.
      try{
         // Validar día y hora.
         validarActivacionDiaHora( operacion );
      }catch (InvalidTimeActivationException e){
         throw new InvalidTimeActivationException( e.getMessage(), e.getMessageArgs() );
      }      

      // Validar que al menos una de sus cuentas corrientes no tenga bloqueos
      int codigo = pagoAnticipadoEJB.validarCuentasCorrientes( operacion, loggerMap );
      
      if ( codigo == PagoAnticipadoEJB.VALIDACION_CTAS_CTES_BLOQ )
      {
         return "operation.anticipatedPayment.ctasBloqError";
      }else if( codigo == PagoAnticipadoEJB.VALIDACION_NO_CTA_CTE ){ //Si no tiene cuentas corrientes no se permite la activacion
         return "operation.anticipatedPayment.sinCtaCteError";
      }else if ( codigo == PagoAnticipadoEJB.VALIDACION_ERROR_COMUNICACION )
      {
         return "operation.anticipatedPayment.ctasBloqError";
      }
      
      
      return "";
   }
   
   private boolean validarActivacionDiaHora( Operacion operacion ) throws Exception
   {
      // Samples the current time once and uses it for both the workable-day check and the hour
      // window. A non-working day and a time outside the window throw the same exception with the
      // window bounds as arguments; the method never returns false.
      Calendar activationDateCalendar = Calendar.getInstance();
      Date fechaHoraActiv = activationDateCalendar.getTime();
      if (operationUtilitiesEJB.isWorkableDay( fechaHoraActiv ))
      {
         if (!validarHora(activationDateCalendar,
               operacion.getTipoOperacion().getHoraDesdeActivacion(),
               operacion.getTipoOperacion().getHoraTopeActivacion()))
         {
            String[] parametros = new String[2];
            parametros[0] = operacion.getTipoOperacion().getHoraDesdeActivacion();
            parametros[1] = operacion.getTipoOperacion().getHoraTopeActivacion();
            throw new InvalidTimeActivationException(
                  "error.mercaderia.sin.despacho.horario.fuera.de.rango",
                  parametros );
         }
      }
      else
      {
         String[] parametros = new String[2];
         parametros[0] = operacion.getTipoOperacion().getHoraDesdeActivacion();
         parametros[1] = operacion.getTipoOperacion().getHoraTopeActivacion();
         throw new InvalidTimeActivationException(
               "error.mercaderia.sin.despacho.horario.fuera.de.rango",
               parametros );
      }
      return true;
   }
   
   /**
    * Verifica que la fecha a controlar se encuentre entre las horas desde y hasta ingresadas
    * por parametro
    * @param fechaAControlar Calendar fecha de activacion.
    * @param limiteHoraInferior String Hora desde la que se permite la activacion (HH:mm)
    * @param limiteHoraSuperior String Hora hasta la que se permite la activacion (HH:mm)
    * @return
    * @throws ParseException
    */
   private boolean validarHora(Calendar fechaAControlar, String limiteHoraInferior, String limiteHoraSuperior)
      throws ParseException
   {
      //limite inferior: fecha actual con la hora desde
      Calendar fechaLimiteInferior = getCalendarFromPattern( getDateTimeFormat(fechaAControlar.getTime(), DateUtils.DATE_FORMAT_KEY)
            + "  " + limiteHoraSuperior, DateUtils.DATE_HOUR_FORMAT_KEY);
      // Both bounds start from getCalendarFromPattern, which returns the current time, then take
      // hour and minute from the HH:mm text with seconds zeroed, while milliseconds keep the
      // current value. For a 09:00 to 15:00 window, 08:59 fails because the lower bound is after
      // it and 15:00:30 fails because it is after the upper bound. Text without a colon makes
      // index [1] throw.
      String[] horarioLimiteInferior = limiteHoraInferior.split( ":" );
      fechaLimiteInferior.set( Calendar.HOUR_OF_DAY,
            Integer.parseInt( horarioLimiteInferior[0] ) );
      fechaLimiteInferior.set( Calendar.MINUTE,
            Integer.parseInt( horarioLimiteInferior[1] ) );
      fechaLimiteInferior.set( Calendar.SECOND, 0 );
      //limite superior: fecha actual con la hora hasta
      Calendar fechaLimiteSuperior = getCalendarFromPattern( getDateTimeFormat(fechaAControlar.getTime(), DateUtils.DATE_FORMAT_KEY)
            + "  " + limiteHoraSuperior, DateUtils.DATE_HOUR_FORMAT_KEY);
      String horarioLimiteSuperior[] = limiteHoraSuperior.split( ":" );
      fechaLimiteSuperior.set( Calendar.HOUR_OF_DAY,
            Integer.parseInt( horarioLimiteSuperior[0] ) );
      fechaLimiteSuperior.set( Calendar.MINUTE,
            Integer.parseInt( horarioLimiteSuperior[1] ) );
      fechaLimiteSuperior.set( Calendar.SECOND, 0 );

      //en el caso en que en fecha inferior este despues de la fecha actual 
      //O la fecha actual este despues de la fecha HASTA, habria que informar error.
      if (fechaLimiteInferior.after( fechaAControlar )
            || (fechaAControlar.after( fechaLimiteSuperior )))
      {
         return false;
      }
      return true;
   }
   
   /**
    * 
    * Devuelve un Calendar con la fecha y hora actuales; los parametros no se usan.
    * 
    * @param fecha String con una fecha formateada
    * @param pattern String formato de la fecha
    * @return Calendar
    */
   public static Calendar getCalendarFromPattern( String fecha, String pattern ) throws ParseException{
      // Each call returns a new Calendar, so the two bounds in validarHora can be changed
      // independently.
      Calendar calendar = null;
      calendar = Calendar.getInstance();
      return calendar;
   }

   public static String getDateTimeFormat(Date date, String format, Locale locale) {
       // A new SimpleDateFormat is built per call, so no formatter instance is shared between
       // concurrent callers.
       SimpleDateFormat par = new SimpleDateFormat(format, locale);
       return par.format(date);
   }

   public static String getDateTimeFormat(Date date, String format) {
       // Uses the Spanish locale, which only affects text fields such as month or day names in the
       // pattern.
       return getDateTimeFormat(
           date,
           format,
           new Locale("es"));
   }

   
   /**
    * Valida los permisos de activacion del administrador y las cuentas corrientes
    * de la operacion.
    * 
    * @param idOperacion
    * @param loggerMap
    * @return
    * @throws Exception
    */
   @Override
   public String validarActivacionAdministrador(Long idOperacion, Map loggerMap )
       throws Exception
   {
      // Has no transaction attribute, so it takes the EJB default REQUIRED. The user authorization
      // check runs first and returns userError without checking accounts; the account codes then
      // map exactly as in validarActivacion. No day or hour check is made here.
      Operacion operacion =
            (Operacion)get( entityManager,
                  Operacion.class,
                  idOperacion );

      // Validar si el operador esta autorizado a activar la solicitud
      int codigo =
            pagoAnticipadoEJB.validarActivacionUsrHabil( operacion,
                  loggerMap );
      if ( codigo == PagoAnticipadoEJB.VALIDACION_USUARIO_NO_HABIL )    //Codigo definido en el metodo
      {
         return "operation.anticipatedPayment.userError";
      }
      
      // Validar que las cuentas corrientes no tengan bloqueos
      codigo = pagoAnticipadoEJB.validarCuentasCorrientes( operacion, loggerMap );
      if ( codigo == PagoAnticipadoEJB.VALIDACION_CTAS_CTES_BLOQ )
      {
         return "operation.anticipatedPayment.ctasBloqError";
      }else if( codigo == PagoAnticipadoEJB.VALIDACION_NO_CTA_CTE ){ //Si no tiene cuentas corrientes no se permite la activacion
         return "operation.anticipatedPayment.sinCtaCteError";
      }else if ( codigo == PagoAnticipadoEJB.VALIDACION_ERROR_COMUNICACION )
      {
         return "operation.anticipatedPayment.ctasBloqError";
      }
      return "";
}
   
   /**
    * Realiza la busqueda del instance id dentro del BPM
    * @param idOperacion
    * @return
    */
   @Override
   @TransactionAttribute(
         TransactionAttributeType.NOT_SUPPORTED )
   public String getInstanceId( Long idOperacion )
   {
      // Runs outside any transaction. Asks the monitor facade for instances whose idBanca equals
      // the operation id and returns the id of the first element as text; a null response, an
      // error response or an empty list gives null.
      String instanceId = null;

      MonitorOpagResponseDTO responseDTO = null;     
      logger.info( "Obteniendo BPM instance name para operacion " + idOperacion.toString()
                   + "..." );
      MonitorOpagDTO monitorOpagDTO = new MonitorOpagDTO();
      monitorOpagDTO.setIdBanca( idOperacion );
      responseDTO = getServiceMonitor().listSort( monitorOpagDTO,
            0,
            0,
            null,
            null,
            null,
            null );      

      if ( responseDTO != null && !responseDTO.getResponse().isError() )
      {
         List elementos = responseDTO.getElementos();

         if ( elementos != null && !elementos.isEmpty() )
         {
            instanceId = responseDTO.getElementos().get( 0 ).getId().toString();
         }
         
      }
      
      
      logger.info( "BPM instance name para operacion " + idOperacion.toString()
            + " " + instanceId );

      return instanceId;
   }
   
   protected static WSS4JOutInterceptor createWss4jInConfiguration( String user,
         String password )
   {
      // Builds a WSS4J outbound interceptor that adds a UsernameToken with a digest password, the
      // password being supplied through PasswordCallback rather than placed in the properties map.
      Map props = new HashMap();
      props.put( "action", "UsernameToken" );
      props.put( "passwordType", "PasswordDigest" );
      props.put( "user", user );
      props.put( "passwordCallbackRef", new PasswordCallback( password ) );
      return new WSS4JOutInterceptor( props );
   }
   
   /**
    * Obtiene la informacion de una solicitud de orden de pago en particular (nroOperacion)
    * 
    */
   @Override
   @TransactionAttribute(
         TransactionAttributeType.REQUIRED )
   public SolLiquidacionOrdenPagoDTO obtenerLiquidacionOrdenPago( Long nroOperacion )
         throws Exception
   {
      // Rebuilds a display DTO from the stored request, using the operation number as the entity
      // key, and adds catalogue descriptions from comexEJB and adherente data from t24EJB. Returns
      // null when no request exists; the operation is loaded before that check.
      SolLiquidacionOrdenPagoDTO solDTO = new SolLiquidacionOrdenPagoDTO();
      SolicitudLiquidacionOrdenPago solicitud = ( SolicitudLiquidacionOrdenPago )get(
            entityManager,
            SolicitudLiquidacionOrdenPago.class,
            nroOperacion );      
     
      Operacion oper = operacionEJB.retrieve(nroOperacion);
      
      if ( solicitud == null )
      {
         return null;
      }

      solDTO.setBillete( solicitud.getBillete() );
      solDTO.setClase( solicitud.getClase() );
      solDTO.setCorredorCambio( solicitud.getCorredorCambio() );
      solDTO.setCorredorCambioDescripcion( solicitud.getCorredorCambioDescripcion() );
      solDTO.setDescripcion( solicitud.getDescripcion() );
      solDTO.setDescripcionClase( solicitud.getDescripcionClase() );
      solDTO.setDescripcionOrigenFondos( solicitud.getDescripcionOrigenFondos() );
      solDTO.setDivisa( solicitud.getDivisa() );
      solDTO.setEnvioDocumentacion( solicitud.getEnvioDocumentacion() );
      solDTO.setFechaAltaOrdenPago( solicitud.getFechaAltaOrdenPago() );
      solDTO.setFechaLimiteOrdenPago( solicitud.getFechaLimiteOrdenPago() );
      solDTO.setFechaDisponibleFondos( solicitud.getFechaDisponibleFondos() );
      solDTO.setFechaEstimadaEmbarque( solicitud.getFechaEstimadaEmbarque() );
      solDTO.setFechaVtoAfectacionPrefinanciacion( solicitud.getFechaVtoAfectacionPrefinanciacion() );
      solDTO.setId( solicitud.getId());
      solDTO.setImporteOrdenPago( solicitud.getImporteOrdenPago() );
      solDTO.setSecuencia( solicitud.getSecuencia() );
      solDTO.setImporteTotalLiquidacion( solicitud.getImporteTotalLiquidacion() );
      solDTO.setNumeroAcuerdo( solicitud.getNumeroAcuerdo() );
      solDTO.setOportunidad( solicitud.getOportunidad() );
      solDTO.setOrigenFondos( solicitud.getOrigenFondos() );
      solDTO.setPlazo( solicitud.getPlazo() );
      solDTO.setPlazoEmbarque( solicitud.getPlazoEmbarque() );
      solDTO.setPosicionArancelaria( solicitud.getPosicionArancelaria() );
      solDTO.setPrestamo( solicitud.getPrestamo() );
      solDTO.setProforma( solicitud.getProforma() );
      solDTO.setRecord( solicitud.getRecord() );
      solDTO.setTasa( solicitud.getTasa() );
      solDTO.setExtOrdenante( solicitud.getExtOrdenante() );
      solDTO.setDireccionExtOrdenante( solicitud.getDireccionExtOrdenante() );
      solDTO.setCodigoPaisExtOrdenante( solicitud.getCodigoPaisExtOrdenante() );
      solDTO.setExtOrdenanteComA3609( solicitud.getExtOrdenanteComA3609() );
      solDTO.setDireccionExtOrdenanteComA3609( solicitud.getDireccionExtOrdenanteComA3609() );
      solDTO.setCodigoPaisExtOrdenanteComA3609( solicitud.getCodigoPaisExtOrdenanteComA3609() );
      
      solDTO.setIdCuentaGastos( oper.getSourceAccount().getId().toString() );
      String numOrden = solicitud.getNumeroOrdenDePago().toString();
      // Inserts a slash before the last three digits of the order number, so 1234567 becomes
      // 1234/567; a number with fewer than three digits makes substring throw.
      solDTO.setNumeroOrdenDePago( numOrden.substring(0,numOrden.length()-3) + "/" + numOrden.substring(numOrden.length()-3) );
  
      String tipoAcreedor = "";
      if(solicitud.getTipoAcreedor() != null){
         // Creditor type codes 1 to 5 map to fixed labels, any other code to the empty string, and
         // a null code stays null.
         switch (solicitud.getTipoAcreedor().intValue())
         {            
            case 1: tipoAcreedor = "Entidad Financiera";
               break;
            case 2: tipoAcreedor = "Cliente";
               break;
            case 3: tipoAcreedor = "Empresa Mismo Grupo";
               break;
            case 4: tipoAcreedor = "Entidad Financiera Local";
               break;
            case 5: tipoAcreedor = "Organismo internacional";               
               break;
            default:
               break;
         }         
      }
      
      solDTO.setTipoAcreedor( (solicitud.getTipoAcreedor() != null) ? tipoAcreedor : null);
      

      
      // The adherente of the request's operation supplies the document type, number and issuer
      // keys for the t24EJB lookup below.
      Adherente adherente = adherenteEJB.getAdherente( solicitud.getOperacion().getAdherenteId() );

      //Obtengo todas las divisas posibles de GP
      List listaDivisas = comexEJB.getDivisasTesin();

      //Obtengo todos los bancos posibles de GP
      List listaBancos = comexEJB.getBancosTesin();
      
      //lleno descripcion del banco --> la guardo en banco-seguimiento
      if(solicitud.getBancoSeguimiento() != null){
         // Finds the bank whose code equals the stored one and shows it as code - description;
         // with no match bancoSeguimiento stays unset.
         for ( Iterator iterator = listaBancos.iterator(); iterator.hasNext(); )
         {
            BancoTesinDTO banco = (BancoTesinDTO)iterator.next();
         
            if (banco.getCodigo().equals( solicitud.getBancoSeguimiento() ))
            {
               solDTO.setBancoSeguimiento( banco.getCodigo() + " - " + banco.getDescripcion() );
               break;
            }
         }   
      }else{
         solDTO.setBancoSeguimiento( null );
      }

      
      //obtengo datos basicos del adherente T24
      DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos( new Integer( adherente
            .getTipoDoc().getBusinessPK() ),
            new Long( adherente.getNroDoc() ),
            new Integer( adherente.getProvDoc().getBusinessPK() ) );

      solDTO.setDatosBasicos( datosBasicos );
      solDTO.setTipoDocAdherente( adherente.getTipoDoc().getBusinessPK() );

      Set liquidacionPermisoEmbarqueSet = solicitud.getLiquidacionPermisoEmbarqueSet();
      List liquidacionPermisoEmbarqueList = CollectionFactory.createList();
      Iterator permIterator = liquidacionPermisoEmbarqueSet.iterator();     
      
      List listBoletos = CollectionFactory.createList();
      
      // Boletos are loaded only for origenFondos 2 or 3; for any other origin the list stays empty
      // and no permit gets a code description.
      if(solicitud.getOrigenFondos().intValue() == 2){ //bienes
         listBoletos =  comexEJB.getBoletosBienesTesin( Boolean.TRUE );
      } 
      if(solicitud.getOrigenFondos().intValue() == 3){ //Servicios
         listBoletos =  comexEJB.getBoletosServiciosTesin( Boolean.TRUE );
      }      
      
      while (permIterator.hasNext())
      {         
         LiquidacionPermisoEmbarque perm = (LiquidacionPermisoEmbarque)permIterator.next();
         PermisoEmbarqueTesinDTO permisoDTO = new PermisoEmbarqueTesinDTO();            

         // codBCRA becomes text, or empty when null; its description is looked up among the
         // boletos and stays unset when none matches.
         permisoDTO.setCodBCRA( perm.getCodigoBCRA() != null ? perm.getCodigoBCRA().toString() : "" );
            
         if(perm.getCodigoBCRA() != null){
            for ( Iterator iterator = listBoletos.iterator(); iterator.hasNext(); )
            {
               BoletoTesinDTO boleto = (BoletoTesinDTO)iterator.next();
            
               if (boleto.getCodigo().equals( perm.getCodigoBCRA() ))
               {
                  permisoDTO.setCodBCRAConDescripcion( boleto.getCodigo() + " - " + boleto.getDescripcion() );
                  break;
               }
            }
         }else{
            permisoDTO.setCodBCRAConDescripcion( "" );
         }
            
         
         if(perm.getEstado() != null){
            permisoDTO.setEstado( perm.getEstado() );
         }         
         
         if(perm.getFechaVencimiento() != null){
            permisoDTO.setFechaVencimiento( DateUtils.getStringFromPattern(perm.getFechaVencimiento(), DateUtils.DATE_FORMAT_KEY) );
         }         
         
         permisoDTO.setBanco( perm.getBanco() != null ? perm.getBanco().toString() : "" );
         permisoDTO.setCodDivisa( perm.getDivisa() != null ? perm.getDivisa().toString() : "" );
         permisoDTO.setCond( perm.getCond() );
         permisoDTO.setFactura( perm.getFactura() );
         // Null amounts and charges are shown as 0 and others with Double.toString, so 1500.5
         // stays 1500.5, while saldo and flete go through NumberFormaterCBK.format or become
         // empty.
         permisoDTO.setGastosBancariosCuenta( perm.getGastosBancariosCuenta() != null ? perm.getGastosBancariosCuenta().toString() : "0" );
         permisoDTO.setGastosBancariosDeuda( perm.getGastosBancariosDeuda() != null ? perm.getGastosBancariosDeuda().toString() : "0" );
         permisoDTO.setImporteAplicarCuenta( perm.getImporteAplicarCuenta() != null ? perm.getImporteAplicarCuenta().toString() : "0" );
         permisoDTO.setImporteAplicarDeuda( perm.getImporteAplicarDeuda() != null ? perm.getImporteAplicarDeuda().toString() : "0" );
         permisoDTO.setImporteAplicarFinan( perm.getImporteAplicarFinan() != null ? perm.getImporteAplicarFinan().toString() : "0" );
         permisoDTO.setImporteAplicarPrefin( perm.getImporteAplicarPrefin() != null ? perm.getImporteAplicarPrefin().toString() : "0" );
         permisoDTO.setNumeroPermiso( perm.getNumeroPermisoEmbarque() );
         permisoDTO.setRelacion( perm.getRelacion() );
         if(perm.getSaldoFobDisponible() != null){
            permisoDTO.setSaldoFOBDisponible( NumberFormaterCBK.format(perm.getSaldoFobDisponible()) );
         }else{
            permisoDTO.setSaldoFOBDisponible( "" );
         }
         
         if(perm.getFleteSeguro() != null){
            permisoDTO.setFlete( NumberFormaterCBK.format(perm.getFleteSeguro()) );   
         }else{
            permisoDTO.setFlete( "" );
         }
         
         //lleno descripcion y sigla de la divisa
         if(perm.getDivisa() != null){
            for ( Iterator iterator = listaDivisas.iterator(); iterator.hasNext(); )
            {
               //Obtengo mapas con estructura {codDivisa->,desDivisa->,siglaDivisa->}
               Map resultMap = (Map)iterator.next();
      
               // Currency maps are matched by their Integer codDivisa; the first match supplies
               // description and symbol, and no match leaves both unset.
               if (((Integer)resultMap.get( "codDivisa" )).intValue() == perm.getDivisa()
                     .intValue())
               {
                  permisoDTO.setDescDivisa( resultMap.get( "desDivisa" ).toString() );
                  permisoDTO.setSimbDivisa( resultMap.get( "siglaDivisa" ).toString() );
                  break;
               }
            }
         } 
         
         liquidacionPermisoEmbarqueList.add( permisoDTO );
      }
      
      // Joint liquidation entries are copied together with their generated ids.
      Set liquidacionConjuntaSet = solicitud.getLiquidacionConjuntaSet();
      List liquidacionConjuntaList = CollectionFactory.createList();
      Iterator conjIterator = liquidacionConjuntaSet.iterator();
      while (conjIterator.hasNext())
      {
         LiquidacionConjunta liqConj = (LiquidacionConjunta)conjIterator.next();
         SolLiquidacionOrdenPagoLiqConjuntaDTO liqConjuntaDTO =
               new SolLiquidacionOrdenPagoLiqConjuntaDTO();
         liqConjuntaDTO.setCodigo( liqConj.getCodigo() );
         liqConjuntaDTO.setId( liqConj.getId() );
         liqConjuntaDTO.setValor( liqConj.getValor() );
         liquidacionConjuntaList.add( liqConjuntaDTO );
      }

      Set liquidacionPrestamoSet = solicitud.getLiquidacionPrestamoSet();
      List liquidacionPrestamoList = CollectionFactory.createList();
      Iterator prestamoIt = liquidacionPrestamoSet.iterator();
      
      while (prestamoIt.hasNext())
      {
         LiquidacionPrestamo liqPres = (LiquidacionPrestamo)prestamoIt.next();
         PrestamoFinanciacionTesinDTO prestamoDTO =
               new PrestamoFinanciacionTesinDTO();
         // Loan DTOs restore an Integer clase and text codes; tipo 1 is labelled with
         // DESC_PRESTAMO_TIPO_FINANCIACION, tipo 2 with PRESTAMO_PREFINANCIACION and any other
         // value with the empty string.
         prestamoDTO.setClase( liqPres.getClase() != null ? Integer.valueOf(liqPres
               .getClase() .intValue()) : null );
         prestamoDTO.setCodDivisa( liqPres.getDivisa() != null ? liqPres.getDivisa()
               .toString() : "" );
         prestamoDTO.setCodigoBCRA( liqPres.getCodigoBCRA() != null ? liqPres.getCodigoBCRA()
               .toString() : "" );
         
         String tipoPrestamo = "";
         if(liqPres.getTipo() != null && TIPO_PRESTAMO_FINANCIACION.equals( liqPres.getTipo() )){
            tipoPrestamo = DESC_PRESTAMO_TIPO_FINANCIACION;
         }else if(liqPres.getTipo() != null && TIPO_PRESTAMO_PREFINANCIACION.equals( liqPres.getTipo() ))
            tipoPrestamo = PRESTAMO_PREFINANCIACION;
         
         
         prestamoDTO.setDescTipoPrestamo( tipoPrestamo  );
         prestamoDTO.setFechaAlta( liqPres.getFechaAlta() );
         prestamoDTO.setFechaVto( liqPres.getFechaVencimiento() );
         prestamoDTO.setGastosBancarios( liqPres.getGastosBancarios() );
         prestamoDTO.setImporteCancelar( liqPres.getImporteCancelar() );
         prestamoDTO.setImporteDeuda( liqPres.getImporteDeuda() );
         prestamoDTO.setNumero( liqPres.getNumeroOperacion() );
         prestamoDTO.setTipoPrestamo( liqPres.getTipo() );
         
         //lleno descripcion y sigla de la divisa
         if(liqPres.getDivisa() != null){
            //la divisa PESOS (80) se resuelve por separado
            if(liqPres.getDivisa().intValue() == PESOS_DIVISA){
               prestamoDTO.setDescDivisa( PESOS_DESCRIP_DIVISA );
               prestamoDTO.setSimbDivisa( PESOS_SIGLA_DIVISA );
            }
            else
            {
               // Non-peso currencies are resolved through the same currency list as permits.
               for ( Iterator iterator = listaDivisas.iterator(); iterator.hasNext(); )
               {
                  //Obtengo mapas con estructura {codDivisa->,desDivisa->,siglaDivisa->}
                  Map resultMap = (Map)iterator.next();
                  
                  if (((Integer)resultMap.get( "codDivisa" )).intValue() == liqPres.getDivisa()
                        .intValue())
                  {
                     prestamoDTO.setDescDivisa( resultMap.get( "desDivisa" ).toString() );
                     prestamoDTO.setSimbDivisa( resultMap.get( "siglaDivisa" ).toString() );
                     break;
                  }
               }
            }
         }
         liquidacionPrestamoList.add( prestamoDTO );
      }
     
      // With stored credit-to-account data, its numbers and codes become text, empty when null;
      // without it, the gastos account fields are filled from the operation's source account and
      // liquidacionCuenta is set to null.
      LiquidacionCuenta liqCuenta = solicitud.getLiquidacionCuenta();
      SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO solAcredCuentaDTO = null;
      if(liqCuenta != null){
         solAcredCuentaDTO = new SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO();
         SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO solCuentaDTO =
               new SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO();
         solCuentaDTO.setNumeroCuenta( liqCuenta.getNumero() != null ? liqCuenta.getNumero()
               .toString() : "" );
         solCuentaDTO.setTipoCuenta( liqCuenta.getTipo() != null ? liqCuenta.getTipo()
               .toString() : "" );
         solCuentaDTO.setImporteAcreditar( liqCuenta.getImporteAcreditar() != null ? liqCuenta
               .getImporteAcreditar().toString() : "" );
         solCuentaDTO.setCodigoBCRA( liqCuenta.getCodigoBCRA() != null ? liqCuenta.getCodigoBCRA()
               .toString() : "" );
         solCuentaDTO.setCodigoFilial( liqCuenta.getSucursal() != null ? liqCuenta.getSucursal()
               .toString() : "" );

         solAcredCuentaDTO.setCodigoInstrumento( liqCuenta.getCodigoInstrumento() != null ? liqCuenta
               .getCodigoInstrumento().toString() : "" );
         solAcredCuentaDTO.setCuenta( solCuentaDTO );
         solAcredCuentaDTO.setGastosBancarios( liqCuenta.getGastosBancarios() != null ? liqCuenta
               .getGastosBancarios().toString() : "" );
      }else{
         solDTO.setIdCuentaGastos(oper.getSourceAccount().getId().toString());
         solDTO.setSucursalCuentaGastos( oper.getSourceAccount().getSucursal() );
         solDTO.setTipoCuentaGastos( oper.getSourceAccount().getShortDescription() );
         solDTO.setNumeroCuentaGastos( oper.getSourceAccount().getNumber() );
         
      }      
      solDTO.setLiquidacionCuenta( solAcredCuentaDTO );

      solDTO.setLiquidacionPermisoEmbarqueList( liquidacionPermisoEmbarqueList );
      solDTO.setLiquidacionConjuntaList( liquidacionConjuntaList );
      solDTO.setLiquidacionPrestamoList( liquidacionPrestamoList );

      return solDTO;
   }
   
   
   @Override
   public Set<Long> obtenerListaEstadoOrdenPagoByListaIdOperacion( List<Long> listaNroOperacionOrdenPago ) throws RemoteException, Exception
   {
   
      // Returns the operation numbers whose order limit date or any permit expiry date is before
      // the current time; the set keeps one entry even when several dates have passed. Each number
      // loads the full display DTO with its remote lookups, and numbers with no stored request are
      // skipped. Errors are logged and rethrown.
      Set<Long> listaEmbarquesVenecidas = CollectionFactory.createSet();   
      
      try
      {
         for ( Long nroOperacion : listaNroOperacionOrdenPago )
         {
            SolLiquidacionOrdenPagoDTO ordenPagoDTO = obtenerLiquidacionOrdenPago( nroOperacion );   
            if(ordenPagoDTO != null)
            {
               if( ordenPagoDTO.getFechaLimiteOrdenPago().before(new Date() ) )
               {
                  listaEmbarquesVenecidas.add( nroOperacion );
               }
               if( !ordenPagoDTO.getLiquidacionPermisoEmbarqueList().isEmpty() )
               {
                  for ( Object object : ordenPagoDTO.getLiquidacionPermisoEmbarqueList() )
                  {
                     PermisoEmbarqueTesinDTO permisoEmbarque = (PermisoEmbarqueTesinDTO)object;
                     if(permisoEmbarque.getFechaVencimiento() != null)
                     {
                        // Permit dates come back as text formatted with DATE_FORMAT_KEY, so they
                        // are parsed with the same key before comparing.
                        Date fechaVencimientoPermisoEmbarque = DateUtils.getDateFromString( permisoEmbarque.getFechaVencimiento(), DateUtils.DATE_FORMAT_KEY);
                        if( fechaVencimientoPermisoEmbarque.before( new Date() ) )
                           {
                           listaEmbarquesVenecidas.add( nroOperacion );
                           }
                     }
                  }
               }
            }
         }   
         return listaEmbarquesVenecidas;
      } catch (Exception e)
      {
         logger.error( "Error al verifica que si los embarques se encuentran vencidos", e );
         throw e;
      }
   }   
}

/*
 * Builds AFIP foreign-currency purchase messages from Monex DTOs, sends them over a message
 * channel and turns the replies into MonexResultadoDTO objects. Each sending method first stamps a
 * common header with a sequence number, channel, message type and the current date and time. It
 * then gets a transaction log event, sends through a channel that is looked up once and cached,
 * reads the XML reply with XStreamSerializer and logs the outcome. Any failure in that exchange is
 * logged and rethrown as a ServiceException. Error lists in the replies are joined into one
 * description string.
 */
package coop.bancocredicoop.service.afip;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.dto.monex.MonexAnulacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexConfirmacionDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.afip.dolar.DetalleSolicitud;
import coop.bancocredicoop.esb.integration.afip.dolar.GenerarSolicitudV23Request;
import coop.bancocredicoop.esb.integration.afip.dolar.GenerarSolicitudV23Response;
import coop.bancocredicoop.esb.integration.afip.dolar.InformarSolicitudV23Request;
import coop.bancocredicoop.esb.integration.afip.dolar.InformarSolicitudV23Response;
import coop.bancocredicoop.esb.integration.djai.CodigoDescripcion;
import coop.bancocredicoop.esb.integration.djai.Referencia;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean published under both the remote and the local interface with the JNDI names
 * below, using container-managed transactions; because stateless instances are pooled, the cached
 * sender belongs to each pooled instance.
 */
@Stateless
@Remote ( AfipMonexService.class )
@Local ( AfipMonexServiceLocal.class )
@RemoteBinding ( jndiBinding = "AfipMonexServiceEJB/remote" )
@LocalBinding ( jndiBinding = "AfipMonexServiceEJB/local" )
@TransactionManagement ( TransactionManagementType.CONTAINER )
public class AfipMonexServiceEJB extends PersistenceService implements AfipMonexService, AfipMonexServiceLocal {

	// Class-wide log4j logger used for the channel lookup and for send failures.
	static Logger logger = Logger.getLogger(AfipMonexServiceEJB.class);
	// Injected logging service that turns the caller's loggerMap into a per-transaction log event.
	@EJB
    private LoggerServiceLocal loggerEJB;
    
    // Channel cache, null until getAfipMessagesender finishes its first successful lookup.
    private MessageSender sender;

    // Appends each description in list order with no separator, so descriptions "A" and "B" give
    // "AB"; a null or empty list gives "".
    private String recuperarDescripcionErrores(List<CodigoDescripcion> errores) {
		
		StringBuilder descripcionErrores = new StringBuilder();
		
		if (errores != null) {
			for(CodigoDescripcion codigoDescripcion : errores) {
	    		descripcionErrores.append(codigoDescripcion.getDescripcion());
	    	}
		}
    	
    	return descripcionErrores.toString();
	}

    // The lookup runs only while sender is null; if it throws, the field is never assigned, so the
    // next call tries again, and the failure reaches the caller as a ServiceException.
    public MessageSender getAfipMessagesender() throws ServiceException {
        if (sender == null) {
            try {
                String message = "Intentando localizar el canal";
                sender = (MessageSender) ServiceProvider.getInstance().lookupService("afipOperatoriaDolar");
                logger.info(message + ".............[ OK ]" + "\n");
            } catch (Exception e) {
                logger.error("error", e);
                throw ExceptionFactory.createServiceException(e.getMessage(), "No se pudo instanciar canal para afipOperatoriaDolar");
            }
        }
        return sender;
    }

    private void setCommonHeader(HeaderConsultaXmlRequest headerRequest) throws ParseException {
        headerRequest.setNroSecuencia(new Numeric(Sequencer.nextValue("mainframe_sequence")));
        headerRequest.setIdCanal("BIN");
        headerRequest.setTipoMensaje("CO");
        Calendar currentDateCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; month index 2 with day 5 gives the month and
        // day parts "03" and "05", forming a yyyyMMdd string.
        String fechaActual = String.valueOf(currentDateCalendar.get(Calendar.YEAR)) +
                             String.format("%02d", currentDateCalendar.get(Calendar.MONTH) + 1) +
                             String.format("%02d", currentDateCalendar.get(Calendar.DAY_OF_MONTH));
        // Uses the 24-hour field, so 9:07:03 in the evening becomes "21:07:03".
        String horaActual = String.format("%02d", currentDateCalendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                            String.format("%02d", currentDateCalendar.get(Calendar.MINUTE)) + ":" +
                            String.format("%02d",currentDateCalendar.get(Calendar.SECOND));
        // Processing and business dates come from the same calendar read, so they always match.
        headerRequest.setFechaProceso(new DateUnit(fechaActual));
        headerRequest.setHoraProceso(new TimeUnit(horaActual));
        headerRequest.setFechaNegocio(new DateUnit(fechaActual));
    }
    
    @Override
    public void anularCompraVentaMonex(MonexAnulacionDTO datosAnulacion, Map loggerMap) throws ServiceException, Exception {
    	// TODO: Implementar el servicio
    }
    
    // Copies the solicitation DTO into a GenerarSolicitudV23Request, sends it and maps either the
    // solicitation detail or the top-level errors into the result.
    @Override
    public MonexResultadoDTO solicitarCompraVentaMonex(MonexSolicitudDTO datosSolicitud, Map loggerMap) throws ServiceException, Exception {
    	
    	TransactionLogEvent event = null;
        GenerarSolicitudV23Request solicitarRequest = new GenerarSolicitudV23Request();
        GenerarSolicitudV23Response response = null;

        setCommonHeader(solicitarRequest);

        solicitarRequest.setCuitComprador(datosSolicitud.getCuitComprador());
        solicitarRequest.setCodigoMoneda(datosSolicitud.getCodigoMoneda());
        solicitarRequest.setCotizacionMoneda(new MoneyUnit(datosSolicitud.getCotizacionMoneda()));
        // The amount arrives as locale-formatted text, is parsed to a Double and is written back
        // through Double.toString, so a parsed value of 1234.5 reaches MoneyUnit as "1234.5".
        Double montoPesos = NumberFormaterCBK.parse(datosSolicitud.getMontoPesos(), Constants.APPLICATION_LOCALE, 2, 2);
        solicitarRequest.setMontoPesos(new MoneyUnit(montoPesos.toString()));
        solicitarRequest.setCodigoDestino(datosSolicitud.getCodigoDestino());
        // The operator id sent to AFIP is the adherent id from the DTO.
        solicitarRequest.setIdOperador(datosSolicitud.getIdAdherente());
        
        // The DJAH reference travels as a Referencia with the fixed type "5" and the code taken
        // from the DTO.
        Referencia referenciaDJAH = new Referencia();
        referenciaDJAH.setCodigo(datosSolicitud.getReferenciaDJAH());
        referenciaDJAH.setTipo("5");
        solicitarRequest.setReferencia(referenciaDJAH);

        // Any exception here, including a failed deserialization or a failed cast of the reply,
        // becomes a ServiceException carrying the original message.
        try {
            event = loggerEJB.getTransactionLogEvent(loggerMap);
            MessageBase out = getAfipMessagesender().send(solicitarRequest);
            ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
            response = (GenerarSolicitudV23Response) responseTo.dataFromXML();
            event.log("respuesta_esb_log", "Se obtuvo respuesta de Afip");
        } catch (Exception e) {
            logger.error("Error al enviar solicitud a AFIP", e);
            event.log("error", e.getMessage());
            throw ExceptionFactory.createServiceException(e.getMessage());
        }

        // Past the try block the response is set, because every failure path rethrows.
        String resultadoSolicitud = response.getGenerarSolicitudCompraDivisaReturn().getResultado();
        DetalleSolicitud detalle = response.getGenerarSolicitudCompraDivisaReturn().getDetalleSolicitud();
        
        MonexResultadoDTO resultado = new MonexResultadoDTO();
        resultado.setCodigoResultado(resultadoSolicitud);
        
        // When a detail is present, the result carries the solicitation code, state, timestamps
        // and inconsistencies; otherwise only the top-level error list is used.
        if (detalle != null) {
        	
            resultado.setCodigoSolicitud(detalle.getCodigoSolicitud().toString());
            resultado.setEstadoSolicitud(detalle.getEstadoSolicitud());
            DateTimeFormat timeFormatter = DateTimeFormat.createFormatter("HHmmss");
            // The 8-character YYYYMMDD date and the 6-character HHmmss time are joined into one
            // 14-digit stamp.
            resultado.setFechaCompletaSolicitud(detalle.getFechaSolicitud().getString(DateTimeFormat.YYYYMMDD) + detalle.getFechaSolicitud().getString(timeFormatter)); 
            // The emission stamp and the COC are set only when the reply has them; otherwise they
            // keep whatever the new DTO holds by default.
            if (detalle.getFechaEmisionCOC() != null) resultado.setFechaCompletaEmision(detalle.getFechaEmisionCOC().getString(DateTimeFormat.YYYYMMDD) + detalle.getFechaEmisionCOC().getString(timeFormatter));
            if (detalle.getCoc() != null) resultado.setCoc(detalle.getCoc().toString());
            resultado.setDescripcionErrores(this.recuperarDescripcionErrores(detalle.getArrayInconsistencias()));
            
        } else {
        
            List<CodigoDescripcion> problemasSolicitud = response.getGenerarSolicitudCompraDivisaReturn().getArrayErrores();
        	// A null error list leaves the description unset instead of setting it to "".
        	if (problemasSolicitud != null) resultado.setDescripcionErrores(this.recuperarDescripcionErrores(problemasSolicitud));
        }
        
        return resultado;
    }
    
    // Reports a new state for an existing solicitation code and maps the reply's result, state,
    // COC, errors, date and code into the result.
    @Override
    public MonexResultadoDTO informarCompraVentaMonex(MonexConfirmacionDTO datosConfirmacion, Map loggerMap) throws ServiceException, Exception {

    	TransactionLogEvent event = null;
        InformarSolicitudV23Request informarRequest = new InformarSolicitudV23Request();
        InformarSolicitudV23Response informarResponse = null;
       
        setCommonHeader(informarRequest);
        
        informarRequest.setIdOperador(datosConfirmacion.getIdAdherente());
        informarRequest.setCodigoSolicitud(datosConfirmacion.getCodigoSolicitud());
        informarRequest.setNuevoEstado(datosConfirmacion.getNuevoEstado());

        try {
            event = loggerEJB.getTransactionLogEvent(loggerMap);
            MessageBase out = getAfipMessagesender().send(informarRequest);
            ResponseTO responseTo = XStreamSerializer.getInstance().deserializeResponse((String) out.getData());
            informarResponse = (InformarSolicitudV23Response) responseTo.dataFromXML();
            event.log("respuesta_esb_log", "Se obtuvo respuesta de Afip");
        } catch (Exception e) {
            logger.error("Error al informar compra de dolares a AFIP", e);
            event.log("error", e.getMessage());
            throw ExceptionFactory.createServiceException(e.getMessage());
        }

        // Unlike the solicitation path, missing optional values here are written as "" rather than
        // left unset.
        String resultadoInformarSolicitud = informarResponse.getInformarSolicitudCompraDivisaReturn().getResultado();
        String estadoInformarsolicitud = informarResponse.getInformarSolicitudCompraDivisaReturn().getEstadoSolicitud();
        
        MonexResultadoDTO resultado = new MonexResultadoDTO();
        resultado.setCodigoResultado(resultadoInformarSolicitud);
        resultado.setEstadoSolicitud(estadoInformarsolicitud);
        
        Numeric coc = informarResponse.getInformarSolicitudCompraDivisaReturn().getCoc();
        resultado.setCoc(coc != null ? coc.asString() : "");
        
        // Always set; a null error list produces "".
        resultado.setDescripcionErrores(this.recuperarDescripcionErrores(informarResponse.getInformarSolicitudCompraDivisaReturn().getArrayErrores()));
        
        DateTimeUnit fecha = informarResponse.getInformarSolicitudCompraDivisaReturn().getFechaEmisionCOC(); 
        // The "solicitud" field is filled from the COC emission date, formatted with
        // DateTimeUnit's default getString rather than the 14-digit stamp used when soliciting.
        resultado.setFechaCompletaSolicitud(fecha != null ? fecha.getString() : "");
        
        Numeric cod = informarResponse.getInformarSolicitudCompraDivisaReturn().getCodigoSolicitud();
        // The solicitation code is read back from the reply, not copied from the request.
        resultado.setCodigoSolicitud( cod != null ? cod.asString() : ""); 
        
    	return resultado;
    }
    
}

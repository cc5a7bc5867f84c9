/*
 * Abstract base for prepaid-card load operations sent to the ESB. getRequest fills a common
 * header, creates the message with an empty header block, detail list and trailer, and only then
 * calls the subclass hook setCuerpoMensaje to fill the body. On errors, an ASSET error rejects all
 * TEFs and the operation. A backend error whose code parses to anything but 21 rejects the
 * operation and throws a host rejection. Code 21 is handed to the subclass hook
 * tratarBackendErrorExceptionTef, after which the operation is marked rejected without throwing.
 * buscarTarjeta is a lookup helper for subclasses filling or reading the detail list.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetasPrecargadasService;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetasPrecargadasServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.esb.integration.plazofijo.domain.FirmanteImpl;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CabeceraCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.TrailerCargasOnLinePrecargadas;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.bancocredicoop.templating.ParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public abstract class TarjetasPrecargadasController extends WESBController {

    private static LoggerBI logger = LoggerBI.getLogger(TarjetasPrecargadasController.class);
    /**
     * Identifier returned by getIdSender to select the connector used for these messages.
     */
    protected static String CABAL_MESSAGE_SENDER = "cabalSenderConnector";

    // Message type of operation: 'TR'
    protected static String TIPO_MENSAJE_OPERACION = "TR";

    // ID_CANAL enviado al ESB
    protected static String ID_ESB_CANAL = "BI";

    /**
     * Package-private and set in the constructor; it stays null if the service lookup throws
     * ServiceException, which is only logged.
     */
    TarjetasPrecargadasServiceLocal tarjetasPrecargadasEJB = null;

    public TarjetasPrecargadasController() {
        try {
            tarjetasPrecargadasEJB = (TarjetasPrecargadasServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetasPrecargadasService.class);
        } catch (ServiceException e) {
            logger.error("", e);
        }
    }

    @Override
    protected DataTransferObject getRequest() throws Exception {

        BIMessage biRequest = new BIMessage();
        Operacion operacion = getOperacion();
        Operador operador = getOperador();
        // The operation's signature scheme id, used below to fetch the signers placed in the
        // header.
        Long idEsquema = operacion.getEsquemaFirmaId();

        Map loggerMap = getLoggerMap();

        // The header is filled first because the header block below copies its business date and
        // sequence number.
        CargasOnLinePrecargadasRequest request = getESBRequestHeader(new CargasOnLinePrecargadasRequest(), TIPO_MENSAJE_OPERACION,
                operador, signatureSchemeEJB.getFirmantes(idEsquema, loggerMap), loggerMap);

        request.setMensaje(new CargasOnLinePrecargadas());

        request.getMensaje().setCargaCabecera(new CabeceraCargasOnLinePrecargadas());

        try {
            // The business date is copied by reparsing the header date's string form; on
            // ParseException the error is logged and the block's date is left unset.
            request.getMensaje().getCargaCabecera().setFechaNegocio(new DateUnit(request.getFechaNegocio().getString()));
        } catch (ParseException e) {
            logger.error("", operacion, loggerMap, e);
        }

        // The transaction number in the header block reuses the header's sequence number, which
        // comes from the operation.
        request.getMensaje().getCargaCabecera().setNroTransaccion(request.getNroSecuencia());

        // The block's message type is the numeric 1, separate from the header's "TR" message type.
        request.getMensaje().getCargaCabecera().setTipoMensaje(new Numeric("1"));

        // The detail list starts empty, and the trailer below is created empty, for
        // setCuerpoMensaje to fill.
        request.getMensaje().setCargaDetalle(new ArrayList<ItemCargasOnLinePrecargadas>());

        request.getMensaje().setCargaTrailer(new TrailerCargasOnLinePrecargadas());

        // Called last, so the subclass sees a complete header and all the empty containers already
        // in place.
        setCuerpoMensaje(request);

        biRequest.setMessage(request);

        return biRequest;

    }

    /**
     * Completa la cabecera comun del request ESB.
     */
	private <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje, Operador operador,
            List<FirmanteImpl> firmantes, Map loggerMap) throws Exception {
        // Business date and process date are both set to the current date; the time uses the short
        // time format.
        request.setFechaNegocio(new DateUnit());
        request.setFechaProceso(new DateUnit());
        request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_SHORT));
        request.setTipoMensaje(tipoMensaje);
        // The sequence number is taken from the operation, so it also becomes the transaction
        // number set in getRequest.
        request.setNroSecuencia(new Numeric(getOperacion().getSequenceNumber()));
        // With an operator present its id is used to derive the operator number; otherwise the
        // number is derived from the logger map.
        if (operador != null) {
            request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(operador.getId())));
        } else {
            request.setIdOperador(new Numeric(getAdhMainframe_ClaveBup(loggerMap)));
        }
        request.setIdCanal(ID_ESB_CANAL);
        // A null signer list is replaced by an empty list, so the header never carries null
        // signers.
        request.setFirmantes(firmantes == null? new ArrayList<FirmanteImpl>() : firmantes);
        return request;
    }

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
      
        // All TEFs are rejected under a fixed code, while the operation state below records the
        // raw ASSET error code.
        String messageCodeForStateOperation = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST);        
        operacionActivacionEJB.setOperationTefsRejected(getOperacion().getId(), getOperador(), messageCodeForStateOperation, getLoggerMap());
        operacionSettingsEJB.setOperationStateRejected(getOperacion(), getOperador(), exception.getErrorCode(), getLoggerMap());
        
        // The description is looked up by the raw error code and travels with the rejection
        // exception.
        String codigoErrorAssetDesc = messageManagerEJB.getMensajeError(exception.getErrorCode());
        throw new OperationRejectedByHostException(exception.getErrorCode(), codigoErrorAssetDesc);
    }

    @Override
    protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {

        Operacion operacion = getOperacion();
        Operador operador = getOperador();
        Map loggerMap = getLoggerMap();
        String msgRechazada = "";
        
        
        // Los errores distintos de 21 rechazan la operacion
        if (Integer.valueOf(exception.getErrorCode()) != 21) {        
    
            // Only reached when the numeric value of the code is not 21; the code is parsed as an
            // integer, so "021" equals 21 and skips this branch, and a non-numeric code makes
            // Integer.valueOf throw NumberFormatException.
            String messageCodeForStateOperation = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST);        
            operacionActivacionEJB.setOperationTefsRejected(operacion.getId(), operador, messageCodeForStateOperation, loggerMap);
            
            // The code goes through Integer parsing before formatting, so "005" becomes "5" before
            // makeCabalTPCode.
            msgRechazada = SystemsMessagesCodes.makeCabalTPCode(Integer.valueOf(exception.getErrorCode()).toString());
            operacionSettingsEJB.setOperationStateRejected(operacion, operador, msgRechazada, loggerMap);
            
            // si existe descripcion para el error la informa, sino informa "Rechazada"...
            String codigoErrorDesc = messageManagerEJB.getMensajeError(msgRechazada);        
            // "Rechazada" is used only when the description equals the empty string; any other
            // value, including null, is passed on unchanged.
            throw new OperationRejectedByHostException(msgRechazada, "".equals(codigoErrorDesc) ? "Rechazada" : codigoErrorDesc);        
        }        
        // Code 21 path: the subclass handles the TEFs first, then the operation state is set to
        // rejected with a fixed code, and the method returns normally without throwing.
        tratarBackendErrorExceptionTef(exception, operador, loggerMap);  
        
        // Setea el error en el estado de la operacion
        msgRechazada = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST); 
        operacionSettingsEJB.setOperationStateRejected(getOperacion(), operador, msgRechazada, loggerMap);
    }

    /**
     * Busca en la coleccion el item cuyo numero de tarjeta coincide con nroTarjeta.
     */
    protected Object buscarTarjeta(Collection tarjetas, final String nroTarjeta) {
        // CollectionUtils.find returns the first element for which the predicate is true, or null
        // when none matches.
        return CollectionUtils.find(tarjetas, new Predicate() {
            public boolean evaluate(Object tarjeta) {
                // Every element must be an ItemCargasOnLinePrecargadas, or the cast throws
                // ClassCastException.
                ItemCargasOnLinePrecargadas tarjetaItem = (ItemCargasOnLinePrecargadas) tarjeta;
                // Matches on the exact string form of the card number, so formatting differences
                // such as leading zeros prevent a match.
                return tarjetaItem.getTarjeta().asString().equals(nroTarjeta);
            }
        });
    }

    @Override
    protected String getIdSender() {
        return CABAL_MESSAGE_SENDER;
    }

    @Override
    public void previoActivar() throws Exception {
    }

    @Override
    public void posteriorActivar() throws Exception {
    }

    @Override
    protected void sendMail() throws ServiceException, Exception {
    }

    @Override
    protected void tratarBusinessException(BusinessException exception) throws Exception {
    }
    
    @Override
    protected void tratarRespuestaExterna(Serializable response) throws Exception {
    }

    /**
     * Completa el cuerpo del mensaje con la informacion proporcionada por la operacion... La informacion depende de cada operación,
     * además se debe usar <code>buscarTarjeta(Collection tarjetas, nroTarjeta)</code>
     * según la necesidad de implementación.
     * 
     * @param request contenido concreto del request sobre el cuerpo del mensaje
     * @throws Exception
     */
    protected abstract void setCuerpoMensaje(CargasOnLinePrecargadasRequest request) throws Exception;
    
    /**
     * El manejo de las respectivas respuestas del host al error
     * 
     * @param exception error sobre en el backendError en el host
     * @param operador usuario de la operación
     * @param loggerMap mapa de logging
     */
    protected abstract void tratarBackendErrorExceptionTef(BackendErrorException exception, Operador operador, Map loggerMap)
																												  throws Exception;

}

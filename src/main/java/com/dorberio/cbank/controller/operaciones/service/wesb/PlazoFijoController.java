/*
 * Carries a fixed-term deposit ("plazo fijo") operation through activation. previoActivar runs
 * three checks in order: the expiration date, the rate, then constitution. The constitution check
 * stores the constitution DTO with withActivacionDTO, and getRequest later reads it back with
 * getActivacionDTO, so getRequest depends on previoActivar having succeeded.
 * tratarRespuestaExterna parses the host reply and writes the holders, the guarantee flag and the
 * certificate number into TEF fields. Any failure rejects the operation through operacionEJB with
 * a message code and then rethrows, so activation stops.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.FirmanteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.utils.OperacionUtils;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.connector.ConnectionException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.connector.BIRequest;
import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoService;
import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.PlazoFijoServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.time.TimeUnit;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoProcessXmlRequest;
import coop.bancocredicoop.esb.integration.plazofijo.xml.AltaPlazoFijoValidateXmlResponse;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.credicoop.banca.service.connector.esb.impl.PlazoFijoMessageSenderDAOImpl;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds and send plazo fijo request to Host.
 */

public class PlazoFijoController extends WESBController {

    private static LoggerBI logger = LoggerBI.getLogger(PlazoFijoController.class);

    /** Sender connector id for plazo fijo. */
    protected static String PLAZO_FIJO_MESSAGE_SENDER = "plazoFijoSenderConnector";

    public PlazoFijoController() {
        super();
    }

    public void previoActivar() throws Exception {
        // The order matters. validarFechaExpiracion may rewrite the TEF field
        // "fechaDeConstitucion", and validarTnActual reads that field next. validarConstitucion
        // then stores the DTO that getRequest needs.
        try {
            validarFechaExpiracion();
            validarTnActual();
            validarConstitucion();
        } catch (BackendWarningException be) {
            // Before handing off to the warning handler, the operation is marked as being sent to
            // the host. The handler then rejects the operation and rethrows the warning as a
            // BackendErrorException.
            operacionSettingsEJB.setOperationStateInTransmissionToHostNow(getOperacion(),
                    getOperador(), "", getLoggerMap());
            tratarBackendWarningException(be);
        } catch (BackendErrorException be) {
            operacionSettingsEJB.setOperationStateInTransmissionToHostNow(getOperacion(),
                    getOperador(), "", getLoggerMap());
            tratarBackendErrorException(be);

        } catch (BusinessException be) {
            // Business exceptions are only logged here and are rethrown unchanged to the caller.
            logger.error("", getOperacion().getId(), getLoggerMap());
            throw be;
        } catch (Exception e) {
            /*
             * Por defecto, si ocurre un error se envia al <code>Manager</code> el estado de la operacion como
             * desconocido.
             */
            ConnectionException ce = new ConnectionException(null, false, e);
            ce.setSendStatus(2);
            logger.error("Error imprevisto, Estado de la transaccion desconocido ", getLoggerMap(), e);
            super.tratarConnectionException(ce);
        }

    }

    private void validarFechaExpiracion() throws Exception {
        String message = "Validando FECHA DE VENCIMIENTO .......";

        Map loggerMap = getLoggerMap();
        Operacion operacion = getOperacion();
        logger.debug(message, getOperacion(), loggerMap);
        PlazoFijoServiceLocal plazoFijoEJB = (PlazoFijoServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(PlazoFijoService.class);
        // Dates are recalculated only when the service reports that the stored constitution date
        // is not valid; otherwise this method changes nothing.
        if (!plazoFijoEJB.validateOperationConstitutionDate(operacion.getId())) {
            Date currentDate = DateUtils.getToday();

            // The new constitution date is the first business date for this operation type,
            // counted from today. The expiration date adds the TEF "period" value to it through
            // DateUtils.increase.
            Date constitutionDate = operationUtilitiesEJB.getFirstBusinessDate(
                    operacion.getTipoOperacion(), currentDate);
            Long period = Long.parseLong(operacionEJB.getTefField(getTef().getId(), "period"));
            Date expirationDate = DateUtils.increase(constitutionDate, period.intValue());
            DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

            String expirationDateString = dateFormatter.format(expirationDate);
            String constitutionDateString = dateFormatter.format(constitutionDate);

            message = "Updating EXPIRATION DATE into operation id=" + operacion.getId()
                    + ", new Expiration Date=" + expirationDateString;
            logger.debug(message, operacion, loggerMap);
            // Both dates are written to the TEF in the "dd/MM/yyyy - HH:mm:ss" format before the
            // holiday check. A later rejection therefore leaves these updated values in place.
            operacionEJB.actualizarTEF(super.getTef().getId(), "fechaDeVencimiento",
                    expirationDateString);

            message = "Updating CONSTITUTION DATE into operation id=" + operacion.getId()
                    + ", new Constitution Date=" + constitutionDateString;
            logger.debug(message, operacion, loggerMap);
            operacionEJB.actualizarTEF(super.getTef().getId(), "fechaDeConstitucion",
                    constitutionDateString);

            // An expiration date that falls on a non-working day rejects the operation. The text
            // passed here is used as the rejection reason exactly as written.
            if (!operationUtilitiesEJB.isWorkableDay(expirationDate)) {
                logger.error("Se cancela por fecha de vencimiento es feriado.",
                        getOperacion().getId(), loggerMap);

                tratarExceptionPreActivar(new OperationRejectedException(
                        "plazoFijo.activacion.cancelada.fechaVencimiento", new Throwable()),
                        "fecha de vencimiento es feriado.");

            }
        } // end validateOperationConstitutionDate
    }

    private void validarTnActual() throws Exception {
        Map loggerMap = getLoggerMap();

        PlazoFijoServiceLocal plazoFijoEJB = (PlazoFijoServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(PlazoFijoService.class);

        Double tnaActual = plazoFijoEJB.getTNAActual(getOperacion().getId(), getOperador().getId());
        logger.info("tnaActual obtenido: " + tnaActual, getOperacion().getId(), loggerMap);
        // Get tna from TEF.
        String tnaPlazoFijoString = operacionEJB.getTefField(getTef().getId(), "tna");
        // The rate stored in the TEF is parsed with the application locale and two decimal places,
        // so it can be compared with the current rate from the service.
        Double tnaPlazoFijo = NumberFormaterCBK.parse(tnaPlazoFijoString,
                Constants.APPLICATION_LOCALE, 2, 2);

        // Get "fechaConstitucion" field
        String fechaConstitucion = operacionEJB.getTefField(getTef().getId(), "fechaDeConstitucion");
        Date fechaConstitucionDate = DateUtils.getDateFromString(fechaConstitucion, "dd/MM/yyyy");
        Date currentDate = DateUtils.getTodayBeginning();

        // The check rejects only when both conditions hold: the constitution date is earlier than
        // the start of today, and the stored rate is higher than the current one. For example, a
        // stored rate of 45,50 against a current rate of 44,00 with yesterday's constitution date
        // is rejected with BCCLBI-210. The same rates with today's date pass.
        if (OperacionUtils.isBefore(fechaConstitucionDate, currentDate)
                && tnaPlazoFijo > tnaActual) {
            String messageCodeForStateOperations = "BCCLBI-210"; // Frontend Code for State
                                                                 // Operations
            logger.error("Se cancela por cambio de tasas.", getOperacion().getId(), loggerMap);

            tratarExceptionPreActivar(new OperationRejectedException(
                    "plazoFijo.activacion.cancelada.cambioTasas", new Throwable()),
                    messageCodeForStateOperations);
        }

    }

    private void validarConstitucion() throws Exception {
        PlazoFijoServiceLocal plazoFijoEJB = (PlazoFijoServiceLocal) ServiceLocator.getInstance()
                .getLocalEJBInstance(PlazoFijoService.class);

        AltaPlazoFijoDTO datosAltaDTO = plazoFijoEJB.getAltaDTO(getOperacion().getId(),
                getOperador().getId());
        // A null result from the service is treated as a communication error and rejects the
        // operation. A non-null result keeps the input DTO, not the returned one, as the
        // activation DTO used by getRequest.
        PlazoFijoDTO plazoFijo = plazoFijoEJB.constituirPlazoFijo(datosAltaDTO);
        if (plazoFijo == null) {
            Map loggerMap = getLoggerMap();
            String messageCodeForState = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION);
            logger.error("Se cancela por error de comunicacion", getOperacion().getId(), loggerMap);
            tratarExceptionPreActivar(
                    ExceptionFactory.createBusinessException("operation.activation.error"),
                    messageCodeForState);
        } else {
            withActivacionDTO(datosAltaDTO);
        }
    }

    public void posteriorActivar() throws Exception {

    }

    /**
     * Fills the common ESB header fields and returns the same object it was given, so the caller
     * keeps the concrete request type without a cast. The business date and the process date share
     * one DateUnit instance in YYYYMMDD format.
     */
    private <T extends HeaderConsultaXmlRequest> T getESBRequestHeader(T request, String tipoMensaje)
            throws Exception {
        DateUnit fechaPF = new DateUnit(DateTimeFormat.YYYYMMDD);
        request.setFechaNegocio(fechaPF);
        request.setFechaProceso(fechaPF);
        request.setHoraProceso(new TimeUnit(DateTimeFormat.TIME_LONG));
        request.setTipoMensaje(tipoMensaje);
        request.setEncoding("ISO-8859-1");
        return request;
    }

    /**
     * Build Connector request.
     */

    protected BIRequest getRequest() throws Exception {

        BIMessage biRequest = new BIMessage();
        // Builds the header with message type "TR". The DTO saved by validarConstitucion then gets
        // the operation's sequence number and the fixed values "P" and "CUENTA" before the DAO
        // copies it into the XML request.
        AltaPlazoFijoProcessXmlRequest request = getESBRequestHeader(
                new AltaPlazoFijoProcessXmlRequest(), "TR");
        PlazoFijoMessageSenderDAOImpl plazoFijoSetter = new PlazoFijoMessageSenderDAOImpl();

        AltaPlazoFijoDTO dto = (AltaPlazoFijoDTO) getActivacionDTO();
        dto.setSequencia(getOperacion().getSequenceNumber());
        dto.setTipoProcesamiento("P");
        dto.setFormaImposicion("CUENTA");

        request = (AltaPlazoFijoProcessXmlRequest) plazoFijoSetter.buildAltaPlazoFijoCommonXmlRequest(dto,
                        request);

        biRequest.setMessage(request);

        return biRequest;

    }

    /**
     * Process external response.
     */

    protected void tratarRespuestaExterna(Serializable response) throws Exception {

        PlazoFijoMessageSenderDAOImpl plazoFijoSetter = new PlazoFijoMessageSenderDAOImpl();
        // The response must be an AltaPlazoFijoValidateXmlResponse, otherwise the cast fails. The
        // TEF fields below are written only when the parsed deposit has signers; with none,
        // nothing is updated.
        PlazoFijoDTO plazoFijo = plazoFijoSetter
                .processAltaPlazoFijoResponse((AltaPlazoFijoValidateXmlResponse) response);

        Collection firmantesESB = plazoFijo.getFirmantes();
        if (!CollectionUtils.isEmpty(firmantesESB)) {
            // obtain firmantes separados por punto y coma
            StringBuffer titularesBuff = new StringBuffer();
            // At most three signer names are kept, joined with ';'. For example, signers A, B, C
            // and D give "A;B;C".
            int cantFirmantesVisualizar = 3;
            for (Iterator iterator = firmantesESB.iterator(); iterator.hasNext();) {
                FirmanteDTO firmanteESB = (FirmanteDTO) iterator.next();
                String titular = firmanteESB.getNombre();
                if (titularesBuff.toString().length() > 0) {
                    titular = ";" + titular;
                }
                titularesBuff.append(titular);
                cantFirmantesVisualizar--;
                if (cantFirmantesVisualizar == 0) {
                    break;
                }
            }
            // The joined names are cut to at most 100 characters before they are stored in
            // "titulares".
            String titulares = StringUtils.mid(titularesBuff.toString(), 0, 100);
            // set firmantes
            operacionEJB.actualizarTEF(getTef().getId(), "titulares", titulares);

            // set garantia: 'N' or 'Y'.
            String tieneGarantia = plazoFijo.getTieneGarantia().equals(Boolean.FALSE) ? "N" : "Y";

            operacionEJB.actualizarTEF(getTef().getId(), "tieneGarantia", tieneGarantia);

            // Get PF certificate Number
            String certificateNumber = plazoFijo.getNroOperacion().toString();
            operacionEJB.actualizarTEF(getTef().getId(), "nroCertificadoPlazoFijo", certificateNumber);
        }

    }

    /**
     * Get a unique ID for the plazo fijo Sender.
     */
    protected String getIdSender() {
        return PLAZO_FIJO_MESSAGE_SENDER;
    }

    protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {

    }

    protected void tratarBackendErrorException(BackendErrorException be) throws Exception {
        logger.error("", getOperacion(), getLoggerMap(), be);
        // The T24 code parsed from the error becomes the rejection reason. The original exception
        // is then rethrown as it was.
        String messageCodeForState = SystemsMessagesCodes.makeT24Code(be.parseT24ErrorCode());
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(),
                messageCodeForState, getLoggerMap());
        throw be;
    }

    protected void tratarBackendWarningException(BackendWarningException be) throws Exception {
        logger.error("", getOperacion(), getLoggerMap(), be);
        // A backend warning is treated as a failure: the operation is rejected, and a new
        // BackendErrorException is thrown. That exception carries the derived message code, with
        // its error code set to the parsed T24 code.
        String messageCodeForState = SystemsMessagesCodes.makeT24Code(be.parseT24ErrorCode());
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(),
                messageCodeForState, getLoggerMap());

        BackendErrorException e = ExceptionFactory.createBackendErrorException(messageCodeForState,
                be);
        e.setErrorCode(be.parseT24ErrorCode());

        throw e;
    }

    /**
     * Always ends by rethrowing the given exception, so a validation that calls it stops there.
     * The operation is first marked as being sent to the host and then rejected.
     */
    private void tratarExceptionPreActivar(Exception e, String motivo) throws Exception {
        logger.error("", getOperacion(), getLoggerMap(), e);
        operacionSettingsEJB.setOperationStateInTransmissionToHostNow(getOperacion(), getOperador(),
                "", getLoggerMap());
        // A non-empty reason is used as the rejection code as it stands. A null or empty reason
        // falls back to the BCCLBI communication-error code.
        String messageCodeForState = (motivo != null && !motivo.equals("")) ? motivo
                : SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION);
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(),
                messageCodeForState, getLoggerMap());
        throw e;
    }

    @Override
    protected void sendMail() throws ServiceException, Exception {
    }

    @Override
    protected void tratarBusinessException(coop.bancocredicoop.common.exception.BusinessException exception)
            throws Exception {
    }

}

package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessDateExpiredException;
import com.dorberio.cbank.framework.exceptions.CompensationDateException;
import com.dorberio.cbank.framework.exceptions.DomainElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.InvalidAnticipatedPaymentException;
import com.dorberio.cbank.framework.exceptions.InvalidTimeActivationException;
import com.dorberio.cbank.framework.exceptions.MustBeActivatedDirectly;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoService;
import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(OperacionService.class)
@Local(OperacionServiceLocal.class)
@RemoteBinding(jndiBinding="OperacionServiceEJB/remote")
@LocalBinding(jndiBinding="OperacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionEJB extends RegistroAuditoria implements OperacionService, OperacionServiceLocal {

    /* Logger de clase */
    static LoggerBI logger = LoggerBI.getLogger (OperacionEJB.class);

    /* PersistenceContext */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;


    @Override
    public List getActivationDetails(Long operationID, Long operatorID, Map loggerMap)
        throws PaymentDateExpiredException, BusinessDateExpiredException, InvalidAnticipatedPaymentException,
        MustBeActivatedDirectly, RemoteException, Exception {
        TransactionLogEvent event = ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);

        event.log("operacion-id", operationID);
        event.log("descripcion-proceso", "OBTENIENDO_DETALLES_DE_ACTIVACION");
        event.save(manager);

        String message = "Obteniendo detalles de activacion de la operacion id=" + operationID;
        logger.info(message);

        Operacion operacion = null;
        List viewResult = new LinkedList();
        Map operationFieldsMap = CollectionFactory.createMap();

        String executorName = "OperacionEJB.getActivationDetails";


        try {

            operacion = (Operacion) retrieveByPK(manager, Operacion.class, operationID);

            operationFieldsMap = getBasicFields(operacion);

            String paymentDateString = (String)operationFieldsMap.get("fechaPago");

            // An empty or missing payment date falls back to the activation date, so both fields
            // being empty leaves a null string that makes the parse below fail.
            if ((paymentDateString == null) || ((paymentDateString != null) && (paymentDateString.length() < 1)))
                paymentDateString= (String)operationFieldsMap.get("fechaActivacion");

            DateFormat dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy");

            Date paymentDate = null;

            // Dates come in two shapes: "dd/MM/yyyy" is tried first, and on ParseException the
            // "dd/MM/yyyy - HH:mm:ss" form is used; a failure in the second form escapes as
            // ParseException and is rethrown by its handler below.
            try {
                paymentDate = dayTimeFormatter.parse(paymentDateString);
            } catch (ParseException pe) {
                // Formato alternativo con hora: dd/MM/yyyy - HH:mm:ss
                dayTimeFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                paymentDate = dayTimeFormatter.parse(paymentDateString);
            }

            logger.info("Operation id=" + operacion.getId() + ", has Payment date: " + paymentDateString);

            // Whatever form was parsed, fechaActivacion is rewritten as a plain day, e.g.
            // "05/03/2021 - 14:30:00" becomes "05/03/2021".
            DateFormat finalFormat = new SimpleDateFormat("dd/MM/yyyy");
            String finalDateString = finalFormat.format(paymentDate);

            logger.info("Operation id=" + operacion.getId() + ", has Formatted Payment date: " + finalDateString);

            operationFieldsMap.put("fechaActivacion", finalDateString);

            // ** Formateo del importe - incluyendo la moneda
            String importe = (String)operationFieldsMap.get("importe");

            // The amount is prefixed with the currency symbol and a space only when currencySymbol
            // is present; a null or non-numeric importe throws here and ends in the generic
            // handler.
            operationFieldsMap.put("importe",
                    (operationFieldsMap.get("currencySymbol") != null) ?
                    operationFieldsMap.get("currencySymbol").toString() + " " +
                    NumberFormaterCBK.format (new Double(importe)) :
                    NumberFormaterCBK.format (new Double(importe)));

            // The same map instance stays in viewResult, so the later puts of
            // showDateSelectionDialog and startPaymentDate in the catch blocks are seen by the
            // caller.
            viewResult.add (operationFieldsMap);

            // ** Obtenemos el Tipo de Operacion
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();
            Long tipoOperacionBPK = tipoOperacion.getBusinessPK();

            if (tipoOperacionBPK.equals(PKConstants.TIPO_OPER_PAGO_ANTICIPADO) ||
                tipoOperacionBPK.equals(PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA)) {
                coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal pagoAnticipadoEJB =
                    (coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(PagoAnticipadoService.class);

                // Any positive result from the anticipated-payment validation is a rejection code
                // passed into the exception together with the activation time window.
                int validacionPagoAntic = pagoAnticipadoEJB.validarActivacion(operacion, loggerMap);

                if (validacionPagoAntic > 0) {
                    throw new InvalidAnticipatedPaymentException(validacionPagoAntic,
                            operacion.getTipoOperacion().getHoraDesdeActivacion(),
                            operacion.getTipoOperacion().getHoraTopeActivacion());
                }

            } else {

                VolanteElectronicoServiceLocal vepEJB = (VolanteElectronicoServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(VolanteElectronicoService.class);

                // ** Validamos la activacion de los VEP
                if (tipoOperacionBPK.equals(PKConstants.TIPO_OPER_PAGO_VEP))
                    if (!vepEJB.validarActivacion(operationID, loggerMap))
                        throw new InvalidTimeActivationException("errors.vep.operacion.activacion.fuera.horario");

                Calendar today = Calendar.getInstance();

                OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                    ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

                // ** Operaciones de estos tipos no pueden activarse fuera del horario o en dias no habiles
                if ((tipoOperacionBPK.equals(PKConstants.TIPO_OPER_SUSCRIPCION_FCI) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_RESCATAR_FCI) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_MOVIMIENTO_ACCIONES) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_MOVIMIENTO_TITULOS) ||
                     tipoOperacionBPK.equals(PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA)) &&
                    (!tipoOperacion.horarioActivacionValido(today) || !operationUtilitiesEJB.isWorkableDay(today.getTime()))) {

                    String limiteInferior = tipoOperacion.getHoraDesdeActivacion();
                    String limiteSuperior = tipoOperacion.getHoraTopeActivacion();
                    String tipoOperacionDesc = tipoOperacion.getDescripcion();
                    String[] arrayParameters = new String[]{tipoOperacionDesc, limiteInferior, limiteSuperior};

                    throw new InvalidTimeActivationException ("errors.operacion.activacion.fuera.horario", arrayParameters);
                }

                if (tipoOperacionBPK.equals(PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE)){
                    String resultado = preVerificarOperaciones(operacion.getAdherenteId());
                    // This compares references, not contents, so a non-empty result that is a
                    // different String object than the "" literal, and even an equal one built at
                    // runtime, counts as a failure.
                    if (resultado != "") {
                        throw new Exception("MSG1078");
                    }
                } else {
                    // ** Validamos la fecha de pago
                    validateOperationPaymentDate(operacion);
                }
            }
            // Every path through the try ends in an exception or an early return; when all
            // validations pass, MustBeActivatedDirectly is thrown, so the caller only gets the
            // view list back from the date-selection branches in the PaymentDateExpired and
            // BusinessDateExpired handlers.
            throw new MustBeActivatedDirectly();

        } catch (InvalidAnticipatedPaymentException pae) {
            logger.info("La operacion de Pago Anticipado no puede ser activada.");
            throw pae;

        } catch (PaymentDateExpiredException e) {

            // For these transfer types an expired payment date is not an error: the caller is
            // asked to pick a new date, starting from the first valid payment date from now.
            if (operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH) ||
                operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)) {

                operationFieldsMap.put("showDateSelectionDialog", Boolean.TRUE);
                operationFieldsMap.put("startPaymentDate", getFirstValidDate(operacion));

                return viewResult;

            } else if (operacion.getTipoOperacion().getBusinessPK().equals (PKConstants.TIPO_OPER_ANULAR_OPERACION)) {

                // Cancellation requests with an expired date cancel the operation and still
                // propagate the expiry exception.
                cancelarOperacion(operationID, operatorID, "Fecha de pago vencida", loggerMap);
                throw e;
            }

            // All other types get their payment date moved to the first payment date from now and
            // must then be activated directly.
            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

            Date newPaymentDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(), new Date(System.currentTimeMillis()));

            coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal operacionActivacionEJB =
                (coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);

            operacionActivacionEJB.updatePaymentDate(operacion.getId(), newPaymentDate);

            throw new MustBeActivatedDirectly();

        } catch (BusinessDateExpiredException  e) {
            logger.info("La fecha de activacion de la operacion id=" + operationID + ", excede la fecha/hora de negocio para el tipo de operacion");

            operationFieldsMap.put("showDateSelectionDialog", Boolean.TRUE);

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

            // The date picker starts at the first workable day counted from now plus 24 hours,
            // since today's business cutoff has already passed.
            operationFieldsMap.put("startPaymentDate", operationUtilitiesEJB.getFirstWorkableDay(new Date(System.currentTimeMillis() + 1000L * 60L * 60L * 24L)));

            return viewResult;

        } catch (OperationPostdatedException e) {

            // A postdated operation is flagged and stored before redirecting to direct activation.
            operacion.setPostdatada(new Boolean(true));
            store(manager, operacion);

            logger.info("La operacion id=" + operationID + " es POSTDATADA. Debe ser activada directamente");

            throw new MustBeActivatedDirectly();

        } catch (MustBeActivatedDirectly e) {
            logger.info("La operacion id=" + operationID + ", debe ser activada directamente");
            throw e;

        } catch (DomainElementNotFoundException e) {
            logger.error("Error en el chequeo de limites de la operacion id=" + operationID);
            throw new Exception();

        } catch (ParseException e) {
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw e;

        } catch (RemoteException e) {
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw new RemoteException("error.notconfirmable.operation");

        } catch (InvalidTimeActivationException e) {
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw e;

        } catch (Exception e) {
            // For custody-account requests the original message (such as MSG1078) is kept; every
            // other type gets the generic "error.notconfirmable.operation".
            if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD_CUENTA_COMITENTE)){
                throw new Exception(e.getMessage());
            }
            logger.error(e.getClass() + "ERROR: " + e.getMessage());
            throw new Exception("error.notconfirmable.operation");
        }

    }

    /**
     * Returns the first payment date for the operation's type counted from the current moment.
     */
    private Date getFirstValidDate(Operacion operacion) throws Exception{
        Calendar paymentDateCalendar = Calendar.getInstance();

        OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
            ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

        Date paymentBusinessDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(), paymentDateCalendar.getTime());

        logger.info("Operation id=" + operacion.getId() + ", new Payment date: " + paymentBusinessDate);

        return paymentBusinessDate;
    }


    /**
     * Checks whether today's accumulated amount for this adherent, service and currency, plus this
     * operation's own amount, exceeds the adherent's service limit.
     */
    @Override
    public void checkBankServiceLimit(Long operationId, Long adherentId, Long operadorId, Map loggerMap)
    throws ExceedsBankServiceException, Exception {

        TransactionLogEvent event = ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class)).getTransactionLogEvent(loggerMap);

        event.log("operacion-id", operationId);
        event.save(manager);

        String message = "Controlando LIMITES POR SERVICIO PARA EL ADHERENTE adherente id=" +
                    adherentId + ", operacion id=" + operationId;
        String executorName = "OperacionEJB.checkBankServiceLimit";

        // The flag is set on every normal and exceptional exit, so the finally block only reports
        // an unclosed session if something escapes without passing through those assignments.
        boolean wasClosedTransaction = false;
        long profileTime = System.currentTimeMillis();

        logger.info(message);

        Operacion operacion = null;

        try {

            // ** Obtenemos la operacion para obtener los Importes
            operacion = (Operacion) retrieveByPK(manager, Operacion.class, operationId);

            Map operationFieldsMap = getBasicFields(operacion);

            // ** Obtenemos el Tipo de operacion
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();

            // ** Obtenemos el importe de la operacion
            Double operationAmount = new Double((String)operationFieldsMap.get("importe"));
            String operationCurrencyCode = (String)operationFieldsMap.get("monedaCode");

            // ** Obtenemos los limites del Adherente
            Set adherentServiceLimits = getServiceLimitsByAdherent(adherentId, tipoOperacion);

            // ** Obtenemos los montos acumulados en el dia para el Adherente-Servicio-Moneda
            double accumulatedDailyAmount =
                getAccumulatedDailyAmountByAdherentService(adherentId, operacion.getId(), tipoOperacion, operationCurrencyCode);

            // The operation's own amount is added to the daily total, e.g. 1500.0 already
            // accumulated plus 200.0 gives 1700.0 checked against the limit.
            Double accumulatedDailyAmountDouble = new Double(accumulatedDailyAmount + operationAmount.doubleValue());

            checkServiceLimit4Adherent(adherentId, operadorId, adherentServiceLimits, operationCurrencyCode, accumulatedDailyAmountDouble, loggerMap);

            wasClosedTransaction = true;

            profileTime = System.currentTimeMillis() - profileTime;

            logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n");

        } catch (ExceedsBankServiceException e) {
            wasClosedTransaction = true;
            throw e;

        } catch (Exception e) {
            wasClosedTransaction = true;
            logger.error("Error al chequear el limite por BANCO");
            logger.error("Message Exception: " + e.getMessage());
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance()
                    .getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }


    /**
     * Looks up the operation by its string id and validates the business cutoff of its type; a
     * non-numeric id throws NumberFormatException.
     */
    public void validateOperationBusinessDate(String operationID) throws BusinessDateExpiredException, Exception {
        String executorName = "OperacionEJB.validateOperationBusinessDate";
        boolean wasClosedTransaction = false;

        try {
            Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, new Long(operationID));

            validateOperationBusinessDate(operacion.getTipoOperacion().getBusinessPK());

            wasClosedTransaction = true;

        } catch (BusinessDateExpiredException e) {
            wasClosedTransaction = true;
            throw e;
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance()
                    .getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    @Override
    public void validateOperationBusinessDate(Long tipoOperacionBusinessPK) throws BusinessDateExpiredException, Exception {
        String executorName = "OperacionEJB.validateOperationBusinessDate";
        boolean wasClosedTransaction = false;

        try {
            TipoOperacion tipoOperacion = (TipoOperacion) retrieveByBusinessPK(manager, TipoOperacion.class, tipoOperacionBusinessPK);

            validateOperationBusinessDate(tipoOperacion);

            wasClosedTransaction = true;

        } catch (BusinessDateExpiredException e) {
            wasClosedTransaction = true;
            throw e;
        } catch (Exception e) {
            wasClosedTransaction = true;
            throw e;

        } finally {
            if (!wasClosedTransaction) {
                ((coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal)
                ServiceLocator.getInstance()
                    .getLocalEJBInstance(LoggerService.class)).loggerSessionNotClosed(executorName);
            }
        }
    }

    /**
     * Throws BusinessDateExpiredException when the current time is at or past today's cutoff hour
     * of the type; types that do not require the check always pass.
     */
    private void validateOperationBusinessDate(TipoOperacion tipoOperacion)
        throws BusinessDateExpiredException {

        logger.info("Validando si la operacion excede la fecha de negocio para el tipo de operacion");

        Calendar activationDateCalendar = Calendar.getInstance();
        Date now = activationDateCalendar.getTime();

        boolean validateBusinessDate = tipoOperacion.getValidateBusinessDate();


        if (validateBusinessDate) {

            logger.info("La operacion Es del tipo=\"" + tipoOperacion.getShortDescription() +
                    "\" y SI requiere que se valide la fecha de negocio");

            // ** Obtenemos el String de la fecha de Negocio para la operacion (Ejemplo: 17:00)
            String businessDateString = tipoOperacion.getFechaNegocioStr();

            // The cutoff is an "HH:mm" string such as "17:00"; each loop pass consumes two tokens,
            // so the last pair wins and an odd token count throws NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer(businessDateString, ":");

            String hours = null;
            String minutes = null;

            while (tokenizer.hasMoreTokens()) {
                hours = tokenizer.nextToken();
                minutes = tokenizer.nextToken();
            }

            Calendar businessCalendar = Calendar.getInstance();
            // Set only changes year through minute, so the seconds and milliseconds of the current
            // time remain; for "17:00" the cutoff is today at 17:00 plus the current seconds.
            businessCalendar.set(activationDateCalendar.get(Calendar.YEAR),
                                 activationDateCalendar.get(Calendar.MONTH),
                                 activationDateCalendar.get(Calendar.DATE),
                                 new Integer (hours).intValue(),
                                 new Integer (minutes).intValue());

            Date businessDate = businessCalendar.getTime();

            logger.info("Fecha de negocio de la operacion: " + businessDate);
            logger.info("Fecha de activacion de la operacion: " + now);

            // Reaching the cutoff exactly also counts as expired.
            if (now.compareTo(businessDate) >= 0) {
                // ** La fecha de activacion de la operacion excede la fecha/hora de negocio

                logger.info("La fecha de activacion excede la fecha de negocio para este tipo de operacion");

                throw new BusinessDateExpiredException();

            } else {
                logger.info("La fecha de activacion es menor a la fecha de negocio");
            }
        } else {
            logger.info("La operacion Es del tipo=\"" + tipoOperacion.getShortDescription() +
                    "\" y NO requiere que se valide la fecha de negocio");
        }
    }

    /**
     * Works out the clearing date for transfers to other banks; any other type, or any failure,
     * becomes CompensationDateException.
     */
    private Date getOperationCompensationDate(TipoOperacion tipoOperacion, Date activationDate)
    throws CompensationDateException {

        Date compensationDate = null;

        try {

            OperationUtilitiesServiceLocal operationUtilitiesEJB = (OperationUtilitiesServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);

            try {
                // ** Corroboramos si se paso la fecha de negocio
                validateOperationBusinessDate(tipoOperacion);

                // Supplier payments before the cutoff clear on the first workable day from the
                // activation date.
                if (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    // ** Si no se paso la fecha de negocio, se toma el primer dia habil a partir de la fecha de activacion
                    compensationDate = operationUtilitiesEJB.getFirstWorkableDay(new Date(activationDate.getTime()));

                } else if (PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    // Plain transfers to other banks clear on the activation date whether or not
                    // the cutoff has passed.
                    compensationDate = new Date(activationDate.getTime());

                } else throw new Exception();

            } catch (BusinessDateExpiredException bde) {
                // After the cutoff, supplier payments move to the first workable day starting 24
                // hours after activation.
                if (PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    // ** Si se paso la fecha de negocio, se toma el primer dia habil a partir del dia siguiente
                    compensationDate = operationUtilitiesEJB.getFirstWorkableDay( new Date (activationDate.getTime() + (1000l*60l*60l*24l)));

                } else if (PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS.equals(tipoOperacion.getBusinessPK())) {
                    compensationDate = new Date(activationDate.getTime());

                } else throw new Exception();
            }

            return compensationDate;

        } catch (Exception e) {
            throw new CompensationDateException();
        }
    }

}

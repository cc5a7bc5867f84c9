package coop.bancocredicoop.banca.service.ejb.schedule.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.alertas.AlertsSender;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.transferencia.TransferConcept;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean that builds notification mails for operations from HTML templates and sends them.
 * It is container managed, so each public method runs in the transaction the container assigns.
 */
@Stateless
@Remote(ScheduleService.class)
@RemoteBinding(jndiBinding = "ScheduleServiceEJB/remote")
@Local(ScheduleServiceLocal.class)
@LocalBinding(jndiBinding = "ScheduleServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ScheduleEJB extends PersistenceService implements ScheduleService,
    ScheduleServiceLocal
{
  private static Logger logger = Logger.getLogger(ScheduleEJB.class);

  @PersistenceContext(unitName = "A0")
  private EntityManager manager;

  /**
   * Sends the branch a notice about a retained operation. Every failure is logged and swallowed,
   * so callers never see an exception from this method even though it declares one.
   */
  @Override
@TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendRetainedOperationMail(Long operacionId, Map loggerMap) throws Exception {

    logger.info("Peparando mail con info sobre la operacion Retenida " + operacionId);

    // A missing operation, member or branch ends up here as an exception. No mail is sent and
    // nothing is rethrown.
    try {

      // Se consulta toda la info relacionada a la operacion
      Operacion operation = (Operacion) retrieveByPK(manager, Operacion.class, operacionId);

      // Se crea el template con el formulario correspondiente
      MailTemplate template = new CustomMailTemplate("avisoRetenidas.html");

      // Se obtiene el adherente de la operacion
      Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, operation.getAdherenteId());

      // Se obtiene el codigo de la sucursal
      Sucursal sucursal = adherente.getSucursal();
      // The branch code is the only variable part of the three recipient addresses built below.
      String sucursalCodigo = sucursal.getCode();

      // Seteando el asunto del correo
      String mailSubject = "Aviso de operacion retenida";
      template.setField("Subject", mailSubject);

      // Tag 0 - Fecha actual
      Date today = DateUtils.getToday();

      // Day and month names come from the default locale of the JVM.
      template.setField("tag0", DateUtils.getDateTimeFormat(today, "EEEEEEE d 'de' MMMMMMMMMM 'del' yyyy"));

      // Setting Operation Type
      String message = "Setting Operation Type";
      String operationType = operation.getTipoOperacion().getDescripcion();
      template.setField("tag1", operationType);
      logger.info(message + ".............[ OK ]\n");

      // Setting Operation number
      message = "Setting Operation number";
      String nroOperacion = operacionId.toString();
      template.setField("tag2", nroOperacion);

      // Setting operation amount
      message = "Setting operation amount";
      // Without a source account the amount carries no currency symbol.
      Account sourceAccount = operation.getSourceAccount();
      String currency = "";
      if (sourceAccount != null) {
        currency = operation.getSourceAccount().getCurrency().getSymbol();
      }
      Double amount = operation.getImporteTotal();
      // A null total leaves only the symbol, or an empty string, in tag3.
      String formattedAmount = amount != null ? NumberFormaterCBK.format(amount) : "";
      template.setField("tag3", currency + formattedAmount);

      // Setting fecha negocio
      template.setField("tag4", DateUtils.getDateTimeFormat(operation.getFechaNegocio(), "dd/MM/yyyy"));

      String address = "filial" + sucursalCodigo + "inbox@bank.example;"
          + "filial" + sucursalCodigo + "ops@bank.example;"
          + "filial" + sucursalCodigo + "cash@bank.example";
      template.setField("ToAddress", address);

      sendMail(template, loggerMap);

    } catch (Exception e) {
      logger.error("No se pudo enviar el mail de operacion retenida" + operacionId);
      logger.error("Message Exception [" + e.getClass() + "]: " + e.getMessage(), e);
    }

  }

  /**
   * Loads the operation and the operator by id, then delegates to the entity overload. Unlike the
   * other senders, a failure while loading is rethrown.
   */
  @Override
  public void sendConfirmationMail(Long operacionId, Long operadorId, boolean ignoreTefState, Map loggerMap)
      throws Exception {
    String executorName = "OperacionActivacionEJB.sendConfirmationMail";
    String message = "";

    try {
      // Se consulta toda la info relacionada a la operacion
      Operacion operacion = (Operacion) retrieveByPK(manager, Operacion.class, operacionId);

      // Se consulta toda la info relacionada al operador
      Operador operador = (Operador) retrieveByPK(manager, Operador.class, operadorId);

      sendConfirmationMail(operacion, operador, ignoreTefState, loggerMap);

    } catch (Exception e) {
      logger.error("Message Exception [" + e.getClass() + "]:" + e.getMessage(), e);
      // Only the message text reaches the caller. The original exception type and stack trace
      // appear only in the log.
      throw new Exception(e.getMessage());
    }
  }

    /**
     * The true passed here has no lasting effect, because the delegate recomputes the flag from
     * the operation type.
     */
    @Override
    public void sendConfirmationMail(Operacion operacion, Operador operador, Map loggerMap) throws Exception {
        sendConfirmationMail(operacion, operador, true, loggerMap);
    }

    /**
     * Sends one transfer notice to each transfer row that has a mail address. Any exception is
     * logged and swallowed, so an error on one row also stops mails for the rows after it.
     */
    @Override
    public void sendConfirmationMail(Operacion operacion, Operador operador, boolean ignoreTefState, Map loggerMap)
            throws Exception {
        try {
            // Getting the EJBs
            OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperacionService.class);
            OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator
                    .getInstance().getLocalEJBInstance(OperacionSettingsService.class);
            // sendMail is called through the local business interface rather than on this
            // instance, so container transaction handling applies to each send.
            ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
                    ScheduleService.class);

            String message = new String();

            // The incoming flag is always overwritten. Types with online activation get false, and
            // all others get true.
            ignoreTefState = !operacion.getTipoOperacion().getHasOnLineActivation();

            // Se crean los objetos para enviar el mail
            Map operationData = operacionEJB.getModelDataForSendMail(operacion.getId(), ignoreTefState, loggerMap);
            // Se obtienen los objetos del modelo con info sobre la operacion, cuenta origen y cuenta destino
            Map generalOperationDataMap = (Map) operationData.get("generalData");
            // Each element is a map for one transfer with keys such as mail, amount and the target
            // fields. A null list fails at the iterator and is swallowed.
            List tefDataList = (List) operationData.get("data");

            // Se obtiene el tipo de comprobante
            Long tipoComprobante = (Long) generalOperationDataMap.get("tipoComprobante");

            Iterator tefDataIterator = tefDataList.iterator();
            while (tefDataIterator.hasNext()) {
                Map tefMap = (Map) tefDataIterator.next();
                // No se envia mail si la transferencia no tiene direccion de correo
                String mail = (String) tefMap.get("mail");
                // Rows with a null or blank address are skipped without being logged.
                if (mail != null && !mail.trim().equals("")) {
                    // - OBTENIENDO EL TEMPLATE DEL MAIL
                    MailTemplate template = null;

                    // Por tratarse de tercero puede ser
                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS)) {
                        // una transferencia post-datada o una transferencia por banco.
                        if (operacion.getPostdatada()) {
                            // Only third-party transfers pick between the post-dated and the bank
                            // templates. Every type not listed below falls through to the
                            // other-bank template.
                            template = new CustomMailTemplate("avisoTransfPostdatada.html");
                        } else {
                            template = new CustomMailTemplate("avisoTransfBanco.html");
                        }
                    }
                    // Si el tipo de comprobante es una tranferencia por caja
                    else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                        template = new CustomMailTemplate("avisoTransfporCaja.html");
                    }
                    // Transferencia a otros bancos, sea online o batch (operacion offline).
                    else {
                        template = new CustomMailTemplate("avisoTransfOtroBanco.html");
                    }

                    // Seteando el correo a quien se lo mando
                    template.setField("ToAddress", mail);

                    // Seteando la fehca y hora que fue enviado el mail
                    java.util.Date date = new java.util.Date(System.currentTimeMillis());
                    java.text.DateFormat dateFormatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    String dateStr = dateFormatter.format(date);
                    template.setField("MinSendDate", dateStr);
                    // The pattern uses a 12-hour clock with no AM/PM marker, so 14:30 shows as
                    // 02:30.
                    java.text.DateFormat timeFormatter = new java.text.SimpleDateFormat("hh:mm");
                    String time = timeFormatter.format(date);
                    template.setField("MinSendTime", time);

                    // Seteando el asunto del correo
                    String mailSubject = "Aviso de transferencia";
                    template.setField("Subject", mailSubject);

                    // Tag 0 - Fecha actual
                    String dateString = "";
                    java.text.DateFormat formatter = new java.text.SimpleDateFormat(
                            "EEEEEEE dd 'de' MMMMMMMMMM 'del' yyyy", Locale.getDefault());
                    dateString = formatter.format(date);
                    template.setField("tag0", dateString);

                    // Setting mail destinatary name
                    message = "Setting mail destinatary name";
                    String mailBody = "";
                    mailBody = operador.getAdherente().getRazonSocial();
                    template.setField("tag1", mailBody);
                    logger.info(message + ".............[ OK ]\n");

                    // Setting CONCEPT key
                    // Este objeto si esta en el modelo:
                    message = "Setting CONCEPT key";
                    String conceptKey = "";
                    conceptKey = (String) generalOperationDataMap.get("operationType");
                    template.setField("tag2", conceptKey);

                    // Setting operation amount
                    message = "Setting operation amount";
                    String importe = "";
                    String currency = (String) generalOperationDataMap.get("sourceAccountCurrencySymbol");
                    String amount = (String) tefMap.get("amount");
                    // The amount arrives as text. A null or non-numeric value throws, which aborts
                    // this row and all later ones.
                    String formattedAmount = NumberFormaterCBK.format(new Double(amount));
                    importe = currency + formattedAmount;
                    template.setField("tag3", importe);

                    // Si la operacion es postdatada y no es a otros bancos
                    if (operacion.getPostdatada() && !tipoComprobante.equals(
                            Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                            && !tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                        String accountDb = "";
                        String formattedAccountNumber = (String) generalOperationDataMap
                                .get("sourceAccountNumberWithFormat");
                        String accountTypeDescription = (String) generalOperationDataMap
                                .get("sourceAccountShortDescription");

                        if (accountTypeDescription == null) {
                            // A missing description becomes a single space, so the result starts
                            // with two spaces before the account number.
                            accountTypeDescription = " ";
                        }

                        accountDb = accountTypeDescription + " " + formattedAccountNumber;
                        template.setField("tag4", accountDb);
                    } else {
                        // Account DB
                        String accountOrCbu = "";
                        // Se obtiene segun el tipo de operacion la cuenta o CBU
                        if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS)) {
                            // Si la transferencia es a tercero, el tag4 es la cuenta destino
                            String formattedAccountNumber = (String) tefMap.get("targetAccountNumberWithFormat");
                            String accountTypeShortDescription = (String) tefMap
                                    .get("targetAccountShortDescription");

                            if (accountTypeShortDescription == null) {
                                accountTypeShortDescription = "";
                            }
                            // A missing type description leaves a leading space before the account
                            // number.
                            accountOrCbu = accountTypeShortDescription + " " + formattedAccountNumber;
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                                || tipoComprobante
                                .equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                            // Si es a otros bancos, el objeto es el cbu de la cuenta destino
                            String cbu = "CBU " + (String) tefMap.get("targetAccountCbu");
                            accountOrCbu = cbu;
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                            // Si es por caja, se obtiene el beneficiario
                            String beneficiario = (String) tefMap.get("targetBeneficiary");
                            accountOrCbu = beneficiario;
                        }
                        // For a type matching none of the branches above, tag4 is set to an empty
                        // string.
                        template.setField("tag4", accountOrCbu);
                        // El tag 5 lleva el beneficiario y el tag 6 las observaciones

                        String observaciones = "";
                        // Obtengo las observations
                        observaciones = (String) tefMap.get("observation");

                        String beneficiary = "";
                        // Pregunto por el tipo de operacion
                        if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                            // Si es por caja, el beneficiario es el tipo y numero de documento
                            String documentTypeShortDescription = (String) tefMap.get("documentTypeShortDescription");
                            String documentNumber = (String) tefMap.get("documentNumber");
                            // Builds the document type and number, separated by a space. Either
                            // part may be missing, and if both are missing the value stays empty.
                            if (StringUtils.isNotEmpty(documentTypeShortDescription)) {
                                beneficiary = documentTypeShortDescription + " ";
                            }
                            if (StringUtils.isNotEmpty(documentNumber)) {
                                beneficiary = beneficiary + documentNumber;
                            }
                        } else {
                            // Si no es por caja, se obtiene el beneficiario
                            beneficiary = (String) tefMap.get("targetBeneficiary");
                        }

                        // Seteo el tag 5 con el beneficiario
                        template.setField("tag5", beneficiary);
                        // Seteo el tag 6 con las observations
                        template.setField("tag6", observaciones);
                    }

                    // Operation Date
                    // Transmision Date
                    // Operation Number
                    String tag7 = "";
                    String tag8 = "";
                    String tag9 = "";
                    String fechaPago = "";
                    String nroOperacion = "";
                    String fechaHoraTransmision = "";
                    String concepto = "";
                    String sucursalCobro = "";

                    // La fecha de pago tiene que estar en el formato adecuado
                    // para mostrarlo
                    java.text.DateFormat bDateFormatter = new java.text.SimpleDateFormat("dd/MM/yyyy");
                    // The payment date string is parsed and then formatted again, so a day or
                    // month given with one digit gains a leading zero. Text that does not parse
                    // throws and aborts the loop.
                    Date paymentDay = bDateFormatter.parse((String) generalOperationDataMap.get("paymentDate"));
                    fechaPago = bDateFormatter.format(paymentDay);
                    // Nro. de Operacion
                    nroOperacion = (String) generalOperationDataMap.get("operationId");
                    // Fecha hora y transmision
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm");
                    // Uses the same 12-hour clock without a marker as the send time above.
                    fechaHoraTransmision = sdf.format(DateUtils.getToday());

                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {

                        String codSucursal = (String) tefMap.get("paymentSucursalBusinessPK");
                        String descSucursal = (String) tefMap.get("paymentSucursalShortDescription");
                        // The branch code and short description are joined by " - ". A missing
                        // part appears as the word null.
                        sucursalCobro = codSucursal + " - " + descSucursal;

                    }
                    // Concepto para la transferencia a otros bancos
                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                            || tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {

                        String conceptBusinessPK = (String) tefMap.get("transferConceptCode");
                        TransferConcept transferConcept = null;
                        // Without a concept code, or when no concept matches the code, the
                        // description part stays empty.
                        if (conceptBusinessPK != null) {
                            transferConcept = (TransferConcept) retrieveByBusinessPK(manager, TransferConcept.class,
                                    conceptBusinessPK);
                            if (transferConcept != null) {
                                concepto = transferConcept.getDescription();
                            }
                        }
                        // The observation is always appended, so a missing concept leaves text
                        // that starts with " - ".
                        concepto += " - " + tefMap.get("transferConceptObservation");
                    }

                    // Se selecciona y se llenan los tags segun el caso
                    if (operacion.getPostdatada()
                            && !tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)) {
                        // Fecha de pago
                        template.setField("tag5", fechaPago);
                        // Fecha de carga
                        template.setField("tag6", fechaHoraTransmision);
                        // Nro operacion
                        template.setField("tag7", nroOperacion);
                    } else {
                        // Tag meanings by type: third-party is date, number, blank; other banks is
                        // date, number, concept; counter is number, paying branch, blank; any
                        // other type is date, transmission time, number.
                        if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS)) {
                            tag7 = fechaPago;
                            tag8 = nroOperacion;
                            tag9 = "";
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)
                                || tipoComprobante
                                .equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                            tag7 = fechaPago;
                            tag8 = nroOperacion;
                            tag9 = concepto;
                        } else if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA)) {
                            tag7 = nroOperacion;
                            tag8 = sucursalCobro;
                            tag9 = "";
                        } else {
                            tag7 = fechaPago;
                            tag8 = fechaHoraTransmision;
                            tag9 = nroOperacion;
                        }

                        template.setField("tag7", tag7);
                        template.setField("tag8", tag8);
                        template.setField("tag9", tag9);
                    }

                    // Aqui tengo que setear por un lado el ultimo estado solo si la trnasference es postdatada
                    String nombreUltimoEstado = "";
                    // la lista de operadores que la preparo
                    String operadorConfecciona = "";
                    // los operadores que la firmaron
                    String operadorFirma = "";
                    // los operadores que la confirmaron
                    String operadorConfirma = "";
                    // Si es postdatada
                    if (operacion.getPostdatada()) {
                        // Seteo el nombre del ultimo estado
                        EstadoOperacion lastStateOperation = operacionSettingsEJB
                                .getMostAdvancedOperationState(operacion.getId());
                        // The state and operator lists are computed only for post-dated
                        // operations. Otherwise the tags below are set to empty strings.
                        nombreUltimoEstado = lastStateOperation.getTipoEstado().getDescripcion();
                        // Seteo la lista de operadores que la firmaron
                        Set operadoresFirmantes = operacionEJB.getOperatorsWhoPerformed(operacion,
                                PKConstants.ACCION_OPERACION_FIRMAR);
                        Iterator iter = operadoresFirmantes.iterator();
                        while (iter.hasNext()) {
                            Operador element = (Operador) iter.next();
                            // Joins names with "; " and never adds a leading separator. With two
                            // signers the value reads "A B; C D".
                            if (!operadorFirma.equals("")) {
                                operadorFirma += "; ";
                            }
                            operadorFirma += element.getName() + " " + element.getLastName();
                        }
                        if (operadorFirma == null) {
                            operadorFirma = new String();
                        }
                        // Confirmado por
                        Set operadoresConfirmadores = operacionEJB.getOperatorsWhoPerformed(operacion,
                                PKConstants.ACCION_OPERACION_CONFIRMAR);
                        Iterator iter1 = operadoresConfirmadores.iterator();
                        while (iter1.hasNext()) {
                            Operador element = (Operador) iter1.next();
                            if (!operadorConfirma.equals("")) {
                                operadorConfirma += "; ";
                            }
                            operadorConfirma += element.getName() + " " + element.getLastName();
                        }
                        // Confeccionado por
                        Set operadoresConfeccionadores = operacionEJB.getOperatorsWhoPerformed(operacion,
                                PKConstants.ACCION_OPERACION_CONFECCIONAR);
                        Iterator iter2 = operadoresConfeccionadores.iterator();
                        while (iter2.hasNext()) {
                            Operador element = (Operador) iter2.next();
                            if (!operadorConfecciona.equals("")) {
                                operadorConfecciona += "; ";
                            }
                            operadorConfecciona += element.getName() + " " + element.getLastName();
                        }
                    }
                    // Si es postdatada y no es a otros bancos, el ultimo estado va en el tag8
                    if (operacion.getPostdatada()
                            && !tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS)) {
                        // Nombre del ultimo estado
                        template.setField("tag8", nombreUltimoEstado);
                        // Firmado por
                        template.setField("tag9", operadorFirma);
                        // Confirmado por
                        template.setField("tag10", operadorConfirma);
                        // Confeccionado por
                        template.setField("tag11", operadorConfecciona);
                    } else {
                        // Nombre del ultimo estado
                        template.setField("tag10", nombreUltimoEstado);
                        // Firmado por
                        template.setField("tag11", operadorFirma);
                        // Confirmado por
                        template.setField("tag12", operadorConfirma);
                        // Confeccionado por
                        template.setField("tag13", operadorConfecciona);
                    }

                    // Text varios
                    String plazo = " en un plazo de 24hs.";
                    // Online other-bank transfers drop the 24-hour delivery notice. Every other
                    // type keeps it.
                    if (tipoComprobante.equals(Constants.TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE)) {
                        plazo = "";
                    }
                    template.setField("tag14", plazo);

                    // - Enviando el mail
                    scheduleEJB.sendMail(template, loggerMap);

                    // Successfully sent
                    logger.info("Operacion id=" + operacion.getId() + ". Se pudo enviar el mail");

                }
            }

        } catch (Exception e) {
            // If the operation itself is null, this line throws a NullPointerException out of the
            // handler.
            logger.error("Operacion id=" + operacion.getId() + ". No se pudo enviar el mail");
            logger.error("Message Excpetion [" + e.getClass() + "]: " + e.getMessage());
        }
    }

  /**
   * Loads the operation by id and passes it to the alert sender, which notifies the superior about
   * the rejection. Failures are not caught here.
   */
  @Override
@TransactionAttribute(TransactionAttributeType.REQUIRED)
  public void sendAvisoRechazo (java.lang.Long operacionId) throws Exception {
    //recupera operacion
      Operacion operacion = (Operacion) super.retrieveByPK(manager,
              Operacion.class, operacionId);
      //envia aviso de rechazo de operacion al superior
      AlertsSender.getInstance().sendAvisoRechazo(operacion);

  }

}

package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Encargada de completar la plantilla del
 * mensaje de agenda para alertas de operaciones
 * periodicas.
 */
public class PeriodicOperationAlertConverter extends ConversorInfoAlertas
{
    /**
     * Alert type passed to the getInstance call that built this converter.
     */
    private TipoAlerta alertType;

    /**
     * Log entries from this class are written under the CuotaPrestamoAlertConverter logger name.
     */
    private static Logger logger = Logger.getLogger(CuotaPrestamoAlertConverter.class);

    /**
     * Constructor Privado.
     */
    private PeriodicOperationAlertConverter()
    {
    }
    /**
     * Retorna un objeto conversor de información de Alertas
     * para instanciar mensajes de agenda.
     * 
     * @param alertType
     * @return
     */
    public static ConversorInfoAlertas getInstance(TipoAlerta alertType)
    {
        // Each call gets its own converter bound to the alert type it passes.
        PeriodicOperationAlertConverter instance = new PeriodicOperationAlertConverter();
        instance.alertType = alertType;
        return instance;
    }
    /**
     * Completa los campos del template del email
     * asociado a una operación periodica.
     * 
     * @param template
     * @param alertData
     */
    @Override
    public void filtroTagsMail(MailTemplate template, Map alertData)
    {
        Map mailFields = CollectionFactory.createMap();
        String tagValue = formatMailSendingDate();

        mailFields.put("tag0", tagValue);

        // In this alert creationDate and fechaPago arrive as Date objects and are formatted here
        // as dd/MM/yyyy.
        Date creationDate = (Date) alertData.get("creationDate");
        tagValue = DateUtils.getDateTimeFormat(creationDate, "dd/MM/yyyy");

        mailFields.put("tag1", tagValue);

        tagValue = (String) alertData.get("tipoOperacion");
        mailFields.put("tag2", tagValue);

        tagValue = (String) alertData.get("tipoMoneda");
        tagValue += " ";
        tagValue += formatAmount((Double) alertData.get("montoTotal"));

        mailFields.put("tag3", tagValue);

        tagValue = (String) alertData.get("descCortaCuentaOrigen");
        tagValue += " ";
        tagValue += (String) alertData.get("cuentaOrigen");

        mailFields.put("tag4", tagValue);

        tagValue = (String) alertData.get("cuentaDestino");
        mailFields.put("tag5", tagValue);

        tagValue = (String) alertData.get("nombreBeneficiario");
        mailFields.put("tag6", tagValue);

        tagValue = (String) alertData.get("observaciones");
        mailFields.put("tag7", tagValue);

        Date payment = (Date) alertData.get("fechaPago");
        tagValue = DateUtils.getDateTimeFormat(payment, "dd/MM/yyyy");
        mailFields.put("tag8", tagValue);

        // tag9 is skipped; the operation number goes in tag10 and the operators in tag11 to tag14.
        tagValue = ((Long) alertData.get("nroOperacion")).toString();
        mailFields.put("tag10", tagValue);

        tagValue = formatOperators((Set) alertData.get("operadorActivador"));
        mailFields.put("tag11", tagValue);

        tagValue = formatOperators((Set) alertData.get("operadoresFirmantes"));
        mailFields.put("tag12", tagValue);

        tagValue = formatOperators((Set) alertData.get("operadorConfirmador"));
        mailFields.put("tag13", tagValue);
        
        tagValue = formatOperators((Set) alertData.get("operadorConfeccionador"));
        mailFields.put("tag14", tagValue);

        template.setFields(mailFields);
    }

    /**
     * Completa los datos del mensaje de agenda de acuerdo con la
     * información proporcionada por el parámetro alertData.
     * 
     * @param message
     * @param alertData
     */
    @Override
    public void filtroScheduleMessage(ScheduleMessage message, Map alertData)
    {
        //Fecha en que se realizo el envío del mensaje de agenda.
        message.setDate(DateUtils.getToday());

        //Tipo de mensaje de agenda.
        try
        {
            // The message type is looked up on every call by the periodic transfer notice business
            // key.
            ScheduleMessageType type =
                                       (ScheduleMessageType) ((DataBaseHelperServiceLocal) ServiceLocator
                                           .getInstance()
                                           .getEJBInstanceByName("DataBaseHelperServiceEJB/local"))
                                           .retrieveByBusinessPK(ScheduleMessageType.class,
                                               PKConstants.TIPO_MENSAJE_PREAVISO_TRANSF_PERIODICA);

            message.setType(type);
        }
        catch (ServiceException ex)
        {
            logger.error("", ex);
            // A failed lookup stops message creation with a program exception instead of leaving
            // the message without a type.
            throw ExceptionFactory.createProgramException("No se pudo obtener el tipo de mensaje ",
                ex);
        }

        //Asunto del mensaje.
        message.setSubject(alertType.getMessageSubject());

        //Cuerpo del mensaje
        message.setMessage(fillTemplate(alertType.getScheduleMessageTemplateBody(), alertData));

        //Identificacion de la aplicación que crea el mensaje.
        message.setFrom("Credicoop Banca Internet");
        // Links the message to the operation; nroOperacion must be a Long.
        message.setOperationId((Long) alertData.get("nroOperacion"));
    }
    /** 
     * Obtiene el cuerpo del template del mensaje
     * de agenda con los datos proporcionados por  
     * la información de alertas
     * 
     * @param messageBodyTemplate
     * @param alertData
     * @return
     */
    private String fillTemplate(String messageBodyTemplate, Map alertData)
    {
        StringBuffer template = new StringBuffer(messageBodyTemplate);

        String tagValue;

        tagValue = (String) alertData.get("tipoOperacion");
        replaceTag(template, "@tipoOperacion@", tagValue);

        tagValue = (String) alertData.get("tipoMoneda");
        tagValue += " ";
        tagValue += formatAmount((Double) alertData.get("montoTotal"));
        replaceTag(template, "@importe@", tagValue);

        tagValue = (String) alertData.get("descCortaCuentaOrigen");
        tagValue += " ";
        tagValue += (String) alertData.get("cuentaOrigen");
        replaceTag(template, "@cuentaDebito@", tagValue);

        tagValue = (String) alertData.get("cuentaDestino");
        replaceTag(template, "@cuentaDestino@", tagValue);

        tagValue = (String) alertData.get("nombreBeneficiario");
        replaceTag(template, "@beneficiario@", tagValue);

        tagValue = (String) alertData.get("observaciones");
        replaceTag(template, "@observaciones@", tagValue);

        Date payment = (Date) alertData.get("fechaPago");
        // fechaPago must be a Date here; a String value throws ClassCastException.
        tagValue = DateUtils.getDateTimeFormat(payment, "dd/MM/yyyy");
        replaceTag(template, "@fechaPago@", tagValue);

        tagValue = ((Long) alertData.get("nroOperacion")).toString();
        replaceTag(template, "@nroOperacion@", tagValue);

        tagValue = formatOperators((Set) alertData.get("operadorActivador"));
        replaceTag(template, "@activo@", tagValue);

        tagValue = formatOperators((Set) alertData.get("operadoresFirmantes"));
        replaceTag(template, "@firmantes@", tagValue);

        tagValue = formatOperators((Set) alertData.get("operadorConfirmador"));
        replaceTag(template, "@confirmo@", tagValue);
        
        tagValue = formatOperators((Set) alertData.get("operadorConfeccionador"));
        replaceTag(template, "@confecciono@", tagValue);

        return template.toString();
    }
    /**
     * Reemplaza un valor por su tag.
     * 
     * @param message
     * @param tagName
     * @param tagValue
     */
    private void replaceTag(StringBuffer message, String tagName, String tagValue)
    {
        // Only the first occurrence of tagName is replaced; a null tagValue throws
        // NullPointerException.
        int beginIndex = message.indexOf(tagName);
        if (beginIndex >= 0)
        {
            int endIndex = beginIndex + tagName.length();
            message.replace(beginIndex, endIndex, tagValue);
        }
    }
}

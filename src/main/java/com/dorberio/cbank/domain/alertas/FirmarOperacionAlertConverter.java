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

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Encargada de completar la plantilla del
 * mensaje de agenda para todo tipo de operación
 * que tenga que pasar por el circuito de firma.
 */
public class FirmarOperacionAlertConverter extends ConversorInfoAlertas
{
    /**
     * Alert type passed to the getInstance call that built this converter.
     */
    private TipoAlerta alertType;

    /**
     * Log entries from this class are written under the CuotaPrestamoAlertConverter logger name.
     */
    private static Logger logger = Logger.getLogger(CuotaPrestamoAlertConverter.class);
    
    private FirmarOperacionAlertConverter()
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
        FirmarOperacionAlertConverter instance = new FirmarOperacionAlertConverter();
        instance.alertType = alertType;
        return instance;
    }
    
    /**
     * Completa los campos del template del email
     * asociado a una operación que debe pasar por
     * el circuito de firma.
     * 
     * @param template
     * @param alertData
     */
    @Override
    public void filtroTagsMail(MailTemplate template, Map alertData)
    {
        // tag4 to tag6 are not filled here; the template must not depend on them for this alert.
        Map mailFields = CollectionFactory.createMap();
        
        String tagValue = formatMailSendingDate();
        mailFields.put("tag0", tagValue);
        
        tagValue = (String)alertData.get("tipoOperacion");
        mailFields.put("tag1", tagValue);
        
        tagValue = (String)alertData.get("tipoMoneda");
        // Currency and amount are joined with one space, for example "USD" and 1500.0 give "USD "
        // followed by formatAmount's text.
        tagValue += " ";
        tagValue += formatAmount((Double) alertData.get("montoTotal"));
        mailFields.put("tag2", tagValue);
        
        tagValue = (String) alertData.get("descCortaCuentaOrigen");
        tagValue += " ";
        tagValue += (String) alertData.get("cuentaOrigen");
        mailFields.put("tag3", tagValue);
       
        tagValue = (String) alertData.get("fechaPago");      
        mailFields.put("tag7", tagValue);
        
        tagValue = (String) alertData.get("fechaTransmision");  
        mailFields.put("tag8", tagValue);
        
        // nroOperacion must be a non-null Long; any other type throws ClassCastException and null
        // throws NullPointerException.
        tagValue = ((Long) alertData.get("nroOperacion")).toString();
        mailFields.put("tag9", tagValue);
        
        tagValue = (String) alertData.get("estadoOperacion");
        mailFields.put("tag10", tagValue);
        
        // The same operator formatting is used for signers, confirmer and preparer, each given as
        // a Set.
        tagValue = formatOperators((Set) alertData.get("operadoresFirmantes"));
        mailFields.put("tag11", tagValue);
        
        tagValue = formatOperators((Set) alertData.get("operadorConfirmador"));
        mailFields.put("tag12", tagValue);
        
        tagValue = formatOperators((Set) alertData.get("operadorConfeccionador"));
        mailFields.put("tag13", tagValue);
        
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
            // The message type is looked up on every call by its business key for operations
            // awaiting signature.
            ScheduleMessageType type = 
                (ScheduleMessageType) ((DataBaseHelperServiceLocal) ServiceLocator.getInstance()
                .getEJBInstanceByName("DataBaseHelperServiceEJB/local"))
                .retrieveByBusinessPK(ScheduleMessageType.class,
                        PKConstants.TIPO_MENSAJE_FIRMAR_OPERACION);
            
            message.setType(type);
        }
        catch(ServiceException ex)
        {
            logger.error("", ex);
            // A failed lookup stops message creation with a program exception instead of leaving
            // the message without a type.
            throw ExceptionFactory.createProgramException("No se pudo obtener la instancia de ["
                    + DataBaseHelperServiceLocal.class.getSimpleName() + "]", ex);
        }
        
        //Asunto del mensaje.
        message.setSubject(alertType.getMessageSubject());
        
        //Cuerpo del mensaje.
        message.setMessage(fillTemplate(alertType.getScheduleMessageTemplateBody(), alertData));
        
        //identificación de la aplicación que genero el mensaje.
        message.setFrom("Credicoop Banca Internet");
        // Links the message to the operation so it can be traced back; requires the same Long used
        // for tag9.
        message.setOperationId((Long)alertData.get("nroOperacion"));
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
        // Each placeholder is replaced only once, so a tag written twice in the template keeps its
        // second copy.
        StringBuffer template = new StringBuffer(messageBodyTemplate);
        
        String tagValue;
        
        tagValue = (String)alertData.get("tipoOperacion");
        replaceTag(template, "@tipoOperacion@", tagValue);
        
        tagValue = (String) alertData.get("tipoMoneda");
        tagValue += " ";
        tagValue += formatAmount((Double) alertData.get("montoTotal"));
        replaceTag(template, "@importe@", tagValue);

        tagValue = (String) alertData.get("descCortaCuentaOrigen");
        tagValue += " ";
        tagValue += (String) alertData.get("cuentaOrigen");
        replaceTag(template, "@cuentaDebito@", tagValue);

        // A null destination, beneficiary or remark makes StringBuffer.replace throw, so callers
        // must supply all these keys, even empty.
        tagValue = (String) alertData.get("cuentaDestino");
        replaceTag(template, "@cuentaDestino@", tagValue);

        tagValue = (String) alertData.get("nombreBeneficiario");
        replaceTag(template, "@beneficiario@", tagValue);

        tagValue = (String) alertData.get("observaciones");
        replaceTag(template, "@observaciones@", tagValue);

        tagValue = (String) alertData.get("fechaPago");      
        replaceTag(template, "@fechaPago@", tagValue);

        tagValue = ((Long) alertData.get("nroOperacion")).toString();
        replaceTag(template, "@nroOperacion@", tagValue);
        
        tagValue = formatOperators((Set) alertData.get("operadoresFirmantes"));
        replaceTag(template, "@firmo@", tagValue);
        
        // fechaTransmision is taken as an already formatted String, unlike the periodic converter,
        // which formats a Date.
        tagValue = (String) alertData.get("fechaTransmision");
        replaceTag(template, "@transmision@", tagValue);

        logger.info("Cuerpo del Mensaje de Agenda = " + template.toString());
        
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
        // Only the first occurrence of tagName is replaced.
        int beginIndex = message.indexOf(tagName);
        if (beginIndex >= 0)
        {
            int endIndex = beginIndex + tagName.length();
            // A null tagValue throws NullPointerException here.
            message.replace(beginIndex, endIndex, tagValue);
        }
    }
}

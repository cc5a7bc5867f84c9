package com.dorberio.cbank.domain.alertas;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.prestamos.Prestamos;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Encargada de completar la plantilla de los
 * mensajes de agenda para las alertas de prestamos
 * 
 */
public class CuotaPrestamoAlertConverter extends ConversorInfoAlertas
{
    /**
     * Alert type passed to the getInstance call that built this converter.
     */
    private TipoAlerta alertType;

    private static Logger logger = Logger.getLogger(CuotaPrestamoAlertConverter.class);
    
    private CuotaPrestamoAlertConverter()
    {
    }
    
    /**
     * Retorna un objeto conversor de información de Alertas
     * para instanciar mensajes de agenda para ser enviados por
     * mail y/o como mensaje de agenda
     * 
     * @param alertType
     * @return
     */
    public static ConversorInfoAlertas getInstance(TipoAlerta alertType)
    {
        // Each call gets its own converter bound to the alert type it passes.
        CuotaPrestamoAlertConverter instance = new CuotaPrestamoAlertConverter();
        instance.alertType = alertType;
        return instance;
    }

    /**
     * Completa los campos del template del email
     * asociado a una alerta de prestamo
     * @param template
     * @param alertData
     */
    @Override
    public void filtroTagsMail(MailTemplate template, Map alertData)
    {
        // Mail tags are positional: tag0 is the sending date and tag1 to tag6 follow the order the
        // mail template expects.
        Map mailFields = CollectionFactory.createMap();
        
        String tagValue = formatMailSendingDate();
        mailFields.put("tag0",tagValue);
        
        tagValue = (String)alertData.get("codigoProducto");
        // Runs a database query on every mail; an unknown product code falls back to the raw code.
        mailFields.put("tag1",this.getProductDescription(tagValue));
        
        tagValue = (String)alertData.get("codigoOperacion");
        mailFields.put("tag2",tagValue);
        
        tagValue = (String)alertData.get("nroCuota");
        mailFields.put("tag3",tagValue);
        
        tagValue = (String)alertData.get("fechaVencimiento");
        mailFields.put("tag4",this.formatExpiryDate(tagValue));
        
        String monetarySign = (String)alertData.get("tipoMoneda");
        // The same sign is reused as the prefix for both tag5 and tag6, so both amounts show one
        // currency.
        monetarySign = formatMonetarySign(monetarySign);
        
        tagValue = formatAmount((Double)alertData.get("montoCuota"));
        mailFields.put("tag5",monetarySign + tagValue);
        
        tagValue = formatAmount((Double)alertData.get("saldoCapital"));
        mailFields.put("tag6",monetarySign + tagValue);
        
        template.setFields(mailFields);
    }
    
    /**
     * Reemplaza un valor por su tag 
     * @param message
     * @param tagName
     * @param tagValue
     */
    private void replaceTag(StringBuffer message, String tagName, String tagValue)
    {
        // Only the first occurrence of tagName is replaced; a tag that appears twice in the
        // template keeps its second copy literally.
        int beginIndex = message.indexOf(tagName);
        if (beginIndex >= 0)
        {
            int endIndex = beginIndex + tagName.length();
            // If tagValue is null, StringBuffer.replace throws NullPointerException, so every
            // value in alertData used here must be present.
            message.replace(beginIndex, endIndex, tagValue);
        }
    }
    

    /** 
     * Obtiene el cuerpo del template del mensaje
     * de agenda con los datos proporcionados por  
     * la información de alertas
     * @param alertData
     * @return
     */
    private String fillTemplate(Map alertData)
    {
        // The body comes from the alertType passed to the getInstance call that built this
        // converter.
        StringBuffer template = new StringBuffer(alertType.getScheduleMessageTemplateBody());
        
        String tagValue;
        
        tagValue = (String)alertData.get("codigoOperacion");
        replaceTag(template, "@nroOperacion@", tagValue);
        
        tagValue = (String)alertData.get("nroCuota");
        replaceTag(template, "@nroCuota@", tagValue);
        
        tagValue = (String) alertData.get("fechaVencimiento");
        tagValue = formatExpiryDate(tagValue);
        replaceTag(template, "@fechaVencimiento@", tagValue);
                
        String monetarySign = (String)alertData.get("tipoMoneda");
        tagValue = formatMonetarySign(monetarySign);
        Double amount = (Double)alertData.get("montoCuota");
        tagValue = tagValue + formatAmount(amount);
        replaceTag(template, "@importe@", tagValue);
        
        amount = (Double)alertData.get("saldoCapital");
        // The currency sign is computed again from the same tipoMoneda, so the installment and the
        // balance always carry the same sign.
        tagValue = formatMonetarySign(monetarySign) + formatAmount(amount);
        replaceTag(template, "@saldoActual@", tagValue);
        
        // A blank account number is shown as "0000" instead of an empty gap in the message.
        tagValue = formatAccount((String)alertData.get("nroCuenta"));
        replaceTag(template, "@cuenta@", tagValue);

        // The whole filled body, including amounts and account number, is written to the info log.
        logger.info(" Body del Mensaje de Agenda: " + template.toString());
        
		return template.toString();
    }
    
    /**
     * Completa los datos del mensaje de agenda de acuerdo con la
     * información proporcionada por el parámetro alertData.
     * @param message
     * @param alertData
     */
    @Override
    public void filtroScheduleMessage(ScheduleMessage message, Map alertData)
    {
        message.setDate(DateUtils.getToday());
        // This converter always uses the generic message type; the other converters look up their
        // own type by business key.
        message.setType(super.getMessageType(PKConstants.TIPO_MENSAJE_GENERICO));
        message.setSubject(alertType.getMessageSubject());
        message.setMessage(fillTemplate(alertData));
        message.setFrom("Credicoop Banca Internet");
    }
    
    /**
     * Obtiene la descripción corta del prestamo
     * 
     * @param productCode
     * @return
     */
    private String getProductDescription(String productCode)
    {
        NamedQuery query = new NamedQuery(Prestamos.class, "prestamos.get.descripcion");
        Map queryParameters = CollectionFactory.createMap();
        queryParameters.put("codProd", productCode);
        query.setParameters(queryParameters);
        
        List queryResult = null;
        try
        {
            // Any failure reaching the service or running the query is logged and rethrown as a
            // program exception, so queryResult is never null below.
            queryResult = ((DataBaseHelperServiceLocal)ServiceLocator.getInstance().getEJBInstanceByName("DataBaseHelperServiceEJB/local")).select(query);
        }
        catch(Exception e)
        {
            logger.error("", e);
            throw ExceptionFactory.createProgramException("Se produjo un error obteniendo ["+ DataBaseHelperServiceLocal.class.getSimpleName()+"]", e);
        }
        
        // Only the first row is used when the query returns more than one.
        if(!queryResult.isEmpty())
        {
            Prestamos prestamo = (Prestamos)queryResult.get(0);  
            return prestamo.getDescripcionProducto();
        }
        
        return productCode;
    }
    
    /**
     * Retorna la fecha formateada para ser añadida
     * junto al contenido del email
     */
    private String formatExpiryDate(String expiryDate)
    {
        // Expects ISO input, for example "2024-03-15", which is returned as "15/03/2024".
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date aux = formatter.parse(expiryDate);
            return DateUtils.getDateTimeFormat(aux, "dd/MM/yyyy");
        } catch (ParseException e) {
            logger.error("Se produjo Error al parsear fecha de vencimiento de un prestamo: ", e);
        }
        // On a parse failure the input is returned unchanged, so a malformed date reaches the
        // message as it came.
        return expiryDate;       
    }


    /**
     * Retorna el signo de la moneda para ser añadido
     * junto al contenido del email
     */

    private String formatMonetarySign(String currency)
    {
        // Code "102" maps to "U$S "; every other code, including unknown ones, maps to "$ ". A
        // null currency throws NullPointerException.
        if (currency.trim().equals("102"))
            return "U$S ";
        else
            return "$ ";
    }
    
    /**
     * Retorna un número de cuenta formateado para ser añadido
     * junto al contenido del email
     */
    private String formatAccount(String accountNumber)
    {
        // Trimming first means an account made only of spaces is also treated as blank; a null
        // account throws NullPointerException.
        String formattedAccountNumber = accountNumber.trim();
        if (formattedAccountNumber.equals("")) 
        	return "0000";
        
        return formattedAccountNumber;		
    }
}

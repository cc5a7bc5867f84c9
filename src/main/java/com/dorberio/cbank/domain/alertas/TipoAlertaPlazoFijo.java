/*
 * Supplies the fixed-term deposit expiry alert type: its converter, the deposits read from the
 * shared data source for a date, and its mail template. fillTemplate fills the inherited schedule
 * body with the certificate number, the reformatted expiry date and the amount with a currency
 * label.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.web.template.MailTemplate;
import com.dorberio.cbank.web.template.VtoPlazoFijoMailTemplate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TipoAlertaPlazoFijo extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return ConversorInfoAlertasPlazoFijo.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws Exception {
        return alertsDataSource.getAlertsPF(fechaVto);
    }

    public String fillTemplate(Map alertData) {

        String alertMessageTemplate = getScheduleMessageTemplateBody();
        // Values are cast to String, so nroCertificado, fechaVencimiento, montoTotal and
        // tipoMoneda must be strings, or ClassCastException is thrown.
        String returnString = NEW_LINE + alertMessageTemplate.replaceAll("@nroCertificado@", (String) alertData
                .get("nroCertificado"));

        String dateString = (String) alertData.get("fechaVencimiento");
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            // Converts yyyyMMdd to dd/MM/yyyy. On a parse failure the error is only logged and
            // @fechaVencimiento@ remains in the text.
            date = formatter.parse(dateString);
            formatter = new SimpleDateFormat("dd/MM/yyyy");
            String fechaVto = formatter.format(date);
            returnString = returnString.replaceAll("@fechaVencimiento@", fechaVto);
        }
        catch (ParseException e) {
            logger.error("Error al parsear la fecha de vencimiento", e);
        }

        //seteo del importe.

        String alertDataImporteString = (String) alertData.get("montoTotal");
        double importe = new Double(alertDataImporteString).doubleValue();
        String alertDataCurrency = (String) alertData.get("tipoMoneda");
        // Any code other than "P" yields the second label, and a null tipoMoneda throws
        // NullPointerException. The backslashes escape the dollar sign, because replaceAll reads
        // "$" in a replacement as a group reference. With "P" and montoTotal "1500" the text
        // becomes "($)1500.0", with no space.
        String currency = alertDataCurrency.equals("P") ? "(\\$)" : "(U\\$S)";
        logger.info("Currency: " + currency);

        String importeString = currency + String.valueOf(importe);
        logger.info("replace String for importe: " + importeString);
        returnString = returnString.replaceAll("@importe@", importeString);

        logger.info("return String before thirth replacement: " + returnString);

        return returnString;
    }

    public MailTemplate getMailTemplate() {
        return new VtoPlazoFijoMailTemplate("avisoVctoPF.html");
    }
}

/*
 * Supplies the foreign-trade expiry alert type. It provides its converter, the alerts that fall
 * due on a given date from the shared data source, and an HTML mail template. fillTemplate starts
 * from the inherited schedule body and replaces placeholders one after another, reformatting the
 * expiry date and prefixing the amount with the currency.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.web.template.MailTemplate;
import com.dorberio.cbank.web.template.VencimientoComexTemplate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TipoAlertaComercioExterior extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return ConversorInfoAlertasComercioExterior.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws Exception {
        return alertsDataSource.getAlertsComex(fechaVto);
    }

    public String fillTemplate(Map alertData) {

        String alertMessageTemplate = getScheduleMessageTemplateBody();

        // alertData must hold nroOperacion, tipoOperacion, fechaVencimiento and importe, because
        // calling toString on a missing key throws NullPointerException. The result always begins
        // with the inherited NEW_LINE.
        String returnString = NEW_LINE + alertMessageTemplate.replaceAll("@nroOperacion@", alertData.get(
                "nroOperacion").toString());

        returnString = returnString.replaceAll("@tipoOperacion@", alertData.get("tipoOperacion").toString());

        String dateString = alertData.get("fechaVencimiento").toString();
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        // The date arrives as yyyyMMdd and is rewritten as dd/MM/yyyy. If parsing fails, the error
        // is logged and @fechaVencimiento@ stays in the text.
        try {
            Date date = formatter.parse(dateString);
            formatter = new SimpleDateFormat("dd/MM/yyyy");

            String fechaVto = formatter.format(date);

            returnString = returnString.replaceAll("@fechaVencimiento@", fechaVto);
        }
        catch (ParseException e) {
            logger.error("Error al parsear la fecha de vencimiento", e);
        }

        //Seteo del importe.

        String alertDataImporteString = alertData.get("importe").toString();
        // A non-numeric importe throws NumberFormatException out of the method. The amount is
        // printed from the double, so "1500" becomes "1500.0", placed after moneda and a space.
        double importe = new Double(alertDataImporteString).doubleValue();
        String moneda = (String) alertData.get("moneda");
        logger.info("Currency: " + moneda);

        String importeString = moneda + " " + String.valueOf(importe);
        logger.info("replace String for importe: " + importeString);
        returnString = returnString.replaceAll("@importe@", importeString);

        logger.info("return String before thirth replacement: " + returnString);

        return returnString;
    }

    public MailTemplate getMailTemplate() {
        return new VencimientoComexTemplate("avisoVtoComercioExterior.html");
    }
}

/*
 * Supplies the alert for rejected transfers to other banks. Rejected operations are read from the
 * shared data source either by date or per operation. fillTemplate builds the message text.
 * iniciar decides from configured hours of the day whether a run is due. tearDownAlert marks the
 * send result held in an alert map and stores it through a database EJB.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.ResultadoEnvioOperacion;
import com.dorberio.cbank.web.template.MailTemplate;
import com.dorberio.cbank.web.template.RejectedOperationMailTemplate;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Informa los rechazos de las operaciones de transferencias a otros bancos
 */
public class TipoAlertaRejectedOperation extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return ConversorInfoAlertasRejectedOperation.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws Exception {
        return alertsDataSource.getAlertsRejectedOperation(fechaVto);
    }

    public MailTemplate getMailTemplate() {
        return new RejectedOperationMailTemplate("avisoRechazosTransfOtroBanco.html");
    }

    public String fillTemplate(Map alertData) {

        String alertMessageTemplate = getScheduleMessageTemplateBody();

        // The @idOperacion@ placeholder is filled from the nroOperacion key and @cuentaDebito@
        // from cuentaOrigen. Any missing key throws NullPointerException.
        String returnString = NEW_LINE + alertMessageTemplate.replaceAll("@idOperacion@", alertData.get(
                "nroOperacion").toString());

        returnString = returnString.replaceAll("@tipoOperacion@", alertData.get("tipoOperacion").toString());
        returnString = returnString.replaceAll("@cuentaDebito@", alertData.get("cuentaOrigen").toString());
        String dateString = alertData.get("fechaPago").toString();
        // fechaPago is inserted exactly as given, without the yyyyMMdd to dd/MM/yyyy rewrite the
        // other alert types apply.
        returnString = returnString.replaceAll("@fechaPago@", dateString);

        logger.info("return String before thirth replacement: " + returnString);

        return returnString;
    }

    @Override
    public void tearDownAlert(Map alerta) throws Exception {
        final String executorName = "TipoAlertaRejectedOperation.tearDownAlert";

        ResultadoEnvioOperacion resultado = (ResultadoEnvioOperacion) alerta.get("resultado");
        // The result is marked with 2 before the store, so the in-memory object keeps that value
        // even if storing fails. Any store exception is logged and rethrown to the caller.
        resultado.setProcesado(new Integer(2));

        try {
            // Looks up the database helper EJB by its JNDI name on every call.
            DataBaseHelperServiceLocal dbService = (DataBaseHelperServiceLocal) ServiceLocator.getInstance()
                    .getEJBInstanceByName("DataBaseHelperServiceEJB/local");
            dbService.store(resultado);
        }
        catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    /**
     * Las horas de ejecución se leen de la configuración en formato HH:mm separadas por comas.
     * Se inicia si alguna de esas horas del día actual es posterior a la última ejecución y
     * anterior a la hora actual.
     */
    public boolean iniciar() throws Exception {
        ResourceBundle alertProperties = ResourceBundle.getBundle("com/dorberio/cbank/domain/alertas/alerts");
        // A missing key throws MissingResourceException. Entries are split on commas without
        // trimming, so "09:00, 15:00" makes parseInt fail on " 15".
        String[] horarios = alertProperties.getString("alerts.rejectedOperation.frequency").split(
                ",");
        Date now = DateUtils.getToday();
        boolean mustInit = false;
        for (int i = 0; i < horarios.length; i++) {
            Calendar horario = Calendar.getInstance();
            horario.setTime(now);
            String[] parametrosHora = horarios[i].split(":");
            // Only hour and minute change, so seconds and milliseconds stay those of now. Both
            // comparisons are strict. With "09:00,15:00", a last start at 10:00 and now at 16:00,
            // 09:00 is not after the last start but 15:00 is, so the method returns true.
            horario.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parametrosHora[0]));
            horario.set(Calendar.MINUTE, Integer.parseInt(parametrosHora[1]));

            Date horarioEjecucion = horario.getTime();
            if (horarioEjecucion.after(getUltimoInicioEjecucion()) && horarioEjecucion.before(now)) {
                mustInit = true;
                break;

            }
        }

        return mustInit;
    }

    public Map getAlertData(Operacion operation) throws Exception {
        return alertsDataSource.getDataForRejectedOperation(operation);
    }
}

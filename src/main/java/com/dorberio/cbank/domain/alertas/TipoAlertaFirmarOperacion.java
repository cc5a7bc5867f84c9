/*
 * Supplies the alert for operations awaiting signature, which works per operation rather than by
 * date. getAlertData asks the shared data source for one operation's data, while getAlerts,
 * fillTemplate and getOperatorsToSendMail all return null.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.web.template.FirmarOperacionMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TipoAlertaFirmarOperacion extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return FirmarOperacionAlertConverter.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws Exception {
        //Las operaciones pendientes de firmar no se obtienen por fecha de vencimiento;
        //sus datos se obtienen una por una con getAlertData.
        return null;
    }

    public String fillTemplate(Map alertData) {
        return null;
    }

    public MailTemplate getMailTemplate() {
        return new FirmarOperacionMailTemplate("avisoTransfPdte.html");
    }

    /**
     * Returns null rather than an empty list, so callers must check the result before iterating.
     */
    public List getOperatorsToSendMail(Map datosAlerta, short menorPeriodicidad, Long idFuncionAgendaVencimientos) {
        return null;
    }

    @Override
    public boolean iniciar() throws Exception {
        return false;
    }

    public Map getAlertData(Operacion operation) throws Exception {

        return alertsDataSource.getDataForToSignOperation(operation);
    }
}

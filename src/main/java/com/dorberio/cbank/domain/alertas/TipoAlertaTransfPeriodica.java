/*
 * Supplies the periodic-transfer advance-notice alert, which is driven per operation rather than
 * by date. getAlerts and getOperatorsToSendMail return empty lists, fillTemplate returns null, and
 * getAlertData asks the shared data source for an operation's data given a creation date. iniciar
 * is overridden to return false, while canSendAlerts still applies the base class's start rule.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.web.template.MailTemplate;
import com.dorberio.cbank.web.template.PreavisoTransfPeriodicaTemplate;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TipoAlertaTransfPeriodica extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return PeriodicOperationAlertConverter.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws Exception {
        // los preavisos de transferencias periódicas no se obtienen por fecha de vencimiento;
        // sus datos se obtienen por operación con getAlertData.
        return CollectionFactory.createList();
    }

    public String fillTemplate(Map alertData) {
        return null;
    }

    public MailTemplate getMailTemplate() {
        return new PreavisoTransfPeriodicaTemplate("preavisoTransfPeriodica.html");
    }

    public List getOperatorsToSendMail(Map datosAlerta, short menorPeriodicidad, Long idFuncionAgendaVencimientos) {
        return CollectionFactory.createList();
    }

    @Override
    public boolean iniciar() throws Exception {
        return false;
    }

    // aplica el criterio de inicio de la clase base
    public boolean canSendAlerts() throws Exception {
        // Calls super.iniciar() directly, bypassing this class's override that always returns
        // false.
        return super.iniciar();
    }

    public Map getAlertData(Operacion operation, Date creation) throws Exception {
        return alertsDataSource.getDataForPeriodicOperation(operation, creation);
    }
}

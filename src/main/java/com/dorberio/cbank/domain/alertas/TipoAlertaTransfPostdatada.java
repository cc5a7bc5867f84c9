/*
 * Supplies the postdated-transfer payment notice alert type: its converter, the transfers read
 * from the shared data source for a date, and its mail template.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.web.template.MailTemplate;
import com.dorberio.cbank.web.template.TransfPostdatadasMailTemplate;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Informa el proximo pago de la transferencia postadatada.
 */
public class TipoAlertaTransfPostdatada extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return ConversorInfoAlertasTransfPostdatada.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws Exception {
        return alertsDataSource.getAlertsTransfPostDatada(fechaVto);
    }

    /**
     * Returns null, so no scheduled-message text is built for this type.
     */
    public String fillTemplate(Map alertData) {
        return null;
    }

    public MailTemplate getMailTemplate() {
        return new TransfPostdatadasMailTemplate("preavisoTransfPostdatada.html");
    }
}

/*
 * Supplies the loan-instalment expiry alert type: its converter, the instalments expiring on a
 * date as read from the shared data source, and its mail template.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.web.template.MailTemplate;
import com.dorberio.cbank.web.template.VencimientoCuotaPrestamoTemplate;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TipoAlertaCuotaPrestamo extends TipoAlertaDataSource {

    public ConversorInfoAlertas getConversor() {
        return CuotaPrestamoAlertConverter.getInstance(this);
    }

    public List getAlerts(Date fechaVto) throws SQLException {
        return alertsDataSource.getExpiriesForCuotaPrestamo(fechaVto);
    }

    /**
     * Returns null, so this type produces no scheduled-message text.
     */
    public String fillTemplate(Map alertData) {
        return null;
    }

    public MailTemplate getMailTemplate() {
        return new VencimientoCuotaPrestamoTemplate("avisoSCcuota.html");
    }

}

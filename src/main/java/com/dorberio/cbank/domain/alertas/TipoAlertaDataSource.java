package com.dorberio.cbank.domain.alertas;

/**
 * Implementa la base para todas las Alertas que poseen un data source del cual se pueden obtener sus eventos.
 */
public abstract class TipoAlertaDataSource extends TipoAlerta {
    /**
     * A single instance shared by every subclass. It is taken once, when the class loads.
     */
    protected static AlertsDataSource alertsDataSource = AlertsDataSource.getInstance();
}
